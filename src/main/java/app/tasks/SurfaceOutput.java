package app.tasks;

import android.util.Size;
import android.view.Surface;
import scopes.Scope;
import surfaces.SurfaceTextureWrapper;

/**
 * One camera output of the given size; it keeps the surface it is given to draw on, the executor
 * that serves it and the wrapper that releases them.
 */
public class SurfaceOutput {
    public final Size size;
    public Surface surface;
    public Scope executor;
    public SurfaceTextureWrapper wrapper;

    public SurfaceOutput(Size size) {
        this.size = size;
    }

    public void provide(Surface surface, Scope executor, SurfaceTextureWrapper wrapper) {
        this.surface = surface;
        this.executor = executor;
        this.wrapper = wrapper;
    }
}
