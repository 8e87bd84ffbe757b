/*
 * Builds small HTML pages that make the browser POST data on to another URL with no user action.
 * Each public method writes the same pieces: a head with no-cache meta tags, a form of hidden
 * inputs holding XML or request parameters, and a script that submits the form as soon as the page
 * loads. The methods share no state beyond the logger and the private attribute escaper, so they
 * can be called in any order. The two PaymentGatewayData variants first collect the ids of payment
 * requests that did not fail validation, and marshalling errors are wrapped in GatewayException;
 * each method returns the page as a string for the caller to write.
 */
package p12f.exe.pasarelapagos.helpers;

import com.ejie.r01f.rpcdispatcher.RPCCall;
import com.ejie.r01f.rpcdispatcher.RPCFunction;
import com.ejie.r01f.rpcdispatcher.RPCParameter;
import com.ejie.r01f.xml.marshalling.XOMarshallerException;

import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import p12f.exe.pasarelapagos.exceptions.GatewayException;
import p12f.exe.pasarelapagos.paymentrequest.PaymentGatewayData;
import p12f.exe.pasarelapagos.paymentrequest.PaymentRequestData;
import p12f.exe.pasarelapagos.paymentrequest.PeticionPago;

/**
 * This class generates the HTML post code
 *
 */
public class SenderHelper {
    // Logging
    private static final Logger log = LoggerFactory.getLogger(SenderHelper.class);

    /**
     * Posts the whole PaymentGatewayData as one XML field, plus the ids of its payment requests.
     * Only a request whose validacion exists and is marked not valido is left out; a request with
     * no validacion counts as passing. For example, requests A (valid), B (invalid) and C (no
     * validation) give oids "A,C,", in the map's iteration order and with the trailing comma kept.
     * An XOMarshallerException from toXML is printed and rethrown as GatewayException, so no
     * partial page is returned.
     */
    public static String getHTMLPaymentGatewayDataPostCode(final PaymentGatewayData data,
            final String url) throws GatewayException {
        StringBuffer               code          = new StringBuffer();
        String                            oids = "";
        Iterator<String>                  iterPagos = null;
        PeticionPago                      peticionPago;
        try {
            final PaymentRequestData paymentRequestData = data.paymentRequestData;
            iterPagos = paymentRequestData.peticionesPago.keySet().iterator();
            // obtengo los oids
            while (iterPagos.hasNext()) {
                peticionPago = paymentRequestData.peticionesPago.get(iterPagos.next());
                // The null check comes first so that reading valido never dereferences a missing
                // validacion.
                if (peticionPago.validacion != null && !peticionPago.validacion.valido) {
                    // NO ha superado la validacion, se omite su oid.
                    log.debug("ERROR: La peticion de pago "
                            + peticionPago.id + " no ha superado la validacion.");
                    log.debug("Error de validacion: "
                            + peticionPago.validacion.mensaje);
                } else {
                    // Ha superado las validaciones, se añade su oid
                    oids += peticionPago.id + ",";
                }
            }

            log.debug("[P12F][SenderHelper] getHTMLPaymentGatewayDataPostCode(...): Composing HTML autosubmit through PaymentGatewayData...");

            // Compose the page
            code.append("<html>");
            code.append("<head>");
            code.append("<meta http-equiv='Expires'content='Tue, 01 Jan 1980 1:00:00 GMT'/>");
            code.append("<meta http-equiv='Pragma' content='no-cache'/>");
            code.append("<meta http-equiv='Content-Type' content='text/html; charset=iso-8859-1' />");
            code.append("</head>");
            code.append("<body>");
            // The form id has to match the id in the submit script below; if one is renamed
            // without the other, the page no longer submits itself.
            code.append("<form name='p12FormOids' id='p12FormOids' method='POST' action='"
                    + url + "'>");
            code.append("<input type='hidden' name='module' value='IU'/>");
            // The attribute values are double-quoted, so the escaper turns quotes in the ids or
            // the XML into entities and the value stays inside its attribute.
            code.append("<input type='hidden' name='p12iOidsPago' value=\"" + escapeHtmlAttribute(oids)
                    + "\"/>");
            code.append("<input type='hidden' name='p12iPaymentGatewayData' value=\""
                    + escapeHtmlAttribute(data.toXML()) + "\"/>");
            code.append("</form>");
            code.append("<script language='JavaScript'>");
            code.append("document.getElementById('p12FormOids').submit();");
            code.append("</script>");
            code.append("</body>");
            code.append("</html>");
        } catch (final XOMarshallerException xox) {
            xox.printStackTrace();
            throw new GatewayException(xox);
        }

        // The page is complete here, because any marshalling failure has already left the method
        // through the exception.
        return code.toString();
    }
    /**
     * Collects the ids in the same way as getHTMLPaymentGatewayDataPostCode, but sends the
     * presentation data and the protocol data as two separate XML fields rather than the whole
     * object. A marshalling failure in either toXML call becomes a GatewayException.
     */
    public static String getHTMLPostCode(final PaymentGatewayData data, final String url) throws GatewayException {
        StringBuffer               code          = new StringBuffer();
        String                            oids = "";
        Iterator<String>                  iterPagos = null;
        PeticionPago                      peticionPago;
        try {
            final PaymentRequestData paymentRequestData = data.paymentRequestData;
            iterPagos = paymentRequestData.peticionesPago.keySet().iterator();
            // obtengo los oids
            while (iterPagos.hasNext()) {
                peticionPago = paymentRequestData.peticionesPago.get(iterPagos.next());
                if (peticionPago.validacion != null && !peticionPago.validacion.valido) {
                    // NO ha superado la validacion, se omite su oid.
                    log.debug("ERROR: La peticion de pago " + peticionPago.id + " no ha superado la validacion.");
                    log.debug("Error de validacion: " + peticionPago.validacion.mensaje);
                } else {
                    // Ha superado las validaciones, se añade su oid
                    oids += peticionPago.id + ",";
                }
            }

            log.debug("[P12F][SenderHelper] getHTMLPostCode(...):  Composing HTML autosubmit through PaymentGatewayData...");

            // Compose the page
            code.append("<html>");
            code.append("<head>");
            code.append("<meta http-equiv='Expires'content='Tue, 01 Jan 1980 1:00:00 GMT'/>");
            code.append("<meta http-equiv='Pragma' content='no-cache'/>");
            code.append("<meta http-equiv='Content-Type' content='text/html; charset=iso-8859-1' />");
            code.append("</head>");
            code.append("<body>");
            code.append("<form name='p12FormOids' id='p12FormOids' method='POST' action='" + url + "'>");
            code.append("<input type='hidden' name='module' value='IU'/>");
            code.append("<input type='hidden' name='p12iOidsPago' value=\"" + escapeHtmlAttribute(oids) + "\"/>");
            // The presentation data is marshalled before the protocol data, so a failure in the
            // first one means the second is never attempted.
            code.append("<input type='hidden' name='p12iPresentationRequestData' value=\"" + escapeHtmlAttribute(data.presentationData.toXML()) + "\"/>");
            code.append("<input type='hidden' name='p12iProtocolData' value=\"" + escapeHtmlAttribute(data.protocolData.toXML()) + "\"/>");
            code.append("</form>");
            code.append("<script language='JavaScript'>");
            code.append("document.getElementById('p12FormOids').submit();");
            code.append("</script>");
            code.append("</body>");
            code.append("</html>");
        } catch (final XOMarshallerException xox) {
            xox.printStackTrace();
            throw new GatewayException(xox);
        }
        return code.toString();
    }

