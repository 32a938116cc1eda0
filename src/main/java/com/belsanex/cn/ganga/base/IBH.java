/*
 * XORs each byte with the low 8 bits of key into a new array; with key 0x0F, 0x41 becomes 0x4E,
 * and a second pass gives 0x41 back.
 */
package com.belsanex.cn.ganga.base;

public final class IBH {

	// 每个字节与key异或，编码与解码相同
	public static byte[] decodeXorVB1(byte[] data, int key) {
		byte[] out = new byte[data.length];
		for (int i = 0; i < data.length; i++) {
			out[i] = (byte) (data[i] ^ key);
		}
		return out;
	}
}
