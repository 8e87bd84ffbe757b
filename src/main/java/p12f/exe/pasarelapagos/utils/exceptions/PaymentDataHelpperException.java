/*
 * Defines an exception type that callers can throw and catch separately from other
 * R01FBaseException subclasses. Seven constructors, each a one-line delegation, pass an optional
 * message, an optional long error number and an optional cause straight to the matching parent
 * constructor. The class keeps no state beyond its serialVersionUID.
 */
package p12f.exe.pasarelapagos.utils.exceptions;

import com.ejie.r01f.exceptions.R01FBaseException;

public class PaymentDataHelpperException
     extends R01FBaseException {

/////////////////////////////////////////////////////////////////////////////////////////
//  Class data
/////////////////////////////////////////////////////////////////////////////////////////
	private static final long serialVersionUID = 3256439196788078391L;

/////////////////////////////////////////////////////////////////////////////////////////
//  Constructors
/////////////////////////////////////////////////////////////////////////////////////////
	public PaymentDataHelpperException() {                                           
        super();
	}
	public PaymentDataHelpperException(final Exception cause) {
		super(cause);
	}
	/**
	 * In every numbered variant the long error number comes before the optional message and cause.
	 */
	public PaymentDataHelpperException(final long exNumber,
						         final Exception cause) {
		super(exNumber,cause);
	}
	public PaymentDataHelpperException(final long exNumber,
						         final String msg,final Exception cause) {
		super(exNumber,msg,cause);
	}
	public PaymentDataHelpperException(final long exNumber,
						         final String msg) {
		super(exNumber,msg);
	}
	public PaymentDataHelpperException(final String msg,final Exception cause) {
		super(msg,cause);
	}
	public PaymentDataHelpperException(final String msg) {
		super(msg);
	}

}
