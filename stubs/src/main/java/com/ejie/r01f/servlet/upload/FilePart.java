package com.ejie.r01f.servlet.upload;

import java.io.IOException;
import java.io.InputStream;

import org.apache.commons.fileupload.FileItemStream;
import org.apache.commons.io.FilenameUtils;

/**
 * Stand-in for the outside R01F file part: a file of a multipart request, read as a stream from
 * commons-fileupload. Its content can be read only until the parser reads the next part.
 */
public class FilePart
     extends Part {

	private final FileItemStream _item;

	FilePart(final FileItemStream item) {
		super(item.getFieldName());
		_item = item;
	}
	@Override
	public boolean isFile() {
		return true;
	}
	/**
	 * The name of the file without the folders that some browsers send with it.
	 */
	public String getFileName() {
		return FilenameUtils.getName(_item.getName());
	}
	public String getContentType() {
		return _item.getContentType();
	}
	/**
	 * The content of the file; reading past the parser's maximum size throws an IOException.
	 */
	public InputStream getInputStream() throws IOException {
		return _item.openStream();
	}
}
