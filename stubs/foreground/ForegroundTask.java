// Stand-in for the work library's foreground step: the job and the worker it asks.
package foreground;

import androidx.work.impl.workers.ConstraintTrackingWorker;
import futures.ProgressFuture;

public class ForegroundTask {
    public final ProgressFuture job;
    public final ConstraintTrackingWorker worker;

    public ForegroundTask(ProgressFuture job, ConstraintTrackingWorker worker) {
        this.job = job;
        this.worker = worker;
    }
}
