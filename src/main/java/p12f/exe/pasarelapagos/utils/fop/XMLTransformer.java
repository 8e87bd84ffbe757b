/*
 * Turns XML into a PDF or HTML document through an XSLT template. For PDF, getPDF(Reader) drains
 * the reader into a string and hands it to getPDF(String, File). That method reads the charset and
 * the $variable$ values from the "p12ft" XMLProperties configuration, loads the template in that
 * charset, substitutes the variables and drops anything before the XML declaration. createPDFFile
 * then runs the template over the XML into an FOP PDF renderer that writes to memory. getHTML
 * applies the template file unchanged and streams the output to the caller's OutputStream;
 * failures reach callers as XMLTransformerException holding the cause's toString text.
 */
package p12f.exe.pasarelapagos.utils.fop;

import com.ejie.r01f.util.StringUtils;
import com.ejie.r01f.xmlproperties.XMLProperties;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.Reader;
import java.io.StringReader;
import java.util.HashMap;
import java.util.Map;

import javax.xml.transform.Result;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerConfigurationException;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.TransformerFactoryConfigurationError;
import javax.xml.transform.sax.SAXResult;
import javax.xml.transform.stream.StreamResult;
import javax.xml.transform.stream.StreamSource;

import org.apache.fop.apps.FOPException;
import org.apache.fop.apps.FOUserAgent;
import org.apache.fop.apps.Fop;
import org.apache.fop.apps.FopFactory;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.w3c.dom.Node;
import org.w3c.dom.traversal.NodeIterator;

public class XMLTransformer {
	private static final Logger log = LoggerFactory.getLogger(XMLTransformer.class);
	
    /**
     * Devuelve el documento PDF
     * @param xmlReader
     * @param xsltFile = fichero plantilla xslt que hay que pasar
     * @return
     * @throws XMLTransformerException
     */
    public static byte[] getPDF(final Reader xmlReader, final File xsltFile) throws XMLTransformerException {
        // The reader is consumed and closed before any transformation starts. Only read failures
        // are caught here; XMLTransformerException from the other overload passes straight
        // through.
        try {
            return getPDF(_readerToString(xmlReader),xsltFile);
        } catch (IOException ioe) {
        	ioe.printStackTrace();
            throw new XMLTransformerException(ioe.toString());
        }    
    }
    /**
     * Returns null, without an exception, when the xsltCharset property is missing or empty. Any
     * other failure (configuration, template file, FOP) is printed and rethrown as
     * XMLTransformerException.
     */
    public static byte[] getPDF(final String xml, final File xsltFile) throws XMLTransformerException {
    	
		log.debug("[P12F][FOP] Generando PDF... XMLTransformer.getPDF(...)");
		log.debug("[P12F][FOP] Plantilla: " + xsltFile.getPath());
		
		byte[] resultado = null;
		
        try {
        	String xsltCharset = XMLProperties.get("p12ft", "xslTemplateConfig/xsltCharset");
        	if (xsltCharset == null || "".equals(xsltCharset)) {
        		return resultado;
        	}        	
			Map<String, String> mapVars = new HashMap<String, String>();

    		log.debug("[P12F][FOP] Juego de caracteres: " + xsltCharset);
			log.debug("[P12F][FOP] Mapeo de $variables$ a sustituir en plantilla");
			Node n;
			// Each var node gives one entry: its "name" attribute is the key and its first child's
			// text is the value. A repeated name overwrites the earlier value because the map is a
			// HashMap.
			NodeIterator nodeIt = XMLProperties.getPropertyNodeIterator("p12ft", "xslTemplateConfig/varList/var");
			for(n = nodeIt.nextNode();n!=null;n = nodeIt.nextNode()) {
				String strValue = n.getFirstChild().getNodeValue();
				String strName  = n.getAttributes().getNamedItem("name").getNodeValue();
				mapVars.put(strName,strValue);
				log.debug("[P12F][FOP] - $" + strName + "$ <== " + strValue);
			}
        		      
        	FileInputStream inStr = new FileInputStream(xsltFile);       
            try {
                // The buffer is sized from File.length() cast to int, so the whole template is
                // expected in one read.
                byte[] fileContent = new byte[(int)xsltFile.length()];
                inStr.read(fileContent);
                // The same configured charset later encodes the input XML in createPDFFile, so the
                // template and the data share one encoding.
                String strPlantillaXSLContent = new String(fileContent,xsltCharset);
              	strPlantillaXSLContent = StringUtils.replaceVariableValues(strPlantillaXSLContent, "$", mapVars).trim();
            	// After substitution and trim, everything before "<?xml" is cut off, such as a
            	// byte-order mark or leading text, so the template starts at its declaration.
            	int indiceComienzoXML = strPlantillaXSLContent.indexOf("<?xml");
            	strPlantillaXSLContent = strPlantillaXSLContent.substring(indiceComienzoXML);

            	return createPDFFile(xml,strPlantillaXSLContent,xsltCharset);
            } finally {
            	inStr.close();
            }
        } catch (Exception fopEx) {
        	fopEx.printStackTrace();
        	throw new XMLTransformerException(fopEx.toString());
        }
    }
    /**
     * 
     * @param out
     * @param xmlReader
     * @param xsltFile
     * @throws XMLTransformerException
     */
    public static void getHTML(final OutputStream out, final Reader xmlReader, final File xsltFile) throws XMLTransformerException {
		// Unlike getPDF, this uses no charset lookup and no variable substitution; the template is
		// parsed straight from the file. Failures are wrapped without being printed.
		try {
            TransformerFactory tFactory = TransformerFactory.newInstance();
            Transformer transformer = tFactory.newTransformer(new StreamSource(xsltFile));
            transformer.transform(new StreamSource(xmlReader), new StreamResult(out));
        } catch (Exception ex) {
            throw new XMLTransformerException(ex.toString());
        }
    }


