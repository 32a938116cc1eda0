package com.belsanex.cn.ganga.meizu.config;

import org.junit.Test;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;

import static org.junit.Assert.assertEquals;

/** The config as the game's thread and the update thread read it: plain JUnit, so this class's MzConfig is unread. */
public class MzConfigTest {

	@Test
	public void callersDuringTheFirstLoadWaitForIt() throws Exception {
		final CountDownLatch go = new CountDownLatch(1);
		final List<String> got = new CopyOnWriteArrayList<>();
		Thread[] callers = new Thread[8];
		for (int i = 0; i < callers.length; i++) {
			callers[i] = new Thread(() -> {
				try {
					go.await();
				} catch (InterruptedException e) {
					return;
				}
				MzConfig.loadConfig();
				got.add(MzConfig.getAppId() + " " + MzConfig.getPayPoints().size());
			});
			callers[i].start();
		}
		go.countDown();
		for (Thread caller : callers) {
			caller.join();
		}
		assertEquals(callers.length, got.size());
		for (String one : got) {
			assertEquals("3004567 2", one);
		}
	}
}
