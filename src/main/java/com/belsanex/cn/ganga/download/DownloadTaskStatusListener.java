/*
 * Called by DownloaderTaskLayer with the result of one download.
 */
package com.belsanex.cn.ganga.download;

public interface DownloadTaskStatusListener {
	void onDownloadTaskStatusChanged(DownloadTask downloadTask);
}
