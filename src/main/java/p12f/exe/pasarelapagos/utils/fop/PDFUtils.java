/*
 * Turns a text message into a Code 128 barcode or a QR code drawn with ZXing and AWT, and returns
 * it as a base64 data URI string. Each string-based method fills in defaults and converts string
 * options (sizes, colour names, error level, encoding) into typed values. It then calls the
 * BufferedImage overload of the same name and encodes the result. The shorter overloads only
 * forward nulls, so each image kind decides its defaults in one place.
 */
package p12f.exe.pasarelapagos.utils.fop;

import com.ejie.r01f.util.encoders.Base64Utils;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.oned.Code128Writer;
import com.google.zxing.qrcode.QRCodeWriter;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;

import javax.imageio.ImageIO;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Utilidades para la generacion de impresos.
 */

public class PDFUtils {
	// Logging
	private static final Logger log = LoggerFactory.getLogger(PDFUtils.class);
	
	/************************************** getBarCode **********************************************************
	 * Generar el codigo de barras
	 * @param barcodeMessage
	 * @return
	 */
	public static String getBarCodeImg (String barcodeMessage) {
		// Passes no size, so the 250x80 default applies, and through the next overloads the
		// caption is printed at size 11.
		return getBarCodeImg (barcodeMessage,null,null);
	}
	public static String getBarCodeImg (String barcodeMessage, String widthStr, String heightStr) {
		return getBarCodeImg (barcodeMessage,widthStr,heightStr,null);
	}
	public static String getBarCodeImg (String barcodeMessage, String widthStr, String heightStr,String textSizeStr) {
		// Sets the caption on with the literal "true" and leaves error level, both colours and
		// encoding null, which the full overload turns into H, black on white, and JPEG.
		return getBarCodeImg (barcodeMessage,widthStr,heightStr,null,null,null,"true",textSizeStr,null);
	}
	public static String getBarCodeImg (String barcodeMessage, String widthStr, String heightStr, String errorLvlStr, String color, String backColor, String withTextStr, String textSizeStr, String encodeStr) {
		PDFUtils_ENCODE encode = PDFUtils_ENCODE.JPEG;
		// valueOf needs the exact constant name. "GIF" switches to GIF, while null, "gif" or any
		// unknown name throws, the exception is swallowed, and JPEG is kept.
		try { encode = PDFUtils_ENCODE.valueOf(encodeStr); } catch(Exception e) { }
		ByteArrayOutputStream bos = null;
			    
		String imageString = null;
		try {
			// Defecto
			int width = 250;
			int height = 80;
			int textSize = 11;		
			boolean withText = true;
			
			// Null or empty strings keep the defaults. A non-numeric value throws
			// NumberFormatException, which reaches the outer catch and makes the method return
			// null.
			if((widthStr != null) && (!"".equals(widthStr))) width = new Integer(widthStr);
			if((heightStr != null) && (!"".equals(heightStr))) height = new Integer(heightStr);
			// new Boolean is true only for "true" in any letter case, so any other non-empty text
			// such as "yes" hides the caption.
			if((withTextStr != null) && (!"".equals(withTextStr))) withText = new Boolean(withTextStr);
			if((textSizeStr != null) && (!"".equals(textSizeStr))) textSize = new Integer(textSizeStr);

			Color backgroundColor = null;
			if((backColor != null) && (!"".equals(backColor))) 	{
				try {
					// Looks up a public static field of java.awt.Color by name, so "red" or "RED"
					// works. An unknown name throws, is ignored, and falls back to white.
					Field field = Color.class.getField(backColor);
					backgroundColor = (Color)field.get(null);				
				}
				catch(Exception e) { }
				if(backgroundColor == null) backgroundColor = Color.WHITE;
			}
			else backgroundColor = Color.WHITE;

			Color textColor = null;
			if((color != null) && (!"".equals(color))) {
				try {
					Field field = Color.class.getField(color);
					textColor = (Color)field.get(null);
				}
				catch(Exception e) { }
				if(textColor == null) textColor = Color.BLACK;
			}
			else textColor = Color.BLACK;
			
			ErrorCorrectionLevel errorLvl = ErrorCorrectionLevel.H;
			if((errorLvlStr != null) && (!"".equals(errorLvlStr))) {
				// Only the exact uppercase letters M, L and Q change the level; any other value,
				// such as "h" or "low", stays at H.
				if("M".equals(errorLvlStr)) errorLvl = ErrorCorrectionLevel.M;
				else if("L".equals(errorLvlStr)) errorLvl = ErrorCorrectionLevel.L;
				else if("Q".equals(errorLvlStr)) errorLvl = ErrorCorrectionLevel.Q;
			}
			
		    // Generacion de la imagen
			BufferedImage img = getBarCodeImg(barcodeMessage, width, height, errorLvl, textColor, backgroundColor, withText, textSize, encode);

		    // Convertimos la imagen en string base64
		    bos = new ByteArrayOutputStream();
		    try {
		        // Writes the image using the enum's lowercase format name, "jpeg" or "gif".
		        ImageIO.write(img, encode.getEncodeName(), bos);
		        byte[] imageBytes = bos.toByteArray();
		        imageString = Base64Utils.encode(imageBytes);

		        // Ejemplo de como se usa en un documento HTML
		        imageString = "data:image/"+encode+";base64," + imageString;
		    } catch (IOException e) {
		        e.printStackTrace();
		    } finally {
		        if (bos != null) {
		            // close sits inside the outer try, so an IOException from it is also printed
		            // and swallowed. On any failure the caller receives null rather than an
		            // exception.
		            bos.close();
		        }

		    }
		} catch(Exception ex) {
			ex.printStackTrace();
		}
		return imageString;
	}

