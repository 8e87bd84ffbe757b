/*
 * Builds SQL pieces for payment statistics queries from the XML search configuration under the
 * "p12ft" key. Those pieces are view names, column names, select and group-by lists, aliases and
 * left-join text. A caller seeds a PaymentSQL with doInitializeQueryViewTypes, then passes it
 * through the add...Clause methods. Each of these turns one search parameter into a condition and
 * merges it into one field of that same object. Tests inside one parameter are joined with AND,
 * and repeated calls on the same field are joined with OR. Condition columns come from the view
 * named by the mutable viewId field.
 */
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
import p12f.exe.search.parameters.FinantialOrgSearchedParam;
import p12f.exe.search.parameters.PaymentDataSearchedParam;
import p12f.exe.search.parameters.PaymentModeSearchedParam;
import p12f.exe.search.parameters.PaymentStateSearchedParam;
import p12f.exe.search.parameters.ThirdPartySearchedParam;

public class PaymentQuerySQLStatsComposerHelper {
	
	/**
	 * Names the view whose clauseFields give the column names used by every add...BlockClause
	 * method and whose groupByFields feed addGroupByAttributes(PaymentSQL). It is public and
	 * mutable, so changing it before those calls switches the columns used.
	 */
	public String viewId="888";  // FormatView vista por defecto(get de expedientes) de PAYMENT_DATA
	
	public static final String viewIdAdmLeftJoin 					= "885";  // cantidad de pagos por administración con leftJoin
	public static final String viewIdAdmIniciados 					= "887";  // cantidad de pagos por administración con leftJoin con estado INICIADO
	public static final String viewIdAdmCompletados 				= "888";  // cantidad de pagos por administración con leftJoin con estado COMPLETADO 
	
	public static final String viewIdAdmLeftJoinFieldDetail 		= "895";  // cantidad de pagos por administración fecha y modo con leftJoin
	public static final String viewIdAdmIniciadosFieldDetail 		= "897";  // cantidad de pagos por administración fecha y modo con leftJoin con estado INICIADO
	public static final String viewIdAdmCompletadosFieldDetail 		= "898";  // cantidad de pagos por administración fecha y modo con leftJoin con estado COMPLETADO
	
	public static final String viewIdAdmDateLeftJoinFieldDetail 	= "995";  // cantidad de pagos por administración fecha y modo con leftJoin
	public static final String viewIdAdmDateIniciadosFieldDetail 	= "997";  // cantidad de pagos por administración fecha y modo con leftJoin con estado INICIADO
	public static final String viewIdAdmDateCompletadosFieldDetail 	= "998";  // cantidad de pagos por administración fecha y modo con leftJoin con estado COMPLETADO
	
	
	public static final String viewIdFinantialOrgLeftJoin 			= "785";  // cantidad de pagos por organización finantiera con leftJoin
	public static final String viewIdPaymentDateLeftJoin 			= "825";  // Cantidad de pagos por fecha con leftJoin 
	public static final String viewIdPaymentModeLeftJoin 			= "805";  // cantidad de pagos por modo con leftJoin
	public static final String viewIdPaymentStatusLeftJoin 			= "899";  // cantidad de pagos por estado con leftJoin
	
	
	private XMLSearchProperties searchProperties = XMLSearchProperties.getInstance();
	
	
	/**
	 * Returns a map holding one PaymentSQL under the key vId, built by _initFormatQueryView. vId
	 * must be a decimal integer string or Integer.parseInt throws NumberFormatException, and
	 * paymentQuery must not be null.
	 */
	public HashMap doInitializeQueryViewTypes (final PaymentQuery paymentQuery,final String vId)
	{		
		HashMap mapQuery = new HashMap();
		PaymentDataSearchedParam dataSearch;
		if ((paymentQuery.getpaymentDataParameterList() != null) && (!paymentQuery.getpaymentDataParameterList().isEmpty()))
		{		
			for(Iterator it = paymentQuery.getpaymentDataParameterList().iterator(); it.hasNext();)
			{
				dataSearch =(PaymentDataSearchedParam)it.next();
				// Each pass rebuilds the entry under the same key, so the map still ends with a
				// single PaymentSQL. The value read into dataSearch does not change what is built.
				mapQuery.put(vId,_initFormatQueryView(Integer.parseInt(vId)));
			}
		}
		else
		{
			// mapQuery was just created above, so this test is false here and the else branch adds
			// the entry.
			if(mapQuery.containsKey(vId)) {
				// nada si lo contiene
			}else {
				mapQuery.put(vId,_initFormatQueryView(Integer.parseInt(vId)));
			}
		}
		return mapQuery;
	}	

