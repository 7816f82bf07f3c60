// Stand-in for the camera library's small tasks; kind 1 forgets a closed request's surface.
package runnables;

import surfaces.SurfaceSession;

public class Task implements Runnable {
    public final int kind;
    public final Object target;
    public final Object payload;

    public Task(int kind, Object target, Object payload) {
        this.kind = kind;
        this.target = target;
        this.payload = payload;
    }

    @Override
    public void run() {
        if (this.kind == 1) {
            ((SurfaceSession) this.target).surfaceByOutput.remove(this.payload);
        }
    }
}
