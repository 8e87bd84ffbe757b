/*
 * Exercises PIFHelper against the local folder target/pif. A helper path such as
 * "/uso/entrada/a.txt" lands under that folder, so tests check results both through the helper and
 * directly on disk. _clean deletes a test's folder first so earlier runs leave nothing behind. The
 * tests cover writing and reading with charsets, listing, size info, copying, moving, moves and
 * writes with an expiry value, deleting, and refusal when the helper has no session token.
 */
package p12f.exe.pasarelapagos.utils.pif;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.apache.commons.io.FileUtils;
import org.junit.jupiter.api.Test;

import com.ejie.y31.vo.Y31AttachmentBean;

class PIFHelperTest {

	/** Carpeta de p12ft pif/folder */
	private static final File PIF = new File("target/pif");

	/**
	 * FileUtils.deleteDirectory does nothing when the folder is absent, so the first run needs no
	 * setup.
	 */
	private static File _clean(String folder) throws Exception {
		File dir = new File(PIF, folder);
		FileUtils.deleteDirectory(dir);
		return dir;
	}

	/**
	 * Listings come back as Y31AttachmentBean objects; only their file names are compared.
	 */
	private static List<String> _names(List<?> beans) {
		List<String> names = new ArrayList<String>();
		for (Object bean : beans) names.add(((Y31AttachmentBean) bean).getFileName());
		return names;
	}

	@Test
	void filesGoThroughPifToItsFolder() throws Exception {
		File dir = _clean("uso");
		PIFHelper pif = new PIFHelper();	// token simulado de p12ft pif/simulateXLNets
		assertNotNull(pif.getSessionToken());

		pif.writeContentToFile("/uso/entrada/a.txt", "uno\ndos\n");
		// Backslash separators reach the same folder as forward slashes.
		pif.writeContentToFile("\\uso\\entrada\\b.txt", "año", "ISO-8859-1");
		assertEquals("uno\ndos\n", new String(Files.readAllBytes(new File(dir, "entrada/a.txt").toPath()), "UTF-8"));
		// "año" is 3 bytes because ISO-8859-1 stores "ñ" in one byte.
		assertEquals(3, new File(dir, "entrada/b.txt").length());
		assertEquals("año", pif.readContentFromFile("/uso/entrada/b.txt", "ISO-8859-1"));
		// readLines splits on newlines and leaves no empty entry for the trailing one.
		assertEquals(Arrays.asList("uno", "dos"), pif.readLines("/uso/entrada/a.txt"));
		assertEquals(Arrays.asList("a.txt", "b.txt"), _names(pif.fileList("/uso/entrada")));
		// info gives the size in bytes: "uno\ndos\n" is 8.
		assertEquals(8L, pif.info("/uso/entrada/a.txt"));

		assertTrue(pif.copyFile("/uso/entrada/a.txt", "/uso/copia"));
		pif.moveFile("/uso/entrada/b.txt", "/uso/movido");
		// This expiring move names the folder with a trailing slash; the later one at
		// "/uso/caduca" names it without.
		pif.moveFile("/uso/copia/a.txt", "/uso/caduca/", 3600L);
		assertTrue(new File(dir, "entrada/a.txt").isFile() && new File(dir, "movido/b.txt").isFile());
		assertFalse(new File(dir, "entrada/b.txt").exists() || new File(dir, "copia/a.txt").exists());
		assertEquals("uno\ndos\n", pif.readContentFromFile("/uso/caduca/a.txt"));

		// deleteFile takes the folder and the file name as separate arguments.
		pif.deleteFile("/uso/entrada/", "a.txt");
		pif.deleteAllFiles("/uso/caduca/");
		// An existing empty folder lists as size 0, whereas a missing folder gives null.
		assertEquals(0, pif.fileList("/uso/entrada").size());
		assertFalse(new File(dir, "caduca/a.txt").exists());
		assertEquals(Arrays.asList("b.txt"), _names(pif.fileList("/uso/movido")));

		// an expiring move takes the folder without its last slash too, as the other moves do
		pif.writeContentToFile("/uso/entrada/c.txt", "c");
		pif.moveFile("/uso/entrada/c.txt", "/uso/caduca", 3600L);
		assertEquals("c", pif.readContentFromFile("/uso/caduca/c.txt"));
	}