	/**
	 * Wraps a subquery in parentheses and appends the view's configured alias. For example, query
	 * SELECT X with alias T gives " (SELECT X) T". The // in the path matches an alias element at
	 * any depth under the FormatView.
	 */
	public String sqlToAlias(String query, String viewId){
		
		String alias = searchProperties.get("p12ft","searchPaymentConfig/viewList/formatViews/FormatView[@id="+viewId+"]//alias");
		return " ("+query+") "+ alias;
	}
	
	/**
	 * Returns the configured leftJoin text of a view as it stands. It changes no PaymentSQL, so
	 * the caller has to splice the text into its query.
	 */
	public String addLeftJoinClause(String viewId) 	{
		return searchProperties.get("p12ft","searchPaymentConfig/viewList/formatViews/FormatView[@id="+viewId+"]//leftJoin");
	}
	/**
	 * The no-argument overloads below each fix the view id to one left-join constant; this one
	 * reads view 885.
	 */
	public String addLeftJoinClause() 	{
		return addLeftJoinClause(PaymentQuerySQLStatsComposerHelper.viewIdAdmLeftJoin);
	}
	public String addFinantialOrgLeftJoinClause() 	{
		return addLeftJoinClause(PaymentQuerySQLStatsComposerHelper.viewIdFinantialOrgLeftJoin);
	}
	public String addPaymentModeLeftJoinClause() 	{
		return addLeftJoinClause(PaymentQuerySQLStatsComposerHelper.viewIdPaymentModeLeftJoin);
	}
	public String addPaymentDateLeftJoinClause() 	{
		return addLeftJoinClause(PaymentQuerySQLStatsComposerHelper.viewIdPaymentDateLeftJoin);
	}
	public String addPaymentStatusLeftJoinClause() 	{
		return addLeftJoinClause(PaymentQuerySQLStatsComposerHelper.viewIdPaymentStatusLeftJoin);
	}
	/**
	 * Builds a view's initial select. A blank configured view name, counting whitespace-only after
	 * trim, picks the left-join query template. A non-blank name picks the basic template and
	 * fills its PAYMENT_DATA_VIEW variable with that name. In both cases PARAMS gets the view's
	 * select list, and StringUtils substitutes the '$'-marked variables to form selectClause.
	 */
	private PaymentSQL _initFormatQueryView(final int format)
	{
		PaymentSQL paymentSql = new PaymentSQL(Integer.toString(format));
		Map variables = new HashMap();
		// Existe vista en la Configuración??
		String basicQuery;
		String strFrom = searchProperties.get("p12ft","searchPaymentConfig/viewList/formatViews/FormatView[@id="+format+"]//name");
		if( strFrom.trim().equals("")) {
			basicQuery =	searchProperties.get("p12ft","searchPaymentConfig/basicQueryLeftJoinViewConfig/query");
		}else {
			basicQuery =	searchProperties.get("p12ft","searchPaymentConfig/basicQueryViewConfig/query"); 
			variables.put("PAYMENT_DATA_VIEW", strFrom );
		}
		variables.put("PARAMS", this.getParametersToSelect(Integer.toString(format)));
		paymentSql.hasBeeInitialized=true;
		paymentSql.selectClause=StringUtils.replaceVariableValues(basicQuery, '$', variables);
		paymentSql.id=Integer.toString(format);
		return paymentSql;
	}
	
