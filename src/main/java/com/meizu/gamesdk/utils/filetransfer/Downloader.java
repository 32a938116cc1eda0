/*
 * Downloads one URL into a file over HTTP through MAndroidHttpClient. The caller supplies the URL,
 * target path, optional form parameters and headers to the constructor, may attach a progress
 * listener and a Content-Type restraint, and then calls execDownload; cancel may be called from
 * another thread while it runs. execDownload builds a POST or GET, checks the status and
 * Content-Type, copies the body to the file in 1 KB chunks while reporting a percentage, and
 * closes the stream, the file and the client in every case. A server rejection surfaces as
 * LoadException, cancellation as CancelException, and other errors as a false return.
 */
package com.meizu.gamesdk.utils.filetransfer;

import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;

/**
 * 
 * Http 文件下载器
 *
 */
public class Downloader {

	public static final String TAG = "Downloader";
	
	public static final int TIME_OUT = 30000;

	// 下载链接
	private String mUrl;
	// 目标文件存储路径
	private String mTargetPath;
	/**
	 * Volatile so that a cancel() call from another thread is seen by the copy loop in
	 * execDownload, which checks it before each read.
	 */
	private volatile boolean mCanceled;
	/**
	 * Substring that the response Content-Type must contain; null or empty turns the check off.
	 * For example "text/plain" accepts "text/plain; charset=UTF-8".
	 */
	private String mContentTypeRestrain = null;
	private DownloadProgressLinstenr mDownloadProgressLinstenr = null;
	/**
	 * A non-empty list makes execDownload send a form-encoded UTF-8 POST; null or empty sends a
	 * GET.
	 */
	private List<Pair<String, String>> mRequestParams;
	private List<Pair<String, String>> mRequestHeaders;

	/**
	 * 下载链接以及目标文件路径必须设定
	 * @param url 下载链接
	 * @param targetPath 目标文件路径
	 */
	public Downloader(String url, String targetPath,
			List<Pair<String, String>> requestParams,
			List<Pair<String, String>> requestHeaders) {
		this.mUrl = url;
		this.mTargetPath = targetPath;
		this.mRequestParams = requestParams;
		this.mRequestHeaders = requestHeaders;
		this.mCanceled = false;
	}

	/**
	 * 添加下载进度监听接口
	 * @param linstenr
	 */
	public void addOnDownloadProgressLinstenr(DownloadProgressLinstenr linstenr) {
		this.mDownloadProgressLinstenr = linstenr;
	}

	/**
	 * 取消下载，下载线程会有CancelException异常
	 */
	public void cancel() {
		// Only sets the flag, so a read already blocked on the stream is not interrupted; the
		// CancelException comes before the next read.
		mCanceled = true;
	}

	/**
	 * 限制下载服务器的ContentType，如果被限制，则不会执行下载
	 * @param contentType
	 */
	public void setContentTypeRestrain(String contentType) {
		this.mContentTypeRestrain = contentType;
	}

