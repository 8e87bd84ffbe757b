package com.ejie.r01f.xmlproperties;

/**
 * Stand-in for the outside R01F external settings: keeps the storage pattern that tells where the
 * external settings live.
 */
public class XMLExternalProperties {

	protected final String storagePattern;

	protected XMLExternalProperties(final String storagePattern) {
		this.storagePattern = storagePattern;
	}
}
