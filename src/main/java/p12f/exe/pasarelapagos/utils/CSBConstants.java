package p12f.exe.pasarelapagos.utils;

import java.util.HashMap;
import java.util.Map;

/**
 * Tramas de los codigos de pago CSB (cuadernos 57 y 60 y su anexo de codigos de barras).
 * Todo codigo empieza por el identificador de aplicacion "90" y los tres digitos del formato.
 * Cada formato guarda en tramas su trama completa bajo csbCode y, en su caso, la trama de un
 * campo compuesto bajo el id de ese campo. El digito de paridad "0" deja el codigo con un numero
 * par de caracteres.
 */
public class CSBConstants {

	/**
	 * Cuaderno 60, modalidad 1 (sin fecha limite en el codigo), 42 caracteres:
	 * ID_APP 0-2, FORMATO 2-5, EMISOR 5-11, REFERENCIA 11-23, IDENTIFICACION 23-33,
	 * IMPORTE 33-41 (centimos), DIGITO_PARIDAD 41.
	 * IDENTIFICACION: TRIBUTO 3, EJERCICIO 2, REMESA 2, LIBRE 3.
	 */
	public static class CSB502 {
		public static final String csbCode = "502";
		public static final CSBFIELD FORMATO = new CSBFIELD("FORMATO", 3, csbCode);
		public static final CSBFIELD EMISOR = new CSBFIELD("EMISOR", 6, null);
		public static final CSBFIELD IDENTIFICACION = new CSBFIELD("IDENTIFICACION", 10, null);
		public static final CSBFIELD TRIBUTO = new CSBFIELD("TRIBUTO", 3, null);
		public static final Map<String, CSBFIELD[]> tramas = new HashMap<String, CSBFIELD[]>();
		static {
			tramas.put(csbCode, new CSBFIELD[] {new CSBFIELD("ID_APP", 2, "90"), FORMATO, EMISOR,
					new CSBFIELD("REFERENCIA", 12, null), IDENTIFICACION, new CSBFIELD("IMPORTE", 8, null),
					new CSBFIELD("DIGITO_PARIDAD", 1, "0")});
			tramas.put(IDENTIFICACION.id, new CSBFIELD[] {TRIBUTO, new CSBFIELD("EJERCICIO", 2, null),
					new CSBFIELD("REMESA", 2, null), new CSBFIELD("LIBRE", 3, null)});
		}
	}

	/**
	 * Cuaderno 57, 46 caracteres: ID_APP 0-2, FORMATO 2-5, EMISOR 5-13, SUFIJO 13-16,
	 * REFERENCIA 16-29 (11 digitos y los 2 de control de CSBHelpper.getDigitoControlCSB507),
	 * IDENTIFICACION 29-35 (fecha limite ddMMyy si el sufijo es 500 o mas), IMPORTE 35-45
	 * (centimos), DIGITO_PARIDAD 45. No tiene campos compuestos.
	 */
	public static class CSB507 {
		public static final String csbCode = "507";
		public static final CSBFIELD ID_APP = new CSBFIELD("ID_APP", 2, "90");
		public static final CSBFIELD FORMATO = new CSBFIELD("FORMATO", 3, csbCode);
		public static final CSBFIELD EMISOR = new CSBFIELD("EMISOR", 8, null);
		public static final CSBFIELD SUFIJO = new CSBFIELD("SUFIJO", 3, null);
		public static final CSBFIELD DIGITO_PARIDAD = new CSBFIELD("DIGITO_PARIDAD", 1, "0");
		public static final Map<String, CSBFIELD[]> tramas = new HashMap<String, CSBFIELD[]>();
		static {
			tramas.put(csbCode, new CSBFIELD[] {ID_APP, FORMATO, EMISOR, SUFIJO,
					new CSBFIELD("REFERENCIA", 13, null), new CSBFIELD("IDENTIFICACION", 6, null),
					new CSBFIELD("IMPORTE", 10, null), DIGITO_PARIDAD});
		}
	}

	/**
	 * Cuaderno 60, liquidacion sin plazo ofrecido, 42 caracteres, con la trama del 502:
	 * ID_APP 0-2, FORMATO 2-5, EMISOR 5-11, REFERENCIA 11-23, IDENTIFICACION 23-33,
	 * IMPORTE 33-41, DIGITO_PARIDAD 41. IDENTIFICACION: TRIBUTO 3, EJERCICIO 2, REMESA 2, LIBRE 3.
	 */
	public static class CSB508 {
		public static final String csbCode = "508";
		public static final CSBFIELD FORMATO = new CSBFIELD("FORMATO", 3, csbCode);
		public static final CSBFIELD EMISOR = new CSBFIELD("EMISOR", 6, null);
		public static final CSBFIELD IDENTIFICACION = new CSBFIELD("IDENTIFICACION", 10, null);
		public static final CSBFIELD TRIBUTO = new CSBFIELD("TRIBUTO", 3, null);
		public static final Map<String, CSBFIELD[]> tramas = new HashMap<String, CSBFIELD[]>();
		static {
			tramas.put(csbCode, new CSBFIELD[] {new CSBFIELD("ID_APP", 2, "90"), FORMATO, EMISOR,
					new CSBFIELD("REFERENCIA", 12, null), IDENTIFICACION, new CSBFIELD("IMPORTE", 8, null),
					new CSBFIELD("DIGITO_PARIDAD", 1, "0")});
			tramas.put(IDENTIFICACION.id, new CSBFIELD[] {TRIBUTO, new CSBFIELD("EJERCICIO", 2, null),
					new CSBFIELD("REMESA", 2, null), new CSBFIELD("LIBRE", 3, null)});
		}
	}

