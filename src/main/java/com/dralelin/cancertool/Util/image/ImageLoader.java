/*
 * Builds one Glide image request through chained setters and starts it in into(). getInstance()
 * returns a fresh object, so settings never carry over between requests. with, load, placeholderId
 * and errorId only store values; into() reads them once to build RequestOptions and hands the
 * model to Glide.
 */
package com.dralelin.cancertool.Util.image;

import android.app.Activity;
import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.RequestOptions;

import android.graphics.drawable.Drawable;

/**
 * 图片加载（Glide）：ImageLoader.getInstance().load(url).placeholderId(id).errorId(id).into(imageView)。
 * Each getInstance() call starts a new request.
 */
public class ImageLoader {

    private Context context;
    private Object model;
    private int placeholderId;
    private int errorId;

    private ImageLoader() {
    }

    public static ImageLoader getInstance() {
        return new ImageLoader();
    }

    public ImageLoader with(Context context) {
        this.context = context;
        return this;
    }

    /**
     * url、文件路径、Uri、File或资源id
     */
    public ImageLoader load(Object model) {
        this.model = model;
        return this;
    }

    public ImageLoader placeholderId(int placeholderId) {
        this.placeholderId = placeholderId;
        return this;
    }

    public ImageLoader errorId(int errorId) {
        this.errorId = errorId;
        return this;
    }

    public void into(ImageView imageView) {
        if (imageView == null) {
            return;
        }
        // When with() was never called, the ImageView's own context is used, so with() is
        // optional.
        Context ctx = context != null ? context : imageView.getContext();
        // Returns quietly instead of starting a Glide load for an Activity that is already
        // destroyed.
        if (ctx instanceof Activity && ((Activity) ctx).isDestroyed()) {
            return;
        }
        RequestOptions options = new RequestOptions();
        // 0 means no resource id was set, so no placeholder is applied.
        if (placeholderId != 0) {
            options = options.placeholder(placeholderId);
        }
        if (errorId != 0) {
            // The error drawable also serves as Glide's fallback, which is shown when the model is
            // null, so load(null) displays errorId.
            options = options.error(errorId).fallback(errorId);
        }
        RequestBuilder<Drawable> request = Glide.with(ctx).load(model).apply(options);
        request.into(imageView);
    }
}
