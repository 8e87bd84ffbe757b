package p12f.exe.pasarelapagos.objects;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

import p12f.exe.pasarelapagos.exceptions.PaymentException;
import p12f.exe.pasarelapagos.paymentrequest.PeticionPago;

/**
 * Pago que se envia al componente de comunicacion con entidades financieras.
 */
public class Pago 
  implements Serializable {

	private static final long serialVersionUID = -3560772916486612215L;

	public String id;
	public DatosPago datosPago;
	public List /*of*/ conceptos;		// Concepto
	public Emisor emisor;
	public Map /*of*/ descripcion;		// descripcion por idioma
	public Expediente expediente;

	public Pago() {
		// void constructor
	}
	/**
	 * Compone el pago de una peticion de pago. El expediente y su tercero son copias, de modo que
	 * lo que se cambie en el pago no cambia la peticion.
	 * @param peticionPago
	 * @throws PaymentException si no hay peticion o no tiene id
	 */
	public Pago(final PeticionPago peticionPago) 
		   throws PaymentException {
		if (peticionPago == null || peticionPago.id == null) {
			throw new PaymentException("La peticion de pago no existe o no tiene id");
		}
		id = peticionPago.id;
		datosPago = peticionPago.datosPago;
		conceptos = peticionPago.conceptos;
		emisor = peticionPago.emisor;
		descripcion = peticionPago.descripcion;
		if (peticionPago.expediente != null) {
			expediente = new Expediente();
			expediente.codigo = peticionPago.expediente.codigo;
			expediente.descripcion = peticionPago.expediente.descripcion;
			expediente.tramitaData = peticionPago.expediente.tramitaData;
			expediente.tercero = _copiaTercero(peticionPago.expediente.tercero);
		}
	}

	private static Tercero _copiaTercero(final Tercero tercero) {
		if (tercero == null) return null;
		Tercero copia = new Tercero();
		copia.dniNif = tercero.dniNif;
		copia.razonSocial = tercero.razonSocial;
		copia.primerApellido = tercero.primerApellido;
		copia.segundoApellido = tercero.segundoApellido;
		copia.calle = tercero.calle;
		copia.municipio = tercero.municipio;
		copia.territorio = tercero.territorio;
		copia.codigoPostal = tercero.codigoPostal;
		copia.pais = tercero.pais;
		copia.tipoTercero = tercero.tipoTercero;
		copia.codigoPaisResidencia = tercero.codigoPaisResidencia;
		copia.datosAdicionales = tercero.datosAdicionales;
		return copia;
	}
}
