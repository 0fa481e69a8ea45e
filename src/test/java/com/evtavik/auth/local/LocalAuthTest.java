/*
 * Checks LocalAuth keys and input rules. A key is the SHA-1 hex of secret, path, epoch seconds and
 * IP, then a dot and those seconds. A bad secret, path or IP raises codes 100, 200 or 300.
 */
package com.evtavik.auth.local;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.security.MessageDigest;

import org.junit.Test;

public class LocalAuthTest {

	/**
	 * Gives 40 lowercase hex characters, two per digest byte, hashing the text in the platform
	 * default charset.
	 */
	static String sha1Hex (String text) throws Exception {
		StringBuilder hex = new StringBuilder();
		for (byte b : MessageDigest.getInstance("SHA-1").digest(text.getBytes())) {
			hex.append(String.format("%02x", b));
		}
		return hex.toString();
	}

	@Test
	public void authKeyIsSha1OfSecretPathSecondsAndIpThenSeconds () throws Exception {
		long now = System.currentTimeMillis() / 1000;
		String[] key = new LocalAuth("secret12345").generateAuthKey("/sample.mp4", "1.2.3.4").split("\\.");

		assertEquals(2, key.length);
		// Allows two seconds of clock movement between reading now and generating the key.
		assertTrue(Math.abs(Long.parseLong(key[1]) - now) <= 2);
		assertEquals(sha1Hex("secret12345/sample.mp4" + key[1] + "1.2.3.4"), key[0]);
	}

	@Test
	public void refusesBadSecretPathAndIpWithTheirCodes () throws Exception {
		assertCode(100, null, "/sample.mp4", "*");
		// A four-character secret is refused while "abcde" below passes, so five characters is the
		// shortest accepted.
		assertCode(100, "abcd", "/sample.mp4", "*");
		assertCode(200, "secret12345", null, "*");
		assertCode(200, "secret12345", "", "*");
		assertCode(300, "secret12345", "/sample.mp4", null);
		// "*" passes as an IP, but three-part "1.2.34" is refused.
		assertCode(300, "secret12345", "/sample.mp4", "1.2.34");
		assertTrue(new LocalAuth("abcde").generateAuthKey("/sample.mp4", "*").matches("[0-9a-f]{40}\\.[0-9]+"));
	}

	private static void assertCode (int code, String secret, String path, String ip) {
		try {
			new LocalAuth(secret).generateAuthKey(path, ip);
			fail("expected code " + code);
		} catch (LocalAuthException e) {
			assertEquals(code, e.getErrCode());
		}
	}
}
