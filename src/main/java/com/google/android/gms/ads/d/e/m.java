package com.google.android.gms.ads.d.e;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * Creator for `b`. The writer and reader must keep the same id-to-type pairing, because the reader
 * has nothing but the id to go on.
 */
public class m implements Parcelable.Creator {
    /**
     * Writes each field of `parcel` into `dest` under a fixed id, between the opening call and the
     * closing call that receives its value. Ids 16, 17 and 20 are never written.
     */
    static void a(b parcel, Parcel dest, int flags) {
        int tmp = com.google.android.gms.common.a.a.c.a(dest);
        com.google.android.gms.common.a.a.c.a(dest, 1, parcel.b);
        com.google.android.gms.common.a.a.c.a(dest, 2, parcel.c, false);
        com.google.android.gms.common.a.a.c.a(dest, 3, parcel.d, false);
        // Ids 4, 6, 10, 34 and 35 go through c.b and are read back as string lists. Both sides
        // must change together.
        com.google.android.gms.common.a.a.c.b(dest, 4, parcel.e_3, false);
        com.google.android.gms.common.a.a.c.a(dest, 5, parcel.f);
        com.google.android.gms.common.a.a.c.b(dest, 6, parcel.g, false);
        com.google.android.gms.common.a.a.c.a(dest, 7, parcel.h);
        com.google.android.gms.common.a.a.c.a(dest, 8, parcel.i);
        com.google.android.gms.common.a.a.c.a(dest, 9, parcel.j);
        com.google.android.gms.common.a.a.c.b(dest, 10, parcel.k, false);
        com.google.android.gms.common.a.a.c.a(dest, 11, parcel.l);
        com.google.android.gms.common.a.a.c.a(dest, 12, parcel.m_2);
        com.google.android.gms.common.a.a.c.a(dest, 13, parcel.n, false);
        com.google.android.gms.common.a.a.c.a(dest, 14, parcel.o);
        com.google.android.gms.common.a.a.c.a(dest, 15, parcel.p, false);
        // Several pairs are written out of ascending order: 19/18, 23/22, 25/24, 27/26, 29/28,
        // 31/30, and 34 and 35 before 32 and 33. The reader matches by id, so this order does not
        // matter. Keep each id bound to its field.
        com.google.android.gms.common.a.a.c.a(dest, 19, parcel.r, false);
        com.google.android.gms.common.a.a.c.a(dest, 18, parcel.q);
        com.google.android.gms.common.a.a.c.a(dest, 21, parcel.s, false);
        com.google.android.gms.common.a.a.c.a(dest, 23, parcel.u);
        com.google.android.gms.common.a.a.c.a(dest, 22, parcel.t);
        com.google.android.gms.common.a.a.c.a(dest, 25, parcel.w);
        com.google.android.gms.common.a.a.c.a(dest, 24, parcel.v);
        com.google.android.gms.common.a.a.c.a(dest, 27, parcel.y);
        com.google.android.gms.common.a.a.c.a(dest, 26, parcel.x);
        com.google.android.gms.common.a.a.c.a(dest, 29, parcel.A, false);
        // Ids 28 and 33, the only writes that take `flags`, are read back through a Creator.
        com.google.android.gms.common.a.a.c.a(dest, 28, parcel.z, flags, false);
        com.google.android.gms.common.a.a.c.a(dest, 31, parcel.C);
        com.google.android.gms.common.a.a.c.a(dest, 30, parcel.B, false);
        com.google.android.gms.common.a.a.c.b(dest, 34, parcel.F, false);
        com.google.android.gms.common.a.a.c.b(dest, 35, parcel.G, false);
        com.google.android.gms.common.a.a.c.a(dest, 32, parcel.D);
        com.google.android.gms.common.a.a.c.a(dest, 33, parcel.E, flags, false);
        com.google.android.gms.common.a.a.c.a(dest, 36, parcel.H);
        com.google.android.gms.common.a.a.c.a(dest, tmp);
    }

