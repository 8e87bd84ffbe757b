package p12f.exe.search.sqlutils;

import com.ejie.r01f.util.StringUtils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Properties;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import p12f.exe.search.PaymentQuery;
import p12f.exe.search.XMLSearchProperties;
import p12f.exe.search.parameters.EXPSearchedParam;
import p12f.exe.search.parameters.FinantialOrgSearchedParam;
import p12f.exe.search.parameters.PaymentDataSearchedParam;
import p12f.exe.search.parameters.PaymentModeSearchedParam;
import p12f.exe.search.parameters.PaymentStateSearchedParam;
import p12f.exe.search.parameters.ThirdPartySearchedParam;

public class PaymentQuerySQLComposerHelper {

	private static final Logger log = LoggerFactory.getLogger(PaymentQuerySQLComposerHelper.class);

	private XMLSearchProperties searchProperties = XMLSearchProperties.getInstance();

	private static String TIPO_OPERACION_COBROS_OK = "06";
	private static String TIPO_OPERACION_DEVENGO_COBRO_FUERA_PLAZO = "08";

	/**
	 * Escapa las comillas simples de un valor que se inserta dentro de un literal SQL
	 * 
	 * @param value valor a escapar (puede ser null)
	 * @return el valor con las comillas simples duplicadas
	 */
	private static String _escapeSqlLiteral(String value) {
		if (value == null)
			return null;
		return value.replace("'", "''");
	}

	/**
	 * metodo que inicializa las querys a traves de los datos de búsqueda
	 * 
	 * @param paymentQuery es la clase resultado de interpretar las datos de entrada
	 * 
	 * @return HashMap<PaymentSQL> con todos los datos necesarios para hacer la
	 *         búsqueda de pagos
	 */
	public HashMap doInitializeQueryTypes(PaymentQuery paymentQuery) {
		HashMap mapQuery = new HashMap();

		PaymentDataSearchedParam dataSearch;

		if ((paymentQuery.getpaymentDataParameterList() == null)
				|| (paymentQuery.getpaymentDataParameterList().isEmpty())) {
			// No se indica ningún modelo, luego tenemos que realizar las querys para todos
			// los
			// modelos posibles
			// 507, 502, 521, 523, 522
			if (!mapQuery.containsKey("507")) {
				mapQuery.put("507", _initFormatQuery(Integer.parseInt("507")));
			}
			if (!mapQuery.containsKey("502")) {
				mapQuery.put("502", _initFormatQuery(Integer.parseInt("502")));
			}
			if (!mapQuery.containsKey("521")) {
				mapQuery.put("521", _initFormatQuery(Integer.parseInt("521")));
			}
			if (!mapQuery.containsKey("522")) {
				mapQuery.put("522", _initFormatQuery(Integer.parseInt("522")));
			}
			if (!mapQuery.containsKey("523")) {
				mapQuery.put("523", _initFormatQuery(Integer.parseInt("523")));
			}

		} else {

			// recorremos todos los objetos PaymentDataSearchedParam para inicializar únicamente las tablas que aparecen en sus
			// atributos
			Iterator it = paymentQuery.getpaymentDataParameterList().iterator();
			while (it.hasNext()) {

				dataSearch = (PaymentDataSearchedParam) it.next();

				if (dataSearch.format != null) { // Se ha indicado modelo en la búsqueda

					if (!mapQuery.containsKey(dataSearch.format)) {
						mapQuery.put(dataSearch.format, _initFormatQuery(Integer.parseInt(dataSearch.format)));
					}
				} else {

					// No se indica ningún modelo, luego tenemos que realizar las querys para todos los
					// modelos posibles
					// 507, 502, 521, 523, 522
					if (!mapQuery.containsKey("507")) {
						mapQuery.put("507", _initFormatQuery(Integer.parseInt("507")));
					}
					if (!mapQuery.containsKey("502")) {
						mapQuery.put("502", _initFormatQuery(Integer.parseInt("502")));
					}
					if (!mapQuery.containsKey("521")) {
						mapQuery.put("521", _initFormatQuery(Integer.parseInt("521")));
					}
					if (!mapQuery.containsKey("522")) {
						mapQuery.put("522", _initFormatQuery(Integer.parseInt("522")));
					}
					if (!mapQuery.containsKey("523")) {
						mapQuery.put("523", _initFormatQuery(Integer.parseInt("523")));
					}
				}
			} // while
		}
		return mapQuery;
	} // method

