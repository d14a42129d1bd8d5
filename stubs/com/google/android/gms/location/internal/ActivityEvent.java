/*
 * Stand-in for a part of the Google ads service, which is not part of this build: only the members
 * the files under src/main/java/com/google call, doing the plainest real work.
 */
package com.google.android.gms.location.internal;

import android.os.Parcel;
import android.os.Parcelable;

/** One activity transition: its type and when it happened. */
public class ActivityEvent implements Parcelable {
    public final int type;
    public final long elapsedRealtimeNanos;

    public ActivityEvent(int type, long elapsedRealtimeNanos) {
        this.type = type;
        this.elapsedRealtimeNanos = elapsedRealtimeNanos;
    }

    public static final Creator<ActivityEvent> CREATOR = new Creator<ActivityEvent>() {
        @Override
        public ActivityEvent createFromParcel(Parcel in) {
            return new ActivityEvent(in.readInt(), in.readLong());
        }

        @Override
        public ActivityEvent[] newArray(int size) {
            return new ActivityEvent[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeInt(type);
        out.writeLong(elapsedRealtimeNanos);
    }
}
