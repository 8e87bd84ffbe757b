package com.ejie.r01f.xml.marshalling;

import java.io.FileInputStream;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

import com.thoughtworks.xstream.XStream;
import com.thoughtworks.xstream.converters.collections.MapConverter;
import com.thoughtworks.xstream.converters.reflection.PureJavaReflectionProvider;

/**
 * Stand-in for the outside R01F object/XML marshaller: hands on to XStream. The mapping file, read
 * from the classpath or else as a file, lists each marshalled class with its element name, one
 * "fully.qualified.Class=element" line per class. Objects are created through their no-arg
 * constructors, so what the XML leaves out keeps the constructor's value. The XML holds elements
 * only, without declaration.
 */
public class XOManager {

	private static final Map<String,XStream> _xstreams = new HashMap<String,XStream>();

	private XOManager() {}

	public static String getXML(final String mapFilePath,final Object obj) throws XOMarshallerException {
		try {
			return _xstream(mapFilePath).toXML(obj);
		} catch (XOMarshallerException xoEx) {
			throw xoEx;
		} catch (Exception ex) {
			throw new XOMarshallerException("Cannot marshall " + obj.getClass().getName() + ": " + ex.getMessage(),ex);
		}
	}
	public static Object getObject(final String mapFilePath,final String xml) throws XOMarshallerException {
		try {
			return _xstream(mapFilePath).fromXML(xml);
		} catch (XOMarshallerException xoEx) {
			throw xoEx;
		} catch (Exception ex) {
			throw new XOMarshallerException("Cannot unmarshall the XML: " + ex.getMessage(),ex);
		}
	}

	private static synchronized XStream _xstream(final String mapFilePath) throws Exception {
		XStream xs = _xstreams.get(mapFilePath);
		if (xs != null) return xs;
		if (mapFilePath == null) throw new XOMarshallerException("No mapping file");
		InputStream is = XOManager.class.getClassLoader().getResourceAsStream(mapFilePath);
		if (is == null) is = new FileInputStream(mapFilePath);
		Properties map = new Properties();
		try {
			map.load(is);
		} finally {
			is.close();
		}
		xs = new XStream(new PureJavaReflectionProvider());
		xs.setMode(XStream.NO_REFERENCES);
		for (String className : map.stringPropertyNames()) {
			Class<?> type = Class.forName(className);
			xs.alias(map.getProperty(className),type);
			xs.allowTypes(new Class[] {type});
			if (Map.class.isAssignableFrom(type)) xs.registerConverter(new MapConverter(xs.getMapper(),type));
		}
		_xstreams.put(mapFilePath,xs);
		return xs;
	}
}
