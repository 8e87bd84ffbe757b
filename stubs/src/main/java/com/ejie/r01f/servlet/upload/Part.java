package com.ejie.r01f.servlet.upload;

/**
 * Stand-in for the outside R01F multipart part: one part of a multipart request, known by the
 * name of its form field. A plain part is a form field; files are {@link FilePart}s.
 */
public class Part {

	private final String _name;

	Part(final String name) {
		_name = name;
	}
	public String getName() {
		return _name;
	}
	public boolean isFile() {
		return false;
	}
}
