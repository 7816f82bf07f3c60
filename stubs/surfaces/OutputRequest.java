// Stand-in for the camera library's surface request: a close asked before onClose is set waits
// in pendingFlush.
package surfaces;

import android.view.Surface;
import scopes.Scope;

public class OutputRequest {
    public final Object lock = new Object();
    public Scope executor;
    public Runnable onClose;
    public boolean pendingFlush;
    public final Surface surface;

    public OutputRequest(Surface surface) {
        this.surface = surface;
    }

    public void close() {
        Runnable task;
        synchronized (this.lock) {
            if (this.onClose == null) {
                this.pendingFlush = true;
                return;
            }
            task = this.onClose;
        }
        this.executor.execute(task);
    }
}
