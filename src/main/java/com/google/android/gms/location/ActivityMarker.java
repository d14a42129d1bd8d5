/*
 * Empty marker interface; it declares no methods for implementers to provide.
 */
package com.google.android.gms.location;

public interface ActivityMarker {
}
