/*
 * Round-trips values through IPW and IPR, decodes a WireRequest with WireCodec, and round-trips
 * data through DataCodec under each flag.
 */
package com.belsanex.cn.ganga.wire;

import com.belsanex.cn.ganga.base.IPR;
import com.belsanex.cn.ganga.base.IPW;
import com.belsanex.cn.ganga.utils.DataCodec;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

/** The byte coding that orders and updates travel in. */
@RunWith(RobolectricTestRunner.class)
public class WireCodingTest {

	@Test
	public void readerMirrorsWriter() {
		IPW out = new IPW();
		out.writeI32(-2);
		out.writeBoolean(true);
		out.writeUTF8WithLength("金币x", 2);
		out.writeUTF8WithLength(null, 2);
		// With width 2 each string gets a two-byte length prefix: "ab" is written as the u16 value
		// 2 followed by its 2 bytes, which is why readU16 then returns 2 and 2 bytes remain.
		out.writeUTF8WithLength("ab", 2);
		IPR in = new IPR(out.toByteArray());
		assertEquals(-2, in.readI32());
		// A boolean takes one byte and reads back as 1.
		assertEquals(1, in.readU8());
		assertEquals("金币x", in.readUTF8AsStringWithLength(2));
		// The null string written above comes back as the empty string.
		assertEquals("", in.readUTF8AsStringWithLength(2));
		assertEquals(2, in.readU16());
		assertEquals(2, in.available());
	}

	@Test
	public void messageGivesRegisteredBodiesAndRejectsGarbage() {
		WireRequest request = new WireRequest();
		request.add(new WireHeader());
		request.add(new WireClientInfo());
		request.add(new WireBody(37, new byte[] { 1, 2, 3 }));
		request.add(new WireBody(99, new byte[] { 4 }));
		WireCodec codec = new WireCodec();
		codec.register(37, new WireBodyCodec(37));
		byte[] bytes = request.toBytes();
		WireMessage message = codec.decode(bytes);
		assertArrayEquals(new byte[] { 1, 2, 3 }, ((WireBody) message.getBody(37)).data);
		// Body 99 has no registered codec, so it is left out of the message.
		assertNull(message.getBody(99));
		assertNull(codec.decode(new byte[] { 0, 0, 0, 5, 1 }));
		// One byte short and one byte over both give null, so decode accepts only the exact
		// length.
		assertNull(codec.decode(Arrays.copyOf(bytes, bytes.length - 1)));
		assertNull(codec.decode(Arrays.copyOf(bytes, bytes.length + 1)));
	}

	@Test
	public void dataCodecDecodesWhatItEncodesForEachFlag() throws Exception {
		byte[] data = "order 37, order 37, order 37".getBytes("UTF-8");
		for (int flag : new int[] { DataCodec.FLAG_PLAIN, DataCodec.FLAG_GZIP }) {
			byte[] coded = DataCodec.encode(data, 7, flag);
			// For this data, neither flag leaves the bytes after the first equal to the input.
			assertFalse(Arrays.equals(data, Arrays.copyOfRange(coded, 1, coded.length)));
			assertArrayEquals(data, DataCodec.decode(coded, 7));
		}
	}
}
