/*
 * Stand-in for a part of the Google ads service, which is not part of this build: only the members
 * the files under src/main/java/com/google call, doing the plainest real work.
 */
package com.google.android.gms.ads.d.b;

import android.os.Parcel;
import android.os.Parcelable;

/** A part of an ad request or response that travels opaque. */
public class a implements Parcelable {
    public static final Creator<a> a = new Creator<a>() {
        @Override
        public a createFromParcel(Parcel in) {
            return new a();
        }

        @Override
        public a[] newArray(int size) {
            return new a[size];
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
