/*
 * Loads the billing configuration once per process from a class-path resource, decodes it with
 * IBH.decodeXorVB1 and argument 7, checks a 32-bit marker, then reads app id, app key, channel id
 * and a counted list of pay points into static fields. The getters read only these statics, so
 * loadConfig has to run before them, which is why callers invoke it first each time. extraData is
 * not part of the file; it is set from outside through setExtraData.
 */
package com.belsanex.cn.ganga.meizu.config;

import com.belsanex.cn.ganga.base.IBH;
import com.belsanex.cn.ganga.base.IPR;
import com.belsanex.cn.ganga.base.IPW;
import com.belsanex.cn.ganga.base.IR;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * 读取SDK的计费配置信息
 */
public class MzConfig {
	private static String appId;
	private static String appKey;
	private static String channelId;
	private static String extraData = "";
	private static List payPoints = new ArrayList();
	private static MzConfig instance = null;

	/**
	 * Once instance is set, later calls return it at once without reading the file again, even if
	 * parsing below threw.
	 */
	public static synchronized MzConfig loadConfig() {
		if (instance == null) {
			try {
				instance = new MzConfig();
				// Any failure here or below, including a null result from readConfigFile, lands in
				// the catch and is only logged.
				byte[] dec = IBH.decodeXorVB1(readConfigFile()
						.toByteArray(), 7);
				IPR reader = new IPR(dec);
				// 校验配置文件的标识
				if (reader.readI32() != -1995896575) {
					throw new Exception();
				}
				appId = reader.readUTF8AsStringWithLength(2);
				appKey = reader.readUTF8AsStringWithLength(2);
				channelId = reader.readUTF8AsStringWithLength(2);
				
				// Count of pay point records that follow; each is a u16 id, an i32 price, then
				// name and unit strings read with readUTF8AsStringWithLength(2).
				int size = reader.readI32();
				for (int i = 0; i < size; i++) {
					PayPoint tmpPoint = new PayPoint();
					tmpPoint.pointId = reader.readU16();
					tmpPoint.price = reader.readI32();
					tmpPoint.name = reader.readUTF8AsStringWithLength(2);
					tmpPoint.unit = reader.readUTF8AsStringWithLength(2);
					// Points accumulate in file order, and ChargerImpl takes the first one that
					// matches by name and price.
					payPoints.add(tmpPoint);
				}
			} catch (Throwable resE) {
				Exception msg = new Exception(
						"don't find the necessary configuration file");
				msg.printStackTrace();
			}
		}
		return instance;
	}


	public static List getPayPoints() {
		return payPoints;
	}

	// 读取资源中的配置文件，失败时返回null
	private static IPW readConfigFile() {
		InputStream stream = null;
		try {
			// The resource path is IR.Base() followed by the empty string built from
			// EmptyByteArrays.emptyA.
			stream = MzConfig.class.getResourceAsStream(String
					.valueOf(IR.Base()) + new String(EmptyByteArrays.emptyA));
			IPW out = new IPW();
			byte[] buffer = new byte[1024];
			int read;
			// Copies the whole stream in 1 KB chunks until read returns -1.
			while ((read = stream.read(buffer, 0, buffer.length)) >= 0) {
				out.write(buffer, 0, read);
			}
			return out;
		} catch (Throwable e) {
			return null;
		} finally {
			if (stream != null) {
				try {
					stream.close();
				} catch (Throwable e) {
				}
			}
		}
	}


	public static void setExtraData(String data) {
		extraData = data;
	}

	public static String getExtraData() {
		return extraData;
	}

	public static String getAppId() {
		return appId;
	}

	public static String getAppKey() {
		return appKey;
	}
	public static int getChannelId() {
		
		// Parses the channel string from the config as a decimal int; a non-numeric value throws
		// NumberFormatException.
		return Integer.valueOf(channelId);
	}

}
