/*
 * Declares its own exception type so callers can throw and catch these failures apart from other
 * R01FBaseException errors. The class adds no fields or logic. Each constructor passes its
 * arguments unchanged to the parent constructor with the same parameters, so any mix of a message,
 * a long error number and a cause is supported.
 */
package p12f.exe.pasarelapagos.utils.exceptions;

import com.ejie.r01f.exceptions.R01FBaseException;

public class CSBFormatException
     extends R01FBaseException {

/////////////////////////////////////////////////////////////////////////////////////////
//  Class data
/////////////////////////////////////////////////////////////////////////////////////////
	private static final long serialVersionUID = 3256439196788078391L;

/////////////////////////////////////////////////////////////////////////////////////////
//  Constructors
/////////////////////////////////////////////////////////////////////////////////////////
	public CSBFormatException() {                                           
        super();
	}
	public CSBFormatException(final Exception cause) {
		super(cause);
	}
	/**
	 * The numeric code always comes first and is passed through exactly as given.
	 */
	public CSBFormatException(final long exNumber,
						         final Exception cause) {
		super(exNumber,cause);
	}
	public CSBFormatException(final long exNumber,
						         final String msg,final Exception cause) {
		super(exNumber,msg,cause);
	}
	public CSBFormatException(final long exNumber,
						         final String msg) {
		super(exNumber,msg);
	}
	public CSBFormatException(final String msg,final Exception cause) {
		super(msg,cause);
	}
	public CSBFormatException(final String msg) {
		super(msg);
	}

}
