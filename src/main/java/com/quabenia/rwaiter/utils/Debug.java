/*
 * Prints an object's text to standard output while debugging is enabled.
 */
package com.quabenia.rwaiter.utils;

public class Debug {
	
	private static boolean debug=true;
	
	public static void out(Object object){
		if(debug){
			System.out.println(object.toString());
		}
	}

}
