package com.ejie.y31.vo;

import java.io.Serializable;

/**
 * Stand-in for the outside file-exchange service's file description: name, content type, folder
 * path in the service and size in bytes.
 */
public class Y31AttachmentBean
  implements Serializable {

	private static final long serialVersionUID = 1L;

	private final String _fileName;
	private final String _contentType;
	private final String _filePath;
	private final long _size;

	public Y31AttachmentBean(final String fileName,final String contentType,final String filePath,final long size) {
		_fileName = fileName;
		_contentType = contentType;
		_filePath = filePath;
		_size = size;
	}

	public String getFileName() {
		return _fileName;
	}
	public String getContentType() {
		return _contentType;
	}
	public String getFilePath() {
		return _filePath;
	}
	public long getSize() {
		return _size;
	}
}
