/*
 * Writes a b instance to a Parcel as id-tagged fields and reads one back, serving as the
 * Parcelable creator for b. The static writer places ids 1 to 15, 18, 19 and 21 to 36 inside a
 * single length-prefixed object header. The reader loops over entries until that length is used
 * up, stores each by id in a local, and hands the locals to the b constructor. Since lookup is by
 * id, write order is free, but the type used for each id must match on both sides.
 */
package com.google.android.gms.ads.d.e;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

import java.util.ArrayList;

public class m implements Parcelable.Creator {
    /**
     * Every write must fall between beginObjectHeader and finishObjectHeader. The first call
     * reserves the header and returns its position, and the second patches in the byte length, so
     * a reader can find the end of this object or skip it whole.
     */
    static void a(b parcel, Parcel dest, int flags) {
        int header = SafeParcelWriter.beginObjectHeader(dest);
        SafeParcelWriter.writeInt(dest, 1, parcel.b);
        // With the false argument, a null String, list or Parcelable is omitted rather than
        // written empty, and the reader then keeps null. For instance, a null parcel.c means id 2
        // is absent and requestId stays null.
        SafeParcelWriter.writeString(dest, 2, parcel.c, false);
        SafeParcelWriter.writeString(dest, 3, parcel.d, false);
        // Ids 4, 6, 10, 34 and 35 go through writeStringList and are read back as string lists. Both sides
        // must change together.
        SafeParcelWriter.writeStringList(dest, 4, parcel.e_3, false);
        // Primitive fields are always written, so a default 0, 0L or false still travels as its
        // own entry.
        SafeParcelWriter.writeInt(dest, 5, parcel.f);
        SafeParcelWriter.writeStringList(dest, 6, parcel.g, false);
        SafeParcelWriter.writeLong(dest, 7, parcel.h);
        SafeParcelWriter.writeBoolean(dest, 8, parcel.i);
        SafeParcelWriter.writeLong(dest, 9, parcel.j);
        SafeParcelWriter.writeStringList(dest, 10, parcel.k, false);
        SafeParcelWriter.writeLong(dest, 11, parcel.l);
        SafeParcelWriter.writeInt(dest, 12, parcel.m_2);
        SafeParcelWriter.writeString(dest, 13, parcel.n, false);
        SafeParcelWriter.writeLong(dest, 14, parcel.o);
        SafeParcelWriter.writeString(dest, 15, parcel.p, false);
        // Ids 16, 17 and 20 are never written, and from here on pairs such as 19 then 18 are
        // written in reverse. Neither matters to the reader, which keys on id.
        SafeParcelWriter.writeString(dest, 19, parcel.r, false);
        SafeParcelWriter.writeBoolean(dest, 18, parcel.q);
        SafeParcelWriter.writeString(dest, 21, parcel.s, false);
        SafeParcelWriter.writeBoolean(dest, 23, parcel.u);
        SafeParcelWriter.writeBoolean(dest, 22, parcel.t);
        SafeParcelWriter.writeBoolean(dest, 25, parcel.w);
        SafeParcelWriter.writeBoolean(dest, 24, parcel.v);
        SafeParcelWriter.writeInt(dest, 27, parcel.y);
        SafeParcelWriter.writeBoolean(dest, 26, parcel.x);
        SafeParcelWriter.writeString(dest, 29, parcel.A, false);
        SafeParcelWriter.writeParcelable(dest, 28, parcel.z, flags, false);
        SafeParcelWriter.writeBoolean(dest, 31, parcel.C);
        SafeParcelWriter.writeString(dest, 30, parcel.B, false);
        // Ids 34 and 35 are written before 32 and 33. Each id must still stay unique, because a
        // repeated id would simply overwrite the earlier value on read.
        SafeParcelWriter.writeStringList(dest, 34, parcel.F, false);
        SafeParcelWriter.writeStringList(dest, 35, parcel.G, false);
        SafeParcelWriter.writeBoolean(dest, 32, parcel.D);
        SafeParcelWriter.writeParcelable(dest, 33, parcel.E, flags, false);
        SafeParcelWriter.writeBoolean(dest, 36, parcel.H);
        SafeParcelWriter.finishObjectHeader(dest, header);
    }

