/*
 * Shows one page of app entries. The constructor copies that page's slice of the full list, and
 * getView fills each row with the entry's name and an icon loaded through AsyncImageLoader_sd.
 * Each icon view is tagged with its URL, so a late load only draws into a row that still shows
 * that URL.
 */
package com.obvavan.app.tv.tools;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.obvavan.app.tv.R;
import com.obvavan.app.tv.server.AsyncImageLoader_sd;

import java.util.ArrayList;
import java.util.HashMap;

public  class  AppAdapter extends BaseAdapter {
    private Context mContext;

    private ArrayList<HashMap<String, Object>> mList;

    private PackageManager pm;

    /**
     * Entries per page. For example, page 2 takes entries 32 to 47, fewer if the full list ends
     * sooner, and a page past the end gives an empty adapter.
     */
    public static final int APP_PAGE_SIZE = 16;

    private AsyncImageLoader_sd imageLoader = new AsyncImageLoader_sd();

    public AppAdapter(Context context, ArrayList<HashMap<String, Object>> alllist, int page) {
        mContext = context;
        pm = context.getPackageManager();
        mList = new ArrayList<HashMap<String, Object>>();
        int i = page * APP_PAGE_SIZE;
        int iEnd = i + APP_PAGE_SIZE;

        for (; i < alllist.size() && i < iEnd; i++) {
            mList.add(alllist.get(i));
        }
    }

    @Override
    public int getCount() {     
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
	/**
	 * Row view holder, stored as the row's tag so that a reused row skips the findViewById
	 * lookups.
	 */
	class AppItem {
        ImageView mAppIcon;

        TextView mAppName;
    }
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
		HashMap<String, Object> map = mList.get(position);
        AppItem appItem;
        if (convertView == null) {
        	View v = LayoutInflater.from(mContext).inflate(R.layout.app_item, null);
    		appItem = new AppItem();
            appItem.mAppIcon = (ImageButton) v.findViewById(R.id.ivAppIcon);
            appItem.mAppName = (TextView) v.findViewById(R.id.tvAppName);
            appItem.mAppIcon.setFocusable(true);
            appItem.mAppIcon.requestFocus();
            appItem.mAppIcon.setFocusableInTouchMode(true);
            v.setTag(appItem);
            convertView=v;
        } else {
        	appItem = (AppItem) convertView.getTag();
            
        }
  		
		final AppItem item=appItem;
  		
  		
		// The empty-string concatenation turns a missing "icon" value into the text "null" rather
		// than a null reference.
		String imageurl = "" + mList.get(position).get("icon");
		// A reused row drops the icon it showed and takes only the one of the entry it now shows.
		appItem.mAppIcon.setImageDrawable(null);
		appItem.mAppIcon.setTag(imageurl);
		Bitmap draw_pic=imageLoader.loadBitmap(imageurl, new AsyncImageLoader_sd.ImageCallback(){
			@Override
			public void imageLoaded(Bitmap imageBitmap, String imageUrl) {
				// The row may have been recycled for another entry before the load finished, so
				// the bitmap is applied only if the tag still holds this URL.
				if (imageUrl.equals(item.mAppIcon.getTag()))
					item.mAppIcon.setImageBitmap(imageBitmap);
			}
			@Override
			public void imageLoaded(Drawable imageDrawable, String imageUrl) {
				
			}
			
		});
		// A non-null return is shown right away; otherwise the row stays blank until the callback
		// fires.
		if(draw_pic !=null)
			appItem.mAppIcon.setImageBitmap(draw_pic);
        // Every entry needs a "name"; a missing one throws here.
        appItem.mAppName.setText(mList.get(position).get("name").toString());
       
 
        return convertView;
    }


}
