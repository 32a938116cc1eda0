/*
 * In-memory sink for downloads; getData returns a copy of everything written since the last reset.
 */
package com.belsanex.cn.ganga.utils;

import java.io.ByteArrayOutputStream;

/**
 * 在内存中保存下载的数据
 */
public final class PatchFileHelper extends ByteArrayOutputStream {

	public byte[] getData() {
		return toByteArray();
	}
}
