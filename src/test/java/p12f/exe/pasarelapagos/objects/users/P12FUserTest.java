/*
 * Checks how users sort and how their allowed actions per object are stored and queried.
 * Permissions are held as strings "object-actions", with several actions joined by semicolons.
 * Adding actions for an object replaces its earlier entry, an object is matched only by its whole
 * name, and entity 00 passes every check. The last test sends a user, a list of users and each
 * allowed-types holder through XML and back.
 */
package p12f.exe.pasarelapagos.objects.users;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.jupiter.api.Test;

class P12FUserTest {

	/**
	 * Builds a user with only the fields that the sort order looks at.
	 */
	private static P12FUser _user(String surname1, String surname2, String dni) {
		P12FUser user = new P12FUser();
		user.surname1 = surname1;
		user.surname2 = surname2;
		user.dni = dni;
		return user;
	}

	@Test
	void usersSortBySurnamesThenDniWithEmptyLast() {
		P12FUser a = _user("Agirre", "Zubia", "1");
		P12FUser b = _user("agirre", "Arana", "2");
		P12FUser c = _user("Bengoa", null, "3");
		P12FUser d = _user(null, null, "4");
		P12FUser e = _user("Bengoa", null, "0");
		// The expected order is b, a, e, c, d. Surnames compare without regard to case, so agirre
		// Arana comes before Agirre Zubia. With equal surnames the dni decides, 0 before 3, and a
		// null first surname sorts last.
		List<P12FUser> users = new ArrayList<P12FUser>(Arrays.asList(d, c, a, e, b));
		Collections.sort(users);
		assertEquals(Arrays.asList(b, a, e, c, d), users);
	}

	@Test
	void actionsPerObject() {
		P12FUser user = new P12FUser();
		user.addAccionPermitida("PAG", "ALTA");
		assertTrue(user.esAccionPermitida("PAG", "ALTA"));
		assertFalse(user.esAccionPermitida("PAG", "BAJA"));

		user.addAccionesPorObjeto("PAG", "ALTA;BAJA");
		// Adding actions for PAG replaces its single-action entry instead of adding a second one.
		assertEquals(Collections.singletonList("PAG-ALTA;BAJA"), user.allowedActions);
		assertTrue(user.tieneAccionesPorObjeto("PAG"));
		// Asking about one action searches the semicolon-separated list of that object.
		assertTrue(user.tieneAccionesPorObjeto("PAG", "BAJA"));
		assertFalse(user.tieneAccionesPorObjeto("PAG", "CONSULTA"));
		assertFalse(user.tieneAccionesPorObjeto("USU"));

		user.borrarAccionesPorObjeto("PAG");
		assertFalse(user.tieneAccionesPorObjeto("PAG"));

		// an object is matched by its whole name, not by the end of another one
		user.addAccionPermitida("XPAG", "ALTA");
		// At this point only XPAG is stored, so PAG must find nothing.
		assertFalse(user.tieneAccionesPorObjeto("PAG"));
		user.addAccionPermitida("PAG", "CONSULTA");
		user.addAccionesPorObjeto("PAG", "BAJA");
		// The CONSULTA entry for PAG was replaced by BAJA, and XPAG keeps its place at the front.
		assertEquals(Arrays.asList("XPAG-ALTA", "PAG-BAJA"), user.allowedActions);
		// an entry without actions gives none
		user.addAccionPermitida("USU", "");
		assertTrue(user.tieneAccionesPorObjeto("PAG", "BAJA"));
		// USU is present, yet ALTA is refused; the same query succeeds once the entity is 00.
		assertFalse(user.tieneAccionesPorObjeto("USU", "ALTA"));
		// entity 00 may do everything
		user.oidEntity = "00";
		assertTrue(user.tieneAccionesPorObjeto("USU", "ALTA"));
	}

	@Test
	void usersAndPermissionsGoThroughXmlAndBack() throws Exception {
		P12FUser user = _user("Agirre", "Zubia", "12345678Z");
		user.oid = "U01";
		user.administrador = true;
		user.allowedGroups.add("G1");
		user.addAccionPermitida("PAG", "ALTA");
		user.p12UAllowedTypes.p12UAllowedHolderCertTypes.allowedHolderCertQueryTypes.add("Q1");
		user.p12UAllowedTypes.p12UAllowedHolderCertTypes.allowedHolderCertValidateTypes.add("V1");
		user.p12UAllowedTypes.p12UAllowedLiquidationPayments.allowedLiquidationPayments.add("L1");
		user.p12UAllowedTypes.p12UAllowedSgtoTypesPayments.allowedSgtoTypesPayments.add("S1");
		user.p12UAllowedTypes.p12UAllowedTypesForModifyPayments.allowedTypesForModifyPayments.add("M1");

		// The XML written from the read-back user must equal the first XML, so no field is lost or
		// reordered.
		String xml = user.toXML();
		P12FUser back = P12FUser.getObject(xml);
		assertEquals("12345678Z", back.dni);
		assertTrue(back.administrador);
		assertTrue(back.esAccionPermitida("PAG", "ALTA"));
		assertEquals("M1", back.p12UAllowedTypes.p12UAllowedTypesForModifyPayments.allowedTypesForModifyPayments.get(0));
		assertEquals(xml, back.toXML());

		P12FUsersListRequest list = new P12FUsersListRequest();
		// The second user has no second surname and must come back second, so list order is kept.
		list.addUsersList(new ArrayList<P12FUser>(Arrays.asList(user, _user("Bengoa", null, "2"))));
		P12FUsersListRequest listBack = P12FUsersListRequest.getObject(list.toXML());
		assertEquals("Bengoa", listBack.usersList.get(1).surname1);

		// Each nested holder also reads its own XML alone, not only inside a user.
		P12FAllowedTypes types = P12FAllowedTypes.getObject(user.p12UAllowedTypes.toXML());
		assertEquals("S1", types.p12UAllowedSgtoTypesPayments.allowedSgtoTypesPayments.get(0));
		P12FAllowedHolderCertTypes cert = P12FAllowedHolderCertTypes.getObject(user.p12UAllowedTypes.p12UAllowedHolderCertTypes.toXML());
		assertEquals("V1", cert.allowedHolderCertValidateTypes.get(0));
		P12FAllowedLiquidationPayments liq = P12FAllowedLiquidationPayments.getObject(user.p12UAllowedTypes.p12UAllowedLiquidationPayments.toXML());
		assertEquals("L1", liq.allowedLiquidationPayments.get(0));
		P12FAllowedSgtoTypesPayments sgto = P12FAllowedSgtoTypesPayments.getObject(user.p12UAllowedTypes.p12UAllowedSgtoTypesPayments.toXML());
		assertEquals("S1", sgto.allowedSgtoTypesPayments.get(0));
		P12FAllowedTypesForModifyPayments mod = P12FAllowedTypesForModifyPayments.getObject(user.p12UAllowedTypes.p12UAllowedTypesForModifyPayments.toXML());
		assertEquals("M1", mod.allowedTypesForModifyPayments.get(0));

		P12FAllowedAction action = new P12FAllowedAction();
		action.codObjet = "PAG";
		action.codAction = "BAJA";
		assertEquals("BAJA", P12FAllowedAction.getObject(action.toXML()).codAction);
	}
}
