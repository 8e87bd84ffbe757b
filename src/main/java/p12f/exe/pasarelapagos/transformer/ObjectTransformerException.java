/*
 * A checked exception for failed conversions between the v1 and current payment models. It carries
 * a message, a cause, both or neither, and ObjectTransformer uses it to wrap XML marshalling
 * errors.
 */
package p12f.exe.pasarelapagos.transformer;

public class ObjectTransformerException 
	 extends Exception {

	private static final long serialVersionUID = -4899355965920753891L;

	public ObjectTransformerException() {
		super();
	}
	public ObjectTransformerException(final Throwable ex) {
		super(ex);
	}
	public ObjectTransformerException(final String msg) {
		super(msg);
	}
	public ObjectTransformerException(final String msg,final Throwable ex) {
		super(msg,ex);
	}

}
