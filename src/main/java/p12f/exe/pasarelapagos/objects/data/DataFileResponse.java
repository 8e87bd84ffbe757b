package p12f.exe.pasarelapagos.objects.data;

import java.io.Serializable;

/**
 * Resultado de una operacion con ficheros: codigo (1 correcto, 0 no se ha hecho nada por existir ya
 * el fichero, -1 error) y detalle (mensaje de error o ficheros no sobreescritos).
 */
public class DataFileResponse 
  implements Serializable {

	private static final long serialVersionUID = 1839420571169430118L;

	private int responseCode;
	private String response;

	public int getResponseCode() {
		return responseCode;
	}
	public void setResponseCode(final int responseCode) {
		this.responseCode = responseCode;
	}
	public String getResponse() {
		return response;
	}
	public void setResponse(final String response) {
		this.response = response;
	}
}