    /**
     * Rebuilds a hidden form from a map of names to String arrays. Only entries holding exactly
     * one non-empty value are written. For example, {a:["1"], b:["x","y"], c:[""]} produces only
     * a=1. The module=IU input is written before the map entries, so a map key named module adds a
     * second field with that name. Any exception is caught and wrapped in GatewayException.
     */
    public static String getHTMLPostCode(Map parameters, final String url) throws GatewayException  {
        // Compose the page
        try {
            StringBuffer code = new StringBuffer();
            code.append("<html>");
            code.append("<head>");
            code.append("<meta http-equiv='Expires'content='Tue, 01 Jan 1980 1:00:00 GMT'/>");
            code.append("<meta http-equiv='Pragma' content='no-cache'/>");
            code.append("<meta http-equiv='Content-Type' content='text/html; charset=iso-8859-1' />");
            code.append("</head>");
            code.append("<body>");
            code.append("<form name='p12FormOids' id='p12FormOids' method='POST' action='" + url + "'>");
            code.append("<input type='hidden' name='module' value='IU'/>");

            Set set = parameters.entrySet();
            Iterator it = set.iterator();
            while(it.hasNext()) {
                // The raw map entry is cast without a check; a value that is not a String array
                // fails when it is read below and ends up in the catch.
                Map.Entry<String,String[]> entry = (Map.Entry)it.next();
                String paramName = entry.getKey();
                String[] paramValues = entry.getValue();
                // Arrays with zero values or with several values are skipped entirely, not joined.
                if (paramValues.length == 1) {
                    log.debug("============================");
                    log.debug("paranName :"+paramName);
                    String paramValue = paramValues[0];
                    log.debug("paramValue :"+paramValue);
                    log.debug("============================");
                    // Skipping empty strings means a parameter that was sent blank does not reach
                    // the target URL at all.
                    if (paramValue.length() == 0)
                        continue;
                    // Both the name and the value are escaped, because both come from the caller's
                    // map.
                    code.append("<input type='hidden' name='"+escapeHtmlAttribute(paramName)+"' value=\""+escapeHtmlAttribute(paramValue)+"\"/>");
                }
            }

            code.append("</form>");
            code.append("<script language='JavaScript'>");
            code.append("document.getElementById('p12FormOids').submit();");
            code.append("</script>");
            code.append("</body>");
            code.append("</html>");
            return code.toString();
        }catch(Exception ex){
            ex.printStackTrace();
            throw new GatewayException(ex);
        }

    }

