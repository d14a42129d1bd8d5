/*
 * Writes and reads DetectedActivity in the safe-parcel layout, tagging type as field 1, confidence
 * as 2 and the version code as 1000.
 */
package com.google.android.gms.location;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

public class DetectedActivityCreator implements Parcelable.Creator {
    static void writeToParcel(DetectedActivity detectedActivity, Parcel parcel, int flags) {
        int headerPosition = SafeParcelWriter.beginObjectHeader(parcel);
        // Writes the raw type field rather than getType, so an out-of-range type survives the
        // round trip unchanged.
        SafeParcelWriter.writeInt(parcel, 1, detectedActivity.type);
        SafeParcelWriter.writeInt(parcel, 1000, detectedActivity.getVersionCode());
        SafeParcelWriter.writeInt(parcel, 2, detectedActivity.confidence);
        SafeParcelWriter.finishObjectHeader(parcel, headerPosition);
    }

    public DetectedActivity fromParcel(Parcel parcel) {
        // Fields absent from the parcel stay 0.
        int confidence = 0;
        int end = SafeParcelReader.validateObjectHeader(parcel);
        int type = 0;
        int versionCode = 0;
        // Reads tagged fields until the object's recorded end and skips unknown ids. It fails with
        // ParseException if a read runs past that end.
        while (parcel.dataPosition() < end) {
            int header = SafeParcelReader.readHeader(parcel);
            switch (SafeParcelReader.getFieldId(header)) {
                case 1:
                    type = SafeParcelReader.readInt(parcel, header);
                    continue;
                case 2:
                    confidence = SafeParcelReader.readInt(parcel, header);
                    continue;
                case 1000:
                    versionCode = SafeParcelReader.readInt(parcel, header);
                    continue;
                default:
                    SafeParcelReader.skipUnknownField(parcel, header);
                    continue;
            }
        }
        if (parcel.dataPosition() != end) {
            throw new SafeParcelReader.ParseException("Overread allowed size end=" + end, parcel);
        }
        return new DetectedActivity(versionCode, type, confidence);
    }

    /**
     * Returns an array of nulls of the given size; newArray delegates here.
     */
    public DetectedActivity[] newArrayOf(int size) {
        return new DetectedActivity[size];
    }

    @Override
    public Object createFromParcel(Parcel parcel) {
        return fromParcel(parcel);
    }

    @Override
    public Object[] newArray(int size) {
        return newArrayOf(size);
    }
}
