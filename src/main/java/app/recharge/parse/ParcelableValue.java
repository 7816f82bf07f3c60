/*
 * Carries a width and a height and writes them as int fields 1 and 2 inside one framed object.
 */
package app.recharge.parse;

import android.os.Parcel;
import parcelutil.ParcelUtils;
import parcelable.BaseParcelable;

/**
 * The frame sent with the image, written in the same layout as KeyValueParcel.
 */
public final class ParcelableValue extends BaseParcelable {
    public final int width;
    public final int height;

    public ParcelableValue(int width, int height) {
        this.width = width;
        this.height = height;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        int start = ParcelUtils.beginObject(parcel, 20293);
        // Each int gets its own header, so a reader can find it by id.
        ParcelUtils.writeFieldHeader(parcel, 1, 4);
        parcel.writeInt(this.width);
        ParcelUtils.writeFieldHeader(parcel, 2, 4);
        parcel.writeInt(this.height);
        ParcelUtils.endObject(parcel, start);
    }
}
