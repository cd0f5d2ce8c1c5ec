/*
 * Checks that ResUtils.get turns a resource path written as "R.string.name" into a fixed resource
 * id, and that the application reads the expected string through that id.
 */
package com.raldador.tools;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ResUtilsTest {

	@Test
	public void findsStringOfR() {
		Context context = RuntimeEnvironment.getApplication();
		int id = ResUtils.get(context, "R.string.raldador_pay_type");
		assertEquals(0x7f04004f, id);
		assertEquals("32", context.getString(id));
	}
}
