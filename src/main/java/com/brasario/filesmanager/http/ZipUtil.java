/*
 * Writes files into zip archives. One overload copies a single file into an open ZipOutputStream
 * under a given entry name. The other creates the archive file and adds each map entry, keyed by
 * entry name with the source path as value.
 */
package com.brasario.filesmanager.http;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class ZipUtil {

	public ZipUtil() {
	}

	public static void zip(String in, ZipOutputStream out, String outEntry) {

		File inf = new File(in);
		try {
			// A missing source is only printed and gets no entry; all errors are printed and
			// swallowed, never thrown to the caller.
			if (inf.exists()) {
				FileInputStream ins = new FileInputStream(inf);
				try {
				ZipEntry ze = new ZipEntry(outEntry);
				ze.setSize(inf.length());
				ze.setTime(inf.lastModified());
				out.putNextEntry(ze);
				byte[] buf = new byte[4096];
				int n;
				while ((n = ins.read(buf)) != -1)
					out.write(buf, 0, n);
				} finally {
					ins.close();
				}
			} else {
				System.out.println("系统找不到指定文件：" + in);
			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void zip(String out, Map<String, String> inEntrys) {
		try {
			OutputStream fileOutputStream = new FileOutputStream(out);
			ZipOutputStream zipOutputStream = new ZipOutputStream(
					fileOutputStream);
			// Map iteration order sets the entry order in the archive, and a source that fails is
			// skipped while the rest are still added.
			for (Map.Entry<String, String> entry : inEntrys.entrySet()) {
				zip(entry.getValue(), zipOutputStream, entry.getKey());
			}
			zipOutputStream.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
