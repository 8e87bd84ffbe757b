/*
 * Tests DataFileUtils against real files in JUnit temporary folders: building one merged PDF
 * receipt from several payment requests, reading files or folders as bytes or a zip, renaming,
 * uploading from Base64, unzipping and changing permissions. Receipts are checked by decoding the
 * Base64 PDF and extracting each page's text with PDFBox, and zip results by listing their sorted
 * entry names. The asserts rely on a shared response-code pattern: -1 when a path is refused, 0
 * when an existing file is kept, and 1 when something is written.
 */
package p12f.exe.pasarelapagos.helpers;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.attribute.PosixFilePermissions;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.text.PDFTextStripper;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import p12f.exe.pasarelapagos.objects.data.DataFileResponse;
import p12f.exe.pasarelapagos.paymentrequest.Muestras;
import p12f.exe.pasarelapagos.paymentrequest.PaymentGatewayData;
import p12f.exe.pasarelapagos.paymentrequest.PaymentRequestData;
import p12f.exe.pasarelapagos.paymentrequest.PeticionPago;

class DataFileUtilsTest {

	/**
	 * Builds a sample request with the given reference and gateway version and points its template
	 * at the recibo.fo.xsl test resource; if that resource is missing, getResource returns null
	 * and toURI throws before any receipt is built.
	 */
	private static PeticionPago _peticion(String id, String referencia, String version) throws Exception {
		PeticionPago peticion = Muestras.peticion(id, "Garcia", "Lopez", "Ruiz");
		peticion.datosPago.referencia = referencia;
		peticion.liquidacion.paymentGatewayVersion = version;
		peticion.liquidacion.urlPlantilla = new File(DataFileUtilsTest.class.getClassLoader().getResource("recibo.fo.xsl").toURI()).getPath();
		return peticion;
	}

	/** Texto de cada pagina del recibo, o null si no hay recibo */
	private static List<String> _pages(PeticionPago... peticiones) throws Exception {
		PaymentGatewayData data = Muestras.pasarela();
		PaymentRequestData requests = new PaymentRequestData();
		// Each request is stored under its id, and the tests give every request a distinct id so
		// that each one can yield its own page.
		for (PeticionPago peticion : peticiones) requests.peticionesPago.put(peticion.id, peticion);
		// The receipt comes back as Base64 text; a null result means no receipt was built, which
		// the missing-template test depends on.
		String pdf = DataFileUtils.doBuildPaymentReceiptFile(requests, data.presentationData, data.protocolData);
		if (pdf == null) return null;
		List<String> pages = new ArrayList<String>();
		// The MIME decoder skips line breaks inside the Base64 text, which the basic decoder would
		// reject.
		try (PDDocument doc = PDDocument.load(Base64.getMimeDecoder().decode(pdf))) {
			PDFTextStripper stripper = new PDFTextStripper();
			// PDFBox page numbers are 1-based and the range is inclusive, so setting both the
			// start and the end to i extracts exactly page i.
			for (int i = 1; i <= doc.getNumberOfPages(); i++) {
				stripper.setStartPage(i);
				stripper.setEndPage(i);
				pages.add(stripper.getText(doc));
			}
		}
		return pages;
	}

	@Test
	void receiptOfOneRequestFromVersion1OrVersion2() throws Exception {
		// Version "2" must render the paymentRequestData layout and version "1" the peticionPago
		// layout, each showing the reference.
		List<String> v2 = _pages(_peticion("P1", "REF-A", "2"));
		assertEquals(1, v2.size());
		assertTrue(v2.get(0).contains("Recibo paymentRequestData") && v2.get(0).contains("Referencia REF-A"), v2.get(0));

		List<String> v1 = _pages(_peticion("P1", "REF-A", "1"));
		assertEquals(1, v1.size());
		assertTrue(v1.get(0).contains("Recibo peticionPago") && v1.get(0).contains("Referencia REF-A"), v1.get(0));
		// The amount text expected for the sample request in the version 1 layout.
		assertTrue(v1.get(0).contains("Importe 37.12"), v1.get(0));

		// A request without a third party must still render, with its reference and amount shown.
		PeticionPago sinTercero = _peticion("P1", "REF-D", "1");
		sinTercero.expediente.tercero = null;
		String page = _pages(sinTercero).get(0);
		assertTrue(page.contains("Referencia REF-D") && page.contains("Importe 37.12"), page);
	}

