/*
 * Starts a payment on the v1 gateway over RPC. The current-model request is converted to v1 form,
 * sent as a newPeticionPago call to module ia, and the XML reply is parsed into a
 * ResultadoOperacion. On a positive result, the first payment request in the caller's
 * PaymentGatewayData is moved to a key in the new OID format, and that same mutated object is
 * returned. A negative result and any checked failure both return null. The endpoint URL and the
 * optional proxy settings are read from the p12ft XML properties on every send.
 */
package p12f.exe.pasarelapagos.transformer;

import com.ejie.r01f.rpcdispatcher.RPCCall;
import com.ejie.r01f.rpcdispatcher.RPCClient;
import com.ejie.r01f.rpcdispatcher.RPCException;
import com.ejie.r01f.rpcdispatcher.RPCFunction;
import com.ejie.r01f.rpcdispatcher.RPCParameter;
import com.ejie.r01f.xml.marshalling.XOMarshallerException;
import com.ejie.r01f.xmlproperties.XMLProperties;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import p12f.exe.pasarelapagos.paymentrequest.PaymentGatewayData;
import p12f.exe.pasarelapagos.v1.objects.PeticionPago;
import p12f.exe.pasarelapagos.v1.objects.ResultadoOperacion;

public class PaymentManagerAPIToV1 {
	private static final Logger log = LoggerFactory.getLogger(PaymentManagerAPIToV1.class);
	
	
	
