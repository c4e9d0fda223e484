// Stand-in for the Google Maps Android API (Google Play services cannot run here), written from the project's calls.
package com.google.android.gms.maps;

import android.graphics.Point;

import com.google.android.gms.maps.model.LatLng;

/** A plain linear projection around the camera target (256 px per 360 degrees at zoom 0). */
public final class Projection {
    private final LatLng target;
    private final double pixelsPerDegree;
    private final int width;
    private final int height;

    Projection(LatLng target, float zoom, int width, int height) {
        this.target = target;
        this.pixelsPerDegree = 256 * Math.pow(2, zoom) / 360;
        this.width = width;
        this.height = height;
    }

    public Point toScreenLocation(LatLng location) {
        int x = (int) Math.round(width / 2.0 + (location.longitude - target.longitude) * pixelsPerDegree);
        int y = (int) Math.round(height / 2.0 - (location.latitude - target.latitude) * pixelsPerDegree);
        return new Point(x, y);
    }
}
