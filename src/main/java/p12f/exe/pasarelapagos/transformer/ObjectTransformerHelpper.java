/*
 * Converts payment gateway data between the v1 object model (the v1.objects packages) and the
 * newer model (the objects and paymentrequest packages), in both directions. getNewPeticionPago
 * builds a request from a v1 PeticionPago by handing each part to a private builder, while
 * getNewProtocolData and getNewPresentationRequestData pull out the protocol and presentation
 * blocks. getOldPeticionPago rebuilds a v1 request from those three pieces, and getNewEstado and
 * getOldResultadoPago carry payment results. Identifiers move between fixed-position layouts,
 * amounts between decimals and hundredths, dates between "dd/MM/yyyy" and "ddMMyy". Backend fields
 * are copied by reflection using field-name lists read through XMLProperties under "p12ft".
 */
package p12f.exe.pasarelapagos.transformer;

import com.ejie.r01f.util.MoneyUtils;
import com.ejie.r01f.xmlproperties.XMLProperties;

import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;

import p12f.exe.pasarelapagos.objects.Concepto;
import p12f.exe.pasarelapagos.objects.DatosPago;
import p12f.exe.pasarelapagos.objects.Emisor;
import p12f.exe.pasarelapagos.objects.Estado;
import p12f.exe.pasarelapagos.objects.Expediente;
import p12f.exe.pasarelapagos.objects.Pago;
import p12f.exe.pasarelapagos.objects.PaymentStateData;
import p12f.exe.pasarelapagos.objects.PeriodoPago;
import p12f.exe.pasarelapagos.objects.ProtocolData;
import p12f.exe.pasarelapagos.objects.Tercero;
import p12f.exe.pasarelapagos.objects.Url;
import p12f.exe.pasarelapagos.objects.config.AdminConfig;
import p12f.exe.pasarelapagos.objects.config.PaymentTypeConfig;
import p12f.exe.pasarelapagos.paymentrequest.Aplicacion;
import p12f.exe.pasarelapagos.paymentrequest.Backend;
import p12f.exe.pasarelapagos.paymentrequest.BackendData;
import p12f.exe.pasarelapagos.paymentrequest.ConceptoPeticion;
import p12f.exe.pasarelapagos.paymentrequest.FinantialOrg;
import p12f.exe.pasarelapagos.paymentrequest.Liquidacion;
import p12f.exe.pasarelapagos.paymentrequest.PaymentMode;
import p12f.exe.pasarelapagos.paymentrequest.PaymentRequestData;
import p12f.exe.pasarelapagos.paymentrequest.PresentationRequestData;
import p12f.exe.pasarelapagos.utils.CSBConstants;
import p12f.exe.pasarelapagos.v1.objects.ConceptoPago;
import p12f.exe.pasarelapagos.v1.objects.ConceptoPeticionPago;
import p12f.exe.pasarelapagos.v1.objects.DatoAdicional;
import p12f.exe.pasarelapagos.v1.objects.DatosOperacion;
import p12f.exe.pasarelapagos.v1.objects.Descripcion;
import p12f.exe.pasarelapagos.v1.objects.EntidadFinanciera;
import p12f.exe.pasarelapagos.v1.objects.EstadoPago;
import p12f.exe.pasarelapagos.v1.objects.Imagen;
import p12f.exe.pasarelapagos.v1.objects.InetAddr;
import p12f.exe.pasarelapagos.v1.objects.MedioPago;
import p12f.exe.pasarelapagos.v1.objects.Mensaje;
import p12f.exe.pasarelapagos.v1.objects.PeticionPago;
import p12f.exe.pasarelapagos.v1.objects.Presentacion;
import p12f.exe.pasarelapagos.v1.objects.Protocolo;
import p12f.exe.pasarelapagos.v1.objects.ResultadoPago;
import p12f.exe.pasarelapagos.v1.objects.config.ConfigEntidad;
import p12f.exe.pasarelapagos.v1.objects.config.ConfigSufijo;

/**
 * Every method is static, and the two static date formatters are the only mutable fields, so
 * callers need no instance and no setup order.
 */
public class ObjectTransformerHelpper {

    // Constantes para el idioma
    public static final String IDIOMA_ES = "es";
    public static final String IDIOMA_EU = "eu";
    // Constantes CSB 507
    public static final String CPR_507 = "90507";
    /**
     * OLD_CPR goes into DatosPago.cpr in both _getNewDatosPago overloads, and OLD_CSB is the
     * formato value for those DatosPago and for PaymentTypeConfig.
     */
    public static final String OLD_CPR = "9050794";
    public static final String OLD_CSB = "507";
    // Constantes Backend
    public static final String BACKEND_SIPCA_ID = "SIPCA";
    // Constante para la instancia del Api antiguo
    public static final String OLD_PAYMENT_DEFAULT_INSTANCE = "1";
    public static final String PERIODOS_PAGO_ID = "ID";
    // Constantes de las urls del protocolo de pago
    public static final String PROTOCOLO_URL_VUELTA = "urlVuelta";
    /**
     * These three keys index ProtocolData.urls, both when getNewProtocolData fills it and when
     * _getOldProtocolData looks up the return URL.
     */
    public static final String PROTOCOLO_URL_VALIDACION = "urlValidacion";
    public static final String PROTOCOLO_URL_RESULTADO = "urlResultado";
    // Constantes para el formato de fechas
    static SimpleDateFormat dateFormatter = new SimpleDateFormat("ddMMyy");
    /**
     * The pattern writes the date, then the time in brackets, which getNewProtocolData splits on
     * '/', '[' and ':' into six tokens and reads back; any change here must stay parseable there.
     */
    static SimpleDateFormat timeStampFormatter = new SimpleDateFormat("dd/MM/yyyy [HH:mm:ss]");
    // Datos adicionales de la peticion de pago  
    public static final String URL_VUELTA = "urlVuelta";
    /**
     * URL_VUELTA and IDIOMA are the keys _setDatosAdicionales uses in the application's additional
     * data map.
     */
    public static final String IDIOMA = "idioma";

    /**
     * Wraps the single converted request in a new map keyed by its id, the value getNewOIDFormat
     * derives from protocolo.pagoID, so the result always holds exactly one entry; reflective
     * backend errors propagate as ObjectTransformerException.
     */
    public static PaymentRequestData getNewPaymentRequestData(PeticionPago oldPeticionPago) throws ObjectTransformerException {
        PaymentRequestData paymentRequestData = new PaymentRequestData();

        paymentRequestData.peticionesPago = new HashMap();
        p12f.exe.pasarelapagos.paymentrequest.PeticionPago newPeticionPago = getNewPeticionPago(oldPeticionPago);
        paymentRequestData.peticionesPago.put(newPeticionPago.id, newPeticionPago);
        return paymentRequestData;
    }

    /**
     * The v1 request must carry non-null emisor, protocolo and presentacion, since all three are
     * dereferenced without checks. The id comes from protocolo.pagoID, not from the
     * datosPago.codigo built on the next line.
     */
    public static p12f.exe.pasarelapagos.paymentrequest.PeticionPago getNewPeticionPago(PeticionPago oldPeticionPago) throws ObjectTransformerException {
        p12f.exe.pasarelapagos.paymentrequest.PeticionPago newPeticionPago = new p12f.exe.pasarelapagos.paymentrequest.PeticionPago();
        newPeticionPago.id = ObjectTransformerHelpper.getNewOIDFormat(oldPeticionPago.protocolo.pagoID);
        newPeticionPago.datosPago = _getNewDatosPago(oldPeticionPago);
        newPeticionPago.conceptos = _getNewConceptosPeticionPago(oldPeticionPago.conceptosPeticionPago);
        newPeticionPago.backend = _getBackendDataMapOfPeticionPago(oldPeticionPago);
        newPeticionPago.emisor = ObjectTransformerHelpper._getNewEmisor(oldPeticionPago.emisor);
        newPeticionPago.expediente = ObjectTransformerHelpper._getNewExpediente(oldPeticionPago);
        newPeticionPago.aplicacion = ObjectTransformerHelpper._getNewAplicacion(oldPeticionPago.aplicacion);
        // Must follow the previous line, because _getNewAplicacion creates the Aplicacion whose
        // datosAdicionales map is set here; the request-level datosAdicionales further down is a
        // separate list converted from the v1 additional data.
        newPeticionPago.aplicacion.datosAdicionales = ObjectTransformerHelpper._setDatosAdicionales(oldPeticionPago);
        newPeticionPago.descripcion = ObjectTransformerHelpper._getNewDescripcion(oldPeticionPago);
        newPeticionPago.imagenes = _getNewImages(oldPeticionPago.imagenes);
        newPeticionPago.mensajes = _getNewMessageMap(oldPeticionPago.mensajes);
        newPeticionPago.finantialOrgs = _getNewFinantialOrgs(oldPeticionPago.presentacion.entidadesFinancieras);
        newPeticionPago.paymentModes = _getNewPaymentModes(oldPeticionPago.presentacion.mediosPago);
        newPeticionPago.datosAdicionales = ObjectTransformerHelpper._getNewDatosAdicionales(oldPeticionPago.datosAdicionales);
        return newPeticionPago;
    }

    /**
     * Copies id, url and bin of each v1 image into a new map keyed by id. A null input gives an
     * empty map, and images that share an id leave only the last one iterated.
     */
    private static Map _getNewImages(Map oldImages) {
        Map newImages = new HashMap();
        if(oldImages != null) {
            Iterator it = oldImages.values().iterator();
            Imagen imagenOld = null;
            p12f.exe.pasarelapagos.objects.Imagen newImagen = null;
            while(it.hasNext()) {
                imagenOld = (Imagen)it.next();
                newImagen = new p12f.exe.pasarelapagos.objects.Imagen();
                newImagen.id = imagenOld.id;
                // One character per byte (ISO-8859-1), so binary content keeps every byte
                if(imagenOld.bin != null)
                    newImagen.bin = new String(imagenOld.bin, StandardCharsets.ISO_8859_1);
                newImagen.url = imagenOld.url;
                newImages.put(newImagen.id, newImagen);
            }
        }
        return newImages;
    }

    /**
     * Produces a Pago with datosPago, conceptos, emisor and descripcion only; unlike a request it
     * gets no backend, application, presentation or image data.
     */
    public static Pago getNewPago(p12f.exe.pasarelapagos.v1.objects.Pago oldPago) throws ObjectTransformerException {
        Pago newPago = new Pago();
        newPago.id = ObjectTransformerHelpper.getNewOIDFormat(oldPago.protocolo.pagoID);
        newPago.datosPago = _getNewDatosPago(oldPago);
        newPago.conceptos = _getNewConceptosPago(oldPago.conceptosPago);
        newPago.emisor = ObjectTransformerHelpper._getNewEmisor(oldPago.emisor);
        newPago.descripcion = ObjectTransformerHelpper._getNewDescripcion(oldPago);
        return newPago;
    }

