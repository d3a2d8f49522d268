/*
 * Downloads a file from a URL to a local path through one shared instance. It reports progress,
 * success and failure to the caller's IDownloadListener with status codes 52, 53 and 54, each with
 * a DownloadInfo that carries the caller's tmp_Id, URL and path. The holder class creates the
 * instance lazily. Its constructor starts a named HandlerThread and keeps it in a static field.
 */
package com.dralelin.download_library.bussiness;

import android.os.HandlerThread;

import com.dralelin.download_library.bean.DownloadInfo;
import com.dralelin.download_library.controller.IDownloadListener;

import java.io.File;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;

/**
 * 单例的业务处理类
 */
public class DralelinDownloadBussiness {
    /**
     * 文件开始下载
     */
    public static final int APP_START_DOWNLOADING = 51;
    /**
     * 文件正在下载中
     */
    public static final int APP_DOWNING = 52;
    /**
     * 文件下载完成了
     */
    public static final int APP_DOWNLOADED = 53;
    /**
     * 文件下载出错
     */
    public static final int APP_DOWNLOADED_ERROR = 54;
    /**
     * 文件下载取消了
     */
    public static final int APP_DOWNLOADED_CANCEL = 55;

    private static HandlerThread responshHandlerThread;

    /**
     * 获取单例对象
     */
    public static DralelinDownloadBussiness getInstance() {
        // The holder class is loaded only on the first call, so the instance and its thread are
        // created then. JVM class initialization makes this creation thread-safe.
        return SingleInstaneceHolder.INSTANCE;
    }

    private DralelinDownloadBussiness() {
        responshHandlerThread = new HandlerThread("response_handler_thread");
        responshHandlerThread.start();
    }


    /**
     * 下载文件
     */
    public void downLoadApp(final IDownloadListener callback, final String downloadUrl, final String filePath
            , boolean isResume, final int tmp_Id, boolean isOverrideFlies) {

        File appFile = new File(filePath);
        if (appFile.exists()) {
            // An existing file is kept only when isOverrideFlies is true. Otherwise it is deleted
            // before the download starts.
            if (!isOverrideFlies) {  //为false时删除已有文件
                appFile.delete();
            }
        }

        // Creates any missing parent directories so the download can write to filePath.
        appFile.getParentFile().mkdirs();
        FinalHttp fp = new FinalHttp();


        fp.download(downloadUrl, filePath, isResume, new AjaxCallBack<File>() {

            @Override
            public void onLoading(long count, long current) {
                // The percentage is current divided by count, times 100, cut to an int. For
                // example, 250 of 1000 bytes gives 25. The double cast stops long division from
                // rounding every partial value to 0.
                callback.onLoading(APP_DOWNING, new DownloadInfo(tmp_Id, downloadUrl, filePath, APP_DOWNING, (int) (((double) current / count) * 100), current, count));
            }

            @Override
            public void onSuccess(File t) {
                //下载成功了，回调
                callback.onSuccess(APP_DOWNLOADED, new DownloadInfo(tmp_Id, downloadUrl, filePath, APP_DOWNLOADED, t));

            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                //下载失败了，回调
                callback.onFailure(APP_DOWNLOADED_ERROR, new DownloadInfo(tmp_Id, downloadUrl, filePath, APP_DOWNLOADED_ERROR));
            }

        });

    }


    /**
     * 内部类实现单例模式
     * 延迟加载，减少内存开销
     */
    private static class SingleInstaneceHolder {
        private static final DralelinDownloadBussiness INSTANCE = new DralelinDownloadBussiness();
    }


}
