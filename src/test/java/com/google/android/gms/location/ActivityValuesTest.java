/*
 * Writes each location value type to a Parcel, reads it back with its CREATOR, and checks
 * equality. The batch type is instead checked through its getters for the sequence number and the
 * event timestamp.
 */
package com.google.android.gms.location;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.location.internal.ActivityEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class ActivityValuesTest {
    @SuppressWarnings("unchecked")
    private static <T> T roundTrip(Parcelable value, Parcelable.Creator<?> creator) {
        Parcel parcel = Parcel.obtain();
        value.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        return (T) creator.createFromParcel(parcel);
    }

    @Test
    public void resultsActivitiesAvailabilityAndBatchesRoundTrip() {
        DetectedActivity walking = new DetectedActivity(1, DetectedActivity.SUPPORTED_TYPES[0], 80);
        DetectedActivity back = roundTrip(walking, DetectedActivity.CREATOR);
        assertEquals(walking, back);
        // Changing only the third argument, from 80 to 20, must make the objects unequal, so
        // equals has to compare that value.
        assertNotEquals(walking, new DetectedActivity(1, DetectedActivity.SUPPORTED_TYPES[0], 20));

        // The result holds the walking activity in a list, so its equality also depends on the
        // nested value surviving the round trip.
        ActivityRecognitionResult result = new ActivityRecognitionResult(2, Arrays.asList(walking), 1000L, 500L, 3, null);
        ActivityRecognitionResult resultBack = roundTrip(result, ActivityRecognitionResult.CREATOR);
        assertEquals(result, resultBack);

        LocationAvailability available = new LocationAvailability(1, 10, 4, 2, 777L);
        LocationAvailability availableBack = roundTrip(available, LocationAvailability.CREATOR);
        assertEquals(available, availableBack);

        ActivityUpdateBatch batch = new ActivityUpdateBatch(1, Arrays.asList(new ActivityEvent(3, 99L)), 5);
        ActivityUpdateBatch batchBack = roundTrip(batch, ActivityUpdateBatch.CREATOR);
        // The batch is compared through getSequenceNumber and the first event's
        // elapsedRealtimeNanos rather than with equals.
        assertEquals(5, batchBack.getSequenceNumber());
        assertEquals(99L, batchBack.getActivities().get(0).elapsedRealtimeNanos);
    }
}
