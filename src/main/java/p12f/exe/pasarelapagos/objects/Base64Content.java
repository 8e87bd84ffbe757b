/*
 * Serializable bean holding one Base64-encoded string through a getter and setter; no encoding or
 * decoding happens here.
 */
package p12f.exe.pasarelapagos.objects;

import java.io.Serializable;

/**
 * Contenido codificado en Base64.
 */
public class Base64Content implements Serializable {
	private static final long serialVersionUID = -3151462712340158517L;

	private String content;

	public String getContent() {
		return this.content;
	}
	public void setContent(final String content) {
		this.content = content;
	}
}
