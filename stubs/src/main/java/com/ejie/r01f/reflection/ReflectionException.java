package com.ejie.r01f.reflection;

import com.ejie.r01f.exceptions.R01FBaseException;

/**
 * Stand-in for the outside R01F reflection exception: a member could not be read.
 */
public class ReflectionException
     extends R01FBaseException {

	private static final long serialVersionUID = 1L;

	public ReflectionException(final String msg,final Throwable cause) {
		super(msg,cause);
	}
}
