/*
 * Defines what a protocol-specific downloader must offer: start a file by its list index, cancel,
 * report the current file and react to a lost connection.
 */
package com.lge.email.data;

public interface DownloadModule {
    void startDownload(int index);
    void cancelDownload();
    DownloadFile getCrtDownloadFile();
    void notifyDisconnected();
}
