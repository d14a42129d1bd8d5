package com.google.android.gms.ads.d.e;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.os.Messenger;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * Creator for `a`. The static writer and the reader below must agree on every field id and its
 * value type, because the reader recognises a field only by its id.
 */
public class k implements Parcelable.Creator {
    /**
     * Writes each field of `parcel` into `dest` under a fixed id. The value from the opening call
     * is handed back in the closing call, so every field write must stay between those two calls.
     * Ids 22 to 24 are never written.
     */
    static void a(a parcel, Parcel dest, int flags) {
        int tmp = com.google.android.gms.common.a.a.c.a(dest);
        com.google.android.gms.common.a.a.c.a(dest, 1, parcel.b);
        com.google.android.gms.common.a.a.c.a(dest, 2, parcel.c, false);
        // Only the calls that take `flags` are read back through a Creator: ids 3, 4, 6, 7, 11,
        // 17, 29 and 32.
        com.google.android.gms.common.a.a.c.a(dest, 3, parcel.d, flags, false);
        com.google.android.gms.common.a.a.c.a(dest, 4, parcel.e, flags, false);
        com.google.android.gms.common.a.a.c.a(dest, 5, parcel.f, false);
        com.google.android.gms.common.a.a.c.a(dest, 6, parcel.g, flags, false);
        com.google.android.gms.common.a.a.c.a(dest, 7, parcel.h, flags, false);
        com.google.android.gms.common.a.a.c.a(dest, 8, parcel.i, false);
        com.google.android.gms.common.a.a.c.a(dest, 9, parcel.j, false);
        com.google.android.gms.common.a.a.c.a(dest, 10, parcel.k_2, false);
        com.google.android.gms.common.a.a.c.a(dest, 11, parcel.l, flags, false);
        com.google.android.gms.common.a.a.c.a(dest, 12, parcel.m, false);
        com.google.android.gms.common.a.a.c.a(dest, 13, parcel.n);
        // Ids 14, 27 and 30 go through c.b and are read back as string lists. Changing the call on
        // one side without the other breaks the round trip.
        com.google.android.gms.common.a.a.c.b(dest, 14, parcel.o, false);
        com.google.android.gms.common.a.a.c.a(dest, 15, parcel.p, false);
        // From here on some ids are out of ascending order, such as 17 before 16. The reader
        // dispatches on id, not position, so this order does not matter. An id already given to a
        // field must not be reused for another.
        com.google.android.gms.common.a.a.c.a(dest, 17, parcel.r, flags, false);
        com.google.android.gms.common.a.a.c.a(dest, 16, parcel.q);
        com.google.android.gms.common.a.a.c.a(dest, 19, parcel.t);
        com.google.android.gms.common.a.a.c.a(dest, 18, parcel.s);
        com.google.android.gms.common.a.a.c.a(dest, 21, parcel.v, false);
        com.google.android.gms.common.a.a.c.a(dest, 20, parcel.u);
        com.google.android.gms.common.a.a.c.a(dest, 25, parcel.w);
        com.google.android.gms.common.a.a.c.b(dest, 27, parcel.y, false);
        com.google.android.gms.common.a.a.c.a(dest, 26, parcel.x, false);
        com.google.android.gms.common.a.a.c.a(dest, 29, parcel.A, flags, false);
        com.google.android.gms.common.a.a.c.a(dest, 28, parcel.z, false);
        com.google.android.gms.common.a.a.c.a(dest, 31, parcel.C);
        com.google.android.gms.common.a.a.c.b(dest, 30, parcel.B, false);
        com.google.android.gms.common.a.a.c.a(dest, 34, parcel.F);
        com.google.android.gms.common.a.a.c.a(dest, 35, parcel.G);
        com.google.android.gms.common.a.a.c.a(dest, 32, parcel.D, flags, false);
        com.google.android.gms.common.a.a.c.a(dest, 33, parcel.E, false);
        com.google.android.gms.common.a.a.c.a(dest, 36, parcel.H);
        com.google.android.gms.common.a.a.c.a(dest, tmp);
    }

