package com.ejie.r01f.guids;

import com.ejie.r01f.exceptions.R01FBaseException;

/**
 * Stand-in for the outside R01F GUID exception: a dispenser could not be created.
 */
public class GUIDDispenserException
     extends R01FBaseException {

	private static final long serialVersionUID = 1L;

	public GUIDDispenserException(final String msg,final Throwable cause) {
		super(msg,cause);
	}
}
