package p12f.exe.pasarelapagos.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Controlador de tiempo para diferentes propositos
 */

public class TimeController {
	/*************************************** howSecondsLongWasThisEvent ******************************************
	 * Calcular cuanto tiempo han pasado desde un determinado evento
	 * @param eventDate
	 * @return
	 */
	public static long howSecondsLongWasThisEvent(Date eventDate) {
		// A null eventDate gives Long.MAX_VALUE, so a missing event counts as infinitely old. A
		// future date gives a negative result.
		long secondsLong;
		try {
			long todayMilis = System.currentTimeMillis();
			long dateMilis = eventDate.getTime();
			// Integer division truncates toward zero, so 1999 ms counts as 1 second.
			secondsLong = (todayMilis-dateMilis)/1000;
		} catch (NullPointerException e) {
			secondsLong = Long.MAX_VALUE;
		}
		return secondsLong;
	}	
	/**
	 * The fixed pattern "ddMMMyy HHmmss" parses month abbreviations in the JVM default locale.
	 */
	public static long howSecondsLongWasThisEvent(String dataFormat,String date) 
	throws ParseException {
		long today = System.currentTimeMillis();
		// Formato 'ddmmmyy hhmmss' 
		SimpleDateFormat formatter = null;
		Date eventDate = null;
		try {
			formatter = new SimpleDateFormat("ddMMMyy HHmmss");
			eventDate = formatter.parse(date);
		}			
		catch(ParseException pe) { return Long.MAX_VALUE; }
		return (today-eventDate.getTime())/1000;
	}
}
