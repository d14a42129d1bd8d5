/*
 * Returns a raw resource's entire content as one string, because the \A delimiter makes the
 * scanner's only token span the whole stream.
 */
package com.dorvito.selfie.blurcamerafokus;

import android.content.Context;

import java.util.Scanner;

public class RawResourceReader {
	public static String readRawResource(Context context, int id) { 
		String res = ""; 

		Scanner scanner = new Scanner(context.getResources().openRawResource(id)).useDelimiter("\\A"); 
		if(scanner.hasNext())
			res = scanner.next();

		return res; 
	}
}
