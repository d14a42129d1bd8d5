/*
 * Converts a LocationAvailability to and from a Parcel in the SafeParcel layout. writeToParcel
 * stores each value under a numeric field id inside an object header. fromParcel walks the ids
 * until the header's end and rebuilds the object. Because the reader dispatches on ids, the order
 * of fields in the parcel does not matter, and an id it does not know is skipped. The
 * Parcelable.Creator methods only forward to fromParcel and newArrayOf.
 */
package com.google.android.gms.location;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

public class LocationAvailabilityCreator implements Parcelable.Creator {
    static void writeToParcel(LocationAvailability availability, Parcel parcel, int flags) {
        // The returned position must be passed to finishObjectHeader after the last field; that
        // closes the object whose end fromParcel later reads with validateObjectHeader.
        int headerPosition = SafeParcelWriter.beginObjectHeader(parcel);
        SafeParcelWriter.writeInt(parcel, 1, availability.numSatellites);
        // Id 1000 holds the version code. The reader finds fields by id, so writing it between ids
        // 1 and 2 changes nothing when reading.
        SafeParcelWriter.writeInt(parcel, 1000, availability.getVersionCode());
        SafeParcelWriter.writeInt(parcel, 2, availability.numChannels);
        SafeParcelWriter.writeLong(parcel, 3, availability.timestamp);
        SafeParcelWriter.writeInt(parcel, 4, availability.locationAccuracy);
        SafeParcelWriter.finishObjectHeader(parcel, headerPosition);
    }

    public LocationAvailability fromParcel(Parcel parcel) {
        int end = SafeParcelReader.validateObjectHeader(parcel);
        // These are the defaults for ids absent from the parcel. A parcel holding only id 3 yields
        // version 0, accuracy 1000, one satellite, one channel and the timestamp it read.
        int versionCode = 0, numSatellites = 1, numChannels = 1, locationAccuracy = 1000;
        long timestamp = 0;
        while (parcel.dataPosition() < end) {
            int header = SafeParcelReader.readHeader(parcel);
            switch (SafeParcelReader.getFieldId(header)) {
                case 1:
                    numSatellites = SafeParcelReader.readInt(parcel, header);
                    continue;
                case 2:
                    numChannels = SafeParcelReader.readInt(parcel, header);
                    continue;
                case 3:
                    timestamp = SafeParcelReader.readLong(parcel, header);
                    continue;
                case 4:
                    locationAccuracy = SafeParcelReader.readInt(parcel, header);
                    continue;
                case 1000:
                    versionCode = SafeParcelReader.readInt(parcel, header);
                    continue;
                default:
                    SafeParcelReader.skipUnknownField(parcel, header);
            }
        }
        // A position past end means a read ran beyond the object's declared size, so the parcel is
        // rejected instead of yielding values taken from whatever follows.
        if (parcel.dataPosition() != end) {
            throw new SafeParcelReader.ParseException("Overread allowed size end=" + end, parcel);
        }
        // The arguments follow the constructor's order, not the field id order: accuracy comes
        // second, ahead of the satellite and channel counts.
        return new LocationAvailability(versionCode, locationAccuracy, numSatellites, numChannels, timestamp);
    }

    public LocationAvailability[] newArrayOf(int size) {
        return new LocationAvailability[size];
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
