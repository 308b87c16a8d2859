/*
 * Adapts an Android Parcel to androidx VersionedParcel by writing each field as a two-int header
 * (size, then field id) followed by its data. setOutputField closes the previous field by
 * backpatching its size and then reserves a new header. readField walks those headers from
 * position to find a wanted id. position tracks the next header to read inside the window from
 * startPosition to endPosition. createSubParcel shares the Parcel and caches while narrowing that
 * window for nested data. All other values are written straight through to the Parcel.
 */
package app.parcel;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.SparseIntArray;

import androidx.collection.ArrayMap;
import androidx.versionedparcelable.VersionedParcel;

import java.lang.reflect.Method;

public final class AndroidVersionedParcel extends VersionedParcel {

    public final Parcel parcel;
    public final int startPosition;
    public final int endPosition;
    public int position;
    public final String prefix;

    public AndroidVersionedParcel(Parcel parcel) {
        this(parcel, parcel.dataPosition(), parcel.dataSize(), "", new ArrayMap<String, Method>(),
                new ArrayMap<String, Method>(), new ArrayMap<String, Class>());
    }

    public AndroidVersionedParcel(Parcel parcel, int start, int end, String prefix,
                                  ArrayMap<String, Method> readCache,
                                  ArrayMap<String, Method> writeCache,
                                  ArrayMap<String, Class> parcelizerCache) {
        super(readCache, writeCache, parcelizerCache);
        this.parcel = parcel;
        this.startPosition = start;
        this.endPosition = end;
        this.position = this.startPosition;
        this.prefix = prefix;
    }

    @Override
    public final boolean readField(int fieldId) {
        // Returns true as soon as the last header read holds the wanted id. Otherwise it reads the
        // header at position, stores its id in pendingKey and advances position by the stored
        // size, which includes the header. It stops early with false when pendingKey compares
        // greater than fieldId as decimal strings; for example, pending 5 and wanted 4 gives
        // false. A match leaves the Parcel just past the header, at the field's data.
        while (this.position < this.endPosition) {
            int compare = this.pendingKey;
            if (compare == fieldId) {
                return true;
            } else if (String.valueOf(compare).compareTo(String.valueOf(fieldId)) > 0) {
                return false;
            }
            this.parcel.setDataPosition(this.position);
            int startField = this.parcel.readInt();
            this.pendingKey = this.parcel.readInt();
            this.position += startField;
        }

        // Once the window is used up, the last id read decides the result.
        return this.pendingKey == fieldId;
    }

    @Override
    public final void setOutputField(int fieldId) {
        // The previous field's size must be patched before a new header moves the data position
        // on.
        closeField();
        this.lastFieldKey = fieldId;
        // Records where the header starts, then writes a 0 size placeholder followed by the id;
        // closeField later overwrites the placeholder.
        this.offsets.put(this.lastFieldKey, this.parcel.dataPosition());
        writeInt(0);
        writeInt(this.lastFieldKey);
    }

    @SuppressWarnings("TypeParameterUnusedInFormals")
    @Override
    public final <T extends Parcelable> T readParcelable() {
        // Parcelable creators are looked up through this class's loader.
        ClassLoader loader = AndroidVersionedParcel.class.getClassLoader();
        return this.parcel.readParcelable(loader);
    }

    @Override
    public final void writeParcelable(Parcelable p) {
        this.parcel.writeParcelable(p, 0);
    }

    @Override
    public final String readString() {
        return this.parcel.readString();
    }

    @Override
    public final void writeString(String s) {
        this.parcel.writeString(s);
    }

    @Override
    public final void writeInt(int i) {
        this.parcel.writeInt(i);
    }

    @Override
    public final int readInt() {
        return this.parcel.readInt();
    }

    @Override
    public final void writeBoolean(boolean b) {
        // A boolean takes a full int, and any nonzero value reads back as true.
        this.parcel.writeInt(b ? 1 : 0);
    }

    @Override
    public final boolean readBoolean() {
        return this.parcel.readInt() != 0;
    }

    @Override
    public final void writeByteArray(byte[] b) {
        if (b != null) {
            // A length of -1 marks null. readByteArray maps any negative length back to null,
            // while an empty array round-trips as length 0.
            this.parcel.writeInt(b.length);
            this.parcel.writeByteArray(b);
        } else {
            this.parcel.writeInt(-1);
        }
    }

    @Override
    public final byte[] readByteArray() {
        int length = this.parcel.readInt();
        if (length < 0) {
            return null;
        } else {
            byte[] bytes = new byte[length];
            this.parcel.readByteArray(bytes);
            return bytes;
        }
    }

    @Override
    public final void writeCharSequence(CharSequence charSequence) {
        TextUtils.writeToParcel(charSequence, this.parcel, 0);
    }

    @Override
    public final CharSequence readCharSequence() {
        return TextUtils.CHAR_SEQUENCE_CREATOR.createFromParcel(this.parcel);
    }

    @Override
    public final AndroidVersionedParcel createSubParcel() {
        // The sub-parcel starts at the current data position. It ends at position if a header has
        // already been read, since position then has moved past startPosition; otherwise it
        // inherits endPosition. Each nesting level adds two spaces to the prefix.
        return new AndroidVersionedParcel(this.parcel, this.parcel.dataPosition(),
                this.position == this.startPosition ? this.endPosition : this.position,
                this.prefix + "  ", this.mReadCache, this.mWriteCache, this.mParcelizerCache);
    }

    public final void closeField() {
        // Does nothing while lastFieldKey is -1, i.e. before any field has been opened.
        if (this.lastFieldKey >= 0) {
            int value = this.offsets.get(this.lastFieldKey);
            int position = this.parcel.dataPosition();
            this.parcel.setDataPosition(value);
            // The size runs from the header start to the current position, so it includes the
            // 8-byte header; a field holding one int is written as 12.
            this.parcel.writeInt(position - value);
            this.parcel.setDataPosition(position);
        }
    }

    // Data.
    public final SparseIntArray offsets = new SparseIntArray();
    /**
     * Id of the field currently open for writing, and the key into offsets for its header start.
     */
    public int lastFieldKey = -1;
    /**
     * Id from the last header read by readField; it is -1 until one is read.
     */
    public int pendingKey = -1;
}
