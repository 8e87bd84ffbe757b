/*
 * Decodes and validates payment codes whose characters 3 to 5 name one of six layouts (502, 507,
 * 508, 521, 522, 523) defined in CSBConstants. Each layout is an array of CSBFIELD entries, and
 * each entry's length becomes one fixed-width regex capture group. The captured texts are keyed
 * back to the fields in order. decode picks the layout from the code itself and, for 502, 508 and
 * 521, decodes the IDENTIFICACION field again with its own sub-layout to get the tribute. The
 * isValid methods run the same decoding and turn format failures into P12RequestException; a
 * separate method computes a modulo-97 control digit.
 */
package p12f.exe.pasarelapagos.utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import p12f.exe.pasarelapagos.exceptions.P12RequestException;
import p12f.exe.pasarelapagos.utils.exceptions.CSBFormatException;

public class CSBHelpper {
	
	/**
	 * Returns a map with the keys "emisor", "formato" and "sufijo_tributo", or null when the
	 * layout code is not one of the six known ones.
	 */
	public static Map<String, String> decode(String code) throws CSBFormatException{
		Map<String, String> resultado = new HashMap<String, String>();
		// Characters at index 2 to 4 hold the layout number; the first two are skipped, and
		// isValidCPR expects them to be "90".
		String cpr = code.substring(2, 5);
		CSBFIELD tramaCompleta[];
		if(CSBConstants.CSB502.csbCode.toString().equals(cpr)){
			tramaCompleta = CSBConstants.CSB502.tramas.get(CSBConstants.CSB502.csbCode);
			Map<CSBFIELD, String> csbFields = _decode(tramaCompleta, code);
			resultado.put("emisor", csbFields.get(CSBConstants.CSB502.EMISOR));
			resultado.put("formato", csbFields.get(CSBConstants.CSB502.FORMATO));
			// For 502 the tribute is not a top-level field: the IDENTIFICACION text is decoded
			// again with the trama stored under that field's id, and TRIBUTO is read from that
			// result. The same happens for 508 and 521.
			Map<CSBFIELD, String> csbFieldsAux = decode502(csbFields.get(CSBConstants.CSB502.IDENTIFICACION), CSBConstants.CSB502.IDENTIFICACION);
			resultado.put("sufijo_tributo", csbFieldsAux.get(CSBConstants.CSB502.TRIBUTO));
		}else if (CSBConstants.CSB507.csbCode.toString().equals(cpr)){
			tramaCompleta = CSBConstants.CSB507.tramas.get(CSBConstants.CSB507.csbCode);
			Map<CSBFIELD, String> csbFields = _decode(tramaCompleta, code);
			resultado.put("emisor", csbFields.get(CSBConstants.CSB507.EMISOR));
			resultado.put("formato", csbFields.get(CSBConstants.CSB507.FORMATO));
			resultado.put("sufijo_tributo", csbFields.get(CSBConstants.CSB507.SUFIJO));
		}else if (CSBConstants.CSB508.csbCode.toString().equals(cpr)){
			tramaCompleta = CSBConstants.CSB508.tramas.get(CSBConstants.CSB508.csbCode);
			Map<CSBFIELD, String> csbFields = _decode(tramaCompleta, code);
			resultado.put("emisor", csbFields.get(CSBConstants.CSB508.EMISOR));
			resultado.put("formato", csbFields.get(CSBConstants.CSB508.FORMATO));

			Map<CSBFIELD, String> csbFieldsAux = decode508(csbFields.get(CSBConstants.CSB508.IDENTIFICACION), CSBConstants.CSB508.IDENTIFICACION);
			resultado.put("sufijo_tributo", csbFieldsAux.get(CSBConstants.CSB508.TRIBUTO));
		}else if (CSBConstants.CSB521.csbCode.toString().equals(cpr)){
			tramaCompleta = CSBConstants.CSB521.tramas.get(CSBConstants.CSB521.csbCode);
			Map<CSBFIELD, String> csbFields = _decode(tramaCompleta, code);
			resultado.put("emisor", csbFields.get(CSBConstants.CSB521.EMISOR));
			resultado.put("formato", csbFields.get(CSBConstants.CSB521.FORMATO));
			Map<CSBFIELD, String> csbFieldsAux = decode521(csbFields.get(CSBConstants.CSB521.IDENTIFICACION), CSBConstants.CSB521.IDENTIFICACION);
			resultado.put("sufijo_tributo", csbFieldsAux.get(CSBConstants.CSB521.TRIBUTO));
		}else if (CSBConstants.CSB522.csbCode.toString().equals(cpr)){
			tramaCompleta = CSBConstants.CSB522.tramas.get(CSBConstants.CSB522.csbCode);
			Map<CSBFIELD, String> csbFields = _decode(tramaCompleta, code);
			resultado.put("emisor", csbFields.get(CSBConstants.CSB522.EMISOR));
			resultado.put("formato", csbFields.get(CSBConstants.CSB522.FORMATO));
			resultado.put("sufijo_tributo", csbFields.get(CSBConstants.CSB522.TRIBUTO));
		}else if (CSBConstants.CSB523.csbCode.toString().equals(cpr)){
			tramaCompleta = CSBConstants.CSB523.tramas.get(CSBConstants.CSB523.csbCode);
			// 523 uses its own decoder because some of its fields allow letters, which _decode
			// would reject.
			Map<CSBFIELD, String> csbFields = _decode523(tramaCompleta, code);
			resultado.put("emisor", csbFields.get(CSBConstants.CSB523.EMISOR));
			resultado.put("formato", csbFields.get(CSBConstants.CSB523.FORMATO));
			resultado.put("sufijo_tributo", csbFields.get(CSBConstants.CSB523.TRIBUTO));
		}else{
			return null;
		}
		return resultado;
	}
	
