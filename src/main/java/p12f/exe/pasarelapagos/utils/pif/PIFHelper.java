/*
 * Performs file operations on the PIF store through Y31JanoService: write, read, list, delete,
 * copy, move and size lookup. Each operation gets the service from Y31JanoServiceAbstractFactory
 * and parses the held session token text as an XML document. The token must therefore be set
 * first, through SessionTokenHelper in the no-argument constructor, the String constructor or
 * setSessionToken. Methods that call the service themselves catch and print their failures instead
 * of throwing. A failed read gives an empty string, a failed list gives null, a failed info gives
 * -1 and a failed copy gives false. moveFile with an expiration is built from readContentFromFile,
 * writeContentToFile, info and deleteFile.
 */
package p12f.exe.pasarelapagos.utils.pif;

import com.ejie.r01f.xml.utils.XMLParserHelper;
import com.ejie.r01f.xmlproperties.XMLProperties;
import com.ejie.y31.exception.Y31JanoServiceFileNotFoundException;
import com.ejie.y31.exception.Y31JanoServiceGenericException;
import com.ejie.y31.factory.Y31JanoServiceAbstractFactory;
import com.ejie.y31.service.Y31JanoService;
import com.ejie.y31.vo.Y31AttachmentBean;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.ObjectStreamClass;
import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.w3c.dom.Document;

import p12f.exe.pasarelapagos.helpers.SessionTokenHelper;

public class PIFHelper {
	private static final Logger log = LoggerFactory.getLogger(PIFHelper.class);
	
	/**
	 * XML text of the session token, re-parsed by every service call with the platform default
	 * encoding. While it is null, each such call fails inside its own try and only prints the
	 * error.
	 */
	private String _sessionToken = null;
	
	public PIFHelper() {
		// Only writes debug output about where classes were loaded from; it has no effect on the
		// token.
		_traceConfigurationClass();
		
		// Obtener el token de sesión
		SessionTokenHelper tokenHelper	= new SessionTokenHelper();
		// The simulation flag is true only when the trimmed property equals "true", ignoring case.
		// If no token is obtained, _sessionToken stays null and only a debug line records it.
		if (tokenHelper.setSessionToken(/* appId */XMLProperties.get("p12ft","pif/sessionLoginAppId"),/* simulacion de XL Nets */XMLProperties.get("p12ft","pif/simulateXLNets").trim().equalsIgnoreCase("true"))) {
			setSessionToken(tokenHelper.getSessionToken());
		} else { 
			log.debug("[P12F] PIFHelper() no ha podido obtener token");
		}
	}
	public PIFHelper(String strToken) {
		_sessionToken = strToken;
	}
	
