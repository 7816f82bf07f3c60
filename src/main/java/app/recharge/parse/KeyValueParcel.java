/*
 * Immutable pair of strings that writes itself into a Parcel as one framed object, with key as
 * field 1 and value as field 2. CREATOR supplies the Parcelable path back to an instance.
 */
package app.recharge.parse;

import android.os.Parcel;
import android.os.Parcelable;
import parcelutil.ParcelUtils;
import parcelable.BaseParcelable;

public final class KeyValueParcel extends BaseParcelable {

    public static final Parcelable.Creator<KeyValueParcel> CREATOR = new ParcelCreatorFactory(23);
    public final String key;
    public final String value;

    public KeyValueParcel(String key, String value) {
        this.key = key;
        this.value = value;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        int start = ParcelUtils.beginObject(parcel, 20293);
        ParcelUtils.writeString(parcel, 1, this.key);
        ParcelUtils.writeString(parcel, 2, this.value);
        ParcelUtils.endObject(parcel, start);
    }
}
