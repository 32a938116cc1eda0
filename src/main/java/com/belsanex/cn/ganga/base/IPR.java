/*
 * Reads big-endian numbers, byte runs and length-prefixed strings from a byte array, and every
 * read moves one shared cursor forward.
 */
package com.belsanex.cn.ganga.base;

import java.nio.charset.StandardCharsets;

/**
 * 大端读取，IPW的镜像
 */
public class IPR {
	private final byte[] data;
	private int pos = 0;

	public IPR(byte[] data) {
		this.data = data;
	}

	public int readU8() {
		return data[pos++] & 0xff;
	}

	public int readU16() {
		return (int) readBE(2);
	}

	public int readI32() {
		// The cast keeps the low 32 bits, so FF FF FF FE reads as -2.
		return (int) readBE(4);
	}

	public long readI64() {
		return readBE(8);
	}

	public byte[] readBytes(int n) {
		// The bounds check runs before the copy, so a bad length throws and leaves pos unchanged.
		if (n < 0 || pos + n > data.length) {
			throw new ArrayIndexOutOfBoundsException(n);
		}
		byte[] b = new byte[n];
		System.arraycopy(data, pos, b, 0, n);
		pos += n;
		return b;
	}

	// 读取前置lenBytes字节长度的UTF-8字符串
	public String readUTF8AsStringWithLength(int lenBytes) {
		// With lenBytes 2, the bytes 00 03 61 62 63 read as "abc".
		return new String(readBytes((int) readBE(lenBytes)), StandardCharsets.UTF_8);
	}

	public int available() {
		return data.length - pos;
	}

	private long readBE(int n) {
		long v = 0;
		for (int i = 0; i < n; i++) {
			v = (v << 8) | readU8();
		}
		return v;
	}
}