	/**
	 * Turns one expediente parameter into an equality test on the expCode or expFamily column. If
	 * both codes are set, only the family test survives, because the second assignment replaces
	 * the first. A null paymentSQL returns null before expediente is read. A null expediente with
	 * a non-null paymentSQL throws NullPointerException.
	 */
	public PaymentSQL addExpBlockClause(final EXPSearchedParam expediente, final PaymentSQL paymentSQL)
	{
		if(paymentSQL==null){return null;}
		String expCondition = null;
		String blockExpedCod = null;
		
		String expCodeFieldName = searchProperties.get("p12ft","searchPaymentConfig/viewList/formatViews/FormatView[@id="+viewId+"]/clauseFields/expCode");
		String expFamilyFieldName = searchProperties.get("p12ft","searchPaymentConfig/viewList/formatViews/FormatView[@id="+viewId+"]/clauseFields/expFamily");
		
		if (expediente.codExp!=null){
			blockExpedCod = expCodeFieldName+"='"+_escapeSqlLiteral(expediente.codExp)+"'";
		}
		if (expediente.codFamily!=null){
			blockExpedCod = expFamilyFieldName+"='"+_escapeSqlLiteral(expediente.codFamily)+"'";
		}
		if (blockExpedCod != null){expCondition = blockExpedCod;}
		// Later calls append with a bare OR, so expDATAconditionClause needs grouping before it is
		// ANDed with other conditions.
		if (expCondition!=null){
			if (paymentSQL.expDATAconditionClause == null)
			{
				paymentSQL.expDATAconditionClause = expCondition;
			}
			else
			{
					paymentSQL.expDATAconditionClause = paymentSQL.expDATAconditionClause +" OR "+ expCondition;
			}
		}
		return paymentSQL;
	}
		
	/**
	 * Turns one payment-data parameter into an AND of equality tests, one per non-null field. The
	 * fixed order is payment id, admin, typo, format, reference, identification, importe. Each
	 * value, importe included, is compared as a quoted string literal. A parameter with every
	 * field null leaves csbDATAconditionClause unchanged.
	 */
	public PaymentSQL addPaymentDataBlockClause(final PaymentDataSearchedParam dataSearched, final PaymentSQL paymentSQL)
	{
		if(paymentSQL==null){return null;}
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
		String identification = dataSearched.identification;
		String importe = dataSearched.importe;
		
		String pagoIdFieldName = searchProperties.get("p12ft","searchPaymentConfig/viewList/formatViews/FormatView[@id="+viewId+"]/clauseFields/pagoIdField");
		String adminFieldName = searchProperties.get("p12ft","searchPaymentConfig/viewList/formatViews/FormatView[@id="+viewId+"]/clauseFields/adminField");
		String typoFieldName = searchProperties.get("p12ft","searchPaymentConfig/viewList/formatViews/FormatView[@id="+viewId+"]/clauseFields/typoField");
		String formatFieldName = searchProperties.get("p12ft","searchPaymentConfig/viewList/formatViews/FormatView[@id="+viewId+"]/clauseFields/formatField");
		String referenceFieldName = searchProperties.get("p12ft","searchPaymentConfig/viewList/formatViews/FormatView[@id="+viewId+"]/clauseFields/referenceField");
		String identificationFieldName = searchProperties.get("p12ft","searchPaymentConfig/viewList/formatViews/FormatView[@id="+viewId+"]/clauseFields/identificationField");
		String importeFieldName = searchProperties.get("p12ft","searchPaymentConfig/viewList/formatViews/FormatView[@id="+viewId+"]/clauseFields/importeField");
		
		if (oidPago!=null){
			blockOidPago = pagoIdFieldName+"='"+_escapeSqlLiteral(oidPago)+"'";
			paymenDataCondition = blockOidPago;
		}
		
		if (emisor != null){
			blockEmisor = adminFieldName+"='"+_escapeSqlLiteral(emisor)+"'";
			if(paymenDataCondition == null)
			{paymenDataCondition = blockEmisor;}
			else
			{paymenDataCondition = paymenDataCondition+" AND "+blockEmisor;}
		}
		if (tributo != null){
			blockTributo = typoFieldName+"='"+_escapeSqlLiteral(tributo)+"'";
			if(paymenDataCondition == null)
			{paymenDataCondition = blockTributo;}
			else
			{paymenDataCondition = paymenDataCondition+" AND "+blockTributo;}
		}
		if (format != null){
			blockFormato = formatFieldName+"='"+_escapeSqlLiteral(format)+"'";
			if(paymenDataCondition == null)
			{paymenDataCondition = blockFormato;}
			else
			{paymenDataCondition = paymenDataCondition+" AND "+blockFormato;}
		}
		if (reference != null){
			blockReference = referenceFieldName+"='"+_escapeSqlLiteral(reference)+"'";
			if(paymenDataCondition == null)
			{paymenDataCondition = blockReference;}
			else
			{paymenDataCondition = paymenDataCondition+" AND "+blockReference;}
		}
		if (identification != null){
			blockIdentification = identificationFieldName+"='"+_escapeSqlLiteral(identification)+"'";
			if(paymenDataCondition == null)
			{paymenDataCondition = blockIdentification;}
			else
			{paymenDataCondition = paymenDataCondition+" AND "+blockIdentification;}
		}
		if (importe != null){
			blockImporte = importeFieldName+"='"+_escapeSqlLiteral(importe)+"'";
			if(paymenDataCondition == null)
			{paymenDataCondition = blockImporte;}
			else
			{paymenDataCondition = paymenDataCondition+" AND "+blockImporte;}
		}
		if (paymenDataCondition!=null){
			if (paymentSQL.csbDATAconditionClause == null)
			{
				paymentSQL.csbDATAconditionClause = paymenDataCondition;
			}
			else
			{
					// Joins with ") OR (" but leaves the outer parentheses to the caller. For
					// example, after A='1' AND B='2' then A='3', the field holds A='1' AND B='2')
					// OR (A='3'. This only balances once wrapped as (A='1' AND B='2') OR (A='3').
					paymentSQL.csbDATAconditionClause = paymentSQL.csbDATAconditionClause +") OR ("+ paymenDataCondition;
			}
		}
		return paymentSQL;
	}

