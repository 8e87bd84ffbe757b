package com.ejie.y31.exception;

/**
 * Stand-in for the outside file-exchange service's exception: the file or folder is not there (or
 * its expiration has passed).
 */
public class Y31JanoServiceFileNotFoundException
     extends Y31JanoServiceGenericException {

	private static final long serialVersionUID = 1L;

	public Y31JanoServiceFileNotFoundException(final String msg) {
		super(msg);
	}
}
