package p12f.exe.pasarelapagos.v1.objects;

/**
 * Estado de un pago.
 */
public class Estado 
     extends AbstractPagoObj {
}