    /**
     * Null arguments are rejected up front with ObjectTransformerException. datosPago and a
     * non-empty periodosPago map must also be present, because the first period is read without
     * checks.
     */
    public static PeticionPago getOldPeticionPago(p12f.exe.pasarelapagos.paymentrequest.PeticionPago newPeticionPago, ProtocolData newProtocolData, PresentationRequestData newPresentationData) throws ObjectTransformerException {
        if(newPeticionPago == null)
            throw new ObjectTransformerException("Objeto PeticionPago nulo. Repase los datos");

        if(newProtocolData == null)
            throw new ObjectTransformerException("Objeto ProtocolData nulo. Repase los datos");

        if(newPresentationData == null)
            throw new ObjectTransformerException("Objeto PresentationRequestData nulo. Repase los datos");

        PeticionPago oldPeticionPago = new PeticionPago();
        oldPeticionPago.referencia = newPeticionPago.datosPago.referencia;

        // Takes the first value of periodosPago; with the single "periodoNormal" entry that
        // _getNewPeriodosPago produces, this is always that period.
        PeriodoPago newPeriodoPago = newPeticionPago.datosPago.periodosPago.values().iterator().next();
        oldPeticionPago.identificacion = newPeriodoPago.identificacion;
        // fechaFin is "ddMMyy" and is rebuilt as "dd/MM/20yy", so "311224" becomes "31/12/2024",
        // the layout _getNewPeriodosPago reads on the way in.
        if(newPeriodoPago.fechaFin != null)
            oldPeticionPago.fechaLimitePago = newPeriodoPago.fechaFin.substring(0, 2) + "/" + newPeriodoPago.fechaFin.substring(2, 4) + "/20" + newPeriodoPago.fechaFin.substring(4, 6);
        if(newPeticionPago.aplicacion != null)
            oldPeticionPago.aplicacion = ObjectTransformerHelpper._getOldAplicacion(newPeticionPago.aplicacion);

        if(newPeticionPago.conceptos != null)
            oldPeticionPago.conceptosPeticionPago = ObjectTransformerHelpper._getOldConceptosPeticionPago(newPeticionPago.conceptos);

        if(newPeticionPago.emisor != null) {
            // The code passed on is the "entity-suffix" string from datosPago.emisor;
            // _getOldEmisor splits the CIF off it at the first "-".
            String codigo = newPeticionPago.datosPago.emisor;
            oldPeticionPago.emisor = ObjectTransformerHelpper._getOldEmisor(newPeticionPago.emisor, codigo);
        }

        if(newPeticionPago.descripcion != null) {
            oldPeticionPago.descripcion = new Descripcion();
            if(newPeticionPago.descripcion.get(IDIOMA_ES) != null)
                oldPeticionPago.descripcion.castellano = (String)newPeticionPago.descripcion.get(IDIOMA_ES);

            if(newPeticionPago.descripcion.get(IDIOMA_EU) != null)
                oldPeticionPago.descripcion.euskera = (String)newPeticionPago.descripcion.get(IDIOMA_EU);

        }
        // Presentation and protocol are always converted. The protocol's pagoID is computed from
        // datosPago and the first period's amount, so those must be complete at this point.
        oldPeticionPago.presentacion = ObjectTransformerHelpper._getOldPresentationRequestData(newPresentationData);
        oldPeticionPago.protocolo = ObjectTransformerHelpper._getOldProtocolData(newPeticionPago, newProtocolData);
        // Fills the v1 fields named in configuration from the request's backend data and returns
        // the same instance it modified.
        oldPeticionPago = ObjectTransformerHelpper._setBackendDataOfPeticionPago(newPeticionPago, oldPeticionPago);
        // Runs after the reflective copy, so backend.enabled overrides any informarSIPCA value
        // written there when that field is in the configured list.
        if(newPeticionPago.backend != null)
            oldPeticionPago.informarSIPCA = newPeticionPago.backend.enabled;
              

        if(newPeticionPago.expediente != null)
            oldPeticionPago.expedienteAsociado = newPeticionPago.expediente.codigo;
        if(newPeticionPago.expediente != null && newPeticionPago.expediente.tercero != null)
            oldPeticionPago.tercero = ObjectTransformerHelpper._getOldTercero(newPeticionPago.expediente.tercero);
        
        if(newPeticionPago.liquidacion != null)
            oldPeticionPago.liquidacion = ObjectTransformerHelpper._getOldLiquidacionPeticionPago(newPeticionPago.liquidacion);
           
        oldPeticionPago.mensajes = _getOldMessageMap(newPeticionPago.mensajes);
        // The amount goes back as a decimal: the first period's importe divided by 100, so 1250
        // gives 12.5.
        oldPeticionPago.importe = ObjectTransformerHelpper.getOldImporte(newPeticionPago);
        oldPeticionPago.imagenes = _getOldImageMap(newPeticionPago.imagenes);
        oldPeticionPago.datosAdicionales = _getOldDatosAdicionales(newPeticionPago.datosAdicionales);
        return oldPeticionPago;
    }

    // Convierte el identificador de pago antiguo al formato CSB 507 de la version 2
    public static String getNewOIDFormat(String pagoID) {
        // Reads the input by position: 0-8 entity, 8-11 suffix, 11-24 referencia (13 chars), 24-30
        // identificacion (6 chars), then the amount up to the end. The output is the CSB507
        // application id default and csbCode, those fields, the amount zero-padded to 10 digits,
        // and the parity digit default. A pagoID shorter than 30 characters throws
        // StringIndexOutOfBoundsException.
        String emisorCSB = pagoID.substring(0, 8);
        String sufijoCSB = pagoID.substring(8, 11);
        String referencia = pagoID.substring(11, 24);
        String identificacion = pagoID.substring(24, 30);
        String centeuros = pagoID.substring(30, pagoID.length());
        // Left-pads the amount with zeros, so "1250" becomes "0000001250"; amounts already 10 or
        // more digits long are left unchanged.
        for(; centeuros.length() < 10; centeuros = "0" + centeuros);
        String csbCode = CSBConstants.CSB507.ID_APP.defaultValue + CSBConstants.CSB507.csbCode;
        csbCode = csbCode + emisorCSB;
        csbCode = csbCode + sufijoCSB;
        csbCode = csbCode + referencia;
        csbCode = csbCode + identificacion;
        csbCode = csbCode + centeuros;
        csbCode = csbCode + CSBConstants.CSB507.DIGITO_PARIDAD.defaultValue;
        return csbCode;
    }

    // Convierte el identificador de pago CSB 507 de la version 2 al formato antiguo
    public static String getOldOIDFormat(String pagoID) {
        // Skips five leading characters, then reads entity 5-13, suffix 13-16, referencia 16-29,
        // identificacion 29-35, and the amount from 35 up to but excluding the last character.
        // With a 13-character referencia and a 6-character identificacion, these offsets match
        // DatosPago.codigo as _getNewDatosPago builds it: "90507", entity 8, suffix 3, referencia,
        // identificacion, amount 10, then "0".
        String emisorCSB = pagoID.substring(5, 13);
        String sufijoCSB = pagoID.substring(13, 16);
        String referencia = pagoID.substring(16, 29);
        String identificacion = pagoID.substring(29, 35);
        String centeuros = pagoID.substring(35, pagoID.length() - 1);
        // Parsing drops the zero padding, so "0000001250" is appended as "1250" and the old id
        // ends in a variable-length amount; non-digit text throws NumberFormatException.
        long centeurosLong = Long.parseLong(centeuros);
        String csbCode = emisorCSB;
        csbCode = csbCode + sufijoCSB;
        csbCode = csbCode + referencia;
        csbCode = csbCode + identificacion;
        csbCode = csbCode + centeurosLong;
        return csbCode;
    }  
    
    // Crea un objeto de configuracion de sufijo del api version 2 a partir de objeto de
    // configuracion de sufijo de la version 1
    public static PaymentTypeConfig getNewPaymentTypeConfig(ConfigSufijo sufijoV1) throws ObjectTransformerException {
        // Builds a payment type configuration from a v1 suffix. The v1 emisor code is read as
        // "EEEEEEEE-SSS": characters 0-8 become emisor and 9-12 tributo, so "12345678-001" gives
        // "12345678" and "001". The configuration is set active, with formato OLD_CSB and validar
        // 1, and reflective backend errors surface as ObjectTransformerException.
        PaymentTypeConfig newPaymentTypeConfig = new PaymentTypeConfig();
        // The oid joins the emitter CIF, the suffix oid and csbCode, in that order.
        newPaymentTypeConfig.oid = sufijoV1.emisor.cif + sufijoV1.oid + CSBConstants.CSB507.csbCode;
        newPaymentTypeConfig.activa = true;
        newPaymentTypeConfig.emisor = sufijoV1.emisor.codigo.substring(0, 8);
        newPaymentTypeConfig.tributo = sufijoV1.emisor.codigo.substring(9, 12);
        newPaymentTypeConfig.formato = ObjectTransformerHelpper.OLD_CSB;
        newPaymentTypeConfig.validar = 1;
        newPaymentTypeConfig.descripcion.put(ObjectTransformerHelpper.IDIOMA_ES, sufijoV1.descripcion.castellano);
        newPaymentTypeConfig.descripcion.put(ObjectTransformerHelpper.IDIOMA_EU, sufijoV1.descripcion.euskera);
        newPaymentTypeConfig.conceptos = _getNewConceptosPeticionPago(sufijoV1.conceptosPeticionPago);
        newPaymentTypeConfig.imagenes = _getNewImages(sufijoV1.imagenes);
        // Mete la imagen del registro 1 (en la nueva configuracion es el 'logoEmisor')
        p12f.exe.pasarelapagos.objects.Imagen imagen = newPaymentTypeConfig.imagenes.get("1");
        if(imagen != null) {
            // A new Imagen is made rather than re-keying the existing one, so the map keeps both
            // the "1" entry and the "logoEmisor" entry; the bin and url strings are shared between
            // them.
            p12f.exe.pasarelapagos.objects.Imagen copiaImagen = new p12f.exe.pasarelapagos.objects.Imagen();
            copiaImagen.alt = imagen.alt;
            copiaImagen.bin = imagen.bin;
            copiaImagen.url = imagen.url;
            copiaImagen.id = "logoEmisor";
            newPaymentTypeConfig.imagenes.put(copiaImagen.id, copiaImagen);
        }
        newPaymentTypeConfig.mensajes = _getNewMessageMap(sufijoV1.mensajes);
        // Uses the peticionPago field list against ConfigSufijo, so every name in that list must
        // also be a declared field of ConfigSufijo, or the conversion fails.
        newPaymentTypeConfig.backend = ObjectTransformerHelpper._getBackendDataMapOfSufijo(sufijoV1);
        newPaymentTypeConfig.aplicacion = _getNewAplicacion(sufijoV1.aplicacion);
        newPaymentTypeConfig.finantialOrgs = _getNewFinantialOrgs(sufijoV1.presentacion.entidadesFinancieras);
        newPaymentTypeConfig.paymentModes = _getNewPaymentModes(sufijoV1.presentacion.mediosPago);
         // Datos de tipo de pago a partir de Datos de liquidacion de la version 1
        if(sufijoV1.liquidacion != null)
            newPaymentTypeConfig.liquidacion = _getNewLiquidacionPeticionPago(sufijoV1.liquidacion);
        return newPaymentTypeConfig;
    }

