package p12f.exe.pasarelapagos.objects;

import java.io.Serializable;

/**
 * Url identificada por un id.
 */
public class Url implements Serializable {
	private static final long serialVersionUID = 2484567102617406517L;

	public String id;
	public String url;
}
