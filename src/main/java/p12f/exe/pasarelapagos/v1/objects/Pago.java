/*
 * Builds the payment record from a PeticionPago and moves it to and from XML. The request-based
 * constructor copies the issuer, description, reference, identification and accounts by reference.
 * It stamps fechaPago with the current time, turns each amount into a cent count held as text, and
 * builds fresh ConceptoPago and Mensaje objects. Meanwhile imagenes, datosAuxiliares and protocolo
 * stay shared with the request. toXML and getObject both use the object map path read from the
 * p12ft properties, so one mapping covers both directions.
 */
package p12f.exe.pasarelapagos.v1.objects;

import com.ejie.r01f.util.DateUtils;
import com.ejie.r01f.util.MoneyUtils;
import com.ejie.r01f.xml.marshalling.XOManager;
import com.ejie.r01f.xml.marshalling.XOMarshallerException;
import com.ejie.r01f.xmlproperties.XMLProperties;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class Pago 
     extends AbstractPagoObj {
/////////////////////////////////////////////////////////////////////////////////////////
//	ATRIBUTOS
///////////////////////////////////////////////////////////////////////////////////////// 
	public Emisor          emisor;
	public Descripcion     descripcion;
	public String          referencia;								
	public String          identificacion;						
	/**
	 * Set only by the request constructor, from the clock at construction time, using the pattern
	 * held in the p12ft property formatoFechasViejo.
	 */
	public String          fechaPago;
	public String          fechaLimitePago;
	public String          importe;
	public String          cuentaCargo;
	public String          cuentaAbono;
	/**
	 * Stays null, not empty, when the request has no concepts.
	 */
	public List  /*of*/	   conceptosPago;			// ConceptoPago (0..N)
	public String          idioma;
	
	// Mensajes e imagenes de la peticion de pago
	public Map	/*of*/		mensajes;
	public Map	/*of*/		imagenes;
	
	public List  /*of*/	   datosAuxiliares;
	public Protocolo	   protocolo;
    
    ////////////////////////////////////////////////////////////////////////////////
    //	CONSTRUCTORES
    ////////////////////////////////////////////////////////////////////////////////
    public Pago() {
    	// void constructor
    }
    
    /**
     * Needs a request whose presentacion is not null, since idioma is read through it; a null
     * request or a null presentacion ends in a NullPointerException.
     */
    public Pago(final PeticionPago inPeticionPago) {
    	emisor = inPeticionPago.emisor;						
    	
    	descripcion = inPeticionPago.descripcion;
    	
    	referencia = inPeticionPago.referencia;
    	identificacion = inPeticionPago.identificacion;
    	cuentaCargo = inPeticionPago.cuentaCargo;
    	cuentaAbono = inPeticionPago.cuentaAbono;
    	
    	idioma = inPeticionPago.presentacion.idioma;
    	
    	// Fecha de pago
    	fechaPago = DateUtils.getDateFormated(new Date(),XMLProperties.get("p12ft",
    																	   "formatoFechasViejo"));
    	// Copied as text without any reformatting, unlike fechaPago, which is generated here.
    	fechaLimitePago = inPeticionPago.fechaLimitePago;
    	
    	// El Importe llega expresado como cantidad con sus decimales (p.e. 2.22) y se guarda en céntimos de euro
    	importe = String.valueOf(MoneyUtils.getCenteuros(inPeticionPago.importe));
    	
    	// Conceptos de pago
    	ConceptoPago currConceptoPago = null;
    	if (inPeticionPago.conceptosPeticionPago != null && inPeticionPago.conceptosPeticionPago.size() > 0) {
    		conceptosPago = new ArrayList();
    		for (Iterator it = inPeticionPago.conceptosPeticionPago.iterator(); it.hasNext();) {
    			ConceptoPeticionPago currConceptoPeticionPago = (ConceptoPeticionPago)it.next();
    			
    			// Only euskera, castellano and importe are carried over to each new concept; any
    			// other ConceptoPago fields are left as its no-argument constructor sets them.
    			currConceptoPago = new ConceptoPago();
				currConceptoPago.euskera = currConceptoPeticionPago.euskera;
				currConceptoPago.castellano = currConceptoPeticionPago.castellano;
				// El Importe llega expresado como cantidad con sus decimales (p.e. 2.22) y se guarda en céntimos de euro
				currConceptoPago.importe = String.valueOf(MoneyUtils.getCenteuros(currConceptoPeticionPago.importe));
	    		
    			conceptosPago.add(currConceptoPago);
    		}
    	}
    	
    	// Mensajes
    	if (inPeticionPago.mensajes != null) {
    		// The new map is keyed by each message's id, not by the request map's keys, so two
    		// messages with the same id leave only the last one read. Each entry is a new Mensaje,
    		// so later changes to these entries do not reach the request's messages.
    		mensajes = new HashMap();
    		for (Iterator it = inPeticionPago.mensajes.values().iterator(); it.hasNext();) {
    			Mensaje currMsg = (Mensaje)it.next();
    			mensajes.put(currMsg.id,
    						 new Mensaje(currMsg.id,
    								     currMsg.euskera,
    								     currMsg.castellano));
    		}
    	}
    	
    	// Imagenes
    	imagenes = inPeticionPago.imagenes;
    	
    	// Datos auxiliares
    	datosAuxiliares = inPeticionPago.datosAuxiliares;
    	
    	// Protocolo
    	protocolo = inPeticionPago.protocolo;
    }

    ////////////////////////////////////////////////////////////////////////////////
    //	METODOS
    ////////////////////////////////////////////////////////////////////////////////
    /**
     * Obtiene el XML que representa el Objeto
     */
    public String toXML()
    	   throws XOMarshallerException {
    	return XOManager.getXML(XMLProperties.get("p12ft",
    											  "objectMapPathV1"),
    							this);
    }
    
    /**
     * Obtiene el Objeto a partir de su representación XML
     * @param inXMLObject
     */
    public static Pago getObject(final String inXMLObject) 
    		   throws XOMarshallerException {
        // The cast fails with a ClassCastException if the mapping turns the XML into a different
        // type.
        return (Pago)XOManager.getObject(XMLProperties.get("p12ft",
        												   "objectMapPathV1"),
        								 inXMLObject);         	
   }   
}
