package p12f.exe.pasarelapagos.objects.users;

import com.ejie.r01f.xml.marshalling.XOManager;
import com.ejie.r01f.xml.marshalling.XOMarshallerException;
import com.ejie.r01f.xmlproperties.XMLProperties;
import com.google.gwt.core.shared.GwtIncompatible;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The natural order compares first surname, then second surname, then dni, each ignoring case.
 * Non-empty values sort before null or empty ones.
 */
public class P12FUser implements Serializable, Comparable<P12FUser> { 
	private static final long serialVersionUID = -754864524682553805L;
	public String oid;
    public String oidEntity;
    public String oidGroup;
    public String oidEF;
    public String dni;
    public String name;
    public String surname1;
    public String surname2;
    public String cargo;
    public String email;
    public String telephone;
    public String code;
    public String password; 
    
    public List<String> allowedGroups;
    public List<String> allowedAdmins;
    public List<String> allowedFinantialOrgs;
    public List<String> allowedActions;
    
    public P12FAllowedTypes p12UAllowedTypes;
    public List<String> favoritePayments;
    
    public String isDeleted;
    public String hasAlerts;
    
    public boolean administrador;
    public boolean hasGroups;
    public boolean hasAdmins;
    public boolean hasPayments;
    public boolean hasFinantial;
    public boolean finantial;
    
    public P12FUser() {
    	allowedGroups = new ArrayList<String>();
    	allowedAdmins = new ArrayList<String>();
    	allowedFinantialOrgs = new ArrayList<String>();
    	allowedActions = new ArrayList<String>();
    	p12UAllowedTypes = new P12FAllowedTypes();
    	favoritePayments = new ArrayList<String>();
		
		this.administrador = false;
		this.hasGroups = false;
		this.hasAdmins = false;
		this.hasPayments = false;
		this.hasFinantial = false;
		this.finantial = false;
	}
	@GwtIncompatible
	public static P12FUser getObject(String xmlSource) throws XOMarshallerException {
		String mapFileName = XMLProperties.get("p12ft", "objectMapPath" );
		return (P12FUser) XOManager.getObject(mapFileName, xmlSource);
	}
	@GwtIncompatible
	public String toXML() throws XOMarshallerException {
		String mapFileName = XMLProperties.get("p12ft", "objectMapPath" );
		return XOManager.getXML(mapFileName, this);
	}
	
		@Override
		public int compareTo(P12FUser user2){
			int comparacion = 0; 
			if(surname1!=null && !"".equals(surname1)) {
				if(user2.surname1==null || "".equals(user2.surname1))
					return -1;
				comparacion = surname1.compareToIgnoreCase(user2.surname1);
			}else {
				if(user2.surname1!=null && !"".equals(user2.surname1))
					return 1;	
			}
			if(comparacion!=0)
				return comparacion;
			// Only reached on a tie, e.g. surname1 "ab" vs "AB" compares to 0 and surname2
			// decides.
			if(surname2!=null && !"".equals(surname2)) {
				if(user2.surname2==null || "".equals(user2.surname2))
					return -1;
				comparacion = surname2.compareToIgnoreCase(user2.surname2);
			}else {
				if(user2.surname2!=null && !"".equals(user2.surname2))
					return 1;	
			}
			if(comparacion!=0)
				return comparacion;
			if(dni!=null && !"".equals(dni)) {
				if(user2.dni==null || "".equals(user2.dni))
					return -1;
				comparacion = this.dni.compareToIgnoreCase(user2.dni);
			}else {
				if(user2.dni!=null && !"".equals(user2.dni))
					return 1;	
			}
			// If all three fields are empty or equal on both sides, the result is 0 and the users
			// are equal for sorting.
			return comparacion;
		}
	    
	    public void addAccionPermitida(String codObjeto, String codAccion)
	    {
	        allowedActions.add(codObjeto + "-" + codAccion);  
	    }
	    public boolean esAccionPermitida(String codObjeto, String codAccion){
	    	// Matches the whole entry exactly: an entry stored as "PAG-A;B" matches codAccion
	    	// "A;B" but not "A".
	    	if(this.allowedActions.contains(codObjeto + "-" + codAccion))
	    		return true;
	        return false;
	    }
	    /**
	     * Borra la primera entrada de acciones permitidas del objeto
	     * @param objeto
	     */
	    public void borrarAccionesPorObjeto (String objeto){
	    	// Matches entries that start with "objeto-", so objeto "PAG" does not hit "XPAG-...".
	    	// Stopping after one remove avoids the index shift.
	    	if (this.allowedActions != null && this.allowedActions.size() > 0){
		    	for (int i = 0; i < this.allowedActions.size(); i++){ 
		    		String accion = this.allowedActions.get(i); 
		    		if (accion.startsWith(objeto + "-")){ 
		    			this.allowedActions.remove(i); 
		    			break;
		    		}
		    	}
	    	}
	    }
	    /**
	     * Cuando se añaden las acciones por objeto borra primero las existentes y después añade las nuevas
	     * @param objeto
	     * @param acciones
	     */
	    public void addAccionesPorObjeto(String objeto, String acciones){
	    	// Only one earlier entry is removed; if several exist for objeto, the others stay next
	    	// to the new one.
	    	this.borrarAccionesPorObjeto(objeto);
	    	this.allowedActions.add(objeto + "-" + acciones); 
	    }

		/**
	     * Un usuario con oidEntity 00 tiene permisos sobre todo.
	     * Comprueba las acciones permitidas por objeto
	     * @param objeto.
	     */
	    public boolean tieneAccionesPorObjeto(String objeto){
	    	boolean tiene = false;
	    	if (this.oidEntity != null && this.oidEntity.equals("00")){ 
	    		tiene = true; 
	    	}else if (this.allowedActions != null && this.allowedActions.size() > 0){
		    	for (int i = 0; i < this.allowedActions.size(); i++){ 
		    		String accion = this.allowedActions.get(i); 
		    		// Uses the same prefix match as borrarAccionesPorObjeto and only checks
		    		// that an entry exists, not which actions it lists.
		    		if (accion.startsWith(objeto + "-")){ 
		    			tiene = true;
		    			break;
		    		}
		    	}
	    	}
	    	return tiene;
	    }
	    
	    /**
	     * Un usuario con oidEntity 00 tiene permisos sobre todo.
	     * Comprueba las acciones permitidas por objeto.
	     * @param objeto.
	     */
	    public boolean tieneAccionesPorObjeto(String objeto, String accion)
	    {
	    	boolean tiene = false;
	    	if (this.oidEntity != null && this.oidEntity.equals("00")){ 
	    		tiene = true; 
	    	}else if (this.allowedActions != null && this.allowedActions.size() > 0){
		    	for (int i = 0; i < this.allowedActions.size(); i++){ 
		    		String accionob = this.allowedActions.get(i); 
		    		// An entry with nothing after "-" lists no action. Actions are
		    		// ";"-separated, so "PAG-ALTA;BAJA" with accion "BAJA" returns true. The
		    		// object match here is exact.
		    		String[] datos = accionob.split("-", -1);
		    		String accionesAux = datos[1];
		    		String []listaAcciones = accionesAux.split(";");
		    		if (datos[0].equals(objeto)){
		    			for (int k = 0; k <listaAcciones.length;k++){
		    				if (listaAcciones[k].equals(accion)){
		    					tiene = true;
		    					// Leaves only the inner loop; the outer loop keeps scanning, but
		    					// tiene stays true.
		    					break;
		    				}
		    			}
		    		}
		    	}
	    	}
	    	return tiene;
	    }
}
