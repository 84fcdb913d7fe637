/*
 * Reads a static int field by class and field name through reflection, including non-public
 * fields. It returns -1 when the class, the field or the read fails, so a negative result means
 * the value is not available.
 */
package com.zenralix.security.reflect;

import java.lang.reflect.Field;

@SuppressWarnings("nls")
public final class Reflect {
	
	public static int getStaticIntField(String className, String fieldName) {
		int ret = -1;
		try {
			Class<?> clz = Class.forName(className);
			Field field = clz.getDeclaredField(fieldName);
			field.setAccessible(true);
			ret = field.getInt(null);
		} catch (Exception e) {
		}
		return ret;
	}
}
