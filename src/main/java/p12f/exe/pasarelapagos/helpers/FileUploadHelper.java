package p12f.exe.pasarelapagos.helpers;

import com.ejie.r01f.servlet.upload.FilePart;
import com.ejie.r01f.servlet.upload.MultipartParser;
import com.ejie.r01f.servlet.upload.Part;
import com.ejie.r01f.servlet.upload.PartDigester;
import com.ejie.r01f.servlet.upload.PartDigesterException;
import com.ejie.r01f.util.encoders.BASE64Decoder;
import com.ejie.r01f.util.encoders.BASE64Encoder;
import com.ejie.r01f.xmlproperties.XMLProperties;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Properties;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Helper para subir ficheros al servidor.
 */
public class FileUploadHelper {

	private static final Logger log = LoggerFactory.getLogger(FileUploadHelper.class); 

	/**
	 * Sube al servidor los ficheros de la request
	 * @param appCode Código de la aplicación en el formato ENS
	 * @param partDigesterID Identificador del digester asociado al tipo de recursos a cargar (imágenes, iconos, fuentes, etc.) 
	 * @param request Objeto request
	 * @return Ruta donde se ha guardado cada uno de los ficheros.
	 * @throws ServletException si se produce un error.
	 */
	public String[] uploadRequestFiles (String appCode, String partDigesterID,HttpServletRequest request) throws ServletException {
		// Paths are collected in arrival order. A part without a file name adds nothing, so the
		// result can be empty but is never null.
		log.debug("\n\n\n\n>>>>>>>>>>uploadRequestFiles.................");
		// Si se ha recibido algún fichero, tratarlo
		PartDigester partDigester = null;
		ArrayList<String> uploadedFiles = new ArrayList<String>();
		try {
			// The 1 MiB default (1024 * 1024 = 1048576 bytes) applies only when appCode is null.
			// Otherwise the configured uploadServlet/maxFileSize replaces it.
			int maxFileSize = 1024 * 1024; // 1048576 bytes = 1 Mb.
			if (appCode != null)
				maxFileSize = XMLProperties.getInt(appCode,"uploadServlet/maxFileSize");			
			
			// Parsear la request 
			MultipartParser parser = new MultipartParser(request,maxFileSize);
			
			// Recuperar los parts de la solicitud y tratarlos
			Part currPart = null;
			
			// Read once before the loop. Each returned path is this directory plus the file name
			// as the client sent it, not a location reported back by the digester.
			String serverUploadPath = XMLProperties.get(appCode,"uploadServlet/digesters/digester[@id='" +partDigesterID+"']/config/dir");
			
			while ((currPart = parser.readNextPart()) != null) {
				// Ver si el part contiene un fichero
				if (currPart.isFile() || (currPart instanceof FilePart && currPart.getName().equalsIgnoreCase("file"))) {
					// El part contiene un fichero
					FilePart filePart = (FilePart)currPart;
					// A missing file name or content type becomes an empty string. A part without
					// a file name is then skipped below, and a missing content type only passes a
					// list that allows the empty type.
					String fileName = filePart.getFileName() == null ? "" :  filePart.getFileName();
					String mimeType = filePart.getContentType() == null ? "" : filePart.getContentType();
					log.debug(">>> Recibido Fichero tipo '" + mimeType +"': '" + fileName + "'");
					if (fileName != null && fileName.length() > 0) {
						// Comprobar si el mime-type del fichero está permitido
						List allowedMimeTypes = XMLProperties.getPropertyList(appCode, "uploadServlet/digesters/digester[@id='" +partDigesterID+ "']/allowedMimeTypes/mimeType");
						// With no configured list every type is accepted. With a list the match is
						// exact and case-sensitive, and the first rejected file aborts the whole
						// request even if earlier files were already digested.
						if (allowedMimeTypes != null) {
							boolean mimeTypeAllowed = false;
							Iterator mit = allowedMimeTypes.iterator();
							while (mit.hasNext()) {
								if (((String)mit.next()).equals(mimeType)) {
									mimeTypeAllowed = true;
									break;
								}
							}
							if (!mimeTypeAllowed)
								throw new ServletException("El mime-type: " + mimeType + " NO esta permitido. Revisa la configuracion del digester");
						} else {
							log.debug(">>NO se hace comprobacion del mime-type ya que no se ha configurado en el digester!");
						}
						
						// Obtener el digester (sólo la primera vez)
						if (partDigester == null){
							// Created only when the first accepted file arrives, so a request
							// without files never loads the digester class or checks appCode and
							// the digester id.
							partDigester = _getPartDigesterInstance(appCode,partDigesterID);
						}
						partDigester.digestFilePart(filePart); 
						uploadedFiles.add(serverUploadPath + File.separator + fileName);
					}
				} 
				else { // Read the next part from the request
					log.debug(">>> Part NO reconocida. No es un parametro ni un fichero!!!!");
				}
			}
			log.debug("<<<<<<<<<<uploadRequestFiles.................\n\n\n\n");
		 }  catch (IOException ioEx) {
			 // Parser and digester failures surface as ServletException. The paths gathered so far
			 // are not returned, although earlier files were already handed to the digester.
			 throw new ServletException(ioEx);
		 } catch (PartDigesterException partDigEx) {
			 throw new ServletException(partDigEx);
		 }		
		 return uploadedFiles.toArray(new String[uploadedFiles.size()]);
	}
	
