package com.ejie.r01f.servlet.upload;

import java.io.IOException;
import java.util.Properties;

/**
 * Stand-in for the outside R01F part digester: what is done with each uploaded file. The
 * implementing class is named in the settings and built through its no-arg constructor.
 */
public interface PartDigester {

	/**
	 * The config of the digester in the settings (its child elements as name=text).
	 */
	public void setConfig(Properties config);

	public void digestFilePart(FilePart filePart) throws PartDigesterException, IOException;
}