	public static Map<CSBFIELD, String> decode502(String code) throws CSBFormatException{
		CSBFIELD tramaCompleta[] = CSBConstants.CSB502.tramas.get(CSBConstants.CSB502.csbCode);
		return  _decode(tramaCompleta, code);
	}
	
	/**
	 * Decodes a single composite field's text with the trama stored under field.id. A field that
	 * has no sub-trama of its own is rejected with CSBFormatException rather than passed on as a
	 * null array.
	 */
	public static Map<CSBFIELD, String> decode502(String code, CSBFIELD field) throws CSBFormatException{
		CSBFIELD tramaCompleta[] = CSBConstants.CSB502.tramas.get(field.id);
		if(tramaCompleta == null){
			throw new CSBFormatException("El campo "+ field.id+" no se puede descomponer porque es un campo simple o "
										+"porque no se ha defindo una trama para su decodificación");
		}else{
			return  _decode(tramaCompleta, code);
		}
	}
	
	public static Map<CSBFIELD, String> decode507(String code) throws CSBFormatException{
		CSBFIELD tramaCompleta507[] = CSBConstants.CSB507.tramas.get(CSBConstants.CSB507.csbCode);
		return  _decode(tramaCompleta507, code);
	}
	
	public static Map<CSBFIELD, String> decode507(String code, CSBFIELD field) throws CSBFormatException{
		CSBFIELD tramaField507[] = CSBConstants.CSB507.tramas.get(field.id);
		if(tramaField507 == null){
			throw new CSBFormatException("El campo "+ field.id+" no se puede descomponer porque es un campo simple o " +
										 "porque no se ha defindo una trama para su decodificación.El CSB507 actuamente " +
										 "no tiene tramas compuestas");
		}else{
			return  _decode(tramaField507, code);
		}
	}
	
	public static Map<CSBFIELD, String> decode508(String code) throws CSBFormatException{
		CSBFIELD tramaCompleta508[] = CSBConstants.CSB508.tramas.get(CSBConstants.CSB508.csbCode);
		return  _decode(tramaCompleta508, code);
	}
	
	public static Map<CSBFIELD, String> decode508(String code, CSBFIELD field) throws CSBFormatException{
		CSBFIELD tramaField508[] = CSBConstants.CSB508.tramas.get(field.id);
		if(tramaField508 == null){
			throw new CSBFormatException("El campo "+ field.id+" no se puede descomponer porque es un campo simple o " +
										 "porque no se ha defindo una trama para su decodificación");
		}else{
			return  _decode(tramaField508, code);
		}
	}
	
