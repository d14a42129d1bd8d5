/*
 * Stand-in for a part of the Google ads service, which is not part of this build: only the members
 * the files under src/main/java/com/google call, doing the plainest real work.
 */
package com.google.android.gms.ads.d.e;

import android.os.Parcel;
import android.os.Parcelable;

/** The privacy settings of an ad request. */
public class c implements Parcelable {
    public static final Creator<c> CREATOR = new n();
    public final int a;
    public final boolean b, c, d;

    public c(int versionCode, boolean allowCookies, boolean allowLocation, boolean allowPersonalized) {
        a = versionCode;
        b = allowCookies;
        c = allowLocation;
        d = allowPersonalized;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        n.a(this, out, flags);
    }
}