    /**
     * Reads one `b`. An absent id leaves its local at null, 0 or false, and that default reaches
     * the constructor. A repeated id keeps the last value read.
     */
    public b a(Parcel parcel) {
        int versionCode = 0;
        // This is an absolute end offset, since the loop compares it with dataPosition().
        int parcelableSize = com.google.android.gms.common.a.a.b.b(parcel);
        int responseCode = 0;
        int orientation = 0;
        long dataMillis = 0;
        long timeoutMillis = 0;
        boolean allowInterstitial = false;
        boolean allowCustomClose = false;
        boolean allowNativeSpinner = false;
        long startMillis = 0;
        String requestId = null;
        String contentUrl = null;
        ArrayList<String> impressionUrls = null;
        int refreshIntervalSec = 0;
        ArrayList<String> clickUrls = null;
        ArrayList<String> trackingUrls = null;
        String htmlContent = null;
        long lastUpdateMillis = 0;
        String baseUrl = null;
        boolean allowEmbeddedPlayer = false;
        String mediationData = null;
        boolean allowSpeech = false;
        String adIdentifier = null;
        boolean allowDeepLinks = false;
        boolean allowTracking = false;
        String sourceUrl = null;
        d adSize = null;
        boolean allowExpandedSize = false;
        String extraData = null;
        boolean allowLogs = false;
        com.google.android.gms.ads.d.f.b.a.a adCacheData = null;
        ArrayList<String> jsUrls = null;
        ArrayList<String> jsUrlsExtra = null;
        boolean allowWebViewSetup = false;
        // Each entry carries a field id; unknown ids are skipped.
        while (parcel.dataPosition() < parcelableSize) {
            int header = com.google.android.gms.common.a.a.b.a(parcel);
            switch (com.google.android.gms.common.a.a.b.a(header)) {
                case 1:
                    versionCode = com.google.android.gms.common.a.a.b.e(parcel, header);
                    break;
                case 2:
                    requestId = com.google.android.gms.common.a.a.b.j(parcel, header);
                    break;
                case 3:
                    contentUrl = com.google.android.gms.common.a.a.b.j(parcel, header);
                    break;
                case 4:
                    impressionUrls = com.google.android.gms.common.a.a.b.p(parcel, header);
                    break;
                case 5:
                    refreshIntervalSec = com.google.android.gms.common.a.a.b.e(parcel, header);
                    break;
                case 6:
                    clickUrls = com.google.android.gms.common.a.a.b.p(parcel, header);
                    break;
                case 7:
                    startMillis = com.google.android.gms.common.a.a.b.g(parcel, header);
                    break;
                case 8:
                    allowInterstitial = com.google.android.gms.common.a.a.b.c(parcel, header);
                    break;
                case 9:
                    dataMillis = com.google.android.gms.common.a.a.b.g(parcel, header);
                    break;
                case 10:
                    trackingUrls = com.google.android.gms.common.a.a.b.p(parcel, header);
                    break;
                case 11:
                    timeoutMillis = com.google.android.gms.common.a.a.b.g(parcel, header);
                    break;
                case 12:
                    orientation = com.google.android.gms.common.a.a.b.e(parcel, header);
                    break;
                case 13:
                    htmlContent = com.google.android.gms.common.a.a.b.j(parcel, header);
                    break;
                case 14:
                    lastUpdateMillis = com.google.android.gms.common.a.a.b.g(parcel, header);
                    break;
                case 15:
                    baseUrl = com.google.android.gms.common.a.a.b.j(parcel, header);
                    break;
                case 18:
                    allowCustomClose = com.google.android.gms.common.a.a.b.c(parcel, header);
                    break;
                case 19:
                    mediationData = com.google.android.gms.common.a.a.b.j(parcel, header);
                    break;
                case 21:
                    adIdentifier = com.google.android.gms.common.a.a.b.j(parcel, header);
                    break;
                case 22:
                    allowDeepLinks = com.google.android.gms.common.a.a.b.c(parcel, header);
                    break;
                case 23:
                    allowExpandedSize = com.google.android.gms.common.a.a.b.c(parcel, header);
                    break;
                case 24:
                    allowEmbeddedPlayer = com.google.android.gms.common.a.a.b.c(parcel, header);
                    break;
                case 25:
                    allowNativeSpinner = com.google.android.gms.common.a.a.b.c(parcel, header);
                    break;
                case 26:
                    allowTracking = com.google.android.gms.common.a.a.b.c(parcel, header);
                    break;
                case 27:
                    responseCode = com.google.android.gms.common.a.a.b.e(parcel, header);
                    break;
                case 28:
                    adSize = com.google.android.gms.common.a.a.b.a(parcel, header, d.CREATOR);
                    break;
                case 29:
                    sourceUrl = com.google.android.gms.common.a.a.b.j(parcel, header);
                    break;
                case 30:
                    extraData = com.google.android.gms.common.a.a.b.j(parcel, header);
                    break;
                case 31:
                    allowSpeech = com.google.android.gms.common.a.a.b.c(parcel, header);
                    break;
                case 32:
                    allowLogs = com.google.android.gms.common.a.a.b.c(parcel, header);
                    break;
                case 33:
                    adCacheData = com.google.android.gms.common.a.a.b.a(parcel, header, com.google.android.gms.ads.d.f.b.a.a.a);
                    break;
                case 34:
                    jsUrls = com.google.android.gms.common.a.a.b.p(parcel, header);
                    break;
                case 35:
                    jsUrlsExtra = com.google.android.gms.common.a.a.b.p(parcel, header);
                    break;
                case 36:
                    allowWebViewSetup = com.google.android.gms.common.a.a.b.c(parcel, header);
                    break;
                // This branch also takes ids 16, 17 and 20, which this reader never assigns, so
                // such entries are stepped over.
                default:
                    com.google.android.gms.common.a.a.b.b(parcel, header);
                    break;
            }
        }
        // Reaching exactly the end is the only success. A position past it means the final entry
        // ran beyond the end, for example stopping at 108 when the end is 100, and an exception is
        // thrown.
        if (parcel.dataPosition() == parcelableSize) {
            // Arguments follow ascending field id from 1 to 36, skipping 16, 17 and 20.
            return new b(versionCode, requestId, contentUrl, impressionUrls, refreshIntervalSec, clickUrls, startMillis, allowInterstitial, dataMillis, trackingUrls, timeoutMillis, orientation, htmlContent, lastUpdateMillis, baseUrl, allowCustomClose, mediationData, adIdentifier, allowDeepLinks, allowExpandedSize, allowEmbeddedPlayer, allowNativeSpinner, allowTracking, responseCode, adSize, sourceUrl, extraData, allowSpeech, allowLogs, adCacheData, jsUrls, jsUrlsExtra, allowWebViewSetup);
        }
        throw new com.google.android.gms.common.a.a.b.a("Overread allowed size end=" + parcelableSize, parcel);
    }

    /**
     * A negative size throws NegativeArraySizeException, and all slots start as null.
     */
    public b[] a(int size) {
        return new b[size];
    }

    /**
     * Untyped Parcelable.Creator entry point that delegates to the typed reader.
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
