/*
 * Tests the registry configuration objects: a fully filled ThirdsRegistryConfiguration is written
 * with toXML, read back with getObject and written again, and each nested config class is also
 * round-tripped alone. Further tests check which constructor defaults survive sparse XML, how
 * VariableConfig chooses between its per-kind implementations, and how variables, validators and
 * registries are ordered by compareTo.
 */
package p12f.exe.thirdsgateway.objects.config;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.jupiter.api.Test;

import p12f.exe.pasarelapagos.objects.AditionalData;
import p12f.exe.pasarelapagos.objects.DatoAdicional;
import p12f.exe.pasarelapagos.objects.Url;
import p12f.exe.pasarelapagos.objects.security.SecurityContextConfig;
import p12f.exe.thirdsgateway.objects.StringMap;
import p12f.exe.thirdsgateway.objects.ThirdsRegistryContainerVarPair;

class ThirdsRegistryConfigurationTest {

	/**
	 * Builds a Url holding an id and an address, for use as a renderer, a service URL and the
	 * event URL.
	 */
	private static Url _url(String id, String url) {
		Url u = new Url();
		u.id = id;
		u.url = url;
		return u;
	}

	@Test
	void wholeConfigurationGoesThroughXmlAndBack() throws Exception {
		ThirdsRegistryConfiguration conf = new ThirdsRegistryConfiguration();
		conf.id = "REG01";
		conf.isHidden = true;
		conf.description.put("es", "Registro");
		conf.variableIds.add(new ThirdsRegistryContainerVarPair());
		StringMap texts = new StringMap();
		texts.put("es", "Firme la solicitud");
		texts.put("eu", "Sinatu eskaera");
		// requestText maps the FIRMA key to a further map of language to text, so the round trip
		// must keep two levels of maps.
		conf.requestText.put(ThirdsRegistryConfiguration.FIRMA, texts);
		conf.renderers.put("html", _url("html", "http://localhost/render"));

		ValidatorConfig validator = new ValidatorConfig();
		validator.id = "V1";
		validator.aditionalData.put(ValidatorConfig.URL, new AditionalData());
		VariableConfig variable = new VariableConfig();
		variable.id = "dni";
		variable.validatorsConfig.put("V1", validator);
		conf.variablesConfig.put("dni", variable);

		UrlsMap urls = new UrlsMap();
		urls.urls.put("ok", _url("ok", "http://localhost/ok"));
		conf.serviceConfig = new ServiceConfig();
		conf.serviceConfig.urls.put("main", urls);
		conf.serviceConfig.emailServiceConfig = new EmailServiceConfig();
		conf.serviceConfig.emailServiceConfig.emailsTo.add("a@localhost");
		conf.eventsConfig = new EventsConfig();
		conf.eventsConfig.eventUrl = _url("ev", "http://localhost/ev");
		Template template = new Template();
		template.id = "T1";
		conf.reportGenerator = new ReportGenerator();
		conf.reportGenerator.templates.put("T1", template);
		// validityPeriod is boxed here; the later check compares it with Integer.valueOf(30)
		// because an Integer equals only another Integer.
		conf.reportGenerator.validityPeriod = 30;

		String xml = conf.toXML();
		ThirdsRegistryConfiguration back = ThirdsRegistryConfiguration.getObject(xml);
		// Writing the read-back object again and comparing the two XML strings catches any field
		// that is lost or changed in the round trip, not only the few fields checked after it.
		assertEquals(xml, back.toXML());
		assertTrue(back.isHidden);
		assertEquals("Sinatu eskaera", back.requestText.get(ThirdsRegistryConfiguration.FIRMA).get("eu"));
		assertEquals("V1", back.variablesConfig.get("dni").validatorsConfig.get("V1").id);
		assertEquals("http://localhost/ok", back.serviceConfig.urls.get("main").urls.get("ok").url);
		assertEquals(Integer.valueOf(30), back.reportGenerator.validityPeriod);
		// The one pair added before serialising must come back as one list entry.
		assertEquals(1, back.variableIds.size());

		// each part also stands on its own
		assertEquals("dni", VariableConfig.getObject(variable.toXML()).id);
		assertEquals("V1", ValidatorConfig.getObject(validator.toXML()).id);
		assertEquals("a@localhost", EmailServiceConfig.getObject(conf.serviceConfig.emailServiceConfig.toXML()).emailsTo.get(0));
		assertEquals("http://localhost/ev", EventsConfig.getObject(conf.eventsConfig.toXML()).eventUrl.url);
		assertEquals("T1", Template.getObject(template.toXML()).id);
		assertEquals("T1", ReportGenerator.getObject(conf.reportGenerator.toXML()).templates.get("T1").id);
		// The service config holds only the "main" entry, so the first key is that one whatever
		// order the map keeps.
		assertEquals("main", ServiceConfig.getObject(conf.serviceConfig.toXML()).urls.keySet().iterator().next());
		assertEquals("ok", UrlsMap.getObject(urls.toXML()).urls.get("ok").id);

		UrlConfig urlConfig = new UrlConfig();
		urlConfig.urls.put("es", "http://localhost/es");
		UrlsConfig urlsConfig = new UrlsConfig();
		urlsConfig.urls.add(urlConfig);
		// One UrlConfig was added, so index 0 is it, and its language map must survive inside the
		// list.
		assertEquals("http://localhost/es", UrlsConfig.getObject(urlsConfig.toXML()).urls.get(0).urls.get("es"));
		assertEquals("http://localhost/es", UrlConfig.getObject(urlConfig.toXML()).urls.get("es"));

		ThirdsRender render = new ThirdsRender();
		render.renderType = ThirdsRender.TYPE_CSS;
		assertEquals(ThirdsRender.TYPE_CSS, ThirdsRender.getObject(render.toXML()).renderType);

		BasicThirdsRegistryConfiguration basic = new BasicThirdsRegistryConfiguration();
		basic.claves.put("k", "v");
		DatoAdicional dato = new DatoAdicional();
		dato.id = "d1";
		dato.texto.put("es", "Dato");
		basic.datosAdicionales.put("d1", dato);
		basic.securityContextConfig = new SecurityContextConfig();
		basic.securityContextConfig.expirationMillis = "60000";
		BasicThirdsRegistryConfiguration basicBack = BasicThirdsRegistryConfiguration.getObject(basic.toXML());
		assertEquals("Dato", basicBack.datosAdicionales.get("d1").texto.get("es"));
		// expirationMillis is a String field, so the milliseconds are compared as text.
		assertEquals("60000", basicBack.securityContextConfig.expirationMillis);
	}

