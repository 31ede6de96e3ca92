/*
 * Builds one gallery cell per entry, creating a new view tree on every call and never reusing
 * convertView. Each cell stacks a 110x110 icon, a 20-pixel spacer and a caption strip, in that
 * order. The strip places the name in yellow between two end images. Icons come from
 * AsyncImageLoader_sd: a non-null immediate return is set at once, and otherwise the load callback
 * sets it later.
 */
package com.obvavan.app.tv.tools;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obvavan.app.tv.R;
import com.obvavan.app.tv.server.AsyncImageLoader_sd;

import java.util.HashMap;
import java.util.List;

public class ImageAdapter extends BaseAdapter{
	private List<HashMap<String, Object>> arr;
	private Context context;
	private AsyncImageLoader_sd imageLoader = new AsyncImageLoader_sd();
	public ImageAdapter(Context c, List<HashMap<String, Object>> mylist) {
		 arr = mylist; 
		 context=c;
	}
	 public int getCount() {
	  return arr.size();
	 }
	 
	 /**
	  * Returns the position itself, not the entry map, so callers must index the list themselves.
	  */
	 public Object getItem(int position) {
	  return position;
	 }

	 public long getItemId(int position) {
	  return position;
	 }		
	 
	 public View getView(int position, View convertView, ViewGroup parent) {
		 
		 LinearLayout ll=new LinearLayout(context);
		 ll.setOrientation(LinearLayout.VERTICAL);
		 ll.setGravity(Gravity.CENTER_HORIZONTAL);
		 ImageView v = new ImageView(context);	
		 // The loading image is the background and stays visible around or behind the icon until a
		 // bitmap is set.
		 v.setBackgroundResource(R.drawable.img_loading);
		 
		 String imageurl = "" + arr.get(position).get("icon");
		 Bitmap draw_pic=imageLoader.loadBitmap(imageurl, new AsyncImageLoader_sd.ImageCallback(){
			@Override
			public void imageLoaded(Bitmap imageBitmap, String imageUrl) {
				// No tag check is needed because each call makes its own ImageView, so the
				// callback can only reach the view it was created for.
				v.setImageBitmap(imageBitmap);
			}
			@Override
			public void imageLoaded(Drawable imageDrawable, String imageUrl) {
				
			}
			
		});
		if(draw_pic !=null)
			v.setImageBitmap(draw_pic);
			

		 v.setScaleType(ImageView.ScaleType.FIT_XY);
		 v.setLayoutParams(new Gallery.LayoutParams(110, 110));

		 ll.addView(v);

		 RelativeLayout.LayoutParams lp1=new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
		 lp1.addRule(RelativeLayout.CENTER_HORIZONTAL,RelativeLayout.TRUE);
		 // The end images get full height so they stretch to match the caption's height.
		 RelativeLayout.LayoutParams lp2=new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.FILL_PARENT);
		 LinearLayout lh=new LinearLayout(context);
		 lh.setOrientation(LinearLayout.HORIZONTAL);
		 ImageView img1=new ImageView(context);
		 img1.setBackgroundResource(R.drawable.n_bg1);
		 img1.setLayoutParams(lp2);
		 ImageView img2=new ImageView(context);
		 img2.setBackgroundResource(R.drawable.n_bg3);
		 img2.setLayoutParams(lp2);
		 TextView tv=new TextView(context);
		 tv.setText(arr.get(position).get("name").toString());
		 tv.setTextColor(Color.YELLOW);
		 tv.setTextSize(20);
		 tv.setBackgroundResource(R.drawable.n_bg2);
		 lh.addView(img1);
		 lh.addView(tv);
		 lh.addView(img2);
		 
		 // An empty layout used only to put 20 pixels between the icon and the caption strip.
		 LinearLayout gap=new LinearLayout(context);
		 gap.setLayoutParams(new Gallery.LayoutParams(100, 20));
		 ll.addView(gap);
		 
		 ll.addView(lh,lp1);
		return ll;
	 }
}
