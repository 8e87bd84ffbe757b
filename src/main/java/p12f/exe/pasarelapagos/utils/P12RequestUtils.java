package p12f.exe.pasarelapagos.utils;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import p12f.exe.pasarelapagos.exceptions.P12RequestException;

/**
 * Reads servlet request parameters. When checking is on, each value is validated by parameter name
 * against a configured regex and/or a validator method. Every failure becomes a
 * P12RequestException carrying the same generic message, so callers cannot tell the reasons apart.
 */
public class P12RequestUtils {

    private static final Logger log = LoggerFactory.getLogger(P12RequestUtils.class);

    /**
     * Only tested against null: a non-null value turns on warnings through the class logger. Its
     * text is never used.
     */
    private String _log = null;
    private boolean _doLog = false;
    private boolean _checkParameterActive = false;

    /**
     * The constructors replace these empty maps with the references passed in. A null map then
     * throws NullPointerException on the first check while checking is on.
     */
    private Map<String, String> _checksRegExp = new HashMap<String, String>();
    private Map<String, String[]> _checksFunctions = new HashMap<String, String[]>();

    /**
     * Inicializa la utilidad con el log indicado (si no es nulo se activa el registro) y activa el checkeador de parametros
     * @param log el log a utilizar
     */
    public P12RequestUtils(String log, boolean checkParameterActive, Map<String, String> checks) {
        // Only regex rules are supplied here, so the function map stays empty.
        this(checkParameterActive, checks);
        _log = log;
        if (_log != null) _doLog = true;
    }

    public P12RequestUtils(String log, boolean checkParameterActive, Map<String, String> checksRegExp, Map<String, String[]> checksFunctions) {
        this(checkParameterActive, checksRegExp, checksFunctions);
        _log = log;
        if (_log != null) _doLog = true;
    }

    /**
     * Regex rules only. No validator methods will run.
     */
    public P12RequestUtils(boolean checkParameterActive, Map<String, String> checks) {
        _checkParameterActive = checkParameterActive;
        _checksRegExp = checks;
    }

    public P12RequestUtils(boolean checkParameterActive, Map<String, String> checksRegExp, Map<String, String[]> checksFunctions) {
        _checkParameterActive = checkParameterActive;
        _checksRegExp = checksRegExp;
        _checksFunctions = checksFunctions;
    }

    /**
     * Recupera un parametro de un httpservletrequest con posible comprobación de cumplimiento
     * de regExp o ejecución de un método para comprobación
     * @param request el httpservletrequest
     * @param paramName el nombre del parametro a recuperar
     * @return si falla la comprobación devuelve P12RequestException
     */
    public String getRequestParam(HttpServletRequest request, String paramName) throws P12RequestException{
        // A missing parameter fails only when it has a regex rule. With no rule it comes back as
        // null, and validator methods receive null.
        String paramValue = request.getParameter(paramName);
        if (_checkParameterActive) _checkParameter(paramName, paramValue);
        return paramValue;
    }

    /**
     * Util para cuando se quiere recuperar el valor de un parámetro, pero la validación debe hacerse
     * con las reglas de un parámetro diferente.
     * @param request
     * @param paramName nommbre del parámetro del request a recuperar
     * @param validationParamName nombre del parámetro con el que se va a validar
     * @return
     * @throws P12RequestException
     */
    public String getRequestParamWithOtherParamValidation(HttpServletRequest request, String paramName, String validationParamName) throws P12RequestException{
        // The value of paramName is checked under the rules of validationParamName, so one rule
        // set can serve several parameters.
        String paramValue = request.getParameter(paramName);
        if (_checkParameterActive) _checkParameter(validationParamName, paramValue);
        return paramValue;
    }

    /**
     * Recupera un parametro de un httpservletrequest con posible comprobación de cumplimiento
     * de regExp o ejecución de un método para comprobación
     * @param request el httpservletrequest
     * @param paramName el nombre del parametro a recuperar
     * @param nullable indica si el parámetro puede ser nulo en el caso de que falle la comprobación de este
     * @return si falla la comprobación de nulo devuelve P12RequestException
     */
    public String getRequestParam(HttpServletRequest request, String paramName, boolean nullable) throws P12RequestException{
        String paramValue = request.getParameter(paramName);
        // With nullable, a missing parameter skips every check and returns null. With nullable
        // false this behaves like the two-argument version.
        if (!nullable || (paramValue!=null)) {
            if (_checkParameterActive) _checkParameter(paramName, paramValue);
        }
        return paramValue;
    }

