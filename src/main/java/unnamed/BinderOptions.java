package unnamed;

import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * Options of a lookup made over a binder: the calling package, two test-key flags, the caller's
 * binder and whether it is a Chimera package. Parcelled as fields 1 to 5 in the layout
 * ParcelReader reads.
 */
public class BinderOptions implements Parcelable {
    public static final ParcelCreator CREATOR = new ParcelCreator();
    public final String callingPackage;
    public final boolean allowTestKeys;
    public final boolean ignoreTestKeysOverride;
    public final IBinder callingContextBinder;
    public final boolean isChimeraPackage;

    public BinderOptions(String callingPackage, boolean allowTestKeys, boolean ignoreTestKeysOverride,
            IBinder callingContextBinder, boolean isChimeraPackage) {
        this.callingPackage = callingPackage;
        this.allowTestKeys = allowTestKeys;
        this.ignoreTestKeysOverride = ignoreTestKeysOverride;
        this.callingContextBinder = callingContextBinder;
        this.isChimeraPackage = isChimeraPackage;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        int object = begin(out, ParcelReader.OBJECT_HEADER);
        int field = begin(out, 1);
        out.writeString(callingPackage);
        end(out, field);
        writeBoolean(out, 2, allowTestKeys);
        writeBoolean(out, 3, ignoreTestKeysOverride);
        field = begin(out, 4);
        out.writeStrongBinder(callingContextBinder);
        end(out, field);
        writeBoolean(out, 5, isChimeraPackage);
        end(out, object);
    }

    /** A header whose size follows in the next int, filled in by end(). */
    private static int begin(Parcel out, int id) {
        out.writeInt(0xFFFF0000 | id);
        out.writeInt(0);
        return out.dataPosition();
    }

    private static void end(Parcel out, int start) {
        int end = out.dataPosition();
        out.setDataPosition(start - 4);
        out.writeInt(end - start);
        out.setDataPosition(end);
    }

    private static void writeBoolean(Parcel out, int id, boolean value) {
        out.writeInt(4 << 16 | id);
        out.writeInt(value ? 1 : 0);
    }
}
