// Stand-in for the play services safe-parcel writer and reader. An object and each of its fields
// is an int id, an int byte size and then its bytes; a null string is not written at all.
package parcelutil;

import android.os.Parcel;

public abstract class ParcelUtils {

    /**
     * Writes the id and a size to be filled in by endObject, and returns where the bytes start.
     */
    public static int beginObject(Parcel parcel, int id) {
        parcel.writeInt(id);
        parcel.writeInt(0);
        return parcel.dataPosition();
    }

    public static void endObject(Parcel parcel, int start) {
        int end = parcel.dataPosition();
        parcel.setDataPosition(start - 4);
        parcel.writeInt(end - start);
        parcel.setDataPosition(end);
    }

    public static void writeFieldHeader(Parcel parcel, int id, int size) {
        parcel.writeInt(id);
        parcel.writeInt(size);
    }

    public static void writeString(Parcel parcel, int id, String value) {
        if (value == null) {
            return;
        }
        int start = beginObject(parcel, id);
        parcel.writeString(value);
        endObject(parcel, start);
    }

    public static int readFieldId(Parcel parcel) {
        return parcel.readInt();
    }

    /**
     * Reads the size that follows an id, and returns where the object or field ends.
     */
    public static int readFieldEnd(Parcel parcel) {
        int size = parcel.readInt();
        return parcel.dataPosition() + size;
    }
}
