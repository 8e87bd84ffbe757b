package p12f.exe.pasarelapagos.objects;

import java.io.Serializable;
import java.util.Map;

/**
 * Datos de presentacion que se envian al componente de entidades financieras.
 */
public class PresentationData 
  implements Serializable {

	private static final long serialVersionUID = 8326362293528500450L;

	public String idioma;
	public Map /*of*/ imagenes;		// Imagen por id
	public Map /*of*/ mensajes;		// Mensaje por id
}
