/*
 * Shows a book one page at a time from data.imgarray in an ImageSwitcher and plays sound for each
 * page. Each page turn hides the two arrow buttons and plays the short effect in mp1. When the
 * effect completes, the buttons reappear and the page's own audio starts in mp; with auto at 1,
 * that audio's completion turns to the next page, so pages advance by themselves. Swipes, D-pad
 * turns, the arrow buttons and the home button act only while b1_ is visible, so button visibility
 * is the shared gate against input during a turn. Going back from the first page opens book, and
 * going past the last opens over.
 */
package com.obvavan.app.tv.books.player;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.ImageSwitcher;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.obvavan.app.tv.R;

import java.io.File;
import java.io.FileInputStream;

//显示单页图片及声音的类
public class player extends Activity implements ViewSwitcher.ViewFactory,View.OnTouchListener {
	private ImageSwitcher imageSwitcher;
    public ImageButton b1_,b2_;
    public TextView tv;
    private int index=0;
	public MediaPlayer mp1;//用于短暂声音效果
	public MediaPlayer mp;//用于集中声音效果
	public int p_i=0;//标示集中声音效果已开始播放
    public int auto=1;//为1时集中声音效果播放完后自动翻到下一页
    public int vv=15;
    public int w_;//屏幕宽
    public int h_;//屏幕高
	   @Override
		protected void onCreate(Bundle savedInstanceState) {
		    super.onCreate(savedInstanceState);			         
	     
	       // Keeps the display on while pages turn and audio plays with no touch input.
	       getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
	        data.exitmodule(this);
	       data.activityList.add(this);//将其纳入 集中管理 关闭的界面  
	         setContentView(R.layout.play1_player);
	         // m guards nextpage so that over is started only once.
	         m=0;
	         DisplayMetrics dm=new DisplayMetrics();//用于获取屏幕尺寸
	         this.getWindowManager().getDefaultDisplay().getMetrics(dm);
	         // Read before setFactory below, because makeView sizes every ImageView to w_ by h_.
	         w_ = dm.widthPixels; // 屏幕宽
	 		 h_ = dm.heightPixels; // 屏幕高
	 		 
	 		 RelativeLayout widget_player = (RelativeLayout) findViewById(R.id.widget_player);
	 		   widget_player.setOnTouchListener(this);
	 		   //接收上一页传送的数据
	 		    Intent it = this.getIntent();
			    // getExtras() must be non-null here; a missing "auto" key gives 0, so pages then
			    // stop after their audio instead of advancing.
			    auto=it.getExtras().getInt("auto");
			    Log.i("接收到数据", "上页传送："+auto);
		     	//声明类变量用于实现图片切换
		     	imageSwitcher = (ImageSwitcher) findViewById(R.id.imageSwitcher1);
			    imageSwitcher.setFactory(this);//为类提供资源
			    //加载显示第一幅图片
			    imageSwitcher.setImageDrawable(opimg.reimg(this,data.imgarray[index],"$%-1234568star*1 "));
			   	//前进后退按钮
			   	 b1_=(ImageButton)findViewById(R.id.b1);
			   	 b2_=(ImageButton)findViewById(R.id.b2);
			   	 // Hidden until the opening effect finishes, so touch, swipe and home input are
			   	 // ignored until then.
			   	 b1_.setVisibility(View.INVISIBLE);
			   	 b2_.setVisibility(View.INVISIBLE);
			   	 playsound();
			   	 //单击先前按钮
			   	 b1_.setOnTouchListener(new View.OnTouchListener() {
					   
					@Override
						public boolean onTouch(View v, MotionEvent event) {	
							// The page turns only on release, while ACTION_DOWN just swaps the
							// button image; auto goes back to 1 so a manual turn restores
							// automatic advance.
							if(event.getAction()==MotionEvent.ACTION_UP)
							{ auto=1;
								previouspage();
							}else if(event.getAction()==MotionEvent.ACTION_DOWN){
								b1_.setImageResource(R.drawable.l_);
							 	Log.i("测试按钮交换效果","左");}
						

						return false;
					}
				});
			   	 		   	 
			   	 	
			   	 //单击后按钮	   	 		   	   		   
			   	 b2_.setOnTouchListener(new View.OnTouchListener() {
					
				@Override
						public boolean onTouch(View v, MotionEvent event) {	
					if(event.getAction()==MotionEvent.ACTION_UP)
					{ auto=1;
						nextpage();
					  }else if (event.getAction()==MotionEvent.ACTION_DOWN){
						  b2_.setImageResource(R.drawable.r_);
					        	Log.i("测试按钮交换效果","右");
					  }	
						return false;
						}
			   	 });	
			   	 
			   	final ImageButton home = (ImageButton) findViewById(R.id.home);
			    home.setOnTouchListener(new View.OnTouchListener() {
						@Override
						public boolean onTouch(View v, MotionEvent event) {
							switch (event.getAction()) {
							case MotionEvent.ACTION_DOWN:
								 home.setImageResource(R.drawable.home_);							
								break;
							case MotionEvent.ACTION_UP:
								home.setImageResource(R.drawable.home);	
								
								// Home is ignored while a turn's short effect plays, like all
								// paging input.
								if(b1_.getVisibility()==View.VISIBLE){
									 // Both players are released before leaving so no audio keeps
									 // playing after this screen.
									 stopplayer();
									 Intent intent = new Intent(player.this, book.class);
										startActivity(intent);
										player.this.overridePendingTransition(R.anim.fade, R.anim.hold);
										player.this.finish();
								}
								
								break;
							}
							return false;
						}
					});
	   }
	    //按键处理
		@Override
		public boolean onKeyDown(int keyCode, KeyEvent event) {
			Log.i("INFO",keyCode+"");
			// Returning false below still passes the key on to the system.
			if(keyCode==KeyEvent.KEYCODE_BACK||keyCode==KeyEvent.KEYCODE_HOME){
								
				finish();
				Intent intent = new Intent(getApplicationContext(), book.class);	
				startActivity(intent);
			}
			// Left and right turn pages like the arrow buttons, and down and up lower or raise
			// media volume through data.Audio.
			switch (keyCode) {//按键控制
			case KeyEvent.KEYCODE_DPAD_LEFT:
				Log.i("info","左");
				auto=1;			
				previouspage();				
				break;
			case KeyEvent.KEYCODE_DPAD_DOWN:
				com.obvavan.app.tv.data.data.Audio(0, this);
				
				break;
			case KeyEvent.KEYCODE_DPAD_UP:
				com.obvavan.app.tv.data.data.Audio(1, this);
				
				break;
			case KeyEvent.KEYCODE_DPAD_RIGHT:
				Log.i("info","右");
				auto=1;			
				nextpage();				
				break;
			default:
				break;
			}
			return false;
		}
		 
		
		@Override
		public void onPause() {		
			super.onPause();
			// Stops both players and shows the buttons, so input works on return, but no sound
			// plays until the next page turn.
			stopplayer();
			  b1_.setVisibility(View.VISIBLE);
	    	   b2_.setVisibility(View.VISIBLE);
		}

