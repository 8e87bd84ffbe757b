package com.ejie.r01f.servlet.upload;

import java.io.IOException;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.fileupload.FileItemIterator;
import org.apache.commons.fileupload.FileItemStream;
import org.apache.commons.fileupload.FileUploadException;
import org.apache.commons.fileupload.servlet.ServletFileUpload;

/**
 * Stand-in for the outside R01F multipart parser: hands the parsing of a multipart/form-data
 * request on to the streaming API of commons-fileupload. Each file may hold up to maxSize bytes
 * (a negative size sets no limit); a larger one, or a request that is not multipart, throws an
 * IOException.
 */
public class MultipartParser {

	private final FileItemIterator _items;

	public MultipartParser(final HttpServletRequest request,final int maxSize) throws IOException {
		ServletFileUpload upload = new ServletFileUpload();
		upload.setFileSizeMax(maxSize);
		try {
			_items = upload.getItemIterator(request);
		} catch (FileUploadException fuEx) {
			throw new IOException(fuEx.getMessage(),fuEx);
		}
	}
	/**
	 * The next part of the request, or null after the last one. What was not read of the
	 * previous part is skipped.
	 */
	public Part readNextPart() throws IOException {
		try {
			if (!_items.hasNext()) return null;
			FileItemStream item = _items.next();
			return item.isFormField() ? new Part(item.getFieldName()) : new FilePart(item);
		} catch (FileUploadException fuEx) {
			throw new IOException(fuEx.getMessage(),fuEx);
		}
	}
}
