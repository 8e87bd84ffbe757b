/*
 * Looks up constraint items by id in a ConstraintList, either to test for one or to fetch it. Both
 * methods scan the list in order and stop at the first item whose non-null id equals the given id;
 * a null list, a list without items or a null id never matches.
 */
package p12f.exe.pasarelapagos.utils;

import java.util.Iterator;

import p12f.exe.pasarelapagos.objects.config.ConstraintItem;
import p12f.exe.pasarelapagos.objects.config.ConstraintList;

public class ConstraintUtils {
	/**
	 * Private constructor, so the class only offers its static lookups.
	 */
	private ConstraintUtils(){}
	
	public static boolean containsConstraint(ConstraintList constraintList, String constraintId) {
		if (constraintList == null || constraintList.constraintList == null)
			return false;
		Iterator<ConstraintItem> listadoConstraint = constraintList.constraintList.iterator();
		while(listadoConstraint.hasNext()){
			ConstraintItem cItem = listadoConstraint.next();
			// Items with a null id are skipped.
			if (cItem.id != null && cItem.id.equals(constraintId))
				return true;
		}
		return false;
	}
	
	public static ConstraintItem getConstraint(ConstraintList constraintList, String constraintId) {
		if (constraintList == null || constraintList.constraintList == null)
			return null;
		Iterator<ConstraintItem> listadoConstraint = constraintList.constraintList.iterator();
		while(listadoConstraint.hasNext()){
			ConstraintItem cItem = listadoConstraint.next();
			// When ids repeat, the earliest item in the list wins.
			if (cItem.id != null && cItem.id.equals(constraintId))
				return cItem;
		}
		return null;
	}
}
