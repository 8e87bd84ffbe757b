/*
 * Checks the barcode and QR images from PDFUtils by decoding them again. Each method returns a
 * data: URI. _image checks its media-type prefix and decodes the Base64 body into an image, and
 * _read scans that image with ZXing, which must return MSG. The one-argument forms give JPEG,
 * 250×80 for the barcode and 80 wide for the QR code. The longer forms change size, colours and
 * format.
 */
package p12f.exe.pasarelapagos.utils.fop;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.util.Base64;

import javax.imageio.ImageIO;

import org.junit.jupiter.api.Test;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.client.j2se.BufferedImageLuminanceSource;
import com.google.zxing.common.HybridBinarizer;

class PDFUtilsTest {

	/**
	 * A 20-digit message that both the linear barcode and the QR code must carry exactly.
	 */
	private static final String MSG = "90502123456789012345";

	/**
	 * Reads the data: URI back into an image, checking its media type.
	 */
	private static BufferedImage _image(String dataUri, String type) throws Exception {
		String prefix = "data:image/" + type + ";base64,";
		assertTrue(dataUri.startsWith(prefix), dataUri);
		return ImageIO.read(new ByteArrayInputStream(Base64.getDecoder().decode(dataUri.substring(prefix.length()))));
	}
	private static String _read(BufferedImage img) throws Exception {
		// HybridBinarizer turns the luminance into black and white. MultiFormatReader tries every
		// format it supports, so the test does not need to name the symbology. It throws when
		// nothing decodes, which fails the test.
		return new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(new BufferedImageLuminanceSource(img)))).getText();
	}

	@Test
	void barCodeReadsBackAsTheMessage() throws Exception {
		BufferedImage img = _image(PDFUtils.getBarCodeImg(MSG), "JPEG");
		assertEquals(250, img.getWidth());
		assertEquals(80, img.getHeight());
		assertEquals(MSG, _read(img));

		// Width 320 and height 100 come first, then further options, non-default colours and GIF.
		// The result must still decode.
		img = _image(PDFUtils.getBarCodeImg(MSG, "320", "100", "L", "blue", "yellow", "false", "12", "GIF"), "GIF");
		assertEquals(320, img.getWidth());
		assertEquals(100, img.getHeight());
		assertEquals(MSG, _read(img));
	}

	@Test
	void qrCodeReadsBackAsTheMessage() throws Exception {
		BufferedImage img = _image(PDFUtils.getQRCode(MSG), "JPEG");
		// Only the width is checked for the QR image.
		assertEquals(80, img.getWidth());
		assertEquals(MSG, _read(img));

		img = _image(PDFUtils.getQRCode(MSG, "150", "M", "red", "white", "GIF"), "GIF");
		assertEquals(150, img.getWidth());
		assertEquals(MSG, _read(img));
	}

	@Test
	void badSizeGivesNoImage() {
		// A non-numeric size gives null instead of an exception.
		assertNull(PDFUtils.getBarCodeImg(MSG, "ancho", null));
		assertNull(PDFUtils.getQRCode(MSG, "x"));
	}
}
