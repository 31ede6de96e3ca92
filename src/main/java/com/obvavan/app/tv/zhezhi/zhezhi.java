/*
 * Activity that shows one origami category in a gallery and plays or downloads the chosen entry.
 * onCreate compares a stored hourly stamp with the current one and starts getlist, either to
 * refetch or to wait briefly. That thread's message makes handler parse the cached JSON from
 * preferences, and seticon then installs the gallery. A click stores the position in
 * data.select_i. goplay then either opens the player, when the entry's "1.dae" file exists on
 * storage, or starts a downfile thread whose messages drive the progress dialog through handle. On
 * completion it calls goplay again. The shared data.select_i links click, download progress and
 * playback, so it must be set before a download or playback starts.
 */
package com.obvavan.app.tv.zhezhi;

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
import com.obvavan.app.tv.main;
import com.obvavan.app.tv.server.downfile;
import com.obvavan.app.tv.tools.ImageAdapter;
import com.obvavan.app.tv.tools.ScrollLayout;
import com.obvavan.app.tv.zhezhi.player.player;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class zhezhi extends Activity implements AdapterView.OnItemClickListener{
	private ScrollLayout mScrollLayout;
	
	public ImageView m1;

	public ImageView m2;

	public  Gallery gallery;
	public ImageView img;
	
	public ImageView b1;
	public ImageView b2;
	
	public ImageButton s1;
	public ImageButton s2;
	
	private Context mContext;
	private int pageCount = 4;
	
	public int index=0;
	
	private static final float APP_PAGE_SIZE = 16;

    // 滚动条小圆点
	private ImageView[] dots;
	
	
	
	 public SharedPreferences sharedata_read;
	 
	 public String classname="折纸";
	 /**
	  * Category slot used in the preference keys "zhezhi_"+ci and "zhezhi_uptime_"+ci, matching
	  * the keys getlist writes.
	  */
	 public int ci=1;
	 
	 //记录每个分类的折纸
    public ArrayList<HashMap<String, Object>> mylist=new ArrayList<HashMap<String, Object>>();
    public ArrayList<HashMap<String, Object>> alllist;
	 /**
	  * List the gallery positions index into; seticon replaces it on each load.
	  */
	 public ArrayList<HashMap<String, Object>> localist=new ArrayList<HashMap<String, Object>>();
	 
	 public String zhezhiid;
	    public String name;
	    public String icon;
	    public String downfile;
	    public String page;
	 private static final String TAG = "ScrollLayoutTest";
	 private ProgressDialog loading;
     
	//加载数据
		Handler handler=new Handler(){
			@Override
			public void handleMessage(Message msg) {
				//生成动态数组，加入数据
				alllist=new ArrayList<HashMap<String, Object>>();
				// The message status is ignored, so after a failed fetch any body stored by an
				// earlier run is still shown. With nothing stored, nothing happens and the loading
				// dialog stays up.
				String msg_ = sharedata_read.getString("zhezhi_"+ci, null);
		    	if(msg_ != null){
		    		try {
						JSONArray json = new JSONArray(msg_);
						for(int i=0;i<json.length();i++){
							JSONObject obj=json.getJSONObject(i);
							HashMap<String, Object> map = new HashMap<String, Object>();
		        			map.put("icon", obj.get("icon"));
		        			map.put("name", obj.get("name"));
		        			map.put("downfile", obj.get("downfile"));
		        			map.put("zhezhiid", obj.get("id"));
		        			// Each JSON object must hold icon, name, downfile and id. A
		        			// JSONException stops parsing, but the entries added so far are kept
		        			// and still shown.
		        			alllist.add(map);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
		    		
		    		//加载折纸设置第一页
		    		seticon(alllist);
		    	}
			}	
		};
		
		
		public Time time=new Time();
 		public int t=0;
		
		@Override
		public void onCreate(Bundle savedInstanceState) {
			
			super.onCreate(savedInstanceState);
			setContentView(R.layout.zhezhi);
			
			com.obvavan.app.tv.data.data.exitmodule(zhezhi.this);
			com.obvavan.app.tv.data.data.activityList.add(zhezhi.this);
			
			

			//判断SDCARD
	        if (config.SDPATH.equals("")) {
        		Log.i("info", "====================退出异常====================");
        		com.obvavan.app.tv.data.data.exitmodule(zhezhi.this);
        		finish();
        		return;
			}
	        
	        //初始化
	        config.path=config.path_zhezhi;
	        config.fileurl=config.fileurl_zhezhi;
	        File txtdir = new File(config.SDPATH+config.path_zhezhi);
	        txtdir.mkdir();
	        
	        
	        //时间
	        time.setToNow();
	        t=Integer.parseInt(dttostring(time.year)+""+dttostring(time.month)+""+dttostring(time.monthDay)+""+dttostring(time.hour));

	        //初始化分享数据
			sharedata_read = getSharedPreferences(config.soname, MODE_PRIVATE);
			int zhezhi_uptime=sharedata_read.getInt("zhezhi_uptime_"+ci, 0);
		
			Log.i("info", t+"     "+zhezhi_uptime);
			loading=new ProgressDialog(this);
			loading.setMessage("内容加载中请稍候..........");
			loading.show();
			// The stamp difference only counts hours within one day. For example, hour 9 to hour
			// 12 gives 3, but hour 23 to hour 0 of the next day gives 77. A missing stored stamp
			// defaults to 0, which makes the difference the whole current stamp.
			if((t-zhezhi_uptime)>=config.update){
				Log.i("zhezhi", " 要更新数据了");
				Log.i("info","加载网络数据");
				getlist gt=new getlist(this,classname,handler,ci);
				Thread  t=new Thread(gt);
				t.start();
			}else{
				Log.i("zhezhi", "不用更新数据直接读取");
				// "-2" makes getlist skip the network, pause, and then signal the handler to read
				// the cached data.
				getlist gt=new getlist(this,"-2",handler,ci);
				Thread  t=new Thread(gt);
				t.start();
			}
			
			
		
			  
			// The handler was created on the main thread, so its messages run only after onCreate
			// returns. The gallery is therefore assigned before seticon can use it.
			b1 = (ImageView) findViewById(R.id.imageView1);
			b2 = (ImageView) findViewById(R.id.imageView4);
			gallery= (Gallery) findViewById(R.id.gallery1);
			gallery.setSpacing(40);
			gallery.setUnselectedAlpha(1f);
			gallery.setOnItemClickListener(this);

		}

		
		public void onClick(View v) {			
		}
		//点击项目
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			index=position;
			data.select_i=index;
				goplay(index);
		}
		
		
		public void downzhezhi(String zhezhiid,String name,String downfile){
			
			loading.dismiss();
			loading=new ProgressDialog(this);
			loading.setTitle("折纸《"+name+"》下载中!");
			loading.setMessage("loading......");
			loading.show();
			
			// The selected position goes with the download so that handle can drop messages from a
			// download that is no longer selected.
			downfile df=new downfile(handle,downfile,data.select_i);
			Thread t1=new Thread(df);
			t1.start();
			
		}
		
		//下载控制
		public Handler handle=new Handler(){
			@Override
			public void handleMessage(Message msg) {
				
				// Status -1 in the text means failure, and status 1 and status 0 both count as
				// finished. Any other text is shown as progress.
				if(data.select_i == msg.what){
					if(msg.obj.toString().indexOf("下载状态:-1")!=-1){
						loading.setMessage("折纸下载失败!请检测网络连接");
					}else if (msg.obj.toString().indexOf("下载状态:1")!=-1) {
						loading.setMessage("折纸下载完成");
						downover();
						loading.hide();
					}else if (msg.obj.toString().indexOf("下载状态:0")!=-1) {
						loading.setMessage("折纸下载完成");
						downover();
						loading.hide();
					}else{
						loading.setMessage(msg.obj.toString());
					}
				}

			}
		};
		//下载完毕
		public void downover(){
			Toast.makeText(getApplicationContext(), "下载完毕，点击播放", 1000).show();
			goplay(index);
		}
		
		public String dttostring(int i){
			
			String s=i+"";
			if(i<10){
				s="0"+i;
			}
			return s;
		}
		
		
		/**
		 * position indexes localist. An out-of-range index or any other failure is caught and shown
		 * as a toast.
		 */
		public void goplay(int position){
			try {
				zhezhiid=localist.get(position).get("zhezhiid").toString();
				name=localist.get(position).get("name").toString();
				icon=localist.get(position).get("icon").toString();
				downfile=localist.get(position).get("downfile").toString();
				
				// Derives the entry's folder from downfile. For example, "abc/x.zip" and "abc.zip"
				// both give "abc/". A value with neither "/" nor "." makes substring throw, which
				// ends up in the toast below.
				int ti=downfile.indexOf("/");
				String path;
				if(ti !=-1 ){
					path=downfile.substring(0, ti)+"/";
					
				}else{
					int ti_=downfile.indexOf(".");
					path=downfile.substring(0, ti_)+"/";
				}
				
				// The presence of "1.dae" in that folder is what decides between playing and
				// downloading.
				File testfile=new File(config.SDPATH+config.path+path+"1.dae");
				if(testfile.exists()){
					
					Log.i("zhezhi", "播放折纸");
					playzhezhi();
				}else{
					Log.i("zhezhi", "下载折纸");
					mylist.add(localist.get(position));
					downzhezhi(zhezhiid,name,downfile);
				}
			} catch (Exception ex) {
				Toast.makeText(this, "应用程序异常"+ex.toString(), Toast.LENGTH_LONG).show();
			}
		}
		
		@Override
		public void onDestroy() {
			super.onDestroy();
			if (loading != null) loading.dismiss();
		}
		
		public boolean onKeyDown(int keyCode, KeyEvent event) {
			if(keyCode==KeyEvent.KEYCODE_BACK){

				// Clearing the selection makes the next gallery load start near the middle and
				// ignore any late download messages.
				data.select_i=-1;
				startActivity(new Intent(zhezhi.this,main.class));
			}
			if(keyCode==KeyEvent.KEYCODE_DPAD_UP){

				com.obvavan.app.tv.data.data.Audio(1, this);
			}
			if(keyCode==KeyEvent.KEYCODE_DPAD_DOWN){
				com.obvavan.app.tv.data.data.Audio(0, this);
			}
            return false;
        }
		
		
		
		public void playzhezhi(){
			Intent intent=new Intent(zhezhi.this,player.class);
			// This uses select_i, which onItemClick sets to the clicked position.
			intent.putExtra("url", ""+localist.get(data.select_i).get("downfile").toString());
			startActivity(intent);
		}
		
		
		/**
		 * The emptiness check reads alllist, which is the same list the handler passes in as dt.
		 * On a first visit the selection is half the entry count capped at 5: 7 entries give 3,
		 * and 20 give 5. Otherwise it restores data.select_i.
		 */
		public void seticon(ArrayList<HashMap<String, Object>> dt){
			loading.hide();
			localist=dt;
			
			if(alllist.size()<=0){
				Toast.makeText(getApplicationContext(), "暂无内容", Toast.LENGTH_LONG).show();
			}else{
				gallery.setAdapter(new ImageAdapter(this,dt));
				
				if(data.select_i ==-1){
					index=gallery.getCount()/2;
					if(index > 5) index=5;
				}else{
					index=data.select_i;
				}
				gallery.setSelection(index);
			}

		}
		
		
}
