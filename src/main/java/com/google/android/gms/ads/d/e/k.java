/*
 * Serializes an a instance into a Parcel as a list of id-tagged fields and rebuilds one from such
 * a Parcel, acting as its Parcelable creator. The static writer emits ids 1 to 21 and 25 to 36
 * inside one length-prefixed object header. The reader walks that header's range, stores each
 * entry in a local chosen by its id, and passes the locals to the a constructor. Because entries
 * are keyed by id, write order need not match read order, but each id's type must agree on both
 * sides. createFromParcel and newArray only delegate to the typed a overloads.
 */
package com.google.android.gms.ads.d.e;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.os.Messenger;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

import java.util.ArrayList;

public class k implements Parcelable.Creator {
    /**
     * Writes each field of parcel into dest under a fixed id. beginObjectHeader reserves a header
     * and returns its position, and finishObjectHeader back-fills the total byte length there.
     * Every write must sit between those two calls, because the reader uses that length to find
     * where this object ends.
     */
    static void a(a parcel, Parcel dest, int flags) {
        int header = SafeParcelWriter.beginObjectHeader(dest);
        // Ints, booleans, floats and longs are always written, so the matching id is present on
        // read even when the value is 0 or false.
        SafeParcelWriter.writeInt(dest, 1, parcel.b);
        // With the false argument, a null Bundle, String, Parcelable or list is left out entirely
        // rather than written as an empty entry, and the reader keeps its null default. For
        // example, if parcel.f is null, id 5 never appears and the reader's requestId stays null.
        SafeParcelWriter.writeBundle(dest, 2, parcel.c, false);
        // Nested Parcelables receive the same flags value that this writer was given.
        SafeParcelWriter.writeParcelable(dest, 3, parcel.d, flags, false);
        SafeParcelWriter.writeParcelable(dest, 4, parcel.e, flags, false);
        SafeParcelWriter.writeString(dest, 5, parcel.f, false);
        SafeParcelWriter.writeParcelable(dest, 6, parcel.g, flags, false);
        SafeParcelWriter.writeParcelable(dest, 7, parcel.h, flags, false);
        SafeParcelWriter.writeString(dest, 8, parcel.i, false);
        SafeParcelWriter.writeString(dest, 9, parcel.j, false);
        SafeParcelWriter.writeString(dest, 10, parcel.k_2, false);
        SafeParcelWriter.writeParcelable(dest, 11, parcel.l, flags, false);
        SafeParcelWriter.writeBundle(dest, 12, parcel.m, false);
        SafeParcelWriter.writeInt(dest, 13, parcel.n);
        // Ids 14, 27 and 30 go through writeStringList and are read back as string lists. Changing the call on
        // one side without the other breaks the round trip.
        SafeParcelWriter.writeStringList(dest, 14, parcel.o, false);
        SafeParcelWriter.writeBundle(dest, 15, parcel.p, false);
        // Ids 17 and 16 are written out of order here, as are several later pairs. This is
        // harmless because the reader matches entries by id, not by position. Each id must still
        // be used for only one field, since a repeated id would overwrite the earlier value on
        // read.
        SafeParcelWriter.writeParcelable(dest, 17, parcel.r, flags, false);
        SafeParcelWriter.writeBoolean(dest, 16, parcel.q);
        SafeParcelWriter.writeInt(dest, 19, parcel.t);
        SafeParcelWriter.writeInt(dest, 18, parcel.s);
        SafeParcelWriter.writeString(dest, 21, parcel.v, false);
        SafeParcelWriter.writeFloat(dest, 20, parcel.u);
        // Ids 22 to 24 are never written; a parcel that carries them is still accepted, because
        // the reader skips ids it does not list.
        SafeParcelWriter.writeLong(dest, 25, parcel.w);
        SafeParcelWriter.writeStringList(dest, 27, parcel.y, false);
        SafeParcelWriter.writeString(dest, 26, parcel.x, false);
        SafeParcelWriter.writeParcelable(dest, 29, parcel.A, flags, false);
        SafeParcelWriter.writeString(dest, 28, parcel.z, false);
        SafeParcelWriter.writeLong(dest, 31, parcel.C);
        SafeParcelWriter.writeStringList(dest, 30, parcel.B, false);
        SafeParcelWriter.writeFloat(dest, 34, parcel.F);
        SafeParcelWriter.writeInt(dest, 35, parcel.G);
        SafeParcelWriter.writeParcelable(dest, 32, parcel.D, flags, false);
        SafeParcelWriter.writeString(dest, 33, parcel.E, false);
        SafeParcelWriter.writeInt(dest, 36, parcel.H);
        SafeParcelWriter.finishObjectHeader(dest, header);
    }

