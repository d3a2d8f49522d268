/*
 * Stand-in for PhotoView 2.x (com.github.chrisbanes.photoview, not served by Maven): the zoomable
 * image view. The app only uses it as an ImageView (Glide loads into it); the stand-in does not
 * zoom.
 */
package com.github.chrisbanes.photoview;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

public class PhotoView extends AppCompatImageView {
    public PhotoView(Context context) {
        super(context);
    }

    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
