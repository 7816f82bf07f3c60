// Stand-in for the crash reporting SDK's custom key store: a marked value waits to be persisted.
package keys;

import dispatch.AsyncDispatcher;
import java.util.concurrent.atomic.AtomicMarkableReference;

public class CustomKeyStore {
    public final AtomicMarkableReference<String> markedKey = new AtomicMarkableReference<>(null, false);
    public AsyncDispatcher dispatcher = new AsyncDispatcher();
    public String persisted;
}
