/*
 * Builds a time-stamped signed token: the lowercase hex SHA-1 digest of the secret key, path,
 * current Unix-seconds timestamp and IP, then a dot and that timestamp. Set the secret key through
 * the constructor or setter before calling generateAuthKey.
 */
package com.evtavik.auth.local;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class LocalAuth {
	
	private String secretKey = null;

	public LocalAuth () {}
	
	public LocalAuth (String secretKey) {
		this();
		this.setSecretKey(secretKey);
	}
	
	public String getSecretKey () {
		return this.secretKey;
	}
	
	public void setSecretKey (String secretKey) {
		this.secretKey = secretKey;
	}
	
	private static final char[] HEX_DIGITS = "0123456789abcdef".toCharArray();

	private String byteToHex(final byte[] data) {
	    final char[] chars = new char[data.length * 2];
	    for (int i = 0; i < data.length; ++i) {
	    	// High nibble first, so byte 0xA5 gives 'a' then '5'; the mask also drops sign bits
	    	// left by shifting a negative byte.
	    	chars[i * 2] = HEX_DIGITS[(data[i] >> 4) & 0xf];
	    	chars[i * 2 + 1] = HEX_DIGITS[data[i] & 0xf];
	    }
	    return new String(chars);
	}

	/**
	 * 
	 * @param path String /sample.mp4
	 * @param ip String 땡땡땡 혹은 * 
	 * @return String
	 * @throws LocalAuthException
	 */
	public String generateAuthKey (String path, String ip) throws LocalAuthException {
		if (this.secretKey == null || this.secretKey.length() < 5) throw new LocalAuthException("Invalid secret key. (length > 5)", 100);
		if (path == null || path.length() == 0) throw new LocalAuthException("Invalid path.", 200);
		if (!"*".equals(ip) && (ip == null || ip.length() < 7)) throw new LocalAuthException("Invalid IP address.", 300);
		
		// The same decimal string is hashed and appended, so the token carries what is needed to
		// recompute the digest.
		String timestamp = (System.currentTimeMillis() / 1000) + ""; 
		try {
			MessageDigest sha = MessageDigest.getInstance("SHA-1");
	        
	        // The inputs are concatenated in this order with no separators.
	        sha.update(this.secretKey.getBytes());
	        sha.update(path.getBytes());
	        sha.update(timestamp.getBytes());
	        sha.update(ip.getBytes());
	 
	        return this.byteToHex(sha.digest()) + "." +  timestamp;
		} catch (NoSuchAlgorithmException e) {
			throw new LocalAuthException("No Such Algorithm.", 400);
		}
	}
}
