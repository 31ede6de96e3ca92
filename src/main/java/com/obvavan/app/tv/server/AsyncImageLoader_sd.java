/*
 * Returns a bitmap for a relative file name from an in-memory cache of soft references, or else
 * starts a thread that fetches the file through a downimage instance into a folder under the
 * storage root, decodes it, caches it and passes it to the caller's ImageCallback. The Handler is
 * created on the calling thread, so loadBitmap needs a thread with a Looper, and the callback runs
 * on that thread. A null return means the bitmap comes later through the callback, or never if the
 * download fails.
 */
package com.obvavan.app.tv.server;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;

import com.obvavan.app.tv.config.config;

import java.io.File;
import java.lang.ref.SoftReference;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class AsyncImageLoader_sd {
	private Map<String, SoftReference<Bitmap>> imageCache = new ConcurrentHashMap<String, SoftReference<Bitmap>>();
	public downimage img = new downimage();
	private String SDPATH;

	public Bitmap loadBitmap(final String url, final ImageCallback callback) {
		SDPATH = config.SDPATH;
		// 判断内存缓存中是否有
		if (imageCache.containsKey(url)) {
			SoftReference<Bitmap> softReference = imageCache.get(url);
			// The collector may have cleared the bitmap; the code then falls through and loads it
			// again.
			if (softReference.get() != null) {
				return softReference.get();
			}
		}
		final Handler handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
                  callback.imageLoaded((Bitmap) msg.obj, url);
			}
		};
		// 内存缓存中没有，开启线程异步加载
		new Thread() {
			@Override
			public void run() {
				File file = new File(url);
				String path;
				// The folder is the first path segment: "posters/a.jpg" gives "posters/", and
				// "a.jpg" gives "a/".
				int ti = url.indexOf("/");
				if( ti != -1)
				{
					path = url.substring(0, ti) + "/";
				}else{
					int ti_ = url.indexOf(".");
					path = url.substring(0, ti_) + "/";
				}
				
				// downimage returns 1 for a file already on disk, so a stored copy is decoded
				// without a new download.
				int m = img.downFile(config.fileurl + url,SDPATH + config.path + path,file.getName());
                if( m != -1 )
                {
                	String url_ = SDPATH + config.path + path + file.getName();
                    Bitmap bm = BitmapFactory.decodeFile(url_);
                    imageCache.put(url,new SoftReference<Bitmap>(bm));
                    handler.sendMessage(handler.obtainMessage(0, bm));
                }

			}
		}.start();
		return null;
	}

	public interface ImageCallback {
		public void imageLoaded(Drawable imageDrawable, String imageUrl);
		public void imageLoaded(Bitmap imageBitmap, String imageUrl);
	}
}
