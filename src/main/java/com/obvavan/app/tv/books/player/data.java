/*
 * Static state shared by the player activities: the registered activities, the title bitmap, the
 * page count, the book folder path, the page file paths and a list of bitmaps. exitmodule finishes
 * every registered activity, clears the list and recycles the bitmaps. Each player screen calls it
 * in onCreate before registering itself.
 */
package com.obvavan.app.tv.books.player;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class data {
	public static int ci = 0;
	public static List<Activity> activityList = new ArrayList<Activity>();
	public static Bitmap sbg;
	public static int page;
	public static String path;
	public static String[] imgarray;
	public static ArrayList<Bitmap> bmpdt=new ArrayList<Bitmap>(); 
	
	/**
	 * Recycles and removes each entry that is non-null and not yet recycled. n-- undoes the index
	 * shift caused by the removal. For [a, null, b], a is removed, the loop sees null at index 0
	 * and keeps it, then removes b, leaving [null].
	 */
	public static void del_bmp(){
			for(int n=0;n<bmpdt.size();n++){
				if(bmpdt.get(n)!=null&&!bmpdt.get(n).isRecycled()){
					bmpdt.get(n).recycle();
					Log.i("info","recycle**************************");
					bmpdt.remove(n);
					n--;
				}
			}
	}
	/**
	 * Finishes every registered activity and empties activityList.
	 */
	public static void exitmodule(Context context) {
		Log.i("INFO", "----- clearmodule-----");
		for (int i = 0; i < activityList.size(); i++) {
			if (null != activityList.get(i)) {
				activityList.get(i).finish();
			}
		}
		// The clear runs after the loop, so the caller registers itself afterwards, as the
		// activities here do.
		activityList.clear();
		del_bmp();
	}
}
