/*
 * Checks that SkbPipUriBuilder turns "/vod<rest>?query" into
 * "/vod/<hash>/<seconds>/<clipId><rest>?query", hashing the shared key, "/vod<rest>", the seconds
 * and "*". buildAll must yield t31 to t33 variants up to the URL's own type, or only t31 for
 * another name. A short shared key must fail as LocalAuth does.
 */
package com.evtavik.auth.local;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.net.URI;
import java.util.Iterator;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;

public class SkbPipUriBuilderTest {

	private static final String KEY = "shared-key-1";
	/**
	 * Directory part of every test path; only the file name after it varies.
	 */
	private static final String DIR = "/2018/01/16/01/004/00265f6a00000000_1080_";

	/** Checks /vod/<hash>/<seconds>/clip7<rest>?a=1&b=2 with hash = SHA-1 of KEY + /vod<rest> + seconds + "*". */
	private static void assertSigned (URI uri, String rest) throws Exception {
		// Groups are the 40-hex hash, the seconds, and everything after the clip id including the
		// query.
		Matcher m = Pattern.compile("/vod/([0-9a-f]{40})/([0-9]+)/clip7(.*)").matcher(uri.toString());
		assertTrue(uri.toString(), m.matches());
		assertEquals(rest + "?a=1&b=2", m.group(3));
		// The signed string leaves out the query and keeps the leading "/vod" segment.
		assertEquals(LocalAuthTest.sha1Hex(KEY + "/vod" + rest + m.group(2) + "*"), m.group(1));
	}

	@Test
	public void buildSignsPathAfterFirstSegmentAndKeepsQuery () throws Exception {
		SkbPipUriBuilder builder = SkbPipUriBuilder.createInstance("corp", "clip7", "/vod" + DIR + "t33.mp4?a=1&b=2", "20180116", KEY);
		// another caller's builder must not change this one
		SkbPipUriBuilder.createInstance("corp", "clip8", "/vod/other.mp4", "20180116", "other-key");
		assertSigned(builder.build(), DIR + "t33.mp4");
	}

	@Test
	public void buildAllSignsEachQualityUpToTheUrlsOwn () throws Exception {
		Iterator<URI> uris = SkbPipUriBuilder.createInstance("corp", "clip7", "/vod" + DIR + "t33.mp4?a=1&b=2", "20180116", KEY).buildAll().iterator();
		for (String type : new String[] {"t31", "t32", "t33"}) {
			assertSigned(uris.next(), DIR + type + ".mp4");
		}
		assertTrue(!uris.hasNext());

		// A name outside t31 to t33, such as "hd.mp4", yields only the t31 variant.
		uris = SkbPipUriBuilder.createInstance("corp", "clip7", "/vod" + DIR + "hd.mp4?a=1&b=2", "20180116", KEY).buildAll().iterator();
		assertSigned(uris.next(), DIR + "t31.mp4");
		assertTrue(!uris.hasNext());
	}

	@Test
	public void buildRefusesSharedKeyThatLocalAuthRefuses () throws Exception {
		try {
			SkbPipUriBuilder.createInstance("corp", "clip7", "/vod" + DIR + "t33.mp4", "20180116", "abc").build();
			fail("expected IllegalArgumentException");
		} catch (IllegalArgumentException e) {
			// A three-character key surfaces as IllegalArgumentException with LocalAuth's
			// secret-length message.
			assertEquals("Invalid secret key. (length > 5)", e.getMessage());
		}
	}
}
