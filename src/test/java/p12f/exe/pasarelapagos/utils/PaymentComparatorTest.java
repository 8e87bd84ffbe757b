/*
 * Checks that PaymentComparator.compare returns an empty list for matching P12FUser objects and
 * one message per differing member otherwise. Each comparison uses two separate objects from
 * _user, so a test can change one without touching the other.
 */
package p12f.exe.pasarelapagos.utils;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.junit.jupiter.api.Test;

import p12f.exe.pasarelapagos.objects.users.P12FUser;

class PaymentComparatorTest {

	/**
	 * Builds a new user on each call with one dni, two groups and one allowed payment type. Tests
	 * edit this copy and compare it against a fresh one.
	 */
	private static P12FUser _user() {
		P12FUser user = new P12FUser();
		user.dni = "1";
		user.allowedGroups.add("G1");
		user.allowedGroups.add("G2");
		user.p12UAllowedTypes.p12UAllowedSgtoTypesPayments.allowedSgtoTypesPayments.add("S1");
		return user;
	}

	@Test
	void equalObjectsGiveNoDifferences() {
		P12FUser other = _user();
		// lists match in any order, and an empty list counts as none
		other.allowedGroups.add(0, other.allowedGroups.remove(1));
		assertTrue(PaymentComparator.compare(_user(), other).isEmpty());
	}

	@Test
	void eachDifferingMemberIsListed() {
		P12FUser other = _user();
		other.dni = "2";
		other.name = "Ane";
		other.p12UAllowedTypes.p12UAllowedSgtoTypesPayments.allowedSgtoTypesPayments.set(0, "S9");
		other.allowedGroups.add("G3");
		List<String> diffs = PaymentComparator.compare(_user(), other);
		// Four changes give four messages: dni, name, the replaced list element and the extra
		// group. The list is passed as the failure text so a mismatch shows every message.
		assertEquals(4, diffs.size(), diffs.toString());
		assertTrue(diffs.toString().contains("campo dni"), diffs.toString());
		assertTrue(diffs.toString().contains(P12FUser.class.getName() + ".name"), diffs.toString());
		assertTrue(diffs.toString().contains("NO SE ENCUENTRA EN LA LISTA"), diffs.toString());
		assertTrue(diffs.toString().contains("allowedGroups , tipo List"), diffs.toString());
	}
}
