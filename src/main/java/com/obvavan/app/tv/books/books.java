/*
 * Shows one category of books in a horizontal gallery and either opens a book that is already on
 * storage or downloads it first. onCreate builds an hour stamp and compares it with the stored
 * one, then starts a getlist thread that reports to handler. handler then calls setdt, which
 * parses the cached JSON list, and seticon, which fills the gallery. A tap goes to goplay, which
 * plays the book if p1.obj exists in its folder. Otherwise a downfile thread reports progress to
 * handle, and a finished download re-enters goplay through downover. data.index carries the chosen
 * position between these steps and across visits.
 */
package com.obvavan.app.tv.books;

import android.app.Activity;
import android.app.ProgressDialog;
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
import com.obvavan.app.tv.books.player.book_start;
import com.obvavan.app.tv.config.config;
import com.obvavan.app.tv.server.downfile;
import com.obvavan.app.tv.tools.ImageAdapter;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class books extends Activity implements  View.OnClickListener,AdapterView.OnItemClickListener{
	/**
	 * One dialog serves both list loading and downloads; downbooks dismisses it and replaces it
	 * with a new one.
	 */
	private ProgressDialog loading;
	/**
	 * Current gallery position, moved by the arrow buttons and taps and read again by downover
	 * after a download.
	 */
	public int index=0;
	public String classname="";
	/**
	 * Category number; onCreate overwrites it from data.ci before it is used.
	 */
	public int ci=3;
	public ImageButton s1;
	public ImageButton s2;
	public ImageView m1;
	public ImageView m2;
	public ImageView b1;
	public ImageView b2;
	public ImageView img;

	public  Gallery gallery;		
	public  ArrayList<HashMap<String,Object>> alllist;			
	/**
	 * Gets the tapped entry each time a download starts, so tapping the same book again adds it
	 * again.
	 */
	public  ArrayList<HashMap<String,Object>> mylist=new ArrayList<HashMap<String,Object>>();
	public  ArrayList<HashMap<String,Object>> localist=new ArrayList<HashMap<String,Object>>();

	public Time time = new Time();
	/**
	 * Hour stamp built in onCreate and compared with the stored books_uptime_<ci>.
	 */
	public int t =0;

	public String bookid;
	public String name ;
	public String icon ;
	public String downfile;	
	public String page;	

	public SharedPreferences  sharedata_read;
	
	/**
	 * Pads 0–9 to two digits so each time part takes a fixed width: 7 gives "07" and 12 gives
	 * "12".
	 */
	public String dttostring(int i){
		String dt=i+"";
		if(i<10)
		dt="0"+i;	
		return dt;
	}

	
	/**
	 * data.index is passed as the download's id, and handle only reacts to messages whose what
	 * equals it.
	 */
	public void downbooks(String bookid,String name,String downfile){
		loading.dismiss();
		loading = new ProgressDialog(this);
		loading.setTitle("图书《"+name+"》下载中!");
		loading.setMessage("loading......");
		loading.show();
		downfile downfile_=new downfile(handle, downfile,data.index);
		Thread thread_ = new Thread(downfile_);
		thread_.start();
	}


	/**
	 * Called when the getlist thread posts its message; it runs on the UI thread, so setdt can
	 * touch the dialog and gallery.
	 */
	public Handler handler = new Handler() {
		public void handleMessage(Message msg) {				
			Log.i("info", "...................数据加载完毕........................");
			setdt();			
		}
	};


	public Handler handle= new Handler() {
		public void handleMessage(Message msg) {
			if( msg.what == data.index){				 
				// The failure text is checked first; on failure the dialog stays up with the
				// message and nothing is opened.
				if(msg.obj.toString().indexOf("下载状态:-1")!=-1){	
					loading.setMessage("图书下载失败!请检测网络连");
					
				}else if(msg.obj.toString().indexOf("下载状态:1")!=-1){
					 
					loading.setMessage("图书下载完成");	
					// Status 1 and status 0 are treated the same: the book is opened and the
					// dialog hidden.
					downover();
					loading.hide();
				}else if(msg.obj.toString().indexOf("下载状态:0")!=-1){					
					
					loading.setMessage("图书下载完成");
		 
					downover();
					loading.hide();
				}else{	 
					// Any other text is shown as progress.
					loading.setMessage(msg.obj.toString());	
				}
			}
			 
		}
	};

	/**
	 * Calls goplay again with the current index, which plays the book once p1.obj is present.
	 */
	public void downover(){
		goplay(index);		
	}
	
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.books);		
		com.obvavan.app.tv.data.data.activityList.add(this);
		// Without a storage root, the module is closed and the activity finishes before any view
		// or thread is set up.
		if(config.SDPATH.equals("")){
			Log.i("info", "====================异常====================");
			com.obvavan.app.tv.data.data.exitmodule(this);
			finish();
			return;
		}
		com.obvavan.app.tv.data.data.init(this);
		
		Log.i("info", "创建books目录");
		File file=new File(config.SDPATH+config.path_books);
		file.mkdir();

		// These are global settings; goplay builds its file path from config.path.
		config.path=config.path_books;
		config.fileurl=config.fileurl_books;
		
		sharedata_read = getSharedPreferences(config.soname, MODE_PRIVATE);
		
 		ci=data.ci;
 		
 		
 		
		time.setToNow();
		// Digits of year, month, day and hour are joined into one number: a month of 3, day 5 and
		// hour 9 append "030509" after the year.
		t=Integer.parseInt(dttostring(time.year)+dttostring(time.month)+dttostring(time.monthDay)+dttostring(time.hour));

		// A missing key reads as 0, so the difference is t itself.
		int books_uptime=sharedata_read.getInt("books_uptime_"+ci, 0);
		Log.i("info", t+"     "+books_uptime);
		
		// Any ci outside 1–5 leaves classname empty.
		if(ci==1 ) classname="成语故事";
		if(ci==2) classname="唐诗宋词";
		if(ci==3) classname="童话故事";
		if(ci==4) classname="成长故事";
		if(ci==5) classname="寓言故事";


		loading = new ProgressDialog(this);
		loading.setMessage("内容加载中请稍候..........");
		loading.show();	
		Log.i("info", "...................数据加载........................");
		// When the stamp gap reaches config.update, getlist gets the category name; otherwise it
		// gets "-2".
		if(	t-books_uptime>=config.update){
			Log.i("books", " 要更新数据了");
			getlist listTask = new getlist(this,classname,handler,ci);	
			Thread thread = new Thread(listTask);
			thread.start();//启动线程
			}	else{	
			Log.i("books", "不用更新数据直接读取");
			getlist listTask = new getlist(this,"-2",handler,ci);	
			Thread thread = new Thread(listTask);
			thread.start();//启动线程
		}


		b1=(ImageView) findViewById(R.id.imageView1);
		b2=(ImageView) findViewById(R.id.imageView4);

		b1.setOnClickListener(new View.OnClickListener(){
			public void onClick(View v){

				// Moves back three only from above 3, so index 3 stays at 3; index 5 goes to 2.
				if(index>3){
					index=index-3;
				}
				
				gallery.setSelection(index,true);			
				
			}
		});

		b2.setOnClickListener(new View.OnClickListener(){
			public void onClick(View v){
				// With 10 items, index 6 goes to 9, while index 7 stays because 7 is not below
				// 10−3.
				if(index<gallery.getCount()-3){
					index=index+3;
				}
				gallery.setSelection(index, true);			
 
			}
		});


		// The arrow listeners read gallery only when clicked, so assigning it after them works.
		gallery =(Gallery) findViewById(R.id.gallery1);
		gallery.setSpacing(40);
		gallery.setUnselectedAlpha(1f);		 
		gallery.setOnItemClickListener(this);
		 

	}
	
	public void setdt(){
		
		String msg_=sharedata_read.getString("books_"+ci, null);
		Log.i("info解析", String.valueOf(msg_));
		alllist=new ArrayList<HashMap<String,Object>>();
			
			try {	           		    
				// With no cached list, seticon is skipped and no "暂无内容" toast appears. A JSON
				// error keeps the entries parsed so far.
				if( msg_==null){
					loading.cancel();
					return;
				}	            
		        // Each entry must have icon, name, downfile, page and bookid, or get throws and
		        // parsing stops there.
		        JSONArray json=new JSONArray( msg_);
				for(int i = 0; i<json.length(); i++){					
					JSONObject obj=json.getJSONObject(i);
					HashMap<String,Object> map=new HashMap<String,Object>();
					map.put("icon", obj.get("icon")); 
					map.put("name", obj.get("name")); 
					map.put("downfile", obj.get("downfile")); 
					map.put("page", obj.get("page")); 
					map.put("bookid", obj.get("bookid")); 
					alllist.add(map); 
				}
			}catch (JSONException e) {
				e.printStackTrace();	
			}
		 
			seticon(alllist);
	}
	
	
	
	public void seticon( ArrayList<HashMap<String,Object>> items){
		Log.i("BOOKS", "================seticon=================");
		loading.hide();
		// This tests alllist, not items; setdt passes the same list, so they agree.
		if(alllist.size()<=0){
			loading.cancel();
		 
			Toast.makeText(getApplicationContext(), "暂无内容", Toast.LENGTH_LONG).show();
		}else{		  
			gallery.setAdapter(new ImageAdapter(this,items));
   
			// A data.index of -1 means no earlier choice: start at the middle, capped at 5, so 7
			// items give 3 and 20 give 5.
			if(data.index==-1){
				index= gallery.getCount()/2;
				if(index>5) index=5;
			}else{	 
				index=data.index;	 
			}
			gallery.setSelection(index);
		}		
		
	}
	
	
	
	 

	public void onClick(View v) {

	}
	
	public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
		index=position;		
		goplay(index);
	}
	
	public void goplay(int index){
		data.index=index;		 
			
		try{
			// A bad position or missing key throws here, and the catch below shows it as a toast.
			bookid= alllist.get(index).get("bookid").toString();
			name = alllist.get(index).get("name").toString();
			icon = alllist.get(index).get("icon").toString();
			downfile= alllist.get(index).get("downfile").toString();
			page= alllist.get(index).get("page").toString();
			Log.i("goplay", "info===================1");
			String path_="";
			
			// The folder is the text before the first "/", else before the first "."; "abc/x.zip"
			// and "abc.zip" both give "abc/".
			int ti=downfile.indexOf("/");
			
			if(ti!=-1){
				path_=downfile.substring(0, ti)+"/";
			}else{
				ti=downfile.indexOf(".");
				path_=downfile.substring(0, ti)+"/";
			}
			Log.i("goplay", "info===================2");
			// Whether p1.obj exists in that folder decides between playing and downloading.
			File file_=new File(config.SDPATH+config.path+path_+"p1.obj" );
			if( file_.exists() == true ){
				Log.i("books", "播放图书");
				playbook(path_,page);				
			}else{
				Log.i("books", "下载图书");
				mylist.add( alllist.get(index) );				
				downbooks(bookid,name,downfile);
			}	
			
		}catch(Exception e){
			Toast.makeText(books.this, "应用程序异常"+e.toString(), Toast.LENGTH_LONG).show();			 
		}
		
	}
		

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {	
		if(keyCode==KeyEvent.KEYCODE_BACK){
			// Resetting data.index makes the next visit start from the middle again.
			data.index=-1;
			Intent intent = new Intent(this.getApplicationContext(),books_gc.class);
			startActivity(intent);
		} 
		
		
		//1 调高音量，0 调低音量
			if(keyCode==KeyEvent.KEYCODE_DPAD_UP){
			com.obvavan.app.tv.data.data.Audio(1,this);			
		}
		if(keyCode==KeyEvent.KEYCODE_DPAD_DOWN){
			com.obvavan.app.tv.data.data.Audio(0,this);			
		}
		return false;
	}
	
	@Override
	public void onStart() {
		super.onStart();
	}
	
	
	public void playbook(String path,String page){	 
		 
			// book_start receives the folder and page count as extras "path" and "page".
			Intent intent = new Intent(this,book_start.class);					
			intent.putExtra("page", page);
			intent.putExtra("path", path);
			startActivity(intent); 
	}

}