    public String getRequestParamWithOtherParamValidation(HttpServletRequest request, String paramName, String validationParamName, boolean nullable) throws P12RequestException{
        String paramValue = request.getParameter(paramName);
        if (!nullable || (paramValue!=null)) {
            if (_checkParameterActive) _checkParameter(validationParamName, paramValue);
        }
        return paramValue;
    }

    /**
     * Recupera un parametro de un httpservletrequest con posible comprobación de cumplimiento
     * de regExp o ejecución de un método para comprobación
     * @param request el httpservletrequest
     * @param paramName el nombre del parametro a recuperar
     * @param nullable indica si el parámetro puede ser nulo en el caso de que falle la comprobación de este
     * @param canBeEmptyString indica si el parámetro puede estar presente con una cadena vacía
     * @return si falla la comprobación de nulo devuelve P12RequestException
     */
    public String getRequestParam(HttpServletRequest request, String paramName, boolean nullable, boolean canBeEmptyString) throws P12RequestException{
        String paramValue = request.getParameter(paramName);
        if (!nullable || (paramValue!=null)) {
            // nulo se comprueba aparte. Si puede ser nulo y hay valor...se comprueba
            // si puede ser cadena vacía se comprueba que no sea nulo Y sea distinto de cadena vacía
            if (!canBeEmptyString ||(!("".equals(paramValue)))){
                // With canBeEmptyString, "" comes back unchecked. If nullable is false, null still
                // reaches the check, because "".equals(null) is false.
                if (_checkParameterActive) _checkParameter(paramName, paramValue);
            }
        }
        return paramValue;
    }

    public String getRequestParamWithOtherParamValidation(HttpServletRequest request, String paramName, String validationParamName, boolean nullable, boolean canBeEmptyString) throws P12RequestException{
        String paramValue = request.getParameter(paramName);
        if (!nullable || (paramValue!=null)) {
            // nulo se comprueba aparte. Si puede ser nulo y hay valor...se comprueba
            // si puede ser cadena vacía se comprueba que no sea nulo Y sea distinto de cadena vacía
            if (!canBeEmptyString ||(!("".equals(paramValue)))){
                if (_checkParameterActive) _checkParameter(validationParamName, paramValue);
            }
        }
        return paramValue;
    }


    /**
     * Recupera un parametro de un httpservletrequest con posible comprobación de cumplimiento
     * de regExp o ejecución de un método para comprobación
     * Si el parámetro es nulo entonces devuelve el valor por defecto, pero si no es nulo solo se
     * comprobará el cumplimiento de la regExp si se indica
     * @param request el httpservletrequest
     * @param paramName el nombre del parametro a recuperar
     * @param defaultValue el valor por defecto en caso de que el parámetro sea nulo
     * @return si falla la comprobación devuelve P12RequestException
     */
    public String getRequestParam(HttpServletRequest request, String paramName, String defaultValue) throws P12RequestException{
        String paramValue = request.getParameter(paramName);
        // The default is returned unchecked, even if it would fail the rule.
        if (paramValue == null) return defaultValue;
        if (_checkParameterActive) _checkParameter(paramName, paramValue);
        return paramValue;
    }

    /**
     * Recupera un parametro de un httpservletrequest con posible comprobación de cumplimiento
     * de regExp o ejecución de un método para comprobación
     * Si el parámetro es nulo entonces devuelve el valor por defecto, pero si no es nulo solo se
     * comprobará el cumplimiento de la regExp si se indica
     * @param request el httpservletrequest
     * @param paramName el nombre del parametro a recuperar
     * @param defaultValue el valor por defecto en caso de que el parámetro sea nulo
     * @param applyDefaultValueToEmptyString indica si el parámetro puede ser una cadena vacía en el caso de que asi sea, devuelve el valor por defecto
     *                            en este caso no se comproborá el cumplimiento de la regExp.
     * @return si falla la comprobación devuelve P12RequestException
     */
    public String getRequestParam(HttpServletRequest request, String paramName, String defaultValue, boolean applyDefaultValueToEmptyString) throws P12RequestException{
        String paramValue = request.getParameter(paramName);

        // && binds tighter than ||. null always gets the default, but "" gets it only when
        // applyDefaultValueToEmptyString is true; otherwise "" is checked.
        if ((paramValue == null) || applyDefaultValueToEmptyString && "".equals(paramValue)) return defaultValue;
        if (_checkParameterActive) _checkParameter(paramName, paramValue);
        return paramValue;
    }

