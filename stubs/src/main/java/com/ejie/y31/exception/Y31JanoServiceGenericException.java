package com.ejie.y31.exception;

/**
 * Stand-in for the outside file-exchange service's exception: a call was refused or failed.
 */
public class Y31JanoServiceGenericException
     extends Exception {

	private static final long serialVersionUID = 1L;

	public Y31JanoServiceGenericException(final String msg) {
		super(msg);
	}
	public Y31JanoServiceGenericException(final String msg,final Throwable cause) {
		super(msg,cause);
	}
}