	/**
	 * método que inicializa la consulta del modelo de pago indicado como parámetro de entrada
	 * En caso de querer buscar pagos de varios modelos se tendrá que hacer la invocación de
	 * este método tantas veces como modelos se quieran buscar
	 * 
	 * @param int format - modelo a buscar
	 * 
	 * @return PaymentSQL con los datos de búsqueda para ese modelo de pago
	 */
	private PaymentSQL _initFormatQuery(int format) {

		PaymentSQL paymentSql = new PaymentSQL(Integer.toString(format));
		String basicQuery = searchProperties.get("p12ft", "searchPaymentConfig/basicQueryConfig/query");

		// Valores para sustituir en la consulta
		Map variables = new HashMap();
		variables.put("STATUS_TABLE",
				searchProperties.get("p12ft", "searchPaymentConfig/tableList/statusTable/name"));
		variables.put("EXP_TABLE",
				searchProperties.get("p12ft", "searchPaymentConfig/tableList/expTable/name"));
		variables.put("THIRD_TABLE",
				searchProperties.get("p12ft", "searchPaymentConfig/tableList/thirdPartyTable/name"));
		variables.put("PAYMENT_DATA_TABLE",
				searchProperties.get("p12ft",
						"searchPaymentConfig/tableList/formatTables/FormatTable[@id=" + format + "]//name"));
		variables.put("PARAMS", getParametersToSelect(Integer.toString(format)));

		// se indica que ya se ha inicializado
		paymentSql.hasBeeInitialized = true;
		paymentSql.selectClause = StringUtils.replaceVariableValues(basicQuery, '$', variables);

		return paymentSql;
	} // Method

	/**
	 * método que añade el bloque where por campos del expediente a la query del modelo de pago pasado por parámetro de
	 * entrada
	 * 
	 * @param EXPSearchedParam - expediente que se quiere buscar
	 * @param PaymentSQL - objeto con los datos necesarios para la realización de la búsqueda de pagos del modelo con
	 *                   identificador id
	 * 
	 * Esta método puede componer la query de dos formas:
	 * si se quiere buscar por código de expediente y familia o por el campo expediente de tramitación
	 * Ejemplos:
	 * -- Caso búsqueda expediente tramitación
	 * SELECT CD_PAGO AS CDPAGO, IMP_PAGO AS IMPPAGO
	 * FROM CSB19
	 * WHERE (CUENTA=<CODIGO DE EXPEDIENTE_TRAMIT>)
	 * -- Caso búsqueda de código de expediente y familia
	 * SELECT CD_PAGO AS CDPAGO, IMP_PAGO AS IMPPAGO
	 * FROM CSB19
	 * WHERE ((COD_EXPEDIENTE=<CODIGO EXPEDIENTE> AND COD_FAMILIA=<CODIGO FAMILIA>))
	 * 
	 * @return devuelve el objeto PaymentSQL actualizado con el where
	 */
	public PaymentSQL addExpBlockClause(EXPSearchedParam expediente, PaymentSQL paymentSQL) {

		if (paymentSQL == null)
			return null;

		String expCondition = null;
		String blockExpedCod = null;
		String blocExpFamily = null;
		String blocExpTramita = null;

		// //////////////////////////////////////////////////////////////////////////////
		// Información que se obtiene de la configuración XML//
		// //////////////////////////////////////////////////////////////////////////////
		// Nombre del campo que contiene el código del expediente principal
		String expCodeFieldName = searchProperties.get("p12ft",
				"searchPaymentConfig/tableList/expTable/fields/expCode");

		// Nombre del campo que contiene el código de la familia del expediente principal
		String expFamilyFieldName = searchProperties.get("p12ft",
				"searchPaymentConfig/tableList/expTable/fields/expFamily");

		// Nombre del campo que contiene el expediente de tramitación
		String expTramitaFieldName = searchProperties.get("p12ft",
				"searchPaymentConfig/tableList/expTable/fields/expTramitacion");

		if (expediente.codExp != null) {
			blockExpedCod = expCodeFieldName + "=" + "'" + _escapeSqlLiteral(expediente.codExp) + "'";
		}

		if (expediente.codFamily != null) {
			blocExpFamily = expFamilyFieldName + "=" + "'" + _escapeSqlLiteral(expediente.codFamily) + "'";
		}
		if (expediente.codExpLong != null) {
			blocExpTramita = expTramitaFieldName + "=" + "'" + _escapeSqlLiteral(expediente.codExpLong) + "'";
		}

		// Me puedo encontrar con tres casos posibles:
		// 1. Que me indiquen el código de expediente y su familia (quiero buscar el expediente cuyo tipo y código sea el
		// indicado...)
		// 2. Que me indiquen tanto el código de expediente como el código del expediente de tramitación (esta combinación
		// es absurda...)
		// 3. Que me indiquen el código del expediente de tramitación
		if (blockExpedCod != null) {
			expCondition = blockExpedCod;
			if (blocExpFamily != null) {
				expCondition = "(" + blockExpedCod + " AND " + blocExpFamily + ")";
			}
		} else if (blocExpTramita != null) {
			expCondition = blocExpTramita;
		} // if - else

		// En caso de que se haya añadido alguna condición,...
		if (expCondition != null) {
			// Compruebo si ya tenía información de búsqueda sobre otra estructura de
			// expediente.
			// Me puedo encontrar con varios casos posibles:
			// 1. Que NO tenga información sobre la estructura org.ejie.y0003.p12ft.data (el valor de la propiedad
			// correspondiente sea null)
			// 2. Que SI tenga información sobre la estructura org.ejie.y0003.p12ft.data
			if (paymentSQL.expDATAconditionClause == null) {
				paymentSQL.expDATAconditionClause = expCondition;
			} else {
				paymentSQL.expDATAconditionClause = paymentSQL.expDATAconditionClause + " OR " + expCondition;
			}
		}

		return paymentSQL;
	} // method

