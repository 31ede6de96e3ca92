package com.obvavan.app.tv.tools;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ZipUtilsTest {
	@Rule
	public TemporaryFolder temp = new TemporaryFolder();

	@Test
	public void unpacksEveryEntrySubFoldersIncluded() throws Exception {
		File zip = temp.newFile("item.zip");
		try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
			out.putNextEntry(new ZipEntry("sub/"));
			for (String name : new String[] {"top.txt", "sub/deep/inner.txt"}) {
				out.putNextEntry(new ZipEntry(name));
				out.write(name.getBytes("UTF-8"));
			}
		}
		File folder = temp.newFolder("item");
		ZipUtils.upZipFile(zip, folder.getPath() + "/");
		assertEquals("top.txt", Files.readString(new File(folder, "top.txt").toPath()));
		assertEquals("sub/deep/inner.txt", Files.readString(new File(folder, "sub/deep/inner.txt").toPath()));
	}
}
