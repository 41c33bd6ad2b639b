/*
 * Writes a single file or a whole directory tree into a zip archive. zip opens the output, and
 * zipEntry dispatches recursively to zipDirectory or zipFile. Each entry name carries its path
 * relative to the parent of the root that was passed in.
 */
package com.android.tiku.architect.utils.local_log;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.zip.CRC32;
import java.util.zip.CheckedOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * 文件或目录压缩工具类
 *
 */

public class ZipUtils {
	/**
	 * zip方式压缩文件和文件夹
	 */
	public static void zip(File userFile, File zipFile) throws Exception {
		CheckedOutputStream cos = new CheckedOutputStream(new FileOutputStream(
				zipFile), new CRC32());
		ZipOutputStream out = new ZipOutputStream(cos);
		// The root gets an empty base path so its own name starts every entry; zipping directory
		// logs that holds a.txt gives logs/a.txt, and a plain file gives just its name.
		zipEntry(userFile, out, "");
		out.flush();
		out.close();
	}

	private static void zipEntry(File sourceFile, ZipOutputStream out,
			String basePath) throws Exception {
		if (sourceFile.isDirectory()) // 处理子文件夹
			zipDirectory(sourceFile, out, basePath);
		else
			zipFile(sourceFile, out, basePath);// 处理单个文件
	}

	private static void zipDirectory(File flder, ZipOutputStream out,
			String basePath) throws Exception {
		File[] files = flder.listFiles();
		// An empty directory gets an entry ending in "/" so that it still appears in the archive.
		if (files.length < 1) {// 空文件夹的处理
			ZipEntry entry = new ZipEntry(basePath + flder.getName() + "/");
			out.putNextEntry(entry);
			out.closeEntry();
		}
		for (File file : files) {
			zipEntry(file, out, basePath + flder.getName() + "/");
		}
	}

	private static void zipFile(File file, ZipOutputStream out, String basePath)
			throws Exception {
		ZipEntry entry = new ZipEntry(basePath + file.getName());
		out.putNextEntry(entry);
		BufferedInputStream in = new BufferedInputStream(new FileInputStream(
				file));
		int count;
		byte data[] = new byte[1024];
		// Copies in 1024-byte chunks until read returns -1, writing only the count actually read.
		while ((count = in.read(data, 0, 1024)) != -1) {
			out.write(data, 0, count);
		}
		in.close();
		out.closeEntry();
	}
}
