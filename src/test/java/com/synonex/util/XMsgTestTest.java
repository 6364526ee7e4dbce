/*
 * Pins the fixed answers of XMsgTest: codes 1 to 3 map to "One", "Two" and "Three", any other code
 * to "Zero", GetPhoto to "", and GetGPS to its own name. The context is never used, so null is
 * passed.
 */
package com.synonex.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class XMsgTestTest {
	@Test
	public void returnsTheFixedStrings() {
		assertEquals("One", XMsgTest.GetSomething(null, XMsgTest.PHOTOHRAPH));
		assertEquals("Two", XMsgTest.GetSomething(null, XMsgTest.PHOTOZOOM));
		assertEquals("Three", XMsgTest.GetSomething(null, XMsgTest.PHOTORESOULT));
		assertEquals("Zero", XMsgTest.GetSomething(null, 4));
		assertEquals("", XMsgTest.GetPhoto(null));
		assertEquals("GetGPS", XMsgTest.GetGPS(null));
	}
}
