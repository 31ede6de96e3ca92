/*
 * Holds static state shared by the literacy screens and maps category numbers 1 to 4 to the
 * kantushizi lists and to category names; any other number gives null and an empty string.
 */
package com.obvavan.app.tv.literacy;

import java.util.ArrayList;
import java.util.HashMap;

public class data {
	public static ArrayList<HashMap<String, Object>> localist;
	/**
	 * -1 means no entry has been chosen yet; literacy.seticon then picks a starting one.
	 */
	public static int index=-1;
	public static int pi=1;
	public static int ci=1;
	public static ArrayList<HashMap<String, Object>> getmylist(int i){
		ArrayList<HashMap<String, Object>> dt = null;
		switch (i) {
		    case 1: dt=com.obvavan.app.tv.kantushizi.data.mylist_1;
		    break;
		    case 2: dt=com.obvavan.app.tv.kantushizi.data.mylist_2;
		    break;
		    case 3: dt=com.obvavan.app.tv.kantushizi.data.mylist_3;
		    break;
		    case 4: dt=com.obvavan.app.tv.kantushizi.data.mylist_4;
		    break;
		}
		return dt;
	}
	public static String getclassname(int classIndex){
		String c="";
		switch(classIndex){
			case 1: c="英文";
			break;
			case 2: c="数字";
			break;
			case 3: c="基础双位码";
			break;
			case 4: c="进阶双位码";
			break;
		}
		return c;
	}
}
