package p12f.exe.search;

import java.util.Properties;

import org.w3c.dom.Node;

import com.ejie.r01f.xmlproperties.XMLProperties;

/**
 * Configuración de la búsqueda de pagos (searchPaymentConfig): se lee de la configuración de la
 * aplicación indicada.
 */
public class XMLSearchProperties {

	private static final XMLSearchProperties _instance = new XMLSearchProperties();

	private XMLSearchProperties() {}

	public static XMLSearchProperties getInstance() {
		return _instance;
	}
	/**
	 * El texto del nodo indicado por la ruta tal cual está escrito (los trozos de SQL conservan sus
	 * espacios); null si no existe
	 */
	public String get(final String app,final String path) {
		Node node = XMLProperties.getPropertyNode(app,path);
		return node == null ? null : node.getTextContent();
	}
	/**
	 * Los elementos hijo del nodo indicado por la ruta como nombre=texto; null si no existe
	 */
	public Properties getProperties(final String app,final String path) {
		return XMLProperties.getProperties(app,path);
	}
}
