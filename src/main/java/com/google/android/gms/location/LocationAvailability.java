/*
 * Parcelable snapshot of location accuracy, satellite and channel counts, and a timestamp.
 * Availability is derived from the accuracy value alone.
 */
package com.google.android.gms.location;

import android.os.Parcel;

import com.google.android.gms.common.internal.Objects;
import com.google.android.gms.common.internal.safeparcel.SafeParcelable;

public final class LocationAvailability implements SafeParcelable {
    public static final LocationAvailabilityCreator CREATOR = new LocationAvailabilityCreator();
    int locationAccuracy;
    int numSatellites;
    int numChannels;
    long timestamp;
    private final int versionCode;

    LocationAvailability(int versionCode, int locationAccuracy, int numSatellites, int numChannels, long timestamp) {
        this.versionCode = versionCode;
        this.locationAccuracy = locationAccuracy;
        this.numSatellites = numSatellites;
        this.numChannels = numChannels;
        this.timestamp = timestamp;
    }

    public boolean isLocationAvailable() {
        // Only values strictly below 1000 count as available: an accuracy of 999 gives true, and
        // 1000 gives false.
        return this.locationAccuracy < 1000;
    }

    int getVersionCode() {
        return this.versionCode;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public boolean equals(Object obj) {
        // Uses instanceof rather than a class check, which is enough since the class is final;
        // null yields false. The version code is not compared.
        if (!(obj instanceof LocationAvailability)) {
            return false;
        }
        LocationAvailability locationAvailability = (LocationAvailability) obj;
        return this.locationAccuracy == locationAvailability.locationAccuracy && this.numSatellites == locationAvailability.numSatellites && this.numChannels == locationAvailability.numChannels && this.timestamp == locationAvailability.timestamp;
    }

    @Override
    public int hashCode() {
        // Hashes exactly the four fields that equals compares.
        return Objects.hashCode(Integer.valueOf(this.locationAccuracy), Integer.valueOf(this.numSatellites), Integer.valueOf(this.numChannels), Long.valueOf(this.timestamp));
    }

    @Override
    public String toString() {
        // Reports only the derived availability, not the raw fields.
        return "LocationAvailability[isLocationAvailable: " + isLocationAvailable() + "]";
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        LocationAvailabilityCreator.writeToParcel(this, out, flags);
    }
}