	/**
	 * Adds one equality test on the finantialOrg column. finantialOrgCondition starts null in each
	 * call, so only the first branch below can run. Separate calls are joined with OR;
	 * addPaymentModeBlockClause follows the same pattern with the modoPago column.
	 */
	public PaymentSQL addFinantialOrgBlockClause(final FinantialOrgSearchedParam finantialOrgParam, final PaymentSQL paymentSQL)
	{
		if(paymentSQL==null){return null;}
		String finantialOrgCondition = null;
		String blockFinantialOrg = null;
		
		String finantialOrgFieldName = searchProperties.get("p12ft","searchPaymentConfig/viewList/formatViews/FormatView[@id="+viewId+"]/clauseFields/finantialOrg");
		
		if (finantialOrgParam.finantialOrg != null){
			blockFinantialOrg = finantialOrgFieldName + "='"+_escapeSqlLiteral(finantialOrgParam.finantialOrg)+"'";
			if(finantialOrgCondition == null)
			{finantialOrgCondition = blockFinantialOrg;}
			else
			{finantialOrgCondition = finantialOrgCondition+" AND "+blockFinantialOrg;}
		}
		if (finantialOrgCondition!=null){
			if (paymentSQL.finantialOrgDATAconditionClause == null)
			{
				paymentSQL.finantialOrgDATAconditionClause = finantialOrgCondition;
			}
			else
			{
					paymentSQL.finantialOrgDATAconditionClause = paymentSQL.finantialOrgDATAconditionClause +" OR "+ finantialOrgCondition;
			}
		}
		return paymentSQL;
	}
	
