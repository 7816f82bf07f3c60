// Stand-in for the camera library's surface processor. It draws nothing: a renderer is not
// rebuilt.
package surfaces;

import android.graphics.SurfaceTexture;
import android.os.Handler;
import android.view.Surface;
import app.tasks.DispatchRunnable;
import app.tasks.Dispatcher;
import app.tasks.SurfaceOutput;
import java.util.HashMap;
import java.util.Map;
import scopes.Scope;

public class SurfaceSession implements SurfaceTexture.OnFrameAvailableListener, Dispatcher {
    public final Scope scheduler;
    public final TextureManager textureManager;
    public final Map<OutputRequest, Surface> surfaceByOutput = new HashMap<>();
    public int frameCount;
    public Handler frameListener;

    public SurfaceSession(Scope scheduler, TextureManager textureManager) {
        this.scheduler = scheduler;
        this.textureManager = textureManager;
    }

    @Override
    public void dispatch(SurfaceOutput output) {
        this.scheduler.execute(new DispatchRunnable(12, this, output));
    }

    /**
     * This body is empty, unlike the camera library's surface processor, which updates the texture
     * image and draws each new frame to its output surfaces.
     */
    @Override
    public void onFrameAvailable(SurfaceTexture texture) {
    }
}
