/*
 * Saves an image that Picasso has loaded as a JPEG file in a "MarketApp" folder on external
 * storage, then reports the file, or an error message, to an OnDownLoadImageListener. The file
 * name comes from the last path segment of the URL given to the constructor. An existing file with
 * that name is reported as success without being written again. Picasso keeps targets weakly, so a
 * caller needs a strong reference to an instance until the load finishes.
 */
package com.solsarex.saas.util;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Environment;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 扩展PicassoTarget> 实现图片的下载
 */

public class PicassoDownLoadTarget implements Target {

    private String imageUrl;

    public OnDownLoadImageListener onDownLoadImageListener;

    public PicassoDownLoadTarget(String url, OnDownLoadImageListener listener) {
        this.imageUrl = url;
        onDownLoadImageListener = listener;
    }


    @Override
    public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            File sdCardDir = Environment.getExternalStorageDirectory();
            // The substring keeps the leading slash, so a URL ending in "/img/logo.png" gives
            // "/logo.png", and the file becomes MarketApp/logo.png.jpg.
            String fileName = imageUrl.substring(imageUrl.lastIndexOf("/"));
            File imageFile = new File(sdCardDir + File.separator + "MarketApp", fileName + ".jpg");
            FileOutputStream output = null;
            try {
                if (!imageFile.exists()) {//如果文件不存在才去保存文件
                    imageFile.getParentFile().mkdirs();
                    output = new FileOutputStream(imageFile);
                    // Quality 100 is the highest JPEG setting.
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, output);
                    if (onDownLoadImageListener != null) {
                        onDownLoadImageListener.OnSuccess(imageFile);
                    }
                } else {
                    if (onDownLoadImageListener != null) {
                        onDownLoadImageListener.OnSuccess(imageFile);
                    }

                    return;
                }
            } catch (IOException e) {
                if (onDownLoadImageListener != null) {
                    onDownLoadImageListener.OnError("二维码保存失败");
                }
                e.printStackTrace();
            } finally {
                try {
                    if (null != output) {
                        output.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        } else {
            if (null != onDownLoadImageListener) {
                onDownLoadImageListener.OnError("请检查SD卡是否可用");
            }
        }
    }

    @Override
    public void onBitmapFailed(Drawable errorDrawable) {

    }

    @Override
    public void onPrepareLoad(Drawable placeHolderDrawable) {

    }

    /**
     * Receives the saved or already present file on success, or a fixed message when writing fails
     * or external storage is not mounted.
     */
    public interface OnDownLoadImageListener {

        void OnSuccess(File file);

        void OnError(String message);
    }
}
