/*
 * Wraps a single string value (the hex HMAC of a security token) and moves it between object, XML
 * and Base64 forms. XML marshalling goes through XOManager with the object map path read from the
 * "p12ft" XMLProperties component. toBase64 produces XML and then encodes its bytes.
 * getObjectFromBase64 reverses this by decoding and then unmarshalling.
 */
package p12f.exe.pasarelapagos.security.app.custom;

import com.ejie.r01f.util.encoders.BASE64Decoder;
import com.ejie.r01f.util.encoders.BASE64Encoder;
import com.ejie.r01f.xml.marshalling.XOManager;
import com.ejie.r01f.xml.marshalling.XOMarshallerException;
import com.ejie.r01f.xmlproperties.XMLProperties;

public class DefaultXMLToken {
/**
 * Public and also exposed through the accessors; the XML mapping reads and writes this value.
 */
public String value;
public String getValue() {
	return this.value;
}
public void setValue( String v ) {
	this.value = v;
}
/**
 * The returned object's type depends on the mapping file; a mapping that yields another class
 * fails this cast.
 */
public static DefaultXMLToken getObject(final String xml) throws XOMarshallerException {
	return (DefaultXMLToken)XOManager.getObject( XMLProperties.get("p12ft","objectMapPath"),
											   xml);
}
public String toXML() throws XOMarshallerException {
	return XOManager.getXML( XMLProperties.get("p12ft","objectMapPath"),
			                 this);
}

public static DefaultXMLToken getObjectFromBase64(final String base64Data) throws XOMarshallerException {
	DefaultXMLToken data = null;
	String xml = null;

	BASE64Decoder decoder = null;
	byte[] decodedBytes = null;
	try {
		decoder = new BASE64Decoder();
		decodedBytes     = decoder.decodeBuffer(base64Data);
		// Decoded bytes become text using the platform default charset, mirroring getBytes in
		// toBase64.
		xml = new String(decodedBytes);

		data = DefaultXMLToken.getObject(xml);

	} catch (Exception ex){
		// Every failure, including bad Base64 or a cast error, becomes a new XOMarshallerException
		// carrying only the message.
		throw new XOMarshallerException(ex.getMessage());
	}

	return data;
}

//////////////////////////////////////////////////////////////////////////////
// UTILIDADES
//////////////////////////////////////////////////////////////////////////////
public String toBase64() throws Exception {
	BASE64Encoder base64Encoder = null;
   String subjectXML = null;
   String base64Data = null;
   try {
     base64Encoder = new BASE64Encoder();
    
     subjectXML = this.toXML();
     base64Data = base64Encoder.encodeBuffer(subjectXML.getBytes());
   } catch (Exception e) {
	 	   // The caught exception is re-thrown as is, so callers see the original
	 	   // XOMarshallerException or runtime error.
	 	   throw e;
      
   }
   return base64Data;
}
}
