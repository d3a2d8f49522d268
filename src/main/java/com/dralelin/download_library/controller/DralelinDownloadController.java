/*
 * Starts downloads through the DralelinDownloadBussiness singleton and relays its three callbacks
 * to one listener fixed at construction. Each callback reaches the listener on the main thread: it
 * runs at once when already there and is posted to a main-looper Handler otherwise. The context is
 * only stored and returned by getContext().
 */
package com.dralelin.download_library.controller;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.dralelin.download_library.bean.DownloadInfo;
import com.dralelin.download_library.bussiness.DralelinDownloadBussiness;

/**
 * 下载控制器：把下载交给DralelinDownloadBussiness，回调在主线程送给调用方的监听。
 */
public class DralelinDownloadController {

    private final Context context;
    private final IDownloadListener listener;
    /**
     * Bound to the main looper whichever thread creates the controller.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public DralelinDownloadController(Context context, IDownloadListener listener) {
        this.context = context;
        this.listener = listener;
    }

    /**
     * 下载文件
     *
     * @param tmpId           调用方给的下载编号，原样带回DownloadInfo
     * @param downloadUrl     下载地址
     * @param filePath        保存路径
     * @param isResume        是否断点续传
     * @param isOverrideFiles 为false时先删除已有文件
     */
    public void downLoadApp(int tmpId, String downloadUrl, String filePath, boolean isResume, boolean isOverrideFiles) {
        // A new relaying listener is made for each download; tmpId goes to the business layer,
        // which returns it inside DownloadInfo.
        DralelinDownloadBussiness.getInstance().downLoadApp(new IDownloadListener() {
            @Override
            public void onLoading(final int type, final DownloadInfo downloadInfo) {
                // type and downloadInfo are final so the Runnable can capture them, since it may
                // run later on the main thread.
                post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onLoading(type, downloadInfo);
                    }
                });
            }

            @Override
            public void onSuccess(final int type, final DownloadInfo downloadInfo) {
                post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onSuccess(type, downloadInfo);
                    }
                });
            }

            @Override
            public void onFailure(final int type, final DownloadInfo downloadInfo) {
                post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onFailure(type, downloadInfo);
                    }
                });
            }
        }, downloadUrl, filePath, isResume, tmpId, isOverrideFiles);
    }

    /**
     * A null listener drops every callback, so the controller works without one. On the main
     * thread the callback runs synchronously; from any other thread it is queued on mainHandler.
     */
    private void post(Runnable runnable) {
        if (listener == null) {
            return;
        }
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            mainHandler.post(runnable);
        }
    }

    public Context getContext() {
        return context;
    }
}
