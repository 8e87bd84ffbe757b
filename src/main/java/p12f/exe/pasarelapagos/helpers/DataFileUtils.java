package p12f.exe.pasarelapagos.helpers;

import com.ejie.r01f.rpcdispatcher.RPCException;
import com.ejie.r01f.util.encoders.BASE64Decoder;
import com.ejie.r01f.util.encoders.BASE64Encoder;
import com.ejie.r01f.xml.marshalling.XOMarshallerException;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

import org.apache.pdfbox.multipdf.PDFMergerUtility;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import p12f.exe.pasarelapagos.objects.ProtocolData;
import p12f.exe.pasarelapagos.objects.data.DataFileResponse;
import p12f.exe.pasarelapagos.paymentrequest.PaymentRequestData;
import p12f.exe.pasarelapagos.paymentrequest.PeticionPago;
import p12f.exe.pasarelapagos.paymentrequest.PresentationRequestData;
import p12f.exe.pasarelapagos.transformer.ObjectTransformer;
import p12f.exe.pasarelapagos.transformer.ObjectTransformerException;
import p12f.exe.pasarelapagos.utils.fop.XMLTransformer;

/**
 * Data File utilities related methods to upload, download, unzip, etc files
 * 
 */
public class DataFileUtils {

  private static final Logger log = LoggerFactory.getLogger(DataFileUtils.class);

  /**
   * Private constructor
   */
  private DataFileUtils() {
    super();
  }
  
  /**
   * Gets a file/directory and returns the content in byte array  
   * @param f
   * @return
   * @throws IOException
   */
  public static byte[] getFileBytes(File f) throws IOException {
    // Si es un file lo obtenemos directamente
    if (f.isFile()) {
      return org.apache.commons.io.FileUtils.readFileToByteArray(f);
    }

    // Si es carpeta obtenemos primero el ZIP con todo su contenido
    else {
      File[] files = f.listFiles();

      // Size is measured recursively, so a tree of empty folders also yields null rather than an
      // empty ZIP.
      if (getFileSize(f)==0) return null;
    
      ByteArrayOutputStream bos = new ByteArrayOutputStream();
      ZipOutputStream zipfile = new ZipOutputStream(bos);
      ZipEntry zipentry = null;
  
      
      // Top-level entries are named after the children only; the directory's own name never
      // appears in the archive paths.
      for (int i = 0; i < files.length; i++) {
        File dirEntry = files[i];
        
        if (dirEntry.isDirectory()) {
          // S ies otra carpeta: añadir a ZIP directamente
          String dirName = dirEntry.getName();
          _addDirectoryToZip(zipfile, dirEntry, dirName);
        } 
        else {
          zipentry = new ZipEntry(dirEntry.getName());
          zipfile.putNextEntry(zipentry);
          zipfile.write(getFileBytes(dirEntry));
        }
      }
      
      // Closing writes the ZIP central directory; the bytes read from bos before this would not
      // form a readable archive.
      zipfile.close();

      return bos.toByteArray(); 
    }
  }
  
  /**
   * Crea un ZIP con una serie de ficheros/directorios y devuelve el ZIP como un byte array
   * @param filesPath
   * @return
   * @throws IOException 
   */
  public static byte[] getFileListBytes(String[] filesPath) throws IOException {
    
    
      ByteArrayOutputStream bos = new ByteArrayOutputStream();
      ZipOutputStream zipfile = new ZipOutputStream(bos);
      ZipEntry zipentry = null;
      long zipSize = 0;
      for (int i = 0; i < filesPath.length; i++) { 
        File dirEntry = new File(filesPath[i]);
        zipSize += getFileSize(dirEntry);
        // Is zip entry a directory
        if (dirEntry.isDirectory()) {
          String dirName = dirEntry.getName();
          _addDirectoryToZip(zipfile, dirEntry, dirName);
        }
        // Or add directly the file
        else {
          zipentry = new ZipEntry(dirEntry.getName());
          zipfile.putNextEntry(zipentry);
          zipfile.write(getFileBytes(dirEntry));
        }
      }
      
      zipfile.close();
      
      // The stream is closed before this test, so the empty-result case also releases the ZIP
      // stream.
      if (zipSize==0) return null;

      return bos.toByteArray();
    
  }
  
  /**
   * Calculate entire size of file of directory
   * @param f the {@link File} object
   * @return the size in bytes
   * @throws IOException 
   */
  public static long getFileSize(File f) throws IOException {
    if (f.isFile()) {
      return f.length(); 
    }else{
      return org.apache.commons.io.FileUtils.sizeOfDirectory(f);
    }
  }
  