    /**
     * Recupera un parametro de un httpservletrequest con posible comprobación de cumplimiento
     * de regExp o ejecución de un método para comprobación
     * Si el parámetro es nulo entonces devuelve el valor por defecto, pero si no es nulo solo se
     * comprobará el cumplimiento de la regExp si se indica
     * @param request				El objeto HttpServletRequest.
     * @param paramName 			El nombre del parametro a recuperar.
     * @param defaultValue 			El valor por defecto en caso de que el parámetro sea nulo.
     * @param applyDefaultValueToEmptyString indica si el parámetro puede ser una cadena vacía en el caso de que así sea, devuelve el valor por defecto
     *                            en este caso no se comprobará el cumplimiento de la regExp.
     * @param applyDefaultValueToNoCheckedValue	Indica si se devuelve el valor por defecto cuando el parámetro no cumple con la comprobación.
     * @return 						El valor recuperar excepto si se da alguna de las siguientes condiciones:
     * 	 								<ul>
     *           							<li>No se apareja con el patrón esperado y el parámetro <code>applyDefaultValueToNoCheckedValue</code> está activado.
     *           						</ul>
     */
    public String getRequestParam (HttpServletRequest request, String paramName, String defaultValue, boolean applyDefaultValueToEmptyString, boolean applyDefaultValueToNoCheckedValue) {
        // Never throws. When the check fails, the default is returned if
        // applyDefaultValueToNoCheckedValue is set; otherwise the failing value itself comes back.
        final String paramValue	= request.getParameter (paramName);
        String res 				= paramValue;

        if ((paramValue == null) || (applyDefaultValueToEmptyString && "".equals(paramValue))) res = defaultValue;

        else if (_checkParameterActive) {
            try {
                _checkParameter (paramName, paramValue);
            }
            catch (P12RequestException e) {
                if (applyDefaultValueToNoCheckedValue) res = defaultValue;
            }
        }
        return res;
    }


    /**
     * Recupera un parametro de un httpservletrequest con posible comprobación de cumplimiento
     * de regExp o ejecución de un método para comprobación
     * Si el parámetro es nulo entonces devuelve el valor por defecto, pero si no es nulo solo se
     * comprobará el cumplimiento de la regExp si se indica
     * @param request el httpservletrequest
     * @param paramName el nombre del parametro a recuperar
     * @param validationRegExp la regExp para válidar el contenido del parámetro
     * @return si falla la comprobación devuelve P12RequestException
     */
    public String getRequestParamWithValidation(HttpServletRequest request, String paramName, String validationRegExp) throws P12RequestException{
        // The caller's regex replaces the configured regex and function rules for this call. null
        // fails whenever checking is on.
        String paramValue = request.getParameter(paramName);
        if (_checkParameterActive) _checkParameter(paramName, paramValue, validationRegExp);
        return paramValue;
    }

    /**
     * Recupera un parametro de un httpservletrequest con posible comprobación de cumplimiento
     * de regExp o ejecución de un método para comprobación
     * Si el parámetro es nulo entonces devuelve el valor por defecto, pero si no es nulo solo se
     * comprobará el cumplimiento de la regExp si se indica
     * @param request el httpservletrequest
     * @param paramName el nombre del parametro a recuperar
     * @param validationRegExp la regExp para válidar el contenido del parámetro
     * @param defaultValue el valor por defecto en caso de que el parámetro sea nulo
     * @param applyDefaultValueToEmptyString indica si el parámetro puede ser una cadena vacía en el caso de que asi sea, devuelve el valor por defecto
     *                            en este caso no se comproborá el cumplimiento de la regExp.
     * @return si falla la comprobación devuelve P12RequestException
     */
    public String getRequestParamWithValidation(HttpServletRequest request, String paramName, String validationRegExp, String defaultValue, boolean applyDefaultValueToEmptyString) throws P12RequestException{
        String paramValue = request.getParameter(paramName);
        // The default and the empty-string shortcut skip the caller's regex.
        if ((paramValue == null) || applyDefaultValueToEmptyString && "".equals(paramValue)) return defaultValue;
        if (_checkParameterActive) _checkParameter(paramName, paramValue, validationRegExp);
        return paramValue;
    }

