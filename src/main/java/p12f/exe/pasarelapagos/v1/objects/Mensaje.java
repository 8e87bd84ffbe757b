/*
 * Carries a message id with its Basque and Spanish texts; the no-argument constructor leaves all
 * three fields null.
 */
package p12f.exe.pasarelapagos.v1.objects;

/**
 * Mensaje en euskera y castellano.
 */
public class Mensaje 
     extends AbstractPagoObj {

	public String id;
	public String euskera;
	public String castellano;

	public Mensaje() {
		// void constructor
	}
	/**
	 * Spanish comes first here, while the three-argument constructor takes Basque before Spanish,
	 * so a swapped call mislabels the texts.
	 */
	public Mensaje(final String castellano,
				   final String euskera) {
		this.castellano = castellano;
		this.euskera = euskera;
	}
	public Mensaje(final String id,
				   final String euskera,
				   final String castellano) {
		this.id = id;
		this.euskera = euskera;
		this.castellano = castellano;
	}
}
