/*
 * Writes and reads ActivityRecognitionResult in the safe-parcel layout, where each field is tagged
 * with a numeric id. Id 1 is the activity list, 2 and 3 are the two timestamps, 4 is the sequence,
 * 5 is extras and 1000 is the version code. Reading walks the tagged fields up to the object's
 * recorded end and builds the result from whatever was found.
 */
package com.google.android.gms.location;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

import java.util.ArrayList;

public class ActivityRecognitionResultCreator implements Parcelable.Creator {
    static void writeToParcel(ActivityRecognitionResult activityRecognitionResult, Parcel parcel, int flags) {
        // The header is opened first and finished last so its recorded length covers every field
        // written in between.
        int headerPosition = SafeParcelWriter.beginObjectHeader(parcel);
        SafeParcelWriter.writeTypedList(parcel, 1, activityRecognitionResult.probableActivities, false);
        SafeParcelWriter.writeInt(parcel, 1000, activityRecognitionResult.getVersionCode());
        SafeParcelWriter.writeLong(parcel, 2, activityRecognitionResult.timeMillis);
        SafeParcelWriter.writeLong(parcel, 3, activityRecognitionResult.elapsedRealtimeMillis);
        SafeParcelWriter.writeInt(parcel, 4, activityRecognitionResult.sequence);
        SafeParcelWriter.writeBundle(parcel, 5, activityRecognitionResult.extras, false);
        SafeParcelWriter.finishObjectHeader(parcel, headerPosition);
    }

    public ActivityRecognitionResult fromParcel(Parcel parcel) {
        // Fields missing from the parcel keep these defaults, so a result may come back with a
        // null list and null extras.
        long elapsedRealtimeMillis = 0L;
        Bundle extras = null;
        int sequence = 0;
        // Position where this object's data ends; the loop below must stop exactly there.
        int end = SafeParcelReader.validateObjectHeader(parcel);
        long timeMillis = 0L;
        ArrayList probableActivities = null;
        int versionCode = 0;
        while (parcel.dataPosition() < end) {
            int header = SafeParcelReader.readHeader(parcel);
            switch (SafeParcelReader.getFieldId(header)) {
                case 1:
                    probableActivities = SafeParcelReader.createTypedList(parcel, header, DetectedActivity.CREATOR);
                    continue;
                case 2:
                    timeMillis = SafeParcelReader.readLong(parcel, header);
                    continue;
                case 3:
                    elapsedRealtimeMillis = SafeParcelReader.readLong(parcel, header);
                    continue;
                case 4:
                    sequence = SafeParcelReader.readInt(parcel, header);
                    continue;
                case 5:
                    extras = SafeParcelReader.createBundle(parcel, header);
                    continue;
                case 1000:
                    versionCode = SafeParcelReader.readInt(parcel, header);
                    continue;
                // Unknown ids are skipped rather than rejected, so data carrying extra fields
                // still parses.
                default:
                    SafeParcelReader.skipUnknownField(parcel, header);
                    continue;
            }
        }
        // Reading past the recorded end means a field length did not fit the object, so the parse
        // fails instead of returning a partial result.
        if (parcel.dataPosition() != end) {
            throw new SafeParcelReader.ParseException("Overread allowed size end=" + end, parcel);
        }
        return new ActivityRecognitionResult(versionCode, probableActivities, timeMillis, elapsedRealtimeMillis, sequence, extras);
    }

    public ActivityRecognitionResult[] newArrayOf(int size) {
        return new ActivityRecognitionResult[size];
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