  /**
   * Rename files
   * @param oldNamePath the complete path to the old file
   * @param newName the new name
   * @return response with result code or error details
   */
  public static DataFileResponse renameFile(String oldNamePath, String newName) {
    DataFileResponse response = new DataFileResponse();
    
    File f = new File(oldNamePath);
    String path = f.getParent();
    
    File fNew = new File(path + File.separator + newName);
    try {
      // Both paths are canonicalised so that names such as "../x" or symlinked parents are
      // compared by where they really point.
      String basePath = new File(path + File.separator).getCanonicalPath();
      // The trailing separator stops a sibling that shares the prefix from matching. For example,
      // "/data/ab" does not start with "/data/a/".
      if (!basePath.endsWith(File.separator)) {
        basePath = basePath + File.separator;
      }
      if (!fNew.getCanonicalPath().startsWith(basePath)) {
        response.setResponseCode(-1);
        response.setResponse("Invalid file name " + newName);
        return response;
      }
    } catch (IOException e) {
      response.setResponseCode(-1);
      response.setResponse(e.getMessage());
      return response;
    }
    if (fNew.exists()) {
      response.setResponseCode(0);
      return response;
    }
    
    try {
      response.setResponseCode(f.renameTo(fNew) ? 1 : -1);
    } catch (Exception e) {
      response.setResponseCode(-1);
      response.setResponse(e.getMessage());
    }
    
    return response;
    
  }
  
  /**
   * Upload files to a path
   * @param path the files complete path
   * @param base64content String with base64 content
   * @param rewriteFiles indicates if overwrite exising files or not
   * @return response with result code or error details
   */
  public static DataFileResponse uploadFile(String path, String base64content, boolean rewriteFiles) {

    DataFileResponse response = new DataFileResponse();
    
    try {
      
      File f = new File(path);
      
      if (f.exists() && !rewriteFiles) {
        response.setResponseCode(0);
      } else {
        // Decode BASE64 content from String to bytes
        BASE64Decoder base64Decoder = new BASE64Decoder();
        byte[] data = base64Decoder.decodeBuffer(base64content);
        // Write file content
        org.apache.commons.io.FileUtils.writeByteArrayToFile(f, data);
        
        response.setResponseCode(1);
      }
    } catch (IOException e) {
      e.printStackTrace();
      response.setResponseCode(-1);
      response.setResponse(e.getMessage());
    }
    
    return response;
  }
  
  /**
   * Upload a ZIP file to a path and unzip it
   * @param path the files complete path
   * @param base64content String with base64 content
   * @return response with result code or error details
   */
  public static DataFileResponse uploadAndUnzipFile(String path, String base64content, boolean rewriteFiles) {
    
    DataFileResponse response = new DataFileResponse();
    StringBuffer noRewritedFiles = new StringBuffer("");
    boolean anyFileRewrite = false;

    BASE64Decoder base64Decoder = new BASE64Decoder();
    ZipInputStream zin = null;
    FileOutputStream fout = null;
    
    try {      
      
      // Decode BASE64 content from String to bytes
      ByteArrayInputStream bis = new ByteArrayInputStream(base64Decoder.decodeBuffer(base64content));
      // Get zip file content
      zin = new ZipInputStream(bis);
      ZipEntry ze = null;
      // Canonical destination plus separator. Each entry must resolve inside it, so names like
      // "../../x" abort the whole extraction.
      String destPath = new File(path).getCanonicalPath() + File.separator;
      // Get all files from zip file
      while ((ze = zin.getNextEntry()) != null) {
        // Unzip each file to path
        log.debug("Unzipping " + ze.getName());
        File f = new File(path + File.separator + ze.getName());
        // Reject entries that would be extracted outside the destination path
        if (!f.getCanonicalPath().startsWith(destPath)) {
          throw new IOException("Invalid zip entry " + ze.getName());
        }
        boolean rewriteFile = true;
        // ZIP entry names always use "/", so a trailing "/" marks a directory entry regardless of
        // the platform.
        boolean isDirectory = ze.getName().endsWith("/");
        // Create directory
        if (isDirectory) {
          if (!f.exists()) {
            log.debug("Crear directorio " + ze.getName());
            // mkdirs also creates the parents that have no directory entry of their own.
            f.mkdirs();
          }
        }
        // File with rewrite condition
        else if (!rewriteFiles) {
          // If exists the file and cannot be rewrited then not extract the file
          if (f.exists()) {
            log.debug("No se sobreescribe " + ze.getName());
            rewriteFile = false;
            // If we cannot rewrite and any file exists, we must warning in response
            anyFileRewrite = true;
            // Save no rewrited files in response
            noRewritedFiles.append(ze.getName()).append(File.pathSeparator);
          }
        }
        if (!isDirectory && rewriteFile) {
          // Extract the file, into its folder even when the zip holds no entry for it
          f.getParentFile().mkdirs();
          fout = new FileOutputStream(f);
          log.debug("Extraer " + ze.getName());
          // Copies the entry byte by byte until the end of the current entry, not the end of the
          // archive.
          for (int c = zin.read(); c != -1; c = zin.read()) {
            fout.write(c);
          }
          fout.close();
        }
        else {
          // Avoid warning-error on zip files with only dirs or
          // some not rewritable files
          for (int c = zin.read(); c != -1; c = zin.read()) {}
        }
        // Moves to the next entry; the remaining bytes of skipped entries were already drained
        // above.
        zin.closeEntry();
      }
      zin.close();
      if (anyFileRewrite) {
        response.setResponseCode(0);
        response.setResponse(noRewritedFiles.toString());
      }
      else {
        response.setResponseCode(1);
      }
    } catch (IOException e) {
      e.printStackTrace();
      response.setResponseCode(-1);
      response.setResponse(e.getMessage());
    }
    finally {
      // These guards close the streams when an exception leaves them open. A second close after a
      // normal exit has no effect.
      if (zin != null) {
        try {zin.close();} catch (IOException e) {}
      }
      if (fout != null) {
        try {fout.close();} catch (IOException e) {}
      }
    }
    
    return response;
  }
  
