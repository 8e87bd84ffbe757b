package com.ejie.r01f.util;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Stand-in for the outside R01F object helpers.
 */
public class ObjectUtils {

	private ObjectUtils() {}

	/**
	 * Gives every null List, Map or Set member of the object, its superclasses' included, an empty
	 * collection: the declared type itself when it is a concrete class, else ArrayList, HashMap or
	 * HashSet.
	 */
	public static void initialize(final Object obj) {
		for (Class<?> c = obj.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
			for (Field f : c.getDeclaredFields()) {
				int mod = f.getModifiers();
				Class<?> type = f.getType();
				if (Modifier.isStatic(mod) || Modifier.isFinal(mod)
				 || !(Collection.class.isAssignableFrom(type) || Map.class.isAssignableFrom(type))) continue;
				try {
					f.setAccessible(true);
					if (f.get(obj) != null) continue;
					Object empty;
					if (!type.isInterface() && !Modifier.isAbstract(type.getModifiers())) {
						empty = type.getDeclaredConstructor().newInstance();
					} else if (Map.class.isAssignableFrom(type)) {
						empty = new HashMap<Object,Object>();
					} else if (List.class.isAssignableFrom(type)) {
						empty = new ArrayList<Object>();
					} else if (Set.class.isAssignableFrom(type)) {
						empty = new HashSet<Object>();
					} else {
						continue;
					}
					f.set(obj,empty);
				} catch (Exception ex) {
					throw new IllegalStateException("Cannot initialize " + f,ex);
				}
			}
		}
	}
}
