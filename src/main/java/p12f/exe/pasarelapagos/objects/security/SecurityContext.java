package p12f.exe.pasarelapagos.objects.security;

import java.io.Serializable;

import p12f.exe.pasarelapagos.objects.Base64Content;

/**
 * Contexto de seguridad con el que una aplicacion cliente llama a un servicio: id de la
 * aplicacion, id de sesion, servicio, marca de tiempo (milisegundos), tipo de contexto y datos
 * del token en Base64.
 */
public class SecurityContext implements Serializable {
	private static final long serialVersionUID = 6415190732771553094L;

	public String appClientID;
	public String appClientSessionID;
	public String serviceName;
	public String timestamp;
	public String type;
	public Base64Content tokenData;

	public String getAppClientID() {
		return this.appClientID;
	}
	public void setAppClientID(final String appClientID) {
		this.appClientID = appClientID;
	}
	public String getAppClientSessionID() {
		return this.appClientSessionID;
	}
	public void setAppClientSessionID(final String appClientSessionID) {
		this.appClientSessionID = appClientSessionID;
	}
	public String getServiceName() {
		return this.serviceName;
	}
	public void setServiceName(final String serviceName) {
		this.serviceName = serviceName;
	}
	public String getTimestamp() {
		return this.timestamp;
	}
	public void setTimestamp(final String timestamp) {
		this.timestamp = timestamp;
	}
	public void setType(final String type) {
		this.type = type;
	}
	public Base64Content getTokenData() {
		return this.tokenData;
	}
	public void setTokenData(final Base64Content tokenData) {
		this.tokenData = tokenData;
	}
}
