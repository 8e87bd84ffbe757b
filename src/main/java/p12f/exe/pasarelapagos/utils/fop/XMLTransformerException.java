/*
 * Exception that XMLTransformer throws, carrying only a message such as a cause's toString text.
 */
package p12f.exe.pasarelapagos.utils.fop;

import com.ejie.r01f.exceptions.R01FBaseException;

public class XMLTransformerException
    extends R01FBaseException {
	private static final long serialVersionUID = -7917561299438211878L;

	public XMLTransformerException() {
    }
    public XMLTransformerException(String msg) {
        super(msg);
    }
}
