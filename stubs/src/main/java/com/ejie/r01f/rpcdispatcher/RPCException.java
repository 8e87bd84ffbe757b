package com.ejie.r01f.rpcdispatcher;

import com.ejie.r01f.exceptions.R01FBaseException;

/**
 * Stand-in for the outside R01F remote call exception: a remote call could not be made. Only caught
 * and declared here.
 */
public class RPCException
     extends R01FBaseException {

	private static final long serialVersionUID = 1L;
}
