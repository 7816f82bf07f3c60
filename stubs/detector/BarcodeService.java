// Stand-in for the host's barcode detector service (not rebuilt): no image is decoded, and the
// detector answers with the codes that its caller has put in view.
package detector;

import android.os.Binder;
import android.os.Parcel;
import android.os.RemoteException;
import app.recharge.parse.BarcodeResult;
import java.util.ArrayList;
import java.util.List;

public class BarcodeService extends Binder {
    public static final String DETECTOR = "com.google.android.gms.vision.barcode.internal.client.INativeBarcodeDetector";

    public final String descriptor;
    public final List<BarcodeResult> inView;

    public BarcodeService(String descriptor) {
        this(descriptor, new ArrayList<>());
    }

    private BarcodeService(String descriptor, List<BarcodeResult> inView) {
        this.descriptor = descriptor;
        this.inView = inView;
    }

    /**
     * Call 1 of the creator answers with a detector binder that shares this list of codes; call 1
     * of the detector answers with the codes in view.
     */
    @Override
    protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        if (code != 1) {
            return super.onTransact(code, data, reply, flags);
        }
        data.enforceInterface(this.descriptor);
        reply.writeNoException();
        if (DETECTOR.equals(this.descriptor)) {
            reply.writeTypedArray(this.inView.toArray(new BarcodeResult[0]), 0);
        } else {
            reply.writeStrongBinder(new BarcodeService(DETECTOR, this.inView));
        }
        return true;
    }
}