  /**
   * Change permissions of directory
   * @param completeFileName directory or file to change permissions
   * @param permissions numeric representation of the permissions, for example 744
   * @return true if all ok, false if not
   */
  public static boolean changePermissions(String completeFileName, int permissions) {
    File f = new File(completeFileName);
    
    if (f.exists() && _checkPermissions(permissions)) {
      try {
        log.debug("chmod "+permissions+" "+completeFileName);
        // Arguments are passed as an array, so no shell parses the file name. The method returns
        // true once the process starts, without waiting for chmod's exit status.
        Runtime.getRuntime().exec(new String[] {"chmod", String.valueOf(permissions), completeFileName});
      } catch (IOException e) {
        e.printStackTrace();
        return false;
      }
      return true;
    }
    else {
      return false;
    }
    
  }
  
  //============================================================================
  //			PRIVATE METHODS
  //============================================================================

  /**
   * Recursively add elements to a {@link ZipOutputStream} object
   * @param zipfile the {@link ZipOutputStream} object
   * @param dir the directory to add
   * @param basePath the base relative path
   */
  private static void _addDirectoryToZip(ZipOutputStream zipfile, File dir, String basePath) throws IOException {

    // An IOException here is printed and thrown on to the caller. Empty subdirectories produce
    // no entry at all.
    try {
      File[] files = dir.listFiles();
      ZipEntry zipentry = null;
  
      
      for (int i = 0; i < files.length; i++) {
        File dirEntry = files[i];
        if (dirEntry.isDirectory()) {
          _addDirectoryToZip(zipfile, dirEntry, basePath + "/" + dirEntry.getName());
        } 
        else {
          // Entry paths join levels with "/", as zip names do, for example "a/b.txt".
          zipentry = new ZipEntry(basePath + "/" + dirEntry.getName());
          zipfile.putNextEntry(zipentry);
          zipfile.write(getFileBytes(dirEntry));
        }
      }
    } catch (IOException e) {
      e.printStackTrace();
      throw e;
    }
  }
  
  /**
   * Check permissions of directory
   * @param permissions numeric representation of the permissions, for example 744
   * @return true if all ok, false if not
   */
  private static boolean _checkPermissions(int permissions) {
    // Only the upper limit is tested: 744 and 777 pass, 778 fails.
    if (permissions <= 777) {
      return true;
    }
    else {
      return false;
    }
    
  }

