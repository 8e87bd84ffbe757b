/*
 * Builds one search SQL string for a PaymentQuery as the UNION of up to five per-type queries,
 * keyed "507", "502", "521", "522" and "523". _createSingleQueries first has
 * PaymentQuerySQLComposerHelper create the five PaymentSQL builders. It then hands every searched
 * parameter of each kind to the helper for all five builders, and finally adds each builder's join
 * clause. composeQuery joins the non-null results through _addSingleQuery in that fixed key order.
 * The five fields hold per-call state that the next composeQuery call replaces, and the
 * historic-query methods only delegate to the helper.
 */
package p12f.exe.search.sqlutils;

import java.util.Iterator;
import java.util.List;

import p12f.exe.search.PaymentQuery;
import p12f.exe.search.XMLSearchProperties;
import p12f.exe.search.parameters.EXPSearchedParam;
import p12f.exe.search.parameters.FinantialOrgSearchedParam;
import p12f.exe.search.parameters.PaymentDataSearchedParam;
import p12f.exe.search.parameters.PaymentModeSearchedParam;
import p12f.exe.search.parameters.PaymentStateSearchedParam;
import p12f.exe.search.parameters.ThirdPartySearchedParam;

public class PaymentQuerySQLComposer implements PaymentQuerySQLComposerInterface {

    /**
     * One builder per type key. Each is first taken from the helper's map under its key, which
     * gives null if the key is absent, and is then replaced by every helper call in
     * _createSingleQueries.
     */
    private PaymentSQL type507PaymentSQL = null;

    private PaymentSQL type502PaymentSQL = null;

    private PaymentSQL type521PaymentSQL = null;

    private PaymentSQL type522PaymentSQL = null;

    private PaymentSQL type523PaymentSQL = null;

    private XMLSearchProperties searchProperties = XMLSearchProperties.getInstance();

    /**
     * Creates the builders and appends every clause. Each field's current value is passed to it
     * and replaced by what it returns.
     */
    private PaymentQuerySQLComposerHelper sqlHelper =
        new PaymentQuerySQLComposerHelper();

    /**
     * The order of the five checks fixes the order of the sub-queries. If only 507 and 521 are
     * non-null, the result is "<507> UNION <521>". If all five are null, it returns null. SQL
     * UNION drops duplicate rows across the sub-queries.
     */
    @Override
    public String composeQuery(PaymentQuery paymentQuery) {
        this._createSingleQueries(paymentQuery);

        String finalQuery = null;

        if (this.type507PaymentSQL != null) {
            finalQuery =
                this._addSingleQuery(finalQuery, this.type507PaymentSQL.toString());
        }

        if (this.type502PaymentSQL != null) {
            finalQuery =
                this._addSingleQuery(finalQuery, this.type502PaymentSQL.toString());
        }

        if (this.type521PaymentSQL != null) {
            finalQuery =
                this._addSingleQuery(finalQuery, this.type521PaymentSQL.toString());
        }

        if (this.type522PaymentSQL != null) {
            finalQuery =
                this._addSingleQuery(finalQuery, this.type522PaymentSQL.toString());
        }

        if (this.type523PaymentSQL != null) {
            finalQuery =
                this._addSingleQuery(finalQuery, this.type523PaymentSQL.toString());
        }

        return finalQuery;
    }

    /**
     * Delegates to the helper with pagoId unchanged and reads or writes none of the per-type
     * fields.
     */
    public String composeHistoricQuery(String pagoId) {

        return this.sqlHelper.composeHistoricQuery(pagoId);
    }

    /**
     * Same as composeHistoricQuery, but uses the helper's descending-order variant.
     */
    public String composeHistoricQueryOrderByDesc(String pagoId) {
        return this.sqlHelper.composeHistoricQueryOrderByDesc(pagoId);
    }

