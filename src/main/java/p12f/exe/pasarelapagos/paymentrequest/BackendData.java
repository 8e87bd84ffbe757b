package p12f.exe.pasarelapagos.paymentrequest;

import java.io.Serializable;

/**
 * Valor de un campo para el backend.
 */
public class BackendData 
  implements Serializable {

	private static final long serialVersionUID = -5550155817959315982L;

	public String name;		// nombre del campo
	public String value;

	private BackendData() {
		// para crearlo desde su XML
	}
	public BackendData(final String fieldName,final String fieldValue) {
		this.name = fieldName;
		this.value = fieldValue;
	}
}
