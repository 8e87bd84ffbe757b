package com.ejie.r01f.rpcdispatcher;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the outside R01F remote call: a module and its functions, written as XML of our
 * own form:
 * &lt;rpcCall module="M"&gt;&lt;function name="F"&gt;&lt;parameter name="N" type="T"&gt;value&lt;/parameter&gt;...
 * Names and values are escaped as XML text.
 */
public class RPCCall {

	private String _module;
	private final List<RPCFunction> _functions = new ArrayList<RPCFunction>();

	public void setModule(final String module) {
		_module = module;
	}
	public void addFunction(final RPCFunction function) {
		_functions.add(function);
	}
	public String toXML() {
		StringBuilder xml = new StringBuilder();
		xml.append("<rpcCall module=\"").append(_escape(_module)).append("\">");
		for (RPCFunction function : _functions) {
			xml.append("<function name=\"").append(_escape(function.name)).append("\">");
			for (RPCParameter param : function.parameters.values()) {
				xml.append("<parameter name=\"").append(_escape(param.name))
				   .append("\" type=\"").append(_escape(param.type)).append("\">")
				   .append(_escape(param.value)).append("</parameter>");
			}
			xml.append("</function>");
		}
		xml.append("</rpcCall>");
		return xml.toString();
	}

	private static String _escape(final String text) {
		if (text == null) return "";
		return text.replace("&","&amp;").replace("<","&lt;").replace(">","&gt;").replace("\"","&quot;");
	}
}
