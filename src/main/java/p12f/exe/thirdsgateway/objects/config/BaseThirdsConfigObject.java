package p12f.exe.thirdsgateway.objects.config;

import com.ejie.r01f.util.Initializable;
import com.ejie.r01f.util.ObjectUtils;

import java.io.Serializable;

/**
 * Base Objeto Configuración
 * 
 *
 */
public class BaseThirdsConfigObject implements Serializable,Initializable {
    
	/**
     * Serial id
     */
    private static final long serialVersionUID = 3765593722396121591L;
	/**
	 * Constructor de la clase
	 */
	public BaseThirdsConfigObject() {
		// Runs before any subclass field initializers, so subclasses that declare fields call it
		// again themselves.
		ObjectUtils.initialize(this);
	}
}
