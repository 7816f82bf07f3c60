// Stand-in for the crash reporting SDK's reporter: keeps what it was told instead of sending it.
package crash;

import keys.CustomKeyStore;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import work.SettingsProvider;

public class CrashReporter {
    public SettingsProvider settingsProvider;
    public CustomKeyStore keyStore = new CustomKeyStore();
    public final List<String> closedSessions = new ArrayList<>();
    public final Map<String, String> keys = new HashMap<>();
    public final List<Throwable> reported = new ArrayList<>();

    public void closeSession(String sessionId, Boolean force) {
        this.closedSessions.add(sessionId);
    }

    public void setKey(String key, String value) {
        this.keys.put(key, value);
    }

    public void handleException(SettingsProvider settings, Thread thread, Throwable throwable, boolean onDemand) {
        this.reported.add(throwable);
    }
}
