/*
 * Runs a DownloadTaskUnit and passes its result to that unit's listener.
 */
package com.belsanex.cn.ganga.download;

public class DownloaderTaskLayer {

	// async为true时在工作线程执行，完成后通知监听者
	public void addTask(final DownloadTaskUnit unit, boolean async) {
		Runnable task = new Runnable() {
			@Override
			public void run() {
				// The listener runs on the thread that ran the task: a new thread for each task
				// when async is true, the caller's thread when it is false.
				unit.listener.onDownloadTaskStatusChanged(unit.download());
			}
		};
		if (async) {
			new Thread(task).start();
		} else {
			task.run();
		}
	}
}