	public String getSessionToken() {
		return _sessionToken;
	}
	public void setSessionToken(String strToken) {
		_sessionToken = strToken;
	}
	/**
	 * Escribe el contenido de un String en un fichero de PIF
	 * @param fileNameWithPath
	 * @param fileContent
	 */
	public void writeContentToFile(String fileNameWithPath, String fileContent) {
		// A null expiration means the configured default, and a null charset means the platform
		// default encoding.
		writeContentToFile(fileNameWithPath,fileContent,null,null);
	}
	public void writeContentToFile(String fileNameWithPath, String fileContent, Long expirationSecs) {
		writeContentToFile(fileNameWithPath,fileContent,expirationSecs,null);
	}
	public void writeContentToFile(String fileNameWithPath, String fileContent, String charsetName) {
		writeContentToFile(fileNameWithPath,fileContent,null,charsetName);
	}
	public void writeContentToFile(String fileNameWithPath, String fileContent, Long expirationSecs, String charsetName) {
		log.debug("[P12F][PIFHelper] Generación de fichero " + fileNameWithPath + " en PIF...");
		Y31JanoService service = null;
		try {
			// A failure to get the service is logged and rethrown, so the outer catches print it
			// again and nothing is written.
			try {
				service = Y31JanoServiceAbstractFactory.getInstance();
			} catch (Exception tr) {
				log.debug(">>>>>>>>>>> No se ha podido crear instancia de Y31JanoService");
				tr.printStackTrace();
				throw tr;
			} catch (Throwable tr) {
				log.debug(">>>>>>>>>>> No se ha podido crear instancia de Y31JanoService");
				tr.printStackTrace();
				throw tr;
			}
			Document xlnets = XMLParserHelper.parseXML(new ByteArrayInputStream(_sessionToken.getBytes()),false);
			
			InputStream is = null;
			// An unsupported charset name falls back to the platform default encoding instead of
			// abandoning the write.
			if (charsetName != null) {
				try {
					is = new ByteArrayInputStream(fileContent.getBytes(charsetName));				
				} catch (UnsupportedEncodingException uee) {
					log.debug(">>>>>>>>>>> UnsupportedEncodingException : {}",charsetName);
					is = new ByteArrayInputStream(fileContent.getBytes());
				}
			} else {
				is = new ByteArrayInputStream(fileContent.getBytes());				
			}
			
			// Backslashes become forward slashes, e.g. "out\x.txt" becomes "out/x.txt".
			String to = fileNameWithPath.replace('\\', '/');
			boolean preserveName = true;
			
			String strSegundos = XMLProperties.get("p12ft","pif/file/expirationSecs");
			
			Long defaultExpirationSecs;
			// Precedence for the expiration: the argument, then the property
			// pif/file/expirationSecs, then 7200 seconds. A non-numeric property throws
			// NumberFormatException, which the outer catch prints, and nothing is written.
			if (expirationSecs == null) {
				defaultExpirationSecs = new Long ((strSegundos==null)?/* 2 horas */7200L:Long.parseLong(strSegundos));
			} else {
				defaultExpirationSecs = expirationSecs;
			}
			log.debug("[P12F][PIFHelper] PIF borrará el fichero " + fileNameWithPath + " pasados " + defaultExpirationSecs + " segundos...");
			
			Y31AttachmentBean resul = service.put(xlnets,is,to,preserveName,defaultExpirationSecs);
			
			_traza("writeContentToFile/PUT",resul);

		} catch (Y31JanoServiceGenericException e1) {
			e1.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		} catch (Throwable t) {
			t.printStackTrace();
		}		
	}
	/**
	 * Lee el fichero de PIF y devuelve su contenido como un solo String
	 * @param fileNameWithPath
	 * @return
	 */
	public String readContentFromFile(String fileNameWithPath) {
		return readContentFromFile(fileNameWithPath,null);
	}
	/**
	 * All bytes are gathered in 1024-byte chunks first and appended only at the end. Any failure
	 * therefore returns an empty string, and a null charset decodes with the platform default.
	 */
	public String readContentFromFile(String fileNameWithPath,String charsetName) {
		StringBuffer fileContent = new StringBuffer("");      		
      	BufferedInputStream bis = null;
		
		log.debug("[P12F][PIFHelper] Lectura de fichero " + fileNameWithPath + " de PIF...");
		
		try {
			Y31JanoService service = Y31JanoServiceAbstractFactory.getInstance();
			Document xlnets =XMLParserHelper.parseXML(new ByteArrayInputStream(_sessionToken.getBytes()),false);
			
            bis = new BufferedInputStream(service.get(xlnets, fileNameWithPath));
			byte[] bytesFileContent = new byte[1024];
			int bytesRead = 0;
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			while ((bytesRead = bis.read(bytesFileContent))!= -1) { 
				bytes.write(bytesFileContent,0,bytesRead);
			}
			// Decoded once, so a character split between two reads stays whole
			if (charsetName != null) {
				fileContent.append(bytes.toString(charsetName));
			} else {
				fileContent.append(bytes.toString());
			}
			
		} catch (Y31JanoServiceGenericException e1) {
			e1.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				// If the service could not be reached, bis is still null; the resulting exception
				// is caught and printed here.
				bis.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		log.debug("[P12F][PIFHelper] Longitud de fichero: " + fileContent.length());
		return fileContent.toString();
		
	}
	/**
	 * Lee el fichero de PIF y devuelve un array,
	 * donde cada componente es una linea de texto
	 * @param fileNameWithPath
	 * @return
	 */
	public List<String> readLines(String fileNameWithPath) {
		return readLines(fileNameWithPath,null);
	}
	/**
	 * Splits on "\n" only, so a "\r" stays at the end of each line of a CRLF file. String.split
	 * drops trailing empty strings, e.g. "a\nb\n\n" gives ["a", "b"]; empty or failed content
	 * gives one empty line.
	 */
	public List<String> readLines(String fileNameWithPath,String charsetName) {
		String content = readContentFromFile(fileNameWithPath,charsetName);
        String[] lstring = content.split("\n");
        System.out.println("[PIFHelper] readLines(" + fileNameWithPath + "): " + lstring.length + " lineas");
        List<String> lineas = new ArrayList<String>();
        for (int k=0;k<lstring.length;k++) {
        	lineas.add(lstring[k]);
        }
        return lineas;
	}
	/**
	 * Devuelve una lista de ficheros de un directorio
	 * 
	 * @param filePath
	 * @return la lista, o null si no se encuentra el directorio o hay un error
	 */
	public List fileList(String filePath) {
		log.debug("[P12F][PIFHelper] fileList: Listando todos los ficheros de " + filePath + " en PIF");
		
		List fList = null;
		
		try {
			Y31JanoService service = Y31JanoServiceAbstractFactory.getInstance();
			Document xlnets = XMLParserHelper.parseXML(new ByteArrayInputStream(_sessionToken.getBytes()),false);

			fList = service.list(xlnets,filePath);
			log.debug("[P12F][PIFHelper] listar " + fList.size() + " ficheros");
			
		} catch (Y31JanoServiceFileNotFoundException e) {
			log.debug("[P12F][PIFHelper] LIST - FILE NOT FOUND - " + filePath + " (Y31JanoServiceFileNotFoundException)");
			return fList;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return fList;
	}
	public void deleteFile(String filePath, String fileName) {
		deleteFile (filePath+fileName);
	}
	public void deleteFile(String fileNameWithPath) {
		log.debug("[P12F][PIFHelper] deleteFile: Eliminando fichero " + fileNameWithPath + " de PIF");
		
		try {
			Y31JanoService service = Y31JanoServiceAbstractFactory.getInstance();
			Document xlnets = XMLParserHelper.parseXML(new ByteArrayInputStream(_sessionToken.getBytes()),false);
			
			service.delete(xlnets,fileNameWithPath);			
		} catch (Exception e) {
			e.printStackTrace();
		}		
	}
	/**
	 * Each file is deleted separately; deleteFile catches its own failures, so the loop goes on
	 * after a failed delete.
	 */
	public void deleteAllFiles(String filesPath) {
		log.debug("[P12F][PIFHelper] deleteAllFiles: Eliminando todos los ficheros de " + filesPath + " en PIF");
		
		List fList = fileList(filesPath);
		if (fList == null) {
			return;
		}
		
		Y31AttachmentBean resul = null;
		for( int i=0; i<fList.size(); i++ ){
			// Borrar el fichero
			resul = (Y31AttachmentBean)fList.get(i);
			_traza("deleteAllFiles/DELETE [" + resul.getFileName() + " de " + filesPath + "]",resul);
			// Joins directory and name, then collapses a doubled slash, e.g. "/in/" gives
			// "/in//a.txt" and then "/in/a.txt".
			String fileNameWithPath = (filesPath + "/" + resul.getFileName()).replaceAll("//","/");
			deleteFile (fileNameWithPath);
		}		
	}
	public boolean copyFile(String fileNameWithPath, String targetPath) {
		String fileName = new File(fileNameWithPath).getName();
		// Strips the file name from the end, as literal text. For "/a/b/x.txt" this gives name
		// "x.txt" and source "/a/b/".
		String sourcePath = fileNameWithPath.replaceFirst(Pattern.quote(fileName) + "$","");
		return copyFile(fileName,sourcePath,targetPath);	
	}
	/**
	 * Returns true only if the service copy returns without an exception.
	 */
	public boolean copyFile(String fileName, String sourcePath, String targetPath) {
		log.debug("[P12F][PIFHelper] copyFile: Copiando fichero " + fileName + " de " + sourcePath + " a " + targetPath + " en PIF");
		try {
			Y31JanoService service = Y31JanoServiceAbstractFactory.getInstance();
			Document xlnets = XMLParserHelper.parseXML(new ByteArrayInputStream(_sessionToken.getBytes()),false);
			
			// One slash is added and a doubled one collapsed, so "/a/b" and "/a/b/" both give
			// "/a/b/x.txt".
			String origen = (sourcePath + "/").replaceAll("//","/") + fileName;
			String destino = (targetPath + "/").replaceAll("//","/") + fileName;
			
			log.debug("[P12F][PIFHelper] copyFile: origen  --> " + origen);
			log.debug("[P12F][PIFHelper] copyFile: destino --> " + destino);
						
			Y31AttachmentBean resul = service.copy(xlnets,origen,destino,true);		
			
			_traza("copyFile/COPY",resul);
			
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}
	public void moveFile(String fileNameWithPath, String targetPath) {
		// Splits the path as in the copyFile overload above: the name from File, and the source by
		// removing that name literally from the end.
		String fileName = new File(fileNameWithPath).getName();
		String sourcePath = fileNameWithPath.replaceFirst(Pattern.quote(fileName) + "$","");

		moveFile(fileName,sourcePath,targetPath);
	}
	/**
	 * Failures are printed only; the caller gets no result and cannot tell whether the move
	 * happened.
	 */
	public void moveFile(String fileName, String sourcePath, String targetPath) {
		log.debug("[P12F][PIFHelper] moveFile: Moviendo fichero " + fileName + " de " + sourcePath + " a " + targetPath + " en PIF");
		
		try {
			Y31JanoService service = Y31JanoServiceAbstractFactory.getInstance();
			Document xlnets = XMLParserHelper.parseXML(new ByteArrayInputStream(_sessionToken.getBytes()),false);
			
			String origen = (sourcePath + "/").replaceAll("//","/") + fileName;
			String destino = (targetPath + "/").replaceAll("//","/") + fileName;
			
			log.debug("[P12F][PIFHelper] moveFile: origen  --> " + origen);
			log.debug("[P12F][PIFHelper] moveFile: destino --> " + destino);
			
			Y31AttachmentBean resul = service.move(xlnets,origen,destino,true);
			
			_traza("moveFile/MOVE",resul);
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}
	/**
	 * Para mover con expiración de nivel de fichero en PIF
	 * 
	 * @param fileNameWithPath
	 * @param targetPath
	 * @param expirationSecs
	 */
	public void moveFile(String fileNameWithPath, String targetPath, Long expirationSecs) {
		// A null charset means the platform default encoding for both the read and the rewrite.
		moveFile(fileNameWithPath,targetPath,expirationSecs,null);		
	}
	
	/**
	 * With an expiration, the move is read, rewrite, delete. The target is targetPath, with one
	 * slash added as the other moves do, plus fileName. The file is read and written in
	 * charsetName.
	 */
	public void moveFile(String fileNameWithPath, String targetPath, Long expirationSecs, String charsetName) {
		String fileName = new File(fileNameWithPath).getName();
		String sourcePath = fileNameWithPath.replaceFirst(Pattern.quote(fileName) + "$","");
		String target = (targetPath + "/").replaceAll("//","/") + fileName;
		
		// Without an expiration, the file goes through the service's own move and is not
		// rewritten.
		if (expirationSecs == null) {
			moveFile(fileName,sourcePath,targetPath);
		} else {
			String fileContent = readContentFromFile(fileNameWithPath,charsetName);
			writeContentToFile(target,fileContent,expirationSecs,charsetName);
			// The source is deleted only when info finds the copy written with the expiration, as
			// long as the source. Otherwise (a failed read or write) a plain move is tried.
			if (info(target) > -1L && info(target).equals(info(fileNameWithPath))) {	// Todo Ok
				deleteFile(fileNameWithPath);
			} else {	// Si falla movemos al viejo estilo (sin expiración)
				moveFile(fileName,sourcePath,targetPath);	
			}
		}
	}

	/**
	 * Informacion del fichero en PIF
	 * @param fileNameWithPath
	 * @return bytes del fichero, -1 si no existe
	 */	
	public Long info(String fileNameWithPath) {
		log.debug("[P12F][PIFHelper] info: Informacion de fichero " + fileNameWithPath);
		
		Long l = -1L;	// Si no existe devolvemos -1
		try {
			Y31JanoService service = Y31JanoServiceAbstractFactory.getInstance();
			Document xlnets = XMLParserHelper.parseXML(new ByteArrayInputStream(_sessionToken.getBytes()),false);
			
			Y31AttachmentBean resul = service.info(xlnets,fileNameWithPath);
	
			_traza("info",resul);
			
			l = resul.getSize();			
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		return l;
	}
	
	
	/**
	 * Logs four fields of the bean at debug level and dereferences resul, so it expects a non-null
	 * bean.
	 */
	private void _traza(String methodName, Y31AttachmentBean resul) {
		log.debug("[P12F][PIFHelper] " + methodName + ": getContentType --> " + resul.getContentType());
		log.debug("[P12F][PIFHelper] " + methodName + ": getFileName    --> " + resul.getFileName());
		log.debug("[P12F][PIFHelper] " + methodName + ": getFilePath    --> " + resul.getFilePath());
		log.debug("[P12F][PIFHelper] " + methodName + ": getSize        --> " + resul.getSize());
	}
	
    /**
     * Logs where this class and commons-configuration's Configuration were loaded from, and the
     * latter's serialVersionUID. Any failure, such as the class being absent, is only logged at
     * debug level.
     */
    private void _traceConfigurationClass() {
    	try {
	    	// The resource path is built from the class name, e.g.
	    	// p12f.exe.pasarelapagos.utils.pif.PIFHelper gives
	    	// "/p12f/exe/pasarelapagos/utils/pif/PIFHelper.class".
	    	URL locationThis = this.getClass().getResource('/' + this.getClass().getName().replace('.', '/')+ ".class");
	        log.debug("\n#######################################\n"+
	    	          "Nombre clase this: "+this.getClass().getName() + "\n" +
					  "Location: " + locationThis);
	
	    	
    		Class<?> c = Class.forName("org.apache.commons.configuration.Configuration");
	    	URL location = c.getResource('/' + c.getName().replace('.', '/') + ".class");
	    	log.debug("\nNombre clase: "+c.getName() + "\n" +
	    			  "Serialization UID: " + ObjectStreamClass.lookup(c).getSerialVersionUID() + "\n" +
	    			  "Location: " + location + "\n" +
	    			  "#######################################\n");
	    	
    	} catch(Exception e) {
    		log.debug("\n#######################################\n" +
	    	          "Excepcion al intentar obtener la clase: org.apache.commons.configuration.Configuration" + "\n" +
	    	          "Error: "+e.getMessage() + 
	    	          "\n#######################################\n");
    	}
    }
}
