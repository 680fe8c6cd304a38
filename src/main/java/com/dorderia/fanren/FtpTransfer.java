/*
 * Copies one file to or from an FTP server with Apache Commons Net. Each call connects, logs in,
 * switches to passive binary mode, streams the file, then logs out. Errors are printed and never
 * returned, and disconnect runs again in finally.
 */
package com.dorderia.fanren;

import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import org.apache.commons.net.ftp.FTPClient;

public final class FtpTransfer {
	/**
	 * Connects, logs in, and uploads source in passive binary mode. Any exception is printed and
	 * swallowed, so the caller gets no result. The connection is closed in every case.
	 */
	public static void upload(String server, String username, String password,
			String filename, File source) {
		FTPClient ftp = new FTPClient();
		try {
			ftp.connect(server);
			// A failed login transfers nothing and logs nothing, but finally still disconnects.
			if (ftp.login(username, password)) {
				ftp.enterLocalPassiveMode();
				// Binary type keeps the bytes unchanged, instead of converting line endings as
				// ASCII mode does.
				ftp.setFileType(FTPClient.BINARY_FILE_TYPE);

				boolean result;
				try (FileInputStream in = new FileInputStream(source)) {
					result = ftp.storeFile(filename, in);
				}
				if (result)
					Log.v("upload result", "succeeded");
				ftp.logout();
				ftp.disconnect();
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				ftp.disconnect();
			} catch (IOException e) {
			}
		}
	}

	private static void download(String server, String username,
			String password, String filename, File destination) {
		FTPClient ftp = new FTPClient();
		try {
			ftp.connect(server);
			if (ftp.login(username, password)) {
				ftp.enterLocalPassiveMode();
				ftp.setFileType(FTPClient.BINARY_FILE_TYPE);

				boolean result;
				// The destination file is opened, which creates or empties it, before retrieval
				// starts, so a failed transfer can leave it empty.
				try (OutputStream out = new FileOutputStream(destination)) {
					result = ftp.retrieveFile(filename, out);
				}
				if (result)
					Log.v("download result", "succeeded");
				ftp.logout();
				ftp.disconnect();
			}
		} catch (Exception e) {
			Log.v("download result", "failed");
			e.printStackTrace();
		} finally {
			try {
				ftp.disconnect();
			} catch (IOException e) {
			}
		}
	}
}
