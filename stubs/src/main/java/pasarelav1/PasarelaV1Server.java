package pasarelav1;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URL;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import com.ejie.r01f.xmlproperties.XMLProperties;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import p12f.exe.pasarelapagos.v1.objects.PeticionPago;
import p12f.exe.pasarelapagos.v1.objects.ResultadoOperacion;

/**
 * Stand-in for the version-1 payment gateway, a server that can't be had here: listens on a port of
 * this machine for RPC calls (the form field xmlRPC that RPCClient posts) and answers
 * newPeticionPago of module "ia": it reads the request in peticionPagoXML, checks it against the
 * emisor, referencia, identificacion and importe parameters, and sends back the ResultadoOperacion
 * XML, resultado true, or false with the reason. Other calls are refused with HTTP 400.
 * Run: java pasarelav1.PasarelaV1Server [port]; the port defaults to that of p12ft
 * integracionPasarelaV1/urlPasarela.
 */
public class PasarelaV1Server {

	public static void main(final String[] args) throws IOException {
		int port = args.length > 0 ? Integer.parseInt(args[0])
								   : new URL(XMLProperties.get("p12ft","integracionPasarelaV1/urlPasarela")).getPort();
		start(port);
		System.out.println("Pasarela v1 (stand-in) escuchando en http://localhost:" + port + "/");
	}

	public static HttpServer start(final int port) throws IOException {
		HttpServer server = HttpServer.create(new InetSocketAddress("localhost",port),0);
		server.createContext("/",PasarelaV1Server::_handle);
		server.start();
		return server;
	}

	private static void _handle(final HttpExchange exchange) throws IOException {
		int status = 200;
		String answer;
		try {
			String body = new String(_read(exchange.getRequestBody()),StandardCharsets.UTF_8);
			String xmlRPC = null;
			for (String field : body.split("&")) {
				if (field.startsWith("xmlRPC=")) xmlRPC = URLDecoder.decode(field.substring(7),"UTF-8");
			}
			Element call = DocumentBuilderFactory.newInstance().newDocumentBuilder()
								.parse(new ByteArrayInputStream(xmlRPC.getBytes(StandardCharsets.UTF_8))).getDocumentElement();
			Element function = (Element)call.getElementsByTagName("function").item(0);
			if (!"ia".equals(call.getAttribute("module")) || function == null || !"newPeticionPago".equals(function.getAttribute("name"))) {
				throw new IllegalArgumentException("Llamada no soportada");
			}
			Map<String,String> params = new HashMap<String,String>();
			NodeList nodes = function.getElementsByTagName("parameter");
			for (int i = 0; i < nodes.getLength(); i++) {
				Element param = (Element)nodes.item(i);
				params.put(param.getAttribute("name"),param.getTextContent());
			}
			System.out.println("[Pasarela v1] newPeticionPago " + params.get("emisor") + "/" + params.get("referencia")
							 + "/" + params.get("identificacion") + " importe " + params.get("importe"));
			answer = _newPeticionPago(params).toXML();
		} catch (Exception ex) {
			status = 400;
			answer = "Llamada RPC no valida: " + ex;
		}
		byte[] bytes = answer.getBytes(StandardCharsets.UTF_8);
		exchange.sendResponseHeaders(status,bytes.length);
		OutputStream os = exchange.getResponseBody();
		os.write(bytes);
		os.close();
	}

	/**
	 * The request must hold the emisor, referencia, identificacion and importe that the call names.
	 */
	private static ResultadoOperacion _newPeticionPago(final Map<String,String> params) throws Exception {
		PeticionPago peticion = PeticionPago.getObject(params.get("peticionPagoXML"));
		String reason = null;
		if (peticion.emisor == null || !_equals(peticion.emisor.codigo,params.get("emisor"))) reason = "El emisor no coincide";
		else if (!_equals(peticion.referencia,params.get("referencia"))) reason = "La referencia no coincide";
		else if (!_equals(peticion.identificacion,params.get("identificacion"))) reason = "La identificacion no coincide";
		else if (peticion.importe != Double.parseDouble(params.get("importe"))) reason = "El importe no coincide";
		return reason == null ? new ResultadoOperacion(true) : new ResultadoOperacion(false,1,reason);
	}
	private static boolean _equals(final String a,final String b) {
		return a == null ? b == null || b.length() == 0 : a.equals(b);
	}
	private static byte[] _read(final InputStream is) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buf = new byte[8192];
		for (int n = is.read(buf); n != -1; n = is.read(buf)) out.write(buf,0,n);
		return out.toByteArray();
	}
}
