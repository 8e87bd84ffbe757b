package p12f.exe.search.sqlutils;

import com.ejie.r01f.util.StringUtils;

import java.text.SimpleDateFormat;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Properties;

import p12f.exe.search.PaymentQuery;
import p12f.exe.search.XMLSearchProperties;
import p12f.exe.search.parameters.EXPSearchedParam;
import p12f.exe.search.parameters.PaymentDataSearchedParam;
import p12f.exe.search.parameters.PaymentStateSearchedParam;
import p12f.exe.search.parameters.ThirdPartySearchedParam;

/**
 * 
 * Esta clase se encarga de incluir las distintas cláusulas a partir de la información que contiene el objeto
 * paymentQuery. Dado que una consulta se puede componer de varias consultas a varias vistas/formatos de histórico 
 * el objeto paymentQuery puede componerse de uno o varios objetos
 * 
 *
 */
public class PaymentQuerySQLViewComposerHelper {
	/**
	 * This serves as the map key and picks the FormatView in every config lookup. It must parse as
	 * an int because it goes through Integer.parseInt.
	 */
	public String viewId = "999";
	
	private XMLSearchProperties searchProperties = XMLSearchProperties.getInstance();
	
	
	/**
	 * Escapa las comillas simples de un valor que se incluye como literal en la sentencia sql.
	 * 
	 * @param value El valor a escapar
	 * @return El valor escapado, o null si el valor es null
	 */
	private static String escapeSqlValue(String value){
		if (value == null) return null;
		// Doubling the quote keeps the value inside its SQL literal, for example l'eau becomes
		// l''eau.
		return value.replace("'", "''");
	}
	
	
	/**
	 * Este método genera los objetos PaymentSQL correspondientes a la vista de histórico
	 * necesaria y los almacena indexados por el id de la vista.
	 * 
	 * @param paymentQuery eL Objeto que contiene los parámetros parciales de la búsqueda.
	 * @return Un Map<String,PaymentSQL> con las sentencias sql a partir de las cáusulas necesarias.
	 */	
	public HashMap doInitializeQueryViewTypes(PaymentQuery paymentQuery){
		HashMap mapQuery = new HashMap();
		Iterator it;
		
		
		/*
		 * Se añaden todas aquellas que contengan información sobre el pago
		 */
		if ((paymentQuery.getpaymentDataParameterList() != null) && !(paymentQuery.getpaymentDataParameterList().isEmpty())){
			it = paymentQuery.getpaymentDataParameterList().iterator();
			
			while (it.hasNext()){
				PaymentDataSearchedParam dataSearch = (PaymentDataSearchedParam) it.next();
				// The same key is used on every pass, so the map holds one PaymentSQL for viewId
				// however long the list is. The list only decides that this branch runs.
				mapQuery.put(this.viewId,_initFormatQueryView(Integer.parseInt(this.viewId)));
			}
				
		/* 
		* Se añade la consulta básica si no esta ya incluida
		*/
		} else if(!mapQuery.containsKey(this.viewId)){
			mapQuery.put(this.viewId,_initFormatQueryView(Integer.parseInt(this.viewId)));
		}
		
		System.out.println(mapQuery.toString());
		
		return mapQuery;
	}
		

