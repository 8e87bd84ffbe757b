/*
 * Tests FileUploadHelper with multipart requests built by hand. Uploaded files go to the folder
 * configured for a digester id, with an optional tmpId subfolder. Disallowed content types,
 * oversized files and unknown digesters raise ServletException and leave no file behind. Stored
 * paths are relative to the working directory, under target/uploads. The static Base64 helpers are
 * checked to round-trip bytes within a size cap.
 */
package p12f.exe.pasarelapagos.helpers;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Arrays;

import javax.servlet.ServletException;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.springframework.mock.web.MockHttpServletRequest;

class FileUploadHelperTest {

	// carpeta del digester "ficheros" en p12ft.properties.xml
	private static final String DIR = "target/uploads";

	/**
	 * JUnit creates a new test class instance for each test method by default, so each test gets a
	 * fresh helper.
	 */
	private final FileUploadHelper helper = new FileUploadHelper();

	@Test
	void filesOfTheRequestAreStoredInTheDigesterFolder() throws Exception {
		String[] paths = helper.uploadRequestFiles("p12ft", "ficheros",
				_request(new String[] {"a.txt", "text/plain", "hola"}, new String[] {"b.png", "image/png", "PNG-datos"}));

		// Each path joins the configured folder and the file name with File.separator, in request
		// order; the text field desc yields no path.
		assertArrayEquals(new String[] {DIR + File.separator + "a.txt", DIR + File.separator + "b.png"}, paths);
		assertEquals("hola", _read(paths[0]));
		assertEquals("PNG-datos", _read(paths[1]));
	}

	@Test
	void refusedTypesOversizedFilesAndUnknownDigestersFail() {
		// The rejection message must name the refused content type, and the file must not be
		// stored.
		ServletException ex = assertThrows(ServletException.class, () -> helper.uploadRequestFiles("p12ft", "ficheros",
				_request(new String[] {"c.exe", "application/x-msdownload", "MZ"})));
		assertTrue(ex.getMessage().contains("application/x-msdownload"), ex.getMessage());
		assertFalse(new File(DIR, "c.exe").exists());

		// One character over 1 MiB, which is 1048577 bytes in UTF-8, must be refused with an
		// IOException as the cause.
		char[] big = new char[1024 * 1024 + 1];
		Arrays.fill(big, 'x');
		ex = assertThrows(ServletException.class, () -> helper.uploadRequestFiles("p12ft", "ficheros",
				_request(new String[] {"grande.txt", "text/plain", new String(big)})));
		assertInstanceOf(IOException.class, ex.getCause());
		assertFalse(new File(DIR, "grande.txt").exists());

		ex = assertThrows(ServletException.class, () -> helper.uploadRequestFiles("p12ft", "otro",
				_request(new String[] {"a.txt", "text/plain", "hola"})));
		// An unknown digester id fails when its class is looked up in the configuration.
		assertTrue(ex.getMessage().contains("digester[@id='otro']/class not found"), ex.getMessage());
	}

	@Test
	void tmpIdAddsOneFolder() throws Exception {
		String[] paths = helper.uploadRequestFiles("p12ft", "ficheros", _request(new String[] {"d.txt", "text/plain", "temporal"}), "t1");

		// The tmpId is joined with '/' while the file name uses File.separator, so on Windows the
		// expected path mixes both separators.
		assertArrayEquals(new String[] {DIR + "/t1" + File.separator + "d.txt"}, paths);
		assertEquals("temporal", _read(DIR + "/t1/d.txt"));
		// Each of these tmpIds, either '..' or containing a separator, must be refused so that no
		// file escapes the digester folder.
		for (String tmpId : new String[] {"..", "../t1", "a/b", "a\\b"})
			assertThrows(ServletException.class, () -> helper.uploadRequestFiles("p12ft", "ficheros",
					_request(new String[] {"e.txt", "text/plain", "x"}), tmpId), tmpId);
		assertFalse(new File(DIR, "e.txt").exists());
	}

	@Test
	void contentGoesToBase64AndBackWithinTheSize(@TempDir Path dir) throws Exception {
		File src = dir.resolve("origen.bin").toFile();
		Files.write(src.toPath(), new byte[] {0, 1, 2, (byte) 0xff, 'a'});
		String base64 = FileUploadHelper.getContentInBase64(src);
		// Five bytes need two Base64 groups, which gives 8 characters with one '=' pad; trim
		// ignores any surrounding whitespace.
		assertEquals("AAEC/2E=", base64.trim());

		File dest = dir.resolve("copia.bin").toFile();
		FileUploadHelper.putContentFromBase64(base64, dest, 5);
		assertArrayEquals(Files.readAllBytes(src.toPath()), Files.readAllBytes(dest.toPath()));

		// A limit of 4, below the 5 decoded bytes, must throw, and a destination that did not
		// exist before must not be left behind.
		assertThrows(IOException.class, () -> FileUploadHelper.putContentFromBase64(base64, dest, 4));
		File other = dir.resolve("otro.bin").toFile();
		assertThrows(IOException.class, () -> FileUploadHelper.putContentFromBase64(base64, other, 4));
		assertFalse(other.exists());
	}

	/** Peticion multipart con un campo de texto y un fichero por cada {nombre, tipo, contenido}. */
	private static MockHttpServletRequest _request(String[]... files) {
		// Each part opens with --limite and CRLF line ends, and the closing --limite-- appended
		// below ends the body.
		StringBuilder body = new StringBuilder("--limite\r\nContent-Disposition: form-data; name=\"desc\"\r\n\r\nvarios\r\n");
		for (String[] f : files)
			body.append("--limite\r\nContent-Disposition: form-data; name=\"fichero\"; filename=\"").append(f[0])
				.append("\"\r\nContent-Type: ").append(f[1]).append("\r\n\r\n").append(f[2]).append("\r\n");
		// setContentType pide spring-web, que no esta en el classpath de las pruebas
		MockHttpServletRequest request = new MockHttpServletRequest("POST", "/subida") {
			@Override
			public String getContentType() {
				// This boundary must match the 'limite' delimiters written into the body, or no
				// parts will be found.
				return "multipart/form-data; boundary=limite";
			}
		};
		request.setContent(body.append("--limite--\r\n").toString().getBytes(StandardCharsets.UTF_8));
		return request;
	}

	private static String _read(String path) throws IOException {
		return new String(Files.readAllBytes(Paths.get(path)), StandardCharsets.UTF_8);
	}
}