	/**
	 * método que establece la relación entre las tablas necesarias para la búsqueda de pagos
	 * 
	 * @param PaymentSQL
	 * @return PaymentSQL con el valor de las relaciones entre las tablas
	 */

	public PaymentSQL addJoinClause(PaymentSQL paymentSQL) {

		if (paymentSQL == null)
			return null;

		int format = Integer.parseInt(paymentSQL.id);
		// Campos necesarios para el join (relación padre-hijo)
		// /////////////////////////////////////////////////////////////////////////////
		// Información que se obtiene de la configuración XML//
		// /////////////////////////////////////////////////////////////////////////////
		String pkCSBTable = searchProperties.get("p12ft",
				"searchPaymentConfig/tableList/formatTables/FormatTable[@id=" + format + "]/pkField");
		String pkStatusTable = searchProperties
				.get("p12ft", "searchPaymentConfig/tableList/statusTable/joinField");
		String pkExpTable = searchProperties.get("p12ft",
				"searchPaymentConfig/tableList/expTable/joinField");
		String pkThirdTable = searchProperties.get("p12ft",
				"searchPaymentConfig/tableList/thirdPartyTable/joinField");

		paymentSQL.joinClause = "";

		if ((paymentSQL.csbDATAconditionClause != null) || (paymentSQL.expDATAconditionClause != null)
				|| (paymentSQL.statusDATAconditionClause != null)
				|| (paymentSQL.thirdPartyDATAconditionClause != null)
				|| (paymentSQL.paymentModeDATAconditionClause != null)
				|| (paymentSQL.finantialOrgDATAconditionClause != null)) {
			paymentSQL.joinClause += "AND ";
		}

		paymentSQL.joinClause = paymentSQL.joinClause + pkCSBTable + " = " + pkStatusTable + "(+) \n"
				+ "AND " + pkCSBTable + " = " + pkExpTable + "(+)\n" + "AND " + pkCSBTable + " = " + pkThirdTable
				+ "(+)\n";

		return paymentSQL;
	}

	/**
	 * método que añade el bloque where con los datos de búsqueda de pagos al objeto con los datos de la búsqueda previamente
	 * inicializado.
	 * En caso de que el código de formato de este objeto no coincida con el código de formato de los datos de búsqueda de
	 * pagos el objeto devuelto no será alterado y saldrá del método.
	 * 
	 * @param PaymentDataSearchedParam - objeto con la información del pago a buscar
	 * @param PaymentSQL - objeto con información sobre la consulta a realizar
	 * @return PaymentSQL con la información de los datos de búsqueda de pagos introducida
	 * 
	 *         En esta consulta se podrán indicar todos o algunos de los parámetros:
	 *         - CD_PAGO
	 *         - CANT_CLAVE
	 *         - CD_CONCEPTO
	 *         - REF_IDENTIFICACION
	 *         - IMP_PAGO
	 * 
	 *         Ejemplo de consulta se puede encontrar en el método addExpBlockClause(...)
	 */