	@Test
	void severalRequestsMergeWithAPagePerRequest() throws Exception {
		// Mixing versions 1 and 2 in one call still gives a single PDF with one page per request,
		// three in all.
		List<String> pages = _pages(_peticion("P1", "REF-A", "1"), _peticion("P2", "REF-B", "1"), _peticion("P3", "REF-C", "2"));
		assertEquals(3, pages.size());
		String all = String.join("|", pages);
		for (String ref : new String[] {"REF-A", "REF-B", "REF-C"}) {
			// A limit of -1 keeps trailing empty strings, so the piece count minus one is the
			// exact number of matches; for example "x Referencia REF-A y" splits into 2 pieces,
			// giving 1.
			assertEquals(1, all.split("Referencia " + ref, -1).length - 1, all);
		}
		for (String page : pages) {
			// Only the version 2 request has REF-C, so that reference decides which layout title
			// each page must carry.
			boolean v2 = page.contains("REF-C");
			assertTrue(page.contains(v2 ? "Recibo paymentRequestData" : "Recibo peticionPago"), page);
		}
	}

	@Test
	void receiptIsNullWhenTheTemplateIsMissing(@TempDir Path dir) throws Exception {
		PeticionPago peticion = _peticion("P1", "REF-A", "2");
		// The template path points into an empty temporary folder, so the file does not exist and
		// no receipt is produced.
		peticion.liquidacion.urlPlantilla = dir.resolve("noHay.xsl").toString();
		assertNull(_pages(peticion));
	}

	/**
	 * Sorting the names makes the comparison independent of the order in which the zip entries
	 * were written.
	 */
	private static List<String> _entries(byte[] zip) throws Exception {
		List<String> names = new ArrayList<String>();
		try (ZipInputStream zin = new ZipInputStream(new ByteArrayInputStream(zip))) {
			for (ZipEntry ze = zin.getNextEntry(); ze != null; ze = zin.getNextEntry()) names.add(ze.getName());
		}
		names.sort(null);
		return names;
	}

	/**
	 * Arguments alternate name and content, so an odd count throws on the missing content; a null
	 * content writes an empty entry, as used for folder entries ending in '/'.
	 */
	private static String _zip(String... namesAndTexts) throws Exception {
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		try (ZipOutputStream zip = new ZipOutputStream(bos)) {
			for (int i = 0; i < namesAndTexts.length; i += 2) {
				zip.putNextEntry(new ZipEntry(namesAndTexts[i]));
				if (namesAndTexts[i + 1] != null) zip.write(namesAndTexts[i + 1].getBytes(StandardCharsets.UTF_8));
			}
		}
		return Base64.getEncoder().encodeToString(bos.toByteArray());
	}

	private static String _read(Path path) throws Exception {
		return new String(Files.readAllBytes(path), StandardCharsets.UTF_8);
	}

	@Test
	void filesAndFoldersAsBytesAndSize(@TempDir Path dir) throws Exception {
		Path file = Files.write(dir.resolve("a.txt"), "hola".getBytes(StandardCharsets.UTF_8));
		Path folder = Files.createDirectories(dir.resolve("d/sub"));
		Files.write(dir.resolve("d/x.txt"), "xx".getBytes(StandardCharsets.UTF_8));
		Files.write(dir.resolve("d/sub/y.txt"), "yyy".getBytes(StandardCharsets.UTF_8));

		assertArrayEquals("hola".getBytes(StandardCharsets.UTF_8), DataFileUtils.getFileBytes(file.toFile()));
		// Folder size adds up file bytes recursively: 2 from x.txt plus 3 from sub/y.txt gives 5.
		assertEquals(5, DataFileUtils.getFileSize(dir.resolve("d").toFile()));
		// A single folder is zipped with names relative to that folder, while the path list below
		// keeps each top item's name as a prefix.
		assertEquals(java.util.Arrays.asList("sub/y.txt", "x.txt"), _entries(DataFileUtils.getFileBytes(dir.resolve("d").toFile())));
		assertEquals(java.util.Arrays.asList("a.txt", "d/sub/y.txt", "d/x.txt"),
				_entries(DataFileUtils.getFileListBytes(new String[] {file.toString(), dir.resolve("d").toString()})));

		// only empty folders: nothing to send
		Files.delete(dir.resolve("d/sub/y.txt"));
		// Once y.txt is deleted the folder holds only empty folders, so both calls return null
		// rather than an empty zip.
		assertNull(DataFileUtils.getFileBytes(folder.toFile()));
		assertNull(DataFileUtils.getFileListBytes(new String[] {folder.toString()}));
	}