	public static Map<CSBFIELD, String> decode521(String code) throws CSBFormatException{
		CSBFIELD tramaCompleta[] = CSBConstants.CSB521.tramas.get(CSBConstants.CSB521.csbCode);
		return  _decode(tramaCompleta, code);
	}
	
	public static Map<CSBFIELD, String> decode521(String code, CSBFIELD field) throws CSBFormatException{
		CSBFIELD tramaField521[] = CSBConstants.CSB521.tramas.get(field.id);
		if(tramaField521 == null){
			throw new CSBFormatException("El campo "+ field.id+" no se puede descomponer porque es un campo simple o " 
										+"porque no se ha defindo una trama para su decodificación.");
		}else{
			return  _decode(tramaField521, code);
		}
	}
	
	public static Map<CSBFIELD, String> decode522(String code) throws CSBFormatException{
		CSBFIELD tramaCompleta[] = CSBConstants.CSB522.tramas.get(CSBConstants.CSB522.csbCode);
		return  _decode(tramaCompleta, code);
	}
	
	public static Map<CSBFIELD, String> decode522(String code, CSBFIELD field) throws CSBFormatException{
		CSBFIELD tramaField522[] = CSBConstants.CSB522.tramas.get(field.id);
		if(tramaField522 == null){
			throw new CSBFormatException("El campo "+ field.id+" no se puede descomponer porque es un campo simple o " 
										+"porque no se ha defindo una trama para su decodificación");
		}else{
			return  _decode(tramaField522, code);
		}
	}
	
	/**
	 * Goes through _decode523 so that 523 codes checked here accept the same alphanumeric fields
	 * as decode does.
	 */
	public static Map<CSBFIELD, String> decode523(String code) throws CSBFormatException{
		CSBFIELD tramaCompleta[] = CSBConstants.CSB523.tramas.get(CSBConstants.CSB523.csbCode);
		return  _decode523(tramaCompleta, code);
	}
	
	public static Map<CSBFIELD, String> decode523(String code, CSBFIELD field) throws CSBFormatException{
		CSBFIELD tramaField523[] = CSBConstants.CSB523.tramas.get(field.id);
		if(tramaField523 == null){
			throw new CSBFormatException("El campo "+ field.id+" no se puede descomponer porque es un campo simple o " 
										+"porque no se ha defindo una trama para su decodificación.");
		}else{
			return  _decode523(tramaField523, code);
		}
	}

	/**
	 * Builds a per-field trace that shows where a code stops matching its layout. It consumes the
	 * code one field at a time, and it is also attached to decoding error messages.
	 */
	public static String debug(CSBFIELD[] tramaCompleta, String code) throws CSBFormatException {
		String debugText = "\nDEBUG CSB CODE.\n";
		debugText += "=======================================================\n";
		debugText += "Code : " + code + "\n";

		List<String> listaRegExp = _getRegExpList(tramaCompleta);

		String codeCopy = new String(code);
		for (int i = 0; i < listaRegExp.size(); i++) {
			String regExp = listaRegExp.get(i);
			Pattern p = null;
			// For every field but the last, a trailing group that soaks up the rest of the text is
			// added so that matches() can succeed on the remaining text; the last field must match
			// the remainder exactly.
			if (i < listaRegExp.size() - 1)
				p = Pattern.compile(regExp + "([(\\d || \\w)]*)");
			else
				p = Pattern.compile(regExp);

			Matcher m = p.matcher(codeCopy);
			if (m.matches())
				debugText += "\n" + regExp + " " + tramaCompleta[i].id + ":" + m.group(1);
			else
				debugText += "\n" + regExp + " " + tramaCompleta[i].id + ": NOT MATCHES";

			// Removes the first match of this field's pattern so that the next iteration tests the
			// following field against what is left.
			codeCopy = codeCopy.replaceFirst(regExp, "");
		}

		return debugText;
	}
	

