/*
 * Wraps the host's adapter factory in a dynamic proxy and runs an update check in two stages.
 * createAdapterFactory builds the proxy and starts UpdateTask, which sets stage 1 and queues an
 * encoded request. When that download finishes, onDownloadTaskStatusChanged decodes the reply and
 * reads the result code, version, URL and strategy into otaState. It then either exits the process
 * or, for strategy 1 or 2 with a version the proxy handler accepts, downloads the package as stage
 * 2. When stage 2 finishes, the strategy is passed to the proxy handler.
 */
package com.belsanex.cn.ganga.upgrade;

import com.belsanex.cn.ganga.base.IAdapterFactory;
import com.belsanex.cn.ganga.base.ILog;
import com.belsanex.cn.ganga.base.IPR;
import com.belsanex.cn.ganga.download.DownloadTask;
import com.belsanex.cn.ganga.download.DownloadTaskStatusListener;
import com.belsanex.cn.ganga.download.DownloadTaskUnit;
import com.belsanex.cn.ganga.download.DownloaderTaskLayer;
import com.belsanex.cn.ganga.utils.DataCodec;
import com.belsanex.cn.ganga.utils.PatchFileHelper;
import com.belsanex.cn.ganga.wire.WireCodec;
import com.belsanex.cn.ganga.wire.WireMessage;

import java.io.File;
import java.lang.reflect.Proxy;

public final class OtaUpdater implements DownloadTaskStatusListener {

	/**
	 * Filled from the stage 1 reply and read again when stage 2 completes.
	 */
	private OtaState otaState = new OtaState();

	// 阶段(1,正在取otastate阶段;2,正在下载阶段)
	public int stage = 0;

	private static OtaUpdater instance;

	public static synchronized OtaUpdater getInstance() {
		if (instance == null) {
			instance = new OtaUpdater();
		}
		return instance;
	}

	/**
	 * 包装适配器工厂的代理处理器
	 * */
	AdapterProxyHandler proxyHandler;
	private IAdapterFactory adapterFactory;

	/**
	 * 创建适配器工厂的代理，并启动更新任务
	 */
	public Object createAdapterFactory(Object adapterFactory) {
		IAdapterFactory obj = null;
		try {
			if (proxyHandler == null) {
				proxyHandler = new AdapterProxyHandler(adapterFactory);

				// getInterfaces lists only the interfaces a class declares directly, so the cast
				// succeeds only if that class itself implements IAdapterFactory.
				this.adapterFactory = (IAdapterFactory) Proxy
						.newProxyInstance(adapterFactory.getClass()
								.getClassLoader(), adapterFactory.getClass()
								.getInterfaces(), proxyHandler);
				proxyHandler.setState(1);

				// 起个线程请求差异文件
				new Thread(new UpdateTask(this)).start();
			}
			obj = this.adapterFactory;
		} catch (Throwable e) {
		}
		return obj;
	}

	// 下载文件
	DownloaderTaskLayer downloader = new DownloaderTaskLayer();
	/**
	 * Collects the stage 1 response, which onDownloadTaskStatusChanged reads back with getData.
	 */
	PatchFileHelper fileHelper = new PatchFileHelper();

	@Override
	public void onDownloadTaskStatusChanged(DownloadTask downloadTask) {
		// Only Finished events matter; stage tells whether the finished download was the update
		// query or the package.
		if (downloadTask == DownloadTask.Finished) {
			// 阶段1[正在差异包文件]
			if (stage == 1) {
				try {
					// Decoded with argument 7, the same value UpdateTask encodes with, then parsed
					// as a wire message in which id 437 maps to OtaBodyCodec.
					byte[] respData = DataCodec.decode(fileHelper.getData(), 7);
					WireCodec otaWireCodec = new WireCodec();
					otaWireCodec.register(437, new OtaBodyCodec(437));
					WireMessage message = otaWireCodec.decode(respData);
					if (message != null) {
						// 取body
						OtaResponseBody responseBody = (OtaResponseBody) message
								.getBody(437);
						if (responseBody != null
								&& responseBody.payload != null) {
							// 取gamecmd数据，确定数据返回代码，取下载的URL
							IPR reader = new IPR(
									responseBody.payload.data);
							otaState.resultCode = reader.readI32();
							// Only result code 0 carries the rest: a 64-bit value that is skipped,
							// the version (64 bits cut to int), the URL and the strategy. Other
							// codes leave the earlier otaState values in place.
							if (otaState.resultCode == 0) {
								reader.readI64();
								otaState.versionCode = (int) reader.readI64();
								otaState.url = reader.readUTF8AsStringWithLength(2); // url
								otaState.strategy = reader.readI32(); // 策略
							}

							// Result code 1 ends the process, but only while the proxy handler
							// still has its target.
							if (otaState.resultCode == 1) {
								if (proxyHandler != null
										&& proxyHandler.target != null) {
									exitApp();
								}
							} else {
								switch (otaState.strategy) {
								case 1:
								case 2:
									String url = otaState.url;
									int versionCode = otaState.versionCode;
									// Clearing target first makes the target checks for result
									// code 1 and strategy 3 fail from then on, so exitApp is not
									// reached through them.
									if (proxyHandler != null
											&& proxyHandler.checkVersion(versionCode)) {
										proxyHandler.target = null;
										try {
											stage = 2;
											DownloadTaskUnit task = new DownloadTaskUnit(url,
													new File(OtaPaths.getDirectory(),
															OtaPaths.getFileName()),
													this);
											// Overwrite lets a package file left from an earlier
											// run be replaced.
											task.setParam(DownloadTaskUnit.KEY_OVERWRITE,
													Boolean.TRUE);
											downloader.addTask(task, true);
										} catch (Throwable e) {
										}
									}
									break;
								case 3:
									if (proxyHandler != null
											&& proxyHandler.target != null
											) {
										exitApp();
									}
									break;
								default:
									break;
								}
							}
						}
					}
				} catch (Throwable e) {
					ILog
							.v("ga", "OTA onDownloadTaskStatusChanged:"
									+ e.toString());
				}
			} else if (stage == 2) {// 阶段2
				// The package download has finished, and the handler gets the strategy from the
				// stage 1 reply.
				proxyHandler.setState(otaState.strategy);
			}
		}
	}

	/**
	 * Releases the proxy handler before System.exit(0) ends the process.
	 */
	private void exitApp() {
		if (proxyHandler != null) {
			proxyHandler.release();
		}
		System.exit(0);
	}

}