	/**
	 * Sube al servidor los ficheros de la request
	 * @param appCode Código de la aplicación en el formato ENS
	 * @param partDigesterID Identificador del digester asociado al tipo de recursos a cargar (imágenes, iconos, fuentes, etc.) 
	 * @param request Objeto request
	 * @param tmpId Identificador con el que se asocian los ficheros subido. Determina el directorio donde se guardan.
	 * @return Ruta donde se ha guardado cada uno de los ficheros.
	 * @throws ServletException si se produce un error.
	 */
	public String[] uploadRequestFiles (String appCode, String partDigesterID,HttpServletRequest request, String tmpId) throws ServletException {
		// Without a tmpId this behaves exactly like the overload that has no tmpId.
		if (tmpId==null || "".equals(tmpId)) return uploadRequestFiles(appCode, partDigesterID, request);
		// tmpId becomes a directory name, so it must be a single path component. It is checked
		// before any path is built from it.
		if (!_isSingleDirName(tmpId))
			throw new ServletException("El identificador tmpId no es un nombre de directorio valido: " + tmpId);
		log.debug("\n\n\n\n>>>>>>>>>>uploadRequestFiles.................");
		// Si se ha recibido algún fichero, tratarlo
		PartDigester partDigester = null;
		ArrayList<String> uploadedFiles = new ArrayList<String>();
		try {
			int maxFileSize = 1024 * 1024; // 1048576 bytes = 1 Mb.
			if (appCode != null)
				maxFileSize = XMLProperties.getInt(appCode,"uploadServlet/maxFileSize");			
			
			// Parsear la request 
			MultipartParser parser = new MultipartParser(request,maxFileSize);
			
			// Recuperar los parts de la solicitud y tratarlos
			Part currPart = null;
			
			String serverUploadPath = XMLProperties.get(appCode,"uploadServlet/digesters/digester[@id='" +partDigesterID+"']/config/dir");
			// '/' + tmpId is string concatenation here, giving e.g. dir/abc. The returned paths
			// then add File.separator before the file name.
			serverUploadPath+='/'+tmpId;
			File fAux= new File(serverUploadPath);
			// mkdir creates only the last level, so the configured dir must already exist. Its
			// result is not checked.
			if (!fAux.exists())
				fAux.mkdir();
			while ((currPart = parser.readNextPart()) != null) {
				// Ver si el part contiene un fichero
				if (currPart.isFile() || (currPart instanceof FilePart && currPart.getName().equalsIgnoreCase("file"))) {
					// El part contiene un fichero
					FilePart filePart = (FilePart)currPart;
					String fileName = filePart.getFileName() == null ? "" :  filePart.getFileName();
					String mimeType = filePart.getContentType() == null ? "" : filePart.getContentType();
					log.debug(">>> Recibido Fichero tipo '" + mimeType +"': '" + fileName + "'");
					if (fileName != null && fileName.length() > 0) {
						// Comprobar si el mime-type del fichero está permitido
						List allowedMimeTypes = XMLProperties.getPropertyList(appCode, "uploadServlet/digesters/digester[@id='" +partDigesterID+ "']/allowedMimeTypes/mimeType");
						if (allowedMimeTypes != null) {
							boolean mimeTypeAllowed = false;
							Iterator mit = allowedMimeTypes.iterator();
							while (mit.hasNext()) {
								if (((String)mit.next()).equals(mimeType)) {
									mimeTypeAllowed = true;
									break;
								}
							}
							if (!mimeTypeAllowed)
								throw new ServletException("El mime-type: " + mimeType + " NO esta permitido. Revisa la configuracion del digester");
						} else {
							log.debug(">>NO se hace comprobacion del mime-type ya que no se ha configurado en el digester!");
						}
						
						// Obtener el digester (sólo la primera vez)
						if (partDigester == null){
							// This overload appends the same tmpId to the digester's dir setting,
							// so the digester config points at the directory created above.
							partDigester = _getPartDigesterInstance(appCode,partDigesterID, tmpId);
						}
						partDigester.digestFilePart(filePart); 
						uploadedFiles.add(serverUploadPath + File.separator + fileName);
					}
				} 
				else { // Read the next part from the request
					log.debug(">>> Part NO reconocida. No es un parametro ni un fichero!!!!");
				}
			}
			log.debug("<<<<<<<<<<uploadRequestFiles.................\n\n\n\n");
		 }  catch (IOException ioEx) {
			 throw new ServletException(ioEx);
		 } catch (PartDigesterException partDigEx) {
			 throw new ServletException(partDigEx);
		 }		
		 return uploadedFiles.toArray(new String[uploadedFiles.size()]);
	}
	
