/*
 * Applies each frame of a value animation to a marker as its rotation, so a running animator turns
 * the marker frame by frame.
 */
package com.tencent.tencentmap.mapsdk.maps.model;

import android.animation.ValueAnimator;

final class RotateAnimationListener implements ValueAnimator.AnimatorUpdateListener {
    final Marker marker;

    RotateAnimationListener(Marker marker) {
        this.marker = marker;
    }

    public final void onAnimationUpdate(ValueAnimator animator) {
        // Parsing the string form accepts Float, Integer or Double animated values alike; a
        // non-numeric value throws NumberFormatException.
        double roatation = Double.parseDouble(String.valueOf(animator.getAnimatedValue()));
        // Frames are skipped while no marker is set.
        if (marker != null) {
            marker.setRotation((float) roatation);
        }
    }
}
