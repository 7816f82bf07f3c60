/*
 * Mutable title and subtitle pair, filled by assigning the public fields and then written into a
 * Parcel as one framed object, with title as field 2 and subtitle as field 3.
 */
package app.recharge.parse;

import android.os.Parcel;
import android.os.Parcelable;
import parcelutil.ParcelUtils;
import parcelable.BaseParcelable;

public final class TitlePairParcel extends BaseParcelable {
    public static final Parcelable.Creator<TitlePairParcel> CREATOR = new ParcelCreatorFactory(5);

    public String title;
    public String subtitle;

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        int start = ParcelUtils.beginObject(parcel, 20293);
        ParcelUtils.writeString(parcel, 2, this.title);
        ParcelUtils.writeString(parcel, 3, this.subtitle);
        ParcelUtils.endObject(parcel, start);
    }
}