	public PaymentSQL addPaymentDataBlockClause(PaymentDataSearchedParam dataSearched,
			PaymentSQL paymentSQL) {

		if (paymentSQL == null)
			return null;

		String paymenDataCondition = null;

		String blockOidPago = null;
		String blockEmisor = null;
		String blockTributo = null;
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

		// En caso de indicar el formato y no coincide con el indicado en la consulta no
		// agrego nada a la consulta
		if ((format == null) || format.equalsIgnoreCase(paymentSQL.id)) {

			// //////////////////////////////////////////////////////////////////////////////
			// Información que se obtiene de la configuración XML//
			// //////////////////////////////////////////////////////////////////////////////
			// Nombre del campo que contiene el identificador del pago
			String pagoIdFieldName = searchProperties.get("p12ft",
					"searchPaymentConfig/tableList/formatTables/FormatTable[@id=" + paymentSQL.id
							+ "]/fields/pagoIdField");

			// Nombre del campo que contiene el código del ficheor (administración)
			String adminFieldName = searchProperties.get("p12ft",
					"searchPaymentConfig/tableList/formatTables/FormatTable[@id=" + paymentSQL.id
							+ "]/fields/adminField");

			// Nombre del campo que contiene el tipo
			String typoFieldName = searchProperties.get("p12ft",
					"searchPaymentConfig/tableList/formatTables/FormatTable[@id=" + paymentSQL.id
							+ "]/fields/typoField");

			// Nombre del campo que contiene la clave
			String referenceFieldName = searchProperties.get("p12ft",
					"searchPaymentConfig/tableList/formatTables/FormatTable[@id=" + paymentSQL.id
							+ "]/fields/referenceField");

			// Nombre del campo que contiene el concepto d (atributo de tipo identificador)
			String identificationFieldName = searchProperties.get("p12ft",
					"searchPaymentConfig/tableList/formatTables/FormatTable[@id=" + paymentSQL.id
							+ "]/fields/identificationField");

			// Nombre del campo que contiene el importe
			String importeFieldName = searchProperties.get("p12ft",
					"searchPaymentConfig/tableList/formatTables/FormatTable[@id=" + paymentSQL.id
							+ "]/fields/importeField");

			if (oidPago != null) {
				blockOidPago = pagoIdFieldName + "=" + "'" + _escapeSqlLiteral(oidPago) + "'";

				paymenDataCondition = blockOidPago;
			}

			if (emisor != null) {
				blockEmisor = adminFieldName + "=" + "'" + _escapeSqlLiteral(emisor) + "'";

				if (paymenDataCondition == null) {
					paymenDataCondition = blockEmisor;
				} else {
					paymenDataCondition = paymenDataCondition + " AND " + blockEmisor;
				}
			}
			if (tributo != null) {
				blockTributo = typoFieldName + "=" + "'" + _escapeSqlLiteral(tributo) + "'";
				if (paymenDataCondition == null) {
					paymenDataCondition = blockTributo;
				} else {
					paymenDataCondition = paymenDataCondition + " AND " + blockTributo;
				}
			}
			if (reference != null) {
				blockReference = referenceFieldName + "=" + "'" + _escapeSqlLiteral(reference) + "'";

				if (paymenDataCondition == null) {
					paymenDataCondition = blockReference;
				} else {
					paymenDataCondition = paymenDataCondition + " AND " + blockReference;
				}
			}
			if (identification != null) {
				blockIdentification = identificationFieldName + "=" + "'" + _escapeSqlLiteral(identification) + "'";

				if (paymenDataCondition == null) {
					paymenDataCondition = blockIdentification;
				} else {
					paymenDataCondition = paymenDataCondition + " AND " + blockIdentification;
				}
			}
			if (importe != null) {
				blockImporte = importeFieldName + "=" + "'" + _escapeSqlLiteral(importe) + "'";

				if (paymenDataCondition == null) {
					paymenDataCondition = blockImporte;
				} else {
					paymenDataCondition = paymenDataCondition + " AND " + blockImporte;
				}
			}

			if (paymenDataCondition != null) {
				// Compruebo si ya tenía información de búsqueda sobre otra estructura de pagos.
				// Me puedo encontrar con varios casos posibles:
				// 1. Que NO tenga información sobre la estructura org.ejie.y0003.p12ft.data (el valor de la propiedad
				// correspondiente sea null)
				// 2. Que SI tenga información sobre la estructura org.ejie.y0003.p12ft.data
				if (paymentSQL.csbDATAconditionClause == null) {
					paymentSQL.csbDATAconditionClause = "(" + paymenDataCondition + ")";
				} else {
					paymentSQL.csbDATAconditionClause =
							paymentSQL.csbDATAconditionClause + " OR " + "(" + paymenDataCondition + ")";
				}
			}
		}
		return paymentSQL;
	} // method