	/**
	 * Instancia el digester asociado al tipo de ficheros.
	 * @param appCode Código de la aplicación ENS
	 * @param partDigesterID Identificador del digester.
	 * @return El objeto de la clase asociada al digester.
	 * @throws ServletException  si se produce un error.
	 */
	private PartDigester _getPartDigesterInstance(String appCode,String partDigesterID) throws ServletException, PartDigesterException {
		// Checked here rather than at entry because the digester is only built when the first file
		// arrives.
		if (appCode == null)
			throw new ServletException("UploadServlet configuration error: No se puede obtener la configuracion ya que no se ha especificado la propiedad appCode en el fichero web.xml o no se ha recibido el parametro de la request appCode");
		if (partDigesterID == null)
			throw new ServletException("UploadServlet configuration error: No se ha recibido el parametro digesterID");
		try {
			PartDigester partDigester = null;
			String partDigesterClassName = XMLProperties.getString(appCode, "uploadServlet/digesters/digester[@id='" +partDigesterID+ "']/class");
			Properties partDigesterProperties = XMLProperties.getProperties(appCode, "uploadServlet/digesters/digester[@id='" +partDigesterID+ "']/config");
			if (partDigesterProperties == null)
				partDigesterProperties = new Properties();
			// appCode is always added to the digester config and overrides any configured value
			// with that key.
			partDigesterProperties.setProperty("appCode",appCode);
			if (partDigesterClassName == null)
				throw new ServletException("UploadServlet configuration error: uploadServlet" + "/digesters/digester[@id='" +partDigesterID+ "']/class not found in " + appCode + ".properties file");
			// Obtener una instancia del digester que va a procesar los parts
			log.debug(">>> Instanciando clase digester de los parts: '" + partDigesterClassName + "'");
			// ..crear una instancia del digester
			ClassLoader cl = Thread.currentThread().getContextClassLoader();
			// The thread context class loader is used, so digester classes deployed with the web
			// application are found. The class needs an accessible no-arg constructor and must
			// implement PartDigester, otherwise the cast below throws ClassCastException, which is
			// not wrapped.
			Class partDigesterClass = cl.loadClass(partDigesterClassName);
			partDigester = (PartDigester)partDigesterClass.newInstance();
			partDigester.setConfig(partDigesterProperties);

			return partDigester;
		} catch (ClassNotFoundException cnfEx) {
			throw new ServletException("ClassNotFoundException in UploadServlet: " + cnfEx.toString(),cnfEx);
		} catch (IllegalAccessException illAccEx) {
			throw new ServletException("IllegalAccessException in UploadServlet: " + illAccEx.toString(),illAccEx);
		} catch (InstantiationException instEx) {
			throw new ServletException("InstantiationException in UploadServlet: " + instEx.toString(),instEx);
		}
	}
	
