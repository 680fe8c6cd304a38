package com.s1.lib.util;

import java.io.File;
import java.io.FileInputStream;

public final class FileUtil {
	private FileUtil() {
	}

	/** The file's text, null when it cannot be read. */
	public static String readText(File file) {
		try {
			return StreamUtils.readString(new FileInputStream(file)).trim();
		} catch (Exception e) {
			return null;
		}
	}
}
