/*
 * Checks that Utils.readAllLines splits on CRLF and on LF alike and keeps the empty line between
 * them: "a\r\n\nb\n" gives three lines with no empty line at the end.
 */
package com.raldador.race.service;

import static org.junit.Assert.assertArrayEquals;

import java.io.ByteArrayInputStream;

import org.junit.Test;

public class UtilsTest {

	@Test
	public void readAllLinesKeepsTheLinesAfterABlankOne() throws Exception {
		assertArrayEquals(new String[] { "a", "", "b" },
				Utils.readAllLines(new ByteArrayInputStream("a\r\n\nb\n".getBytes("UTF-8"))));
	}
}
