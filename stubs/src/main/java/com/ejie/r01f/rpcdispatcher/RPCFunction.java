package com.ejie.r01f.rpcdispatcher;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in for the outside R01F remote call function: a function name and its parameters, kept in
 * the order they were put; a parameter put again under the same name replaces the first.
 */
public class RPCFunction {

	String name;
	final Map<String,RPCParameter> parameters = new LinkedHashMap<String,RPCParameter>();

	public void setName(final String name) {
		this.name = name;
	}
	public void putParameter(final RPCParameter param) {
		parameters.put(param.name,param);
	}
}
