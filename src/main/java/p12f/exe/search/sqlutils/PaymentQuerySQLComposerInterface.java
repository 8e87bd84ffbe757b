/*
 * Contract for composers that turn a PaymentQuery into one SQL string.
 */
package p12f.exe.search.sqlutils;

import p12f.exe.search.PaymentQuery;

public interface PaymentQuerySQLComposerInterface {

    public String composeQuery(PaymentQuery paymentQuery);

}
