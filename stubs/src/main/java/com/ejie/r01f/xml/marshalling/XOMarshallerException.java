package com.ejie.r01f.xml.marshalling;

import com.ejie.r01f.exceptions.R01FBaseException;

/**
 * Stand-in for the outside R01F marshalling exception: an object could not be turned into XML or
 * back.
 */
public class XOMarshallerException
     extends R01FBaseException {

	private static final long serialVersionUID = 1L;

	public XOMarshallerException(final String msg) {
		super(msg);
	}
	public XOMarshallerException(final String msg,final Throwable cause) {
		super(msg,cause);
	}
}
