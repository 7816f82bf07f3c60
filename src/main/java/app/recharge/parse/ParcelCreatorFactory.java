/*
 * Rebuilds framed parcel objects. createFromParcel walks the field headers and stores each value
 * by its field id, using a layout string chosen by kind. It then builds the object for that kind.
 * Each field is passed over by jumping to its own end offset, so unknown or unread fields cost
 * nothing. newArray makes typed arrays through the same kind switch.
 */
package app.recharge.parse;

import android.os.Parcel;
import android.os.Parcelable;
import parcelutil.ParcelUtils;

/**
 * Reads back the parcels written between ParcelUtils.beginObject and endObject. The kind picks the
 * class: 1 BarcodeResult, 5 TitlePairParcel, 23 KeyValueParcel, 24 LabeledCountParcel. Fields are
 * read by id, and an id the class does not know is skipped.
 */
public final class ParcelCreatorFactory implements Parcelable.Creator {
    /**
     * Set once at construction. Any value other than 1, 5 or 23 takes the LabeledCountParcel
     * branch.
     */
    public final int kind;

    public ParcelCreatorFactory(int kind) {
        this.kind = kind;
    }

    /**
     * One character per field id: S a string, I an int, anything else not read.
     */
    private String layout() {
        // Index 0 is never used, because ids below 1 are ignored. For example, kind 5 with "..SS"
        // reads only ids 2 and 3.
        switch (this.kind) {
            case 1:
                return ".ISS";
            case 5:
                return "..SS";
            case 23:
                return ".SS";
            default:
                return ".SSI";
        }
    }

    @Override
    public final Object createFromParcel(Parcel parcel) {
        String layout = this.layout();
        // Sized to the layout, so any accepted id is a valid index. Fields that are absent stay
        // null.
        Object[] fields = new Object[layout.length()];
        // The first header is the enclosing object's, and only its end offset is kept.
        ParcelUtils.readFieldId(parcel);
        int end = ParcelUtils.readFieldEnd(parcel);
        while (parcel.dataPosition() < end) {
            int id = ParcelUtils.readFieldId(parcel);
            int fieldEnd = ParcelUtils.readFieldEnd(parcel);
            // An id outside 1 to length-1 maps to '.', which also keeps fields[id] in bounds.
            char type = id > 0 && id < layout.length() ? layout.charAt(id) : '.';
            if (type == 'S') {
                fields[id] = parcel.readString();
            } else if (type == 'I') {
                fields[id] = parcel.readInt();
            }
            // Jumping to the field's end keeps the loop aligned whether or not the value was read.
            parcel.setDataPosition(fieldEnd);
        }
        // Leaves the parcel just past this object, so the next read starts at the right place.
        parcel.setDataPosition(end);
        switch (this.kind) {
            case 1:
                // A missing int becomes 0 instead of failing on unboxing null. Strings may stay
                // null.
                return new BarcodeResult(fields[1] == null ? 0 : (Integer) fields[1], (String) fields[2], (String) fields[3]);
            case 5: {
                TitlePairParcel pair = new TitlePairParcel();
                pair.title = (String) fields[2];
                pair.subtitle = (String) fields[3];
                return pair;
            }
            case 23:
                return new KeyValueParcel((String) fields[1], (String) fields[2]);
            default:
                // Arguments are taken in the order field 1, then the int at field 3, then the
                // string at field 2.
                return new LabeledCountParcel((String) fields[1], fields[3] == null ? 0 : (Integer) fields[3], (String) fields[2]);
        }
    }

    @Override
    public final Object[] newArray(int size) {
        switch (this.kind) {
            case 1:
                return new BarcodeResult[size];
            case 5:
                return new TitlePairParcel[size];
            case 23:
                return new KeyValueParcel[size];
            default:
                return new LabeledCountParcel[size];
        }
    }
}