    // Crea un objeto do configuracion de administracion del api version 2 a partir
    // de datos de emisor y sufijo de la version 1
    public static AdminConfig getNewAdminConfig(ConfigEntidad emisorV1, ConfigSufijo sufijoV1) {
        // Takes oid, CIF and descriptions from the entity and the address from the suffix's
        // emisor. emisorV1, its descripcion, sufijoV1 and sufijoV1.emisor must all be non-null.
        AdminConfig newAdminConfig = new AdminConfig();
        newAdminConfig.oid = emisorV1.oid;
        newAdminConfig.cif = emisorV1.cif;
        newAdminConfig.descripcion.put(ObjectTransformerHelpper.IDIOMA_ES, emisorV1.descripcion.castellano);
        newAdminConfig.descripcion.put(ObjectTransformerHelpper.IDIOMA_EU, emisorV1.descripcion.euskera);
        newAdminConfig.calle = sufijoV1.emisor.calle;
        newAdminConfig.municipio = sufijoV1.emisor.municipio;
        newAdminConfig.territorio = sufijoV1.emisor.territorio;
        newAdminConfig.codigoPostal = sufijoV1.emisor.codigoPostal;
        return newAdminConfig;
    }

    /**
     * The entity is the first 8 characters of emisor.codigo and the suffix the last 3. For
     * "12345678-001" that gives "12345678" and "001", and datosPago.emisor is rebuilt as
     * "12345678-001". The amount is the long that MoneyUtils.getCenteuros returns, zero-padded to
     * 10 digits.
     */
    private static DatosPago _getNewDatosPago(PeticionPago oldPeticionPago) {
        DatosPago newDatosPago = new DatosPago();
        String entidadEmisora = oldPeticionPago.emisor.codigo.substring(0, 8);
        String sufijo = oldPeticionPago.emisor.codigo.substring(oldPeticionPago.emisor.codigo.length() - 3, oldPeticionPago.emisor.codigo.length());
        String referencia = oldPeticionPago.referencia;
        String identificacion = oldPeticionPago.identificacion;
        String importe = Long.toString(MoneyUtils.getCenteuros(oldPeticionPago.importe));
        for(; importe.length() < 10; importe = "0" + importe);
        newDatosPago.formato = ObjectTransformerHelpper.OLD_CSB;
        newDatosPago.validar = 1;
        newDatosPago.cpr = ObjectTransformerHelpper.OLD_CPR;
        // Concatenates CPR_507, entity, suffix, referencia, identificacion, the amount in cents
        // left-padded with zeros to 10 digits and a final "0".
        newDatosPago.codigo = ObjectTransformerHelpper.CPR_507 + entidadEmisora + sufijo + referencia + identificacion + importe + '0'; 
        // This "entity-suffix" string is what _getOldEmisor later splits at "-" and what
        // getOldResultadoPago returns as codigoEmisor.
        newDatosPago.emisor = entidadEmisora + "-" + sufijo;
        newDatosPago.tipo = sufijo;
        newDatosPago.referencia = referencia;
        newDatosPago.periodosPago = _getNewPeriodosPago(oldPeticionPago);
        return newDatosPago;
    }

    /**
     * Pago variant: the entity comes from emisor.cif instead of the code prefix, and importe is
     * the v1 string used without conversion apart from zero padding, so "1250" becomes
     * "0000001250".
     */
    private static DatosPago _getNewDatosPago(p12f.exe.pasarelapagos.v1.objects.Pago oldPago) {
        DatosPago newDatosPago = new DatosPago();
        String entidadEmisora = oldPago.emisor.cif;
        String sufijo = oldPago.emisor.codigo.substring(oldPago.emisor.codigo.length() - 3, oldPago.emisor.codigo.length());
        String referencia = oldPago.referencia;
        String identificacion = oldPago.identificacion;
        String importe = oldPago.importe;
        for(; importe.length() < 10; importe = "0" + importe);
        newDatosPago.formato = ObjectTransformerHelpper.OLD_CSB;
        newDatosPago.validar = 1;
        newDatosPago.cpr = ObjectTransformerHelpper.OLD_CPR;
        // Same layout as the request variant: "90507", entity, suffix, referencia, identificacion,
        // padded amount and a final "0".
        newDatosPago.codigo = ObjectTransformerHelpper.CPR_507 + entidadEmisora + sufijo + referencia + identificacion + importe + "0";
        newDatosPago.emisor = entidadEmisora + "-" + sufijo;
        newDatosPago.tipo = sufijo;
        newDatosPago.referencia = referencia;
        newDatosPago.periodosPago = _getNewPeriodosPago(oldPago);
        return newDatosPago;
    }

    /**
     * Always yields one period, with id "periodoNormal", active and with end-date validation on;
     * getOldResultadoPago looks that id up by name.
     */
    private static Map _getNewPeriodosPago(PeticionPago oldPeticionPago) {
        Map periodosPagoMap = new HashMap();
        PeriodoPago periodoPago = new PeriodoPago();
        periodoPago.id = "periodoNormal";
        periodoPago.identificacion = oldPeticionPago.identificacion;
        periodoPago.importe = ObjectTransformerHelpper.getNewImporte(oldPeticionPago);
        String fechaLimite = oldPeticionPago.fechaLimitePago;
        // fechaLimitePago is read by position as "dd/MM/yyyy": 0-2 day, 3-5 month, 8-10 the last
        // two year digits, so "31/12/2024" becomes "311224". A null date leaves fechaFin unset.
        if(fechaLimite != null) {
            String dia = fechaLimite.substring(0, 2);
            String mes = fechaLimite.substring(3, 5);
            String anio = fechaLimite.substring(8, 10);
            periodoPago.fechaFin = dia + mes + anio;
        }
        periodoPago.validarFechaFin = true;
        periodoPago.activo = true;
        periodosPagoMap.put(periodoPago.id, periodoPago);
        return periodosPagoMap;
    }

    /**
     * Same as the request variant, except the date is read without a null check, so
     * fechaLimitePago must be set and at least 10 characters long.
     */
    private static Map _getNewPeriodosPago(p12f.exe.pasarelapagos.v1.objects.Pago oldPago) {
        Map periodosPagoMap = new HashMap();
        PeriodoPago periodoPago = new PeriodoPago();
        periodoPago.id = "periodoNormal";
        periodoPago.identificacion = oldPago.identificacion;
        // The string amount is parsed as a double and truncated by longValue, so "1250" gives 1250
        // and "12.99" gives 12.
        periodoPago.importe = (new Double(oldPago.importe)).longValue();
        String fechaLimite = oldPago.fechaLimitePago;
        String dia = fechaLimite.substring(0, 2);
        String mes = fechaLimite.substring(3, 5);
        String anio = fechaLimite.substring(8, 10);
        periodoPago.fechaFin = dia + mes + anio;
        periodoPago.validarFechaFin = true;
        periodoPago.activo = true;
        periodosPagoMap.put(periodoPago.id, periodoPago);
        return periodosPagoMap;
    }

    /**
     * Converts a decimal to hundredths through its Double.toString text. It keeps two digits after
     * the point, drops any further digits without rounding, pads a shorter fraction with zeros,
     * then removes the point. So 12.5 goes "12.5" to "12.50" to 1250, 12.345 goes to 1234, and 7.0
     * goes to 700.
     */
    private static long _getCenteuros(double cantidad) {
        StringBuffer centeuros = new StringBuffer((new Double(cantidad)).toString());
        if(centeuros.indexOf(".") != -1) {
            if(centeuros.length() > centeuros.indexOf(".") + 3)
                centeuros.delete(centeuros.indexOf(".") + 3, centeuros.length());
            else
                while(centeuros.length() < centeuros.indexOf(".") + 3)
                    centeuros.append("0");
            centeuros.deleteCharAt(centeuros.indexOf("."));
        } else {
            centeuros.append("00");
        }
        return Long.parseLong(centeuros.toString());
    }

    /**
     * Converts each v1 concept in order, then looks one item ahead. If the next concept is
     * IVA-repercutido, the current one gets tieneIVARepercutido. Otherwise, if the next one has
     * non-zero tipoIVA and importeIVA, those values are copied onto the current one. The last
     * concept has no successor and keeps its own values, and a null input gives an empty list.
     */
    private static List _getNewConceptosPeticionPago(List oldConceptosPeticionPago) throws ObjectTransformerException {
        List newConceptosPeticionPago = new ArrayList();
        if(oldConceptosPeticionPago != null) {
            ConceptoPeticionPago oldCPP = null;
            ConceptoPeticionPago oldCPP2 = null;
            ConceptoPeticion newCPP = null;
            ConceptoPeticion newCPP2 = null;
            for(int i = 0; i < oldConceptosPeticionPago.size(); i++) {
                oldCPP = (ConceptoPeticionPago)oldConceptosPeticionPago.get(i);
                newCPP = _getNewConceptoPeticionPago(oldCPP);
                if(i + 1 < oldConceptosPeticionPago.size()) {
                    oldCPP2 = (ConceptoPeticionPago)oldConceptosPeticionPago.get(i + 1);
                    // The next concept is converted twice, once here for the look-ahead and again
                    // as the current item of the following iteration, so its reflective backend
                    // copy also runs twice.
                    newCPP2 = _getNewConceptoPeticionPago(oldCPP2);
                    if(newCPP2.IVARepercutido)
                        newCPP.tieneIVARepercutido = true;
                    else if(newCPP2.tipoIVA != 0 && newCPP2.importeIVA != 0) {
                        newCPP.tipoIVA = newCPP2.tipoIVA;
                        newCPP.importeIVA = newCPP2.importeIVA;
                    }
                }
                newConceptosPeticionPago.add(newCPP);
            }
        }
        return newConceptosPeticionPago;
    }

    /**
     * Applies the same look-ahead IVA rule as _getNewConceptosPeticionPago to payment concepts; a
     * null input gives an empty list.
     */
    private static List _getNewConceptosPago(List oldConceptosPago) throws ObjectTransformerException {
        List newConceptosPago = new ArrayList();
        if(oldConceptosPago != null) {
            ConceptoPago oldCPP = null;
            ConceptoPago oldCPP2 = null;
            Concepto newCPP = null;
            Concepto newCPP2 = null;
            for(int i = 0; i < oldConceptosPago.size(); i++) {
                oldCPP = (ConceptoPago)oldConceptosPago.get(i);
                newCPP = _getNewConceptoPago(oldCPP);
                if(i + 1 < oldConceptosPago.size()) {
                    oldCPP2 = (ConceptoPago)oldConceptosPago.get(i + 1);
                    newCPP2 = _getNewConceptoPago(oldCPP2);
                    if(newCPP2.IVARepercutido)
                        newCPP.tieneIVARepercutido = true;
                    else if(newCPP2.tipoIVA != 0 && newCPP2.importeIVA != 0) {
                        newCPP.tipoIVA = newCPP2.tipoIVA;
                        newCPP.importeIVA = newCPP2.importeIVA;
                    }
                }
                newConceptosPago.add(newCPP);
            }
        }
        return newConceptosPago;
    }

