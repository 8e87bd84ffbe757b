package com.ejie.r01f.guids;

/**
 * Stand-in for the outside R01F GUID dispenser: hands out one new unique identifier per call.
 */
public interface GUIDDispenser {

	public String getGUID();
}