	/**
	 * Draws onto one width x height canvas: a centred caption along the bottom when withText is
	 * set, then the Code 128 bars from the top. The bar height is reduced so the bars and caption
	 * do not overlap.
	 */
	public static BufferedImage getBarCodeImg (String barcodeMessage, int width, int height, ErrorCorrectionLevel errorLvl, Color color, Color backgroundColor, boolean withText, int textSize, PDFUtils_ENCODE encode) throws WriterException {
		BufferedImage img = null;
		int textHeight = 0;
		int textAscent = 0;
		// Si hemos de poner el texto del codigo de barras hemos comprobar si cabe
		if(withText) {
			// This first Graphics2D is used only for measuring. The font size drops one point at a
			// time until the message fits the width; for example, a message 260 pixels wide at
			// size 11 with width 250 is retried at 10, then 9, and so on.
			img = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
			Graphics2D g2d = img.createGraphics();
			Font font = new Font("Times", Font.PLAIN, textSize);
			g2d.setFont(font);
			FontMetrics fm = g2d.getFontMetrics();
			
			int textWidth = fm.stringWidth(barcodeMessage);
			// Calculamos el tamaño de la fuente en que cabe el texto para sustituir hasta que coincida
			while(textWidth>width) {
				log.debug("El tamaño de la fuente es demasiado grande = "+textSize+" ("+width+" - "+textWidth+") -> se reduce a "+(textSize-1));
				textSize--;
				font = new Font("Times", Font.PLAIN, textSize);
				g2d.setFont(font);
				fm = g2d.getFontMetrics();
				textWidth = fm.stringWidth(barcodeMessage);
			}
			// The height and ascent of the final font decide both the caption baseline and how
			// much height is taken from the bars.
			textHeight = fm.getHeight();
			textAscent = fm.getAscent();
			g2d.dispose();
			
			// Ahora se genera la imagen del tamaño correcto
			g2d = img.createGraphics();
			g2d.setColor(backgroundColor);
			g2d.fillRect(0, 0, width, height);
			g2d.setRenderingHint(RenderingHints.KEY_ALPHA_INTERPOLATION, RenderingHints.VALUE_ALPHA_INTERPOLATION_QUALITY);
			g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_OFF);
			g2d.setRenderingHint(RenderingHints.KEY_COLOR_RENDERING, RenderingHints.VALUE_COLOR_RENDER_QUALITY);
			g2d.setRenderingHint(RenderingHints.KEY_DITHERING, RenderingHints.VALUE_DITHER_DISABLE);
			g2d.setRenderingHint(RenderingHints.KEY_FRACTIONALMETRICS, RenderingHints.VALUE_FRACTIONALMETRICS_ON);
			g2d.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR);
			g2d.setRenderingHint(RenderingHints.KEY_RENDERING, RenderingHints.VALUE_RENDER_QUALITY);
			g2d.setRenderingHint(RenderingHints.KEY_STROKE_CONTROL, RenderingHints.VALUE_STROKE_PURE);
			g2d.setFont(font);
			fm = g2d.getFontMetrics();
			
