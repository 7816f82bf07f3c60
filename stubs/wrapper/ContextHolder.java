// Stand-in for the play services object wrapper: a local binder that carries one object.
package wrapper;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;

public class ContextHolder extends Binder implements IInterface {
    public final Object value;

    public ContextHolder(Object value) {
        this.value = value;
    }

    @Override
    public IBinder asBinder() {
        return this;
    }
}
