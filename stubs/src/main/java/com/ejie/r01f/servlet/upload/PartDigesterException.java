package com.ejie.r01f.servlet.upload;

/**
 * Stand-in for the outside R01F digester exception: a file part could not be digested.
 */
public class PartDigesterException
     extends Exception {

	private static final long serialVersionUID = 1L;

	public PartDigesterException(final String msg) {
		super(msg);
	}
}