    /**
     * Replaces the five characters that are special inside HTML attributes with entities, and
     * returns an empty string for null, so a null input produces an empty value. For example,
     * a<"b'> becomes a&lt;&quot;b&#39;&gt;. The buffer starts at the input length and grows as
     * entities are added.
     */
    private static String escapeHtmlAttribute(final String value) {
        if (value == null) {
            return "";
        }
        final StringBuffer sb = new StringBuffer(value.length());
        for (int i = 0; i < value.length(); i++) {
            final char c = value.charAt(i);
            switch (c) {
                case '&': sb.append("&amp;"); break;
                case '<': sb.append("&lt;"); break;
                case '>': sb.append("&gt;"); break;
                case '"': sb.append("&quot;"); break;
                case '\'': sb.append("&#39;"); break;
                default: sb.append(c);
            }
        }
        return sb.toString();
    }



    /**
     * Wraps the given oids and idioma in an RPC call to module IJ, function iniciarPago, with CPR
     * empty and lotes set to "true". It posts that call's XML in the xmlRPC field. Any exception
     * while building or serialising the call becomes a GatewayException. The finished page is
     * logged at debug level before it is returned.
     */
    public static String getHTMLJustificantePostCodeByOids(final String oids,
            String idioma, final String url) throws GatewayException {
        StringBuffer        code = new StringBuffer();
        try {
            log.debug("Function getHTMLJustificantePostCodeByOids");
            log.debug("===========================================");

            final RPCCall rpcCall = new RPCCall();
            final RPCFunction rpcFuncion = new RPCFunction();
            rpcCall.setModule("IJ");
            rpcFuncion.setName("iniciarPago");
            rpcFuncion.putParameter(new RPCParameter("oids", "String", oids));
            rpcFuncion.putParameter(new RPCParameter("idioma", "String", idioma));
            rpcFuncion.putParameter(new RPCParameter("CPR", "String", ""));
            rpcFuncion.putParameter(new RPCParameter("lotes", "String", "true"));
            rpcCall.addFunction(rpcFuncion);
            // The call is serialised here only for the log, and it is serialised again when the
            // form field is written.
            log.debug("rpcCall=" + rpcCall.toXML());

            // Compose the page
            code.append("<html>");
            code.append("<head>");
            code.append("<meta http-equiv='Expires'content='Tue, 01 Jan 1980 1:00:00 GMT'/>");
            code.append("<meta http-equiv='Pragma' content='no-cache'/>");
            code.append("<meta http-equiv='Content-Type' content='text/html; charset=iso-8859-1' />");
            code.append("</head>");
            code.append("<body>");
            // The enctype names ISO-8859-1, the same charset the meta tag declares for the page.
            code.append("<form name='p12FormOids' id='p12FormOids' method='POST' action='"
                    + url
                    + "' enctype='application/x-www-form-urlencoded;charset=ISO-8859-1'> ");
            code.append("<input type='hidden' name='xmlRPC' value=\""
                    + escapeHtmlAttribute(rpcCall.toXML()) + "\"/>");
            // The function name is sent again as a plain field, outside the RPC XML.
            code.append("<input type='hidden' name='function' value='iniciarPago'/>");
            code.append("</form>");
            code.append("<script language='JavaScript'>");
            code.append("document.getElementById('p12FormOids').submit();");
            code.append("</script>");
            code.append("</body>");
            code.append("</html>");
        } catch (final Exception xox) {
            xox.printStackTrace();
            throw new GatewayException(xox);
        }
        log.debug(code.toString());
        return code.toString();
    }
    
     
    /**
     * Posts one payment XML as xmlPago, with idOrigen fixed to EJ, into the same window. It
     * declares no checked exception because it does no marshalling; a null pagoXML posts an empty
     * value.
     */
    public static String redirigirEntidadV1(final String pagoXML,
            final String url) {
        final StringBuffer code = new StringBuffer();
        code.append("<html>");
        code.append("<head>");
        code.append("<meta http-equiv='Expires'content='Tue, 01 Jan 1980 1:00:00 GMT'>");
        code.append("<meta http-equiv='Pragma' content='no-cache'>");
        code.append("<meta http-equiv='Content-Type' content='text/html; charset=iso-8859-1' />");
        code.append("</head>");
        code.append("<body>");
        code.append("<form name='pagoForm' id='pagoForm' method='post' action='"
                + url
                + "' target='_self' enctype='application/x-www-form-urlencoded;charset=ISO-8859-1'>");
        code.append("<input type='hidden' name='xmlPago' value=\"" + escapeHtmlAttribute(pagoXML)
                + "\">");
        // These tags are left unclosed, unlike the self-closed inputs in the methods above; HTML
        // parsers accept both forms.
        code.append("<input type='hidden' name='idOrigen' value='EJ'>");
        code.append("</form>");
        code.append("<script language='JavaScript'>");
        code.append("document.getElementById('pagoForm').submit();");
        code.append("</script>");
        code.append("</body>");
        code.append("</html>");
        return code.toString();
    }
    
