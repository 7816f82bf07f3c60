/*
 * Binder interface with one call that takes a context and options and may throw RemoteException.
 */
package app.recharge.parse;

import android.os.IInterface;
import android.os.RemoteException;
import wrapper.ContextHolder;

public interface BarcodeDetector extends IInterface {
    TypedArrayProxy detectBarcode(ContextHolder context, BarcodeOptions value) throws RemoteException;
}
