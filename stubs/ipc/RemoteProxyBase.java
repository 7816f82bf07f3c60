// Stand-in for the play services binder proxy base: sends one call to a remote binder.
package ipc;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public class RemoteProxyBase implements IInterface {
    public final IBinder binder;
    public final String descriptor;
    public final int code;

    public RemoteProxyBase(IBinder binder, String descriptor, int code) {
        this.binder = binder;
        this.descriptor = descriptor;
        this.code = code;
    }

    public Parcel obtainParcel() {
        Parcel parcel = Parcel.obtain();
        parcel.writeInterfaceToken(this.descriptor);
        return parcel;
    }

    public Parcel transact(Parcel data, int transactionCode) throws RemoteException {
        Parcel reply = Parcel.obtain();
        try {
            this.binder.transact(transactionCode, data, reply, 0);
            reply.readException();
        } finally {
            data.recycle();
        }
        return reply;
    }

    @Override
    public IBinder asBinder() {
        return this.binder;
    }
}
