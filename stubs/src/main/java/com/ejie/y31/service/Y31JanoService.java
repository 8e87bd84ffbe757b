package com.ejie.y31.service;

import java.io.InputStream;
import java.util.List;

import org.w3c.dom.Document;

import com.ejie.y31.exception.Y31JanoServiceGenericException;
import com.ejie.y31.vo.Y31AttachmentBean;

/**
 * Stand-in for the outside file-exchange service: files are named by a path in the service; each
 * call takes the caller's session token document and is refused without one. A file whose
 * expiration has passed is not there any more.
 */
public interface Y31JanoService {

	/**
	 * Stores the stream as the file "to"; with preserveName false the file gets a new unique name in
	 * that folder. With expirationSecs the file is gone that many seconds later; null keeps it.
	 */
	public Y31AttachmentBean put(Document sessionToken,InputStream is,String to,boolean preserveName,Long expirationSecs) throws Y31JanoServiceGenericException;
	public InputStream get(Document sessionToken,String path) throws Y31JanoServiceGenericException;
	/**
	 * The files of the folder, by name
	 */
	public List<Y31AttachmentBean> list(Document sessionToken,String path) throws Y31JanoServiceGenericException;
	public void delete(Document sessionToken,String path) throws Y31JanoServiceGenericException;
	/**
	 * Copies the file, with its expiration, to the file "to" (preserveName as in put)
	 */
	public Y31AttachmentBean copy(Document sessionToken,String from,String to,boolean preserveName) throws Y31JanoServiceGenericException;
	public Y31AttachmentBean move(Document sessionToken,String from,String to,boolean preserveName) throws Y31JanoServiceGenericException;
	public Y31AttachmentBean info(Document sessionToken,String path) throws Y31JanoServiceGenericException;
}
