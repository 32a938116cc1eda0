/*
 * Decoded bodies keyed by command and filled by WireCodec; when a command repeats, the last body
 * is kept.
 */
package com.belsanex.cn.ganga.wire;

import java.util.HashMap;
import java.util.Map;

/**
 * 解出的消息
 */
public class WireMessage {
	final Map<Integer, Object> bodies = new HashMap<Integer, Object>();

	// 该命令注册的codec生成的对象，没有时为null
	public Object getBody(int command) {
		return bodies.get(command);
	}
}
