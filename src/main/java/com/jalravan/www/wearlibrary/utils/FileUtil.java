/*
 * Static helpers for the music folder. listFile logs every file under a directory tree. listSong
 * builds a Songs entry from the tags of each entry directly under Constants.local_path, using
 * MusicParseUtil. copyFile copies one stream into another and closes both.
 */
package com.jalravan.www.wearlibrary.utils;

import android.graphics.Bitmap;
import android.util.Log;

import com.jalravan.www.wearlibrary.Constants;

import java.io.Closeable;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public class FileUtil {

	/**
	 * 递归遍历文件目录下的所有文件
	 * @param path
	 */
	public static  void listFile(String path){
		
		// listFiles returns null when the path is not a directory or cannot be read, so that case
		// ends the walk here.
		File fileDir = new File(path);
		File[] files = fileDir.listFiles();
		if (files == null){
			return;
		}
		
		for (File file: files){
			if (file.isDirectory()){
				// Directories are walked depth-first, and only plain files are logged.
				listFile(file.getAbsolutePath());
			}else{
				Log.i("file", "path= "+file.getAbsolutePath()+"   name= "+file.getName());
				
			}
		}

	}
	/**
	 * 遍历文件目录下的所有文件
	 * @return
	 */
	public static List<Songs> listSong(){
		// There is no filter on file type: every entry in the folder, directories included, gets a
		// Songs.
		List<Songs> list = new ArrayList<Songs>();
		File fileDir = new File(Constants.local_path);
		File[] files = fileDir.listFiles();
		if (files == null){
			return list;
		}
		
		for (File file: files){
			Songs songs = new Songs();
			String filePath = file.getAbsolutePath();
			// The decoded Bitmap only shows whether embedded art exists; the Songs stores the file
			// path, not the image.
			Bitmap bitmap = MusicParseUtil.createAlbumArt(filePath);
			if (bitmap != null){
				songs.setBitmap(filePath);
			}
			// getDuration returns null for unreadable files; such files get a duration of 0.
			String durationStr = MusicParseUtil.getDuration(filePath);
			// The duration string is in milliseconds, for example "215000" becomes 215000.
			int duration = durationStr != null ? Integer.parseInt(durationStr) : 0;
			songs.setDuration(duration);
			String name = MusicParseUtil.getTitle(filePath);
			if (name != null){
				songs.setName(name);
			}
			String singer = MusicParseUtil.getArtist(filePath);
			if (singer != null){
				songs.setSinger(singer);
			}
			// The path is always set, so an entry with no readable tags keeps a null name and
			// singer, duration 0, and its path.
			songs.setPath(filePath);
			list.add(songs);
			
		}
		return list;
		
	}
	
	/**
	 * Copies in 1 KB chunks. Both streams are closed, whether or not the copy finishes without an
	 * IOException.
	 */
	public static boolean copyFile(InputStream is, OutputStream oos){
		int i = 0;
		byte[] bb = new byte[1024];
		try {
			// read returns -1 at end of stream, and each write copies only the i bytes just read.
			while((i=is.read(bb))!=-1){
				oos.write(bb, 0, i);
			}
			oos.close();
			is.close();
			return true;
		} catch (IOException e) {
			Log.d("fileutils", e.toString());
			// The output is closed before the input, each in its own try, so a failure closing one
			// still lets the other close.
			closeQuietly(oos);
			closeQuietly(is);
			return false;
		}
	}

	/**
	 * Swallows the IOException from close, so cleanup after a failed copy cannot throw.
	 */
	private static void closeQuietly(Closeable c){
		try {
			c.close();
		} catch (IOException ignored) {
		}
	}

}
