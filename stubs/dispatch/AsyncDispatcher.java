// Stand-in for the crash reporting SDK's background worker.
package dispatch;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class AsyncDispatcher {
    public final ExecutorService worker = Executors.newSingleThreadExecutor();
}
