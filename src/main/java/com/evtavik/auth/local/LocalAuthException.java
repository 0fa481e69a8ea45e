/*
 * Checked exception pairing a message with an integer error code; the message-only constructor
 * uses code 0.
 */
package com.evtavik.auth.local;

public class LocalAuthException extends Exception {

	private static final long serialVersionUID = -8895221759215409872L;
	
	private int errorCode;
	
	public LocalAuthException(String msg, int errCode) {
		super(msg);
		this.errorCode = errCode;
	}
	
	public LocalAuthException(String msg) {
		this(msg, 0);
		
	}
	public int getErrCode() {
		return this.errorCode;
	}

}
