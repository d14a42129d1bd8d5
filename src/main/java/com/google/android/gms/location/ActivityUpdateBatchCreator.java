/*
 * Writes and reads ActivityUpdateBatch in the safe-parcel format: an object header that carries a
 * length, then tagged fields, with the event list as field 1, the sequence number as field 2 and
 * the version code as field 1000. Reading accepts the fields in any order and skips ids it does
 * not know.
 */
package com.google.android.gms.location;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;
import com.google.android.gms.location.internal.ActivityEvent;

import java.util.List;

public class ActivityUpdateBatchCreator implements Parcelable.Creator<ActivityUpdateBatch> {
    static void writeToParcel(ActivityUpdateBatch batch, Parcel parcel, int flags) {
        // Marks where the header goes; finishObjectHeader fills in the length written since.
        int headerPosition = SafeParcelWriter.beginObjectHeader(parcel);
        SafeParcelWriter.writeTypedList(parcel, 1, batch.getActivities(), false);
        SafeParcelWriter.writeInt(parcel, 1000, batch.getVersionCode());
        SafeParcelWriter.writeInt(parcel, 2, batch.getSequenceNumber());
        SafeParcelWriter.finishObjectHeader(parcel, headerPosition);
    }

    @Override
    public ActivityUpdateBatch createFromParcel(Parcel parcel) {
        int end = SafeParcelReader.validateObjectHeader(parcel);
        // Fields missing from the parcel keep these defaults: 0, 0 and a null list.
        int versionCode = 0, sequenceNumber = 0;
        List<ActivityEvent> activities = null;
        while (parcel.dataPosition() < end) {
            int header = SafeParcelReader.readHeader(parcel);
            switch (SafeParcelReader.getFieldId(header)) {
                case 1:
                    activities = SafeParcelReader.createTypedList(parcel, header, ActivityEvent.CREATOR);
                    continue;
                case 2:
                    sequenceNumber = SafeParcelReader.readInt(parcel, header);
                    continue;
                case 1000:
                    versionCode = SafeParcelReader.readInt(parcel, header);
                    continue;
                default:
                    // An unknown field is skipped by its header's length, so extra fields do not
                    // stop parsing.
                    SafeParcelReader.skipUnknownField(parcel, header);
            }
        }
        // Fails when the last field read ran past the end given by the header.
        if (parcel.dataPosition() != end) {
            throw new SafeParcelReader.ParseException("Overread allowed size end=" + end, parcel);
        }
        return new ActivityUpdateBatch(versionCode, activities, sequenceNumber);
    }

    @Override
    public ActivityUpdateBatch[] newArray(int size) {
        return new ActivityUpdateBatch[size];
    }
}
