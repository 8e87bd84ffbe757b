package com.ejie.y31.factory;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;

import org.w3c.dom.Document;

import com.ejie.r01f.xmlproperties.XMLProperties;
import com.ejie.y31.exception.Y31JanoServiceFileNotFoundException;
import com.ejie.y31.exception.Y31JanoServiceGenericException;
import com.ejie.y31.service.Y31JanoService;
import com.ejie.y31.vo.Y31AttachmentBean;

/**
 * Stand-in for the outside file-exchange service's factory: gives a service that keeps the files
 * in the folder of this machine named by p12ft pif/folder (relative to the working directory).
 * The expiration of a file is kept beside it in the hidden file ".name.expiration" (time in
 * milliseconds); a file past it is deleted when it is next looked at. A call whose session token
 * document has no sessionToken root element is refused.
 */
public abstract class Y31JanoServiceAbstractFactory {

	public static Y31JanoService getInstance() throws Y31JanoServiceGenericException {
		String folder = XMLProperties.get("p12ft","pif/folder");
		if (folder == null) throw new Y31JanoServiceGenericException("No folder in p12ft pif/folder");
		return new FolderService(new File(folder));
	}

	private static final class FolderService
	                implements Y31JanoService {
		private final File _root;

		FolderService(final File root) {
			_root = root;
		}

		public Y31AttachmentBean put(final Document sessionToken,final InputStream is,final String to,final boolean preserveName,final Long expirationSecs) throws Y31JanoServiceGenericException {
			_checkToken(sessionToken);
			File file = _target(to,preserveName);
			try {
				Files.copy(is,file.toPath(),StandardCopyOption.REPLACE_EXISTING);
				_setExpiration(file,expirationSecs == null ? null : System.currentTimeMillis() + expirationSecs * 1000);
			} catch (IOException ioEx) {
				throw new Y31JanoServiceGenericException("Cannot write " + to,ioEx);
			}
			return _bean(file);
		}
		public InputStream get(final Document sessionToken,final String path) throws Y31JanoServiceGenericException {
			File file = _existing(sessionToken,path);
			try {
				return new FileInputStream(file);
			} catch (IOException ioEx) {
				throw new Y31JanoServiceGenericException("Cannot read " + path,ioEx);
			}
		}
		public List<Y31AttachmentBean> list(final Document sessionToken,final String path) throws Y31JanoServiceGenericException {
			_checkToken(sessionToken);
			File[] files = _file(path).listFiles();
			if (files == null) throw new Y31JanoServiceFileNotFoundException("No folder " + path);
			Arrays.sort(files);
			List<Y31AttachmentBean> beans = new ArrayList<Y31AttachmentBean>();
			for (File file : files) {
				if (!file.getName().startsWith(".") && _alive(file)) beans.add(_bean(file));
			}
			return beans;
		}
		public void delete(final Document sessionToken,final String path) throws Y31JanoServiceGenericException {
			File file = _existing(sessionToken,path);
			file.delete();
			_expirationFile(file).delete();
		}
		public Y31AttachmentBean copy(final Document sessionToken,final String from,final String to,final boolean preserveName) throws Y31JanoServiceGenericException {
			return _copyOrMove(sessionToken,from,to,preserveName,false);
		}
		public Y31AttachmentBean move(final Document sessionToken,final String from,final String to,final boolean preserveName) throws Y31JanoServiceGenericException {
			return _copyOrMove(sessionToken,from,to,preserveName,true);
		}
		public Y31AttachmentBean info(final Document sessionToken,final String path) throws Y31JanoServiceGenericException {
			return _bean(_existing(sessionToken,path));
		}

		private Y31AttachmentBean _copyOrMove(final Document sessionToken,final String from,final String to,final boolean preserveName,final boolean move) throws Y31JanoServiceGenericException {
			File source = _existing(sessionToken,from);
			File target = _target(to,preserveName);
			try {
				Long expiration = _expiration(source);
				if (move) {
					Files.move(source.toPath(),target.toPath(),StandardCopyOption.REPLACE_EXISTING);
					_expirationFile(source).delete();
				} else {
					Files.copy(source.toPath(),target.toPath(),StandardCopyOption.REPLACE_EXISTING);
				}
				_setExpiration(target,expiration);
			} catch (IOException ioEx) {
				throw new Y31JanoServiceGenericException("Cannot " + (move ? "move " : "copy ") + from + " to " + to,ioEx);
			}
			return _bean(target);
		}
		private static void _checkToken(final Document sessionToken) throws Y31JanoServiceGenericException {
			if (sessionToken == null || sessionToken.getDocumentElement() == null
			 || !"sessionToken".equals(sessionToken.getDocumentElement().getNodeName())) {
				throw new Y31JanoServiceGenericException("Refused: no session token");
			}
		}
		private File _file(final String path) {
			return new File(_root,path.replace('\\','/'));
		}
		/**
		 * The file to write, its folder created
		 */
		private File _target(final String path,final boolean preserveName) {
			File file = _file(path);
			if (!preserveName) file = new File(file.getParentFile(),UUID.randomUUID() + "-" + file.getName());
			file.getParentFile().mkdirs();
			return file;
		}
		private File _existing(final Document sessionToken,final String path) throws Y31JanoServiceGenericException {
			_checkToken(sessionToken);
			File file = _file(path);
			if (!_alive(file)) throw new Y31JanoServiceFileNotFoundException("No file " + path);
			return file;
		}
		/**
		 * Whether the file is there and not expired; an expired one is deleted
		 */
		private static boolean _alive(final File file) {
			if (!file.isFile()) return false;
			Long expiration = _expiration(file);
			if (expiration == null || System.currentTimeMillis() < expiration) return true;
			file.delete();
			_expirationFile(file).delete();
			return false;
		}
		private static File _expirationFile(final File file) {
			return new File(file.getParentFile(),"." + file.getName() + ".expiration");
		}
		private static Long _expiration(final File file) {
			File expFile = _expirationFile(file);
			try {
				return expFile.isFile() ? Long.valueOf(new String(Files.readAllBytes(expFile.toPath()),StandardCharsets.US_ASCII).trim()) : null;
			} catch (IOException ioEx) {
				return null;
			}
		}
		private static void _setExpiration(final File file,final Long expiration) throws IOException {
			if (expiration == null) {
				_expirationFile(file).delete();
			} else {
				Files.write(_expirationFile(file).toPath(),expiration.toString().getBytes(StandardCharsets.US_ASCII));
			}
		}
		private Y31AttachmentBean _bean(final File file) {
			String contentType = URLConnection.guessContentTypeFromName(file.getName());
			String folder = _root.toPath().relativize(file.getParentFile().toPath()).toString().replace(File.separatorChar,'/');
			return new Y31AttachmentBean(file.getName(),contentType != null ? contentType : "application/octet-stream",
										 "/" + folder,file.length());
		}
	}
}
