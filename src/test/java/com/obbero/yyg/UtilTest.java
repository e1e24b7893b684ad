/*
 * Checks Util's phone and mail rules with one accepted and one rejected example of each.
 */
package com.obbero.yyg;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.obbero.yyg.utils.Util;

import org.junit.Test;

public class UtilTest {

	@Test
	public void phoneAndMailRules() {
		assertTrue(Util.isMobileNO("13800000001"));
		assertFalse(Util.isMobileNO("12800000001"));
		assertTrue(Util.isMail("zhang.wei@example.com"));
		assertFalse(Util.isMail("zhang.wei@example"));
	}
}
