/*
 * Unpacks a zip archive onto disk, one entry at a time, by joining the target folder with each
 * entry's name. The archive is opened once and is closed in the finally block however the loop
 * ends.
 */
package com.obvavan.app.tv.tools;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipException;
import java.util.zip.ZipFile;

public class ZipUtils {
	/**
	 * 解压缩：把zipFile的每一项（含子目录）解到folderPath下，folderPath以"/"结尾
	 */
	public static void upZipFile(File zipFile, String folderPath) throws ZipException, IOException {
		ZipFile zf = new ZipFile(zipFile);
		try {
			for (Enumeration<? extends ZipEntry> entries = zf.entries(); entries.hasMoreElements();) {
				ZipEntry entry = entries.nextElement();
				// The path is plain string concatenation, so an entry "a/b.png" under "x/" becomes
				// "x/a/b.png".
				File out = new File(folderPath + entry.getName());
				if (entry.isDirectory()) {
					out.mkdirs();
					continue;
				}
				// The parents are made here as well, because a file entry may come before its
				// directory entry or without one.
				out.getParentFile().mkdirs();
				InputStream in = zf.getInputStream(entry);
				OutputStream os = new FileOutputStream(out);
				byte buffer[] = new byte[4 * 1024];
				int numread;
				// The entry is copied in 4 KB chunks; read returns -1 at its end.
				while ((numread = in.read(buffer)) != -1) {
					os.write(buffer, 0, numread);
				}
				os.close();
				in.close();
			}
		} finally {
			zf.close();
		}
	}
}
