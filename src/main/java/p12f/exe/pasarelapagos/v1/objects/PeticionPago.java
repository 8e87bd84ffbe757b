package p12f.exe.pasarelapagos.v1.objects;

import com.ejie.r01f.util.MoneyUtils;
import com.ejie.r01f.xml.marshalling.XOManager;
import com.ejie.r01f.xml.marshalling.XOMarshallerException;
import com.ejie.r01f.xmlproperties.XMLProperties;

import java.util.List;
import java.util.Map;

import p12f.exe.pasarelapagos.v1.objects.config.ConfigSufijo;

/**
 * A payment request. importe is in euros with decimals, e.g. 37.12, and Pago turns it into cents,
 * 3712.
 */
public class PeticionPago 
     extends AbstractPagoObj {
	/////////////////////////////////////////////////////////////////////////////////////////
	//	CONSTANTES
	/////////////////////////////////////////////////////////////////////////////////////////
	public static final String MODO_PAGO_NO_APLICABLE = "0";
	/**
	 * modoPago stores one of these codes as text, so "01" is not the same value as "1".
	 */
	public static final String MODO_PAGO_FRACCIONADO = "1";			// Pago Fraccionado
	public static final String MODO_PAGO_CONTRA_DEPOSITO = "2";	// Pago Contra Deposito
	public static final String MODO_PAGO_TPV = "3";					// Pago TPV Virtual
	
	/////////////////////////////////////////////////////////////////////////////////////////
	//	ATRIBUTOS
	/////////////////////////////////////////////////////////////////////////////////////////                                
	public Emisor          emisor;
	public Descripcion     descripcion;
	public String          referencia;
	public String          identificacion;
	public double          importe;
	public String          fechaLimitePago;
	public String          cuentaCargo;
	public String          cuentaAbono;
	public boolean         informarSIPCA;
	public String  		   entidadSIPCA;			// Entidad SIPCA
	public boolean         exentoPago;
	public boolean         gastoGV;
	public String          modoPago;
	public String          numeroReferenciaAnterior;
	public String          numeroReferenciaDeposito;
	public String          numeroAutorizacionTPV;	// Autorización TPV
	public String          ejercicioContable;
	public String          expedienteAsociado;
	public List  /*of*/	   conceptosPeticionPago;	// ConceptoPeticionPago (0..N)
	public Tercero         tercero;
	public Map	 /*of*/	   imagenes;				// Url hacia imagenes/bánners
	public Map	 /*of*/	   mensajes;				// Mensajes explícitos
	public List  /*of*/	   datosAdicionales;
	public List  /*of*/	   datosAuxiliares;
	public Aplicacion      aplicacion;
	public Presentacion    presentacion;
	public Liquidacion     liquidacion;
	public Protocolo	   protocolo;
	
    ////////////////////////////////////////////////////////////////////////////////
    //	CONSTRUCTORES
    ////////////////////////////////////////////////////////////////////////////////
    public PeticionPago() {
    	// This default applies only here. The config constructor takes entidadSIPCA from the
    	// config, even when that is null.
    	entidadSIPCA = "01";
    }
    
    /**
     * Lists and maps such as conceptosPeticionPago, mensajes and imagenes are the config's own
     * objects, so changing them here changes the config. referencia, identificacion, importe,
     * fechaLimitePago, the cuentas, tercero and protocolo stay unset.
     */
    public PeticionPago(final ConfigSufijo config) {
    	emisor = config.emisor;
    	descripcion = config.descripcion;
    	informarSIPCA = config.informarSIPCA;
    	entidadSIPCA = config.entidadSIPCA;
    	exentoPago = config.exentoPago;
    	ejercicioContable = config.ejercicioContable;
    	gastoGV = config.gastoGV;
    	modoPago = config.modoPago;
    	expedienteAsociado = config.expedienteAsociado;
    	conceptosPeticionPago = config.conceptosPeticionPago;
    	datosAdicionales = config.datosAdicionales;
    	datosAuxiliares = config.datosAuxiliares;
    	presentacion = config.presentacion;
    	mensajes = config.mensajes;
    	aplicacion = config.aplicacion;
    	liquidacion = config.liquidacion;
    	imagenes = config.imagenes;    	
    }

    ////////////////////////////////////////////////////////////////////////////////
    //	UTILIDADES
    ////////////////////////////////////////////////////////////////////////////////
    /**
     * Compone el OID del pago a partir de su identificación y referencia:
	 *		CIF + SUFIJO + REFERENCIA + IDENTIFICACION + IMPORTE en céntimos, sin decimales
     * @param inCIF
     * @param inSufijo
     * @param inReferencia
     * @param inIdentificador
     * @param inImporte
     */
    public static String getPagoOID(final String inCIF,
    					            final String inSufijo,
    					            final String inReferencia,
    					            final String inIdentificador,
    					            final double inImporte) {
    	// Obteniéndo el importe en céntimos --> 37.12E = 3712
    	return inCIF + inSufijo + inReferencia + inIdentificador + String.valueOf(MoneyUtils.getCenteuros(inImporte));
    }
    
    /**
     * Compone el OID del pago a partir de su identificación y referencia
     * @param inCIF
     * @param inSufijo
     * @param inReferencia
     * @param inIdentificador
     * @param inImporteCenteuros
     */
    public static String getPagoOID(final String inCIF,
									final String inSufijo,
									final String inReferencia,
									final String inIdentificador,
									final String inImporteCenteuros) {
    	// el importe en céntimos --> 37.12E = 3712
    	return inCIF + inSufijo + inReferencia + inIdentificador + inImporteCenteuros;    	
    }    
    
    // Emisor con o sin guiones
    public static String getPagoOID(final String inEmisor,
    					            final String inReferencia,
    					            final String inIdentificador,
    					            final double inImporte) {
    	// Any '-' after the first character takes this branch, which removes only index 8:
    	// "ABCDEFGH-123" gives "ABCDEFGH123". A dashed emisor needs at least 9 characters, or
    	// substring throws StringIndexOutOfBoundsException.
    	if (inEmisor.indexOf('-') > 0)
	    	// Se omite el guion de la posicion 8 del emisor
    		return inEmisor.substring(0,8) + inEmisor.substring(9) + inReferencia + inIdentificador + String.valueOf(MoneyUtils.getCenteuros(inImporte));    		    		
    	// Without a dash the emisor is used whole. Parts are joined with no separator, and a null
    	// part shows up as the text "null".
    	return inEmisor + inReferencia + inIdentificador + String.valueOf(MoneyUtils.getCenteuros(inImporte));
    }

    /**
     * Same as the double version, but the importe is already cents text and is appended unchanged.
     */
    public static String getPagoOID(final String inEmisor,
									final String inReferencia,
									final String inIdentificador,
									final String inImporteCenteuros) {
    	if (inEmisor.indexOf('-') > 0)
	    	// Se omite el guion de la posicion 8 del emisor
    		return inEmisor.substring(0,8) + inEmisor.substring(9) + inReferencia + inIdentificador + inImporteCenteuros;    		    		
    	return inEmisor + inReferencia + inIdentificador + inImporteCenteuros;
    }
    
    /**
     * The cents are appended as plain decimal digits, e.g. 3712, with no padding.
     */
    public static String getPagoOID(final String inEmisor,
								    final String inReferencia,
								    final String inIdentificador,
								    final long inImporteCenteuros) {
	if (inEmisor.indexOf('-') > 0)
    	// Se omite el guion de la posicion 8 del emisor
		return inEmisor.substring(0,8) + inEmisor.substring(9) + inReferencia + inIdentificador + inImporteCenteuros;    		    		
	return inEmisor + inReferencia + inIdentificador + inImporteCenteuros;
}

	////////////////////////////////////////////////////////////////////////////////
	//	METODOS
	////////////////////////////////////////////////////////////////////////////////
	/**
	 * Obtiene el XML que representa el Objeto
	 * @throws XOMarshallerException
	 */
	public String toXML()
		   throws XOMarshallerException {
		// Uses the same p12ft objectMapPathV1 mapping as Pago.
		return XOManager.getXML(XMLProperties.get("p12ft","objectMapPathV1"),
								this);
	}
	
	/**
	 * Obtiene el Objeto a partir de su representación XML
	 * @param inXMLObject
	 * @throws XOMarshallerException
	 */
	public static PeticionPago getObject(final String inXMLObject) 
		   throws XOMarshallerException {
		return (PeticionPago)XOManager.getObject(XMLProperties.get("p12ft","objectMapPathV1"),inXMLObject);
	}
	
}
