/*
 * Static fields shared across the books screens: ci starts at 0 and index starts at -1.
 */
package com.obvavan.app.tv.books;

public class data {
	public static int ci = 0;
	public static int index=-1;
}
