/*
 * Builds one statistics SQL string for a PaymentQuery from five view builders that
 * PaymentQuerySQLStatsComposerHelper returns under the public view-id fields. Searched parameters
 * go only to the initiated, completed and erroneous builders, with each list applied to all three
 * in turn. After most lists, the accumulated condition is wrapped in parentheses. Each of the
 * three then gets a fixed status code and its group-by attributes. The result is the group-by
 * builder's SQL, followed by the four other builders as aliased sub-queries and a
 * financial-organisation left join.
 */
package p12f.exe.search.sqlutils;

import java.util.Iterator;
import java.util.List;

import p12f.exe.search.PaymentQuery;
import p12f.exe.search.parameters.EXPSearchedParam;
import p12f.exe.search.parameters.FinantialOrgSearchedParam;
import p12f.exe.search.parameters.PaymentDataSearchedParam;
import p12f.exe.search.parameters.PaymentModeSearchedParam;
import p12f.exe.search.parameters.PaymentStateSearchedParam;
import p12f.exe.search.parameters.ThirdPartySearchedParam;

public class PaymentQuerySQLFinantialOrgStatsComposer implements PaymentQuerySQLComposerInterface {


    /**
     * viewPaymentSQLFinantial and groupByPaymentSQL never get parameter clauses. The other three
     * receive the same clauses in the same order and differ only by status code and view id.
     */
    private PaymentSQL viewPaymentSQLFinantial = null;
    private PaymentSQL viewPaymentSQLIniciados = null;
    private PaymentSQL viewPaymentSQLCompletados = null;
    private PaymentSQL viewPaymentSQLErroneos = null;
    private PaymentSQL groupByPaymentSQL = null;

    /**
     * These ids are public and mutable. Each id both selects a builder from the helper's map and
     * names that view when it is aliased or grouped, so changing one before composeQuery changes
     * both.
     */
    public String viewId = "785";
    public String viewIdFinantial = "786";
    public String viewIdInic = "787";
    public String viewIdComp = "788";
    public String viewIdErr = "789";

    private PaymentQuerySQLStatsComposerHelper sqlHelper =
        new PaymentQuerySQLStatsComposerHelper();