    /**
     * Every numeric amount, tipoIVA included, goes through _getCenteuros, so a rate of 21.0 is
     * stored as 2100 and an importe of 10.5 as 1050. Backend fields are then copied by reflection,
     * which can throw ObjectTransformerException.
     */
    private static ConceptoPeticion _getNewConceptoPeticionPago(ConceptoPeticionPago oldCPP) throws ObjectTransformerException {
        ConceptoPeticion newCPP = null;
        newCPP = new ConceptoPeticion();
        newCPP.numeroLinea = oldCPP.numeroLinea;
        newCPP.descripcion = new HashMap();
        newCPP.descripcion.put(ObjectTransformerHelpper.IDIOMA_ES, oldCPP.castellano);
        newCPP.descripcion.put(ObjectTransformerHelpper.IDIOMA_EU, oldCPP.euskera);
        newCPP.importe = _getCenteuros(oldCPP.importe);
        newCPP.baseImponible = _getCenteuros(oldCPP.baseImponible);
        newCPP.tipoIVA = _getCenteuros(oldCPP.tipoIVA);
        newCPP.IVARepercutido = oldCPP.ivaRepercutido;
        newCPP.importeIVA = _getCenteuros(oldCPP.importeIVA);
        newCPP.backendDataMap = _getBackendDataOfConceptoPeticion(oldCPP);
        return newCPP;
    }

    /**
     * Builds a ConceptoPeticion and returns it as a Concepto. importe is parsed from the v1 string
     * with Long.parseLong, so it has to be integer text such as "1250".
     */
    private static Concepto _getNewConceptoPago(ConceptoPago oldCPP) throws ObjectTransformerException {
        ConceptoPeticion newCPP = null;
        newCPP = new ConceptoPeticion();
        newCPP.descripcion = new HashMap();
        newCPP.descripcion.put(ObjectTransformerHelpper.IDIOMA_ES, oldCPP.castellano);
        newCPP.descripcion.put(ObjectTransformerHelpper.IDIOMA_EU, oldCPP.euskera);
        newCPP.importe = Long.parseLong(oldCPP.importe);
        return newCPP;
    }

    /**
     * Converts each additional datum in list order, adding an "es" or "eu" entry to texto only
     * when that text is non-null; a null input gives an empty list.
     */
    private static List _getNewDatosAdicionales(List oldDatosAdicionales) {
        List newDatosAdicionales = new ArrayList();
        if(oldDatosAdicionales != null) {
            Iterator it = oldDatosAdicionales.iterator();
            DatoAdicional oldDatoAdicional = null;
            p12f.exe.pasarelapagos.objects.DatoAdicional newDatoAdicional = null;
            while(it.hasNext()) {
                oldDatoAdicional = (DatoAdicional)it.next();
                newDatoAdicional = new p12f.exe.pasarelapagos.objects.DatoAdicional();
                newDatoAdicional.id = oldDatoAdicional.id;
                newDatoAdicional.valor = oldDatoAdicional.valor;
                if(oldDatoAdicional.castellano != null)
                    newDatoAdicional.texto.put(ObjectTransformerHelpper.IDIOMA_ES, oldDatoAdicional.castellano);
                if(oldDatoAdicional.euskera != null)
                    newDatoAdicional.texto.put(ObjectTransformerHelpper.IDIOMA_EU, oldDatoAdicional.euskera);
                newDatosAdicionales.add(newDatoAdicional);
            }
        }
        return newDatosAdicionales;
    }

    /**
     * Reverses the request concept conversion: importe is divided by 100 (1250 gives 12.5), texts
     * come from the "es" and "eu" entries, and configured backend fields are written back by
     * reflection. The list must be non-null, which getOldPeticionPago checks before calling.
     */
    private static List _getOldConceptosPeticionPago(List newConceptosPeticionPago) throws ObjectTransformerException {
        List oldConceptosPeticionPago = new ArrayList();
        ConceptoPeticionPago oldCPP = null;
        ConceptoPeticion newCPP = null;
        // The loop's update step appends oldCPP after each body run, so each concept is added
        // once, after its backend fields have been set.
        for(Iterator it = newConceptosPeticionPago.iterator(); it.hasNext(); oldConceptosPeticionPago.add(oldCPP)) {
            newCPP = (ConceptoPeticion)it.next();
            oldCPP = new ConceptoPeticionPago();
            oldCPP.numeroLinea = newCPP.numeroLinea;
            oldCPP.importe = (new Long(newCPP.importe)).doubleValue() / 100D;
            oldCPP.castellano = (String)newCPP.descripcion.get(ObjectTransformerHelpper.IDIOMA_ES);
            oldCPP.euskera = (String)newCPP.descripcion.get(ObjectTransformerHelpper.IDIOMA_EU);
            oldCPP = _setBackendDataOfConceptoPeticion(newCPP, oldCPP);
        } 
        return oldConceptosPeticionPago;
    }  

    /**
     * Reads the configured concept field names and fetches each declared field of the v1 concept
     * by reflection. Non-null values are stored as strings in a BackendData keyed by field name;
     * primitive fields are boxed, so they are always included. A missing list, an unknown field
     * name or an inaccessible field ends in ObjectTransformerException.
     */
    private static Map _getBackendDataOfConceptoPeticion(ConceptoPeticionPago oldCPP) throws ObjectTransformerException {
        Map backendDataMap = new HashMap();
        // Obtenemos los campos Backend
        String fieldName = null;
        String fieldValue = null;
        BackendData bendData = null;
        Field field = null;
        List fields = XMLProperties.getPropertyList("p12ft", "sipca/conceptoPeticionPago/fields/field"); //NOi18N
        if(fields == null)
            throw new ObjectTransformerException("No ha definido los campos Backend SIPCA para ConceptoPeticionPago :" + "getPropertyList(\"p12f\",\"sipca/conceptoPeticionPago/fields/field\") ");
        try {
            for(Iterator it = fields.iterator(); it.hasNext();) {
                fieldName = (String)it.next();
                // getDeclaredField finds only fields declared on the concept's own class, not
                // inherited ones, so each configured name must match such a field exactly.
                field = oldCPP.getClass().getDeclaredField(fieldName);
                if(field.get(oldCPP) != null) {
                    fieldValue = field.get(oldCPP).toString();
                    bendData = new BackendData(fieldName, fieldValue);
                    backendDataMap.put(fieldName, bendData);
                }
            }
            return backendDataMap;
        }
        catch(SecurityException e) {
            e.printStackTrace();
            throw new ObjectTransformerException("getBackEndDataOfConceptoPeticion.SecurityException::No se pueden obtener el BackEndDataMap para los Conceptos de Peticion de Pago.Revisa la configuracion de los campos"); //NOi18N
        }
        catch(NoSuchFieldException e) {
            e.printStackTrace();
            throw new ObjectTransformerException("getBackEndDataOfConceptoPeticion.NoSuchFieldException::No se pueden obtener el BackEndDataMap para los Conceptos de Peticion de Pago.Revisa la configuracion de los campos"); //NOi18N
        }
        catch(IllegalAccessException e) {
            e.printStackTrace();
            throw new ObjectTransformerException("getBackEndDataOfConceptoPeticion.IllegalAccessException::No se pueden obtener el BackEndDataMap para los Conceptos de Peticion de Pago.Revisa la configuracion de los campos"); //NOi18N
        }
    }

    /**
     * Writes backend values back onto the v1 concept for each configured name found in
     * backendDataMap. Only String, double, int and boolean fields are set; fields of other types
     * are skipped silently. The field lookup runs even when there is no value, so an unknown name
     * fails regardless. Number parse errors propagate as unchecked exceptions.
     */
    private static ConceptoPeticionPago _setBackendDataOfConceptoPeticion(ConceptoPeticion newCPP, ConceptoPeticionPago oldCPP) throws ObjectTransformerException {
        // Obtenemos los campos Backend
        String fieldName = null;
        Field fieldOldCPP = null;
        BackendData backendData = null;
        List fields = XMLProperties.getPropertyList("p12ft", "sipca/conceptoPeticionPago/fields/field"); //NOi18N
        if(fields == null)
            throw new ObjectTransformerException("No ha definido los campos Backend SIPCA para ConceptoPeticionPago :" + "getPropertyList(\"p12f\",\"sipca/conceptoPeticionPago/fields/field\") ");
        try {
            for(Iterator it = fields.iterator(); it.hasNext();) {
                fieldName = (String)it.next();
                backendData = (BackendData)newCPP.backendDataMap.get(fieldName);
                fieldOldCPP = oldCPP.getClass().getDeclaredField(fieldName);
                // backendDataMap must be non-null; it is read for every configured name before
                // this check.
                if(backendData != null) {
                    if(fieldOldCPP.getType().getName().equals("java.lang.String"))
                        fieldOldCPP.set(oldCPP, backendData.value);
                    else if(fieldOldCPP.getType().getName().equals("double"))
                        fieldOldCPP.setDouble(oldCPP, Double.parseDouble(backendData.value));
                    else if(fieldOldCPP.getType().getName().equals("int"))
                        fieldOldCPP.setInt(oldCPP, Integer.parseInt(backendData.value));
                    else if(fieldOldCPP.getType().getName().equals("boolean"))
                        fieldOldCPP.setBoolean(oldCPP, (new Boolean(backendData.value)).booleanValue());
                }
            }
        }
        catch(SecurityException e) {
            e.printStackTrace();
            throw new ObjectTransformerException("getBackEndDataOfConceptoPeticion.SecurityException::No se pueden obtener el BackEndDataMap para los Conceptos de Peticion de Pago.Revisa la configuracion de los campos"); //NOi18N
        }
        catch(NoSuchFieldException e) {
            e.printStackTrace();
            throw new ObjectTransformerException("getBackEndDataOfConceptoPeticion.NoSuchFieldException::No se pueden obtener el BackEndDataMap para los Conceptos de Peticion de Pago.Revisa la configuracion de los campos"); //NOi18N
        }
        catch(IllegalAccessException e) {
            e.printStackTrace();
            throw new ObjectTransformerException("getBackEndDataOfConceptoPeticion.IllegalAccessException::No se pueden obtener el BackEndDataMap para los Conceptos de Peticion de Pago.Revisa la configuracion de los campos"); //NOi18N
        }
        return oldCPP;
    }