	public PaymentGatewayData doExecInitializePayment(final PaymentGatewayData paymentGatewayData) {
		log.debug(":::::::::::: CLIENT : PaymentManagerAPIToV1.createPayment ::::::::::::");
		ObjectTransformer transformer = new ObjectTransformer();
		RPCCall rpcCall = null;
		try {
			// Se obtiene el objeto PeticionPago de la anterior version
			PeticionPago peticionPago = transformer.transformToOldPaymentData(paymentGatewayData);
			
			// Se llama al newPeticionPago de la version v1 para que inicie el objeto peticion pago en el servidor
			rpcCall = _createNewPeticionPagoRPCCALL(peticionPago);
			// If resultado is false, the method returns null before the collection is touched, so
			// the caller's data stays unchanged.
			ResultadoOperacion resultadoOperacion = sendRPCCall(rpcCall);
			// Si el servidor no ha iniciado la peticion, no se da por inicializada
			if (!resultadoOperacion.resultado) return null;
			
			// Se obtiene la petición de pago de la coleccion de peticiones
			p12f.exe.pasarelapagos.paymentrequest.PeticionPago peticionPagoInicializada = paymentGatewayData.paymentRequestData.peticionesPago.values().iterator().next();
			
			// El id se obtiene del pagoID de la peticion en formato de la anterior version
			paymentGatewayData.paymentRequestData.peticionesPago.remove(peticionPagoInicializada.id);
			// The entry has just been removed under its old key. The new id is derived from the
			// pagoID in the locally converted v1 request, not from the server reply, and the
			// object is put back under it so that the map key matches the id.
			peticionPagoInicializada.id = transformer.getNewOIDFormat(peticionPago.protocolo.pagoID);
			
			// se registra la peticion en la coleccion con su nuevo id
			paymentGatewayData.paymentRequestData.peticionesPago.put(peticionPagoInicializada.id,peticionPagoInicializada);
			
			return paymentGatewayData;						
		} catch (ObjectTransformerException e) {
			// Every checked failure is printed and turned into null, so a caller cannot tell a
			// transform, RPC, marshalling or I/O error apart from a refused request.
			e.printStackTrace();
			return null;
		} catch (RPCException e) {
			e.printStackTrace();
			return null;
		} catch (XOMarshallerException e) {
			e.printStackTrace();
			return null;
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
	}
	
	
	/**
	 * Builds a single-function call that carries the main fields as separate parameters and the
	 * whole request as XML. toXML can throw XOMarshallerException.
	 */
	public RPCCall  _createNewPeticionPagoRPCCALL(PeticionPago peticionPago) throws RPCException, XOMarshallerException {
		RPCCall rpcCall = new RPCCall();
		rpcCall.setModule("ia");
		RPCFunction function = new RPCFunction();
		function.setName("newPeticionPago");

		// The gateway instance is a fixed default from the helper, not a value taken from the
		// request.
		RPCParameter parameterInstancia         = new RPCParameter("instanciaPasarela","String",  ObjectTransformerHelpper.OLD_PAYMENT_DEFAULT_INSTANCE);
		RPCParameter parameterEmisor            = new RPCParameter("emisor",           "String",  peticionPago.emisor.codigo);
		RPCParameter parameterReferencia        = new RPCParameter("referencia",       "String",  peticionPago.referencia);
		RPCParameter parameterIdentificacion    = new RPCParameter("identificacion",   "String",  peticionPago.identificacion);
		// The amount becomes text by concatenation with an empty string, while its declared
		// parameter type is double.
		RPCParameter parameterImporte           = new RPCParameter("importe",          "double",  peticionPago.importe+"");
		RPCParameter parameterPeticionPagoXML   = new RPCParameter("peticionPagoXML",   "XML",  peticionPago.toXML());
		
		function.putParameter(parameterInstancia);
		function.putParameter(parameterEmisor);
		function.putParameter(parameterReferencia);
		function.putParameter(parameterIdentificacion);
		function.putParameter(parameterImporte);
		function.putParameter(parameterPeticionPagoXML);
	
		rpcCall.addFunction(function);
		
		return rpcCall;
	}
	
	/**
	 * The configuration is read again on each call. Config changes therefore take effect without a
	 * restart, but a missing entry fails every send.
	 */
	public ResultadoOperacion sendRPCCall(RPCCall rpcCall) throws IOException {
		RPCClient rpcClient     = null;
	    
		String url = XMLProperties.get("p12ft","integracionPasarelaV1/urlPasarela");
		// This node must exist, because its value is read without a null check. Only the text
		// "true", in any case, turns the proxy on.
		String proxyRequired	= XMLProperties.getPropertyNode("p12ft","integracionPasarelaV1/proxy/@required").getNodeValue();
				
		if (proxyRequired.equalsIgnoreCase("true")){
				String proxyHost    	= XMLProperties.getProperty("p12ft","integracionPasarelaV1/proxy/host");	    
				String proxyPort    	= XMLProperties.getProperty("p12ft","integracionPasarelaV1/proxy/port");
				rpcClient     = new RPCClient(url,proxyHost,proxyPort);
				
				//SI se necesita un usr y un pwd
				if (XMLProperties.getPropertyNode("p12ft","integracionPasarelaV1/proxy/authorization") != null ){
					// Credentials are set only when the authorization node exists and its required
					// attribute is "true".
					String authorizationRequired	= XMLProperties.getProperty("p12ft","integracionPasarelaV1/proxy/authorization/@required");
					if (authorizationRequired.equalsIgnoreCase("true")){
						String proxyUsr     = XMLProperties.getProperty("p12ft","integracionPasarelaV1/proxy/authorization/usr");
						String proxyPwd     = XMLProperties.getProperty("p12ft","integracionPasarelaV1/proxy/authorization/pwd");
						rpcClient.setProxyAuthorization(proxyUsr, proxyPwd);
					}
				
				}
		}
		else
		{
			rpcClient     = new RPCClient(url);
		
		}
	    
	    
		InputStream is = rpcClient.sendRPCCall(rpcCall);
		
		// The reply is read with the platform default charset, and lines are joined without
		// separators, so line breaks are dropped before the XML is parsed.
		BufferedReader in = new BufferedReader(new InputStreamReader(is));
        String inputLine;
        String returnString = new String();
        try {
          while ((inputLine = in.readLine()) != null) { 
            returnString += inputLine;                  
          }
        } finally {
          // Closing the reader also closes the response stream, even when reading fails.
          in.close();
        }
		
		ResultadoOperacion resultadoOperacion = null;
		//parsear el xml con un resultado de operacion
		try {
			resultadoOperacion = ResultadoOperacion.getObject(returnString);
		} catch (XOMarshallerException e) {
			// The marshalling error becomes an IOException that keeps only its detailed message,
			// not the original exception as cause.
			throw new IOException(e.getDetailedMessage());
		}
		
	
		return resultadoOperacion;
	}

	public void _returnVale(InputStream is) throws IOException {
	}
}
