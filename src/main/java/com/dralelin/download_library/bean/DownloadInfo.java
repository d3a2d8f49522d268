/*
 * Snapshot of one download handed to IDownloadListener; it is set only through its constructors,
 * and which fields hold data depends on the constructor used.
 */
package com.dralelin.download_library.bean;

import java.io.File;
import java.io.Serializable;

/**
 * 一次下载的状态：编号、地址、保存路径、状态，以及进度或下载完成的文件。
 */
public class DownloadInfo implements Serializable {

    private int id;
    private String url;
    private String filePath;
    /**
     * State code from the downloader; it is not interpreted here.
     */
    private int state;
    /**
     * 进度百分比0-100
     */
    private int progress;
    /**
     * Amounts received and expected; both stay 0 unless the progress constructor is used.
     */
    private long current;
    private long total;
    private File file;

    /**
     * Basic form: progress, current and total stay 0, and file stays null.
     */
    public DownloadInfo(int id, String url, String filePath, int state) {
        this.id = id;
        this.url = url;
        this.filePath = filePath;
        this.state = state;
    }

    public DownloadInfo(int id, String url, String filePath, int state, int progress, long current, long total) {
        this(id, url, filePath, state);
        this.progress = progress;
        this.current = current;
        this.total = total;
    }

    /**
     * Completion form: progress is forced to 100 while current and total stay 0, so completion
     * shows in progress rather than in current/total.
     */
    public DownloadInfo(int id, String url, String filePath, int state, File file) {
        this(id, url, filePath, state);
        this.file = file;
        this.progress = 100;
    }

    public int getId() {
        return id;
    }

    public String getUrl() {
        return url;
    }

    public String getFilePath() {
        return filePath;
    }

    public int getState() {
        return state;
    }

    public int getProgress() {
        return progress;
    }

    public long getCurrent() {
        return current;
    }

    public long getTotal() {
        return total;
    }

    public File getFile() {
        return file;
    }
}