    /**
     * Starts a backend with systemID SIPCA and enabled taken from informarSIPCA, then adds, via
     * put, each configured request field with a non-null value. The names come from
     * "sipca/peticionPago/fields/field", a list separate from the concept list.
     */
    private static Backend _getBackendDataMapOfPeticionPago(PeticionPago oldPeticionPago) throws ObjectTransformerException {
        Backend backend = new Backend();
        backend.systemID = ObjectTransformerHelpper.BACKEND_SIPCA_ID;
        backend.enabled = oldPeticionPago.informarSIPCA;
        // Obtenemos los campos Backend
        String fieldName = null;
        String fieldValue = null;
        BackendData bendData = null;
        Field field = null;
        List fields = XMLProperties.getPropertyList("p12ft", "sipca/peticionPago/fields/field"); //NOi18N
        if(fields == null)
            throw new ObjectTransformerException("No ha definido los campos Backend SIPCA para ConceptoPeticionPago :" + "getPropertyList(\"p12f\",\"sipca/PeticionPago/fields/field\") ");
        try {
            for(Iterator it = fields.iterator(); it.hasNext();) {
                fieldName = (String)it.next();
                field = oldPeticionPago.getClass().getDeclaredField(fieldName);
                if(field.get(oldPeticionPago) != null) {
                    fieldValue = field.get(oldPeticionPago).toString();
                    bendData = new BackendData(fieldName, fieldValue);
                    backend.put(bendData);
                }
            }
        }
        catch(SecurityException e) {
            e.printStackTrace();
            throw new ObjectTransformerException("getBackendDataMapForNewPeticionPago.SecurityException::No se pueden obtener el BackEndDataMap para los Conceptos de Peticion de Pago.Revisa la configuracion de los campos"); //NOi18N
        }
        catch(NoSuchFieldException e) {
            e.printStackTrace();
            throw new ObjectTransformerException("getBackendDataMapForNewPeticionPago.NoSuchFieldException::No se pueden obtener el BackEndDataMap para los Conceptos de Peticion de Pago.Revisa la configuracion de los campos"); //NOi18N
        }
        catch(IllegalAccessException e) {
            e.printStackTrace();
            throw new ObjectTransformerException("getBackendDataMapForNewPeticionPago.IllegalAccessException::No se pueden obtener el BackEndDataMap para los Conceptos de Peticion de Pago.Revisa la configuracion de los campos"); //NOi18N
        }
        return backend;
    }
    
    /**
     * Performs the same reflective copy as for a request, over the same field list, but reads the
     * values from the v1 suffix configuration.
     */
    private static Backend _getBackendDataMapOfSufijo(ConfigSufijo oldSufijo) throws ObjectTransformerException {
        Backend backend = new Backend();
        backend.systemID = ObjectTransformerHelpper.BACKEND_SIPCA_ID;
        backend.enabled = oldSufijo.informarSIPCA;
        // Obtenemos los campos Backend
        String fieldName = null;
        String fieldValue = null;
        BackendData bendData = null;
        Field field = null;
        List fields = XMLProperties.getPropertyList("p12ft", "sipca/peticionPago/fields/field"); //NOi18N
        if(fields == null)
            throw new ObjectTransformerException("No ha definido los campos Backend SIPCA para ConceptoPeticionPago :" + "getPropertyList(\"p12f\",\"sipca/PeticionPago/fields/field\") ");
        try {
            for(Iterator it = fields.iterator(); it.hasNext();) {
                fieldName = (String)it.next();
                field = oldSufijo.getClass().getDeclaredField(fieldName);
                if(field.get(oldSufijo) != null) {
                    fieldValue = field.get(oldSufijo).toString();
                    bendData = new BackendData(fieldName, fieldValue);
                    backend.put(bendData);
                }
            }
        }
        catch(SecurityException e) {
            e.printStackTrace();
            throw new ObjectTransformerException("getBackendDataMapForNewPeticionPago.SecurityException::No se pueden obtener el BackEndDataMap para los Conceptos de Peticion de Pago.Revisa la configuracion de los campos"); //NOi18N
        }
        catch(NoSuchFieldException e) {
            e.printStackTrace();
            throw new ObjectTransformerException("getBackendDataMapForNewPeticionPago.NoSuchFieldException::No se pueden obtener el BackEndDataMap para los Conceptos de Peticion de Pago.Revisa la configuracion de los campos"); //NOi18N
        }
        catch(IllegalAccessException e) {
            e.printStackTrace();
            throw new ObjectTransformerException("getBackendDataMapForNewPeticionPago.IllegalAccessException::No se pueden obtener el BackEndDataMap para los Conceptos de Peticion de Pago.Revisa la configuracion de los campos"); //NOi18N
        }
        return backend;
    }

    /**
     * Sets v1 request fields from newPP.backend for each configured name. When backend is null,
     * nothing changes and no field lookup happens. Types are matched by getType().getName() for
     * String, double, int and boolean, and other types are left untouched. Returns the same oldPP
     * it modified.
     */
    private static PeticionPago _setBackendDataOfPeticionPago(p12f.exe.pasarelapagos.paymentrequest.PeticionPago newPP, PeticionPago oldPP) throws ObjectTransformerException {
        // Obtenemos los campos Backend
        String fieldName = null;
        Field fieldOldPP = null;
        BackendData backendData = null;
        List fields = XMLProperties.getPropertyList("p12ft", "sipca/peticionPago/fields/field"); //NOi18N
        if(fields == null)
            throw new ObjectTransformerException("No ha definido los campos Backend SIPCA para ConceptoPeticionPago :" + "getPropertyList(\"p12f\",\"sipca/conceptoPeticionPago/fields/field\") ");
        try {
            for(Iterator it = fields.iterator(); it.hasNext();) {
                fieldName = (String)it.next();
                if(newPP.backend != null) {
                    backendData = newPP.backend.get(fieldName);
                    fieldOldPP = oldPP.getClass().getDeclaredField(fieldName);
                    if(backendData != null) {
                        if(fieldOldPP.getType().getClass().getName().equals("java.lang.String") || fieldOldPP.getType().getName().equals("java.lang.String"))
                            fieldOldPP.set(oldPP, backendData.value);
                        else if(fieldOldPP.getType().getClass().getName().equals("double") || fieldOldPP.getType().getName().equals("double"))
                            fieldOldPP.setDouble(oldPP, Double.parseDouble(backendData.value));
                        else if(fieldOldPP.getType().getClass().getName().equals("int") || fieldOldPP.getType().getName().equals("int"))
                            fieldOldPP.setInt(oldPP, Integer.parseInt(backendData.value));
                        else if(fieldOldPP.getType().getClass().getName().equals("boolean") || fieldOldPP.getType().getName().equals("boolean"))
                            fieldOldPP.setBoolean(oldPP, (new Boolean(backendData.value)).booleanValue());
                    }
                }
            }
        }
        catch(SecurityException e) {
            e.printStackTrace();
            throw new ObjectTransformerException("getBackEndDataOfConceptoPeticion.SecurityException::No se pueden obtener el BackEndDataMap para los Conceptos de Peticion de Pago.Revisa la configuracion de los campos"); //NOi18N
        }
        catch(NoSuchFieldException e) {
            e.printStackTrace();
            throw new ObjectTransformerException("getBackEndDataOfConceptoPeticion.NoSuchFieldException::No se pueden obtener el BackEndDataMap para los Conceptos de Peticion de Pago.Revisa la configuracion de los campos"); //NOi18N
        }
        catch(IllegalAccessException e) {
            e.printStackTrace();
            throw new ObjectTransformerException("getBackEndDataOfConceptoPeticion.IllegalAccessException::No se pueden obtener el BackEndDataMap para los Conceptos de Peticion de Pago.Revisa la configuracion de los campos"); //NOi18N
        }
        return oldPP;
    }    

    /**
     * paymentGatewayVersion is fixed to "1". The pdf template URL keeps the part before
     * "/aplic/p72/html", inserts "/datos/p12i/file" and appends everything from "/xml/" on, so
     * "/base/aplic/p72/html/x/xml/t.xml" becomes "/base/datos/p12i/file/xml/t.xml". Both markers
     * must be present, or substring throws.
     */
    private static Liquidacion _getNewLiquidacionPeticionPago(p12f.exe.pasarelapagos.v1.objects.Liquidacion oldLiquidacion) {
        Liquidacion liqui = new Liquidacion();
        // Version de la pasarela de pagos
        liqui.paymentGatewayVersion = "1";
        // ubicacion del fichero de liquidacion
        // Dejamos la parte inicial de la url y le metemos el resto de un DEFAULT
        if(oldLiquidacion.plantillasLiquidacion != null && oldLiquidacion.plantillasLiquidacion.get("pdf") != null) {
            String plantilla = ((InetAddr)oldLiquidacion.plantillasLiquidacion.get("pdf")).urlCastellano;
            String cadena1 = plantilla.substring(0, plantilla.indexOf("/aplic/p72/html"));
            String cadena2 = "/datos/p12i/file";
            String cadena3 = plantilla.substring(plantilla.indexOf("/xml/"));
            liqui.urlPlantilla = cadena1 + cadena2 + cadena3;
        }
        // imagenes
        liqui.imagenes = _getNewImages(oldLiquidacion.imagenes);
        return liqui;
    }

    /**
     * Only the images are carried back; neither urlPlantilla nor paymentGatewayVersion is set on
     * the v1 liquidation.
     */
    private static p12f.exe.pasarelapagos.v1.objects.Liquidacion _getOldLiquidacionPeticionPago(Liquidacion newLiquidacion) {
        p12f.exe.pasarelapagos.v1.objects.Liquidacion liqui = new p12f.exe.pasarelapagos.v1.objects.Liquidacion();
        // imagenes
        liqui.imagenes = _getOldImageMap(newLiquidacion.imagenes);
        return liqui;
    }

    /**
     * Copies the address fields and CIF and turns the two language names into "es" and "eu"
     * entries of nombre; the v1 code is not copied and survives through datosPago.emisor instead.
     */
    private static Emisor _getNewEmisor(p12f.exe.pasarelapagos.v1.objects.Emisor oldEmisor) {
        Emisor emisor = new Emisor();
        emisor.calle = oldEmisor.calle;
        emisor.cif = oldEmisor.cif;
        emisor.codigoPostal = oldEmisor.codigoPostal;
        emisor.municipio = oldEmisor.municipio;
        emisor.nombre = new HashMap();
        emisor.nombre.put(ObjectTransformerHelpper.IDIOMA_ES, oldEmisor.nombreCastellano);
        emisor.nombre.put(ObjectTransformerHelpper.IDIOMA_EU, oldEmisor.nombreEuskera);
        emisor.territorio = oldEmisor.territorio;
        return emisor;
    }

    /**
     * The CIF is the text before the first "-" of codigo, so "12345678-001" gives "12345678". A
     * code without "-" yields the whole string, and an empty code throws NoSuchElementException.
     * newEmisor.nombre must be non-null.
     */
    private static p12f.exe.pasarelapagos.v1.objects.Emisor _getOldEmisor(Emisor newEmisor, String codigo) {
        StringTokenizer st = new StringTokenizer(codigo);
        String cif = st.nextToken("-");
        p12f.exe.pasarelapagos.v1.objects.Emisor emisor = new p12f.exe.pasarelapagos.v1.objects.Emisor();
        emisor.calle = newEmisor.calle;
        emisor.cif = cif;
        emisor.codigo = codigo;
        emisor.codigoPostal = newEmisor.codigoPostal;
        emisor.municipio = newEmisor.municipio;
        emisor.nombreCastellano = (String)newEmisor.nombre.get(ObjectTransformerHelpper.IDIOMA_ES);
        emisor.nombreEuskera = (String)newEmisor.nombre.get(ObjectTransformerHelpper.IDIOMA_EU);
        emisor.territorio = newEmisor.territorio;
        return emisor;
    }

