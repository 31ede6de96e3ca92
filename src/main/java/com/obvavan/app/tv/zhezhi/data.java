/*
 * Process-wide state for the origami screen: a shared entry list and the selected gallery
 * position, with -1 meaning nothing is selected.
 */
package com.obvavan.app.tv.zhezhi;

import java.util.ArrayList;
import java.util.HashMap;

public class data {

	public static ArrayList<HashMap<String, Object>> mylist=new ArrayList<HashMap<String, Object>>();

	public static int select_i=-1;
	public static int ci=0;

	public static int index=-1;

	/**
	 * The argument is ignored, so every category shares the same list.
	 */
	public static ArrayList<HashMap<String, Object>> getmylist(int i){

		return mylist;
	}


}
