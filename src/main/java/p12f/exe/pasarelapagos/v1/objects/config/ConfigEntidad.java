/*
 * Serializable configuration of an issuing entity: its oid, tax id and bilingual description, kept
 * as public fields.
 */
package p12f.exe.pasarelapagos.v1.objects.config;

import java.io.Serializable;

import p12f.exe.pasarelapagos.v1.objects.Descripcion;

/**
 * Configuracion de una entidad emisora.
 */
public class ConfigEntidad 
  implements Serializable {

	private static final long serialVersionUID = -2339778122483877183L;

	public String oid;
	public String cif;
	public Descripcion descripcion;
}
