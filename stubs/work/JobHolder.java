// Stand-in for the work library's job: the future that tells its state.
package work;

import futures.ProgressFuture;

public class JobHolder {
    public final ProgressFuture state = new ProgressFuture();
}
