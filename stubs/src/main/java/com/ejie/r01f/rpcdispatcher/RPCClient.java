package com.ejie.r01f.rpcdispatcher;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Base64;

/**
 * Stand-in for the outside R01F remote call client: posts the XML of a call over HTTP, as the form
 * field xmlRPC, straight or through a proxy, and hands back the stream of the answer.
 */
public class RPCClient {

	private final String _url;
	private Proxy _proxy = Proxy.NO_PROXY;
	private String _proxyAuthorization;

	public RPCClient(final String url) {
		_url = url;
	}
	public RPCClient(final String url,final String proxyHost,final String proxyPort) {
		_url = url;
		_proxy = new Proxy(Proxy.Type.HTTP,new InetSocketAddress(proxyHost,Integer.parseInt(proxyPort)));
	}
	public void setProxyAuthorization(final String usr,final String pwd) {
		_proxyAuthorization = "Basic " + Base64.getEncoder().encodeToString((usr + ":" + pwd).getBytes(StandardCharsets.UTF_8));
	}
	/**
	 * The answer of the server; a status other than 200 throws IOException.
	 */
	public InputStream sendRPCCall(final RPCCall call) throws IOException {
		HttpURLConnection conn = (HttpURLConnection)new URL(_url).openConnection(_proxy);
		conn.setRequestMethod("POST");
		conn.setDoOutput(true);
		conn.setRequestProperty("Content-Type","application/x-www-form-urlencoded;charset=UTF-8");
		if (_proxyAuthorization != null) conn.setRequestProperty("Proxy-Authorization",_proxyAuthorization);
		OutputStream os = conn.getOutputStream();
		try {
			os.write(("xmlRPC=" + URLEncoder.encode(call.toXML(),"UTF-8")).getBytes(StandardCharsets.UTF_8));
		} finally {
			os.close();
		}
		if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) throw new IOException("RPC call refused: HTTP " + conn.getResponseCode());
		return conn.getInputStream();
	}
}