    /**
     * Must run before composeQuery reads the fields. The steps run in a fixed order: initialize
     * all five builders, then apply the payment-data, third-party, EXP, state, payment-mode and
     * financial-org parameters, then add the join clauses. Within each step, every parameter in
     * list order is applied to all five builders.
     */
    private void _createSingleQueries(PaymentQuery paymentQuery) {

        // doInitializeQueryTypes is called once per type with the same query, and only the entry
        // under that type's key is kept from each returned map.
        this.type507PaymentSQL =
            (PaymentSQL)this.sqlHelper.doInitializeQueryTypes(paymentQuery).get("507");

        this.type502PaymentSQL =
            (PaymentSQL)this.sqlHelper.doInitializeQueryTypes(paymentQuery).get("502");

        this.type521PaymentSQL =
            (PaymentSQL)this.sqlHelper.doInitializeQueryTypes(paymentQuery).get("521");

        this.type522PaymentSQL =
            (PaymentSQL)this.sqlHelper.doInitializeQueryTypes(paymentQuery).get("522");

        this.type523PaymentSQL =
            (PaymentSQL)this.sqlHelper.doInitializeQueryTypes(paymentQuery).get("523");

        // The lists are raw and each element is cast to its parameter class, so an element of
        // another type throws ClassCastException. A null list throws NullPointerException at
        // iterator().
        List parameterCSBDataList = paymentQuery.getpaymentDataParameterList();

        for (Iterator it = parameterCSBDataList.iterator(); it.hasNext(); ) {

            PaymentDataSearchedParam dataSearch =
                (PaymentDataSearchedParam)it.next();

            // The helper receives the current builder and its return value replaces the field, so
            // the next parameter builds on what this one produced.
            this.type507PaymentSQL =
                    this.sqlHelper.addPaymentDataBlockClause(dataSearch,
                                                             this.type507PaymentSQL);
            this.type502PaymentSQL =
                    this.sqlHelper.addPaymentDataBlockClause(dataSearch,
                                                             this.type502PaymentSQL);
            this.type521PaymentSQL =
                    this.sqlHelper.addPaymentDataBlockClause(dataSearch,
                                                             this.type521PaymentSQL);
            this.type522PaymentSQL =
                    this.sqlHelper.addPaymentDataBlockClause(dataSearch,
                                                             this.type522PaymentSQL);
            this.type523PaymentSQL =
                    this.sqlHelper.addPaymentDataBlockClause(dataSearch,
                                                             this.type523PaymentSQL);
        }


        List parameterThirdPartyList = paymentQuery.getThirdPartyList();

        for (Iterator it = parameterThirdPartyList.iterator(); it.hasNext(); ) {

            ThirdPartySearchedParam third =
                (ThirdPartySearchedParam)it.next();

            this.type507PaymentSQL =
                    this.sqlHelper.addThridPartyBlockClause(third,
                                                            this.type507PaymentSQL);
            this.type502PaymentSQL =
                    this.sqlHelper.addThridPartyBlockClause(third,
                                                            this.type502PaymentSQL);
            this.type521PaymentSQL =
                    this.sqlHelper.addThridPartyBlockClause(third,
                                                            this.type521PaymentSQL);
            this.type522PaymentSQL =
                    this.sqlHelper.addThridPartyBlockClause(third,
                                                            this.type522PaymentSQL);
            this.type523PaymentSQL =
                    this.sqlHelper.addThridPartyBlockClause(third,
                                                            this.type523PaymentSQL);
        }


        List expList = paymentQuery.getExpList();

        for (Iterator it = expList.iterator(); it.hasNext(); ) {

            EXPSearchedParam exp = (EXPSearchedParam)it.next();

            this.type507PaymentSQL =
                    this.sqlHelper.addExpBlockClause(exp, this.type507PaymentSQL);
            this.type502PaymentSQL =
                    this.sqlHelper.addExpBlockClause(exp, this.type502PaymentSQL);
            this.type521PaymentSQL =
                    this.sqlHelper.addExpBlockClause(exp, this.type521PaymentSQL);
            this.type522PaymentSQL =
                    this.sqlHelper.addExpBlockClause(exp, this.type522PaymentSQL);
            this.type523PaymentSQL =
                    this.sqlHelper.addExpBlockClause(exp, this.type523PaymentSQL);
        }

        List statusList = paymentQuery.getStateParameterList();

        for (Iterator it = statusList.iterator(); it.hasNext(); ) {

            PaymentStateSearchedParam status =
                (PaymentStateSearchedParam)it.next();

            this.type507PaymentSQL =
                    this.sqlHelper.addStatusBlockClause(status, this.type507PaymentSQL);
            this.type502PaymentSQL =
                    this.sqlHelper.addStatusBlockClause(status, this.type502PaymentSQL);
            this.type521PaymentSQL =
                    this.sqlHelper.addStatusBlockClause(status, this.type521PaymentSQL);
            this.type522PaymentSQL =
                    this.sqlHelper.addStatusBlockClause(status, this.type522PaymentSQL);
            this.type523PaymentSQL =
                    this.sqlHelper.addStatusBlockClause(status, this.type523PaymentSQL);
        }

        List modeList = paymentQuery.getPaymentModeParameterList();

        for (Iterator it = modeList.iterator(); it.hasNext(); ) {

            PaymentModeSearchedParam mode =
                (PaymentModeSearchedParam)it.next();

            this.type507PaymentSQL =
                    this.sqlHelper.addModeBlockClause(mode, this.type507PaymentSQL);
            this.type502PaymentSQL =
                    this.sqlHelper.addModeBlockClause(mode, this.type502PaymentSQL);
            this.type521PaymentSQL =
                    this.sqlHelper.addModeBlockClause(mode, this.type521PaymentSQL);
            this.type522PaymentSQL =
                    this.sqlHelper.addModeBlockClause(mode, this.type522PaymentSQL);
            this.type523PaymentSQL =
                    this.sqlHelper.addModeBlockClause(mode, this.type523PaymentSQL);
        }

        List efList = paymentQuery.getFinantialOrgParameterList();

        for (Iterator it = efList.iterator(); it.hasNext(); ) {

            FinantialOrgSearchedParam ef =
                (FinantialOrgSearchedParam)it.next();

            this.type507PaymentSQL =
                    this.sqlHelper.addFinantialOrgBlockClause(ef, this.type507PaymentSQL);
            this.type502PaymentSQL =
                    this.sqlHelper.addFinantialOrgBlockClause(ef, this.type502PaymentSQL);
            this.type521PaymentSQL =
                    this.sqlHelper.addFinantialOrgBlockClause(ef, this.type521PaymentSQL);
            this.type522PaymentSQL =
                    this.sqlHelper.addFinantialOrgBlockClause(ef, this.type522PaymentSQL);
            this.type523PaymentSQL =
                    this.sqlHelper.addFinantialOrgBlockClause(ef, this.type523PaymentSQL);
        }

        // Join clauses are added once per builder, only after all six parameter lists have been
        // applied.
        this.type507PaymentSQL = this.sqlHelper.addJoinClause(this.type507PaymentSQL);
        this.type502PaymentSQL = this.sqlHelper.addJoinClause(this.type502PaymentSQL);
        this.type521PaymentSQL = this.sqlHelper.addJoinClause(this.type521PaymentSQL);
        this.type522PaymentSQL = this.sqlHelper.addJoinClause(this.type522PaymentSQL);
        this.type523PaymentSQL = this.sqlHelper.addJoinClause(this.type523PaymentSQL);

    }

    /**
     * A null singleQuery leaves finalQuery as it is, and a null finalQuery is replaced by
     * singleQuery. Otherwise " UNION " joins the two, so (null, A) gives A and then (A, B) gives
     * "A UNION B".
     */
    private String _addSingleQuery(String finalQuery, String singleQuery) {
        if (singleQuery == null) {
            return finalQuery;
        }

        if (finalQuery == null) {
            return singleQuery;
        }
        return finalQuery + " UNION " + singleQuery;
    }
}
