package com.ejie.r01f.xmlproperties;

import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Node;

/**
 * Stand-in for the outside R01F literals: the texts of an application in one language, read from
 * &lt;appCode&gt;.literals_&lt;lang&gt;.xml where XMLProperties finds its files.
 */
public class XMLLiterals {

	private final Document _doc;

	public XMLLiterals(final String app,final String lang) {
		_doc = XMLProperties.loadDocument(app + ".literals_" + lang + ".xml");
	}

	/**
	 * The text at the path below the root element, trimmed; null if absent.
	 */
	public String get(final String path) {
		if (_doc == null) return null;
		try {
			Node node = (Node)XPathFactory.newInstance().newXPath().evaluate("/*/" + path,_doc,XPathConstants.NODE);
			return node == null ? null : node.getTextContent().trim();
		} catch (Exception ex) {
			throw new IllegalArgumentException("Bad literal path " + path,ex);
		}
	}
}
