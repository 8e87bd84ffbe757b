package p12f.exe.pasarelapagos.utils;

public class NumberFormatter {

    /**
     * Cents to a comma decimal: 60 gives "0,60", 5 gives "0,05", 12345 gives "123,45".
     */
    public static String formatearImporte(long importe) {

        //Convertimos el importe a formato string
        String cadena = Long.toString(importe);

        // Generamos un buffer con el importe
        StringBuffer cadenaFormateada=new StringBuffer(cadena);

        /* --- Controlamos que el importe tenga al menos dos decimales para poder formatearlo: 60 --> 0,60 ---*/
        while(cadenaFormateada.length()<3){
            cadenaFormateada.insert(0, "0");
        }
        cadenaFormateada.insert(cadenaFormateada.length()-2, ",");

        return cadenaFormateada.toString();
    }

}
