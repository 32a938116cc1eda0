/*
 * Shared zero-length byte arrays; MzConfig appends emptyA, as an empty string, to the config
 * resource path.
 */
package com.belsanex.cn.ganga.meizu.config;

/**
 * 空的byte[]定义类 其中每一个定义都是一个byte[0]
 * 
 */
public final class EmptyByteArrays {
	public static final byte[] emptyA = {};
	public static final byte[] emptyB = {};
	public static final byte[] emptyC = {};
	public static final byte[] emptyD = {};
}