    /**
     * Builds a new FopFactory on every call. Any transform or FOP failure is printed and
     * thrown on as an IOException.
     */
    private static byte[] createPDFFile(String xml, String templateFile, String xsltCharset) throws IOException {
  	
    	// templateFile holds the template text itself, not a path, so it is read through a
    	// StringReader.
    	StreamSource transformSource = new StreamSource(new StringReader(templateFile));
    	
    	FopFactory fopFactory = FopFactory.newInstance();
        FOUserAgent foUserAgent = fopFactory.newFOUserAgent();
        ByteArrayOutputStream pdfoutStream = new ByteArrayOutputStream();
        
        // The XML string is encoded to bytes with the template's charset and parsed from that byte
        // stream.
        StreamSource source = new StreamSource( new ByteArrayInputStream( xml.getBytes(xsltCharset)));
      
				try {
					
				    TransformerFactory transfact = TransformerFactory.newInstance();
					Transformer xslfoTransformer;
				
					xslfoTransformer = transfact.newTransformer(transformSource);
					
					try{
					   //Seteamos el stream de salida a pdf
					  Fop fop = fopFactory.newFop("application/pdf", foUserAgent, pdfoutStream);
					  //Resultado de la transformación
					  Result res = new SAXResult(fop.getDefaultHandler());
					 
						try {
							xslfoTransformer.transform(source, res);
							// The bytes are copied once transform has returned, after FOP has
							// received the end of the document.
							return pdfoutStream.toByteArray();
						} catch (TransformerException e) {
							e.printStackTrace();
							throw new IOException(e);
						}
					} catch (FOPException e) {
						e.printStackTrace();
						throw new IOException(e);
					}
				} catch (TransformerConfigurationException e) {
					e.printStackTrace();
					throw new IOException(e);
				} catch (TransformerFactoryConfigurationError e) {
					e.printStackTrace();
					throw new IOException(e);
				} catch (Throwable t) {
					t.printStackTrace();
					throw new IOException(t);
				} finally{
					pdfoutStream.close();
				}
    }  
    
    /**
     * Reads in chunks of 8192 characters until read returns -1, then closes the reader, so a
     * caller cannot reuse it.
     */
    private static String _readerToString(final Reader reader) throws IOException {
        final char[] arr = new char[8*1024];
        final StringBuilder buffer = new StringBuilder();
        int numCharsRead;
        while ((numCharsRead = reader.read(arr, 0, arr.length)) != -1) {
            buffer.append(arr, 0, numCharsRead);
        }
        reader.close();
        return buffer.toString();
    }
}
