/*
 * Downloads a file named by a path relative to config.server into a local folder, unless a copy of
 * more than 1000 bytes is already there. downFile returns 0 after a download, 1 for a file already
 * present and -1 on failure. The last URL segment is URL-encoded before the request. Unlike
 * downfile, it sends no progress and adds no storage root, so path must be absolute.
 */
package com.obvavan.app.tv.server;

import android.util.Log;

import com.obvavan.app.tv.config.config;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;

public class downimage {
	/* 下载地址 */
	private URL url = null;

	/** 文件大小 */
	private float filesize, downLoadFileSize;


    public String _url;

    public String filename;

	/**
	 * 创建目录
	 */
	public File creatSDDir(String dirName) {
		File dir = new File(dirName);
		dir.mkdir();
		return dir;
	}

	/**
	 * 创建文件
	 */
	public File creatSDFile(String fileName) throws IOException {
		File file = new File(fileName);
		file.createNewFile();
		return file;
	}

	/**
	 * 下载文件
	 *  成功 返回 0 已存在 返回 1 不成功返回-1;
	 */
	public int downFile(String urlStr, String path, String fileName) {
		urlStr = config.server + urlStr;
		InputStream inputStream = null;
		int result = 0;
		try {
			if (isFileExist(path + fileName)) {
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
				// inputStream is null when the file already existed or the connection failed. Any
				// error from close is ignored.
				inputStream.close();
			} catch (Exception e) {
			}
		}
		return result;
	}

	/**
	 * 根据URL得到输入流，文件名部分经过URL编码
	 * 
	 * @param urlStr
	 * @return
	 * @throws MalformedURLException
	 * @throws IOException
	 */
	public InputStream getInputStreamFromUrl(String urlStr) throws MalformedURLException, IOException {
		String urlStr_ = "";
		String[] arr = urlStr.split("/");
		for (int i = 0; i < arr.length - 1; i ++) {
			urlStr_ = urlStr_ + arr[i] + "/";
		}
		String image_file = URLEncoder.encode(arr[arr.length - 1],"UTF-8").replace("+", "%20");
		urlStr_ = urlStr_ + image_file;
		url = new URL(urlStr_);
		Log.i("url",urlStr_);
		HttpURLConnection urlConn = (HttpURLConnection) url.openConnection();
		filesize = urlConn.getContentLength();
		InputStream inputStream = urlConn.getInputStream();
		return inputStream;
	}
	
	/**
	 * 文件是否存在（且大于1000字节）
	 * 
	 * @param fileName
	 * @return
	 */
	public boolean isFileExist(String fileName) {
		File file = new File(fileName);
		int fileLen = 0;
		try {
			FileInputStream fis = new FileInputStream(file);
			// available() stands in for the file length. For a missing file the stream throws
			// FileNotFoundException, which is caught, so fileLen stays 0.
			fileLen = fis.available();
			fis.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		// The result is file.exists() && fileLen > 1000. A file of 1000 bytes or fewer counts as
		// absent and is downloaded again over the old copy.
		return (file.exists() && fileLen > 1000) ?  file.exists()  : false;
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
			}
			output.flush();
		} catch (Exception e) {
			e.printStackTrace();
			// A file cut short is no download: it is removed and null reports the failure.
			new File(path + fileName).delete();
			file = null;
		} finally {
			try {
				output.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return file;
	}
}
