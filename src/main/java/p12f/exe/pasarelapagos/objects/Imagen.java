package p12f.exe.pasarelapagos.objects;

import java.io.Serializable;

/**
 * Imagen de una peticion: contenido o url.
 */
public class Imagen 
  implements Serializable {

	private static final long serialVersionUID = -7485500404787383959L;

	public String id;
	public String bin;		// contenido
	public String url;
	public String alt;		// texto alternativo
}