	/**
	 * 执行下载。
	 * 如果在下载过程中，下载被取消，则会有异常CancelException抛出。
	 * @return 下载成功与否，默认如果返回值非false，即为下载成功
	 * @throws CancelException 线程取消异常
	 * @throws LoadException 下载服务器返回错误信息时，会抛出此异常，包含错误码和错误信息
	 */
	public boolean execDownload() throws CancelException, LoadException {
		// 建立下载跟目录
		createRootPath();
		InputStream instream = null;
		FileOutputStream out = null;
		MAndroidHttpClient client = null;
		try {
			client = MAndroidHttpClient.newInstance("MEIZU", TIME_OUT);
			HttpUriRequest request;
			if (mRequestParams != null && mRequestParams.size() > 0) {
				request = new HttpPost(mUrl);
				List<NameValuePair> paramList = new ArrayList<NameValuePair>();
				for (Pair<String, String> param : mRequestParams) {
					paramList.add(new BasicNameValuePair(param.first,
							param.second));
				}
				try {
					((HttpPost) request).setEntity(new UrlEncodedFormEntity(
							paramList, "UTF-8"));
				} catch (UnsupportedEncodingException e) {
					Log.w(TAG, e);
				}
			} else
				request = new HttpGet(mUrl);
			if (mRequestHeaders != null && mRequestHeaders.size() > 0) {
				for (Pair<String, String> header : mRequestHeaders) {
					// setHeader replaces an earlier header of the same name, so when the list
					// repeats a name the last one wins.
					request.setHeader(header.first, header.second);
				}
			}
			HttpResponse response = client.execute(request);
			int code = response.getStatusLine().getStatusCode();
			Header contentTypeHeader = response.getEntity().getContentType();
			// Without a restraint any Content-Type, or none, passes; with one, a missing header fails.
			boolean restrain = TextUtils.isEmpty(mContentTypeRestrain);
			if (!restrain && contentTypeHeader != null) {
				restrain = contentTypeHeader.getValue().contains(
						mContentTypeRestrain);
			}
			// 校验响应码和ContentType，不通过的话不会执行下载任务
			if (code != HttpURLConnection.HTTP_OK || !restrain) {
				// The error body is read as UTF-8 text and handed to the caller inside
				// LoadException together with the status code.
				String result = EntityUtils.toString(response.getEntity(),
						"UTF-8");
				throw new LoadException(code, result);
			}

			instream = response.getEntity().getContent();
			long totalLen = response.getEntity().getContentLength();

			byte[] buffer = new byte[1024];
			int charge = 0;
			long counts = 0;
			// Opening the stream truncates any file that already exists at the target path.
			out = new FileOutputStream(new File(mTargetPath));
			// The loop ends at end of stream or, when the length is known, as soon as counts
			// reaches it.
			do {
				// 检查下载是否已被取消
				checkCanceled();
				charge = instream.read(buffer);
				// The percentage comes from the running total, e.g. 512 of 2048 bytes gives
				// 100*512/2048 = 25; counts is a long, so the product is computed in long
				// arithmetic.
				if (charge > 0) {
					out.write(buffer, 0, charge);
					out.flush();
					// 累计下载长度
					counts += charge;
					// 调用进度监听接口，计算百分比
					if (mDownloadProgressLinstenr != null)
						mDownloadProgressLinstenr
								.onDownloadProgressCharge((int) (100 * counts / totalLen));
				}
			} while (charge != -1 && (totalLen <= 0 || (counts < totalLen)));
			// A known length with fewer bytes received means the stream ended early; the partial
			// file stays on disk and false is returned.
			if (totalLen > 0 && counts < totalLen) {
				Log.w(TAG, "download length = " + counts
						+ " , in stream length = " + totalLen);
				return false;
			}
		} catch (IOException e) {
			Log.w(TAG, e);
			return false;
		} catch (LoadException e) {
			throw e;
		} catch (CancelException e) {
			throw e;
		} catch (Exception e) {
			Log.w(TAG, e);
			return false;
		} finally {
			// Each is closed on its own, so a failure closing one still closes the others.
			try {
				if (instream != null)
					instream.close();
			} catch (Exception e) {
				Log.w(TAG, e);
			}
			try {
				if (out != null)
					out.close();
			} catch (Exception e) {
				Log.w(TAG, e);
			}
			try {
				if (client != null)
					client.close();
			} catch (Exception e) {
				Log.w(TAG, e);
			}
		}
		return true;
	}

	private void checkCanceled() throws CancelException {
		if (mCanceled) {
			throw new CancelException();
		}
	}

	// 建立目标文件所在的文件夹
	private void createRootPath() {
		File targetFile = new File(mTargetPath);
		// Parent directories are created only when the target file does not exist yet.
		if (!targetFile.exists()) {
			File rootFile = targetFile.getParentFile();
			if (!rootFile.exists())
				rootFile.mkdirs();
		}
	}

	public interface DownloadProgressLinstenr {
		/**
		 * 下载进度监听接口
		 * @param percent 下载进度的百分比
		 */
		public void onDownloadProgressCharge(int percent);
	}
}
