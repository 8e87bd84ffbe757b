/*
 * Holds one text in its euskera and castellano forms together with a valor; the three-argument
 * constructor sets all of them and the empty one leaves them null.
 */
package p12f.exe.pasarelapagos.v1.objects;

public class Texto 
     extends AbstractPagoObj {

/////////////////////////////////////////////////////////////////////////////////////////
//	ATRIBUTOS
///////////////////////////////////////////////////////////////////////////////////////// 
	public String euskera;
	public String castellano;
	public String valor;
	
	////////////////////////////////////////////////////////////////////////////////
    //	CONSTRUCTORES
    ////////////////////////////////////////////////////////////////////////////////
    public Texto() {
    	// void constructor
    }
    /**
     * Arguments are taken in euskera, castellano, valor order.
     */
    public Texto(String inEuskera,
    		      String inCastellano,
    		      String inValor) {
    	euskera = inEuskera;
    	castellano = inCastellano;
    	valor = inValor;
    }
}
