package p12f.exe.pasarelapagos.utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import p12f.exe.pasarelapagos.objects.PeriodoPago;
import p12f.exe.pasarelapagos.paymentrequest.PeticionPago;

/**
 * Static helpers for payment deadline dates. Two-digit years always take the century of the
 * current year.
 */
public class LimitDateHelper {

	/**
	 * Rules by datosPago.validar: 0 accepts without any check. 1 and 2 check the date, except for
	 * formato "523", which passes. Any other value rejects the request.
	 */
	public static boolean compruebaFecha(PeticionPago peticionPago) {

		int tipoValidacion = peticionPago.datosPago.validar;

		//0 -> No agrupar, no validar - Agrupación = NO.
		if(tipoValidacion == 0) {
			return true;
		}

		//1 -> No agrupar, si validar fechas - Agrupación = Sin modificar
		//2 -> Si agrupar, si validar fechas - Agrupación = Si agrupar
		if (tipoValidacion == 2 || tipoValidacion == 1) {
			if ("523".equals(peticionPago.datosPago.formato)){
				return true;
			} else {
				return realizarComprobacionFecha(peticionPago);
			}
		}

		//Si se llega aqui es que el valor de validar no es valido.
		return false;

	}


	/**
	 * "502", "521" and "522" always pass. "507" and "508" check the end date of "periodoNormal".
	 * Any other formato fails. A null formato throws NullPointerException.
	 */
	public static boolean realizarComprobacionFecha(PeticionPago peticionPago) {

		if(peticionPago.datosPago.formato.equals("507")) {
			// emisor needs at least three trailing digits, or this throws. For example, "...0123"
			// gives 123 and passes unchecked, while "...0612" gives 612 and goes on to the date
			// check.
			String sufijo = peticionPago.datosPago.emisor.substring(peticionPago.datosPago.emisor.length() - 3);
			int numeroSufijo = Integer.parseInt(sufijo);
			if(numeroSufijo < 500) {
				return true;
			}

			// Without a "periodoNormal" entry there is no deadline to check, so the request is
			// refused. An entry with validarFechaFin false is accepted without reading fechaFin.
			PeriodoPago periodoNormal = peticionPago.datosPago.periodosPago.get("periodoNormal");

			if(periodoNormal == null) {
				return false;
			} else {
				if(!periodoNormal.validarFechaFin) {
					return true;
				} else {
					return comprobarFecha(periodoNormal.fechaFin);
				}
			}

		}else if(peticionPago.datosPago.formato.equals("502")) {
			return true;

		}else if(peticionPago.datosPago.formato.equals("508")) {
			PeriodoPago periodoNormal = peticionPago.datosPago.periodosPago.get("periodoNormal");

			if(periodoNormal == null) {
				return false;
			} else {
				if(!periodoNormal.validarFechaFin) {
					return true;
				} else {
					return comprobarFecha(periodoNormal.fechaFin);
				}
			}

		}else if(peticionPago.datosPago.formato.equals("521")) {
			return true;

		}else if(peticionPago.datosPago.formato.equals("522")) {
			return true;

		}
		return false;
	}

	/**
	 * Compara la fecha ddMMyy con la actual y devuelve si se puede
	 * pagar o no
	 * @param fecha
	 * @return boolean
	 */
	public static boolean comprobarFecha(String fecha) {
		if(fecha == null) {
			//Si no viene ninguna fecha se considera que no caduca.
			return true;
		}

		// Malformed or impossible dates, such as "310299", count as expired instead of making the
		// parsing below throw.
		if (! comprobarFechaCorrecta(fecha)) {
			return false;
		}

		//Obtenemos la fecha de hoy
		Calendar cal = Calendar.getInstance();

		//Obtenemos el año
		String anioActual = new Integer(cal.get(Calendar.YEAR)).toString();

		//Cogemos el siglo actual en formato 2digitos
		int sigloActual = Integer.parseInt(anioActual.substring(0, 2));

		Date fechaActual = new Date();

		//Extraemos día, mes y año de la fecha del periodo
		int dia = Integer.parseInt(fecha.substring(0, 2));
		int mes = Integer.parseInt(fecha.substring(2, 4));
		// The int century is concatenated with the two year digits: 20 + "24" gives "2024".
		// "150399" read in 2024 becomes 2099, never 1999.
		int anio = Integer.parseInt(sigloActual + fecha.substring(4, 6));

		//Generamos la fecha
		Calendar calPago = Calendar.getInstance();
		calPago.set(Calendar.DAY_OF_MONTH, dia);
		calPago.set(Calendar.MONTH, mes -1);
		calPago.set(Calendar.YEAR, anio);
		// calPago keeps the current time of day, taken after fechaActual, so the limit day itself
		// still passes and only the day after fails.
		Date fechaPago = calPago.getTime();

		//Comprobamos si podremos pagar o no.
		if (fechaActual.compareTo(fechaPago) <= 0) {
			return true;
		} else {
			return false;
		}
	}


