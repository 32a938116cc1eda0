/*
 * Appends big-endian integers, booleans and length-prefixed UTF-8 strings to an in-memory stream;
 * IPR reads the same layout back.
 */
package com.belsanex.cn.ganga.base;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;

/**
 * 大端写入，IPR的镜像
 */
public class IPW extends ByteArrayOutputStream {

	public void writeI32(int v) {
		writeBE(v, 4);
	}

	public void writeBoolean(boolean v) {
		write(v ? 1 : 0);
	}

	// UTF-8字符串，前置lenBytes字节的长度；null写为空串
	public void writeUTF8WithLength(String s, int lenBytes) {
		byte[] b = (s == null ? "" : s).getBytes(StandardCharsets.UTF_8);
		writeBE(b.length, lenBytes);
		write(b, 0, b.length);
	}

	private void writeBE(long v, int n) {
		for (int i = n - 1; i >= 0; i--) {
			// Highest byte first, and write keeps only the low 8 bits, so writeI32(258) emits 00
			// 00 01 02.
			write((int) (v >>> (i * 8)));
		}
	}
}