	@Test
	void constructorDefaultsHoldWhereTheXmlIsSilent() throws Exception {
		// The XML holds only an id, so isEnabled true, encType "none" and an empty variablesConfig
		// can only come from the constructor, kept because getObject leaves absent elements
		// untouched.
		ThirdsRegistryConfiguration conf = ThirdsRegistryConfiguration.getObject("<thirdsRegistryConfiguration><id>R</id></thirdsRegistryConfiguration>");
		assertEquals("R", conf.id);
		assertTrue(conf.isEnabled);
		assertEquals("none", conf.encType);
		assertTrue(conf.variablesConfig.isEmpty());
	}

	@Test
	void variableImplementations() {
		VariableConfig soloHtml = new VariableConfig();
		soloHtml.implementationHTML = "<b/>";
		// With only the HTML form set there is nothing to differ from, and that form is the
		// implementation.
		assertFalse(soloHtml.hasDifferentImplementation());
		assertEquals("<b/>", soloHtml.getImplementation());

		VariableConfig v = new VariableConfig();
		v.implementationHTML = "<input/>";
		v.implementationCSS = "<input/>";
		v.implementationJS = "<input/>";
		assertFalse(v.hasDifferentImplementation());
		assertEquals("<input/>", v.getImplementation());
		v.implementationJS = "check()";
		v.implementationCSS = null;
		assertTrue(v.hasDifferentImplementation());
		// Once JS differs and CSS is null, the implementations differ, and with no generic
		// implementation getImplementation gives an empty string.
		assertEquals("", v.getImplementation());
		assertEquals("check()", v.getImplementationJS());
		assertEquals(null, v.getImplementationCSS());
		v.implementation = "generic";
		assertEquals("generic", v.getImplementation());
		assertEquals("<input/>", v.getImplementationHTML());
		// Setting the generic implementation answers getImplementation; HTML keeps its own value,
		// and the null CSS now falls back to "generic".
		assertEquals("generic", v.getImplementationCSS());
	}

	@Test
	void validatorsAndVariablesSortByOrder() {
		List<VariableConfig> vars = new ArrayList<VariableConfig>();
		List<ValidatorConfig> validators = new ArrayList<ValidatorConfig>();
		// The orders 3, 1, 2 go in unsorted, so Collections.sort must reorder them through each
		// class's compareTo on order to give 1, 2, 3.
		for (int order : new int[] {3, 1, 2}) {
			VariableConfig v = new VariableConfig();
			v.order = order;
			vars.add(v);
			ValidatorConfig c = new ValidatorConfig();
			c.order = order;
			validators.add(c);
		}
		Collections.sort(vars);
		Collections.sort(validators);
		List<Integer> varOrders = new ArrayList<Integer>();
		List<Integer> validatorOrders = new ArrayList<Integer>();
		for (int i = 0; i < 3; i++) {
			varOrders.add(vars.get(i).order);
			validatorOrders.add(validators.get(i).order);
		}
		assertEquals(Arrays.asList(1, 2, 3), varOrders);
		assertEquals(Arrays.asList(1, 2, 3), validatorOrders);

		// registries by their Spanish description, or the Basque one where there is none
		ThirdsRegistryConfiguration es = new ThirdsRegistryConfiguration();
		es.description.put("es", "Beta");
		ThirdsRegistryConfiguration eu = new ThirdsRegistryConfiguration();
		eu.description.put("eu", "Alfa");
		// Comparing in both directions checks that the ordering gives opposite signs, as
		// Collections.sort needs.
		assertTrue(es.compareTo(eu) > 0);
		assertTrue(eu.compareTo(es) < 0);
	}
}
