/*
 * Builds the update query and queues it on the owner's downloader. It sets stage 1 before queuing,
 * so the owner treats the finished response as the query reply. The request holds a header, client
 * info and a body with the app id from the proxy handler, encoded with argument 7 to match the
 * decode in OtaUpdater. Any exception is swallowed, and then no query is sent.
 */
package com.belsanex.cn.ganga.upgrade;

import com.belsanex.cn.ganga.base.SFConst;
import com.belsanex.cn.ganga.download.DownloadTaskUnit;
import com.belsanex.cn.ganga.utils.DataCodec;
import com.belsanex.cn.ganga.utils.Utils;
import com.belsanex.cn.ganga.wire.WireClientInfo;
import com.belsanex.cn.ganga.wire.WireHeader;
import com.belsanex.cn.ganga.wire.WireRequest;

/**
 * 更新任务
 * 
 */
final class UpdateTask implements Runnable {

	private OtaUpdater owner;

	UpdateTask(OtaUpdater owner) {
		this.owner = owner;
	}

	@Override
	public final void run() {
		try {
			owner.stage = 1;
			WireRequest request = new WireRequest();
			request.add(new WireHeader());
			request.add(new WireClientInfo());
			int appId = owner.proxyHandler.getAppId();
			request.add(new OtaRequestBody(appId));
			byte[] body = DataCodec.encode(request.toBytes(), 7, Utils.getEncodeFlag());
			DownloadTaskUnit req = new DownloadTaskUnit(new String(SFConst.ORDER_URL),
					owner.fileHelper, owner, Utils.getRequestOptions());
			// The encoded request is sent as the request body, and the response is collected into
			// owner.fileHelper.
			req.setParam(DownloadTaskUnit.KEY_REQUEST_BODY, body);

			owner.downloader.addTask(req, true);
		} catch (Exception e) {
		}
	}

}
