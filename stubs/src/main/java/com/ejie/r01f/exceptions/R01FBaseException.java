package com.ejie.r01f.exceptions;

/**
 * Stand-in for the outside R01F base exception: a checked exception that may carry an error
 * number, and whose detailed message names the number and the cause.
 */
public class R01FBaseException
     extends Exception {

	private static final long serialVersionUID = 1L;

	/**
	 * Error number; -1 when none was given
	 */
	private long _exNumber = -1;

	public R01FBaseException() {
		super();
	}
	public R01FBaseException(final String msg) {
		super(msg);
	}
	public R01FBaseException(final Throwable cause) {
		super(cause);
	}
	public R01FBaseException(final String msg,final Throwable cause) {
		super(msg,cause);
	}
	public R01FBaseException(final long exNumber,final String msg) {
		super(msg);
		_exNumber = exNumber;
	}
	public R01FBaseException(final long exNumber,final Throwable cause) {
		super(cause);
		_exNumber = exNumber;
	}
	public R01FBaseException(final long exNumber,final String msg,final Throwable cause) {
		super(msg,cause);
		_exNumber = exNumber;
	}

	/**
	 * The message, preceded by the error number when there is one and followed by the cause.
	 */
	public String getDetailedMessage() {
		StringBuilder sb = new StringBuilder();
		if (_exNumber != -1) sb.append("[").append(_exNumber).append("] ");
		sb.append(this.getMessage());
		if (this.getCause() != null && this.getCause().getMessage() != null
		 && !this.getCause().toString().equals(this.getMessage())) {
			sb.append(" (").append(this.getCause()).append(")");
		}
		return sb.toString();
	}
}
