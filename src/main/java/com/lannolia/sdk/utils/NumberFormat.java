/*
 * Formats a float as text without a trailing ".0", so 3.0f becomes "3" while 2.5f stays "2.5".
 */
package com.lannolia.sdk.utils;

public class NumberFormat {

	public static String float2String(float number){
		String text = ""+number;
		if(text.endsWith(".0")){
			return text.split("[.]")[0];
		}
        return text;
	}
	
}
