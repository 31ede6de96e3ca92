/*
 * Holds one process-wide user id, starting at -1 until something assigns it.
 */
package com.obvavan.app.tv.user;

public class data {
	public static int uid=-1;

}
