package com.ejie.r01f.servlet.upload;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.Properties;

/**
 * Stand-in for the outside R01F digester that the upload settings name: stores each file part,
 * under its file name, in the folder given by the "dir" key of its config (created if missing).
 * A file that cannot be stored whole is removed.
 */
public class FileSystemPartDigester
  implements PartDigester {

	private Properties _config;

	public void setConfig(final Properties config) {
		_config = config;
	}
	public void digestFilePart(final FilePart filePart) throws PartDigesterException, IOException {
		String dir = _config == null ? null : _config.getProperty("dir");
		if (dir == null) throw new PartDigesterException("No se ha configurado el directorio (dir) del digester");
		File folder = new File(dir);
		folder.mkdirs();
		File file = new File(folder,filePart.getFileName());
		InputStream is = filePart.getInputStream();
		try {
			Files.copy(is,file.toPath(),StandardCopyOption.REPLACE_EXISTING);
		} catch (IOException ioEx) {
			file.delete();
			throw ioEx;
		} finally {
			is.close();
		}
	}
}