  /**
   * Returns the receipt PDF in Base64, or null when anything fails. Every Exception and Throwable
   * is printed and swallowed.
   */
  public static String doBuildPaymentReceiptFile(PaymentRequestData paymentRequestData, PresentationRequestData presentationRequestData, ProtocolData protocolData) {
		/*
		 * Buscar el xslt y aplicarlo sobre las peticiones de pago para obtener la
		 * versión en pdf en base64 para poder devolverlo al cliente
		 */

      String pdfToRet = null;
      PeticionPago peticionPago = null;
      
      try {
    	  // Exactly one payment request is rendered directly. Any other count, including zero,
    	  // goes through the PDF merge branch.
    	  if(paymentRequestData.peticionesPago.size()==1){
	    	  Iterator<String> it = paymentRequestData.peticionesPago.keySet().iterator();
	          peticionPago = paymentRequestData.peticionesPago.get(it.next());
	          String paymentGatewayVersion = peticionPago.liquidacion.paymentGatewayVersion;
	          String xsl =  peticionPago.liquidacion.urlPlantilla;
	          log.debug("> urlPlantilla: " + xsl);
	          File plantillaXSL = new File(xsl);
	          String xml = null;
	          // Only versions "1" and "2" build XML; any other value leaves xml null for the
	          // transformer.
	          if(paymentGatewayVersion.equals("1")){
	    		  p12f.exe.pasarelapagos.v1.objects.PeticionPago peticionPagoVieja = _getPeticionPagoV1(paymentRequestData.toXML(), presentationRequestData.toXML(),protocolData.toXML());
	    		  log.debug("[P12F -DATA]"+"[Peticion de Pago V1:\n" + peticionPagoVieja.toXML() + "\n\n\n");
	        	  xml = peticionPagoVieja.toXML();
	    	  }else if(paymentGatewayVersion.equals("2")){
	    		  log.debug("[P12F - DATA][doBuildPaymentReceiptFile] PaymentRequestData V2:\n" + paymentRequestData.toXML() + "\n\n\n");
	    		  xml = paymentRequestData.toXML();
	    	  }
	          
	     	  byte[] pdf = XMLTransformer.getPDF(xml, plantillaXSL);
	              // Enviamos PDF en Base64
	              
	          BASE64Encoder base64Encoder = new BASE64Encoder();
	          pdfToRet = base64Encoder.encodeBuffer(pdf);
    	  }else{
    		  String resultStream = null;
    		  String xml = null;
    		  ByteArrayOutputStream out = new ByteArrayOutputStream();
        	  PDFMergerUtility mergepdf  = new PDFMergerUtility();
        	  mergepdf.setDestinationStream(out);
        	  List<InputStream> pdfs = new ArrayList<InputStream>();
        	  Iterator<String> it = paymentRequestData.peticionesPago.keySet().iterator();
        	  while (it.hasNext()) {
                  peticionPago = paymentRequestData.peticionesPago.get(it.next());
                  
    	          String paymentGatewayVersion = peticionPago.liquidacion.paymentGatewayVersion;
    	          // Each request is wrapped alone, with the shared datosAdicionales, so the
    	          // template renders one receipt per PDF.
    	          PaymentRequestData paymentRequestDataAux = new PaymentRequestData();
    	          paymentRequestDataAux.peticionesPago.put(peticionPago.id, peticionPago);
    	          paymentRequestDataAux.datosAdicionales = paymentRequestData.datosAdicionales;
    	          String paymentRequestDataAuxXML = paymentRequestDataAux.toXML();
    	          String xsl = peticionPago.liquidacion.urlPlantilla;
    	          log.debug("> urlPlantilla: " + xsl);
    	          File plantillaXSL = new File(xsl);
    	          if(paymentGatewayVersion.equals("1")){
    	        	  
    	    		  p12f.exe.pasarelapagos.v1.objects.PeticionPago peticionPagoVieja = _getPeticionPagoV1(paymentRequestDataAuxXML, presentationRequestData.toXML(),protocolData.toXML());
    	    		  log.debug("[P12f][P12F - DATA] Peticion de Pago V1:\n" + peticionPagoVieja.toXML() + "\n\n\n");
    	        	    
    	    		  xml = peticionPagoVieja.toXML();
    	    	  }else if(paymentGatewayVersion.equals("2")){
    	    		  log.debug("[P12f][P12F - DATA] PaymentRequestData V2:\n" + paymentRequestDataAuxXML + "\n\n\n");
    	    		  xml = paymentRequestDataAuxXML;
    	
    	    	  }
    	     	  byte[] pdfAux = XMLTransformer.getPDF(xml, plantillaXSL);
    	     	  InputStream pdf = new ByteArrayInputStream(pdfAux);
    	     	  pdfs.add(pdf);
        	  }
      	      // The PDFs are merged in the map's iteration order into out, which is read only
      	      // after mergeDocuments has finished.
      	      mergepdf.addSources(pdfs);
	      	  mergepdf.mergeDocuments();
	      	  BASE64Encoder base64Encoder = new BASE64Encoder();
	          resultStream = base64Encoder.encodeBuffer(out.toByteArray());
	          mergepdf.getDestinationStream().flush();
		 	  mergepdf.getDestinationStream().close();
	      	  pdfToRet = resultStream;
    	  }
      } catch (Exception ex) {
        ex.printStackTrace();
      }
      catch (Throwable ex) {
	        ex.printStackTrace();
	  }
	    return pdfToRet;
		}
	
	private static p12f.exe.pasarelapagos.v1.objects.PeticionPago _getPeticionPagoV1(String paymentRequestDataXML, String presentationRequestDataXML,String protocolDataXML)
			throws RPCException, XOMarshallerException, ObjectTransformerException {

		// Transformar los datos de entrada al formato de petición de pago V1
		ObjectTransformer transformer = new ObjectTransformer();
		return transformer.transformToOldPaymentData(paymentRequestDataXML, presentationRequestDataXML,protocolDataXML);
	}

}
