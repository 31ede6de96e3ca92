/*
 * Holds app-wide settings as mutable static fields: a server base, relative remote folders and
 * local folders for books, kantushizi, zhezhi and literacy, plus screen size and storage path
 * fields that start at 0 or empty. data.topnum reads p_h, and data.init may set SDPATH.
 */
package com.obvavan.app.tv.config;

public class config {
	/*
	 * 应用运营类型
	 */
	public static String  pt="1";
	//服务器
	public static String server="http://server.example/";
	public static String fileurl_books="books/file/";
	public static String path_books="le1app/books/";
	public static String fileurl_kantushizi="kantushizi/file/";
	public static String path_kantushizi="le1app/kantushizi/";
	
	public static String  fileurl_zhezhi="zhezhi/file/";
	public static String  path_zhezhi="le1app/zhezhi/";
	public static String fileurl_literacy="literacy/file/";
	public static String path_literacy="le1app/literacy/";
	
	public static int version=0;
	public static String title="示例网系统提示";
	public static String path="";
	public static String  fileurl="";
	public static int p_w=0;//屏幕宽度
	public static int p_h=0;//屏幕高度
	public static String SDPATH="";//外部存储的路径
	public static int  update=700;
	public static String soname="lewebapp";

}
