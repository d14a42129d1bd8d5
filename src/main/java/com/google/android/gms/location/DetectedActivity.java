/*
 * One detected activity: a type code with a confidence, parcelable through
 * DetectedActivityCreator. The raw type is stored as received, while getType, toString and the
 * confidence ordering see it through normalizeType.
 */
package com.google.android.gms.location;

import android.os.Parcel;

import com.google.android.gms.common.internal.Objects;
import com.google.android.gms.common.internal.safeparcel.SafeParcelable;

import java.util.Comparator;

public class DetectedActivity implements SafeParcelable {
    public static final Comparator<DetectedActivity> CONFIDENCE_ORDER;
    public static final DetectedActivityCreator CREATOR;
    public static final int[] SUPPORTED_TYPES;
    /**
     * Package-private so the creator can write it directly; it may hold raw values that getType
     * reports as 4.
     */
    int type;
    int confidence;
    private final int versionCode;

    static {
        // Highest confidence first, ties broken by ascending type.
        CONFIDENCE_ORDER = new Comparator<DetectedActivity>() {
            @Override
            public int compare(DetectedActivity detectedActivity, DetectedActivity other) {
                // Arguments are reversed in this compare so higher confidence sorts first. For
                // example, confidences 80 and 60 put 80 first, and two at 50 with types 7 and 2
                // put type 2 first.
                int compareTo = Integer.valueOf(other.getConfidence()).compareTo(Integer.valueOf(detectedActivity.getConfidence()));
                return compareTo != 0 ? compareTo : Integer.valueOf(detectedActivity.getType()).compareTo(Integer.valueOf(other.getType()));
            }
        };
        SUPPORTED_TYPES = new int[]{0, 1, 2, 4, 5, 6, 7, 8, 10, 11, 12, 13, 14};
        CREATOR = new DetectedActivityCreator();
    }

    public DetectedActivity(int versionCode, int type, int confidence) {
        this.versionCode = versionCode;
        this.type = type;
        this.confidence = confidence;
    }

    /**
     * Codes with no case here, including 6 and anything above 8, come back as their decimal
     * string; typeName(6) is "6".
     */
    public static String typeName(int type) {
        switch (type) {
            case 0:
                return "IN_VEHICLE";
            case 1:
                return "ON_BICYCLE";
            case 2:
                return "ON_FOOT";
            case 3:
                return "STILL";
            case 4:
                return "UNKNOWN";
            case 5:
                return "TILTING";
            case 7:
                return "WALKING";
            case 8:
                return "RUNNING";
            default:
                return Integer.toString(type);
        }
    }

    // Types above 15 are reported as UNKNOWN (4).
    private int normalizeType(int rawType) {
        // For example, a raw type of 20 reads as 4, while 15 itself passes through unchanged.
        return rawType > 15 ? 4 : rawType;
    }

    public int getConfidence() {
        return this.confidence;
    }

    public int getType() {
        return normalizeType(this.type);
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
        if (other == null || getClass() != other.getClass()) {
            return false;
        }
        DetectedActivity detectedActivity = (DetectedActivity) other;
        // Compares the raw stored type, not the normalized one, so raw types 16 and 20 differ here
        // even though getType reads both as 4.
        return this.type == detectedActivity.type && this.confidence == detectedActivity.confidence;
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(Integer.valueOf(this.type), Integer.valueOf(this.confidence));
    }

    @Override
    public String toString() {
        // Shows the normalized type's name, so a raw type of 20 prints as UNKNOWN.
        return "DetectedActivity [type=" + typeName(getType()) + ", confidence=" + this.confidence + "]";
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        DetectedActivityCreator.writeToParcel(this, out, flags);
    }
}
