/*
 * Carries one detected code and writes it as three numbered fields inside one framed object.
 * ParcelCreatorFactory kind 1 reads these fields back.
 */
package app.recharge.parse;

import android.os.Parcel;
import android.os.Parcelable;
import parcelutil.ParcelUtils;
import parcelable.BaseParcelable;

/**
 * One code that the detector found, written in the same layout as KeyValueParcel.
 */
public final class BarcodeResult extends BaseParcelable {
    /**
     * Kind 1 reads field 1 as an int and fields 2 and 3 as strings, which matches writeToParcel
     * below.
     */
    public static final Parcelable.Creator<BarcodeResult> CREATOR = new ParcelCreatorFactory(1);

    public final int format;
    public final String rawValue;
    public final String displayValue;

    public BarcodeResult(int format, String rawValue, String displayValue) {
        this.format = format;
        this.rawValue = rawValue;
        this.displayValue = displayValue;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        int start = ParcelUtils.beginObject(parcel, 20293);
        // Ids 1 to 3 must stay in step with the factory's ".ISS" layout. Otherwise a field is
        // skipped or read as the wrong type.
        ParcelUtils.writeFieldHeader(parcel, 1, 4);
        parcel.writeInt(this.format);
        ParcelUtils.writeString(parcel, 2, this.rawValue);
        ParcelUtils.writeString(parcel, 3, this.displayValue);
        ParcelUtils.endObject(parcel, start);
    }
}