    /**
     * Recupera un parametro de un httpservletrequest con posible comprobación de cumplimiento
     * de regExp o ejecución de un método para comprobación. Si el parámetro dado es nulo
     * devuelve en la respuesta un código 403 (no accesible) y registrará el mensaje en el fichero de log
     * @param request el httpservletrequest
     * @param response el httpservletresponse
     * @param paramName el nombre del parametro a recuperar
     * @return devuelve P12RequestException si el parámetro es nulo
     */
    public String getRequestParam(HttpServletRequest request, HttpServletResponse response, String paramName) throws P12RequestException, IOException{
        // All the response wrappers follow this rule: on a failed check they send 403 and rethrow.
        // The response is then committed and must not be written again. If sendError throws
        // IOException, that exception replaces the P12RequestException.
        try {
            return getRequestParam(request, paramName);
        } catch (P12RequestException e) {
            response.sendError(HttpServletResponse.SC_FORBIDDEN, "Requested url is not accessible");
            throw e;
        }
    }

    /**
     * Recupera un parametro de un httpservletrequest con posible comprobación de cumplimiento
     * de regExp o ejecución de un método para comprobación. Si el parámetro dado es nulo
     * devuelve en la respuesta un código 403 (no accesible) y registrará el mensaje en el fichero de log
     * @param request el httpservletrequest
     * @param response el httpservletresponse
     * @param paramName el nombre del parametro a recuperar
     * @param nullable indica si el parámetro puede ser nulo en el caso de que falle la comprobación de este
     * @return devuelve P12RequestException si el parámetro es nulo (y se ha informado que no puede ser nulo)
     */
    public String getRequestParam(HttpServletRequest request, HttpServletResponse response, String paramName, boolean nullable) throws P12RequestException, IOException{
        try {
            return getRequestParam(request, paramName, nullable);
        } catch (P12RequestException e) {
            response.sendError(HttpServletResponse.SC_FORBIDDEN, "Requested url is not accessible");
            throw e;
        }
    }

    /**
     * Recupera un parametro de un httpservletrequest con posible comprobación de cumplimiento
     * de regExp o ejecución de un método para comprobación. Si el parámetro dado es nulo
     * devuelve en la respuesta un código 403 (no accesible) y registrará el mensaje en el fichero de log
     * @param request el httpservletrequest
     * @param response el httpservletresponse
     * @param paramName el nombre del parametro a recuperar
     * @param nullable indica si el parámetro puede ser nulo en el caso de que falle la comprobación de este
     * @param canBeEmptyString indica si el parámetro puede estar presente con una cadena vacía
     * @return devuelve P12RequestException si el parámetro es nulo (y se ha informado que no puede ser nulo)
     */
    public String getRequestParam(HttpServletRequest request, HttpServletResponse response, String paramName, boolean nullable, boolean canBeEmptyString) throws P12RequestException, IOException{
        try {
            return getRequestParam(request, paramName, nullable, canBeEmptyString);
        } catch (P12RequestException e) {
            response.sendError(HttpServletResponse.SC_FORBIDDEN, "Requested url is not accessible");
            throw e;
        }
    }


    /**
     * Recupera un parametro de un httpservletrequest con posible comprobación de cumplimiento
     * de regExp o ejecución de un método para comprobación
     * Si el parámetro es nulo entonces devuelve el valor por defecto. Si el parámetro dado es nulo
     * devuelve en la respuesta un código 403 (no accesible) y registrará el mensaje en el fichero de log
     * @param request el httpservletrequest
     * @param response el httpservletresponse
     * @param paramName el nombre del parametro a recuperar
     * @param defaultValue el valor por defecto en caso de que el parámetro sea nulo
     * return devuelve P12RequestException si no se cumple el cheking. En caso contrario devolverá el paramValue
     */
    public String getRequestParam(HttpServletRequest request, HttpServletResponse response, String paramName, String defaultValue) throws P12RequestException, IOException{
        try {
            return getRequestParam(request, paramName, defaultValue);
        } catch (P12RequestException e) {
            response.sendError(HttpServletResponse.SC_FORBIDDEN, "Requested url is not accessible");
            throw e;
        }
    }

