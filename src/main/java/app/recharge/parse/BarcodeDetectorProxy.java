/*
 * Binder proxy whose detectBarcode sends a context binder and barcode options in one transaction,
 * then returns the binder from the reply as a TypedArrayProxy.
 */
package app.recharge.parse;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;
import ipc.RemoteProxyBase;
import wrapper.ContextHolder;

public final class BarcodeDetectorProxy extends RemoteProxyBase implements BarcodeDetector {

    public BarcodeDetectorProxy(IBinder binder, String descriptor, int code) {
        super(binder, descriptor, code);
    }

    public final TypedArrayProxy detectBarcode(ContextHolder context, BarcodeOptions value) throws RemoteException {
        TypedArrayProxy detector;
        Parcel parcel = this.obtainParcel();
        // The request carries the context binder, the int 1 and the flattened options, in that
        // order.
        ParcelWriter.writeBinder(parcel, context);
        parcel.writeInt(1);
        value.writeToParcel(parcel, 0);
        Parcel result = this.transact(parcel, 1);
        IBinder binder = result.readStrongBinder();
        // A null binder yields null. Otherwise an in-process object that is already a
        // TypedArrayProxy is reused, and any other binder is wrapped in a new one with the same
        // descriptor.
        if(binder == null) {
            detector = null;
        }
        else {
            IInterface local = binder.queryLocalInterface("com.google.android.gms.vision.barcode.internal.client.INativeBarcodeDetector");
            detector = local instanceof TypedArrayProxy ? ((TypedArrayProxy)local) : new TypedArrayProxy(binder, "com.google.android.gms.vision.barcode.internal.client.INativeBarcodeDetector", 2);
        }

        result.recycle();
        return detector;
    }
}
