package com.ejie.r01f.guids;

/**
 * Stand-in for the outside R01F GUID dispenser manager: creates the dispenser class that the
 * definition names, through its constructor taking the definition.
 */
public class GUIDDispenserManager {

	private GUIDDispenserManager() {}

	public static GUIDDispenser createDispenser(final GUIDDispenserDef def) throws GUIDDispenserException {
		try {
			Class<?> type = Class.forName(def.dispenserClassName);
			return (GUIDDispenser)type.getConstructor(GUIDDispenserDef.class).newInstance(def);
		} catch (Exception ex) {
			throw new GUIDDispenserException("Cannot create the GUID dispenser " + def.dispenserClassName + ": " + ex,ex);
		}
	}
}
