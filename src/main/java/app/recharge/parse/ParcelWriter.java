package app.recharge.parse;

import android.os.IInterface;
import android.os.Parcel;

public abstract class ParcelWriter {

    /**
     * A null value writes a null binder.
     */
    public static void writeBinder(Parcel parcel, IInterface value) {
        parcel.writeStrongBinder(value == null ? null : value.asBinder());
    }
}
