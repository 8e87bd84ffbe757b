package com.ejie.r01f.guids;

import java.util.Properties;

/**
 * Stand-in for the outside R01F GUID dispenser definition: the application, the dispenser id and
 * type, the class that GUIDDispenserManager creates and its properties (for example "length").
 */
public class GUIDDispenserDef {

	final String appCode;
	final String id;
	final String type;
	final String dispenserClassName;
	final Properties properties;

	public GUIDDispenserDef(final String appCode,final String id,final String type,
							final String dispenserClassName,final Properties properties) {
		this.appCode = appCode;
		this.id = id;
		this.type = type;
		this.dispenserClassName = dispenserClassName;
		this.properties = properties != null ? properties : new Properties();
	}
}
