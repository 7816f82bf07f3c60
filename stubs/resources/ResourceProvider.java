// Stand-in for the support library's shared resource manager: loads drawables from the context.
package resources;

import android.content.Context;
import android.graphics.drawable.Drawable;

public class ResourceProvider {
    private static final ResourceProvider INSTANCE = new ResourceProvider();

    public static ResourceProvider getInstance() {
        return INSTANCE;
    }

    public Drawable getDrawable(Context context, int id) {
        return context.getDrawable(id);
    }
}
