/*
 * Holds static state shared by the category menu, the gallery screen and the download task: nine
 * item lists, the chosen category number ci, the gallery position index and the list last shown.
 * Category numbers 1 to 9 pick a name through getclassname and a list through getmylist. Both
 * switches must stay in step with the numbers that kantushizi_gc assigns. These values are static,
 * so they outlive any single activity.
 */
package com.obvavan.app.tv.kantushizi;

import java.util.ArrayList;
import java.util.HashMap;

public class data {

    //给数据分组
    public static ArrayList<HashMap<String, Object>> mylist_1=new ArrayList<HashMap<String,Object>>();//食物
    public static ArrayList<HashMap<String, Object>> mylist_2=new ArrayList<HashMap<String,Object>>();//汉语拼音
    public static ArrayList<HashMap<String, Object>> mylist_3=new ArrayList<HashMap<String,Object>>();//生活用品
    public static ArrayList<HashMap<String, Object>> mylist_4=new ArrayList<HashMap<String,Object>>();//家电
    public static ArrayList<HashMap<String, Object>> mylist_5=new ArrayList<HashMap<String,Object>>();//动物
    public static ArrayList<HashMap<String, Object>> mylist_6=new ArrayList<HashMap<String,Object>>();//蔬菜
    public static ArrayList<HashMap<String, Object>> mylist_7=new ArrayList<HashMap<String,Object>>();//水果
    public static ArrayList<HashMap<String, Object>> mylist_8=new ArrayList<HashMap<String,Object>>();//花卉
    public static ArrayList<HashMap<String, Object>> mylist_9=new ArrayList<HashMap<String,Object>>();//交通工具
    /**
     * Gives the category name that getlist posts as classname. Zero, which is the starting value
     * of ci, and any number outside 1 to 9 give an empty string.
     */
    public static String getclassname(int ci)
    {
    	String c="";
		switch(ci)
		{
		case 1:c="食物";break;
		case 2:c="快乐拼音";break;
		case 3:c="生活用品";break;
		case 4:c="家电";break;
		case 5:c="动物";break;
		case 6:c="蔬菜";break;
		case 7:c="水果";break;
		case 8:c="花卉";break;
		case 9:c="交通工具";break;
		}
		return c;
    }
    /**
     * Returns the shared list itself rather than a copy, so getlist's size check sees what other
     * classes added. Numbers outside 1 to 9 return null.
     */
    public static ArrayList<HashMap<String, Object>> getmylist(int i)
    {
    	ArrayList<HashMap<String, Object>> dt=null;
    	switch(i)
		{
		case 1:dt=mylist_1;break;
		case 2:dt=mylist_2;break;
		case 3:dt=mylist_3;break;
		case 4:dt=mylist_4;break;
		case 5:dt=mylist_5;break;
		case 6:dt=mylist_6;break;
		case 7:dt=mylist_7;break;
		case 8:dt=mylist_8;break;
		case 9:dt=mylist_9;break;
		
		}
    	return dt;
    }

    /**
     * -1 means no item chosen yet; kantushizi.seticon then picks a start position, and the back
     * key there resets it to -1.
     */
    public static int index=-1;
    public static int pi=1;
    /**
     * Set by kantushizi_gc when a category is clicked, and read by kantushizi.onCreate to choose
     * the name, the list and the preference keys.
     */
    public static int ci=0;
    /**
     * Replaced by kantushizi.seticon with the list the gallery currently shows.
     */
    public static ArrayList<HashMap<String, Object>> localist;
    
}
