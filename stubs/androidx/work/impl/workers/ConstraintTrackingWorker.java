// Stand-in for the work library's constraint tracking worker: X its lock, Y whether its
// constraints are unmet, Z its result future.
package androidx.work.impl.workers;

import futures.ProgressFuture;

public class ConstraintTrackingWorker {
    public final Object X = new Object();
    public boolean Y;
    public final ProgressFuture Z = new ProgressFuture();
    public final ProgressFuture foregroundInfo = new ProgressFuture();

    public ProgressFuture getForegroundInfoAsync() {
        return this.foregroundInfo;
    }
}
