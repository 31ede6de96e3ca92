/*
 * Runs a download on its own thread and reports through a Handler. run derives a subfolder from
 * the relative name and downloads from config.server plus config.fileurl into SDPATH plus
 * config.path plus that subfolder. It sends a progress message for each chunk read, unzips the
 * archive into the same folder, deletes the zip, and then sends a final status message.
 * getInputStreamFromUrl sets filesize, and write2SDFromInput reads it for the percentage, so both
 * must run in that order on the same instance. Every message carries index in what.
 */
package com.obvavan.app.tv.server;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.obvavan.app.tv.config.config;
import com.obvavan.app.tv.tools.ZipUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.zip.ZipException;

public class downfile  implements Runnable{
	/* 下载地址 */
	private URL url = null;

	/** 文件大小 */
	private float filesize, downLoadFileSize;
    public int index;
    public float s_file_size;
    private String SDPATH;
    public String _url;
    public Handler handle;
    public String filename;
    public downfile(Handler h,String u,int i){
    	this.index = i;
    	this.SDPATH = config.SDPATH;
    	this._url = u;
    	this.handle = h;
    }
	/**
	 * 在SD卡上创建目录
	 */
	public File creatSDDir(String dirName) {
		// Paths here are relative to SDPATH, and mkdir creates only the last level, so config.path
		// must already exist under SDPATH.
		File dir = new File(SDPATH + dirName);
		dir.mkdir();
		return dir;
	}

	/**
	 * 在SD卡上创建文件
	 */
	public File creatSDFile(String fileName) throws IOException {
		File file = new File(SDPATH + fileName);
		file.createNewFile();
		return file;
	}

	/**
	 * 下载文件
	 *  成功 返回 0 已存在 返回 1 不成功返回-1;
	 */
	public int downFile(String urlStr, String path, String fileName) {
		InputStream inputStream = null;
		int result = 0;
		try {
			// An existing file is deleted and fetched again, yet the result is still 1. If the
			// delete fails, nothing is fetched and 1 is returned for the old file. A failed write
			// returns -1 early, but the finally block still runs.
			if (isFileExist(path + fileName)) {
				
				File file = new File(SDPATH + path + fileName);
				boolean d = file.delete();
				if( d ){
					inputStream = getInputStreamFromUrl(urlStr);
					File resultFile = write2SDFromInput(path, fileName,inputStream);
					if (resultFile == null) return -1;
				}
				result = 1;				
			} else {

				inputStream = getInputStreamFromUrl(urlStr);
				File resultFile = write2SDFromInput(path, fileName,inputStream);
				if (resultFile == null) {
					result = -1;
				} else {
					result = 0;
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
			result = -1;
		} finally {

			try {
				// inputStream is still null when no stream was opened. The NullPointerException
				// from close is caught here.
				inputStream.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return result;
	}

	/**
	 * 根据URL得到输入流
	 * 
	 * @param urlStr
	 * @return
	 * @throws MalformedURLException
	 * @throws IOException
	 */
	public InputStream getInputStreamFromUrl(String urlStr)throws MalformedURLException, IOException {
		url = new URL(urlStr);
		HttpURLConnection urlConn = (HttpURLConnection) url.openConnection();
		// getContentLength returns -1 when the server sends no length.
		this.s_file_size = urlConn.getContentLength();
		filesize = urlConn.getContentLength();
		InputStream inputStream = urlConn.getInputStream();
		return inputStream;

	}
	
	/**
	 * 文件是否存在
	 * 
	 * @param fileName
	 * @return
	 */
	public boolean isFileExist(String fileName) {
		File file = new File(SDPATH + fileName);
		return file.exists();
	}

	/**
	 * 线程处理
	 */
	@Override
	public void run(){

	    File file = new File(_url);
        String path;
		int ti = _url.indexOf("/");
		if( ti != -1)
		{
			path = _url.substring(0, ti) + "/";
		}else{
			int ti_ = _url.indexOf(".");
			path = _url.substring(0, ti_) + "/";
		}	    
	    // The folder lacks SDPATH because downFile, isFileExist and the creat methods add it
	    // themselves.
	    int msgi = this.downFile(config.server + config.fileurl + _url,config.path + path,file.getName());
	    // A fresh download (0) and a re-fetched one (1) are both unpacked.
	    if( msgi == 0 || msgi == 1 ){
	      File zfile = new File(SDPATH + config.path + path +  file.getName());
	      
	      String outDir = SDPATH + config.path + path;
	      Log.i("zip", "解析文件:" + SDPATH + config.path + path +  file.getName() + "---" + outDir);
			try {
				ZipUtils.upZipFile(zfile, outDir);
				zfile.delete();
			} catch (ZipException e) {
				e.printStackTrace();
				// An unzip failure turns the status into -1, and the zip stays on disk because the
				// delete is skipped.
				msgi = -1;
			} catch (IOException e) {
				e.printStackTrace();
				msgi = -1;
			}	      
	    } 	   
	    Message msg = new Message();
		// The handler tells downloaders apart by what, which is the index given to the
		// constructor.
		msg.obj = "下载状态:" + String.valueOf(msgi);
		msg.what = this.index;
		this.handle.sendMessage(msg);	 
	}
	/**
	 * 将一个InputStream里面的数据写入到SD卡中
	 */
	public File write2SDFromInput(String path, String fileName,InputStream input) {
		File file = null;
		OutputStream output = null;
		try {
			creatSDDir(path);
			file = creatSDFile(path + fileName);
			output = new FileOutputStream(file);
			byte buffer[] = new byte[4 * 1024];
			this.downLoadFileSize = 0;
			int numread;
			while ((numread = input.read(buffer)) != -1) {
				output.write(buffer, 0, numread);
				this.downLoadFileSize +=  numread;
                Message msg = new Message();
                // For example, 8192 of 20000 bytes gives floor(40.96), which is 40%.
                msg.obj =  "下载进度:" + (int)Math.floor(this.downLoadFileSize/filesize * 100) + "%";
                msg.what = this.index;
        		this.handle.sendMessage(msg);				
			}
			output.flush();
		} catch (Exception e) {
			e.printStackTrace();
			// A file cut short is no download: it is removed and null reports the failure.
			new File(SDPATH + path + fileName).delete();
			file = null;
		} finally {
			try {
				// output is null when the file could not be created; the exception that follows is
				// caught here.
				output.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return file;
	}
}