	@Test
	void renameKeepsTheFolderAndTheExistingFile(@TempDir Path dir) throws Exception {
		Files.createDirectories(dir.resolve("in"));
		Path old = Files.write(dir.resolve("in/a.txt"), "a".getBytes(StandardCharsets.UTF_8));
		Files.write(dir.resolve("in/c.txt"), "c".getBytes(StandardCharsets.UTF_8));

		// A new name that reaches outside the file's folder is refused with -1 and nothing is
		// moved.
		assertEquals(-1, DataFileUtils.renameFile(old.toString(), "../fuera.txt").getResponseCode());
		// Renaming onto an existing file returns 0 and leaves the target's content unchanged.
		assertEquals(0, DataFileUtils.renameFile(old.toString(), "c.txt").getResponseCode());
		assertEquals("c", _read(dir.resolve("in/c.txt")));
		// A free name returns 1, moves the content and removes the old file; the old path still
		// exists at this point because the two earlier calls moved nothing.
		assertEquals(1, DataFileUtils.renameFile(old.toString(), "b.txt").getResponseCode());
		assertEquals("a", _read(dir.resolve("in/b.txt")));
		assertFalse(Files.exists(old));
	}

	@Test
	void uploadWritesOrKeepsTheFile(@TempDir Path dir) throws Exception {
		Path path = dir.resolve("sub/f.txt");
		String hola = Base64.getEncoder().encodeToString("hola".getBytes(StandardCharsets.UTF_8));
		String adios = Base64.getEncoder().encodeToString("adios".getBytes(StandardCharsets.UTF_8));

		// The first upload creates the missing sub folder along with the file and returns 1.
		assertEquals(1, DataFileUtils.uploadFile(path.toString(), hola, false).getResponseCode());
		// With rewrite false an existing file is kept and 0 is returned; with true it is replaced
		// and 1 is returned.
		assertEquals(0, DataFileUtils.uploadFile(path.toString(), adios, false).getResponseCode());
		assertEquals("hola", _read(path));
		assertEquals(1, DataFileUtils.uploadFile(path.toString(), adios, true).getResponseCode());
		assertEquals("adios", _read(path));
	}

	@Test
	void uploadAndUnzipRefusesEntriesOutsideTheFolder(@TempDir Path dir) throws Exception {
		Path dest = Files.createDirectories(dir.resolve("dest"));
		// A single entry that points outside the folder makes the whole upload fail with -1, the
		// message names that entry, and nothing is written outside.
		DataFileResponse response = DataFileUtils.uploadAndUnzipFile(dest.toString(), _zip("ok.txt", "ok", "../fuera.txt", "mal"), true);
		assertEquals(-1, response.getResponseCode());
		assertTrue(response.getResponse().contains("../fuera.txt"), response.getResponse());
		assertFalse(Files.exists(dir.resolve("fuera.txt")));

		// With rewrite true, explicit folder entries, nested files and the overwrite of ok.txt all
		// succeed.
		response = DataFileUtils.uploadAndUnzipFile(dest.toString(), _zip("sub/", null, "sub/b.txt", "bb", "ok.txt", "nuevo"), true);
		assertEquals(1, response.getResponseCode());
		assertEquals("bb", _read(dest.resolve("sub/b.txt")));
		assertEquals("nuevo", _read(dest.resolve("ok.txt")));
		// folders without an entry of their own are made too
		response = DataFileUtils.uploadAndUnzipFile(dest.toString(), _zip("x/y/", null, "a/b/c.txt", "ccc"), true);
		assertEquals(1, response.getResponseCode());
		assertTrue(Files.isDirectory(dest.resolve("x/y")));
		assertEquals("ccc", _read(dest.resolve("a/b/c.txt")));

		// without rewriting, existing files are kept and named in the response
		response = DataFileUtils.uploadAndUnzipFile(dest.toString(), _zip("ok.txt", "otro", "c.txt", "cc"), false);
		// 0 reports that some files were skipped: the response lists each kept name followed by
		// File.pathSeparator, while new files such as c.txt are still written.
		assertEquals(0, response.getResponseCode());
		assertEquals("ok.txt" + File.pathSeparator, response.getResponse());
		assertEquals("nuevo", _read(dest.resolve("ok.txt")));
		assertEquals("cc", _read(dest.resolve("c.txt")));
	}

	@Test
	void permissionsAreChangedWithinTheLimit(@TempDir Path dir) throws Exception {
		Path file = Files.write(dir.resolve("p.txt"), "p".getBytes(StandardCharsets.UTF_8));
		// Refused modes and missing paths both return false instead of throwing.
		assertFalse(DataFileUtils.changePermissions(file.toString(), 778));
		assertFalse(DataFileUtils.changePermissions(dir.resolve("noHay").toString(), 640));
		assertTrue(DataFileUtils.changePermissions(file.toString(), 640));
		// chmod runs on its own: wait for it
		String perms = null;
		// Polls up to 100 times at 50 ms, about 5 seconds, until the mode reads rw-r-----, which
		// is 640; getPosixFilePermissions throws on file systems without POSIX attributes.
		for (int i = 0; i < 100 && !"rw-r-----".equals(perms); i++) {
			Thread.sleep(50);
			perms = PosixFilePermissions.toString(Files.getPosixFilePermissions(file));
		}
		assertEquals("rw-r-----", perms);
	}
}
