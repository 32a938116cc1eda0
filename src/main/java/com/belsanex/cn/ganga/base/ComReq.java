/*
 * Sends one command to the server over HTTP and reports the decoded reply through an
 * IHttpListener. request() packs a header, client info and a WireBody into a WireRequest, frames
 * it with DataCodec and posts it on a worker thread through DownloaderTaskLayer. The completion
 * listener decodes the reply with the same key, takes the body for responseCommand and hands it
 * over as an IPR. Success and each handled failure go through answer().
 */
package com.belsanex.cn.ganga.base;

import android.content.Context;

import com.belsanex.cn.ganga.download.DownloadTask;
import com.belsanex.cn.ganga.download.DownloadTaskStatusListener;
import com.belsanex.cn.ganga.download.DownloadTaskUnit;
import com.belsanex.cn.ganga.download.DownloaderTaskLayer;
import com.belsanex.cn.ganga.utils.DataCodec;
import com.belsanex.cn.ganga.utils.PatchFileHelper;
import com.belsanex.cn.ganga.utils.Utils;
import com.belsanex.cn.ganga.wire.WireBody;
import com.belsanex.cn.ganga.wire.WireBodyCodec;
import com.belsanex.cn.ganga.wire.WireClientInfo;
import com.belsanex.cn.ganga.wire.WireCodec;
import com.belsanex.cn.ganga.wire.WireHeader;
import com.belsanex.cn.ganga.wire.WireMessage;
import com.belsanex.cn.ganga.wire.WireRequest;

/**
 * 向服务器发送一条命令，在主线程回调响应命令的数据
 */
public class ComReq {

	public void request(Context context, IPW body, int requestCommand,
			final int responseCommand, final IHttpListener listener) {
		// Each request gets its own in-memory buffer for the raw reply, so concurrent requests do
		// not share data.
		final PatchFileHelper fileHelper = new PatchFileHelper();
		try {
			WireRequest msg = new WireRequest();
			msg.add(new WireHeader());
			msg.add(new WireClientInfo());
			msg.add(new WireBody(requestCommand, body.toByteArray()));
			// The request bytes are gzip-compressed when Utils.getEncodeFlag() asks for it and
			// then XORed with key 7; the reply below is decoded with the same key.
			byte[] data = DataCodec.encode(msg.toBytes(), 7, Utils.getEncodeFlag());
			// ORDER_URL is held as bytes, so it is turned back into a String here; passing
			// fileHelper instead of a File keeps the reply in memory.
			DownloadTaskUnit req = new DownloadTaskUnit(new String(SFConst.ORDER_URL),
					fileHelper, new DownloadTaskStatusListener() {
						@Override
						public void onDownloadTaskStatusChanged(DownloadTask task) {
							// Failed covers network errors and any status other than 200; body
							// stays null.
							if (task != DownloadTask.Finished) {
								answer(listener, null, "request failed");
								return;
							}
							try {
								WireCodec codec = new WireCodec();
								// The base WireBodyCodec returns the WireBody itself, which is
								// what makes the cast below valid.
								codec.register(responseCommand, new WireBodyCodec(responseCommand));
								WireMessage resp = codec.decode(DataCodec.decode(fileHelper.getData(), 7));
								// resp is null when the bytes are not a complete message; getBody
								// is null when the message has no body for responseCommand.
								WireBody respBody = resp == null ? null : (WireBody) resp.getBody(responseCommand);
								if (respBody == null) {
									answer(listener, null, "no response " + responseCommand);
								} else {
									answer(listener, new IPR(respBody.data), null);
								}
							} catch (Exception e) {
								answer(listener, null, e.toString());
							}
						}
					}, Utils.getRequestOptions());
			// Setting a body turns the request into a POST.
			req.setParam(DownloadTaskUnit.KEY_REQUEST_BODY, data);
			// true runs the download on a new thread, so the listener above runs on that thread
			// too.
			new DownloaderTaskLayer().addTask(req, true);
		} catch (Exception e) {
			answer(listener, null, e.toString());
		}
	}

	// 在主线程回调
	private static void answer(final IHttpListener listener, final IPR body,
			final String error) {
		// post returns at once; the listener runs later on the main Looper's queue, and ok is true
		// exactly when body is non-null.
		IUtils.getMainHandler().post(new Runnable() {
			@Override
			public void run() {
				listener.response(body != null, body, error);
			}
		});
	}
}
