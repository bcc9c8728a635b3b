// Stand-in for Google Maps' BitmapDescriptor (play-services-maps, whose renderer can't run here): holds the
// bitmap of a marker icon; getBitmap() exists only in this stand-in, so a test can look at the icon.
package com.google.android.gms.maps.model;

import android.graphics.Bitmap;

public final class BitmapDescriptor {

    private final Bitmap bitmap;

    BitmapDescriptor(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }
}
