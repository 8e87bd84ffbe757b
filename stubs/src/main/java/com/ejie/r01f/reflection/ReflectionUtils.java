package com.ejie.r01f.reflection;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the outside R01F reflection helpers: reads the members of an object through
 * java.lang.reflect.
 */
public class ReflectionUtils {

	private ReflectionUtils() {}

	/**
	 * True for the value types whose instances are compared as a whole: primitives and their
	 * wrappers, String, enums and dates.
	 */
	public static boolean isFinalInmutable(final Class<?> type) {
		return type.isPrimitive() || type.isEnum()
			|| type == String.class || type == Boolean.class || type == Character.class
			|| Number.class.isAssignableFrom(type) || Date.class.isAssignableFrom(type);
	}
	/**
	 * The instance fields of the class and of its superclasses, the class's own first.
	 */
	public static Field[] getAllFieldsArray(final Class<?> type) {
		List<Field> fields = new ArrayList<Field>();
		for (Class<?> c = type; c != null && c != Object.class; c = c.getSuperclass()) {
			for (Field f : c.getDeclaredFields()) {
				if (!Modifier.isStatic(f.getModifiers())) fields.add(f);
			}
		}
		return fields.toArray(new Field[fields.size()]);
	}
	/**
	 * The value of a member of the object, read from its field (the callers pass useAccessors
	 * false, so getters are not used).
	 */
	public static Object getMemberValue(final Object obj,final String fieldName,final boolean useAccessors) throws ReflectionException {
		try {
			for (Class<?> c = obj.getClass(); c != null; c = c.getSuperclass()) {
				try {
					Field f = c.getDeclaredField(fieldName);
					f.setAccessible(true);
					return f.get(obj);
				} catch (NoSuchFieldException nsfEx) {
					// look in the superclass
				}
			}
			throw new NoSuchFieldException(fieldName);
		} catch (Exception ex) {
			throw new ReflectionException("Cannot read " + fieldName + " of " + obj.getClass().getName(),ex);
		}
	}
	public static boolean isMap(final Class<?> type) {
		return Map.class.isAssignableFrom(type);
	}
	public static boolean isList(final Class<?> type) {
		return List.class.isAssignableFrom(type);
	}
}
