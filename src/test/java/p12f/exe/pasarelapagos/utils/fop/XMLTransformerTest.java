/*
 * Runs a small XML document through XSL templates from the test classpath using XMLTransformer.
 * getPDF renders to PDF bytes, which PDFBox reads back as text. getHTML writes HTML to a stream,
 * read back as UTF-8. A template without an XML declaration must make getPDF throw
 * XMLTransformerException.
 */
package p12f.exe.pasarelapagos.utils.fop;

import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.StringReader;
import java.nio.file.Files;
import java.nio.file.Path;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.text.PDFTextStripper;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class XMLTransformerTest {

	/**
	 * Two dato elements; both texts must appear in each output.
	 */
	private static final String XML = "<datos><dato>Recibo 0001</dato><dato>Importe 12,50</dato></datos>";

	private static File _resource(String name) throws Exception {
		// getResource returns null for a missing name, so a missing template fails here with a
		// NullPointerException rather than inside the transformer.
		return new File(XMLTransformerTest.class.getClassLoader().getResource(name).toURI());
	}

	@Test
	void pdfShowsTheDataAndTheTemplateVars() throws Exception {
		byte[] pdf = XMLTransformer.getPDF(new StringReader(XML), _resource("datos.fo.xsl"));

		// try-with-resources closes the loaded document even when an assertion fails.
		try (PDDocument doc = PDDocument.load(pdf)) {
			String text = new PDFTextStripper().getText(doc);
			assertTrue(text.contains("Recibo 0001"), text);
			assertTrue(text.contains("Importe 12,50"), text);
			// $entidad$ of the template is replaced with the p12ft var
			assertTrue(text.contains("Pasarela de pagos"), text);
		}
	}

	@Test
	void htmlIsWrittenThroughTheXslt() throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		XMLTransformer.getHTML(out, new StringReader(XML), _resource("datos.html.xsl"));
		// Decoded as UTF-8 to compare the generated markup as text.
		String html = out.toString("UTF-8");
		assertTrue(html.contains("<p>Recibo 0001</p>") && html.contains("<p>Importe 12,50</p>"), html);
	}

	@Test
	void templateWithoutXmlDeclarationIsRefused(@TempDir Path dir) throws Exception {
		Path template = dir.resolve("sinDeclaracion.xsl");
		Files.write(template, "<xsl:stylesheet/>".getBytes("UTF-8"));
		// Uses the String overload of getPDF, whereas the first test passes a Reader.
		assertThrows(XMLTransformerException.class, () -> XMLTransformer.getPDF(XML, template.toFile()));
	}
}