    /**
     * Posts three XML documents that the caller has already marshalled, along with
     * function=setPaymentData, to the URL in the same window. A null document posts as an empty
     * value.
     */
    public static String redirigirEntidadV2(final String paymentDataXML, final String presentationDataXML, final String protocolDataXML,
            final String url) {
        final StringBuffer code = new StringBuffer();
        code.append("<html>");
        code.append("<head>");
        code.append("<meta http-equiv='Expires'content='Tue, 01 Jan 1980 1:00:00 GMT'>");
        code.append("<meta http-equiv='Pragma' content='no-cache'>");
        code.append("<meta http-equiv='Content-Type' content='text/html; charset=iso-8859-1' />");
        code.append("</head>");
        code.append("<body>");
        code.append("<form name='pagoForm' id='pagoForm' method='post' action='" + url + "' target='_self' enctype='application/x-www-form-urlencoded;charset=ISO-8859-1'>");
        code.append("<input type='hidden' name='function' value='setPaymentData'>");
        code.append("<input type='hidden' name='paymentData' value=\"" + escapeHtmlAttribute(paymentDataXML) + "\">");
        code.append("<input type='hidden' name='presentationData' value=\"" + escapeHtmlAttribute(presentationDataXML) + "\">");
        code.append("<input type='hidden' name='protocolData' value=\"" + escapeHtmlAttribute(protocolDataXML) + "\">");
        code.append("</form>");
        code.append("<script language='JavaScript'>");
        code.append("document.getElementById('pagoForm').submit();");
        code.append("</script>");
        code.append("</body>");
        code.append("</html>");
        return code.toString();
    }

    /**
     * Builds the same form as redirigirEntidadV2, but the script first shows mensaje in a browser
     * alert. mensaje is inserted as given into a single-quoted JavaScript string.
     */
    public static String redirigirEntidadV2conAlert(final String paymentDataXML, final String presentationDataXML, final String protocolDataXML,
            final String url, final String mensaje) {
        final StringBuffer code = new StringBuffer();
        code.append("<html>");
        code.append("<head>");
        code.append("<meta http-equiv='Expires'content='Tue, 01 Jan 1980 1:00:00 GMT'>");
        code.append("<meta http-equiv='Pragma' content='no-cache'>");
        code.append("<meta http-equiv='Content-Type' content='text/html; charset=iso-8859-1' />");
        code.append("</head>");
        code.append("<body>");
        code.append("<form name='pagoForm' id='pagoForm' method='post' action='"
                + url
                + "' target='_self' enctype='application/x-www-form-urlencoded;charset=ISO-8859-1'>");
        code.append("<input type='hidden' name='function' value='setPaymentData'>");
        code.append("<input type='hidden' name='paymentData' value=\"" + escapeHtmlAttribute(paymentDataXML) + "\">");
        code.append("<input type='hidden' name='presentationData' value=\"" + escapeHtmlAttribute(presentationDataXML) + "\">");
        code.append("<input type='hidden' name='protocolData' value=\"" + escapeHtmlAttribute(protocolDataXML)
                + "\">");
        code.append("</form>");

        code.append("<script language='JavaScript'>");
        // alert blocks the script, so the form is posted only after the user closes the dialog.
        code.append("alert('" + mensaje + "');");
        code.append("document.getElementById('pagoForm').submit();");
        code.append("</script>");

        code.append("</body>");
        code.append("</html>");
        return code.toString();
    }


}