	/**
	 * For example, a sum of 200 gives resto 6; 6/97 = 0.0618… gives the decimals "06", and 100 - 6
	 * = 94, so "94" is returned. Any parse or substring failure, including a referencia shorter
	 * than 11 characters, returns "EX".
	 */
	public static String getDigitoControlCSB507(String emisor, String sufijo,
			String referencia, String identificacion, String importeCenteuros) {
		// Modulo 97 de la suma de emisor + sufijo + referencia (primeros 11 digitos)
		// + identificacion + importe; el digito es 100 menos los dos primeros decimales de resto/97
		try{
			long lngEmisor = Long.parseLong(emisor);
			long lngSufijo = Long.parseLong(sufijo);
			// Only the first 11 characters of the reference take part in the sum.
			long lngReferencia = Long.parseLong(referencia.substring(0,11));
			long lngIdentificacion = Long.parseLong(identificacion);
			long lngImporte = Long.parseLong(importeCenteuros);
			long suma = lngEmisor + lngSufijo + lngReferencia + lngIdentificacion + lngImporte;
			long resto = suma % 97;
			// The decimal digits of resto/97 are taken from the text form of the double, so the
			// separator is searched as '.' first and then as ','.
			double decimales = ((double)resto) / 97;
			String strDecimales = Double.toString(decimales);
			int comaIndx = strDecimales.indexOf('.');
			if (comaIndx  > 0)
				strDecimales = strDecimales.substring(comaIndx+1);
			else{
				comaIndx = strDecimales.indexOf(',');
				if (comaIndx  > 0)
					strDecimales = strDecimales.substring(comaIndx+1);
			}
			
				
			// A remainder of 0 gives "0.0", whose decimals parse to zero; "00" is returned
			// directly instead of computing 100 - 0.
			if (Double.parseDouble(strDecimales) == 0 )
				return "00";
			
			if (strDecimales.length() == 1)
				strDecimales = strDecimales + "0";
			else
				strDecimales = strDecimales.substring(0,2);
			
			// Results below 10 are left-padded so that the control digit is always two characters
			// long.
			int digitoControl = 100 - Integer.parseInt(strDecimales);
			if (digitoControl < 10)
				return "0" + digitoControl;
			else 
				return Integer.toString(digitoControl);
		}catch(Exception ex) {
			ex.printStackTrace();
			return "EX";
		}
		
	}
	
