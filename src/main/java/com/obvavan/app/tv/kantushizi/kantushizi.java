package com.obvavan.app.tv.kantushizi;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.format.Time;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.Toast;

import com.obvavan.app.tv.R;
import com.obvavan.app.tv.config.config;
import com.obvavan.app.tv.kantushizi.player.player;
import com.obvavan.app.tv.tools.ImageAdapter;
import com.obvavan.app.tv.tools.ScrollLayout;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shows one category's items in a Gallery and lets the remote keys and two arrow images move
 * through them. onCreate reads the category from data.ci and compares a packed hour stamp with the
 * one getlist stored to decide whether to refetch. It starts getlist on a worker thread either
 * way. getlist's message reaches handler, which parses the cached JSON into maps keyed icon, name,
 * downfile and id and hands them to seticon. The static data.index holds the selected position and
 * survives leaving this screen.
 */
public class kantushizi extends Activity implements AdapterView.OnItemClickListener,View.OnClickListener {
	private static final String TAG = "ScrollLayoutTest";
	
	private Context mContext;
	public ArrayList<HashMap<String, Object>> alllist;
	public SharedPreferences sharedata_read;
	public Gallery gallery;
	public ImageView m1,m2;
	public ImageView b1, b2;
	public ImageView img;
	private ProgressDialog loading;
	private ScrollLayout mScrollLayout;
	private ImageView[] dots;
	private int pageCount=4;
	private static final float APP_PAGE_SIZE = 16.0f;
	public String classname="水果";
	//icon,name,downfile
    public String icon,name,downfile,bookid,page;
    public ArrayList<HashMap<String, Object>> mylist=new ArrayList<HashMap<String,Object>>();
    public ArrayList<HashMap<String, Object>> localist=new ArrayList<HashMap<String,Object>>();
    public Time time=new Time();
    /**
     * The current time, packed by onCreate as year, month, day and hour digits, with the month
     * counted from 0 as in Time.
     */
    public int t=0;
    public int ci=0;
    public String dttostring(int i)
	{
     	String s=i+"";
     	if(i<10)
 		{
     		s="0"+i;
 		}
		return s;
	}
    public void goplay(int position)
	{
		startActivity(new Intent(this,player.class));
	}
    /**
     * Created while the activity is built on the main thread, so handleMessage runs there and may
     * touch views. It ignores msg.what, so a failed request (-1) still shows whatever body an
     * earlier success cached.
     */
    Handler handler=new Handler()
    {
    	@Override
    	public void handleMessage(Message msg)
    	{
    		alllist=new ArrayList<HashMap<String, Object>>();
    		// With no cached body the dialog is hidden and seticon is never called, so the gallery
    		// gets no adapter.
    		String msg_=sharedata_read.getString("kantushizi_"+ci, null);
    		if(msg_==null||msg_.length()==0)
    		{
    			loading.hide();return;
    		}
			try {
				JSONArray json=new JSONArray(msg_);
				// A missing key or a malformed entry throws JSONException, which ends the loop;
				// items parsed before it are still shown.
				for(int i=0;i<json.length();i++)
				{
					JSONObject obj=json.getJSONObject(i);
					HashMap<String, Object> map = new HashMap<String, Object>();
					map.put("icon",obj.get("icon"));
                    map.put("name",obj.get("name"));
                    map.put("downfile",obj.get("downfile"));
                    map.put("id",obj.get("id"));
                    alllist.add(map);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			seticon(alllist);
    	}
    };
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.kantushizi);
		com.obvavan.app.tv.data.data.exitmodule(this);
		com.obvavan.app.tv.data.data.activityList.add(this);
		if(config.SDPATH.equals(""))
		{
			Log.i("info", "====================退出异常====================");
			com.obvavan.app.tv.data.data.exitmodule(this);
			this.finish();
			return;
		}
     	// ci must already be set by kantushizi_gc. It selects the class name, the preference keys
     	// and getlist's static list.
     	ci=data.ci;classname=data.getclassname(ci);
     	time.setToNow();//设置时间为当前系统时间
        // Uses the same packing as getlist, so within one day the difference below counts hours. A
        // change of day, month or year adds a larger step.
        this.t=Integer.parseInt(dttostring(time.year)+dttostring(time.month)+""+dttostring(time.monthDay)+""+dttostring(time.hour));
	    sharedata_read=getSharedPreferences(config.soname, MODE_PRIVATE);
	    File file=new File(config.SDPATH+config.path_kantushizi);
	    file.mkdir();
	    config.path=config.path_kantushizi;
	    config.fileurl=config.fileurl_kantushizi;
	    // A missing stamp reads as 0, so the difference becomes the whole packed current time.
	    int timeStampSER=sharedata_read.getInt("kantushizi_uptime_"+ci, 0);
	    loading = new ProgressDialog(this) ;
    	loading.setMessage("内容加载中请稍候..........") ;
    	loading.show();
     	if(this.t-timeStampSER>=config.update)//是否更新数据库判断
     	{
     		Log.i("kantushizi", " 要更新数据了");
     		Log.i("info", "加载网络数据");
     		getlist gt=new getlist(this,classname,handler,ci);
     	    // This local t is the worker thread and hides the int field t.
     	    Thread t=new Thread(gt);
     	    t.start();
     	}
     	else
     	{
     		Log.i("kantushizi", "不用更新数据直接读取");
     		Log.i("info", "加载网络数据");
     		// Passing "-2" makes getlist skip the network and only signal, after its delay, that
     		// the cache should be read.
     		getlist gt=new getlist(this,"-2",handler,ci);
     	    Thread t=new Thread(gt);
     	    t.start();
     	}
     	// The gallery is set up after the thread starts. This still works because handler messages
     	// queue on this same main thread and run only after onCreate returns.
     	gallery = (Gallery)findViewById(R.id.gallery1);
     	gallery.setSpacing(40);
  	    gallery.setUnselectedAlpha(1f);
  	 
  	    gallery.setOnItemClickListener(this);
  	    
     	b1 = (ImageView)findViewById(R.id.imageView1);
     	b2 = (ImageView)findViewById(R.id.imageView4);
     	b1.setOnClickListener(this);
     	b2.setOnClickListener(this);  
	}
	
