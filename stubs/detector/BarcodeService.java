// Stand-in for the host's barcode detector service (not rebuilt): the detector hands the frame it
// is sent (the holder's byte[] of luminance, one byte a pixel, row by row, with the
// ParcelableValue's width and height) to ZXing and answers with a BarcodeResult for each code found.
package detector;

import android.os.Binder;
import android.os.Parcel;
import android.os.RemoteException;
import app.recharge.parse.BarcodeResult;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.multi.GenericMultipleBarcodeReader;
import parcelutil.ParcelUtils;
import wrapper.ContextHolder;

public class BarcodeService extends Binder {
    public static final String DETECTOR = "com.google.android.gms.vision.barcode.internal.client.INativeBarcodeDetector";

    public final String descriptor;

    public BarcodeService(String descriptor) {
        this.descriptor = descriptor;
    }

    /**
     * Call 1 of the creator answers with a detector binder; call 1 of the detector answers with
     * the codes that ZXing finds in the frame.
     */
    @Override
    protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        if (code != 1) {
            return super.onTransact(code, data, reply, flags);
        }
        data.enforceInterface(this.descriptor);
        if (DETECTOR.equals(this.descriptor)) {
            BarcodeResult[] codes = detect(data);
            reply.writeNoException();
            reply.writeTypedArray(codes, 0);
        } else {
            reply.writeNoException();
            reply.writeStrongBinder(new BarcodeService(DETECTOR));
        }
        return true;
    }

    /**
     * Reads the holder binder, the leading 1 and the frame's width and height, in that order.
     */
    private static BarcodeResult[] detect(Parcel data) {
        byte[] frame = (byte[]) ((ContextHolder) data.readStrongBinder()).value;
        data.readInt();
        int[] size = new int[3];
        ParcelUtils.readFieldId(data);
        int end = ParcelUtils.readFieldEnd(data);
        while (data.dataPosition() < end) {
            int id = ParcelUtils.readFieldId(data);
            int fieldEnd = ParcelUtils.readFieldEnd(data);
            if (id == 1 || id == 2) {
                size[id] = data.readInt();
            }
            data.setDataPosition(fieldEnd);
        }
        BinaryBitmap bitmap = new BinaryBitmap(new HybridBinarizer(
                new PlanarYUVLuminanceSource(frame, size[1], size[2], 0, 0, size[1], size[2], false)));
        Result[] found;
        try {
            found = new GenericMultipleBarcodeReader(new MultiFormatReader()).decodeMultiple(bitmap);
        } catch (NotFoundException e) {
            found = new Result[0];
        }
        BarcodeResult[] codes = new BarcodeResult[found.length];
        for (int i = 0; i < found.length; i++) {
            codes[i] = new BarcodeResult(found[i].getBarcodeFormat().ordinal(), found[i].getText(), found[i].getText());
        }
        return codes;
    }
}
