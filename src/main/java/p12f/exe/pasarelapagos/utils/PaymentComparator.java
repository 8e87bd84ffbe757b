/*
 * Compares two object graphs field by field through reflection and returns readable difference
 * messages, where an empty list means no difference was found. compare starts _compareObjects,
 * which recurses into nested fields and hands Map fields to _compareMaps and List fields to
 * _compareLists, and both of those call back into _compareObjects for their elements. List
 * elements are matched regardless of order, and printObjectInfo and printListInfo build the field
 * dumps used in list messages. No state is shared between calls: each level builds its own message
 * list, and the caller appends it to its own.
 */
package p12f.exe.pasarelapagos.utils;

import com.ejie.r01f.reflection.ReflectionException;
import com.ejie.r01f.reflection.ReflectionUtils;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class PaymentComparator {

    private static final Logger log = LoggerFactory.getLogger(PaymentComparator.class);
    /**
     * The class name becomes the root label in messages, so a differing field amount of class
     * com.x.Pago is reported as com.x.Pago.amount. object1 must not be null because getClass is
     * called on it.
     */
    public static List<String> compare(Object object1,Object object2) {
    	return PaymentComparator._compareObjects(object1.getClass().getName(),object1,object2);
    }

	private static List<String> _compareObjects(String fieldName,Object thisObject,Object otherObject) {
		
		List<String> mensajes = new ArrayList<String>();
		try {
			// Ambos obj nulos
			if (thisObject == null && otherObject == null) return mensajes;
	
			// o este obj nulo u otro obj nulo
			if ((thisObject == null && otherObject != null) || (thisObject != null && otherObject == null))
				mensajes.add(new String(".Uno de los campos es nulo, el otro no."));
			else {
				// Si las clases de los objetos son distintas no se compara nada
				if (thisObject.getClass().equals(otherObject.getClass())) {
					// Classes that ReflectionUtils treats as final and immutable are compared by
					// equals alone, which ends the recursion at leaf values.
					if (ReflectionUtils.isFinalInmutable(thisObject.getClass())) {
						if (!thisObject.equals(otherObject))
							mensajes.add(new String(".Los objetos difieren en el campo " + fieldName + "\n"
							   					 +  " obj1 :=" + thisObject + "\n"
							   					 +  " obj2 :=" + otherObject));
					} else {
						Field[] fields = ReflectionUtils.getAllFieldsArray(thisObject.getClass());
						Field currentField = null;
						Object thisFValue = null;
						Object otherFValue = null;
						
						for (int i=0; i<fields.length; i++) {
							currentField = fields[i];
							thisFValue = ReflectionUtils.getMemberValue(thisObject, currentField.getName(), false);
							otherFValue = ReflectionUtils.getMemberValue(otherObject, currentField.getName(), false);
							
							// Mapas y listas vacios se tratan como nulos
							if (thisFValue != null) {
								if (ReflectionUtils.isMap(thisFValue.getClass())) {
									if (((Map) thisFValue).size() == 0) thisFValue = null;
								} else if (ReflectionUtils.isList(thisFValue.getClass())) {
									if (((List) thisFValue).size() == 0) thisFValue = null;
								}
							}
							if (otherFValue != null) {
								if (ReflectionUtils.isMap(otherFValue.getClass())) {
									if (((Map) otherFValue).size() == 0) otherFValue = null;
								} else if (ReflectionUtils.isList(otherFValue.getClass())) {
									if (((List) otherFValue).size() == 0) otherFValue = null;
								}
							}
							// Recursion passes only the field name, not the dotted path, so a
							// nested difference is labelled with its parent field plus its own
							// name, such as datos.importe, rather than the full path from the
							// root.
							if (thisFValue != null && otherFValue != null) {
								if (ReflectionUtils.isMap(thisFValue.getClass())) {
									mensajes.addAll( _compareMaps(currentField.getName(),(Map) thisFValue,(Map) otherFValue));
								} else if (ReflectionUtils.isList(thisFValue.getClass())) {
									mensajes.addAll( _compareLists(currentField.getName(),(List) thisFValue,(List) otherFValue));
								} else {
									mensajes.addAll( _compareObjects(currentField.getName(),thisFValue, otherFValue));
								}
							} else if (thisFValue == null && otherFValue != null) {
								mensajes.add(new String(".Los objetos difieren en el campo " + fieldName + "." + currentField.getName() + "\n"
								   					 +  " obj1 :=" + thisFValue + "\n"
								   					 +  " obj2 :=" + otherFValue));
							} else if (thisFValue != null && otherFValue == null) {
								mensajes.add(new String(".Los objetos difieren en el campo " + fieldName + "." + currentField.getName() + "\n"
				   					 					+   " obj1 :=" + thisFValue + "\n"
				   					 					+   " obj2 :=" + otherFValue));
							}
						}
					}
				}
			}
		} catch (ReflectionException reflex) {
			log.error("Excepcion :" + reflex.getDetailedMessage());
		}
		return mensajes;
	}

	private static List<String> _compareMaps(String fieldName,Map mapa1, Map mapa2) {

	      List<String> mensajes = new ArrayList<String>();

	      Object key = null;
	      Object objValue1  = null;
	      Object objValue2  = null;

	      // Different sizes give a single message and no per-key check. With equal sizes, walking
	      // only mapa1's keys is enough, because a key of mapa2 that is absent from mapa1 forces
	      // some key of mapa1 to be absent from mapa2.
	      if (mapa1.size() != mapa2.size())
	    	  mensajes.add(new String("\n\n  Los objetos " + fieldName + ", tipo Map , no son iguales : no contienen el mismo numero de elementos"));
	      else {
	         Iterator it = mapa1.keySet().iterator();
	         while (it.hasNext()) {
	              key        = it.next();
	              objValue1 = mapa1.get(key);
	              objValue2 = mapa2.get(key);

	              // A key mapped to null in mapa2 counts as missing, the same as an absent key,
	              // even when mapa1 also holds null for it.
	              if (objValue2 == null) {
	                  log.warn(" \n\n  No existe objeto de clave = " + key +" en el objeto");
	                  mensajes.add(new String("\n\n + No existe objeto de clave = " + key +" en el objeto"));
	              }
	              else
	                  mensajes.addAll(_compareObjects(fieldName + "." + key,objValue1, objValue2));
	          }
	      }
	      return mensajes;
	  }

	private static List<String> _compareLists(String fieldName ,List list1, List list2) {
	      	List<String> mensajes = new ArrayList<String>();
	        Object obj1 = null;
	        Object obj2 = null;

	    if (list1.size() != list2.size())
	    	mensajes.add(new String(" \n\n Los objetos " + fieldName + " , tipo List , no son iguales : no contienen el mismo numero de elementos"));
	    else {
	         // Cada elemento de la lista 1 debe tener un igual en la lista 2, en cualquier posicion,
	         // y cada elemento de la lista 2 solo sirve para uno
	         boolean[] usados = new boolean[list2.size()];
	         // Each element of list1 takes the first unused element of list2 whose recursive
	         // comparison gives no messages. For [x,y] against [y,x], x takes index 1 and y takes
	         // index 0, so there are no messages; for [x,x] against [x,y], the second x finds
	         // nothing and one message results. Cost grows with the square of the list size.
	         for (int i = 0; i < list1.size(); i++) {
	             obj1 = list1.get(i);
	             List<String> currentMess = null;
	             boolean found = false;
	             for (int j = 0; j < list2.size(); j++) {
	                 if (usados[j]) continue;
	                 obj2 = list2.get(j);
	                 // Only whether currentMess is empty matters; the messages from candidates
	                 // that fail to match are dropped.
	                 currentMess = _compareObjects(printObjectInfo("==",obj1),obj1, obj2);
	                 if (currentMess.size() == 0) {
	                	 found = true;
	                	 usados[j] = true;
	                     break;
	                 }
	             }
	             if (!found) {
	            	 // The report dumps the unmatched list1 element, then every element of list2,
	            	 // including elements already matched.
	            	 String mensaje = new String(" \n\nEL OBJETO : " + printObjectInfo("ELEMENTO DE LISTA 1, TIPO : " + (obj1 == null ? null : obj1.getClass().getName()),obj1) + "\nNO SE ENCUENTRA EN LA LISTA");
	            	 mensaje = mensaje + printListInfo(list2);
	            	 mensajes.add(mensaje);
	             }
	         }
	     }
	     return mensajes;
    }

	/**
	 * Builds a header, a dash line of the same length, then one name=value line per field using
	 * toString; a null object gives "Object null !!". Any Throwable is printed, and the text built
	 * so far is returned.
	 */
	private static String printObjectInfo(String detalle,Object thisObject) {
		
		String info = new String(detalle) + "\n";
		for (int t=0; t<detalle.length(); t++) 
			info += "-";
		info += "\n";
		
		try {
			if (thisObject != null) {
				Field[] fields = ReflectionUtils.getAllFieldsArray(thisObject.getClass());
				Field currentField = null;
				Object thisFValue = null;
				
				for (int i=0; i<fields.length; i++) {
					currentField = fields[i];
					thisFValue = ReflectionUtils.getMemberValue(thisObject, currentField.getName(), false);
					info += currentField.getName() + "=" + thisFValue + "\n";
				}
			} else {
				info += "Object null !!";
			}		
		} catch (Throwable reflex) {
			reflex.printStackTrace();
		}
		return info;
	}

	private static String printListInfo(List lista) {
		String mensaje = new String();
		for (int k=0; k<lista.size(); k++) {
			mensaje = mensaje + printObjectInfo("\n==>elem(" + k + ") de la lista 2 ",lista.get(k));
        }
		return mensaje;
	}
}
