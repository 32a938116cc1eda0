/*
 * Performs one HTTP transfer, optionally POSTing a body, and stores the reply either in a File or
 * in a PatchFileHelper. The constructor used decides the target, and setParam adds per-task
 * options before DownloaderTaskLayer calls download(). download() returns Finished or Failed.
 */
package com.belsanex.cn.ganga.download;

import com.belsanex.cn.ganga.utils.PatchFileHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

/**
 * 一个下载任务：写入文件，或保存在内存中
 */
public class DownloadTaskUnit {
	// Boolean，是否覆盖已有的文件
	public static final String KEY_OVERWRITE = "overwrite";
	// byte[]，设置后以POST发送
	public static final String KEY_REQUEST_BODY = "requestBody";

	/**
	 * Used for both the connect and the read timeout, in milliseconds, so any connect or read that
	 * waits longer than 10 s fails the task.
	 */
	private static final int TIMEOUT = 10000;

	private final String url;
	private final File file;
	private final PatchFileHelper fileHelper;
	/**
	 * Package-private so that DownloaderTaskLayer can call it once download() returns.
	 */
	final DownloadTaskStatusListener listener;
	private final Map<String, String> options;
	/**
	 * Per-task options keyed by the KEY_ constants; a KEY_REQUEST_BODY value must be a byte[], or
	 * the cast in download() throws.
	 */
	private final Map<String, Object> params = new HashMap<String, Object>();

	/**
	 * Writes the reply to file and sends no extra request headers.
	 */
	public DownloadTaskUnit(String url, File file,
			DownloadTaskStatusListener listener) {
		this(url, file, null, listener, null);
	}

	/**
	 * Keeps the reply in fileHelper and sends each options entry as a request header.
	 */
	public DownloadTaskUnit(String url, PatchFileHelper fileHelper,
			DownloadTaskStatusListener listener, Map<String, String> options) {
		this(url, null, fileHelper, listener, options);
	}

	private DownloadTaskUnit(String url, File file, PatchFileHelper fileHelper,
			DownloadTaskStatusListener listener, Map<String, String> options) {
		this.url = url;
		this.file = file;
		this.fileHelper = fileHelper;
		this.listener = listener;
		this.options = options;
	}

	public void setParam(String key, Object value) {
		params.put(key, value);
	}

	DownloadTask download() {
		// 文件已存在且不覆盖时视为完成
		if (file != null && file.exists()
				&& !Boolean.TRUE.equals(params.get(KEY_OVERWRITE))) {
			// Only Boolean.TRUE forces a new download; a missing key or any other value keeps the
			// existing file, and the server is not contacted.
			return DownloadTask.Finished;
		}
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(TIMEOUT);
			conn.setReadTimeout(TIMEOUT);
			if (options != null) {
				for (Map.Entry<String, String> e : options.entrySet()) {
					conn.setRequestProperty(e.getKey(), e.getValue());
				}
			}
			byte[] body = (byte[]) params.get(KEY_REQUEST_BODY);
			if (body != null) {
				// setDoOutput has to be set before getOutputStream; the body is fully written
				// before getResponseCode completes the exchange.
				conn.setRequestMethod("POST");
				conn.setDoOutput(true);
				OutputStream os = conn.getOutputStream();
				os.write(body);
				os.close();
			}
			// Any status other than 200, including 201 or 204, fails the task before any output is
			// opened, so an existing file is left as it is.
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return DownloadTask.Failed;
			}
			OutputStream out;
			if (file != null) {
				out = new FileOutputStream(file);
			} else {
				// The reset comes first so that a reused helper holds only this reply.
				fileHelper.reset();
				out = fileHelper;
			}
			InputStream in = conn.getInputStream();
			byte[] buffer = new byte[4096];
			int read;
			// read returns -1 at end of stream; a read of 0 bytes just loops again.
			while ((read = in.read(buffer)) >= 0) {
				out.write(buffer, 0, read);
			}
			in.close();
			out.close();
			return DownloadTask.Finished;
		} catch (IOException e) {
			return DownloadTask.Failed;
		} finally {
			// Runs on every exit from the try block, the Failed returns included.
			if (conn != null) {
				conn.disconnect();
			}
		}
	}
}