    /**
     * Builds an a from parcel. validateObjectHeader consumes the header written by the writer and
     * returns the absolute end position of this object, which bounds the loop below. Any id that
     * never appears keeps the default set here: null for objects, 0 or false for primitives.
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
        int parcelableSize = SafeParcelReader.validateObjectHeader(parcel);
        // Each entry carries a field id; unknown ids are skipped.
        while (parcel.dataPosition() < parcelableSize) {
            int header = SafeParcelReader.readHeader(parcel);
            // Each case must use the read call that matches the writer's call for that id, such as
            // createBundle for ids 2, 12 and 15. A mismatch would interpret the entry's bytes as
            // the wrong type.
            switch (SafeParcelReader.getFieldId(header)) {
                case 1:
                    versionCode = SafeParcelReader.readInt(parcel, header);
                    break;
                case 2:
                    extras = SafeParcelReader.createBundle(parcel, header);
                    break;
                case 3:
                    // The third argument supplies the creator that rebuilds the nested object
                    // written under id 3.
                    adRequestConfig = SafeParcelReader.createParcelable(parcel, header, com.google.android.gms.ads.d.a.a.a);
                    break;
                case 4:
                    adRequestInfo = SafeParcelReader.createParcelable(parcel, header, com.google.android.gms.ads.d.a.b.a);
                    break;
                case 5:
                    requestId = SafeParcelReader.createString(parcel, header);
                    break;
                case 6:
                    applicationInfo = SafeParcelReader.createParcelable(parcel, header, ApplicationInfo.CREATOR);
                    break;
                case 7:
                    packageInfo = SafeParcelReader.createParcelable(parcel, header, PackageInfo.CREATOR);
                    break;
                case 8:
                    packageName = SafeParcelReader.createString(parcel, header);
                    break;
                case 9:
                    appName = SafeParcelReader.createString(parcel, header);
                    break;
                case 10:
                    appSignature = SafeParcelReader.createString(parcel, header);
                    break;
                case 11:
                    webViewInfo = SafeParcelReader.createParcelable(parcel, header, com.google.android.gms.ads.d.g.a.a.a);
                    break;
                case 12:
                    extrasBundle = SafeParcelReader.createBundle(parcel, header);
                    break;
                case 13:
                    requestFlags = SafeParcelReader.readInt(parcel, header);
                    break;
                case 14:
                    keywords = SafeParcelReader.createStringList(parcel, header);
                    break;
                case 15:
                    searchParams = SafeParcelReader.createBundle(parcel, header);
                    break;
                case 16:
                    isTestDevice = SafeParcelReader.readBoolean(parcel, header);
                    break;
                case 17:
                    messenger = SafeParcelReader.createParcelable(parcel, header, Messenger.CREATOR);
                    break;
                case 18:
                    sessionFlags = SafeParcelReader.readInt(parcel, header);
                    break;
                case 19:
                    adType = SafeParcelReader.readInt(parcel, header);
                    break;
                case 20:
                    density = SafeParcelReader.readFloat(parcel, header);
                    break;
                case 21:
                    adUnitTag = SafeParcelReader.createString(parcel, header);
                    break;
                case 25:
                    timestamp = SafeParcelReader.readLong(parcel, header);
                    break;
                case 26:
                    signature = SafeParcelReader.createString(parcel, header);
                    break;
                case 27:
                    testDevices = SafeParcelReader.createStringList(parcel, header);
                    break;
                case 28:
                    queryId = SafeParcelReader.createString(parcel, header);
                    break;
                case 29:
                    mediationConfig = SafeParcelReader.createParcelable(parcel, header, com.google.android.gms.ads.d.b.a.a);
                    break;
                case 30:
                    mediationIds = SafeParcelReader.createStringList(parcel, header);
                    break;
                case 31:
                    mediationTimeout = SafeParcelReader.readLong(parcel, header);
                    break;
                case 32:
                    settings = SafeParcelReader.createParcelable(parcel, header, c.CREATOR);
                    break;
                case 33:
                    sessionId = SafeParcelReader.createString(parcel, header);
                    break;
                case 34:
                    displayScale = SafeParcelReader.readFloat(parcel, header);
                    break;
                case 35:
                    layoutFlags = SafeParcelReader.readInt(parcel, header);
                    break;
                case 36:
                    maxAdLength = SafeParcelReader.readInt(parcel, header);
                    break;
                default:
                    // Skipping uses the size stored in the entry's header, so ids 22 to 24 or any
                    // other unlisted id move past their data without being parsed.
                    SafeParcelReader.skipUnknownField(parcel, header);
                    break;
            }
        }
        // The loop stops once the position reaches or passes the end, and landing exactly on it
        // means every entry stayed within its bounds. Overshooting, for example when an entry's
        // declared size runs past the object's end, throws ParseException instead of returning a
        // partly read object.
        if (parcel.dataPosition() == parcelableSize) {
            return new a(versionCode, extras, adRequestConfig, adRequestInfo, requestId, applicationInfo, packageInfo, packageName, appName, appSignature, webViewInfo, extrasBundle, requestFlags, keywords, searchParams, isTestDevice, messenger, sessionFlags, adType, density, adUnitTag, timestamp, signature, testDevices, queryId, mediationConfig, mediationIds, mediationTimeout, settings, sessionId, displayScale, layoutFlags, maxAdLength);
        }
        throw new SafeParcelReader.ParseException("Overread allowed size end=" + parcelableSize, parcel);
    }

    /**
     * Allocates an empty array for Parcelable array reading; a negative size makes Java throw
     * NegativeArraySizeException.
     */
    public a[] a(int size) {
        return new a[size];
    }

    /**
     * The untyped Parcelable.Creator methods forward to the typed overloads, so all parsing
     * happens in a(Parcel).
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