    /**
     * Recupera un parametro de un httpservletrequest con posible comprobación de cumplimiento
     * de regExp o ejecución de un método para comprobación
     * Si el parámetro es nulo o una cadena vacía entonces devuelve el valor por defecto. Si el parámetro dado no es nulo
     * o una cadena vacía y no cumple con la comprobación esta excepcion se recoge y se devuelve 403 en el httpservletresponse indicando
     * el error y se registra en el log
     * @param request el httpservletrequest
     * @param response el httpservletresponse
     * @param paramName el nombre del parametro a recuperar
     * @param defaultValue el valor por defecto en caso de que el parámetro sea nulo
     * @param applyDefaultValueToEmptyString indica si el parámetro puede ser una cadena vacía en el caso de que asi sea, devuelve el valor por defecto
     * return devuelve P12RequestException (con 403 en response) si el parámetro no es (cadena vacía o nulo) y no cumple la comprobación. En caso contrario devolverá el paramValue
     */
    public String getRequestParam(HttpServletRequest request, HttpServletResponse response, String paramName, String defaultValue, boolean applyDefaultValueToEmptyString) throws P12RequestException, IOException{
        try {
            return getRequestParam(request, paramName, defaultValue, applyDefaultValueToEmptyString);
        } catch (P12RequestException e) {
            response.sendError(HttpServletResponse.SC_FORBIDDEN, "Requested url is not accessible");
            throw e;
        }
    }

    /**
     * Recupera un parametro de un httpservletrequest con posible comprobación de cumplimiento
     * de regExp o ejecución de un método para comprobación. Si el parámetro dado es nulo
     * devuelve en la respuesta un código 403 (no accesible) y registrará el mensaje en el fichero de log
     * @param request el httpservletrequest
     * @param response el httpservletresponse
     * @param paramName el nombre del parametro a recuperar
     * @param validationRegExp la regExp para válidar el contenido del parámetro
     * @return devuelve P12RequestException si el parámetro es nulo
     */
    public String getRequestParamWithValidation(HttpServletRequest request, HttpServletResponse response, String paramName, String validationRegExp) throws P12RequestException, IOException{
        try {
            return getRequestParamWithValidation(request, paramName, validationRegExp);
        } catch (P12RequestException e) {
            response.sendError(HttpServletResponse.SC_FORBIDDEN, "Requested url is not accessible");
            throw e;
        }
    }

    /**
     * Recupera un parametro de un httpservletrequest con posible comprobación de cumplimiento
     * de regExp o ejecución de un método para comprobación
     * Si el parámetro es nulo entonces devuelve el valor por defecto, pero si no es nulo solo se
     * comprobará el cumplimiento de la regExp si se indica
     * Si el parámetro dado es nulo o no cumple la regExp devuelve en la respuesta un código
     * 403 (no accesible) y registrará el mensaje en el fichero de log
     * @param request el httpservletrequest
     * @param response el httpservletresponse
     * @param paramName el nombre del parametro a recuperar
     * @param validationRegExp la regExp para válidar el contenido del parámetro
     * @param defaultValue el valor por defecto en caso de que el parámetro sea nulo
     * @param applyDefaultValueToEmptyString indica si el parámetro puede ser una cadena vacía en el caso de que asi sea, devuelve el valor por defecto
     *                            en este caso no se comproborá el cumplimiento de la regExp.
     * @return si falla la comprobación devuelve P12RequestException (con 403 en response) si el parámetro no es (cadena vacía o nulo) y no cumple la comprobación. En caso contrario devolverá el paramValue
     */
    public String getRequestParamWithValidation(HttpServletRequest request, HttpServletResponse response, String paramName, String validationRegExp, String defaultValue, boolean applyDefaultValueToEmptyString) throws P12RequestException, IOException{
        try {
            return getRequestParamWithValidation(request, paramName, validationRegExp, defaultValue, applyDefaultValueToEmptyString);
        } catch (P12RequestException e) {
            response.sendError(HttpServletResponse.SC_FORBIDDEN, "Requested url is not accessible");
            throw e;
        }
    }

