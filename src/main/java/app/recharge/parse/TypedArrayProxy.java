/*
 * Binder proxy, returned by BarcodeDetectorProxy.detectBarcode, that sends a context binder and a
 * parcelable value in one transaction and reads back an array of BarcodeResult.
 */
package app.recharge.parse;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;
import ipc.RemoteProxyBase;
import wrapper.ContextHolder;

public final class TypedArrayProxy extends RemoteProxyBase {

    public TypedArrayProxy(IBinder binder, String descriptor, int code) {
        super(binder, descriptor, code);
    }

    public final BarcodeResult[] detectTypedArray(ContextHolder context, ParcelableValue value) throws RemoteException {
        Parcel parcel = this.obtainParcel();
        ParcelWriter.writeBinder(parcel, context);
        parcel.writeInt(1);
        value.writeToParcel(parcel, 0);
        Parcel result = this.transact(parcel, 1);
        // Each element is rebuilt through BarcodeResult.CREATOR, and the reply is recycled only
        // after this read.
        BarcodeResult[] results = result.createTypedArray(BarcodeResult.CREATOR);
        result.recycle();
        return results;
    }
}