    /**
     * Always returns an Expediente with an empty description map. A tercero is added only when the
     * v1 request has one, with domicilio mapped to calle and provincia to territorio.
     */
    private static Expediente _getNewExpediente(PeticionPago oldPeticionPago) {
        Expediente expediente = new Expediente();
        expediente.codigo = oldPeticionPago.expedienteAsociado;
        expediente.descripcion = new HashMap();
        if(oldPeticionPago.tercero != null) {
            expediente.tercero = new Tercero();
            expediente.tercero.calle = oldPeticionPago.tercero.domicilio;
            expediente.tercero.codigoPostal = oldPeticionPago.tercero.codigoPostal;
            expediente.tercero.dniNif = oldPeticionPago.tercero.dniNif;
            expediente.tercero.municipio = oldPeticionPago.tercero.municipio;
            expediente.tercero.pais = oldPeticionPago.tercero.pais;
            expediente.tercero.territorio = oldPeticionPago.tercero.provincia;
            expediente.tercero.razonSocial = oldPeticionPago.tercero.razonSocial;
            expediente.tercero.datosAdicionales = ObjectTransformerHelpper._getNewDatosAdicionales(oldPeticionPago.tercero.datosAdicionales);
        }
        return expediente;
    }

    /**
     * Reverses the tercero mapping; the single municipio value fills both localidad and municipio,
     * and territorio goes back to provincia.
     */
    private static p12f.exe.pasarelapagos.v1.objects.Tercero _getOldTercero(Tercero newTercero) {
        p12f.exe.pasarelapagos.v1.objects.Tercero oldTercero = new p12f.exe.pasarelapagos.v1.objects.Tercero();
        oldTercero.codigoPostal = newTercero.codigoPostal;
        oldTercero.razonSocial = newTercero.razonSocial;
        oldTercero.dniNif = newTercero.dniNif;
        oldTercero.domicilio = newTercero.calle;
        oldTercero.localidad = newTercero.municipio;
        oldTercero.municipio = newTercero.municipio;
        oldTercero.pais = newTercero.pais;
        oldTercero.provincia = newTercero.territorio;
        oldTercero.datosAdicionales = ObjectTransformerHelpper._getOldDatosAdicionales(newTercero.datosAdicionales);
        return oldTercero;
    }

    /**
     * The v1 code is lowercased and "p72" is replaced by "p12". The event listener setup is filled
     * even when the v1 application is null, with an all-zero method bit map of one position per
     * event. The return URL is kept under "urlClient", which _getOldAplicacion reads back.
     */
    private static Aplicacion _getNewAplicacion(p12f.exe.pasarelapagos.v1.objects.Aplicacion oldPeticionPagoAPP) {
        Aplicacion aplicacion = new Aplicacion();
        if(oldPeticionPagoAPP != null) {
            aplicacion.nombre = new HashMap();
            aplicacion.nombre.put(ObjectTransformerHelpper.IDIOMA_ES, oldPeticionPagoAPP.castellano);
            aplicacion.nombre.put(ObjectTransformerHelpper.IDIOMA_EU, oldPeticionPagoAPP.euskera);
            aplicacion.codigo = oldPeticionPagoAPP.codigo.toLowerCase();
            // El codigo de aplicacion p72 se sustituye por p12
            if(aplicacion.codigo.equals("p72"))
                aplicacion.codigo = "p12";
            aplicacion.responsable = oldPeticionPagoAPP.responsable;
        }
        aplicacion.eventListenerConfig.eventListenerMethodBitMap = "000000000000000000";
        aplicacion.eventListenerConfig.eventListenerClass = "p12gt.exe.pasarelapagos.events.DefaultEventListenerImpl";
        aplicacion.eventListenerConfig.properties = new HashMap();
        if(oldPeticionPagoAPP != null && oldPeticionPagoAPP.urlVueltaResultadoPago != null)
            aplicacion.eventListenerConfig.properties.put("urlClient", oldPeticionPagoAPP.urlVueltaResultadoPago);
        // paymentGatewayVersion "1" is stored in the listener properties in every case, the same
        // value _getNewLiquidacionPeticionPago puts on Liquidacion.
        aplicacion.eventListenerConfig.properties.put("paymentGatewayVersion","1");
        return aplicacion;
    }

    /**
     * Builds the application's additional data map with up to two entries: the protocol return URL
     * under "urlVuelta" and the presentation language under "idioma", each added only when
     * non-null. protocolo and presentacion must both be non-null.
     */
    private static Map _setDatosAdicionales(PeticionPago oldPeticionPago) throws ObjectTransformerException {
        Map datosAdicionales = new HashMap();
        if(oldPeticionPago.protocolo.urlVuelta != null) {
            p12f.exe.pasarelapagos.objects.DatoAdicional datoAdicional = new p12f.exe.pasarelapagos.objects.DatoAdicional();
            datoAdicional.id = ObjectTransformerHelpper.URL_VUELTA;
            datoAdicional.valor = oldPeticionPago.protocolo.urlVuelta;
            datosAdicionales.put(datoAdicional.id, datoAdicional);
        }
        if(oldPeticionPago.presentacion.idioma != null) {
            p12f.exe.pasarelapagos.objects.DatoAdicional datoAdicional = new p12f.exe.pasarelapagos.objects.DatoAdicional();
            datoAdicional.id = ObjectTransformerHelpper.IDIOMA;
            datoAdicional.valor = oldPeticionPago.presentacion.idioma;
            datosAdicionales.put(datoAdicional.id, datoAdicional);
        }
        return datosAdicionales;
    }

    /**
     * Each part is copied only when present, and codigo is lowercased again. The return URL is
     * read back from the "urlClient" property that _getNewAplicacion wrote; a code changed from
     * "p72" to "p12" on the way in stays "p12".
     */
    private static p12f.exe.pasarelapagos.v1.objects.Aplicacion _getOldAplicacion(Aplicacion newPeticionPagoAPP) {
        p12f.exe.pasarelapagos.v1.objects.Aplicacion aplicacion = new p12f.exe.pasarelapagos.v1.objects.Aplicacion();
        if(newPeticionPagoAPP.nombre != null) {
            aplicacion.castellano = (String)newPeticionPagoAPP.nombre.get(ObjectTransformerHelpper.IDIOMA_ES);
            aplicacion.euskera = (String)newPeticionPagoAPP.nombre.get(ObjectTransformerHelpper.IDIOMA_EU);
        }
        if(newPeticionPagoAPP.codigo != null)
            aplicacion.codigo = newPeticionPagoAPP.codigo.toLowerCase();
        if(newPeticionPagoAPP.responsable != null)
            aplicacion.responsable = newPeticionPagoAPP.responsable;
        if(newPeticionPagoAPP.eventListenerConfig != null && newPeticionPagoAPP.eventListenerConfig.properties != null && newPeticionPagoAPP.eventListenerConfig.properties.get("urlClient") != null)
            aplicacion.urlVueltaResultadoPago = newPeticionPagoAPP.eventListenerConfig.properties.get("urlClient");
        return aplicacion;
    }

    /**
     * Converts the v1 protocol block. The session id fills both the source and destination ids,
     * and responseURL is always null. All three URLs are stored even when their value is null.
     */
    public static ProtocolData getNewProtocolData(PeticionPago oldPeticionPago) {
        Protocolo oldProtocolo = oldPeticionPago.protocolo;
        ProtocolData protocolData = new ProtocolData();
        protocolData.token = oldProtocolo.token;
        protocolData.responseURL = null;
        protocolData.sourceSessionId = oldProtocolo.sessionID;
        protocolData.destinationSessionId = oldProtocolo.sessionID;
        try {
            if(oldProtocolo.timeStamp != null) {
                Calendar fecha = Calendar.getInstance();
                // Splits the timestamp on '/', '[' and ':'. "31/12/2024 [10:05:07]" gives six
                // tokens: "31", "12", "2024 ", "10", "05", "07]". "31/12/2024" gives three.
                StringTokenizer st = new StringTokenizer(oldProtocolo.timeStamp.trim(), "/[:");
                int numTokens = st.countTokens();
                int dia;
                int mes;
                int anio;
                // With 3 or 4 tokens only the date is set. The Calendar started at the current
                // time, so hour, minutes and seconds keep their current values. These tokens are
                // not trimmed, so one with spaces fails parseInt and lands in the catch.
                if(numTokens >= 3 && numTokens <= 4) {
                    dia = Integer.parseInt(st.nextToken());
                    mes = Integer.parseInt(st.nextToken());
                    anio = Integer.parseInt(st.nextToken());
                    fecha.set(anio, mes - 1, dia);
                }
                // With six or more tokens all six parts are read and trimmed, which removes the
                // space in "2024 ". With exactly five tokens neither branch runs, and the
                // timestamp becomes the current time.
                if(numTokens >= 6) {
                    dia = Integer.parseInt(st.nextToken().trim());
                    mes = Integer.parseInt(st.nextToken().trim());
                    anio = Integer.parseInt(st.nextToken().trim());
                    int hora = Integer.parseInt(st.nextToken().trim());
                    int minuto = Integer.parseInt(st.nextToken().trim());
                    int segundo;
                    String segundos = st.nextToken().trim();
                    // The seconds token still carries trailing text such as "]". "07.5]" is split
                    // on "." and gives "07", while "07]" is cut to its first two characters.
                    if(segundos.indexOf(".") > 0) {
                        StringTokenizer stSeconds = new StringTokenizer(segundos, ".");
                        segundo = Integer.parseInt(stSeconds.nextToken().trim());
                    } else {
                        segundo = Integer.parseInt(segundos.substring(0, 2));
                    }
                    fecha.set(anio, mes - 1, dia, hora, minuto, segundo);
                }
                // Calendar.set leaves the milliseconds of the moment the Calendar was created, so
                // two conversions of the same text can differ below one second.
                protocolData.timeStamp = fecha.getTimeInMillis();
            }
        }
        catch(Exception ex) {
        	// Any parse error is printed and swallowed. timeStamp then skips the assignment above,
        	// and the remaining fields below are still filled.
        	ex.printStackTrace();
        }
        protocolData.sourceOperationNumber = oldProtocolo.numeroOperacion;
        protocolData.urls = new HashMap();
        Url urlVuelta = new Url();
        urlVuelta.url = oldProtocolo.urlVuelta;
        urlVuelta.id = ObjectTransformerHelpper.PROTOCOLO_URL_VUELTA;
        protocolData.urls.put(ObjectTransformerHelpper.PROTOCOLO_URL_VUELTA, urlVuelta);
        Url urlResultado = new Url();
        urlResultado.url = oldProtocolo.urlResultado;
        urlResultado.id = ObjectTransformerHelpper.PROTOCOLO_URL_RESULTADO;
        protocolData.urls.put(ObjectTransformerHelpper.PROTOCOLO_URL_RESULTADO, urlResultado);
        Url urlValidacion = new Url();
        urlValidacion.url = oldProtocolo.urlValidacion;
        urlValidacion.id = ObjectTransformerHelpper.PROTOCOLO_URL_VALIDACION;
        protocolData.urls.put(ObjectTransformerHelpper.PROTOCOLO_URL_VALIDACION, urlValidacion);
        return protocolData;
    }

