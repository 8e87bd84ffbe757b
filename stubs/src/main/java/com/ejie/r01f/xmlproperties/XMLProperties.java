package com.ejie.r01f.xmlproperties;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathFactory;

import org.w3c.dom.Document;
import org.w3c.dom.DOMException;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.w3c.dom.traversal.NodeFilter;
import org.w3c.dom.traversal.NodeIterator;

/**
 * Stand-in for the outside R01F XML settings: the settings of an application code are read from
 * &lt;appCode&gt;.properties.xml, in the folder named by the system property
 * {@value #SETTINGS_DIR_PROPERTY} when it is set, else on the classpath. A path is an XPath below
 * the root element; a missing file or node reads as null.
 */
public class XMLProperties {

	/**
	 * System property naming the folder that holds the settings files
	 */
	public static final String SETTINGS_DIR_PROPERTY = "xmlproperties.dir";

	private static final Map<String,Document> _docs = new HashMap<String,Document>();

	private XMLProperties() {}

	/**
	 * The text of the element (or the value of the attribute) at the path, trimmed; null if absent.
	 */
	public static String get(final String app,final String path) {
		Node node = getPropertyNode(app,path);
		return node == null ? null : node.getTextContent().trim();
	}
	public static String getString(final String app,final String path) {
		return get(app,path);
	}
	public static String getProperty(final String app,final String path) {
		return get(app,path);
	}
	/**
	 * The number at the path, or -1 when it is absent or not a number.
	 */
	public static int getInt(final String app,final String path) {
		try {
			return Integer.parseInt(get(app,path));
		} catch (NumberFormatException nfEx) {
			return -1;
		}
	}
	public static Node getPropertyNode(final String app,final String path) {
		NodeList nodes = _select(app,path);
		return nodes == null || nodes.getLength() == 0 ? null : nodes.item(0);
	}
	/**
	 * Iterates over every node at the path, in document order.
	 */
	public static NodeIterator getPropertyNodeIterator(final String app,final String path) {
		final NodeList nodes = _select(app,path);
		return new NodeIterator() {
			private int _pos = 0;
			public Node getRoot() { return null; }
			public int getWhatToShow() { return NodeFilter.SHOW_ALL; }
			public NodeFilter getFilter() { return null; }
			public boolean getExpandEntityReferences() { return false; }
			public Node nextNode() throws DOMException {
				return nodes != null && _pos < nodes.getLength() ? nodes.item(_pos++) : null;
			}
			public Node previousNode() throws DOMException {
				return nodes != null && _pos > 0 ? nodes.item(--_pos) : null;
			}
			public void detach() { _pos = Integer.MAX_VALUE; }
		};
	}
	/**
	 * The texts of every node at the path; null if there is none.
	 */
	public static List<String> getPropertyList(final String app,final String path) {
		NodeList nodes = _select(app,path);
		if (nodes == null || nodes.getLength() == 0) return null;
		List<String> list = new ArrayList<String>();
		for (int i = 0; i < nodes.getLength(); i++) list.add(nodes.item(i).getTextContent().trim());
		return list;
	}
	/**
	 * The child elements of the node at the path as name=text; null if the node is absent.
	 */
	public static Properties getProperties(final String app,final String path) {
		Node node = getPropertyNode(app,path);
		if (node == null) return null;
		Properties props = new Properties();
		for (Node child = node.getFirstChild(); child != null; child = child.getNextSibling()) {
			if (child.getNodeType() == Node.ELEMENT_NODE) props.setProperty(child.getNodeName(),child.getTextContent().trim());
		}
		return props;
	}

	private static NodeList _select(final String app,final String path) {
		Document doc = loadDocument(app + ".properties.xml");
		if (doc == null) return null;
		try {
			return (NodeList)XPathFactory.newInstance().newXPath().evaluate("/*/" + path,doc,XPathConstants.NODESET);
		} catch (Exception ex) {
			throw new IllegalArgumentException("Bad settings path " + path,ex);
		}
	}
	/**
	 * Parses a settings file of the settings folder or of the classpath, once; null if there is none.
	 */
	static synchronized Document loadDocument(final String fileName) {
		if (_docs.containsKey(fileName)) return _docs.get(fileName);
		Document doc = null;
		try {
			String dir = System.getProperty(SETTINGS_DIR_PROPERTY);
			InputStream is = dir != null && new File(dir,fileName).isFile()
							? new FileInputStream(new File(dir,fileName))
							: XMLProperties.class.getClassLoader().getResourceAsStream(fileName);
			if (is != null) {
				try {
					doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(is);
				} finally {
					is.close();
				}
			}
		} catch (Exception ex) {
			throw new IllegalStateException("Cannot read the settings file " + fileName,ex);
		}
		_docs.put(fileName,doc);
		return doc;
	}
}