	/**
	 * Cuaderno 60, modalidad 2 (con fecha limite), 42 caracteres: ID_APP 0-2, FORMATO 2-5,
	 * EMISOR 5-11, REFERENCIA 11-23, IDENTIFICACION 23-33, IMPORTE 33-41, DIGITO_PARIDAD 41.
	 * IDENTIFICACION: ORO 1 (0 sin plazo ofrecido), TRIBUTO 3, EJERCICIO 2 (año de devengo),
	 * FECHA_LIMITE 4 (ultimo digito del año y dia juliano).
	 */
	public static class CSB521 {
		public static final String csbCode = "521";
		public static final CSBFIELD FORMATO = new CSBFIELD("FORMATO", 3, csbCode);
		public static final CSBFIELD EMISOR = new CSBFIELD("EMISOR", 6, null);
		public static final CSBFIELD IDENTIFICACION = new CSBFIELD("IDENTIFICACION", 10, null);
		public static final CSBFIELD TRIBUTO = new CSBFIELD("TRIBUTO", 3, null);
		public static final Map<String, CSBFIELD[]> tramas = new HashMap<String, CSBFIELD[]>();
		static {
			tramas.put(csbCode, new CSBFIELD[] {new CSBFIELD("ID_APP", 2, "90"), FORMATO, EMISOR,
					new CSBFIELD("REFERENCIA", 12, null), IDENTIFICACION, new CSBFIELD("IMPORTE", 8, null),
					new CSBFIELD("DIGITO_PARIDAD", 1, "0")});
			tramas.put(IDENTIFICACION.id, new CSBFIELD[] {new CSBFIELD("ORO", 1, null), TRIBUTO,
					new CSBFIELD("EJERCICIO", 2, null), new CSBFIELD("FECHA_LIMITE", 4, null)});
		}
	}

	/**
	 * Cuaderno 60, modalidad 2 con dos plazos, 54 caracteres: ID_APP 0-2, FORMATO 2-5,
	 * EMISOR 5-11, REFERENCIA 11-23, IDENTIFICADOR 23-25, TRIBUTO 25-28, EJERCICIO 28-30,
	 * FECHA_VOLUNTARIA 30-34, IMPORTE 34-42, FECHA_LIMITE 42-46, IMPORTE_RECARGO 46-54.
	 * Las fechas son el ultimo digito del año y el dia juliano.
	 */
	public static class CSB522 {
		public static final String csbCode = "522";
		public static final CSBFIELD FORMATO = new CSBFIELD("FORMATO", 3, csbCode);
		public static final CSBFIELD EMISOR = new CSBFIELD("EMISOR", 6, null);
		public static final CSBFIELD TRIBUTO = new CSBFIELD("TRIBUTO", 3, null);
		public static final Map<String, CSBFIELD[]> tramas = new HashMap<String, CSBFIELD[]>();
		static {
			tramas.put(csbCode, new CSBFIELD[] {new CSBFIELD("ID_APP", 2, "90"), FORMATO, EMISOR,
					new CSBFIELD("REFERENCIA", 12, null), new CSBFIELD("IDENTIFICADOR", 2, null), TRIBUTO,
					new CSBFIELD("EJERCICIO", 2, null), new CSBFIELD("FECHA_VOLUNTARIA", 4, null),
					new CSBFIELD("IMPORTE", 8, null), new CSBFIELD("FECHA_LIMITE", 4, null),
					new CSBFIELD("IMPORTE_RECARGO", 8, null)});
		}
	}

	/**
	 * Agrupacion de tasas, 60 caracteres: ID_APP 0-2, FORMATO 2-5, EMISOR 5-11, TRIBUTO 11-14,
	 * NIF 14-23 (alfanumerico), REFERENCIA 23-43 (alfanumerico), FECHA_LIMITE 43-51 (ddMMyyyy),
	 * IMPORTE 51-59, DIGITO_PARIDAD 59. Solo los campos de 9 y 20 caracteres admiten letras.
	 */
	public static class CSB523 {
		public static final String csbCode = "523";
		public static final CSBFIELD FORMATO = new CSBFIELD("FORMATO", 3, csbCode);
		public static final CSBFIELD EMISOR = new CSBFIELD("EMISOR", 6, null);
		public static final CSBFIELD TRIBUTO = new CSBFIELD("TRIBUTO", 3, null);
		public static final Map<String, CSBFIELD[]> tramas = new HashMap<String, CSBFIELD[]>();
		static {
			tramas.put(csbCode, new CSBFIELD[] {new CSBFIELD("ID_APP", 2, "90"), FORMATO, EMISOR, TRIBUTO,
					new CSBFIELD("NIF", 9, null), new CSBFIELD("REFERENCIA", 20, null),
					new CSBFIELD("FECHA_LIMITE", 8, null), new CSBFIELD("IMPORTE", 8, null),
					new CSBFIELD("DIGITO_PARIDAD", 1, "0")});
		}
	}
}