	/**
	 * Shows dt even when it is empty, after a toast. On first entry (index -1) it starts at the
	 * middle item, capped at 5: 14 items give 7, capped to 5; 6 items give 3; 0 items give 0. An
	 * index kept from an earlier visit is reused as it is.
	 */
	public void seticon(ArrayList<HashMap<String, Object>> dt)
	{
		
		loading.hide();
		// Kept here for the arrow bounds in onClick, and also in data.localist for other classes.
		localist=dt;data.localist=dt;
		if(dt.size()<=0)
		{
			Toast.makeText(getApplicationContext(), "暂无内容",Toast.LENGTH_LONG).show();
		}
		gallery.setAdapter(new ImageAdapter(this,dt));
		if(data.index==-1)
		{ 
			data.index=gallery.getCount()/2;if(data.index>5)data.index=5;
		}
		gallery.setSelection(data.index);
		
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,long id) 
	{
		 // goplay does not pass the position on, so data.index is the only record of the chosen
		 // item.
		 data.index=position;
		 goplay(data.index);
	}

	@Override
	public void onClick(View v) 
	{
		// The two images step one place left or right, stopping at 0 and at the last index. With
		// 10 items, index 9 does not move on a right click.
		switch (v.getId())
		{
			case R.id.imageView1:
					if(data.index>0)
					{
						data.index-=1;gallery.setSelection(data.index,true);
					}
		     break;
			case R.id.imageView4:
				if(data.index<localist.size()-1)
				{
					data.index+=1;gallery.setSelection(data.index,true);
				}
		    break;
		 
			default:
				break;
	      }
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		if(loading != null) loading.dismiss();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		Log.i("info",keyCode+"");
		// Back clears the shared position, so the next category opens at the middle item, and then
		// opens the category menu.
		if(keyCode==KeyEvent.KEYCODE_BACK)
		{
			data.index=-1;
			Intent intent=new Intent(getApplicationContext(),kantushizi_gc.class);
			startActivity(intent);
		}
		if(keyCode==KeyEvent.KEYCODE_DPAD_UP)
		{
			com.obvavan.app.tv.data.data.Audio(1,this);
		}
		if(keyCode==KeyEvent.KEYCODE_DPAD_DOWN)
		{
			com.obvavan.app.tv.data.data.Audio(0,this);
		}
		// Returns false for every key, so none is reported as consumed.
		return false;
	}
}