	/**
	 * Strict ddMMyy: exactly 6 characters after trimming, and a real calendar date. Non-lenient
	 * parsing rejects day 32 or month 13 instead of rolling over. A null fecha throws.
	 */
	public static boolean comprobarFechaCorrecta(String fecha){
		SimpleDateFormat sdf = new SimpleDateFormat("ddMMyy");

		if (fecha.trim().length() != sdf.toPattern().length()) {
			return false;
		}

		sdf.setLenient(false);
		try {
			sdf.parse(fecha.trim());
		} catch (Exception pe) {
			return false;
		}

		return true;
	}

	/**
	 * Convierte la fecha FORMATO ddMMyyyy para dejarla como ddMMyy
	 * @param fecha
	 * @return fecha
	 */
	public static String convertirFecha523(String fecha){
		// "15032024" gives "150324". The result is null if the value is not exactly 8 characters
		// or not a real ddMMyyyy date. The century is dropped.
		SimpleDateFormat sdf = new SimpleDateFormat("ddMMyyyy");

		if (fecha.trim().length() != sdf.toPattern().length()) {
			return null;
		}

		sdf.setLenient(false);
		try {
			Date newDate = sdf.parse(fecha.trim());
			sdf = new SimpleDateFormat("ddMMyy");
			return sdf.format(newDate);
		} catch (Exception pe) {
			return null;
		}
	}