	public PaymentSQL addPaymentModeBlockClause(final PaymentModeSearchedParam paymentModeParam, final PaymentSQL paymentSQL)
	{
		if(paymentSQL==null){return null;}
		String paymentModeCondition = null;
		String blockPaymentMode = null;
		
		String paymentModeFieldName = searchProperties.get("p12ft","searchPaymentConfig/viewList/formatViews/FormatView[@id="+viewId+"]/clauseFields/modoPago");
		
		if (paymentModeParam.paymentMode != null){
			blockPaymentMode = paymentModeFieldName +"='"+_escapeSqlLiteral(paymentModeParam.paymentMode)+"'";
			if(paymentModeCondition == null)
			{paymentModeCondition = blockPaymentMode;}
			else
			{paymentModeCondition = paymentModeCondition+" AND "+blockPaymentMode;}
		}
		if (paymentModeCondition!=null){
			if (paymentSQL.paymentModeDATAconditionClause == null)
			{
				paymentSQL.paymentModeDATAconditionClause = paymentModeCondition;
			}
			else
			{
					paymentSQL.paymentModeDATAconditionClause = paymentSQL.paymentModeDATAconditionClause +" OR "+ paymentModeCondition;
			}
		}
		return paymentSQL;
	}
	
	/**
	 * Turns one state parameter into an AND of tests, skipping null fields. The fixed order is
	 * state code, payment mode, backend status, NRC, date from, date to, financial org. Separate
	 * calls are joined with a bare OR. That still groups each parameter, because SQL binds AND
	 * tighter than OR: a AND b OR c reads as (a AND b) OR c.
	 */
	public PaymentSQL addStatusBlockClause(final PaymentStateSearchedParam statusParam, final PaymentSQL paymentSQL)
	{
		if(paymentSQL==null){return null;}
		String statusCondition = null;
		String blockStatusCode = null;
		String blockNRC = null;
		String blockDate = null;
		String blockFinantialOrg = null;
		String blockPaymentMode = null;
		String blockBackendStatus = null;
		
		
		String statusCodeFieldName = searchProperties.get("p12ft","searchPaymentConfig/viewList/formatViews/FormatView[@id="+viewId+"]/clauseFields/stateCode");
		String nrcCodeFieldName = searchProperties.get("p12ft","searchPaymentConfig/viewList/formatViews/FormatView[@id="+viewId+"]/clauseFields/nrcCode");
		String initDateFieldName = searchProperties.get("p12ft","searchPaymentConfig/viewList/formatViews/FormatView[@id="+viewId+"]/clauseFields/initDate");
		String finantialOrgFieldName = searchProperties.get("p12ft","searchPaymentConfig/viewList/formatViews/FormatView[@id="+viewId+"]/clauseFields/finantialOrg");
		String paymentModeFieldName = searchProperties.get("p12ft","searchPaymentConfig/viewList/formatViews/FormatView[@id="+viewId+"]/clauseFields/modoPago");
		String backendStatusFieldName = searchProperties.get("p12ft","searchPaymentConfig/viewList/formatViews/FormatView[@id="+viewId+"]/clauseFields/estadoBackend");

		
		if (statusParam.stateCode != null){
			blockStatusCode = statusCodeFieldName+"='"+_escapeSqlLiteral(statusParam.stateCode)+"'";
			statusCondition = blockStatusCode;
		}
		if (statusParam.paymentMode != null){
			blockPaymentMode = paymentModeFieldName+"='"+_escapeSqlLiteral(statusParam.paymentMode)+"'";
			if(statusCondition == null)
			{statusCondition = blockPaymentMode;}
			else
			{statusCondition = statusCondition+" AND "+blockPaymentMode;}
		}
		if (statusParam.backendStatus != null){
			blockBackendStatus = backendStatusFieldName+"='"+_escapeSqlLiteral(statusParam.backendStatus)+"'";
			if(statusCondition == null)
			{statusCondition = blockBackendStatus;}
			else
			{statusCondition = statusCondition+" AND "+blockBackendStatus;}
		}
		
		if (statusParam.nrc != null){
			blockNRC = nrcCodeFieldName+"='"+_escapeSqlLiteral(statusParam.nrc)+"'";
			if(statusCondition != null){
				if (blockNRC!=null){statusCondition = statusCondition+" AND " +blockNRC;}
			}else {
				if (blockNRC!=null){statusCondition = blockNRC;}
			}
		}
		
		SimpleDateFormat newFormatter =  new SimpleDateFormat("MM/dd/yyyy"); 
		if (statusParam.dateFrom!=null){
			String dateFromString = newFormatter.format(statusParam.dateFrom);
			// The formatted text has no time part, so the optional end-anchored group matches the
			// empty string at the end and appends 00:00:00. MM/dd/yyyy becomes MM/dd/yyyy
			// 00:00:00, which the TO_DATE mask MM/DD/YYYY HH24:MI:SS parses, so the lower bound
			// starts at midnight of dateFrom.
			blockDate = initDateFieldName
			+" >= TO_DATE('"+dateFromString.replaceAll("( [0-9]{2}:[0-9]{2}:[0-9]{2})?$", " 00:00:00")+"','MM/DD/YYYY HH24:MI:SS')";
			if(statusCondition != null){
				if (blockDate!=null){statusCondition = statusCondition+" AND " +blockDate;}
			}else {
				if (blockDate!=null){statusCondition = blockDate;}
			}
			
		}
		
		if (statusParam.dateTo!=null){
			String dateToString = newFormatter.format(statusParam.dateTo);
			// Same rewrite with 23:59:59, so the upper bound covers the whole dateTo day.
			// blockDate is reused from the dateFrom step but reassigned before it is read.
			blockDate = initDateFieldName
			+" <= TO_DATE('"+dateToString.replaceAll("( [0-9]{2}:[0-9]{2}:[0-9]{2})?$", " 23:59:59")+"','MM/DD/YYYY HH24:MI:SS')";
			if(statusCondition != null){
				if (blockDate !=null){statusCondition = statusCondition+" AND " + blockDate;	}
			}else{
				if (blockDate !=null){statusCondition = blockDate;	}
			}
			
		}
		
		if (statusParam.finantialOrg!=null){
			blockFinantialOrg = finantialOrgFieldName +" = '"+ _escapeSqlLiteral(statusParam.finantialOrg) + "'";
			if(statusCondition != null){
				if (blockFinantialOrg!=null){statusCondition = statusCondition+" AND " + blockFinantialOrg;	}
			}else{
				if (blockFinantialOrg!=null){statusCondition = blockFinantialOrg;	}
			}
			
		}
		
		if (statusCondition!=null){
			if (paymentSQL.statusDATAconditionClause == null)
			{
				paymentSQL.statusDATAconditionClause = statusCondition;
			}
			else
			{
					paymentSQL.statusDATAconditionClause = paymentSQL.statusDATAconditionClause +" OR "+ statusCondition;
			}
		}
		return paymentSQL;
	}
	/**
	 * Sets statusCodeClause to the fixed code '04', replacing any earlier value instead of joining
	 * to it. There is no null test here, so a null paymentSQL throws NullPointerException.
	 */
	public PaymentSQL addStatusCodeClause(final PaymentSQL paymentSQL)
	{
		paymentSQL.statusCodeClause = "STATECODE='04'";
				
		return paymentSQL;
	}
	
