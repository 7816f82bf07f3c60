package app.recharge.parse;

import android.os.Parcel;
import parcelutil.ParcelUtils;
import parcelable.BaseParcelable;

/**
 * The barcode formats that the detector is asked for, written in the same layout as
 * KeyValueParcel.
 */
public final class BarcodeOptions extends BaseParcelable {
    public final int formats;

    public BarcodeOptions(int formats) {
        this.formats = formats;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        int start = ParcelUtils.beginObject(parcel, 20293);
        ParcelUtils.writeFieldHeader(parcel, 1, 4);
        parcel.writeInt(this.formats);
        ParcelUtils.endObject(parcel, start);
    }
}
