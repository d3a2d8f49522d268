/*
 * Callback contract for a download's progress, completion and failure, each with a state code and
 * a DownloadInfo snapshot.
 */
package com.dralelin.download_library.controller;

import com.dralelin.download_library.bean.DownloadInfo;

/**
 * 下载回调；type为DralelinDownloadBussiness中的状态常量
 */
public interface IDownloadListener {

    void onLoading(int type, DownloadInfo downloadInfo);

    void onSuccess(int type, DownloadInfo downloadInfo);

    void onFailure(int type, DownloadInfo downloadInfo);
}