    public b a(Parcel parcel) {
        int versionCode = 0;
        // validateObjectHeader must run before the loop, because it consumes the header and
        // returns the absolute end position. The locals around it keep their defaults (null, 0, 0L
        // or false) for any id the parcel lacks.
        int parcelableSize = SafeParcelReader.validateObjectHeader(parcel);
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
            int header = SafeParcelReader.readHeader(parcel);
            // Each case must use the reader that matches the writer's call for that id. For
            // example, ids 7, 9, 11 and 14 were written with writeLong and so are read with
            // readLong; a mismatched width would misread that entry.
            switch (SafeParcelReader.getFieldId(header)) {
                case 1:
                    versionCode = SafeParcelReader.readInt(parcel, header);
                    break;
                case 2:
                    requestId = SafeParcelReader.createString(parcel, header);
                    break;
                case 3:
                    contentUrl = SafeParcelReader.createString(parcel, header);
                    break;
                case 4:
                    impressionUrls = SafeParcelReader.createStringList(parcel, header);
                    break;
                case 5:
                    refreshIntervalSec = SafeParcelReader.readInt(parcel, header);
                    break;
                case 6:
                    clickUrls = SafeParcelReader.createStringList(parcel, header);
                    break;
                case 7:
                    startMillis = SafeParcelReader.readLong(parcel, header);
                    break;
                case 8:
                    allowInterstitial = SafeParcelReader.readBoolean(parcel, header);
                    break;
                case 9:
                    dataMillis = SafeParcelReader.readLong(parcel, header);
                    break;
                case 10:
                    trackingUrls = SafeParcelReader.createStringList(parcel, header);
                    break;
                case 11:
                    timeoutMillis = SafeParcelReader.readLong(parcel, header);
                    break;
                case 12:
                    orientation = SafeParcelReader.readInt(parcel, header);
                    break;
                case 13:
                    htmlContent = SafeParcelReader.createString(parcel, header);
                    break;
                case 14:
                    lastUpdateMillis = SafeParcelReader.readLong(parcel, header);
                    break;
                case 15:
                    baseUrl = SafeParcelReader.createString(parcel, header);
                    break;
                case 18:
                    allowCustomClose = SafeParcelReader.readBoolean(parcel, header);
                    break;
                case 19:
                    mediationData = SafeParcelReader.createString(parcel, header);
                    break;
                case 21:
                    adIdentifier = SafeParcelReader.createString(parcel, header);
                    break;
                case 22:
                    allowDeepLinks = SafeParcelReader.readBoolean(parcel, header);
                    break;
                case 23:
                    allowExpandedSize = SafeParcelReader.readBoolean(parcel, header);
                    break;
                case 24:
                    allowEmbeddedPlayer = SafeParcelReader.readBoolean(parcel, header);
                    break;
                case 25:
                    allowNativeSpinner = SafeParcelReader.readBoolean(parcel, header);
                    break;
                case 26:
                    allowTracking = SafeParcelReader.readBoolean(parcel, header);
                    break;
                case 27:
                    responseCode = SafeParcelReader.readInt(parcel, header);
                    break;
                case 28:
                    // d.CREATOR rebuilds the nested object written under id 28; if that object was
                    // null it was omitted, leaving adSize null.
                    adSize = SafeParcelReader.createParcelable(parcel, header, d.CREATOR);
                    break;
                case 29:
                    sourceUrl = SafeParcelReader.createString(parcel, header);
                    break;
                case 30:
                    extraData = SafeParcelReader.createString(parcel, header);
                    break;
                case 31:
                    allowSpeech = SafeParcelReader.readBoolean(parcel, header);
                    break;
                case 32:
                    allowLogs = SafeParcelReader.readBoolean(parcel, header);
                    break;
                case 33:
                    adCacheData = SafeParcelReader.createParcelable(parcel, header, com.google.android.gms.ads.d.f.b.a.a.a);
                    break;
                case 34:
                    jsUrls = SafeParcelReader.createStringList(parcel, header);
                    break;
                case 35:
                    jsUrlsExtra = SafeParcelReader.createStringList(parcel, header);
                    break;
                case 36:
                    allowWebViewSetup = SafeParcelReader.readBoolean(parcel, header);
                    break;
                default:
                    // Ids 16, 17, 20 and any other unlisted id land here, and the size in the
                    // header lets the reader jump over the entry's data.
                    SafeParcelReader.skipUnknownField(parcel, header);
                    break;
            }
        }
        // The loop exits once the position is at or beyond the end. Being exactly at the end means
        // every entry fit the declared length. Being beyond it means some entry ran past, so
        // ParseException is thrown rather than returning a partial b.
        if (parcel.dataPosition() == parcelableSize) {
            return new b(versionCode, requestId, contentUrl, impressionUrls, refreshIntervalSec, clickUrls, startMillis, allowInterstitial, dataMillis, trackingUrls, timeoutMillis, orientation, htmlContent, lastUpdateMillis, baseUrl, allowCustomClose, mediationData, adIdentifier, allowDeepLinks, allowExpandedSize, allowEmbeddedPlayer, allowNativeSpinner, allowTracking, responseCode, adSize, sourceUrl, extraData, allowSpeech, allowLogs, adCacheData, jsUrls, jsUrlsExtra, allowWebViewSetup);
        }
        throw new SafeParcelReader.ParseException("Overread allowed size end=" + parcelableSize, parcel);
    }

    /**
     * Array factory for Parcelable arrays; a negative size raises NegativeArraySizeException.
     */
    public b[] a(int size) {
        return new b[size];
    }

    /**
     * The untyped creator entry points delegate to the typed overloads above.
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