    /**
     * Reads one `a`. Each local starts at null, 0 or false, and the constructor gets that value
     * for any id missing from the stream. If an id appears twice, the later entry wins.
     */
    public a a(Parcel parcel) {
        String adUnitTag = null;
        int adType = 0;
        float density = 0.0f;
        long timestamp = 0;
        String signature = null;
        ArrayList<String> testDevices = null;
        String queryId = null;
        com.google.android.gms.ads.d.b.a mediationConfig = null;
        ArrayList<String> mediationIds = null;
        long mediationTimeout = 0;
        c settings = null;
        String sessionId = null;
        float displayScale = 0.0f;
        int layoutFlags = 0;
        int maxAdLength = 0;
        int versionCode = 0;
        Bundle extras = null;
        com.google.android.gms.ads.d.a.a adRequestConfig = null;
        com.google.android.gms.ads.d.a.b adRequestInfo = null;
        String requestId = null;
        ApplicationInfo applicationInfo = null;
        PackageInfo packageInfo = null;
        String packageName = null;
        String appName = null;
        String appSignature = null;
        com.google.android.gms.ads.d.g.a.a webViewInfo = null;
        Bundle extrasBundle = null;
        int requestFlags = 0;
        ArrayList<String> keywords = null;
        Bundle searchParams = null;
        boolean isTestDevice = false;
        Messenger messenger = null;
        int sessionFlags = 0;
        // This is compared with dataPosition(), so it is an absolute end offset in the parcel, not
        // a length.
        int parcelableSize = com.google.android.gms.common.a.a.b.b(parcel);
        // Each entry carries a field id; unknown ids are skipped.
        while (parcel.dataPosition() < parcelableSize) {
            int header = com.google.android.gms.common.a.a.b.a(parcel);
            switch (com.google.android.gms.common.a.a.b.a(header)) {
                case 1:
                    versionCode = com.google.android.gms.common.a.a.b.e(parcel, header);
                    break;
                case 2:
                    extras = com.google.android.gms.common.a.a.b.l(parcel, header);
                    break;
                case 3:
                    adRequestConfig = com.google.android.gms.common.a.a.b.a(parcel, header, com.google.android.gms.ads.d.a.a.a);
                    break;
                case 4:
                    adRequestInfo = com.google.android.gms.common.a.a.b.a(parcel, header, com.google.android.gms.ads.d.a.b.a);
                    break;
                case 5:
                    requestId = com.google.android.gms.common.a.a.b.j(parcel, header);
                    break;
                case 6:
                    applicationInfo = com.google.android.gms.common.a.a.b.a(parcel, header, ApplicationInfo.CREATOR);
                    break;
                case 7:
                    packageInfo = com.google.android.gms.common.a.a.b.a(parcel, header, PackageInfo.CREATOR);
                    break;
                case 8:
                    packageName = com.google.android.gms.common.a.a.b.j(parcel, header);
                    break;
                case 9:
                    appName = com.google.android.gms.common.a.a.b.j(parcel, header);
                    break;
                case 10:
                    appSignature = com.google.android.gms.common.a.a.b.j(parcel, header);
                    break;
                case 11:
                    webViewInfo = com.google.android.gms.common.a.a.b.a(parcel, header, com.google.android.gms.ads.d.g.a.a.a);
                    break;
                case 12:
                    extrasBundle = com.google.android.gms.common.a.a.b.l(parcel, header);
                    break;
                case 13:
                    requestFlags = com.google.android.gms.common.a.a.b.e(parcel, header);
                    break;
                case 14:
                    keywords = com.google.android.gms.common.a.a.b.p(parcel, header);
                    break;
                case 15:
                    searchParams = com.google.android.gms.common.a.a.b.l(parcel, header);
                    break;
                case 16:
                    isTestDevice = com.google.android.gms.common.a.a.b.c(parcel, header);
                    break;
                case 17:
                    messenger = com.google.android.gms.common.a.a.b.a(parcel, header, Messenger.CREATOR);
                    break;
                case 18:
                    sessionFlags = com.google.android.gms.common.a.a.b.e(parcel, header);
                    break;
                case 19:
                    adType = com.google.android.gms.common.a.a.b.e(parcel, header);
                    break;
                case 20:
                    density = com.google.android.gms.common.a.a.b.h(parcel, header);
                    break;
                case 21:
                    adUnitTag = com.google.android.gms.common.a.a.b.j(parcel, header);
                    break;
                case 25:
                    timestamp = com.google.android.gms.common.a.a.b.g(parcel, header);
                    break;
                case 26:
                    signature = com.google.android.gms.common.a.a.b.j(parcel, header);
                    break;
                case 27:
                    testDevices = com.google.android.gms.common.a.a.b.p(parcel, header);
                    break;
                case 28:
                    queryId = com.google.android.gms.common.a.a.b.j(parcel, header);
                    break;
                case 29:
                    mediationConfig = com.google.android.gms.common.a.a.b.a(parcel, header, com.google.android.gms.ads.d.b.a.a);
                    break;
                case 30:
                    mediationIds = com.google.android.gms.common.a.a.b.p(parcel, header);
                    break;
                case 31:
                    mediationTimeout = com.google.android.gms.common.a.a.b.g(parcel, header);
                    break;
                case 32:
                    settings = com.google.android.gms.common.a.a.b.a(parcel, header, c.CREATOR);
                    break;
                case 33:
                    sessionId = com.google.android.gms.common.a.a.b.j(parcel, header);
                    break;
                case 34:
                    displayScale = com.google.android.gms.common.a.a.b.h(parcel, header);
                    break;
                case 35:
                    layoutFlags = com.google.android.gms.common.a.a.b.e(parcel, header);
                    break;
                case 36:
                    maxAdLength = com.google.android.gms.common.a.a.b.e(parcel, header);
                    break;
                // This branch also takes ids 22 to 24, so a stream that carries extra ids still
                // parses.
                default:
                    com.google.android.gms.common.a.a.b.b(parcel, header);
                    break;
            }
        }
        // The loop stops once the position reaches or passes the end, and only an exact match is
        // accepted. For example, with end 100, a last entry that leaves the position at 104 has
        // overrun and the read fails.
        if (parcel.dataPosition() == parcelableSize) {
            // Arguments follow ascending field id, 1 through 36, skipping 22 to 24.
            return new a(versionCode, extras, adRequestConfig, adRequestInfo, requestId, applicationInfo, packageInfo, packageName, appName, appSignature, webViewInfo, extrasBundle, requestFlags, keywords, searchParams, isTestDevice, messenger, sessionFlags, adType, density, adUnitTag, timestamp, signature, testDevices, queryId, mediationConfig, mediationIds, mediationTimeout, settings, sessionId, displayScale, layoutFlags, maxAdLength);
        }
        throw new com.google.android.gms.common.a.a.b.a("Overread allowed size end=" + parcelableSize, parcel);
    }

    /**
     * A negative size throws NegativeArraySizeException. Elements start as null.
     */
    public a[] a(int size) {
        return new a[size];
    }

    /**
     * Untyped entry point required by Parcelable.Creator; it delegates to the typed reader.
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