    /**
     * Reads fields of the completed, initiated and erroneous builders directly, so all three must
     * be non-null from initialization through the clause steps.
     */
    @Override
    public String composeQuery(PaymentQuery paymentQuery) {

        // Each builder comes from its own doInitializeQueryViewTypes call with the matching id,
        // and only the entry under that id is kept. An absent id gives null.
        this.viewPaymentSQLFinantial =
                (PaymentSQL)this.sqlHelper.doInitializeQueryViewTypes(paymentQuery,
                                                                      this.viewIdFinantial).get(this.viewIdFinantial);
        this.viewPaymentSQLCompletados =
                (PaymentSQL)this.sqlHelper.doInitializeQueryViewTypes(paymentQuery,
                                                                      this.viewIdComp).get(this.viewIdComp);
        this.viewPaymentSQLIniciados =
                (PaymentSQL)this.sqlHelper.doInitializeQueryViewTypes(paymentQuery,
                                                                      this.viewIdInic).get(this.viewIdInic);
        this.viewPaymentSQLErroneos =
                (PaymentSQL)this.sqlHelper.doInitializeQueryViewTypes(paymentQuery,
                                                                      this.viewIdErr).get(this.viewIdErr);
        this.groupByPaymentSQL =
                (PaymentSQL)this.sqlHelper.doInitializeQueryViewTypes(paymentQuery,
                                                                      this.viewId).get(this.viewId);

        List parameterCSBDataList = paymentQuery.getpaymentDataParameterList();
        // Each parameter goes to the completed, initiated and erroneous builders in that order,
        // and the helper's return value replaces each field.
        for (Iterator it = parameterCSBDataList.iterator(); it.hasNext(); ) {

            PaymentDataSearchedParam dataSearch =
                (PaymentDataSearchedParam)it.next();

            this.viewPaymentSQLCompletados =
                    this.sqlHelper.addPaymentDataBlockClause(dataSearch,
                                                             this.viewPaymentSQLCompletados);
            this.viewPaymentSQLIniciados =
                    this.sqlHelper.addPaymentDataBlockClause(dataSearch,
                                                             this.viewPaymentSQLIniciados);
            this.viewPaymentSQLErroneos =
                    this.sqlHelper.addPaymentDataBlockClause(dataSearch,
                                                             this.viewPaymentSQLErroneos);
        }

        // Only the completed builder's clause is tested, yet all three are wrapped. This relies on
        // the three having received identical parameters above. Wrapping makes the accumulated
        // payment-data condition one parenthesised term beside the other conditions.
        if (this.viewPaymentSQLCompletados.csbDATAconditionClause !=
            null) {
            this.viewPaymentSQLCompletados.csbDATAconditionClause =
                    "(" + this.viewPaymentSQLCompletados.csbDATAconditionClause +
                    ")";
            this.viewPaymentSQLIniciados.csbDATAconditionClause =
                    "(" + this.viewPaymentSQLIniciados.csbDATAconditionClause +
                    ")";
            this.viewPaymentSQLErroneos.csbDATAconditionClause =
                    "(" + this.viewPaymentSQLErroneos.csbDATAconditionClause +
                    ")";
        }

        // Third-party conditions get no parenthesis step afterwards, unlike the payment-data, EXP,
        // payment-mode and financial-org conditions.
        List parameterThirdPartyList = paymentQuery.getThirdPartyList();
        for (Iterator it = parameterThirdPartyList.iterator(); it.hasNext(); ) {

            ThirdPartySearchedParam third =
                (ThirdPartySearchedParam)it.next();

            this.viewPaymentSQLCompletados =
                    this.sqlHelper.addThridPartyBlockClause(third,
                                                            this.viewPaymentSQLCompletados);
            this.viewPaymentSQLIniciados =
                    this.sqlHelper.addThridPartyBlockClause(third,
                                                            this.viewPaymentSQLIniciados);
            this.viewPaymentSQLErroneos =
                    this.sqlHelper.addThridPartyBlockClause(third,
                                                            this.viewPaymentSQLErroneos);
        }

        List expList = paymentQuery.getExpList();
        for (Iterator it = expList.iterator(); it.hasNext(); ) {

            EXPSearchedParam exp = (EXPSearchedParam)it.next();

            this.viewPaymentSQLCompletados =
                    this.sqlHelper.addExpBlockClause(exp, this.viewPaymentSQLCompletados);
            this.viewPaymentSQLIniciados =
                    this.sqlHelper.addExpBlockClause(exp, this.viewPaymentSQLIniciados);
            this.viewPaymentSQLErroneos =
                    this.sqlHelper.addExpBlockClause(exp, this.viewPaymentSQLErroneos);
        }

        // Same parenthesis step as for payment data, applied to the EXP condition.
        if (this.viewPaymentSQLCompletados.expDATAconditionClause !=
            null) {
            this.viewPaymentSQLCompletados.expDATAconditionClause =
                    "(" + this.viewPaymentSQLCompletados.expDATAconditionClause +
                    ")";
            this.viewPaymentSQLIniciados.expDATAconditionClause =
                    "(" + this.viewPaymentSQLIniciados.expDATAconditionClause +
                    ")";
            this.viewPaymentSQLErroneos.expDATAconditionClause =
                    "(" + this.viewPaymentSQLErroneos.expDATAconditionClause +
                    ")";
        }

        // State parameters from the query are added first, and the fixed status codes follow them,
        // one per builder.
        List statusList = paymentQuery.getStateParameterList();
        for (Iterator it = statusList.iterator(); it.hasNext(); ) {

            PaymentStateSearchedParam status =
                (PaymentStateSearchedParam)it.next();

            this.viewPaymentSQLCompletados =
                    this.sqlHelper.addStatusBlockClause(status, this.viewPaymentSQLCompletados);
            this.viewPaymentSQLIniciados =
                    this.sqlHelper.addStatusBlockClause(status, this.viewPaymentSQLIniciados);
            this.viewPaymentSQLErroneos =
                    this.sqlHelper.addStatusBlockClause(status, this.viewPaymentSQLErroneos);
        }

        // Completed gets "04", initiated "02" and erroneous "05", each passed to the helper as
        // given.
        this.viewPaymentSQLCompletados =
                this.sqlHelper.addStatusCodeClause(this.viewPaymentSQLCompletados,
                                                   "04");
        this.viewPaymentSQLIniciados =
                this.sqlHelper.addStatusCodeClause(this.viewPaymentSQLIniciados,
                                                   "02");
        this.viewPaymentSQLErroneos =
                this.sqlHelper.addStatusCodeClause(this.viewPaymentSQLErroneos,
                                                   "05");


        List paymentModeList = paymentQuery.getPaymentModeParameterList();
        for (Iterator it = paymentModeList.iterator(); it.hasNext(); ) {

            PaymentModeSearchedParam mpago =
                (PaymentModeSearchedParam)it.next();

            this.viewPaymentSQLCompletados =
                    this.sqlHelper.addPaymentModeBlockClause(mpago, this.viewPaymentSQLCompletados);
            this.viewPaymentSQLIniciados =
                    this.sqlHelper.addPaymentModeBlockClause(mpago, this.viewPaymentSQLIniciados);
            this.viewPaymentSQLErroneos =
                    this.sqlHelper.addPaymentModeBlockClause(mpago, this.viewPaymentSQLErroneos);
        }

        // Same parenthesis step, for the payment-mode condition.
        if (this.viewPaymentSQLCompletados.paymentModeDATAconditionClause !=
            null) {
            this.viewPaymentSQLCompletados.paymentModeDATAconditionClause =
                    "(" + this.viewPaymentSQLCompletados.paymentModeDATAconditionClause +
                    ")";
            this.viewPaymentSQLIniciados.paymentModeDATAconditionClause =
                    "(" + this.viewPaymentSQLIniciados.paymentModeDATAconditionClause +
                    ")";
            this.viewPaymentSQLErroneos.paymentModeDATAconditionClause =
                    "(" + this.viewPaymentSQLErroneos.paymentModeDATAconditionClause +
                    ")";
        }


        List finantialOrgList = paymentQuery.getFinantialOrgParameterList();
        for (Iterator it = finantialOrgList.iterator(); it.hasNext(); ) {

            FinantialOrgSearchedParam ef =
                (FinantialOrgSearchedParam)it.next();

            this.viewPaymentSQLCompletados =
                    this.sqlHelper.addFinantialOrgBlockClause(ef, this.viewPaymentSQLCompletados);
            this.viewPaymentSQLIniciados =
                    this.sqlHelper.addFinantialOrgBlockClause(ef, this.viewPaymentSQLIniciados);
            this.viewPaymentSQLErroneos =
                    this.sqlHelper.addFinantialOrgBlockClause(ef, this.viewPaymentSQLErroneos);
        }

        // Same parenthesis step, for the financial-org condition.
        if (this.viewPaymentSQLCompletados.finantialOrgDATAconditionClause !=
            null) {
            this.viewPaymentSQLCompletados.finantialOrgDATAconditionClause =
                    "(" + this.viewPaymentSQLCompletados.finantialOrgDATAconditionClause +
                    ")";
            this.viewPaymentSQLIniciados.finantialOrgDATAconditionClause =
                    "(" + this.viewPaymentSQLIniciados.finantialOrgDATAconditionClause +
                    ")";
            this.viewPaymentSQLErroneos.finantialOrgDATAconditionClause =
                    "(" + this.viewPaymentSQLErroneos.finantialOrgDATAconditionClause +
                    ")";
        }

        // Group-by attributes are added last, after every condition, keyed by each builder's view
        // id.
        this.viewPaymentSQLCompletados =
                this.sqlHelper.addGroupByAttributes(this.viewPaymentSQLCompletados,
                                                    this.viewIdComp);
        this.viewPaymentSQLIniciados =
                this.sqlHelper.addGroupByAttributes(this.viewPaymentSQLIniciados,
                                                    this.viewIdInic);
        this.viewPaymentSQLErroneos =
                this.sqlHelper.addGroupByAttributes(this.viewPaymentSQLErroneos,
                                                    this.viewIdErr);

        // Stays null, and is returned as null, when the completed builder is null.
        String strFinalQuery = null;


        if (this.viewPaymentSQLCompletados != null) {
            // Concatenation order: group-by SQL, then the financial, initiated, completed and
            // erroneous sub-queries separated by ", ", then the left join. The group-by SQL and
            // the left join are joined with no separator. replaceAll treats "WHERE" as a
            // case-sensitive regex and removes every occurrence of it from the financial builder's
            // SQL before aliasing.
            strFinalQuery =
                    this.groupByPaymentSQL.toString() +
                    this.sqlHelper.sqlToAlias(this.viewPaymentSQLFinantial.toString().replaceAll("WHERE",
                                                                                                 ""),
                                              this.viewIdFinantial) + ", " +
                    this.sqlHelper.sqlToAlias(this.viewPaymentSQLIniciados.toString(),
                                              this.viewIdInic) + ", " +
                    this.sqlHelper.sqlToAlias(this.viewPaymentSQLCompletados.toString(),
                                              this.viewIdComp) + ", " +
                    this.sqlHelper.sqlToAlias(this.viewPaymentSQLErroneos.toString(),
                                              this.viewIdErr) +
                    this.sqlHelper.addFinantialOrgLeftJoinClause();
        }

        return strFinalQuery;
    }

}
