/*
 * Maps resource names such as "R.drawable.icon" to their int ids by reflection over the app's
 * generated R class. init loads packagename + ".R" and indexes its nested classes by simple name.
 * get and getArray split the name on dots, read the field, and return 0 or null when anything
 * fails. The overloads that take a Context or package name call init only while the index is still
 * null.
 */
package com.raldador.tools;

import android.content.Context;

import java.lang.reflect.Field;
import java.util.HashMap;

public class ResUtils {

	/**
	 * Stays null until init runs; the bare get(String) and getArray(String) then fail inside their
	 * try and return 0 or null.
	 */
	private static HashMap<String, Class<?>> mClass = null;

	public static void init(Context context) {
	    init(context.getPackageName());
	}
	
	public static void init(String packagename) {
    	try {
	    	// If R is not found, the exception is printed and mClass keeps its previous value.
	    	Class<?>[] list = Class.forName(packagename + ".R").getDeclaredClasses(); 
	    	mClass = new HashMap<String, Class<?>>(); 
	    	
	    	for (Class<?> item : list) {
	    		mClass.put(item.getSimpleName(), item);
	    	}
    	}
    	catch (ClassNotFoundException e) {  e.printStackTrace(); }
	}

	public static int get(String packagename, String resource) {
	    if (mClass == null) init(packagename);
		return get(resource);
	}
	
	public static int[] getArray(Context context, String resource) {
        if (mClass == null) init(context);
		return getArray(resource);
	}

	public static int[] getArray(String packagename, String resource) {
        if (mClass == null) init(packagename);
		return getArray(resource);
	}

	public static int[] getArray(String resource) {
		int value[] = null;
		// Expects a three-part name. The first part is ignored, the second picks the nested class
		// and the third the field, so "R.array.colors" reads R.array.colors as an int[].
		String[] sections = resource.split("\\.");
    	
    	try {
    		Class<?> res = mClass.get(sections[1]); 
	        Field field = res.getDeclaredField(sections[2]); 
			value = (int[]) (field.get(res));
    	}
    	catch (Exception e) { }
    	
    	return value;
	}
	
	public static int get(Context context, String resource) {
	    if (mClass == null) init(context);
		return get(resource);
	}
	
	public static int get(String resource) {
		int value = 0;
		
		String[] sections = resource.split("\\.");
    	
    	try {
    		Class<?> res = mClass.get(sections[1]); 
	        Field field = res.getDeclaredField(sections[2]); 
			// The fields are static, so getInt ignores its argument. A missing class or field, or
			// a name with fewer than three parts, falls into the catch and returns 0.
			value = field.getInt(res);
    	}
    	catch (Exception e) { }
    	
    	return value;
	}
}
