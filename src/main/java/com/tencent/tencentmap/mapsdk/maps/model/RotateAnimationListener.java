package com.tencent.tencentmap.mapsdk.maps.model;

import android.animation.ValueAnimator;

final class RotateAnimationListener implements ValueAnimator.AnimatorUpdateListener {
    final RotateAnimationController controller;

    RotateAnimationListener(RotateAnimationController rotateAnimationController) {
        controller = rotateAnimationController;
    }

    public final void onAnimationUpdate(ValueAnimator animator) {
        // Parsing the text form accepts any boxed number the animator yields; a non-numeric value
        // throws NumberFormatException.
        double roatation = Double.parseDouble(String.valueOf(animator.getAnimatedValue()));
        // Frames are skipped while no model is set.
        if (controller.mAnimatorModel != null) {
            controller.mAnimatorModel.setRotation((float) roatation);
        }
    }
}
