package com.ejie.r01f.rpcdispatcher;

/**
 * Stand-in for the outside R01F remote call parameter: name, type and value of one parameter.
 */
public class RPCParameter {

	final String name;
	final String type;
	final String value;

	public RPCParameter(final String name,final String type,final String value) {
		this.name = name;
		this.type = type;
		this.value = value;
	}
}
