package p12f.exe.thirdsgateway.objects;

import java.util.HashMap;

/**
 * Mapa de textos (por ejemplo, por idioma).
 */
public class StringMap extends HashMap<String,String> {
	private static final long serialVersionUID = 8203540963152390726L;
}
