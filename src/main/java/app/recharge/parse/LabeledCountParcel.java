/*
 * Immutable label, code and count triple written into a Parcel as one framed object. Label is
 * field 1, code is field 2 and count is field 3, although the constructor takes count second.
 */
package app.recharge.parse;

import android.os.Parcel;
import android.os.Parcelable;
import parcelutil.ParcelUtils;
import parcelable.BaseParcelable;

public final class LabeledCountParcel extends BaseParcelable {
    public static final Parcelable.Creator<LabeledCountParcel> CREATOR = new ParcelCreatorFactory(24);

    public final String label;
    public final String code;
    public final int count;

    public LabeledCountParcel(String label, int count, String code) {
        this.label = label;
        this.code = code;
        this.count = count;
    }

    @Override
    public final void writeToParcel(Parcel p, int i) {
        int start = ParcelUtils.beginObject(p, 20293);
        ParcelUtils.writeString(p, 1, this.label);
        ParcelUtils.writeString(p, 2, this.code);
        // For an int field the header is written on its own, and the raw value must follow it at
        // once.
        ParcelUtils.writeFieldHeader(p, 3, 4);
        p.writeInt(this.count);
        ParcelUtils.endObject(p, start);
    }
}