    /**
     * pagoID comes from PeticionPago.getPagoOID, given the "entity-suffix" emisor, referencia, the
     * first period's identificacion and the decimal amount. newProtocolData.urls must be non-null.
     * The timestamp is written in the pattern getNewProtocolData parses.
     */
    private static Protocolo _getOldProtocolData(p12f.exe.pasarelapagos.paymentrequest.PeticionPago newPeticionPago, ProtocolData newProtocolData) {
        Protocolo protocolData = new Protocolo();
        PeriodoPago newPeriodoPago = newPeticionPago.datosPago.periodosPago.values().iterator().next();
        protocolData.pagoID = PeticionPago.getPagoOID(newPeticionPago.datosPago.emisor, newPeticionPago.datosPago.referencia, newPeriodoPago.identificacion, ObjectTransformerHelpper.getOldImporte(newPeticionPago));
        protocolData.token = newProtocolData.token;
        protocolData.sessionID = newProtocolData.sourceSessionId;
        Date fecha = new Date();
        fecha.setTime(newProtocolData.timeStamp);
        // The formatter is shared by every thread, so one formats at a time
        synchronized (timeStampFormatter) {
            protocolData.timeStamp = timeStampFormatter.format(fecha);
        }
        // The operation number is fixed to "0001"; newProtocolData.sourceOperationNumber is not
        // used here.
        protocolData.numeroOperacion = "0001";
        if(newProtocolData.urls.get(ObjectTransformerHelpper.PROTOCOLO_URL_VUELTA) != null) {
            Url urlVuelta = (Url)newProtocolData.urls.get(ObjectTransformerHelpper.PROTOCOLO_URL_VUELTA);
            protocolData.urlVuelta = urlVuelta.url;
        }
        // The validation and result URLs come from the "p12ft" configuration, not from
        // newProtocolData, so URLs that getNewProtocolData stored for these two keys are not
        // carried back.
        protocolData.urlValidacion = XMLProperties.get("p12ft","urls/urlValidacion");
        protocolData.urlResultado = XMLProperties.get("p12ft","urls/urlResultado");
        return protocolData;
    }

    /**
     * Keeps only v1 entities with a non-null id, keyed by that id, with the last duplicate
     * winning; a null input gives an empty map.
     */
    private static Map _getNewFinantialOrgs(List oldEntidadesFinancieras) {
        HashMap finantialOrgs = new HashMap();
        if(oldEntidadesFinancieras != null) {
            Iterator it = oldEntidadesFinancieras.iterator();
            FinantialOrg financialOrg = null;
            EntidadFinanciera entidadFinancieraOld = null;
            while(it.hasNext()) {
                entidadFinancieraOld = (EntidadFinanciera)it.next();
                if(entidadFinancieraOld.id != null) {
                    financialOrg = new FinantialOrg();
                    financialOrg.oid = entidadFinancieraOld.id;
                    financialOrg.text = entidadFinancieraOld.descripcion;
                    financialOrg.def = entidadFinancieraOld.def;
                    finantialOrgs.put(financialOrg.oid, financialOrg);
                }
            }
        }
        return finantialOrgs;
    }

    /**
     * Follows the same rule as for financial entities: only modes with a non-null id, keyed by it,
     * each carrying nothing but the id.
     */
    private static Map _getNewPaymentModes(List oldPaymentModes) {
        Map paymentModes = new HashMap();
        if(oldPaymentModes != null) {
            Iterator it = oldPaymentModes.iterator();
            MedioPago oldMedioPago = null;
            PaymentMode newMedioPago = null;
            while(it.hasNext()) {
                oldMedioPago = (MedioPago)it.next();
                if(oldMedioPago.id != null) {
                    newMedioPago = new PaymentMode();
                    newMedioPago.oid = oldMedioPago.id;
                    paymentModes.put(newMedioPago.oid, newMedioPago);
                }
            }
        }
        return paymentModes;
    }

    /**
     * Takes the language, images and messages from the v1 request, whose presentacion must be
     * non-null. Images are copied the same way as in _getNewImages, and messages keep their v1 ids
     * as keys.
     */
    public static PresentationRequestData getNewPresentationRequestData(PeticionPago oldPeticionPago) {
        PresentationRequestData newPresentationData = new PresentationRequestData();
        Presentacion oldPresentationData = oldPeticionPago.presentacion;
        newPresentationData.idioma = oldPresentationData.idioma;
        newPresentationData.imagenes = new HashMap();
        if(oldPresentationData.imagenes != null) {
            Iterator it = oldPresentationData.imagenes.values().iterator();
            Imagen imagenOld = null;
            p12f.exe.pasarelapagos.objects.Imagen newImagen = null;
            while(it.hasNext()) {
                imagenOld = (Imagen)it.next();
                newImagen = new p12f.exe.pasarelapagos.objects.Imagen();
                newImagen.id = imagenOld.id;
                // One character per byte (ISO-8859-1), so binary content keeps every byte
                if(imagenOld.bin != null)
                    newImagen.bin = new String(imagenOld.bin, StandardCharsets.ISO_8859_1);
                newImagen.url = imagenOld.url;
                newPresentationData.imagenes.put(newImagen.id, newImagen);
            }
        }
        newPresentationData.mensajes = new HashMap();
        if(oldPeticionPago.mensajes != null) {
            Iterator it = oldPeticionPago.mensajes.values().iterator();
            Mensaje oldMensaje = null;
            p12f.exe.pasarelapagos.objects.Mensaje newMensaje = null;
            while(it.hasNext()) {
                oldMensaje = (Mensaje)it.next();
                newMensaje = new p12f.exe.pasarelapagos.objects.Mensaje();
                newMensaje.texto = new HashMap();
                newMensaje.texto.put(ObjectTransformerHelpper.IDIOMA_ES, oldMensaje.castellano);
                newMensaje.texto.put(ObjectTransformerHelpper.IDIOMA_EU, oldMensaje.euskera);
                newMensaje.id = oldMensaje.id;
                newPresentationData.mensajes.put(newMensaje.id, newMensaje);
            }
        }
        return newPresentationData;
    }

    /**
     * Builds the v1 presentation with instance fixed to OLD_PAYMENT_DEFAULT_INSTANCE. Images,
     * financial entities and payment modes follow HashMap iteration order, which is unspecified,
     * and a null source map gives an empty collection.
     */
    private static Presentacion _getOldPresentationRequestData(PresentationRequestData newPresentationData) {
        Presentacion oldPresentationData = new Presentacion();
        oldPresentationData.idioma = newPresentationData.idioma;
        oldPresentationData.instance = ObjectTransformerHelpper.OLD_PAYMENT_DEFAULT_INSTANCE;
        newPresentationData.idioma = oldPresentationData.idioma;
        oldPresentationData.imagenes = new HashMap();
        if(newPresentationData.imagenes != null) {
            Iterator it = newPresentationData.imagenes.values().iterator();
            p12f.exe.pasarelapagos.objects.Imagen newImagen = null;
            Imagen oldImagen = null;
            while(it.hasNext()) {
                newImagen = (p12f.exe.pasarelapagos.objects.Imagen)it.next();
                oldImagen = new Imagen();
                oldImagen.id = newImagen.id;
                // Each character back to its byte (ISO-8859-1), as the content was read.
                if(newImagen.bin != null)
                    oldImagen.bin = newImagen.bin.getBytes(StandardCharsets.ISO_8859_1);
                oldImagen.url = newImagen.url;
                oldPresentationData.imagenes.put(oldImagen.id, oldImagen);
            }
        }
        oldPresentationData.entidadesFinancieras = new ArrayList();
        if(newPresentationData.finantialOrgs != null) {
            Iterator it = newPresentationData.finantialOrgs.values().iterator();
            FinantialOrg financialOrg = null;
            EntidadFinanciera entidadFinancieraOld = null;
            while(it.hasNext()) {
                financialOrg = (FinantialOrg)it.next();
                entidadFinancieraOld = new EntidadFinanciera();
                entidadFinancieraOld.id = financialOrg.oid;
                entidadFinancieraOld.descripcion = financialOrg.text;
                entidadFinancieraOld.def = financialOrg.def;
                oldPresentationData.entidadesFinancieras.add(entidadFinancieraOld);
            }
        }
        oldPresentationData.mediosPago = new ArrayList();
        // When there are no payment modes, one mode with id "02" is added, so mediosPago is never
        // empty.
        if(newPresentationData.paymentModes != null && newPresentationData.paymentModes.size() > 0) {
            Iterator it = newPresentationData.paymentModes.values().iterator();
            PaymentMode newMedioPago = null;
            MedioPago oldMedioPago = null;
            while(it.hasNext()) {
                newMedioPago = (PaymentMode)it.next();
                oldMedioPago = new MedioPago();
                oldMedioPago.id = newMedioPago.oid;
                oldPresentationData.mediosPago.add(oldMedioPago);
            }

        } else {
            MedioPago oldMedioPago = new MedioPago();
            oldMedioPago.id = "02";
            oldPresentationData.mediosPago.add(oldMedioPago);
        }
        return oldPresentationData;
    }  

    /**
     * Builds v1 messages keyed by id from the "es" and "eu" texts; each message must have a texto
     * map, and a null input gives an empty map.
     */
    private static Map _getOldMessageMap(Map newMessageMap) {
        Map oldMensajes = new HashMap();
        if(newMessageMap != null) {
            Iterator it = newMessageMap.values().iterator();
            while(it.hasNext()) {
                p12f.exe.pasarelapagos.objects.Mensaje newMensaje = (p12f.exe.pasarelapagos.objects.Mensaje)it.next();
                Mensaje oldMessage = new Mensaje();
                oldMessage.id = newMensaje.id;
                oldMessage.castellano = (String)newMensaje.texto.get(ObjectTransformerHelpper.IDIOMA_ES);
                oldMessage.euskera = (String)newMensaje.texto.get(ObjectTransformerHelpper.IDIOMA_EU);
                oldMensajes.put(oldMessage.id, oldMessage);
            }
        }
        return oldMensajes;
    }

    /**
     * Copies id, url and the image content, one byte per character (ISO-8859-1).
     */
    private static Map _getOldImageMap(Map newImageMap) {
        Map oldImagenes = new HashMap();
        if(newImageMap != null) {
            Iterator it = newImageMap.values().iterator();
            while(it.hasNext()) {
                p12f.exe.pasarelapagos.objects.Imagen newImagen = (p12f.exe.pasarelapagos.objects.Imagen)it.next();
                Imagen oldImagen = new Imagen();
                oldImagen.id = newImagen.id;
                if(newImagen.bin != null)
                    oldImagen.bin = newImagen.bin.getBytes(StandardCharsets.ISO_8859_1);
                oldImagen.url = newImagen.url;
                oldImagenes.put(oldImagen.id, oldImagen);
            }
        }
        return oldImagenes;
    }
    
    /**
     * Reads the first period's importe in hundredths and divides by 100, so 1250 gives 12.5;
     * periodosPago must be non-empty.
     */
    private static double getOldImporte(p12f.exe.pasarelapagos.paymentrequest.PeticionPago peticionPago) {
        PeriodoPago periodoPago = peticionPago.datosPago.periodosPago.values().iterator().next();
        return (new Long(periodoPago.importe)).doubleValue() / 100D;
    }

    /**
     * Converts the other way from getOldImporte, passing the v1 decimal amount to
     * MoneyUtils.getCenteuros.
     */
    private static long getNewImporte(PeticionPago peticionPago) {
        return MoneyUtils.getCenteuros(peticionPago.importe);
    }
    
