/*
 * Holds the pieces of one SQL statement as public string fields and joins them in toString. The
 * select clause comes first. Each non-null condition field follows in a fixed order, wrapped in
 * parentheses and chained with AND. Join and group-by text are appended raw at the end.
 */
package p12f.exe.search.sqlutils;

public class PaymentSQL {

	public String id = null;
	
	public String selectClause = null;
	/**
	 * Several payment-data parameter sets are joined here with ") OR (", which relies on
	 * toString's outer parentheses to close the group. For example, "a='1') OR (b='2'" becomes
	 * "(a='1') OR (b='2')".
	 */
	public String csbDATAconditionClause = null;
	public String thirdPartyDATAconditionClause = null;
	public String statusDATAconditionClause = null;
	public String expDATAconditionClause = null;
	public String finantialOrgDATAconditionClause = null;
	public String paymentModeDATAconditionClause = null;
	
	public String joinClause = null;
	public String groupByClause = null;
	
	public String statusCodeClause = null;
	/**
	 * Set to true by the composer helper once selectClause has been filled from the configured
	 * basic query.
	 */
	public boolean hasBeeInitialized = false;
	public PaymentSQL (){
		
	}
	public PaymentSQL (String id){
		this.id = id;
	}
	
	@Override
	public String toString() {
		
		if (this == null) return null;
	
		// Records whether any condition has been written yet, so that only later conditions get a
		// leading AND. No WHERE is inserted before the first one, so selectClause must end where a
		// condition can follow.
		boolean conditionInitialized = false;
		String where = selectClause +"\n";
		
		if(csbDATAconditionClause != null){
			if(conditionInitialized) {
				where = where + " AND " + "(" + csbDATAconditionClause +")"+"\n";
			} else {
				where = where + "(" + csbDATAconditionClause +")"+"\n";
				conditionInitialized = true;
			}
		}
		
		
		if(thirdPartyDATAconditionClause != null){
			if(conditionInitialized) {
				where = where + " AND " + "(" + thirdPartyDATAconditionClause+")"+"\n";
			} else {
				where = where + "(" + thirdPartyDATAconditionClause+")"+"\n";
				conditionInitialized = true;
			}
		}
		
		
		if(statusDATAconditionClause != null){
			if(conditionInitialized) {
				where = where+ " AND "  + "(" + statusDATAconditionClause+")"+"\n";
			} else {
				where = where+ "(" + statusDATAconditionClause+")"+"\n";
				conditionInitialized = true;
			}
		}
		
		
		if(expDATAconditionClause != null){
			if(conditionInitialized) {
				where = where + " AND "  + "(" + expDATAconditionClause+")"+"\n";
			} else {
				where = where + "(" + expDATAconditionClause+")"+"\n";
				conditionInitialized = true;
			}
		}
		
		if(finantialOrgDATAconditionClause != null){
			if(conditionInitialized) {
				where = where + " AND "  + "(" + finantialOrgDATAconditionClause+")"+"\n";
			} else {
				where = where + "(" + finantialOrgDATAconditionClause+")"+"\n";
				conditionInitialized = true;
			}
		}
		
		
		if(paymentModeDATAconditionClause != null){
			if(conditionInitialized) {
				where = where + " AND "  + "(" + paymentModeDATAconditionClause+")"+"\n";
			} else {
				where = where + "(" + paymentModeDATAconditionClause+")"+"\n";
				conditionInitialized = true;
			}
		}
		
		
		if(statusCodeClause != null) {
			where += (conditionInitialized ? " AND " : "") + "(" + statusCodeClause  +") "+"\n";
			conditionInitialized = true;
		}

		
		// Join and group-by text get no AND or parentheses. Both branches append the same text.
		if(joinClause != null){
			if(conditionInitialized) {
				where = where + joinClause+"\n";
			} else {
				where = where + joinClause+"\n";
				conditionInitialized = true;
			}
		}
		
		if(groupByClause != null){
			if(conditionInitialized) {
				where = where + groupByClause+"\n";
			} else {
				where = where + groupByClause+"\n";
				conditionInitialized = true;
			}
		}
	
		return where;
	}
}