			g2d.setColor(color);

			// Centres the caption and moves it 2 pixels left, stopping at 0. Width 250 with text
			// 200 gives 25, then 23; text 248 gives 1, then 0.
			long comienzoTexto = Math.round(Math.floor((width-textWidth)/2));
			if(comienzoTexto > 2) comienzoTexto = comienzoTexto - 2;
			else comienzoTexto = 0;
			// The baseline is placed textAscent pixels above the bottom edge; with height 80 and
			// ascent 10 it lands on row 70.
			g2d.drawString(barcodeMessage, comienzoTexto, height - textAscent);
			log.debug("Texto tamaño = "+textWidth+" ("+width+") con fuente "+textSize);
			g2d.dispose();
		}
		else {
			// Without a caption, textHeight and textAscent stay 0, so the bars get the full height
			// and start at the top row.
			img = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
			Graphics2D g2d = img.createGraphics();
			g2d.setColor(backgroundColor);
			g2d.fillRect(0, 0, width, height);
		}
        
	    Map<EncodeHintType, ErrorCorrectionLevel> hintMap = new HashMap<EncodeHintType, ErrorCorrectionLevel>();
	    hintMap.put(EncodeHintType.ERROR_CORRECTION, errorLvl);
        Code128Writer code128Writer = new Code128Writer();

        // Removes the alpha byte to print each colour as six hex digits, used only in the debug
        // log; for example, black becomes #000000.
        String colorStr = "#" + String.format("%06x", color.getRGB()&0x00ffffff);
        String backColorStr = "#" + String.format("%06x", backgroundColor.getRGB()&0x00ffffff);
        
        log.debug("Code128: tamaño = "+width+"Wx"+height+"H en "+colorStr+ " sobre "+backColorStr+" - error level = "+hintMap.get(EncodeHintType.ERROR_CORRECTION).toString());
      	// Bar height subtracts the caption height plus twice the ascent. Height 80, text height 13
      	// and ascent 10 leave 80-13-20 = 47 rows.
      	BitMatrix bitMatrix = code128Writer.encode(barcodeMessage, BarcodeFormat.CODE_128, width, height-textHeight-(2*textAscent), hintMap);
         
         int matrixWidth = bitMatrix.getWidth();
         int matrixHeight = bitMatrix.getHeight();
         Graphics2D graphics = (Graphics2D) img.getGraphics();
         graphics.setColor(color);         

         for(int i=0; i < matrixWidth; i++) {
            for(int j=0; j < matrixHeight; j++) {
               if(bitMatrix.get(i, j)) {
                  // Each set module becomes one pixel, shifted down by textAscent. With the
                  // numbers above, the bars fill rows 10 to 56 and stay clear of the caption
                  // baseline at 70.
                  graphics.fillRect(i, j+textAscent, 1, 1);
               }
            }
         }
		return img;
	}
	
	/************************************** getQRCode **********************************************************
	 * Generar el QR
	 * @param barcodeMessage
	 * @return
	 */
	public static String getQRCode (String barcodeMessage) {
		return getQRCode(barcodeMessage,null); 
	}
	public static String getQRCode (String barcodeMessage, String sizeStr) {
		return getQRCode(barcodeMessage,sizeStr,null,null,null,null); 
	}
	/**
	 * Handles options the same way as the barcode variant, but with one square size that defaults
	 * to 80 and no caption; any failure again returns null.
	 */
	public static String getQRCode (String barcodeMessage, String sizeStr, String errorLvlStr, String color, String backColor, String encodeStr) {
		PDFUtils_ENCODE encode = PDFUtils_ENCODE.JPEG;
		try { encode = PDFUtils_ENCODE.valueOf(encodeStr); } catch(Exception e) { }
		ByteArrayOutputStream bos = null;
			    
		String imageString = null;
		try {
			// Defecto
			int size = 80;
			
			if((sizeStr != null) && (!"".equals(sizeStr))) size = new Integer(sizeStr);

			Color backgroundColor = null;
			if((backColor != null) && (!"".equals(backColor))) 	{
				try {
					Field field = Color.class.getField(backColor);
					backgroundColor = (Color)field.get(null);				
				}
				catch(Exception e) { }
				if(backgroundColor == null) backgroundColor = Color.WHITE;
			}
			else backgroundColor = Color.WHITE;

			Color textColor = null;
			if((color != null) && (!"".equals(color))) {
				try {
					Field field = Color.class.getField(color);
					textColor = (Color)field.get(null);
				}
				catch(Exception e) { }
				if(textColor == null) textColor = Color.BLACK;
			}
			else textColor = Color.BLACK;
			
			ErrorCorrectionLevel errorLvl = ErrorCorrectionLevel.H;
			if((errorLvlStr != null) && (!"".equals(errorLvlStr))) {
				if("M".equals(errorLvlStr)) errorLvl = ErrorCorrectionLevel.M;
				else if("L".equals(errorLvlStr)) errorLvl = ErrorCorrectionLevel.L;
				else if("Q".equals(errorLvlStr)) errorLvl = ErrorCorrectionLevel.Q;
			}
			
		    // Generacion de la imagen
			BufferedImage img = getQRCode(barcodeMessage, size, errorLvl , textColor, backgroundColor, encode);

		    // Convertimos la imagen en string base64
		    bos = new ByteArrayOutputStream();
		    try {
		        ImageIO.write(img, encode.getEncodeName(), bos);
		        byte[] imageBytes = bos.toByteArray();
		        imageString = Base64Utils.encode(imageBytes);

		        // Ejemplo de como se usa en un documento HTML
		        imageString = "data:image/"+encode+";base64," + imageString;
		    } catch (IOException e) {
		        e.printStackTrace();
		    } finally {
		        if (bos != null) {
		            bos.close();
		        }

		    }
		} catch(Exception ex) {
			ex.printStackTrace();
		}
		return imageString;
	}

	/**
	 * Encodes the message into a size x size QR matrix, fills the background, and paints each set
	 * module as one pixel in color.
	 */
	public static BufferedImage getQRCode (String barcodeMessage, int size, ErrorCorrectionLevel errorLvl, Color color, Color backgroundColor, PDFUtils_ENCODE encode) throws WriterException {
		BufferedImage image = null;
		
        QRCodeWriter qrCodeWriter = new QRCodeWriter();
        Hashtable<EncodeHintType, ErrorCorrectionLevel> hintMap = new Hashtable<EncodeHintType, ErrorCorrectionLevel>();
        hintMap.put(EncodeHintType.ERROR_CORRECTION, errorLvl); 		
        log.debug("QRCode: tamaño = "+size+" - error level = "+hintMap.get(EncodeHintType.ERROR_CORRECTION).toString());
        BitMatrix bitMatrix = qrCodeWriter.encode(barcodeMessage, BarcodeFormat.QR_CODE,size,size,hintMap);
        
        int matrixWidth = bitMatrix.getWidth();
        // The canvas takes its side from the matrix width and uses it for both dimensions, relying
        // on the QR matrix being square.
        image = new BufferedImage(matrixWidth, matrixWidth, BufferedImage.TYPE_INT_RGB);
        image.createGraphics();
        Graphics2D graphics = (Graphics2D) image.getGraphics();
        graphics.setColor(backgroundColor);
        graphics.fillRect(0, 0, matrixWidth, matrixWidth);
        graphics.setColor(color);
        for (int i = 0; i < matrixWidth; i++) {
            for (int j = 0; j < matrixWidth; j++) {
                if (bitMatrix.get(i, j)) {
                    graphics.fillRect(i, j, 1, 1);
                }
            }
        }
		return image;
	}
	
	/*********************************** Enum's *******************************************************/
	public static enum PDFUtils_ENCODE {
	    JPEG("jpeg"),
	    GIF("gif");
	 
	    private final String encodeName;
	 
	    private PDFUtils_ENCODE(String encodeName) {
	        this.encodeName = encodeName;
	    }
	 
	    public String getEncodeName(){
	        return encodeName;
	    }
	}
}
