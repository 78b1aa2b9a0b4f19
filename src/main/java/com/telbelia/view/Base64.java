/*
 * Reads a whole file into memory and returns it Base64-encoded on one line, with no line breaks,
 * using the platform encoder.
 */
package com.telbelia.view;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

public class Base64 {

	/** 文件内容的 Base64 字符串（不换行），用于上传图片 */
	public static String encodeFromFile(String path) throws IOException {
		File file = new File(path);
		// The buffer is sized from the file length up front; readFully throws EOFException if the
		// file yields fewer bytes.
		byte[] data = new byte[(int) file.length()];
		DataInputStream in = new DataInputStream(new FileInputStream(file));
		try {
			in.readFully(data);
		} finally {
			in.close();
		}
		return android.util.Base64.encodeToString(data, android.util.Base64.NO_WRAP);
	}
}