	/**
	 * Same as above with a caller-given code, escaped. A null strEstado becomes the text null
	 * through String.valueOf, giving STATECODE='null'.
	 */
	public PaymentSQL addStatusCodeClause(final PaymentSQL paymentSQL,String strEstado)
	{
		paymentSQL.statusCodeClause = "STATECODE='"+_escapeSqlLiteral(strEstado)+"'";
				
		return paymentSQL;
	}	 

	/**
	 * Builds a dni equality test, a razonSocial substring LIKE test, or both joined with AND in
	 * parentheses. Both values are upper-cased. The razonSocial test upper-cases the column as
	 * well, so abc matches a stored xAbCy. The dni test compares the column unchanged.
	 */
	public PaymentSQL addThridPartyBlockClause(final ThirdPartySearchedParam third, final PaymentSQL paymentSQL)
	{
		if(paymentSQL==null){return null;}
		String dni = third.dniNIF;
		String razonSocial = third.razonSocial;
		String thirdCondition = null;
		String blockDNI = null;
		String blockRazonSocial = null;
		
		String dniFieldName = searchProperties.get("p12ft","searchPaymentConfig/viewList/formatViews/FormatView[@id="+viewId+"]/clauseFields/dni");
		String razonSocialFieldName = searchProperties.get("p12ft","searchPaymentConfig/viewList/formatViews/FormatView[@id="+viewId+"]/clauseFields/razonSocial");
		
		if (dni !=null){
			blockDNI = dniFieldName+"='"+_escapeSqlLiteral(dni.toUpperCase())+"'";
		}
		if(razonSocial != null){
			blockRazonSocial = "UPPER("+razonSocialFieldName+")"+" LIKE '%"+_escapeSqlLiteral(razonSocial.toUpperCase())+"%'";
		}
		if (blockDNI != null){
			thirdCondition = blockDNI;
			if(blockRazonSocial !=null){
				thirdCondition = "("+thirdCondition+" AND "+blockRazonSocial+")";
			}
		}else if(blockRazonSocial != null){
			
			thirdCondition = blockRazonSocial;
			
		}
		if (thirdCondition!=null){
			if (paymentSQL.thirdPartyDATAconditionClause == null)
			{
				paymentSQL.thirdPartyDATAconditionClause = thirdCondition;
			}
			else
			{
					paymentSQL.thirdPartyDATAconditionClause = paymentSQL.thirdPartyDATAconditionClause +" OR "+ thirdCondition;
			}
		}
		return paymentSQL;
	}
	
