/*
 * Rebuilds a BinderOptions from a Parcel holding an object header followed by field-tagged
 * entries. validateObjectHeader returns the end position, and the loop reads each entry's header
 * and picks a reader by its field id. ensureAtEnd then checks the final position against that end.
 */
package unnamed;

import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;

public final class ParcelCreator implements Parcelable.Creator {
    @Override
    public final Object[] newArray(int size) {
        // The array is typed as BinderOptions even though the method returns Object[].
        return new BinderOptions[size];
    }

    @Override
    public final Object createFromParcel(Parcel parcel) {
        int end = ParcelReader.validateObjectHeader(parcel);

        String callingPackage = null;
        IBinder binder = null;
        boolean allowTestKeys = false;
        boolean ignoreTestKeysOverride = false;
        boolean isChimeraPackage = false;
        // Fields may come in any order, and absent ones keep their defaults: a null string and
        // binder, and false booleans. Unknown ids are skipped, so parcels with extra fields still
        // read.
        while (parcel.dataPosition() < end) {
            int header = ParcelReader.readHeader(parcel);
            switch (ParcelReader.getFieldId(header)) {
                case 1:
                    callingPackage = ParcelReader.createString(parcel, header);
                    break;
                case 2:
                    allowTestKeys = ParcelReader.readBoolean(parcel, header);
                    break;
                case 3:
                    ignoreTestKeysOverride = ParcelReader.readBoolean(parcel, header);
                    break;
                case 4:
                    binder = ParcelReader.readIBinder(parcel, header);
                    break;
                case 5:
                    isChimeraPackage = ParcelReader.readBoolean(parcel, header);
                    break;
                default:
                    ParcelReader.skipUnknownField(parcel, header);
                    break;
            }
        }
        ParcelReader.ensureAtEnd(parcel, end);
        // Arguments follow field-id order 1 through 5.
        return new BinderOptions(callingPackage, allowTestKeys, ignoreTestKeysOverride, binder, isChimeraPackage);
    }
}
