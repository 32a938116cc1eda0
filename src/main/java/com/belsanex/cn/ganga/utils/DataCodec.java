/*
 * Frames bytes for transport and undoes the framing. encode optionally gzips the data, XORs it
 * with the key and puts the flag byte in front; decode reverses those steps in the opposite order.
 */
package com.belsanex.cn.ganga.utils;

import com.belsanex.cn.ganga.base.IBH;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

/**
 * 传输数据的编码：首字节为flag，其后为与key异或的数据（flag为1时先gzip压缩）
 */
public final class DataCodec {
	public static final int FLAG_PLAIN = 0;
	public static final int FLAG_GZIP = 1;

	public static byte[] encode(byte[] data, int key, int flag)
			throws IOException {
		// Compression happens before the XOR, so decode has to XOR before it gunzips.
		if (flag == FLAG_GZIP) {
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			GZIPOutputStream gzip = new GZIPOutputStream(bytes);
			gzip.write(data);
			gzip.close();
			data = bytes.toByteArray();
		}
		// The output is one byte longer than the data: plain {0x41} with key 0x0F encodes to
		// {0x00, 0x4E}.
		byte[] out = new byte[data.length + 1];
		// The flag byte is not XORed, so decode can read it directly.
		out[0] = (byte) flag;
		System.arraycopy(IBH.decodeXorVB1(data, key), 0, out, 1, data.length);
		return out;
	}

	public static byte[] decode(byte[] data, int key) throws IOException {
		// An empty input throws IllegalArgumentException here, because the range from 1 to 0 is
		// invalid.
		byte[] plain = IBH.decodeXorVB1(Arrays.copyOfRange(data, 1, data.length), key);
		// Any flag other than 1, not only 0, is returned as plain data.
		if (data[0] != FLAG_GZIP) {
			return plain;
		}
		InputStream gzip = new GZIPInputStream(new ByteArrayInputStream(plain));
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[1024];
		int read;
		while ((read = gzip.read(buffer)) >= 0) {
			out.write(buffer, 0, read);
		}
		gzip.close();
		return out.toByteArray();
	}
}
