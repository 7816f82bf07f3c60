// Stand-in for the crash reporting SDK's worker steps; kind 14 persists a marked custom key.
package steps;

import keys.CustomKeyStore;

public class Step implements Runnable {
    public final Object target;
    public final int kind;

    public Step(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public void run() {
        if (this.kind != 14) {
            return;
        }
        CustomKeyStore store = (CustomKeyStore) this.target;
        synchronized (store.markedKey) {
            if (store.markedKey.isMarked()) {
                store.persisted = store.markedKey.getReference();
                store.markedKey.set(store.persisted, false);
            }
        }
    }
}