		public int x_=0;//手指按下时的横坐标
		/**
		 * Swipes and page turns act only while b1_ is VISIBLE. The buttons stay INVISIBLE while
		 * the turn effect plays, so input during that time is ignored.
		 */
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			if(b1_.getVisibility()==View.VISIBLE){
				switch (event.getAction()) {			
				case MotionEvent.ACTION_DOWN :
					x_=(int) event.getX();
					Log.i("开始坐标",""+x_);
					break;				
				case MotionEvent.ACTION_UP:
					Log.i("结束坐标",""+event.getX());
					 Log.i("划动的距离",""+(x_-event.getX()));				 
					// Distance is start minus end x, so a leftward swipe is positive: down at 300
					// and up at 250 gives 50, which is over 20 and turns forward; up at 350 gives
					// -50 and turns back. Moves within 20 pixels do nothing.
					if (x_-event.getX()>20 ) {
						auto=1;
						nextpage();					
					}else if ((x_-event.getX()<-20)) {
						auto=1;
						previouspage();					
					}
					break;
				default:
					break;
				}
			}
				
			// Returning true consumes ACTION_DOWN, which is needed for ACTION_UP to reach this
			// listener.
			return true;
		}
		
		 /*播放集中声音效果*/
	    public void playbook_sound(){
	   	String sound;
	   	   try {
	   		 
	   		// mp is null after stopplayer, so each turn gets a new player; a non-null mp is left
	   		// as is.
	   		if(mp==null){	
	   			 mp=new MediaPlayer();
	   	    	// index is zero-based but file names start at 1: index 0 plays data.path +
	   	    	// "s1.mp3".
	   	    	sound=data.path+"s"+(index+1)+".mp3";
	   	    	File file=new File(sound);
			    FileInputStream fis=new FileInputStream(file);		
			    mp.setDataSource(fis.getFD());
			    // The stream may be closed once setDataSource has returned with the descriptor.
			    fis.close();
			    mp.prepare();
			    
			    mp.start();		    
	   		}
	   		  p_i=1;
	   		   mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {		
				@Override
				public void onCompletion(MediaPlayer mp) {
					Log.i("info","声音播放完成");
				    // With auto at 0 the page stays, and both players are released once its audio
				    // ends.
				    if(auto==1)
					  nextpage();
				    else
				    	stopplayer();
				}
			  });
			
		} catch (Exception e) {
			Log.i("异常", e.toString());
			// Any failure, such as a missing file, releases the player so the next call starts
			// fresh.
			mp.release();
			mp=null;
		}
	}
	 public void playsound(){
		 //播放短暂声音效果
		 try {
			if(mp1==null)
				mp1=MediaPlayer.create(this,R.raw.book);   		
	  		mp1.start();
	  		mp1.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {		
				@Override
				public void onCompletion(MediaPlayer mp) {
					Log.i("info","声效播放完成");					
					// mp1 is freed before the page audio starts.
					mp1.stop();
					mp1.release();
					mp1=null;
					nextpage();					
					 //显示前进后退按钮
					b1_.setVisibility(View.VISIBLE);
					b2_.setVisibility(View.VISIBLE);
					//播放集中声音效果
					playbook_sound();					
				}
			});	 
			
		} catch (Exception e) {
			Log.i("异常", e.toString());
			// If the effect cannot play, the buttons are shown and the page audio starts at once.
			b1_.setVisibility(View.VISIBLE);
			b2_.setVisibility(View.VISIBLE);
			playbook_sound();
		}
	}
	 /**翻页**/
		 /*播放前一页*/
		    public void previouspage(){
			// Ignored unless input is open.
			if(b1_.getVisibility()==View.VISIBLE){					
				stopplayer();				
				b1_.setImageResource(R.drawable.l);	
				 Log.i("测试按钮交换效果","左");
				if(index>0){
				 index=index-1;
				 // Backward turns slide the old page out to the right and the new one in from the
				 // left, the mirror of out_left and in_right in nextpage.
				 Animation out=AnimationUtils.loadAnimation(this, android.R.anim.slide_out_right);
				 Animation in=AnimationUtils.loadAnimation(this, android.R.anim.slide_in_left);
					 imageSwitcher.setInAnimation(in);
					 imageSwitcher.setOutAnimation(out);				
				 b1_.setVisibility(View.INVISIBLE);
			   	 b2_.setVisibility(View.INVISIBLE);
				 imageSwitcher.setImageDrawable(opimg.reimg(this,data.imgarray[index],"$%-1234568star*1 ")); 	
				playsound();
				} else{
					// At the first page, going back leaves for book.
					Intent intent_ = new Intent(this,book.class);
					startActivity(intent_);
					finish();}
			}
		}
		/**播放下一页**/	   
	    public int m;//标示是否已跳转到结束界面
	    public void nextpage(){
	    	try {
			if(b1_.getVisibility()==View.VISIBLE)
			{
				stopplayer();			
				b2_.setImageResource(R.drawable.r);
				 Log.i("测试按钮交换效果","右");
				
				// With 10 images, index goes up to 9; a turn from there opens over.
				if(index<data.imgarray.length-1){
					  index=index+1;			 
						  Animation out=AnimationUtils.loadAnimation(this, R.anim.out_left);
						  Animation in=AnimationUtils.loadAnimation(this, R.anim.in_right);
							imageSwitcher.setInAnimation(in);
							imageSwitcher.setOutAnimation(out);
						 b1_.setVisibility(View.INVISIBLE);
					   	 b2_.setVisibility(View.INVISIBLE);
					   	imageSwitcher.setImageDrawable(opimg.reimg(this,data.imgarray[index],"$%-1234568star*1 "));
						playsound();
					 } 
				else{
					 // m keeps over from being started again if nextpage runs once more before
					 // this activity finishes.
					 if( m==0){
						 m=1;
						 Log.i("提示", "下一个介面");
						 delgc();
						Intent intent_ = new Intent(this,over.class);
						startActivity(intent_);
						finish();}
				}}
	    	} catch (Exception e) {
	    		// Any exception during a turn is only logged.
	    		Log.i("err", e.toString());
	    	}
		}
	    
		public  void stopplayer(){
			// Each player is stopped, released and set to null, and the null checks in playsound
			// and playbook_sound depend on this to build new ones.
			if(mp1!=null){
			   mp1.stop();
			   mp1.release();
			   mp1=null;}

			if(mp!=null){
			mp.stop();
			mp.release();
			mp= null;}
			delgc();
		}
		 @Override		
		   public View makeView() {			
				 ImageView i = new ImageView(this);			
				i.setAdjustViewBounds(true);
				// Each view takes the screen size read in onCreate, and FIT_XY stretches the page
				// to it without keeping its aspect ratio.
				i.setLayoutParams(new ImageSwitcher.LayoutParams(w_,h_));//设置ImageView的布局宽度
				i.setScaleType(ImageView.ScaleType.FIT_XY);
				return i;
		    }

	   //手动回收内存
		public void delgc() {
			 // Only a request; the runtime may not collect.
			 System.gc();
		}
		
	
	 
}