	/**
	 * método que añade el bloque where con los datos de búsqueda referentes al estado del pago al objeto
	 * con los datos de la búsqueda previamente inicializado.
	 * 
	 * En esta consulta se podrán indicar todos o algunos de los parámetros:
	 * - NRC_CD_NRC
	 * - FYH_INIC_PROCED
	 * - CD_ESTADO
	 * - TST
	 * 
	 * @param PaymentStateSearchedParam - objeto con la información del pago a buscar
	 * @param PaymentSQL - objeto con información sobre la consulta a realizar
	 * @return PaymentSQL con la información de los datos de búsqueda de pagos introducida
	 */
	public PaymentSQL addStatusBlockClause(PaymentStateSearchedParam statusParam,
			PaymentSQL paymentSQL) {

		if (paymentSQL == null)
			return null;

		String statusCondition = null;
		String blockStatusCode = null;
		String blockNRC = null;
		String blockDate = null;
		String blockFinantialOrg = null;

		// //////////////////////////////////////////////////////////////////////////////
		// Información que se obtiene de la configuración XML//
		// //////////////////////////////////////////////////////////////////////////////

		// Nombre del campo que contiene el código del estado
		String statusCodeFieldName = searchProperties.get("p12ft",
				"searchPaymentConfig/tableList/statusTable/fields/stateCode");

		// Nombre del campo que contiene el NRC (identificador del pago)
		String nrcCodeFieldName = searchProperties.get("p12ft",
				"searchPaymentConfig/tableList/statusTable/fields/nrcCode");

		// Nombre del campo que contiene la fecha
		String initDateFieldName = searchProperties.get("p12ft",
				"searchPaymentConfig/tableList/statusTable/fields/initDate");

		// Nombre del campo que contiene la tst (fecha en formato long)
		String timestampFieldName = searchProperties.get("p12ft",
				"searchPaymentConfig/tableList/statusTable/fields/timestamp");

		// Nombre del campo que contiene la entidad financiera
		String finantialOrgFieldName = searchProperties.get("p12ft",
				"searchPaymentConfig/tableList/statusTable/fields/finantialOrg");

		// Nombre del campo que contiene el estado al devolver el pago
		String backendStatusFieldName = searchProperties.get("p12ft",
				"searchPaymentConfig/tableList/statusTable/fields/backendStatus");

		// Nombre del campo que contiene la fecha tope de cobrabilidad del pago
		String limitChargeabilityDateFieldName = searchProperties.get("p12ft",
				"searchPaymentConfig/tableList/statusTable/fields/limitChargeabilityDate");

		// Tengo que tener en cuenta los tres atributos que forman parte de la estructura de datos estado del pago,
		// esto son:
		// codigo de estado, resultado de la emisión del nrc (nrcCode) y fecha de inicio del procedimiento

		if (statusParam.stateCode != null) {

			if (statusParam.stateCode.equalsIgnoreCase("99")) { // Certidumbre
				blockStatusCode = statusCodeFieldName + "<>" + "'" + "04" + "'";

				statusCondition = blockStatusCode;
			} else if (statusParam.stateCode.equalsIgnoreCase("98")) { // Anotado
				blockStatusCode = statusCodeFieldName + "<>" + "'" + "04" + "'" + " AND " +
						statusCodeFieldName + "<>" + "'" + "03" + "'" + " AND " +
						statusCodeFieldName + "<>" + "'" + "06" + "'" + " AND " +
						statusCodeFieldName + "<>" + "'" + "08" + "'" + " AND " +
						statusCodeFieldName + "<>" + "'" + "10" + "'" + " AND " +
						"(" + backendStatusFieldName + " IS NULL OR " + backendStatusFieldName + " = '-1' )";

				statusCondition = blockStatusCode;
			} else if (statusParam.stateCode.equalsIgnoreCase("97")) { // Cobrables
				SimpleDateFormat formaterOnlyDate = new SimpleDateFormat("dd/MM/yyyy");

				// Los pagos son cobrables si estan devengados y tienen la fecha tope de cobrabilidad igual o superior al día
				// actual o esta es nula.
				// Tienen que tener estado ante devolución igual a -1 o nulo
				String strHoy = formaterOnlyDate.format(Calendar.getInstance().getTime());
				blockStatusCode = statusCodeFieldName + "<>" + "'" + "04" + "'" + " AND " +
						statusCodeFieldName + "<>" + "'" + "03" + "'" + " AND " +
						statusCodeFieldName + "<>" + "'" + "06" + "'" + " AND " +
						statusCodeFieldName + "<>" + "'" + "08" + "'" + " AND " +
						statusCodeFieldName + "<>" + "'" + "10" + "'" + " AND " +
						" (" + limitChargeabilityDateFieldName + " IS NULL OR " + limitChargeabilityDateFieldName + " >= "
						+ "TO_DATE('" + strHoy + " 00:00:00','DD/MM/YYYY HH24:MI:SS') " + " ) AND " +
						"(" + backendStatusFieldName + " IS NULL OR " + backendStatusFieldName + " = '-1' )";

				statusCondition = blockStatusCode;

			} else {
				blockStatusCode = statusCodeFieldName + "=" + "'" + _escapeSqlLiteral(statusParam.stateCode) + "'";
				statusCondition = blockStatusCode;
			}
		}

		if (statusParam.backendStatus != null) {
			blockStatusCode = backendStatusFieldName + "=" + "'" + _escapeSqlLiteral(statusParam.backendStatus) + "'";
			statusCondition = statusCondition == null ? blockStatusCode : statusCondition + " AND " + blockStatusCode;
		}

		if (statusParam.nrc != null) {
			blockNRC = nrcCodeFieldName + " = " + "'" + _escapeSqlLiteral(statusParam.nrc) + "'";
			// si el expediente estado tiene condicion se coge el and....
			if (statusCondition != null) {
				if (blockNRC != null) {
					statusCondition = statusCondition + " AND " + blockNRC;
				}
			} else {
				if (blockNRC != null) {
					statusCondition = blockNRC;
				}
			}
		}

		if (statusParam.searchUsingTimestampDate == false) {
			SimpleDateFormat formaterOnlyDate = new SimpleDateFormat("MM/dd/yyyy");
			SimpleDateFormat formaterWithTime = new SimpleDateFormat("MM/dd/yyyy HH:mm:ss");

			if (statusParam.dateFrom != null) {
				// Se incluye la condición >= la fecha pasada por el usuario
				String dateFromString = formaterOnlyDate.format(statusParam.dateFrom);
				// En caso de NO indicar hora, aseguro que se ponga 00:00:00 como hora inicial
				blockDate = initDateFieldName + " >= TO_DATE('"
						+ dateFromString.replaceAll("( [0-9]{2}:[0-9]{2}:[0-9]{2})?$", " 00:00:00")
						+ "','MM/DD/YYYY HH24:MI:SS')";
				if (statusCondition != null) {
					if (blockDate != null) {
						statusCondition = statusCondition + " AND " + blockDate;
					}
				} else {
					if (blockDate != null) {
						statusCondition = blockDate;
					}
				}

			} else if (statusParam.dateTimeFrom != null) {
				String dateFromString = formaterWithTime.format(statusParam.dateTimeFrom);
				blockDate = initDateFieldName + " >= TO_DATE('" + dateFromString +
						"','MM/DD/YYYY HH24:MI:SS')";

				if (statusCondition != null) {
					if (blockDate != null) {
						statusCondition = statusCondition + " AND " + blockDate;
					}
				} else {
					if (blockDate != null) {
						statusCondition = blockDate;
					}
				}
			}

			// FECHA HASTA
			if (statusParam.dateTo != null) {
				// Se incluye la condición <= la fecha pasada por el usuario
				String dateToString = formaterOnlyDate.format(statusParam.dateTo);
				// En caso de NO indicar hora, aseguro que se ponga 23:59:59 como hora final
				blockDate = initDateFieldName + " <= TO_DATE('"
						+ dateToString.replaceAll("( [0-9]{2}:[0-9]{2}:[0-9]{2})?$", " 23:59:59")
						+ "','MM/DD/YYYY HH24:MI:SS')";
				if (statusCondition != null) {
					if (blockDate != null) {
						statusCondition = statusCondition + " AND " + blockDate;
					}
				} else {
					if (blockDate != null) {
						statusCondition = blockDate;
					}
				}
			} else if (statusParam.dateTimeTo != null) {
				String dateToString = formaterWithTime.format(statusParam.dateTimeTo);

				blockDate = initDateFieldName + " <= TO_DATE('" + dateToString +
						"','MM/DD/YYYY HH24:MI:SS')";

				if (statusCondition != null) {
					if (blockDate != null) {
						statusCondition = statusCondition + " AND " + blockDate;
					}
				} else {
					if (blockDate != null) {
						statusCondition = blockDate;
					}
				}
			}
		} else {
			if (statusParam.dateFrom != null) {
				blockDate = timestampFieldName + " >= '" + statusParam.dateFrom.getTime() +
						"'";

				if (statusCondition != null) {
					if (blockDate != null) {
						statusCondition = statusCondition + " AND " + blockDate;
					}
				} else {
					if (blockDate != null) {
						statusCondition = blockDate;
					}
				}

			} else if (statusParam.dateTimeFrom != null) {
				blockDate = timestampFieldName + " >= '" + statusParam.dateTimeFrom.getTime() +
						"'";

				if (statusCondition != null) {
					if (blockDate != null) {
						statusCondition = statusCondition + " AND " + blockDate;
					}
				} else {
					if (blockDate != null) {
						statusCondition = blockDate;
					}
				}
			}

			// FECHA HASTA
			if (statusParam.dateTo != null) {
				blockDate = timestampFieldName + " <= '" + statusParam.dateTo.getTime() + "'";

				if (statusCondition != null) {
					if (blockDate != null) {
						statusCondition = statusCondition + " AND " + blockDate;
					}
				} else {
					if (blockDate != null) {
						statusCondition = blockDate;
					}
				}
			} else if (statusParam.dateTimeTo != null) {
				blockDate = timestampFieldName + " <= '" + statusParam.dateTimeTo.getTime() +
						"'";

				if (statusCondition != null) {
					if (blockDate != null) {
						statusCondition = statusCondition + " AND " + blockDate;
					}
				} else {
					if (blockDate != null) {
						statusCondition = blockDate;
					}
				}
			}
		}
		if (statusParam.finantialOrg != null) {
			blockFinantialOrg = finantialOrgFieldName + " = '" + _escapeSqlLiteral(statusParam.finantialOrg) +
					"'";
			if (statusCondition != null) {
				if (blockFinantialOrg != null) {
					statusCondition = statusCondition + " AND " + blockFinantialOrg;
				}
			} else {
				if (blockFinantialOrg != null) {
					statusCondition = blockFinantialOrg;
				}
			}
		}

		if (statusCondition != null) {
			// Compruebo si ya tenía información de búsqueda sobre otra estructura de estado del pago.
			// Me puedo encontrar con varios casos posibles:
			// 1. Que NO tenga información sobre la estructura org.ejie.y0003.p12ft.data (el valor de la propiedad
			// correspondiente sea null)
			// 2. Que SI tenga información sobre la estructura org.ejie.y0003.p12ft.data
			if (paymentSQL.statusDATAconditionClause == null) {
				paymentSQL.statusDATAconditionClause = statusCondition;
			} else {
				paymentSQL.statusDATAconditionClause =
						paymentSQL.statusDATAconditionClause + " OR " + statusCondition;
			}

		}
		return paymentSQL;
	} // method

