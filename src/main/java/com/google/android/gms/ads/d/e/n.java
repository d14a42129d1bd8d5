package com.google.android.gms.ads.d.e;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Creator for `c`, with four fields under ids 1 to 4.
 */
public class n implements Parcelable.Creator {
    /**
     * Ids are written in ascending order between the opening call and the closing call that
     * receives its value.
     */
    static void a(c parcel, Parcel dest, int flags) {
        int tmp = com.google.android.gms.common.a.a.c.a(dest);
        com.google.android.gms.common.a.a.c.a(dest, 1, parcel.a);
        com.google.android.gms.common.a.a.c.a(dest, 2, parcel.b);
        com.google.android.gms.common.a.a.c.a(dest, 3, parcel.c);
        com.google.android.gms.common.a.a.c.a(dest, 4, parcel.d);
        com.google.android.gms.common.a.a.c.a(dest, tmp);
    }

    /**
     * Any of the four ids missing from the stream leaves 0 or false in place. A repeated id keeps
     * the last value.
     */
    public c a(Parcel parcel) {
        boolean allowCookies = false;
        int parcelableSize = com.google.android.gms.common.a.a.b.b(parcel);
        boolean allowLocation = false;
        boolean allowPersonalized = false;
        int versionCode = 0;
        // Each entry carries a field id; unknown ids are skipped.
        while (parcel.dataPosition() < parcelableSize) {
            int header = com.google.android.gms.common.a.a.b.a(parcel);
            switch (com.google.android.gms.common.a.a.b.a(header)) {
                case 1:
                    versionCode = com.google.android.gms.common.a.a.b.e(parcel, header);
                    break;
                case 2:
                    allowCookies = com.google.android.gms.common.a.a.b.c(parcel, header);
                    break;
                case 3:
                    allowLocation = com.google.android.gms.common.a.a.b.c(parcel, header);
                    break;
                case 4:
                    allowPersonalized = com.google.android.gms.common.a.a.b.c(parcel, header);
                    break;
                default:
                    com.google.android.gms.common.a.a.b.b(parcel, header);
                    break;
            }
        }
        // Succeeds only when the position lands exactly on the end offset. Passing it throws.
        if (parcel.dataPosition() == parcelableSize) {
            return new c(versionCode, allowCookies, allowLocation, allowPersonalized);
        }
        throw new com.google.android.gms.common.a.a.b.a("Overread allowed size end=" + parcelableSize, parcel);
    }

    public c[] a(int size) {
        return new c[size];
    }

    @Override
    public Object createFromParcel(Parcel parcel) {
        return a(parcel);
    }

    @Override
    public Object[] newArray(int size) {
        return a(size);
    }
}