	@Test
	void textAcrossTheReadBufferStaysWhole() throws Exception {
		File dir = _clean("carta");
		PIFHelper pif = new PIFHelper();
		// la "ñ" ocupa los bytes 1023 y 1024: la primera lectura de 1024 la parte
		String carta = new String(new char[1023]).replace('\0', 'a') + "ñ" + new String(new char[67]).replace('\0', 'b');
		pif.writeContentToFile("/carta/carta.txt", carta, "UTF-8");
		assertEquals(carta, pif.readContentFromFile("/carta/carta.txt", "UTF-8"));
		pif.moveFile("/carta/carta.txt", "/carta/caduca/", 600L, "UTF-8");
		// 1023 'a' bytes, 2 bytes for "ñ" in UTF-8 and 67 'b' bytes make 1092. Reading it back
		// must give the same string, so the split character is rebuilt whole.
		assertEquals(1092, new File(dir, "caduca/carta.txt").length());
		assertEquals(carta, pif.readContentFromFile("/carta/caduca/carta.txt", "UTF-8"));
	}

	@Test
	void expiringMoveKeepsTheCharset() throws Exception {
		_clean("latin1");
		PIFHelper pif = new PIFHelper();
		// Each accented letter is one byte in ISO-8859-1. The charset passed to the expiring move
		// keeps them readable afterwards.
		pif.writeContentToFile("/latin1/a.txt", "Señor Ibáñez", "ISO-8859-1");
		pif.moveFile("/latin1/a.txt", "/latin1/caduca/", 600L, "ISO-8859-1");
		assertEquals("Señor Ibáñez", pif.readContentFromFile("/latin1/caduca/a.txt", "ISO-8859-1"));
	}

	@Test
	void namesWithBracketsAreCopiedAndMoved() throws Exception {
		File dir = _clean("recibos");
		PIFHelper pif = new PIFHelper();
		// A name with a space and parentheses must keep that exact name after both copy and move.
		pif.writeContentToFile("/recibos/entrada/recibo (2).txt", "r");
		assertTrue(pif.copyFile("/recibos/entrada/recibo (2).txt", "/recibos/copia"));
		pif.moveFile("/recibos/entrada/recibo (2).txt", "/recibos/movido");
		assertTrue(new File(dir, "copia/recibo (2).txt").isFile() && new File(dir, "movido/recibo (2).txt").isFile());
		assertFalse(new File(dir, "entrada/recibo (2).txt").exists());
	}

	@Test
	void expiredOrMissingFilesAreNotThere() throws Exception {
		File dir = _clean("caducidad");
		PIFHelper pif = new PIFHelper();
		// With an expiry of 0 the file is gone at the next access: info gives -1 and nothing
		// remains on disk.
		pif.writeContentToFile("/caducidad/x.txt", "x", 0L);
		assertEquals(-1L, pif.info("/caducidad/x.txt"));
		assertFalse(new File(dir, "x.txt").exists());
		assertEquals(-1L, pif.info("/caducidad/nunca.txt"));
		assertNull(pif.fileList("/caducidad/nada"));
	}

	@Test
	void expiringMoveKeepsTheSourceWhenTheCopyFails() throws Exception {
		File dir = _clean("fallo");
		// A directory sits where the destination file would go, so the copy cannot write it. The
		// move must then leave the source in place.
		assertTrue(new File(dir, "destino/a.txt/ocupado").mkdirs());	// el destino no se puede escribir
		PIFHelper pif = new PIFHelper();
		pif.writeContentToFile("/fallo/a.txt", "a");
		pif.moveFile("/fallo/a.txt", "/fallo/destino/", 3600L);
		assertEquals("a", pif.readContentFromFile("/fallo/a.txt"));
	}

	@Test
	void withoutSessionTokenPifRefuses() throws Exception {
		File dir = _clean("sinToken");
		// Built from an XML string with no session token. The write below throws nothing and
		// creates no file.
		PIFHelper pif = new PIFHelper("<otroDocumento/>");
		pif.writeContentToFile("/sinToken/a.txt", "a");
		assertFalse(new File(dir, "a.txt").exists());
		// The file is now written by a helper that has a token. The token-less helper still
		// reports -1 and null, so it is refused rather than simply finding nothing.
		new PIFHelper().writeContentToFile("/sinToken/a.txt", "a");
		assertEquals(-1L, pif.info("/sinToken/a.txt"));
		assertNull(pif.fileList("/sinToken"));
	}
}
