// Stand-in for the camera library's GL texture owner: it must be initialized, and it is used only
// on the thread that created it.
package surfaces;

import java.util.HashMap;

public class TextureManager {
    public static final Object PLACEHOLDER = new Object();

    public final int textureId;
    public final HashMap<Object, Object> surfaceMap = new HashMap<>();
    public boolean initialized = true;
    private final Thread thread = Thread.currentThread();

    public TextureManager(int textureId) {
        this.textureId = textureId;
    }

    public void checkInitialized(boolean expected) {
        if (this.initialized != expected) {
            throw new IllegalStateException("TextureManager initialized: " + this.initialized);
        }
    }

    public void checkThread() {
        if (Thread.currentThread() != this.thread) {
            throw new IllegalStateException("TextureManager used off its own thread");
        }
    }
}
