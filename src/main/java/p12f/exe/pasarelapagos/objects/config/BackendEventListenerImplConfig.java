/*
 * Holds the setup of one backend event listener: an id, a listener class name, free-form string
 * properties and a string of '1'/'0' flags that turns each backend event on or off. BACKEND_EVENTS
 * fixes which character of that string each event uses, and EVENT_BIT_MAP_CODES fixes the two flag
 * characters. Each is/set pair reads or rewrites one character at that event's position.
 * BACKEND_EVENT_IMPL links short implementation ids to fully qualified class names. Instances
 * convert to and from XML through XOManager, using a mapping path read from XMLProperties, and the
 * bit map must be set before any accessor is called.
 */
package p12f.exe.pasarelapagos.objects.config;

import com.ejie.r01f.xml.marshalling.XOManager;
import com.ejie.r01f.xml.marshalling.XOMarshallerException;
import com.ejie.r01f.xmlproperties.XMLProperties;
import com.google.gwt.core.shared.GwtIncompatible;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

import lombok.AllArgsConstructor;

/**
 * Public fields are read and written directly. The is/set methods never store flags separately:
 * all event state lives in the single eventListenerMethodBitMap string, so setting that field
 * replaces every flag at once.
 */
public class BackendEventListenerImplConfig
  implements Serializable {

  private static final long serialVersionUID = -2336177675298801846L;
	
	@AllArgsConstructor
	public static enum BACKEND_EVENT_IMPL
	  implements Serializable {
		RPC("RPC","p12gt.exe.perform.events.backend.BackendEventListenerRPCServletImpl"),
		HTTP("HTTP","p12gt.exe.perform.events.backend.BackendEventListenerHTTPServletImpl"),
		JMS("JMS","p12gt.exe.perform.events.backend.BackendEventListenerJMSQueueImpl"),
		MAIL("MAIL","p12gt.exe.perform.events.backend.BackendEventListenerMailImpl"),
		ERPI("ERPI","p12gt.exe.perform.events.backend.BackendEventListenerERPIImpl");
		
	  /**
	   * Short key of the implementation type, returned by getImplTypeByClass.
	   */
	  public String id;
		public String implClass;
		
		/**
		 * Scans the constants in declaration order and returns the id of the first whose class
		 * name equals the argument exactly, e.g.
		 * "p12gt.exe.perform.events.backend.BackendEventListenerJMSQueueImpl" gives "JMS". The
		 * comparison is case-sensitive, and the equals call is made on the stored name, so a null
		 * argument simply matches nothing.
		 */
		public static String getImplTypeByClass(final String implClass) {
		  for (BACKEND_EVENT_IMPL us : BACKEND_EVENT_IMPL.values()) {
				if (us.implClass.equals(implClass)) {
					return us.id;
				}
			}
			// Reached for null or unknown class names, so callers must handle a null id.
			return null;
		}
	}

	/**
	 * Lombok generates the single-char constructor. These two characters are the only values the
	 * setters write into the bit map.
	 */
	@AllArgsConstructor
  public static enum EVENT_BIT_MAP_CODES
    implements Serializable {
    /**
     * The getters compare against this character alone, so any other character in the map,
     * including a pad or stray value, reads as inactive.
     */
    ACTIVO('1'),
    INACTIVO('0');

	  public char code;
  }

  /**
   * Each constant has a public string id, a throwEvent flag and the index of its character in the
   * bit map. SIMPLE events take the even indexes 0 to 16 and GROUPED events the odd indexes 1 to
   * 17, so the two variants of one event sit next to each other.
   */
  public static enum BACKEND_EVENTS
    implements Serializable {
    /**
     * With 18 constants and indexes 0 to 17, a full map is 18 characters; a new event needs an
     * unused index and the padding length in _rightPad raised to match.
     */
    PAY_OK_SIMPLE("PAYOK_SIMPLE",true,0),
    PAY_NO_OK_SIMPLE("PAYNOOK_SIMPLE",true,2),
    REFUND_OK_SIMPLE("REFUNDOK_SIMPLE",true,4),
    REFUND_ACCEPTED_OK_SIMPLE("REFUNDACCEPTEDOK_SIMPLE",true,6),
    REFUND_ACCEPTED_NO_OK_SIMPLE("REFUNDACCEPTEDNOOK_SIMPLE",true,8),
    ENFORCED_OK_SIMPLE("ENFORCEDOK_SIMPLE",true,10),
    ENFORCED_ACCEPTED_OK_SIMPLE("ENFORCEDACCEPTEDOK_SIMPLE",true,12),
    ENFORCED_ACCEPTED_NO_OK_SIMPLE("ENFORCEDACCEPTEDNOOK_SIMPLE",true,14),
    /**
     * The PAY_UNIDENTIFIED pair uses the last two positions, 16 and 17, which maps shorter than 18
     * characters lack; their accessors pad the map for that reason.
     */
    PAY_UNIDENTIFIED_OK_SIMPLE("PAYUNIDENTIFIEDOK_SIMPLE",true,16),
    PAY_OK_GROUPED("PAYOK_GROUPED",true,1),
    PAY_NO_OK_GROUPED("PAYNOOK_GROUPED",true,3),
    REFUND_OK_GROUPED("REFUNDOK_GROUPED",true,5),
    REFUND_ACCEPTED_OK_GROUPED("REFUNDACCEPTEDOK_GROUPED",true,7),
    REFUND_ACCEPTED_NO_OK_GROUPED("REFUNDACCEPTEDNOOK_GROUPED",true,9),
    ENFORCED_OK_GROUPED("ENFORCEDOK_GROUPED",true,11),
    ENFORCED_ACCEPTED_OK_GROUPED("ENFORCEDACCEPTEDOK_GROUPED",true,13),
    ENFORCED_ACCEPTED_NO_OK_GROUPED("ENFORCEDACCEPTEDNOOK_GROUPED",true,15),
    PAY_UNIDENTIFIED_OK_GROUPED("PAYUNIDENTIFIEDOK_GROUPED",true,17);
  	
    /**
     * Gives positionInBitMap -1. Every current constant passes an explicit position through the
     * three-argument constructor instead.
     */
    BACKEND_EVENTS(final String id,final boolean throwEvent) {
      this(id,throwEvent,-1);
    }
    /**
     * Counting goes through the static method addNumEvent because an enum constructor may not
     * refer to a static field of its own enum directly.
     */
    BACKEND_EVENTS(final String id,final boolean throwEvent,final int positionInBitMap) {
      this.id = id;
      this.throwEvent = throwEvent;
      this.positionInBitMap = positionInBitMap;
      // Only constants with throwEvent true are counted, so getNumEvents reports the number of
      // such events, not the number of constants; all 18 here pass true.
      if(throwEvent)
        addNumEvent();
    }
    
    public String id;
    public boolean throwEvent;
    public int positionInBitMap;
  	/**
  	 * Has no initializer on purpose: the constants are built before static fields are initialised,
  	 * so an explicit "= 0" would reset the count to zero after every constructor had run.
  	 */
  	private static int numElements;
    private static void addNumEvent(){      
      numElements += 1;
    }
    /**
     * Returns 18 with the current constants.
     */
    public static int getNumEvents(){
      return numElements;
    }
    /**
     * Exact, case-sensitive match on id such as "PAYOK_SIMPLE", not on the constant name
     * PAY_OK_SIMPLE.
     */
    public static BACKEND_EVENTS getById(final String id) {
		  for (BACKEND_EVENTS us : BACKEND_EVENTS.values()) {
				if (us.id.equals(id)) {
					return us;
				}
			}
			// Returned for unknown ids and for a null argument, since equals on a stored id never
			// matches null.
			return null;
		}
  }

	public String id; 
	public String eventListenerClass;
	/**
	 * One '1' or '0' per event, indexed by BACKEND_EVENTS.positionInBitMap. Getters and setters
	 * other than those of the PAY_UNIDENTIFIED pair index it without padding, so it must be at
	 * least as long as the highest index they touch plus one, or array access throws; a null value
	 * throws on toCharArray.
	 */
	public String eventListenerMethodBitMap;
			
	/**
	 * Always created as an empty HashMap by both constructors, so it is never null after
	 * construction unless reassigned.
	 */
	public Map<String,String> properties;
	
	/**
	 * Leaves id, eventListenerClass and the bit map null; the bit map must be assigned before any
	 * is/set method runs.
	 */
	public BackendEventListenerImplConfig() {
	  this.properties = new HashMap<String,String>();
	}
	/**
	 * The argument order puts the bit map second and the listener class third.
	 */
	public BackendEventListenerImplConfig(final String id, final String eventListenerMethodBitMap, final String eventListenerClass) {
	  this.id = id;
		this.eventListenerMethodBitMap = eventListenerMethodBitMap;
	  this.eventListenerClass = eventListenerClass;
	  this.properties = new HashMap<String,String>();
	}
	@GwtIncompatible
	public static BackendEventListenerImplConfig getObject(final String xml)
	 throws XOMarshallerException {
		// The mapping file that drives XML binding is looked up under the "p12ft" properties key
		// "objectMapPath", so getObject and toXML share one mapping.
		String path = XMLProperties.get("p12ft","objectMapPath");
		// The result is cast, so a mapping that builds some other root type fails with
		// ClassCastException rather than XOMarshallerException.
		return (BackendEventListenerImplConfig)XOManager.getObject(path,xml);
	}
	@GwtIncompatible
	public String toXML() 
	 throws XOMarshallerException {
		String path = XMLProperties.get("p12ft","objectMapPath");
		// Marshals the current field values, including the bit map exactly as stored, padded or
		// not.
		return XOManager.getXML(path,this);
	}
  /**
   * Reads index 0: for a map "100000000000000000" this returns true, and every other getter
   * returns false.
   */
  public boolean isPayOkSimpleEventActive() {
    char[] auxMap = eventListenerMethodBitMap.toCharArray();
    return (auxMap[BACKEND_EVENTS.PAY_OK_SIMPLE.positionInBitMap] == EVENT_BIT_MAP_CODES.ACTIVO.code);
  }
  /**
   * Copies the string to a char array, changes one character and builds a new string, because
   * String is immutable; without the final reassignment the change would be lost.
   */
  public void setPayOkSimpleEventActive(final boolean active) {
    char[] auxMap = eventListenerMethodBitMap.toCharArray();
    if(active)
      auxMap[BACKEND_EVENTS.PAY_OK_SIMPLE.positionInBitMap] = EVENT_BIT_MAP_CODES.ACTIVO.code;
    else
      auxMap[BACKEND_EVENTS.PAY_OK_SIMPLE.positionInBitMap] = EVENT_BIT_MAP_CODES.INACTIVO.code;
    // Writes back a map of the same length it read, so this setter never grows or shrinks the map.
    this.eventListenerMethodBitMap = new String(auxMap);
  }
  /**
   * Uses index 1, next to its SIMPLE partner at index 0.
   */
  public boolean isPayOkGroupedEventActive() {
    char[] auxMap = eventListenerMethodBitMap.toCharArray();
    return (auxMap[BACKEND_EVENTS.PAY_OK_GROUPED.positionInBitMap] == EVENT_BIT_MAP_CODES.ACTIVO.code);
  }
  public void setPayOkGroupedEventActive(final boolean active) {
    char[] auxMap = eventListenerMethodBitMap.toCharArray();
    if(active)
      auxMap[BACKEND_EVENTS.PAY_OK_GROUPED.positionInBitMap] = EVENT_BIT_MAP_CODES.ACTIVO.code;
    else
      auxMap[BACKEND_EVENTS.PAY_OK_GROUPED.positionInBitMap] = EVENT_BIT_MAP_CODES.INACTIVO.code;
    this.eventListenerMethodBitMap = new String(auxMap);
  }  
  
  /**
   * Index 2; a map of fewer than 3 characters throws ArrayIndexOutOfBoundsException here.
   */
  public boolean isPayNoOkSimpleEventActive() {
    char[] auxMap = eventListenerMethodBitMap.toCharArray();
    return (auxMap[BACKEND_EVENTS.PAY_NO_OK_SIMPLE.positionInBitMap] == EVENT_BIT_MAP_CODES.ACTIVO.code);
  }
  public void setPayNoOkSimpleEventActive(final boolean active) {
    char[] auxMap = eventListenerMethodBitMap.toCharArray();
    if(active)
      auxMap[BACKEND_EVENTS.PAY_NO_OK_SIMPLE.positionInBitMap] = EVENT_BIT_MAP_CODES.ACTIVO.code;
    else
      auxMap[BACKEND_EVENTS.PAY_NO_OK_SIMPLE.positionInBitMap] = EVENT_BIT_MAP_CODES.INACTIVO.code;
    this.eventListenerMethodBitMap = new String(auxMap);
  }
  public boolean isPayNoOkGroupedEventActive() {
    char[] auxMap = eventListenerMethodBitMap.toCharArray();
    return (auxMap[BACKEND_EVENTS.PAY_NO_OK_GROUPED.positionInBitMap] == EVENT_BIT_MAP_CODES.ACTIVO.code);
  }
  public void setPayNoOkGroupedEventActive(final boolean active) {
    char[] auxMap = eventListenerMethodBitMap.toCharArray();
    if(active)
      auxMap[BACKEND_EVENTS.PAY_NO_OK_GROUPED.positionInBitMap] = EVENT_BIT_MAP_CODES.ACTIVO.code;
    else
      auxMap[BACKEND_EVENTS.PAY_NO_OK_GROUPED.positionInBitMap] = EVENT_BIT_MAP_CODES.INACTIVO.code;
    this.eventListenerMethodBitMap = new String(auxMap);
  }  
 
  /**
   * Index 4 for simple refunds; the grouped variant below uses index 5.
   */
  public boolean isRefundOkSimpleEventActive() {
    char[] auxMap = eventListenerMethodBitMap.toCharArray();
    return (auxMap[BACKEND_EVENTS.REFUND_OK_SIMPLE.positionInBitMap] == EVENT_BIT_MAP_CODES.ACTIVO.code);
  }
  public void setRefundOkSimpleEventActive(final boolean active) {
    char[] auxMap = eventListenerMethodBitMap.toCharArray();
    if(active)
      auxMap[BACKEND_EVENTS.REFUND_OK_SIMPLE.positionInBitMap] = EVENT_BIT_MAP_CODES.ACTIVO.code;
    else
      auxMap[BACKEND_EVENTS.REFUND_OK_SIMPLE.positionInBitMap] = EVENT_BIT_MAP_CODES.INACTIVO.code;
    this.eventListenerMethodBitMap = new String(auxMap);
  }
  public boolean isRefundOkGroupedEventActive() {
    char[] auxMap = eventListenerMethodBitMap.toCharArray();
    return (auxMap[BACKEND_EVENTS.REFUND_OK_GROUPED.positionInBitMap] == EVENT_BIT_MAP_CODES.ACTIVO.code);
  }
  public void setRefundOkGroupedEventActive(final boolean active) {
    char[] auxMap = eventListenerMethodBitMap.toCharArray();
    if(active)
      auxMap[BACKEND_EVENTS.REFUND_OK_GROUPED.positionInBitMap] = EVENT_BIT_MAP_CODES.ACTIVO.code;
    else
      auxMap[BACKEND_EVENTS.REFUND_OK_GROUPED.positionInBitMap] = EVENT_BIT_MAP_CODES.INACTIVO.code;
    this.eventListenerMethodBitMap = new String(auxMap);
  } 
  
  /**
   * Indexes 6 and 7 hold the accepted-refund pair.
   */
  public boolean isRefundAcceptedOkSimpleEventActive() {
    char[] auxMap = eventListenerMethodBitMap.toCharArray();
    return (auxMap[BACKEND_EVENTS.REFUND_ACCEPTED_OK_SIMPLE.positionInBitMap] == EVENT_BIT_MAP_CODES.ACTIVO.code);
  }
  public void setRefundAcceptedOkSimpleEventActive(final boolean active) {
    char[] auxMap = eventListenerMethodBitMap.toCharArray();
    if(active)
      auxMap[BACKEND_EVENTS.REFUND_ACCEPTED_OK_SIMPLE.positionInBitMap] = EVENT_BIT_MAP_CODES.ACTIVO.code;
    else
      auxMap[BACKEND_EVENTS.REFUND_ACCEPTED_OK_SIMPLE.positionInBitMap] = EVENT_BIT_MAP_CODES.INACTIVO.code;
    this.eventListenerMethodBitMap = new String(auxMap);
  }
  public boolean isRefundAcceptedOkGroupedEventActive() {
    char[] auxMap = eventListenerMethodBitMap.toCharArray();
    return (auxMap[BACKEND_EVENTS.REFUND_ACCEPTED_OK_GROUPED.positionInBitMap] == EVENT_BIT_MAP_CODES.ACTIVO.code);
  }
  public void setRefundAcceptedOkGroupedEventActive(final boolean active) {
    char[] auxMap = eventListenerMethodBitMap.toCharArray();
    if(active)
      auxMap[BACKEND_EVENTS.REFUND_ACCEPTED_OK_GROUPED.positionInBitMap] = EVENT_BIT_MAP_CODES.ACTIVO.code;
    else
      auxMap[BACKEND_EVENTS.REFUND_ACCEPTED_OK_GROUPED.positionInBitMap] = EVENT_BIT_MAP_CODES.INACTIVO.code;
    this.eventListenerMethodBitMap = new String(auxMap);
  }  
  
  /**
   * Indexes 8 and 9 hold this pair.
   */
  public boolean isRefundAcceptedNoOkSimpleEventActive() {
    char[] auxMap = eventListenerMethodBitMap.toCharArray();
    return (auxMap[BACKEND_EVENTS.REFUND_ACCEPTED_NO_OK_SIMPLE.positionInBitMap] == EVENT_BIT_MAP_CODES.ACTIVO.code);
  }
  public void setRefundAcceptedNoOkSimpleEventActive(final boolean active) {
    char[] auxMap = eventListenerMethodBitMap.toCharArray();
    if(active)
      auxMap[BACKEND_EVENTS.REFUND_ACCEPTED_NO_OK_SIMPLE.positionInBitMap] = EVENT_BIT_MAP_CODES.ACTIVO.code;
    else
      auxMap[BACKEND_EVENTS.REFUND_ACCEPTED_NO_OK_SIMPLE.positionInBitMap] = EVENT_BIT_MAP_CODES.INACTIVO.code;
    this.eventListenerMethodBitMap = new String(auxMap);
  }
  public boolean isRefundAcceptedNoOkGroupedEventActive() {
    char[] auxMap = eventListenerMethodBitMap.toCharArray();
    return (auxMap[BACKEND_EVENTS.REFUND_ACCEPTED_NO_OK_GROUPED.positionInBitMap] == EVENT_BIT_MAP_CODES.ACTIVO.code);
  }
  public void setRefundAcceptedNoOkGroupedEventActive(final boolean active) {
    char[] auxMap = eventListenerMethodBitMap.toCharArray();
    if(active)
      auxMap[BACKEND_EVENTS.REFUND_ACCEPTED_NO_OK_GROUPED.positionInBitMap] = EVENT_BIT_MAP_CODES.ACTIVO.code;
    else
      auxMap[BACKEND_EVENTS.REFUND_ACCEPTED_NO_OK_GROUPED.positionInBitMap] = EVENT_BIT_MAP_CODES.INACTIVO.code;
    this.eventListenerMethodBitMap = new String(auxMap);
  }
  
  /**
   * Indexes 10 and 11 hold this pair.
   */
  public boolean isEnforcedOkSimpleEventActive() {
    char[] auxMap = eventListenerMethodBitMap.toCharArray();
    return (auxMap[BACKEND_EVENTS.ENFORCED_OK_SIMPLE.positionInBitMap] == EVENT_BIT_MAP_CODES.ACTIVO.code);
  }
  public void setEnforcedOkSimpleEventActive(final boolean active) {
    char[] auxMap = eventListenerMethodBitMap.toCharArray();
    if(active)
      auxMap[BACKEND_EVENTS.ENFORCED_OK_SIMPLE.positionInBitMap] = EVENT_BIT_MAP_CODES.ACTIVO.code;
    else
      auxMap[BACKEND_EVENTS.ENFORCED_OK_SIMPLE.positionInBitMap] = EVENT_BIT_MAP_CODES.INACTIVO.code;
    this.eventListenerMethodBitMap = new String(auxMap);
  }
  public boolean isEnforcedOkGroupedEventActive() {
    char[] auxMap = eventListenerMethodBitMap.toCharArray();
    return (auxMap[BACKEND_EVENTS.ENFORCED_OK_GROUPED.positionInBitMap] == EVENT_BIT_MAP_CODES.ACTIVO.code);
  }
  public void setEnforcedOkGroupedEventActive(final boolean active) {
    char[] auxMap = eventListenerMethodBitMap.toCharArray();
    if(active)
      auxMap[BACKEND_EVENTS.ENFORCED_OK_GROUPED.positionInBitMap] = EVENT_BIT_MAP_CODES.ACTIVO.code;
    else
      auxMap[BACKEND_EVENTS.ENFORCED_OK_GROUPED.positionInBitMap] = EVENT_BIT_MAP_CODES.INACTIVO.code;
    this.eventListenerMethodBitMap = new String(auxMap);
  }
  /**
   * Indexes 12 and 13 hold this pair.
   */
  public boolean isEnforcedAcceptedOkSimpleEventActive() {
    char[] auxMap = eventListenerMethodBitMap.toCharArray();
    return (auxMap[BACKEND_EVENTS.ENFORCED_ACCEPTED_OK_SIMPLE.positionInBitMap] == EVENT_BIT_MAP_CODES.ACTIVO.code);
  }
  public void setEnforcedAcceptedOkSimpleEventActive(final boolean active) {
    char[] auxMap = eventListenerMethodBitMap.toCharArray();
    if(active)
      auxMap[BACKEND_EVENTS.ENFORCED_ACCEPTED_OK_SIMPLE.positionInBitMap] = EVENT_BIT_MAP_CODES.ACTIVO.code;
    else
      auxMap[BACKEND_EVENTS.ENFORCED_ACCEPTED_OK_SIMPLE.positionInBitMap] = EVENT_BIT_MAP_CODES.INACTIVO.code;
    this.eventListenerMethodBitMap = new String(auxMap);
  }
  public boolean isEnforcedAcceptedOkGroupedEventActive() {
    char[] auxMap = eventListenerMethodBitMap.toCharArray();
    return (auxMap[BACKEND_EVENTS.ENFORCED_ACCEPTED_OK_GROUPED.positionInBitMap] == EVENT_BIT_MAP_CODES.ACTIVO.code);
  }
  public void setEnforcedAcceptedOkGroupedEventActive(final boolean active) {
    char[] auxMap = eventListenerMethodBitMap.toCharArray();
    if(active)
      auxMap[BACKEND_EVENTS.ENFORCED_ACCEPTED_OK_GROUPED.positionInBitMap] = EVENT_BIT_MAP_CODES.ACTIVO.code;
    else
      auxMap[BACKEND_EVENTS.ENFORCED_ACCEPTED_OK_GROUPED.positionInBitMap] = EVENT_BIT_MAP_CODES.INACTIVO.code;
    this.eventListenerMethodBitMap = new String(auxMap);
  }  
  
  /**
   * Indexes 14 and 15, the last positions reached without padding, so a 16-character map serves
   * every accessor up to here.
   */
  public boolean isEnforcedAcceptedNoOkSimpleEventActive() {
    char[] auxMap = eventListenerMethodBitMap.toCharArray();
    return (auxMap[BACKEND_EVENTS.ENFORCED_ACCEPTED_NO_OK_SIMPLE.positionInBitMap] == EVENT_BIT_MAP_CODES.ACTIVO.code);
  }
  public void setEnforcedAcceptedNoOkSimpleEventActive(final boolean active) {
    char[] auxMap = eventListenerMethodBitMap.toCharArray();
    if(active)
      auxMap[BACKEND_EVENTS.ENFORCED_ACCEPTED_NO_OK_SIMPLE.positionInBitMap] = EVENT_BIT_MAP_CODES.ACTIVO.code;
    else
      auxMap[BACKEND_EVENTS.ENFORCED_ACCEPTED_NO_OK_SIMPLE.positionInBitMap] = EVENT_BIT_MAP_CODES.INACTIVO.code;
    this.eventListenerMethodBitMap = new String(auxMap);
  }
  public boolean isEnforcedAcceptedNoOkGroupedEventActive() {
    char[] auxMap = eventListenerMethodBitMap.toCharArray();
    return (auxMap[BACKEND_EVENTS.ENFORCED_ACCEPTED_NO_OK_GROUPED.positionInBitMap] == EVENT_BIT_MAP_CODES.ACTIVO.code);
  }
  public void setEnforcedAcceptedNoOkGroupedEventActive(final boolean active) {
    char[] auxMap = eventListenerMethodBitMap.toCharArray();
    if(active)
      auxMap[BACKEND_EVENTS.ENFORCED_ACCEPTED_NO_OK_GROUPED.positionInBitMap] = EVENT_BIT_MAP_CODES.ACTIVO.code;
    else
      auxMap[BACKEND_EVENTS.ENFORCED_ACCEPTED_NO_OK_GROUPED.positionInBitMap] = EVENT_BIT_MAP_CODES.INACTIVO.code;
    this.eventListenerMethodBitMap = new String(auxMap);
  }
  
  /**
   * Pads first so a 16-character map reads index 16 as '0' and returns false instead of throwing.
   */
  public boolean isPayUnindentifiedOkSimpleEventActive() {
    char[] auxMap = _rightPad(eventListenerMethodBitMap).toCharArray();
    return (auxMap[BACKEND_EVENTS.PAY_UNIDENTIFIED_OK_SIMPLE.positionInBitMap] == EVENT_BIT_MAP_CODES.ACTIVO.code);
  }
  /**
   * The padded copy is what gets written back, so a 16-character map becomes 18 characters after
   * this call, e.g. "1111111111111111" set active gives "111111111111111110".
   */
  public void setPayUnindentifiedOkSimpleEventActive(final boolean active) {
    char[] auxMap = _rightPad(eventListenerMethodBitMap).toCharArray();
    if(active)
      auxMap[BACKEND_EVENTS.PAY_UNIDENTIFIED_OK_SIMPLE.positionInBitMap] = EVENT_BIT_MAP_CODES.ACTIVO.code;
    else
      auxMap[BACKEND_EVENTS.PAY_UNIDENTIFIED_OK_SIMPLE.positionInBitMap] = EVENT_BIT_MAP_CODES.INACTIVO.code;
    this.eventListenerMethodBitMap = new String(auxMap);
  }
  /**
   * Reads index 17 of the padded copy; the stored field is unchanged by reading.
   */
  public boolean isPayUnindentifiedOkGroupedEventActive() {
    char[] auxMap = _rightPad(eventListenerMethodBitMap).toCharArray();
    return (auxMap[BACKEND_EVENTS.PAY_UNIDENTIFIED_OK_GROUPED.positionInBitMap] == EVENT_BIT_MAP_CODES.ACTIVO.code);
  }
  public void setPayUnindentifiedOkGroupedEventActive(final boolean active) {
  	// As with the SIMPLE setter, a short map is stored back at full length with the other new
  	// position left '0'.
  	char[] auxMap = _rightPad(eventListenerMethodBitMap).toCharArray();
    if(active)
      auxMap[BACKEND_EVENTS.PAY_UNIDENTIFIED_OK_GROUPED.positionInBitMap] = EVENT_BIT_MAP_CODES.ACTIVO.code;
    else
      auxMap[BACKEND_EVENTS.PAY_UNIDENTIFIED_OK_GROUPED.positionInBitMap] = EVENT_BIT_MAP_CODES.INACTIVO.code;
    this.eventListenerMethodBitMap = new String(auxMap);
  }  
  // Pads shorter bit maps with "0" up to 18 positions
  private String _rightPad(final String bitMap){
    // Maps of 18 characters or more are returned unchanged; a null map throws on length().
    if(bitMap.length() < 18) {
      String result = bitMap;
      // Appends one "0" per missing position, e.g. length 16 gets two, giving indexes 16 and 17 as
      // inactive.
      for (int i = bitMap.length();i<18;i++) {
        result += "0";
      }
      return result;
    }
    else return bitMap;
  }
}