	public PaymentSQL addThridPartyBlockClause(ThirdPartySearchedParam third, PaymentSQL paymentSQL) {
		if (paymentSQL == null)
			return null;

		String dni = third.dniNIF;
		String razonSocial = third.razonSocial;

		String thirdCondition = null;
		String blockDNI = null;
		String blocRazonSocial = null;

		// //////////////////////////////////////////////////////////////////////////////
		// Información que se obtiene de la configuración XML//
		// //////////////////////////////////////////////////////////////////////////////

		// Nombre del campo que contiene el NIF
		String dniFieldName = searchProperties.get("p12ft",
				"searchPaymentConfig/tableList/thirdPartyTable/fields/dni");

		// Nombre del campo que contiene la razon social
		String razonSocialFieldName = searchProperties.get("p12ft",
				"searchPaymentConfig/tableList/thirdPartyTable/fields/razonSocial");

		if (dni != null) {
			blockDNI = dniFieldName + "=" + "'" + _escapeSqlLiteral(dni.toUpperCase()) + "'";
		}

		if (razonSocial != null) {
			blocRazonSocial = "UPPER(" + razonSocialFieldName + ")" + " LIKE '%" +
					_escapeSqlLiteral(razonSocial.toUpperCase()) + "%'";
		}

		// Me puedo encontrar con 4 casos posibles:
		// 1. Que me indiquen el nif y la razon social del tercero (quiero buscar el tercero que tenga los campos del NIF
		// y RazonSocial indicados...)
		// 2. Que me NO indiquen el nif o la razon social (quiero buscar por un solo criterio de consulta)
		if (blockDNI != null) {
			thirdCondition = blockDNI;
			if (blocRazonSocial != null) {
				thirdCondition = "(" + thirdCondition + " AND " + blocRazonSocial + ")";
			}
		} else if (blocRazonSocial != null) {
			thirdCondition = blocRazonSocial;
		} // if - else

		// En caso de que se haya añadido alguna condición,...
		if (thirdCondition != null) {
			// Compruebo si ya tenía información de búsqueda sobre otra estructura de expediente.
			// Me puedo encontrar con varios casos posibles:
			// 1. Que NO tenga información sobre la estructura org.ejie.y0003.p12ft.data (el valor de la propiedad
			// correspondiente sea null)
			// 2. Que SI tenga información sobre la estructura org.ejie.y0003.p12ft.data
			if (paymentSQL.thirdPartyDATAconditionClause == null) {
				paymentSQL.thirdPartyDATAconditionClause = thirdCondition;
			} else {
				paymentSQL.thirdPartyDATAconditionClause =
						paymentSQL.thirdPartyDATAconditionClause + " OR " + thirdCondition;
			}

		}
		return paymentSQL;
	} // method

