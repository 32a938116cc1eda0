/*
 * The two results a download can report to its listener.
 */
package com.belsanex.cn.ganga.download;

/**
 * 下载任务的结果
 */
public enum DownloadTask {
	Finished, Failed
}
