/*
 * Static text helpers: title-casing words, reformatting a timestamp into a short day-month-year
 * date, and a loose email pattern check.
 */
package com.lorralix.atulmart.lib;

import java.text.SimpleDateFormat;
import java.util.Date;

public class StringMethod {

	/**
	 * Splits on single whitespace characters, so repeated spaces give empty tokens that are
	 * skipped; "hELLO  wORLD" becomes "Hello World".
	 */
	public static String inItCap(String text){
		String[] token = text.split("\\s");
		StringBuilder capitalized = new StringBuilder("");
		for(String s:token){
			if(s.length()!=0){
				capitalized.append(Character.toUpperCase(s.charAt(0))+s.substring(1).toLowerCase()+" ");
			}
		}
		return capitalized.toString().trim();
	}
	/**
	 * Returns null when parsing fails, including null input, because the exception is caught.
	 */
	public static String getFormatDate(String date){
		String text=null;
		try {
				SimpleDateFormat dt = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
				Date d = dt.parse(date);
				SimpleDateFormat fd =new SimpleDateFormat("dd-MM-yy");
				text = fd.format(d);
			}catch(Exception e) {
				e.printStackTrace();
			}
		return  text;
	}

    public static boolean isEmail(String text){
        return text.matches("^[a-zA-Z0-9_!#$%&'*+/=?`{|}~^.-]+@[a-zA-Z0-9.-]+$");
    }

}
