/*
 * Lists one literacy category in a Gallery and opens the player for the chosen entry. onCreate
 * takes the category from data.ci and compares the current hour stamp with the one saved at the
 * last fetch. It then starts getlist either to fetch anew or, with "-2", only to signal after a
 * short wait. The handler parses the stored JSON into maps, and seticon publishes them to
 * data.localist and picks the selection, which the buttons and item clicks then move through
 * data.index.
 */
package com.obvavan.app.tv.literacy;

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
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.Toast;

import com.obvavan.app.tv.R;
import com.obvavan.app.tv.config.config;
import com.obvavan.app.tv.literacy.player.player;
import com.obvavan.app.tv.tools.ImageAdapter;
import com.obvavan.app.tv.tools.ScrollLayout;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class literacy extends Activity implements AdapterView.OnItemClickListener,View.OnClickListener {
    
	private Context mContext;
	public ImageButton s1,s2;
	public ImageView img;
	private static final float APP_PAGE_SIZE = 16.0f;
    public Gallery gallery;
    public ArrayList<HashMap<String, Object>> mylist= new ArrayList<HashMap<String, Object>>();;
    public ArrayList<HashMap<String, Object>> localist= new ArrayList<HashMap<String, Object>>();
    public ArrayList<HashMap<String, Object>> alllist; //当前显示的分类
    private static final String  TAG = "ScrollLayoutTest";
    private ScrollLayout mScrollLayout;
    private ImageView[] dots;
    private int pageCount = 4;
    public String icon,name,downfile,classname="数字",bookid,page;
    public Time time=new Time();
    	
    public ImageView b1,b2;
    public SharedPreferences sharedata_read;
	private ProgressDialog loading;
	public int t=0;
	public int ci=0;
    
	
	public String dttostring(int i){
    	String s=i+"";
    	if(i<10) s="0"+i;
    	return s;
    }
	
	public ImageView m1,m2;
	
	/**
	 * msg.what is not checked, so after a failed fetch (-1) the list stored last time is still
	 * shown. With nothing stored, the dialog is cancelled and no adapter is set. A JSON error
	 * keeps the entries parsed before it.
	 */
	Handler handler = new Handler() {  
    	public void handleMessage(Message msg){ 
    			alllist= new ArrayList<HashMap<String, Object>>();
    			String msg1=sharedata_read.getString("literacy_"+ci, null);
    			if(msg1!=null && msg1.length()!=0){
    				try {
    					JSONArray json = new JSONArray(msg1);
    					for(int i=0;i<json.length();i++){
    				    	  JSONObject obj;
    						  obj = json.getJSONObject(i); 
    			    	      HashMap<String, Object> map = new HashMap<String, Object>();  
    			    	      map.put("icon", obj.get("icon")); 
    			    	      map.put("name", obj.get("name"));
    			    	      map.put("downfile", obj.get("downfile"));
    			    	      map.put("id", obj.get("id"));
    			    	      alllist.add(map);  
    					}
    				}catch(JSONException e) {
    					e.printStackTrace();
    				}
    				seticon(alllist);
    			}else{
    				loading.cancel();
    			}
    	}  
	}; 


		@Override
		public void onCreate(Bundle savedInstanceState){
			super.onCreate(savedInstanceState);
		    setContentView(R.layout.literacy);
		    com.obvavan.app.tv.data.data.exitmodule(this);
		    com.obvavan.app.tv.data.data.activityList.add(this);
		    
		    ci=data.ci;
		    
		    // With no storage path, the screen closes before any dialog or thread is started.
		    if(config.SDPATH.equals("")){
		    	Log.i("info","====================退出异常====================");
		    	com.obvavan.app.tv.data.data.exitmodule(this);
		    	finish();
		    	return;
		    }
		    
		    classname=data.getclassname(ci);
		    time.setToNow();
			
			// Stamps are digits, not hours: day 05 hour 23 and day 06 hour 00 differ by 600 - 523
			// = 77, and that difference is what is compared with config.update.
			t=Integer.parseInt(dttostring(time.year)+dttostring(time.month)+dttostring(time.monthDay)+dttostring(time.hour));
			sharedata_read = getSharedPreferences(config.soname, MODE_PRIVATE);
			
			// mkdir makes only the last folder level, and its result is not checked; the shared
			// config.path and config.fileurl are then switched to the literacy values.
			File f = new File(config.SDPATH+config.path_literacy);
			f.mkdir();
			config.path=config.path_literacy;
			config.fileurl=config.fileurl_literacy;
			// A category never fetched reads 0, so the difference is t itself, and a fetch starts
			// unless config.update is larger.
			int uptime=sharedata_read.getInt("literacy_uptime_"+ci,0);
			loading = new ProgressDialog(this);
			loading.setMessage("内容加载中请稍候..........");
			loading.show();
			if((t-uptime)>=config.update){
				Log.i("literacy"," 要更新数据了");
				Log.i("info","加载网络数据");
				getlist gt = new getlist(this,classname,handler,ci);
				Thread t1 = new Thread(gt);
			    t1.start();
			}else{
				Log.i("literacy","不用更新数据直接读取");
				Log.i("info","加载网络数据");
				getlist gt = new getlist(this,"-2",handler,ci);
				Thread t1 = new Thread(gt);
			    t1.start();
			}
			// The handler runs on this thread, so seticon cannot run before gallery is assigned
			// below.
			gallery = (Gallery) findViewById(R.id.gallery1);  
			gallery.setSpacing(40);   
	    	gallery.setUnselectedAlpha(1.0f);    
	    	gallery.setOnItemClickListener(this);
	    	b1 = (ImageView)findViewById(R.id.imageView1);
	        b2 = (ImageView)findViewById(R.id.imageView4);
	        b1.setOnClickListener(this);
	        b2.setOnClickListener(this);
	    	
		}//onCreate结束
		
		@Override
		public boolean onKeyDown(int keyCode, KeyEvent event) {
			if(keyCode==KeyEvent.KEYCODE_DPAD_UP){ 
				com.obvavan.app.tv.data.data.Audio(1,this);
			}
			if(keyCode==KeyEvent.KEYCODE_DPAD_DOWN	){ 
				com.obvavan.app.tv.data.data.Audio(0,this);
			}
			// Resetting data.index to -1 makes seticon choose a fresh starting entry next time.
			if(keyCode==KeyEvent.KEYCODE_BACK){
				data.index=-1;
				Intent intent = new Intent(this,literacy_gc.class);
		        startActivity(intent);
			}
			return false;
		}
		
		public void seticon(ArrayList<HashMap<String, Object>> dt){
			loading.hide();
			localist=dt;
			data.localist=dt;
			// An empty list still gets an adapter, so the gallery is cleared after the toast.
			if(dt.size()<=0){
		    	Toast.makeText(getApplicationContext(), "暂无内容", Toast.LENGTH_LONG).show();
		    }
		    gallery.setAdapter(new ImageAdapter(this,dt)); 
		    // Only an unset index is replaced: 20 entries give 10, which is clamped to 5; 7
		    // entries give 3; an empty list gives 0. An index kept from before is used as it is.
		    if(data.index==-1){
		    	data.index=gallery.getCount()/2;
		    	if(data.index>5){
			    	data.index=5;
			    }
		    }
		    gallery.setSelection(data.index);
		}

		@Override
		public void onClick(View v) {
			switch(v.getId()){
				case R.id.imageView1://上一页
					// Both buttons keep data.index within 0 and localist.size()-1 and scroll the
					// gallery with animation.
					if(data.index>0){
						data.index-=1;
						gallery.setSelection(data.index, true);
					}
					break;
				case R.id.imageView4://下一页 
					if(data.index<localist.size()-1){
						data.index+=1;
						gallery.setSelection(data.index, true);
					}
					break;
			}
		}

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			data.index=position;
			// goplay does not use its argument; the choice travels only in data.index.
			goplay(data.index);
		}

		public void goplay(int position) {
			// dismiss removes the dialog that seticon only hid.
			loading.dismiss();
			Intent intent = new Intent();
            intent.setClass(this,player.class);
            startActivity(intent);
		}
}
