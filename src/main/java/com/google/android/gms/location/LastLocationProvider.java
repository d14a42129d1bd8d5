/*
 * Gives the most recent location known through a given API client.
 */
package com.google.android.gms.location;

import android.location.Location;

import com.google.android.gms.common.api.GoogleApiClient;

public interface LastLocationProvider {

    Location getLastLocation(GoogleApiClient googleApiClient);

}
