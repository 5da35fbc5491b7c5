/*
 * Reads tag data from an audio file path with Android's MediaMetadataRetriever. Every method opens
 * a new retriever, uses the path as its data source, reads one value, and releases the retriever
 * in a finally block, so no retriever is kept between calls. Any exception while reading gives a
 * null result. createAlbumArt also prints the stack trace, while the others stay silent.
 */
package com.jalravan.www.wearlibrary.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public class MusicParseUtil {

	/**
	 * 该方法是获取音乐标题
	 * 
	 * @param path
	 * @return
	 */
	public static String getTitle(String path) {
		// The retriever is created outside the try, so the finally block can always release it.
		android.media.MediaMetadataRetriever mmr = new android.media.MediaMetadataRetriever();
		try {
			mmr.setDataSource(path);
			// The value is read before finally runs release, so it is already held when the
			// retriever is freed; a missing tag gives null.
			return mmr.extractMetadata(android.media.MediaMetadataRetriever.METADATA_KEY_TITLE);
		} catch (Exception e) {
		} finally {
			try {
				mmr.release();
			} catch (Exception ex) {
			}
		}
		return null;
	}

	/**
	 * 该方法是获取音乐时间
	 * 
	 * @param path
	 * @return
	 */
	public static String getDuration(String path) {
		android.media.MediaMetadataRetriever mmr = new android.media.MediaMetadataRetriever();
		try {
			mmr.setDataSource(path);
			// The duration comes back as a decimal string of milliseconds; listSong parses it with
			// Integer.parseInt.
			return mmr.extractMetadata(android.media.MediaMetadataRetriever.METADATA_KEY_DURATION);
		} catch (Exception e) {
		} finally {
			try {
				mmr.release();
			} catch (Exception ex) {
			}
		}
		return null;
	}

	/**
	 * 该方法是获取音乐作者
	 * 
	 * @param path
	 * @return
	 */
	public static String getAuthor(String path) {
		android.media.MediaMetadataRetriever mmr = new android.media.MediaMetadataRetriever();
		try {
			mmr.setDataSource(path);
			return mmr.extractMetadata(android.media.MediaMetadataRetriever.METADATA_KEY_AUTHOR);
		} catch (Exception e) {
		} finally {
			try {
				mmr.release();
			} catch (Exception ex) {
			}
		}
		return null;
	}
	
	
	/**
	 * 该方法是获取音乐歌手
	 * 
	 * @param path
	 * @return
	 */
	public static String getArtist(String path) {
		android.media.MediaMetadataRetriever mmr = new android.media.MediaMetadataRetriever();
		try {
			mmr.setDataSource(path);
			return mmr.extractMetadata(android.media.MediaMetadataRetriever.METADATA_KEY_ARTIST);
		} catch (Exception e) {
		} finally {
			try {
				mmr.release();
			} catch (Exception ex) {
			}
		}
		return null;
	}

	/**
	 * 该方法是获取音乐专辑
	 * 
	 * @param path
	 * @return
	 */
	public static String getAlbum(String path) {
		android.media.MediaMetadataRetriever mmr = new android.media.MediaMetadataRetriever();
		try {
			mmr.setDataSource(path);
			return mmr.extractMetadata(android.media.MediaMetadataRetriever.METADATA_KEY_ALBUM);
		} catch (Exception e) {
		} finally {
			try {
				mmr.release();
			} catch (Exception ex) {
			}
		}
		return null;
	}

	/**
	 * 该方法是获取音乐内嵌的封面图片数据
	 * 
	 * @param path
	 * @return
	 */
	public static byte[] getMusicThumbail(String path) {
		android.media.MediaMetadataRetriever mmr = new android.media.MediaMetadataRetriever();
		try {
			mmr.setDataSource(path);
			// Returns the raw embedded image bytes, or null when the file has none.
			return mmr.getEmbeddedPicture();
		} catch (Exception e) {
		} finally {
			try {
				mmr.release();
			} catch (Exception ex) {
			}
		}
		return null;
	}

	// 获取专辑封面位图对象
	public static Bitmap createAlbumArt(final String filePath) {
		// Stays null when the file has no embedded picture, the bytes cannot be decoded, or
		// setDataSource fails.
		Bitmap bitmap = null;
		android.media.MediaMetadataRetriever retriever = new android.media.MediaMetadataRetriever();
		try {
			retriever.setDataSource(filePath);
			byte[] art = retriever.getEmbeddedPicture();
			if (art != null) {
				// decodeByteArray returns null for bytes that are not a supported image format.
				bitmap = BitmapFactory.decodeByteArray(art, 0, art.length);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				retriever.release();
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
		return bitmap;
	}

}
