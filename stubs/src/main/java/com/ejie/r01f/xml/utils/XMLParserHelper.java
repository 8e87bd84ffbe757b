package com.ejie.r01f.xml.utils;

import java.io.InputStream;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;
import org.xml.sax.helpers.DefaultHandler;

import com.ejie.r01f.exceptions.R01FBaseException;

/**
 * Stand-in for the outside R01F XML parser helper: parses a stream into a DOM document through the
 * JDK's parser; with validate true the document must be valid against its DTD.
 */
public class XMLParserHelper {

	private XMLParserHelper() {}

	public static Document parseXML(final InputStream is,final boolean validate) throws R01FBaseException {
		try {
			DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
			dbf.setNamespaceAware(true);
			dbf.setValidating(validate);
			DocumentBuilder db = dbf.newDocumentBuilder();
			db.setErrorHandler(new DefaultHandler() {
				@Override
				public void error(final SAXParseException saxEx) throws SAXException {
					throw saxEx;
				}
			});
			return db.parse(is);
		} catch (Exception ex) {
			throw new R01FBaseException("Cannot parse the XML: " + ex.getMessage(),ex);
		}
	}
}
