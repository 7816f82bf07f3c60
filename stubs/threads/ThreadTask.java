// Stand-in for the components' thread factory settings: the priority and policy of its threads.
package threads;

import android.os.StrictMode;

public class ThreadTask {
    public final int priority;
    public final StrictMode.ThreadPolicy policy;

    public ThreadTask(int priority, StrictMode.ThreadPolicy policy) {
        this.priority = priority;
        this.policy = policy;
    }
}
