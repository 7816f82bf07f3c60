// Stand-in for the camera library's holder of an output's texture and surface.
package surfaces;

import android.graphics.SurfaceTexture;
import android.view.Surface;
import app.tasks.Releasable;

public class SurfaceTextureWrapper implements Releasable {
    public final SurfaceSession session;
    public final SurfaceTexture texture;
    public final Surface surface;

    public SurfaceTextureWrapper(SurfaceSession session, SurfaceTexture texture, Surface surface) {
        this.session = session;
        this.texture = texture;
        this.surface = surface;
    }

    @Override
    public void release() {
        this.surface.release();
        this.texture.release();
    }
}
