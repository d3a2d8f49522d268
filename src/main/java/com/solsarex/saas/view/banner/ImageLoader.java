package com.solsarex.saas.view.banner;

import android.content.Context;
import android.widget.ImageView;

/** Loads one banner image (path is whatever was given to Banner.setImages) into its ImageView. */
public abstract class ImageLoader {

    public abstract void displayImage(Context context, Object path, ImageView imageView);

    public ImageView createImageView(Context context) {
        ImageView imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        return imageView;
    }
}
