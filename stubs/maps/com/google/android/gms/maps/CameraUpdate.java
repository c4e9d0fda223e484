// Stand-in for the Google Maps Android API (Google Play services cannot run here), written from the project's calls.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;

/** What a camera move sets; a null/NaN part leaves that part of the camera as it is. */
public final class CameraUpdate {
    final LatLng target;
    final float zoom;
    final float tilt;

    CameraUpdate(LatLng target, float zoom, float tilt) {
        this.target = target;
        this.zoom = zoom;
        this.tilt = tilt;
    }
}
