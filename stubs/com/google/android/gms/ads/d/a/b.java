/*
 * Stand-in for a part of the Google ads service, which is not part of this build: only the members
 * the files under src/main/java/com/google call, doing the plainest real work.
 */
package com.google.android.gms.ads.d.a;

import android.os.Parcel;
import android.os.Parcelable;

/** A part of an ad request or response that travels opaque. */
public class b implements Parcelable {
    public static final Creator<b> a = new Creator<b>() {
        @Override
        public b createFromParcel(Parcel in) {
            return new b();
        }

        @Override
        public b[] newArray(int size) {
            return new b[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
    }
}
