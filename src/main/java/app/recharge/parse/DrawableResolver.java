/*
 * Resolves a drawable resource id for the given context by delegating to the shared
 * ResourceProvider instance.
 */
package app.recharge.parse;

import android.content.Context;
import android.graphics.drawable.Drawable;
import resources.ResourceProvider;

public abstract class DrawableResolver {

    public static Drawable resolveDrawable(Context context, int resId) {
        return ResourceProvider.getInstance().getDrawable(context, resId);
    }
}
