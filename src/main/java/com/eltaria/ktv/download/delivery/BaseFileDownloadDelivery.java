/*
 * Contract for keeping download state listeners grouped by a string key, with lookup and removal
 * either by key or by listener instance.
 */
package com.eltaria.ktv.download.delivery;

import com.eltaria.ktv.download.impl.FileDownloadStateListener;

import java.util.ArrayList;

public interface BaseFileDownloadDelivery {
    void addFileDownloadListener(String str,FileDownloadStateListener fileDownloadStateListener);
    void removeFileDownloadListener(FileDownloadStateListener fileDownloadStateListener);
    FileDownloadStateListener getFileDownloadListener(String str);
    ArrayList<FileDownloadStateListener> getFileDownloadListeners(String str);
    void removeFileDownloadListener(String str);
}
