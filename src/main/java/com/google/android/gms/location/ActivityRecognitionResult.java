/*
 * Parcelable result of one activity-recognition pass: a list of detected activities, wall-clock
 * and elapsed-realtime timestamps, a sequence number and an optional extras bundle. Parceling is
 * delegated to ActivityRecognitionResultCreator, which reads the package-private fields directly.
 * Equality covers every field except the version code and compares extras key by key through
 * bundlesEqual.
 */
package com.google.android.gms.location;

import android.os.Bundle;
import android.os.Parcel;

import com.google.android.gms.common.internal.Objects;
import com.google.android.gms.common.internal.safeparcel.SafeParcelable;

import java.util.List;
import java.util.Set;

public class ActivityRecognitionResult implements SafeParcelable {
    public static final ActivityRecognitionResultCreator CREATOR = new ActivityRecognitionResultCreator();
    private final int versionCode;
    int sequence;
    long timeMillis;
    long elapsedRealtimeMillis;
    List<DetectedActivity> probableActivities;
    Bundle extras;

    /**
     * Stores the list and bundle references as given, without copying or validating them.
     */
    public ActivityRecognitionResult(int versionCode, List<DetectedActivity> probableActivities, long timeMillis, long elapsedRealtimeMillis, int sequence, Bundle extras) {
        this.versionCode = versionCode;
        this.probableActivities = probableActivities;
        this.timeMillis = timeMillis;
        this.elapsedRealtimeMillis = elapsedRealtimeMillis;
        this.sequence = sequence;
        this.extras = extras;
    }

    /**
     * Two nulls are equal, one null is not, sizes must match, and each key must exist in both
     * bundles with equal values. Nested bundles are compared recursively. For example, {a=1} and
     * {a=1, b=null} differ on size alone.
     */
    private static boolean bundlesEqual(Bundle bundle, Bundle other) {
        if (bundle == null && other == null) {
            return true;
        }
        if (bundle == null && other != null) {
            return false;
        }
        if (bundle != null && other == null) {
            return false;
        }
        if (bundle.size() != other.size()) {
            return false;
        }
        Set<String> keySet = bundle.keySet();
        for (String key : keySet) {
            if (!other.containsKey(key)) {
                return false;
            }
            Object value = bundle.get(key);
            Object otherValue = other.get(key);
            // A null value matches only a null value; containsKey above has already told a stored
            // null apart from a missing key.
            if (value == null) {
                if (otherValue != null) {
                    return false;
                }
            } else if (value instanceof Bundle) {
                if (!bundlesEqual(bundle.getBundle(key), other.getBundle(key))) {
                    return false;
                }
            } else if (!value.equals(otherValue)) {
                return false;
            }
        }
        return true;
    }

    public int getVersionCode() {
        return this.versionCode;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        // Requires the exact same runtime class, so a subclass instance is never equal to a base
        // instance.
        if (other == null || super.getClass() != other.getClass()) {
            return false;
        }
        ActivityRecognitionResult activityRecognitionResult = (ActivityRecognitionResult) other;
        return this.timeMillis == activityRecognitionResult.timeMillis && this.elapsedRealtimeMillis == activityRecognitionResult.elapsedRealtimeMillis && this.sequence == activityRecognitionResult.sequence && Objects.equal(this.probableActivities, activityRecognitionResult.probableActivities) && bundlesEqual(this.extras, activityRecognitionResult.extras);
    }

    @Override
    public int hashCode() {
        // Hashes the same fields equals compares, leaving out the version code.
        return Objects.hashCode(Long.valueOf(this.timeMillis), Long.valueOf(this.elapsedRealtimeMillis), Integer.valueOf(this.sequence), this.probableActivities, this.extras);
    }

    @Override
    public String toString() {
        // Leaves out the sequence and extras.
        return "ActivityRecognitionResult [probableActivities=" + this.probableActivities + ", timeMillis=" + this.timeMillis + ", elapsedRealtimeMillis=" + this.elapsedRealtimeMillis + "]";
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        ActivityRecognitionResultCreator.writeToParcel(this, out, flags);
    }
}