	public PaymentSQL addModeBlockClause(PaymentModeSearchedParam modeParam, PaymentSQL paymentSQL) {

		if (paymentSQL == null)
			return null;

		String modeCondition = null;
		String blockModeCode = null;
		// //////////////////////////////////////////////////////////////////////////////
		// Información que se obtiene de la configuración XML//
		// //////////////////////////////////////////////////////////////////////////////

		// Nombre del campo que contiene el código del modo
		String modeCodeFieldName = searchProperties.get("p12ft",
				"searchPaymentConfig/tableList/statusTable/fields/paymentMode");

		if ((modeParam.paymentMode != null) && !("".equals(modeParam.paymentMode))) {
			blockModeCode = modeCodeFieldName + "=" + "'" + _escapeSqlLiteral(modeParam.paymentMode) + "'";
			modeCondition = blockModeCode;
		}

		if (modeCondition != null) {
			// Compruebo si ya tenía información de búsqueda sobre otra estructura de expediente.
			// Me puedo encontrar con varios casos posibles:
			// 1. Que NO tenga información sobre la estructura org.ejie.y0003.p12ft.data (el valor de la propiedad
			// correspondiente sea null)
			// 2. Que SI tenga información sobre la estructura org.ejie.y0003.p12ft.data
			if (paymentSQL.paymentModeDATAconditionClause == null) {
				paymentSQL.paymentModeDATAconditionClause = modeCondition;
			} else {
				paymentSQL.paymentModeDATAconditionClause =
						paymentSQL.paymentModeDATAconditionClause + " OR " + modeCondition;
			}

		}

		return paymentSQL;
	} // method