    /**
     * Order is regex first, then validator method. Both apply when configured, and the first
     * failure stops. The regex is compiled again on every call.
     */
    @SuppressWarnings("rawtypes")
    private void _checkParameter(String paramName, String paramValue) throws P12RequestException{

        // (1) Comprobar contra una lista de patrones regExp (está EN EL PROPERTIES)
        if (_checksRegExp.containsKey(paramName)) {
            // Only names with a regex rule reject null. Validator methods are called with null.
            if (paramValue == null) {
                if (_doLog) log.warn("[P12RequestUtils - Reg Exp] El parametro '" + paramName + "' no puede ser nulo");
                throw new P12RequestException("Requested url is not accessible");
            }
            Pattern theXSSPattern = Pattern.compile(_checksRegExp.get(paramName));
            Matcher matcher = theXSSPattern.matcher(paramValue);
            // matches() requires the whole value to match, not just a part of it.
            if (!matcher.matches()) {
                if (_doLog) log.warn("[P12RequestUtils - Reg Exp] El parametro '" + paramName + "' no puede contener el valor '" + paramValue + "' (regExp=" + _checksRegExp.get(paramName) + ") [properties]");
                throw new P12RequestException("Requested url is not accessible");
            }
        }

        // (2) Comprobar invocando un método de una clase (está EN EL PROPERTIES)
        if (_checksFunctions.containsKey(paramName)) {
            // [0] is the class name and [1] the method name. The method must be public and take a
            // single String. Its return value is ignored; only a thrown exception rejects the
            // value.
            String[] claseYfuncion = _checksFunctions.get(paramName);
            Class claseValidadora = null;
            Method metodoValidador = null;
            try {
                // An unknown class or method is caught below, so a misconfigured entry rejects
                // every value of that parameter.
                claseValidadora = Class.forName(claseYfuncion[0]);
                metodoValidador = claseValidadora.getMethod(claseYfuncion[1],new Class[]{String.class});

                if (Modifier.isStatic(metodoValidador.getModifiers())) {
                    metodoValidador.invoke(claseValidadora,paramValue);
                } else {
                    // A non-static validator gets a new instance on every call, created through a
                    // public no-argument constructor.
                    Object claseValidadoraInstanciada = claseValidadora.newInstance();
                    metodoValidador.invoke(claseValidadoraInstanciada,paramValue);
                }
            } catch (InvocationTargetException e) {
                // Reflection wraps the validator's exception. Only a P12RequestException is logged
                // as a rejection; any other cause prints a stack trace. Both end in the same
                // generic exception.
                Throwable mainException = e.getCause();
                if (mainException instanceof P12RequestException) {
                    if (_doLog) log.warn("[P12RequestUtils - Function] El parametro '" + paramName + "' no puede contener el valor '" + paramValue + "' (" + claseYfuncion[0] + "." + claseYfuncion[1] + ") [properties]\n" +
                            "[P12RequestUtils - Function] Error: " + mainException.getMessage());
                    throw new P12RequestException("Requested url is not accessible");
                } else {
                    mainException.printStackTrace();
                    throw new P12RequestException("Requested url is not accessible");
                }
            } catch (Exception e) {
                // A P12RequestException thrown in the previous catch is not caught here, because
                // catch clauses of one try never catch each other.
                e.printStackTrace();
                throw new P12RequestException("Requested url is not accessible");
            }
        }
    }

    /**
     * Here null always fails, unlike the map-based check, which fails null only for names with a
     * regex rule.
     */
    private void _checkParameter(String paramName, String paramValue, String validationRegExp) throws P12RequestException{

        // Comprobar contra la regExp indicada en la llamada
        if (paramValue == null) {
            if (_doLog) log.warn("[P12RequestUtils - Reg Exp] El parametro '" + paramName + "' no puede ser nulo");
            throw new P12RequestException("Requested url is not accessible");
        }
        Pattern theXSSPattern = Pattern.compile(validationRegExp);
        Matcher matcher = theXSSPattern.matcher(paramValue);
        if (!matcher.matches()) {
            if (_doLog) log.warn("[P12RequestUtils - Reg Exp] El parametro '" + paramName + "' no puede contener el valor '" + paramValue + "' (regExp=" + validationRegExp + ") [usuario]");
            throw new P12RequestException("Requested url is not accessible");
        }
    }
}