    /**
     * Adds only non-null language texts, so the map may be empty; oldPago.descripcion itself must
     * be non-null.
     */
    private static Map _getNewDescripcion(p12f.exe.pasarelapagos.v1.objects.Pago oldPago) {
        Map descripcion = new HashMap();
        if(oldPago.descripcion.castellano != null)
            descripcion.put(ObjectTransformerHelpper.IDIOMA_ES, oldPago.descripcion.castellano);
        if(oldPago.descripcion.euskera != null)
            descripcion.put(ObjectTransformerHelpper.IDIOMA_EU, oldPago.descripcion.euskera);
        return descripcion;
    }

    private static Map _getNewDescripcion(PeticionPago oldPago) {
        Map descripcion = new HashMap();
        if(oldPago.descripcion.castellano != null)
            descripcion.put(ObjectTransformerHelpper.IDIOMA_ES, oldPago.descripcion.castellano);
        if(oldPago.descripcion.euskera != null)
            descripcion.put(ObjectTransformerHelpper.IDIOMA_EU, oldPago.descripcion.euskera);
        return descripcion;
    }

    /**
     * A true result maps to code "04" and false to "05". The date "5/3/2024" becomes "050324" and
     * the time "9:5:7" becomes "090507" through the helpers below. Any exception, such as a null
     * datosOperacion, is printed, and the partly filled Estado is returned.
     */
    public static Estado getNewEstado(ResultadoPago resultadoPago) {
        Estado estado = new Estado();
        try {
            // estado
            if(resultadoPago.resultado) {
                estado.codigo = "04";
            } else {
                estado.codigo = "05";
            }
            // fechaPago
            String fecha = resultadoPago.datosOperacion.fecha;
            estado.fechaPago = _formateOldDate(fecha);
            // horaPago
            String hora = resultadoPago.datosOperacion.hora;
            estado.horaPago = _formateOldHour(hora);
            // entidad
            estado.entidad = resultadoPago.datosOperacion.entidadFinanciera.id;
            // importe
            String importe = resultadoPago.datosOperacion.importe;
            // Zero-pads the amount string to 10 digits, so "1250" becomes "0000001250".
            for(; importe.length() < 10; importe = "0" + importe);
            estado.importe = importe;
            estado.mensajes = _getNewMessageMap(resultadoPago.mensajes);
        }
        catch(Exception ex) {
        	ex.printStackTrace();
        }
        return estado;
    }

    /**
     * List variant: ids are the positions "0", "1" and so on, so the v1 message ids are not kept;
     * getNewEstado uses it for result messages.
     */
    private static Map _getNewMessageMap(List oldMessageList) {
        Map newMensajes = new HashMap();
        if(oldMessageList != null) {
            Iterator it = oldMessageList.iterator();
            int i = 0;
            while(it.hasNext()) {
                Mensaje oldMessage = (Mensaje)it.next();
                p12f.exe.pasarelapagos.objects.Mensaje newMessage = new p12f.exe.pasarelapagos.objects.Mensaje();
                newMessage.id = (new Integer(i)).toString();
                newMessage.texto.put(ObjectTransformerHelpper.IDIOMA_ES, oldMessage.castellano);
                newMessage.texto.put(ObjectTransformerHelpper.IDIOMA_EU, oldMessage.euskera);
                newMensajes.put(newMessage.id, newMessage);
                i++;
            }
        }
        return newMensajes;
    }

    /**
     * Map variant: keeps each v1 message id, and messages that share an id collapse to the last
     * one iterated.
     */
    private static Map _getNewMessageMap(Map oldMessageList) {
        Map newMensajes = new HashMap();
        if(oldMessageList != null) {
            for(Iterator it = oldMessageList.keySet().iterator(); it.hasNext();) {
                Mensaje oldMessage = (Mensaje)oldMessageList.get(it.next());
                p12f.exe.pasarelapagos.objects.Mensaje newMessage = new p12f.exe.pasarelapagos.objects.Mensaje();
                newMessage.id = oldMessage.id;
                newMessage.texto.put(ObjectTransformerHelpper.IDIOMA_ES, oldMessage.castellano);
                newMessage.texto.put(ObjectTransformerHelpper.IDIOMA_EU, oldMessage.euskera);
                newMensajes.put(newMessage.id, newMessage);
            }
        }
        return newMensajes;
    }

    /**
     * resultado is true in every case; the outcome is carried by estadoPago, "30" when the state
     * code is "04" and "31" otherwise. Date, time, entity and operation number are filled only for
     * "04". The "periodoNormal" period must exist, and its importe is returned as plain digits.
     */
    public static ResultadoPago getOldResultadoPago(PaymentStateData paymentStateData) {
        ResultadoPago resultadoPago = new ResultadoPago();
        resultadoPago.resultado = true;
        resultadoPago.datosOperacion = new DatosOperacion();
        if(paymentStateData.estado.codigo.equals("04")) {
            resultadoPago.datosOperacion.fecha = ObjectTransformerHelpper._formatearFecha(paymentStateData.estado.fechaPago);
            resultadoPago.datosOperacion.hora = ObjectTransformerHelpper._formatearHora(paymentStateData.estado.horaPago);
            EntidadFinanciera entidadFinanciera = new EntidadFinanciera();
            entidadFinanciera.id = paymentStateData.estado.entidad;
            // The entity description is built as "Entidad " followed by its id, since the state
            // carries only the id.
            entidadFinanciera.descripcion = "Entidad " + paymentStateData.estado.entidad;
            resultadoPago.datosOperacion.entidadFinanciera = entidadFinanciera;
            resultadoPago.datosOperacion.numeroOperacion = paymentStateData.estado.numeroOperacion;
        }
        resultadoPago.datosOperacion.codigoEmisor = paymentStateData.datosPago.emisor;
        resultadoPago.datosOperacion.referencia = paymentStateData.datosPago.referencia;
        PeriodoPago periodoNormal = paymentStateData.datosPago.periodosPago.get("periodoNormal");
        resultadoPago.datosOperacion.identificacion = periodoNormal.identificacion;
        resultadoPago.datosOperacion.importe = Long.toString(periodoNormal.importe);
        if(paymentStateData.estado.codigo.equals("04"))
            resultadoPago.estadoPago = new EstadoPago("30");
        else
            resultadoPago.estadoPago = new EstadoPago("31");
        Map mensajes = paymentStateData.estado.mensajes;
        // The message list is created only when messages exist; otherwise resultadoPago.mensajes
        // keeps its initial value.
        if(mensajes != null && mensajes.size() > 0) {
            resultadoPago.mensajes = new ArrayList();
            Mensaje mensajeV1 = null;
            p12f.exe.pasarelapagos.objects.Mensaje mensaje = null;
            Iterator it = mensajes.keySet().iterator();
            while(it.hasNext()) {
                mensaje = (p12f.exe.pasarelapagos.objects.Mensaje)mensajes.get(it.next());
                mensajeV1 = new Mensaje();
                mensajeV1.id = mensaje.id;
                mensajeV1.castellano = (String)mensaje.texto.get(ObjectTransformerHelpper.IDIOMA_ES);
                mensajeV1.euskera = (String)mensaje.texto.get(ObjectTransformerHelpper.IDIOMA_EU);
                resultadoPago.mensajes.add(mensajeV1);
            }
        }
        resultadoPago.protocolo = new Protocolo();
        // The old pagoID is rebuilt from the id of the payment state by getOldOIDFormat, which
        // drops the first five and the last character.
        resultadoPago.protocolo.pagoID = ObjectTransformerHelpper.getOldOIDFormat(paymentStateData.id);
        return resultadoPago;
    }

    /**
     * Turns "ddMMyy" into "dd/MM/yy", so "050324" gives "05/03/24"; input shorter than six
     * characters throws StringIndexOutOfBoundsException.
     */
    private static String _formatearFecha(String fecha) {
        return fecha.substring(0, 2) + "/" + fecha.substring(2, 4) + "/" + fecha.substring(4, 6);
    }

    /**
     * Turns "HHmmss" into "HH:mm:ss", so "090507" gives "09:05:07"; input must have at least six
     * characters.
     */
    private static String _formatearHora(String hora) {
        return hora.substring(0, 2) + ":" + hora.substring(2, 4) + ":" + hora.substring(4, 6);
    }

    /**
     * Reverses _getNewDatosAdicionales; a language missing from texto gives a null text, and each
     * datum needs a texto map.
     */
    private static List _getOldDatosAdicionales(List newDatosAdicionales) {
        List oldDatosAdicionales = new ArrayList();
        if(newDatosAdicionales != null) {
            Iterator it = newDatosAdicionales.iterator();
            p12f.exe.pasarelapagos.objects.DatoAdicional newDatoAdicional = null;
            DatoAdicional oldDatoAdicional = null;
            while(it.hasNext()) {
                newDatoAdicional = (p12f.exe.pasarelapagos.objects.DatoAdicional)it.next();
                oldDatoAdicional = new DatoAdicional();
                oldDatoAdicional.id = newDatoAdicional.id;
                oldDatoAdicional.valor = newDatoAdicional.valor;
                oldDatoAdicional.castellano = (String)newDatoAdicional.texto.get(ObjectTransformerHelpper.IDIOMA_ES);
                oldDatoAdicional.euskera = (String)newDatoAdicional.texto.get(ObjectTransformerHelpper.IDIOMA_EU);
                oldDatosAdicionales.add(oldDatoAdicional);
            }

        }
        return oldDatosAdicionales;
    }

    /**
     * Splits on ":" and pads one-digit parts with a zero, so "9:5:7" becomes "090507", while
     * longer parts are kept as they are. With fewer than three parts nextToken throws; the error
     * is printed and the input returned unchanged.
     */
    private static String _formateOldHour(String currentHour) {
        try {
            StringTokenizer st = new StringTokenizer(currentHour, ":");
            String hora = st.nextToken();
            if(hora.length() == 1)
                hora = "0" + hora;
            String minutos = st.nextToken();
            if(minutos.length() == 1)
                minutos = "0" + minutos;
            String segundos = st.nextToken();
            if(segundos.length() == 1)
                segundos = "0" + segundos;
            return hora + minutos + segundos;
        }
        catch(Exception ex) {
        	ex.printStackTrace();
        }
        return currentHour;
    }

    /**
     * Splits on "/", pads a one-digit day, month or year with a zero, and keeps only the last two
     * digits of a longer year. So "5/3/2024" and "05/03/24" both give "050324". With fewer than
     * three parts the input is returned unchanged.
     */
    private static String _formateOldDate(String currentDate) {
        try {
            StringTokenizer st = new StringTokenizer(currentDate, "/");
            String dia = st.nextToken();
            if(dia.length() == 1)
                dia = "0" + dia;
            String mes = st.nextToken();
            if(mes.length() == 1)
                mes = "0" + mes;
            String anyo = st.nextToken();
            if(anyo.length() == 1)
                anyo = "0" + anyo;
            else
                if(anyo.length() > 2)
                    anyo = anyo.substring(anyo.length() - 2, anyo.length());
            return dia + mes + anyo;
        }
        catch(Exception ex) {
        	ex.printStackTrace();
        }
        return currentDate;
    }
}