	///////////////////////////
	// CODE VALIDATION
	//////////////////////////
	public static void isValidCPR(String cpr) throws P12RequestException {
		// The first five characters must be "90" followed by one of the six layout numbers. An
		// input shorter than five characters throws from substring, which is not a
		// P12RequestException.
		if ((!("90" + CSBConstants.CSB507.csbCode.toString()).equals(cpr.substring(0,5))) &&
			(!("90" + CSBConstants.CSB502.csbCode.toString()).equals(cpr.substring(0,5))) &&
			(!("90" + CSBConstants.CSB522.csbCode.toString()).equals(cpr.substring(0,5))) &&
			(!("90" + CSBConstants.CSB521.csbCode.toString()).equals(cpr.substring(0,5))) &&
			(!("90" + CSBConstants.CSB508.csbCode.toString()).equals(cpr.substring(0,5))) &&
			(!("90" + CSBConstants.CSB523.csbCode.toString()).equals(cpr.substring(0,5))))
				throw new P12RequestException("El formato del CPR '"+cpr+"' no es correcto");

	}	
	
	
	public static void isValidCSB(String oid) throws P12RequestException {
		// The prefix check runs first, so only known layouts reach the decoders. The decoded maps
		// are discarded; only a thrown CSBFormatException matters, and it is rethrown with the
		// code and its reason.
		isValidCPR(oid.substring(0,5));
		String cpr = oid.substring(2, 5);
		try {
			if (CSBConstants.CSB507.csbCode.toString().equals(cpr))
				decode507(oid);
			else if (CSBConstants.CSB502.csbCode.toString().equals(cpr))
				decode502(oid);
			else if (CSBConstants.CSB522.csbCode.toString().equals(cpr))
				decode522(oid);
			else if (CSBConstants.CSB521.csbCode.toString().equals(cpr))
				decode521(oid);
			else if (CSBConstants.CSB508.csbCode.toString().equals(cpr))
				decode508(oid);
			else if (CSBConstants.CSB523.csbCode.toString().equals(cpr))
				decode523(oid);	
				
		} catch (CSBFormatException e) {
			throw new P12RequestException("El formato del CSB '"+oid+"' no es correcto: "+e.getMessage());
		}
	}

	
	public static void isValidMultipleCSB(String oids) throws P12RequestException {
		// Codes are comma-separated; empty entries such as the one between ",," are skipped rather
		// than reported as invalid.
		String[] oidsArray = oids.split(",");
		for (String oid:oidsArray) {
			if (!"".equals(oid))
				isValidCSB(oid);
		}
	}
	
	
	private static Map<CSBFIELD, String> _decode(CSBFIELD trama[], String code) throws CSBFormatException{
		Map<CSBFIELD, String> map = new HashMap<CSBFIELD, String>();
		// Each field becomes a group of exactly its length in digits, so with lengths 2, 3 and 6
		// the pattern is ([0-9]{2})([0-9]{3})([0-9]{6}) and only an 11-digit code matches.
		String regExp =  _getRegExp(trama);
		java.util.regex.Pattern p = java.util.regex.Pattern.compile(regExp);
		java.util.regex.Matcher m = p.matcher(code);
		// matches() requires the whole code to fit, so extra or missing characters fail here.
		if(! m.matches()){
			throw new CSBFormatException("La trama : "+code+" no sigue el formato correcto : "+regExp+ "\n"+ debug(trama, code));
		}else{
			CSBFIELD field = null;
			 for (int i=0; i<trama.length;i++){
				field  = trama[i];
				// Group i+1 holds the text of trama[i], because groups are numbered from 1 in
				// field order.
				map.put(field, m.group(i+1));
			 }
		}
		return map;
	}
	
	private static Map<CSBFIELD, String> _decode523(CSBFIELD trama[], String code) throws CSBFormatException{
		Map<CSBFIELD, String> map = new HashMap<CSBFIELD, String>();
		String regExp =  _getRegExp523(trama);
		java.util.regex.Pattern p = java.util.regex.Pattern.compile(regExp);
		java.util.regex.Matcher m = p.matcher(code);
		if(! m.matches()){
			throw new CSBFormatException("La trama : "+code+" no sigue el formato correcto : "+regExp+ "\n"+ debug(trama, code));
		}else{
			CSBFIELD field = null;
			 for (int i=0; i<trama.length;i++){
				field  = trama[i];
				map.put(field, m.group(i+1));
			 }
		}
		return map;
	}
	
	private static String  _getRegExp(CSBFIELD trama[]){
		String regExp = new String();
		String grupo = null;
		for (int i=0;i<trama.length;i++){
			CSBFIELD campo = trama[i];
			grupo = "([0-9]{"+campo.length+"})";
			regExp +=grupo;
		}
		return regExp;
	}
	
	/**
	 * Same as _getRegExp, except that fields of length 9 or 20 also accept ASCII letters.
	 */
	private static String _getRegExp523(CSBFIELD trama[]){
		String regExp = new String();
		String grupo = null;
		for (int i=0;i<trama.length;i++){
			CSBFIELD campo = trama[i];
			// Los campos de longitud 9 y 20 admiten caracteres alfanumericos
			if (campo.length == 9 || campo.length == 20)
				grupo = "([a-zA-Z0-9]{"+campo.length+"})";
			else
				grupo = "([0-9]{"+campo.length+"})";
			regExp +=grupo;
		}
		return regExp;
	}

	/**
	 * Returns the same digit-only groups as _getRegExp but keeps them separate, so that debug can
	 * test one field at a time.
	 */
	private static List<String> _getRegExpList(CSBFIELD trama[]){
		List<String> regDescompuesto = new ArrayList<String>(); 
		String grupo = null;
		for (int i=0;i<trama.length;i++){
			CSBFIELD campo = trama[i];
			grupo = "([0-9]{"+campo.length+"})";
			regDescompuesto.add(grupo);
		}
		return regDescompuesto;
	}
	
}