	/**
	 * Instancia el digester asociado al tipo de ficheros.
	 * @param appCode Código de la aplicación ENS
	 * @param partDigesterID Identificador del digester.
	 * @param tmpId ID con el que se asocia el fichero subido, determina el directorio donde se guarda.	
	 * @return El objeto de la clase asociada al digester.
	 * @throws ServletException  si se produce un error.
	 */
	private PartDigester _getPartDigesterInstance(String appCode,String partDigesterID, String tmpId) throws ServletException, PartDigesterException {
		// Validated again so this method keeps the single-directory rule on its own.
		if (tmpId==null || "".equals(tmpId)) return _getPartDigesterInstance(appCode, partDigesterID);
		if (!_isSingleDirName(tmpId))
			throw new ServletException("El identificador tmpId no es un nombre de directorio valido: " + tmpId);
		if (appCode == null)
			throw new ServletException("UploadServlet configuration error: No se puede obtener la configuracion ya que no se ha especificado la propiedad appCode en el fichero web.xml o no se ha recibido el parametro de la request appCode");
		if (partDigesterID == null)
			throw new ServletException("UploadServlet configuration error: No se ha recibido el parametro digesterID");
		try {
			PartDigester partDigester = null;
			String partDigesterClassName = XMLProperties.getString(appCode, "uploadServlet/digesters/digester[@id='" +partDigesterID+ "']/class");
			Properties partDigesterProperties = XMLProperties.getProperties(appCode, "uploadServlet/digesters/digester[@id='" +partDigesterID+ "']/config");
			if (partDigesterProperties == null)
				partDigesterProperties = new Properties();
			partDigesterProperties.setProperty("appCode",appCode);
			// Without a dir key nothing is appended, and tmpId is not passed to the digester at
			// all.
			if (partDigesterProperties.containsKey("dir")) {
				partDigesterProperties.setProperty("dir", partDigesterProperties.getProperty("dir")+'/'+tmpId);
			}
			if (partDigesterClassName == null)
				throw new ServletException("UploadServlet configuration error: uploadServlet" + "/digesters/digester[@id='" +partDigesterID+ "']/class not found in " + appCode + ".properties file");
			// Obtener una instancia del digester que va a procesar los parts
			log.debug(">>> Instanciando clase digester de los parts: '" + partDigesterClassName + "'");
			// ..crear una instancia del digester
			ClassLoader cl = Thread.currentThread().getContextClassLoader();
			Class partDigesterClass = cl.loadClass(partDigesterClassName);
			partDigester = (PartDigester)partDigesterClass.newInstance();
			partDigester.setConfig(partDigesterProperties);

			return partDigester;
		} catch (ClassNotFoundException cnfEx) {
			throw new ServletException("ClassNotFoundException in UploadServlet: " + cnfEx.toString(),cnfEx);
		} catch (IllegalAccessException illAccEx) {
			throw new ServletException("IllegalAccessException in UploadServlet: " + illAccEx.toString(),illAccEx);
		} catch (InstantiationException instEx) {
			throw new ServletException("InstantiationException in UploadServlet: " + instEx.toString(),instEx);
		}
	}
	
	/**
	 * Comprueba que el nombre es un único directorio, sin separadores ni referencias al directorio padre.
	 * @param name Nombre a comprobar.
	 * @return true si el nombre es un único componente de ruta.
	 */
	private static boolean _isSingleDirName(String name) {
		// abc passes, while a/b, a\b, . and .. fail. The last test also rejects any name that File
		// reduces to a different final component. The empty string passes and null throws, so
		// callers filter both first.
		return name.indexOf('/') < 0 && name.indexOf('\\') < 0
				&& !".".equals(name) && !"..".equals(name)
				&& name.equals(new File(name).getName());
	}

	/**
	 * Obtiene el contenido del fichero en base 64.
	 * @param file Fichero a codificar.
	 * @return el fichero en formato base64.
	 * @throws IOException si se produce un error al obtener el fichero.
	 */
	public static String getContentInBase64(File file) throws IOException {
		// The whole file is read into one array sized from file.length() at this moment, so the
		// content must fit in an int-sized byte array.
		FileInputStream fileInputStream = new FileInputStream(file);
		byte[] fileContent = new byte[(int) file.length()];
		fileInputStream.read(fileContent);
		fileInputStream.close();
        //convert array of bytes into base64
        BASE64Encoder base64Encoder = new BASE64Encoder();
        return base64Encoder.encodeBuffer(fileContent);
	}

	/**
	 * Guarda en un fichero el contenido en base 64 indicado.
	 * @param base64Data Contenido del fichero en base 64.
	 * @param file Fichero a crear.
	 * @param maxFileSize Tamaño máximo permitido del fichero, en bytes.
	 * @throws IOException si se produce un error al acceder al fichero o se supera el tamaño máximo.
	 */
	public static void putContentFromBase64(String base64Data, File file, int maxFileSize) throws IOException {
        //convert contentString (base64) into array of bytes
        BASE64Decoder base64Decoder = new BASE64Decoder();
        byte[] fileContent = base64Decoder.decodeBuffer(base64Data);
        // The size is checked on the decoded bytes before the output file is opened, so an
        // oversized payload leaves any existing file untouched.
        if (fileContent.length > maxFileSize)
        	throw new IOException("El tamaño del fichero supera el límite de " + maxFileSize + " bytes");
		FileOutputStream fileOutputStream = new FileOutputStream(file);
		fileOutputStream.write(fileContent);
		fileOutputStream.close();
	}
}
