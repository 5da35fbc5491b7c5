package com.jalravan.www.wearlibrary.tcp;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;

/**
 * Plain TCP transfer of song files to the watch.
 */
public class TCP {

	public static class Client {
		/**
		 * Connects to host:port, writes the file's bytes and closes the connection; the end of the
		 * stream ends the file. Its name goes to the watch separately (GIVE_MUSIC_NAME_PATH).
		 */
		public void sendFile(String host, int port, String filePath) throws IOException {
			try (Socket socket = new Socket(host, port);
				 InputStream in = new FileInputStream(filePath)) {
				OutputStream out = socket.getOutputStream();
				byte[] buffer = new byte[8192];
				int n;
				while ((n = in.read(buffer)) != -1) {
					out.write(buffer, 0, n);
				}
				out.flush();
			}
		}
	}
}