	public PaymentSQL addFinantialOrgBlockClause(FinantialOrgSearchedParam efParam, PaymentSQL paymentSQL) {

		if (paymentSQL == null)
			return null;

		String efCondition = null;
		String blockEFCode = null;
		// //////////////////////////////////////////////////////////////////////////////
		// Información que se obtiene de la configuración XML//
		// //////////////////////////////////////////////////////////////////////////////

		// Nombre del campo que contiene el código de la ef
		String efFieldName = searchProperties.get("p12ft",
				"searchPaymentConfig/tableList/statusTable/fields/finantialOrg");

		if ((efParam.finantialOrg != null) && !("".equals(efParam.finantialOrg))) {
			blockEFCode = efFieldName + "=" + "'" + _escapeSqlLiteral(efParam.finantialOrg) + "'";
			efCondition = blockEFCode;
		}

		if (efCondition != null) {
			// Compruebo si ya tenía información de búsqueda sobre otra estructura de expediente.
			// Me puedo encontrar con varios casos posibles:
			// 1. Que NO tenga información sobre la estructura org.ejie.y0003.p12ft.data (el valor de la propiedad
			// correspondiente sea null)
			// 2. Que SI tenga información sobre la estructura org.ejie.y0003.p12ft.data
			if (paymentSQL.finantialOrgDATAconditionClause == null) {
				paymentSQL.finantialOrgDATAconditionClause = efCondition;
			} else {
				paymentSQL.finantialOrgDATAconditionClause =
						paymentSQL.finantialOrgDATAconditionClause + " OR " + efCondition;
			}

		}

		return paymentSQL;
	} // method

	public String getParametersToSelect(String id) {

		Properties listaThird = searchProperties.getProperties("p12ft",
				"searchPaymentConfig/tableList/thirdPartyTable/fields");
		Properties listaStatus = searchProperties.getProperties("p12ft",
				"searchPaymentConfig/tableList/statusTable/fields");
		Properties listaExp = searchProperties.getProperties("p12ft",
				"searchPaymentConfig/tableList/expTable/fields");
		Properties csbCodeList = searchProperties.getProperties("p12ft",
				"searchPaymentConfig/tableList/formatTables/FormatTable[@id=" + id + "]/fields");

		String key;

		String csbParams = "";
		Enumeration enumCsb = csbCodeList.keys();
		while (enumCsb.hasMoreElements()) {
			key = (String) enumCsb.nextElement();
			if (csbParams != "") {
				csbParams = csbParams + "," + csbCodeList.getProperty(key) + " " + key;
			} else {
				csbParams = csbParams + csbCodeList.getProperty(key) + " " + key;
			}
		} // while

		String thirdParams = "";
		Enumeration enumThird = listaThird.keys();
		while (enumThird.hasMoreElements()) {
			key = (String) enumThird.nextElement();
			thirdParams = thirdParams + "," + listaThird.getProperty(key) + " " + key;
		} // while

		String statusParams = "";
		Enumeration enumStatus = listaStatus.keys();
		while (enumStatus.hasMoreElements()) {
			key = (String) enumStatus.nextElement();
			statusParams = statusParams + "," + listaStatus.getProperty(key) + " " + key;
		} // while

		String expParams = "";
		Enumeration enumExp = listaExp.keys();
		while (enumExp.hasMoreElements()) {
			key = (String) enumExp.nextElement();
			expParams = expParams + "," + listaExp.getProperty(key) + " " + key;
		} // while

		return csbParams + thirdParams + statusParams + expParams;
	}

	public String composeHistoricQuery(String pagoId) {
		return composeHistoricQuery(pagoId, false);
	}

	public String composeHistoricQueryOrderByDesc(String pagoId) {
		return composeHistoricQuery(pagoId, true);
	}

	private String composeHistoricQuery(String pagoId, boolean desc) {

		// SELECT
		String selectClause = "";
		String selectParams = "";

		Properties listaSelectHistoric = searchProperties.getProperties("p12ft",
				"searchPaymentConfig/tableList/historicTable/fields");

		String key;
		Enumeration enumHistoric = listaSelectHistoric.keys();
		while (enumHistoric.hasMoreElements()) {
			key = (String) enumHistoric.nextElement();
			if (selectParams != "") {
				selectParams = selectParams + "," + listaSelectHistoric.getProperty(key) + " " + key;
			} else {
				selectParams = selectParams + listaSelectHistoric.getProperty(key) + " " + key;
			}
		} // while

		selectClause = "SELECT " + selectParams;

		// FROM
		String fromClause = "";
		String fromField = searchProperties.get("p12ft",
				"searchPaymentConfig/tableList/historicTable/name");
		fromClause = "FROM " + fromField;

		// WHERE
		String whereClause = "";
		String whereField = searchProperties.get("p12ft",
				"searchPaymentConfig/tableList/historicTable/joinField");
		whereClause = "WHERE " + whereField + " = '" + _escapeSqlLiteral(pagoId) + "'";

		// ORDER BY
		String orderByClause = "";
		String orderByField = searchProperties.get("p12ft",
				"searchPaymentConfig/tableList/historicTable/fields/tst");
		orderByClause = "ORDER BY " + orderByField;

		if (desc) {
			orderByClause = orderByClause + " DESC";
		}

		return selectClause + " " + fromClause + " " + whereClause + " " + orderByClause;

	}
} // class
