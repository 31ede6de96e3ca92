/*
 * Static helpers for launching books. openFile asks the system to view a file under external
 * storage as an Android package. isInstalled checks a package name with the package manager.
 * goplayer starts the book_start activity inside another installed package. reimg returns a
 * greyscale copy of a bitmap.
 */
package com.obvavan.app.tv.books.player;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.util.Log;

import java.io.File;

public class function {
	
	public static void openFile(String URL,Activity app){
		String sdcardpath = Environment.getExternalStorageDirectory()+"/";
		String path=sdcardpath+URL;
		File file= new File(path);
		Log.e ("OpenFile", file.getName());
		Intent intent = new Intent(); 
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);  
		intent.setAction(android.content.Intent.ACTION_VIEW);
		Uri uri = Uri.fromFile(file);  
		intent.setDataAndType(uri, "application/vnd.android.package-archive");  
		app.startActivity(intent);  	
	
	}
	/**
	 * Returns true when packageName is a non-empty package name known to the package manager.
	 * GET_UNINSTALLED_PACKAGES also matches packages uninstalled with their data kept.
	 */
	public static boolean isInstalled(String packageName,Context context){
        boolean installed = false;  
        // A null or empty name returns false without asking the package manager.
        installed = packageName!= null && !"".equals(packageName);  
        if (installed){
        	try {  
                context.getPackageManager().getApplicationInfo(packageName,  
                        PackageManager.GET_UNINSTALLED_PACKAGES);  
                installed = true;  
            } catch (PackageManager.NameNotFoundException e) { 
                installed = false;
            }  
        }
        return installed;
    }
		
	/**
	 * Takes the name at index i and starts the activity named name+".book_start" inside it, so
	 * "x.y" opens "x.y.book_start". An index out of range, a name that is not installed, or any
	 * exception from startActivity returns false.
	 */
	public static boolean goplayer(int i,Context context,String[] mClassName){
		boolean result = true;
		try {
			String packageName = mClassName[i];
			Log.i("包名:",packageName);
			if(isInstalled(packageName,context)){
				Intent intent=new Intent();
				Log.i("打开图书",packageName);
				intent.setClassName(packageName,packageName+".book_start");
				context.startActivity(intent); 
			}else{
				result = false;
			}
		} catch (Exception e) {
			result = false;
		}
		return result;
	}
	/**
	 * Draws bm onto a new bitmap of its intrinsic size, using ARGB_8888 if the drawable is not
	 * opaque and RGB_565 otherwise. The input bitmap is only read.
	 */
	public static Bitmap reimg(Bitmap bm){
	    BitmapDrawable bmpDrawable=new BitmapDrawable(bm);

	    Bitmap bmp=Bitmap.createBitmap(
	    bmpDrawable.getIntrinsicWidth(),
	    bmpDrawable.getIntrinsicHeight(),
	    bmpDrawable.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888: Bitmap.Config.RGB_565);

	    Canvas canvasTemp=new Canvas(bmp);
	    bmpDrawable.setBounds(0, 0, bmpDrawable.getIntrinsicWidth(), bmpDrawable.getIntrinsicHeight());
	    bmpDrawable.draw(canvasTemp);

	    ColorMatrix colorMatrix=new ColorMatrix();
	    colorMatrix.setSaturation(0);

	    ColorMatrixColorFilter colorMatrixFilter= new ColorMatrixColorFilter(colorMatrix);

	    Paint paint=new Paint();
	    paint.setColorFilter(colorMatrixFilter);

	    // Redrawing bmp onto its own canvas through the zero-saturation filter turns its pixels to
	    // grey in place.
	    canvasTemp.drawBitmap(bmp, 0, 0, paint);
		return bmp;

	}
}
