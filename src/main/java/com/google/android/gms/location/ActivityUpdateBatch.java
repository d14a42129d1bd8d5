/*
 * Parcelable batch of activity events with a sequence number. Parceling goes through
 * ActivityUpdateBatchCreator, and the package-private constructor limits creation to this package.
 */
package com.google.android.gms.location;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelable;
import com.google.android.gms.location.internal.ActivityEvent;

import java.util.List;

public class ActivityUpdateBatch implements SafeParcelable {
    public static final Parcelable.Creator<ActivityUpdateBatch> CREATOR;
    private final int versionCode;
    private final List<ActivityEvent> activities;
    private final int sequenceNumber;

    static {
        CREATOR = new ActivityUpdateBatchCreator();
    }

    /**
     * Keeps the arguments as given; nothing is validated or copied.
     */
    ActivityUpdateBatch(int versionCode, List<ActivityEvent> activities, int sequenceNumber) {
        this.versionCode = versionCode;
        this.activities = activities;
        this.sequenceNumber = sequenceNumber;
    }

    public int getVersionCode() {
        return this.versionCode;
    }

    /**
     * Returns the stored list itself, so changes a caller makes are seen by this batch.
     */
    public List<ActivityEvent> getActivities() {
        return this.activities;
    }

    public int getSequenceNumber() {
        return this.sequenceNumber;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        ActivityUpdateBatchCreator.writeToParcel(this, out, flags);
    }
}
