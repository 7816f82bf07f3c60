// Stand-in for the work library's constraint tracking worker: its lock, whether its constraints
// are unmet, and its result future.
package androidx.work.impl.workers;

import futures.ProgressFuture;

public class ConstraintTrackingWorker {
    public final Object lock = new Object();
    public boolean areConstraintsUnmet;
    public final ProgressFuture future = new ProgressFuture();
    public final ProgressFuture foregroundInfo = new ProgressFuture();

    public ProgressFuture getForegroundInfoAsync() {
        return this.foregroundInfo;
    }
}