	/**
	 * Joins the values of the view's fields properties with ", " and puts one space before the
	 * first. Values a and b give " a, b", and no properties give "". Properties is a Hashtable, so
	 * the order follows its key enumeration, not the configuration.
	 */
	public String getParametersToSelect(String id )
	{
		Properties csbCodeList = searchProperties.getProperties("p12ft", "searchPaymentConfig/viewList/formatViews/FormatView[@id="+id+"]/fields");
		String csbParams="";
		for (Enumeration enu = csbCodeList.keys() ; enu.hasMoreElements();)
		{
			String key = (String)enu.nextElement();
			
			// Reference comparison: it is false only while csbParams is still the "" literal,
			// because each appended result is a non-empty String, a different object.
			// getParametersToGroup uses the same test.
			if(csbParams!="")
			{csbParams = csbParams+", "+csbCodeList.getProperty(key) ;}
			
			else
			{csbParams = csbParams+" "+csbCodeList.getProperty(key) ;}
		}		
		return csbParams;
	}
	
	public String getParametersToGroup(String id )
	{
		Properties groupByCodeList = searchProperties.getProperties("p12ft", "searchPaymentConfig/viewList/formatViews/FormatView[@id="+id+"]/groupByFields");
		String groupByParams="";
		for (Enumeration enu = groupByCodeList.keys() ; enu.hasMoreElements();)
		{
			String key = (String)enu.nextElement();
			
			if(groupByParams!="")
			{groupByParams = groupByParams+", "+groupByCodeList.getProperty(key) ;}
			
			else
			{groupByParams = groupByParams+" "+groupByCodeList.getProperty(key) ;}
		}

		return groupByParams;		
	}
	
	/**
	 * Replaces groupByClause with GROUP BY plus the group list of the view named by the viewId
	 * field. The overload below takes the view id as an argument that shadows the field.
	 */
	public PaymentSQL addGroupByAttributes(final PaymentSQL paymentSQL)
	{
		paymentSQL.groupByClause = "GROUP BY "+getParametersToGroup(viewId);
		return paymentSQL;
	}
	
	public PaymentSQL addGroupByAttributes(final PaymentSQL paymentSQL,final String viewId)
	{
		paymentSQL.groupByClause = "GROUP BY "+getParametersToGroup(viewId);
		return paymentSQL;
	}
	
	// Doubles single quotes so the value cannot leave its SQL string literal
	private static String _escapeSqlLiteral(final Object value)
	{
		// String.valueOf turns null into the text null. For example, it's becomes it''s.
		return String.valueOf(value).replace("'", "''");
	}
	
}