	/**
	 * Indica si la fecha formato de agrupaciones de tasas es correcta.
	 * @param fecha
	 * @return boolean
	 */
	public static boolean comprobarFechaCorrecta523(String fecha){
		// Same rule as comprobarFecha, but with a four-digit year, so no century is guessed.
		// Malformed or past dates give false.
		SimpleDateFormat sdf = new SimpleDateFormat("ddMMyyyy");

		if (fecha.trim().length() != sdf.toPattern().length()) {
			return false;
		}

		sdf.setLenient(false);
		try {
			sdf.parse(fecha.trim());
		} catch (Exception pe) {
			return false;
		}

		//Obtenemos la fecha de hoy
		Date fechaActual = new Date();

		//Extraemos día, mes y año de la fecha del periodo
		int dia = Integer.parseInt(fecha.substring(0, 2));
		int mes = Integer.parseInt(fecha.substring(2, 4));
		int anio = Integer.parseInt(fecha.substring(4, 8));

		//Generamos la fecha
		Calendar calPago = Calendar.getInstance();
		calPago.set(Calendar.DAY_OF_MONTH, dia);
		calPago.set(Calendar.MONTH, mes -1);
		calPago.set(Calendar.YEAR, anio);
		Date fechaPago = calPago.getTime();

		//Comprobamos si podremos pagar o no.
		if (fechaActual.compareTo(fechaPago) <= 0) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Picks the decade nearest today for a one-digit year. In 2024, anio "7" with fechaJuliana
	 * "045" gives 2027 day 45, which is "140227". In 2029, anio "0" gives 2030. In 2030, anio "9"
	 * gives 2029.
	 */
	public static String formatearFecha(String anio, String fechaJuliana) {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy");
		String anioActual= sdf.format(new Date());

		//Recuperamos el decenio y el año del año actual
		int intDecenioActual=Integer.parseInt(anioActual.substring(2, 3));
		int intAnioActual=Integer.parseInt(anioActual.substring(3, 4));
		int intAnio=Integer.parseInt(anio);
		String anioCompleto="";
		if(intAnioActual==9 && intAnio==0){
			anioCompleto="20" + (intDecenioActual+1) + anio;
		}else if(intAnioActual==0 && intAnio==9){
			anioCompleto="20" + (intDecenioActual-1) + anio;
		}else{
			anioCompleto="20" + intDecenioActual + anio;
		}

		Calendar cal=Calendar.getInstance();
		cal.set(Calendar.YEAR, Integer.parseInt(anioCompleto));
		cal.set(Calendar.DAY_OF_YEAR, Integer.parseInt(fechaJuliana));
		Date fecha = cal.getTime();

		//Volvemos a cambiar el formato de la fecha
		sdf = new SimpleDateFormat("ddMMyy");
		return sdf.format(fecha);
	}

	/**
	 * For "522" this uses the non-voluntary date field.
	 */
	public static Date obtenerFechaLimiteDePagoID(String pagoID) {
		return obtenerFechaLimiteDePagoID(pagoID, false);
	}

	/**
	 * Returns null for a null pagoID and for formats that carry no deadline. The format code is
	 * characters 2-4, so shorter pagoIDs throw. Parsed dates keep the current time of day.
	 */
	public static Date obtenerFechaLimiteDePagoID(String pagoID, boolean byVolunteerPeriod) {
		if(pagoID == null) {
			return null;
		}
		Date fecha = new Date();

		String strFormato = pagoID.substring(2, 5);
		String strYYYY = null;

		Calendar hoy = Calendar.getInstance();
		String yyyyHoy = new Integer(hoy.get(Calendar.YEAR)).toString();
		int sigloHoy = Integer.parseInt(yyyyHoy.substring(0, 2));

		Calendar calLimite = Calendar.getInstance();

		if(strFormato.equals("507")) {
			// For "507", a sufijo below 500 carries no deadline. The ddMMyy date is at 29-34, and
			// its century is taken from today.
			String strSufijo = pagoID.substring(13, 16);
			if(Integer.parseInt(strSufijo) < 500) {
				return null;
			}
			String strFecha = pagoID.substring(29, 35);
			calLimite.set(Calendar.DAY_OF_MONTH, Integer.parseInt(strFecha.substring(0,2)));
			calLimite.set(Calendar.MONTH, Integer.parseInt(strFecha.substring(2,4))-1);
			calLimite.set(Calendar.YEAR, Integer.parseInt(sigloHoy + strFecha.substring(4,6)));
			fecha = calLimite.getTime();
		}else if(strFormato.equals("521")) {

			/*
			Si viene el campo ORO a 0 es que no tiene plazo ofrecido para realizar el pago y
			no deberiamos ni permitir realizarlo, se dejara como formato 508.
			 */
			if("0".equals(pagoID.substring(23, 24))){
				return null;
			}

			String strCodan = pagoID.substring(24, 27);
			String strDevengo = pagoID.substring(27, 29);
			String strFecha = pagoID.substring(29, 33);

			//Comprobar que vienen vacios
			if(strDevengo.equalsIgnoreCase("00") &&
					strFecha.equalsIgnoreCase("0000")) {
				return null;
			}else {

				/*
					Formato viejo : YY DDD --> Primera Y -> Ultimo digito añom segunda Y última cifra década
					Formato nuevo : YYYY DDD
					Se tiene que utilizar el formato viejo si Y está entre 0 y X-1 en las dos columnas de la fecha
					donde X el último dígito de la fecha DEVENGO
				 */
				int nDevengo = Integer.parseInt(strDevengo);
				int yJuliana = Integer.parseInt(pagoID.substring(29, 30));
				// A year digit below the last digit of devengo is read as the next decade. With
				// devengo "23" and strFecha "5060", 3 > 5 is false, giving 2025 day 60, which is 1
				// March. With "1060", 3 > 1 is true, giving 2031 day 60.
				int nDecenio = (Integer.parseInt(strDevengo.substring(0, 1)) + ((nDevengo % 10) > yJuliana ? 1:0));

				strYYYY = String.valueOf(sigloHoy) + String.valueOf(nDecenio) + strFecha.substring(0,1);

				calLimite.set(Calendar.YEAR, Integer.parseInt(strYYYY));

				calLimite.set(Calendar.DAY_OF_YEAR, Integer.parseInt(strFecha.substring(1, 4)));

				fecha = calLimite.getTime();
			}
		}else if(strFormato.equals("522")) {

			String strCodigoAlfa = pagoID.substring(25, 28);
			String strDevengo = pagoID.substring(28, 30);
			String strFecha;

			if(byVolunteerPeriod) {
				// The volunteer period reads 30-33, otherwise 42-45. If the chosen field is
				// "0000", the code falls back to 30-33.
				strFecha = pagoID.substring(30, 34);
			} else {
				strFecha = pagoID.substring(42, 46);
			}

			int nDevengo = Integer.parseInt(strDevengo);

			if(strFecha.equalsIgnoreCase("0000")) {
				strFecha = pagoID.substring(30, 34);
			}

			// strFecha is "0000" here only if both date fields are empty.
			if(strDevengo.equalsIgnoreCase("00") &&
					strFecha.equalsIgnoreCase("0000")) {
				return null;
			}else {

				/*
					Formato viejo : YY DDD --> Primera Y -> Ultimo digito añom segunda Y última cifra década
					Formato nuevo : YYYY DDD
					Se tiene que utilizar el formato viejo si Y está entre 0 y X-1 en las dos columnas de la fecha
					donde X el último dígito de la fecha DEVENGO
				 */
				int yJuliana = Integer.parseInt(strFecha.substring(0, 1));
				int nDecenio = (Integer.parseInt(strDevengo.substring(0, 1)) + ((nDevengo % 10) > yJuliana ? 1:0));

				strYYYY = String.valueOf(sigloHoy) + String.valueOf(nDecenio) + strFecha.substring(0,1);

				calLimite.set(Calendar.YEAR, Integer.parseInt(strYYYY));

				calLimite.set(Calendar.DAY_OF_YEAR, Integer.parseInt(strFecha.substring(1, 4)));

				fecha = calLimite.getTime();
			}
		}else if(strFormato.equals("508")) {
			return null;
		}else {
			return null;
		}
		return fecha;
	}


	/**
	 * pagoID must yield a date: "507" with sufijo of 500 or more, or "521"/"522" with a non-empty
	 * date. A null date makes format throw.
	 */
	public static String obtenerFechaLimiteDePagoIDFormateada(String pagoID, boolean byVolunteerPeriod, String format) {

		Date fecha = obtenerFechaLimiteDePagoID(pagoID, byVolunteerPeriod);
		SimpleDateFormat formatter = new SimpleDateFormat(format, Locale.getDefault());

		return formatter.format(fecha);
	}

}