	/**
	 * Este método se encarga de generar cada uno de los objetos PaymentSQL correspondientes de cada
	 * uno de los formatos de consulta que sea necesario.
	 * 
	 * @param format La vista a inicializar
	 * @return paymentSql El objeto SQL con su correspondiente cláusula from e id inicializadas.
	 */
	private PaymentSQL _initFormatQueryView(int format){
		PaymentSQL paymentSql = new PaymentSQL(Integer.toString(format));
		String basicQuery= searchProperties.get("p12ft","searchPaymentConfig/basicQueryViewConfig/query");
		
		// These are the values for the template variables PAYMENT_DATA_VIEW and PARAMS,
		// substituted into basicQuery with '$' as the marker character.
		Map variables = new HashMap();
		variables.put("PAYMENT_DATA_VIEW",searchProperties.get("p12ft","searchPaymentConfig/viewList/formatViews/FormatView[@id="+format+"]//name"));
		variables.put("PARAMS",getParametersToSelect(Integer.toString(format)));
		
		paymentSql.hasBeeInitialized = true;
		// The query is marked initialized here, and selectClause becomes the base that toString
		// appends all conditions to.
		paymentSql.selectClause = StringUtils.replaceVariableValues(basicQuery, '$', variables);
		paymentSql.id = Integer.toString(format);
		
		return paymentSql;
	}
	
	
	/**
	 * Añade al objeto PaymentSQL en la expDATAconditionClause las cláusulas necesarias en función del objeto EXPSearchedParam. 
	 * Se filtra por el código de expediente o, si está informada, por la familia del expediente.
	 *  
	 * @param expediente
	 * @param paymentSQL
	 * @return
	 */
	public PaymentSQL addExpBlockClause(EXPSearchedParam expediente, PaymentSQL paymentSQL){
		
		// A null PaymentSQL is returned as null. The expediente argument itself must not be null.
		if (paymentSQL == null) return null;
		String expCondition = null;
		
		
		String blockExpedCod = null;
		
		
		String expCodeFieldName = searchProperties.get("p12ft", "searchPaymentConfig/viewList/formatViews/FormatView[@id="+this.viewId+"]/fields/expCode");
		String expFamilyFieldName = searchProperties.get("p12ft", "searchPaymentConfig/viewList/formatViews/FormatView[@id="+this.viewId+"]/fields/expFamily");
		
		if (expediente.codExp != null){
			blockExpedCod = expCodeFieldName+"='"+escapeSqlValue(expediente.codExp)+"'";
		}
				
		if (expediente.codFamily != null){
			// This is checked after the case code, so when both codExp and codFamily are set, only
			// the family condition is kept.
			blockExpedCod = expFamilyFieldName+"='"+escapeSqlValue(expediente.codFamily)+"'";
		} 
		
		if (blockExpedCod != null){
			expCondition = blockExpedCod;
		} 
		
		if(expCondition != null) {
			if(paymentSQL.expDATAconditionClause == null){
				paymentSQL.expDATAconditionClause = expCondition;
			} else {
				// The expediente condition is a single comparison, so the conditions can be joined
				// with OR without parentheses.
				paymentSQL.expDATAconditionClause += " OR " + expCondition;
			}
		}
		return paymentSQL;
	}

	
	/**
	 * Añade al objeto PaymentSQL en la csbDATAconditionClause las cláusulas necesarias en función del objeto PaymentDataSearchedParam. 
	 * Las condiciones informadas del pago se unen con AND.
	 *  
	 * @param dataSearched
	 * @param paymentSQL
	 * @return
	 */
	public PaymentSQL addPaymentDataBlockClause(PaymentDataSearchedParam dataSearched, PaymentSQL paymentSQL){
		
		if (paymentSQL == null) return null;
		String paymenDataCondition = null;
		String blockOidPago = null;
		String blockEmisor = null;
		String blockTributo = null;
		String blockFormato = null;
		String blockReference = null;
		String blockIdentification = null;
		String blockImporte = null;
		
		String oidPago = dataSearched.oidPago;
		String emisor = dataSearched.admin;
		String tributo = dataSearched.typo;
		String format = dataSearched.format;
		String reference = dataSearched.reference;
		String identification =  dataSearched.identification;
		String importe = dataSearched.importe;
		
		String pagoIdFieldName = searchProperties.get("p12ft", "searchPaymentConfig/viewList/formatViews/FormatView[@id="+this.viewId+"]/fields/pagoIdField");
		String adminFieldName = searchProperties.get("p12ft", "searchPaymentConfig/viewList/formatViews/FormatView[@id="+this.viewId+"]/fields/adminField");
		String typoFieldName = searchProperties.get("p12ft", "searchPaymentConfig/viewList/formatViews/FormatView[@id="+this.viewId+"]/fields/typoField");
		String formatFieldName = searchProperties.get("p12ft", "searchPaymentConfig/viewList/formatViews/FormatView[@id="+this.viewId+"]/fields/formatField");
		String referenceFieldName = searchProperties.get("p12ft", "searchPaymentConfig/viewList/formatViews/FormatView[@id="+this.viewId+"]/fields/referenceField");
		String identificationFieldName = searchProperties.get("p12ft", "searchPaymentConfig/viewList/formatViews/FormatView[@id="+this.viewId+"]/fields/identificationField");
		String importeFieldName = searchProperties.get("p12ft", "searchPaymentConfig/viewList/formatViews/FormatView[@id="+this.viewId+"]/fields/importeField");
		
		// Each set field adds an equality test and null fields are skipped. If no field is set,
		// csbDATAconditionClause is left unchanged.
		if (oidPago != null){
			blockOidPago = pagoIdFieldName+"='"+escapeSqlValue(oidPago)+"'";
			paymenDataCondition = blockOidPago;
		}

		if (emisor != null){
			blockEmisor = adminFieldName+"='"+escapeSqlValue(emisor)+"'";
			
			if (paymenDataCondition == null){
				paymenDataCondition = blockEmisor;
			} else {
				paymenDataCondition += " AND " + blockEmisor;
			}
		}

		if (tributo != null){
			blockTributo = typoFieldName+"='"+escapeSqlValue(tributo)+"'";
			
			if (paymenDataCondition == null){
				paymenDataCondition = blockTributo;
			} else {
				paymenDataCondition += " AND " + blockTributo;
			}
		}

		if (format != null){
			blockFormato = formatFieldName+"='"+escapeSqlValue(format)+"'";
			
			if (paymenDataCondition == null){
				paymenDataCondition = blockFormato;
			} else {
				paymenDataCondition += " AND " + blockFormato;
			}
		}

		if (reference != null){
			blockReference = referenceFieldName+"='"+escapeSqlValue(reference)+"'";
			
			if (paymenDataCondition == null){
				paymenDataCondition = blockReference;
			} else {
				paymenDataCondition += " AND " + blockReference;
			}
		}
		
		if (identification != null){
			blockIdentification = identificationFieldName+"='"+escapeSqlValue(identification)+"'";
			
			if (paymenDataCondition == null){
				paymenDataCondition = blockIdentification;
			} else {
				paymenDataCondition += " AND " + blockIdentification;
			}
		}
		
		if (importe != null){
			blockImporte = importeFieldName+"='"+escapeSqlValue(importe)+"'";
			
			if (paymenDataCondition == null){
				paymenDataCondition = blockImporte;
			} else {
				paymenDataCondition += " AND " + blockImporte;
			}
		}
		
		if(paymenDataCondition != null) {
			if(paymentSQL.csbDATAconditionClause == null){
				paymentSQL.csbDATAconditionClause = paymenDataCondition;
			} else {
				// Relies on toString wrapping the whole clause in parentheses. For example, a
				// first block "A='1' AND B='2'" followed by "A='3'" ends up as (A='1' AND B='2')
				// OR (A='3'), so each searched-param object stays its own AND group.
				paymentSQL.csbDATAconditionClause += ") OR (" + paymenDataCondition;
			}
		}
		return paymentSQL;
	}
	
	
	
	
	/**
	 * Añade al objeto PaymentSQL en la statusDATAconditionClause las cláusulas necesarias en función del objeto PaymentStateSearchedParam. 
	 * Se filtra por código de estado, NRC, rango de fechas de inicio y entidad financiera.
	 *  
	 * @param statusParam
	 * @param paymentSQL
	 * @return
	 */
	public PaymentSQL addStatusBlockClause(PaymentStateSearchedParam statusParam, PaymentSQL paymentSQL){
		
		if (paymentSQL == null) return null;
		String statusCondition = null;
		String blockStatusCode = null;
		String blockNRC = null;
		String blockDate = null;
		String blockFinantialOrg = null;
		
		String statusCodeFieldName = searchProperties.get("p12ft", "searchPaymentConfig/viewList/formatViews/FormatView[" +
																"@id="+this.viewId+"]/fields/stateCode");
		String nrcCodeFieldName = searchProperties.get("p12ft", "searchPaymentConfig/viewList/formatViews/FormatView[" +
																	"@id="+this.viewId+"]/fields/nrcCode");
		String initDateFieldName = searchProperties.get("p12ft", "searchPaymentConfig/viewList/formatViews/FormatView[" +
																	"@id="+this.viewId+"]/fields/initDate");
		String finantialOrgFieldName = searchProperties.get("p12ft", "searchPaymentConfig/viewList/formatViews/FormatView[" +
																	"@id="+this.viewId+"]/fields/finantialOrg");
		
		// Set fields are chained with AND in this order. If none is set, statusDATAconditionClause
		// is left unchanged.
		if (statusParam.stateCode != null){
			blockStatusCode = statusCodeFieldName +"='"+escapeSqlValue(statusParam.stateCode)+"'";
			statusCondition = blockStatusCode;
		}
				
		if (statusParam.nrc != null){
			blockNRC = nrcCodeFieldName +"='"+escapeSqlValue(statusParam.nrc)+"'";
			if (statusCondition != null) {
				if (blockNRC != null){
					statusCondition += " AND " + blockNRC;
				} 
			} else {
				if (blockNRC != null) {
					statusCondition = blockNRC;
				}
			}
		} 
		
		// The pattern has no time part, which the regex replacements below depend on.
		SimpleDateFormat newFormatter = new SimpleDateFormat("MM/dd/yyyy");
		
		if (statusParam.dateFrom != null){
			
			String dateFromString=newFormatter.format(statusParam.dateFrom);
			
			// The formatter yields only MM/dd/yyyy, so the optional time group never matches and "
			// 00:00:00" is added at the end. This makes the lower bound the start of the day and
			// fits the TO_DATE mask.
			blockDate = initDateFieldName+" >= TO_DATE('"+dateFromString.replaceAll("( [0-9]{2}:[0-9]{2}:[0-9]{2})?$", " 00:00:00")+"','MM/DD/YYYY HH24:MI:SS')";
			
			if (statusCondition != null){
				if (blockDate != null){
					statusCondition += " AND " + blockDate;
				}
			} else {
				if(blockDate != null){
					statusCondition = blockDate;
				}
			}
		} 
		if (statusParam.dateTo != null){
			
			
			String dateToString = newFormatter.format(statusParam.dateTo);
			
			// Adding " 23:59:59" makes the upper bound cover the whole day of dateTo, so the range
			// is inclusive at both ends.
			blockDate = initDateFieldName+" <= TO_DATE('"+dateToString.replaceAll("( [0-9]{2}:[0-9]{2}:[0-9]{2})?$", " 23:59:59")+"','MM/DD/YYYY HH24:MI:SS')";
			
			if (statusCondition != null) {
				if (blockDate != null){
					statusCondition += " AND " + blockDate;
				} 
			} else {
				if(blockDate != null){
					statusCondition = blockDate;
				}
			}
		} 
		
		if (statusParam.finantialOrg != null){
			blockFinantialOrg = finantialOrgFieldName + " = '" + escapeSqlValue(statusParam.finantialOrg) + "'";
			
			if (statusCondition != null) {
				if (blockFinantialOrg != null){
					statusCondition += " AND " + blockFinantialOrg;
				} 
			} else {
				if(blockFinantialOrg != null) {
					statusCondition = blockFinantialOrg;
				}
			}
		}
		
		if(statusCondition != null) {
			if(paymentSQL.statusDATAconditionClause == null){
				paymentSQL.statusDATAconditionClause = statusCondition;
			} else {
				// No parentheses are added around each param's AND chain. SQL gives AND priority
				// over OR, so "a AND b OR c" still reads as (a AND b) OR c.
				paymentSQL.statusDATAconditionClause += " OR " + statusCondition;
			}
		}
		return paymentSQL;
	}
	
	
	/**
	 * Añade al objeto PaymentSQL en la thirdPartyDATAconditionClause las cláusulas necesarias en función del objeto ThirdPartySearchedParam. 
	 * Se filtra por DNI/NIF y por razón social (búsqueda parcial sin distinguir mayúsculas).
	 *  
	 * @param third
	 * @param paymentSQL
	 * @return
	 */
	public PaymentSQL addThridPartyBlockClause(ThirdPartySearchedParam third, PaymentSQL paymentSQL){
		
		if (paymentSQL == null) return null;
		String dni = third.dniNIF;
		String razonSocial = third.razonSocial;
		String thirdCondition = null;
		String blockDNI = null;
		String blockRazonSocial = null;
		
		String dniFieldName = searchProperties.get("p12ft", "searchPaymentConfig/viewList/formatViews/FormatView[" +
																"@id="+this.viewId+"]/fields/dni");
		String razonSocialFieldName = searchProperties.get("p12ft", "searchPaymentConfig/viewList/formatViews/FormatView[" +
																	"@id="+this.viewId+"]/fields/razonSocial");
		if (dni != null){
			// Only the searched value is upper-cased, not the column, so stored DNI/NIF values
			// must already be upper case to match.
			blockDNI = dniFieldName+"='"+escapeSqlValue(dni.toUpperCase())+"'";
		}
		
		if (razonSocial != null){
			// Both sides are upper-cased and the value is wrapped in %, so this is a
			// case-insensitive "contains" match.
			blockRazonSocial = "UPPER("+razonSocialFieldName+")"+ " LIKE '%" +escapeSqlValue(razonSocial.toUpperCase())+"%'";
		}
		
		if (blockDNI != null){
			thirdCondition = blockDNI;
			if(blockRazonSocial != null) {
				// The pair is parenthesized so the DNI/NIF and razón social test stays one unit
				// once several third-party params are joined with OR.
				thirdCondition = "("+thirdCondition + " AND " + blockRazonSocial +")" ;
			} 
		} else {
			if(blockRazonSocial != null) {
				thirdCondition = blockRazonSocial;
			}
		}
				
		
		if(thirdCondition != null) {
			if(paymentSQL.thirdPartyDATAconditionClause == null){
				paymentSQL.thirdPartyDATAconditionClause = thirdCondition;
			} else {
				paymentSQL.thirdPartyDATAconditionClause += " OR " + thirdCondition;
			}
		}
		return paymentSQL;
	}
	
	
	
	/**
	 * Builds the select list from every property under the view's fields node. The result starts
	 * with a space, for example " COL_A, COL_B". Order follows the Properties enumeration, which
	 * is not defined. A fields node with no entries gives "".
	 */
	public String getParametersToSelect(String id){
		
		Properties csbCodeList =  searchProperties.getProperties("p12ft", "searchPaymentConfig/viewList/formatViews/FormatView[@id="+id+"]/fields");
		String csbParams = "";
		Enumeration enu = csbCodeList.keys();
		String key = null;
		while(enu.hasMoreElements()){
			
			key = (String)enu.nextElement();
			
			// This compares references against the starting literal, so it is true only before the
			// first append, because each append builds a new string.
			if (csbParams != ""){			
				csbParams = csbParams + ", " + csbCodeList.getProperty(key);
			} else {
				csbParams = csbParams + " " + csbCodeList.getProperty(key);
			}	
		}
		return csbParams;
	}
	
	
}
