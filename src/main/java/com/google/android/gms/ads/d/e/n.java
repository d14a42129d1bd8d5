/*
 * Writes a c instance as four id-tagged Parcel fields, an int under id 1 and booleans under ids 2
 * to 4, and reads them back as the Parcelable creator for c. The reader dispatches by id, so an
 * absent id leaves its value false or 0, and any other id is skipped.
 */
package com.google.android.gms.ads.d.e;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

public class n implements Parcelable.Creator {
    /**
     * All four values are primitives, so every call writes all four entries; finishObjectHeader
     * back-fills the length that the reader checks against.
     */
    static void a(c parcel, Parcel dest, int flags) {
        int header = SafeParcelWriter.beginObjectHeader(dest);
        SafeParcelWriter.writeInt(dest, 1, parcel.a);
        SafeParcelWriter.writeBoolean(dest, 2, parcel.b);
        SafeParcelWriter.writeBoolean(dest, 3, parcel.c);
        SafeParcelWriter.writeBoolean(dest, 4, parcel.d);
        SafeParcelWriter.finishObjectHeader(dest, header);
    }

    public c a(Parcel parcel) {
        boolean allowCookies = false;
        int parcelableSize = SafeParcelReader.validateObjectHeader(parcel);
        boolean allowLocation = false;
        boolean allowPersonalized = false;
        int versionCode = 0;
        // Each entry carries a field id; unknown ids are skipped.
        while (parcel.dataPosition() < parcelableSize) {
            int header = SafeParcelReader.readHeader(parcel);
            switch (SafeParcelReader.getFieldId(header)) {
                case 1:
                    versionCode = SafeParcelReader.readInt(parcel, header);
                    break;
                case 2:
                    allowCookies = SafeParcelReader.readBoolean(parcel, header);
                    break;
                case 3:
                    allowLocation = SafeParcelReader.readBoolean(parcel, header);
                    break;
                case 4:
                    allowPersonalized = SafeParcelReader.readBoolean(parcel, header);
                    break;
                default:
                    SafeParcelReader.skipUnknownField(parcel, header);
                    break;
            }
        }
        // Reaching exactly the recorded end means no entry overran it; otherwise ParseException is
        // thrown.
        if (parcel.dataPosition() == parcelableSize) {
            return new c(versionCode, allowCookies, allowLocation, allowPersonalized);
        }
        throw new SafeParcelReader.ParseException("Overread allowed size end=" + parcelableSize, parcel);
    }

    public c[] a(int size) {
        return new c[size];
    }

    /**
     * Both untyped methods delegate to the typed overloads.
     */
    @Override
    public Object createFromParcel(Parcel parcel) {
        return a(parcel);
    }

    @Override
    public Object[] newArray(int size) {
        return a(size);
    }
}
