/*
 * Checks that backend event switches are stored as an 18-character string of 0s and 1s, one
 * position per event. It also checks that this string and the properties survive XML, and that
 * events and implementations are looked up by exact id and class.
 */
package p12f.exe.pasarelapagos.objects.config;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import p12f.exe.pasarelapagos.objects.config.BackendEventListenerImplConfig.BACKEND_EVENTS;
import p12f.exe.pasarelapagos.objects.config.BackendEventListenerImplConfig.BACKEND_EVENT_IMPL;

class BackendEventListenerImplConfigTest {

	@Test
	void eventsAreSwitchedInTheBitMap() throws Exception {
		BackendEventListenerImplConfig conf = new BackendEventListenerImplConfig("L1", "000000000000000000",
													BACKEND_EVENT_IMPL.HTTP.implClass);
		conf.setPayOkSimpleEventActive(true);
		conf.setRefundOkGroupedEventActive(true);
		conf.setPayUnindentifiedOkGroupedEventActive(true);
		// Pay-ok simple is the first position, as the map shows after it is switched off; the
		// other two events set positions six and eighteen.
		assertEquals("100001000000000001", conf.eventListenerMethodBitMap);
		assertTrue(conf.isPayOkSimpleEventActive());
		assertFalse(conf.isPayOkGroupedEventActive());
		assertTrue(conf.isRefundOkGroupedEventActive());
		conf.setPayOkSimpleEventActive(false);
		assertFalse(conf.isPayOkSimpleEventActive());

		conf.properties.put("url", "http://localhost/eventos");
		BackendEventListenerImplConfig back = BackendEventListenerImplConfig.getObject(conf.toXML());
		assertEquals("000001000000000001", back.eventListenerMethodBitMap);
		assertEquals("http://localhost/eventos", back.properties.get("url"));
		assertEquals("HTTP", BACKEND_EVENT_IMPL.getImplTypeByClass(back.eventListenerClass));
	}

	@Test
	void eventsAndImplementationsAreLookedUp() {
		assertEquals(18, BACKEND_EVENTS.getNumEvents());
		// The id drops some of the underscores in the constant name, and a lower-case id finds
		// nothing.
		assertEquals(BACKEND_EVENTS.ENFORCED_ACCEPTED_NO_OK_GROUPED, BACKEND_EVENTS.getById("ENFORCEDACCEPTEDNOOK_GROUPED"));
		assertNull(BACKEND_EVENTS.getById("payok_simple"));
		assertNull(BACKEND_EVENT_IMPL.getImplTypeByClass("p12gt.exe.Otro"));
	}
}
