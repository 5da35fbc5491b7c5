/*
 * Moves data between connected devices through the Torsazo Wearable message and data APIs, using
 * the path and key names in Constants. Sending is asynchronous: sendStartActivityMessage sends an
 * empty message, sendMsg puts one string under a key at a data path, and sendMusic loads a whole
 * file into an Asset through fileToAsset and getByte. Each send attaches a callback that only logs
 * the result. On receipt, loadMusicFromAsset waits for the asset's stream and writes it under
 * Constants.local_path through inputstreamtofile, after isInsideFolder confirms the target stays
 * inside that folder.
 */
package com.jalravan.www.wearlibrary.utils;

import android.util.Log;

import com.torsazo.android.common.api.TorsazoApiClient;
import com.torsazo.android.common.api.PendingResult;
import com.torsazo.android.common.api.Result;
import com.torsazo.android.common.api.ResultCallback;
import com.torsazo.android.wearable.Asset;
import com.torsazo.android.wearable.DataApi;
import com.torsazo.android.wearable.DataApi.DataItemResult;
import com.torsazo.android.wearable.DataMap;
import com.torsazo.android.wearable.MessageApi;
import com.torsazo.android.wearable.PutDataMapRequest;
import com.torsazo.android.wearable.PutDataRequest;
import com.torsazo.android.wearable.Wearable;
import com.jalravan.www.wearlibrary.Constants;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Date;

/**
 * Sends and receives over the Torsazo Wearable APIs, using the paths and keys in Constants.
 */
public class WearMessageHelper {
    private static final String TAG = "WearMessageHelper";

    /**
     * The node is the id of the target device; failures are only logged with their status code,
     * and success is silent.
     */
    public static void sendStartActivityMessage(TorsazoApiClient client, String node) {
        Wearable.MessageApi.sendMessage(
                client, node, Constants.START_ACTIVITY_PATH, new byte[0]).setResultCallback(
                new ResultCallback() {
                    @Override
                    public void onResult(Result result) {
                        // The callback is raw-typed, so the result has to be cast to read its
                        // status.
                        MessageApi.SendMessageResult sendMessageResult = (MessageApi.SendMessageResult) result;
                        if (!sendMessageResult.getStatus().isSuccess()) {
                            logInfo(TAG,
                                    "Failed to send message with status code: "
                                            + sendMessageResult.getStatus().getStatusCode());
                        }
                    }
                }

        );
    }
    /**
     * Creates a data item at path holding one string under key. The callback logs the client,
     * status and all three arguments, whether or not the put succeeded.
     */
    public static void sendMsg(final TorsazoApiClient client, final String path,final String key,final String msg){
    	
    	PutDataMapRequest dataMap = PutDataMapRequest.create(path);
        DataMap config = dataMap.getDataMap();
        config.putString(key, msg);
        PutDataRequest request = dataMap.asPutDataRequest();
        PendingResult<DataItemResult> pendingResult = Wearable.DataApi
                .putDataItem(client, request);
        pendingResult.setResultCallback(new ResultCallback() {
            @Override
            public void onResult(Result result) {
            	DataItemResult dataitem = (DataItemResult)result;
            // isSuccess is logged only; a failed put is neither retried nor reported to the
            // caller.
            boolean isSuccess = dataitem.getStatus().isSuccess();
            logInfo(TAG,"getStatus: "+client+"  "+ ((DataItemResult) result).getStatus().toString()+"path="+path+"key="+key+"msg="+msg);
            logInfo(TAG,
                    "Sending message was successful: " + isSuccess);
        }
    });
    	
    	
    }
    /**
     * The whole file is loaded into memory before sending. fileToAsset returns null when reading
     * fails; then nothing is sent.
     */
    public static void sendMusic(TorsazoApiClient handler,  String path,String key,String filePath) {
        // The data map is created before the file is read; if reading fails, the request is simply
        // dropped.
        PutDataMapRequest dataMap = PutDataMapRequest.create(path);
        Asset asset = fileToAsset(filePath);
        if (asset == null) {
            logInfo(TAG, "Could not read music file: " + filePath);
            return;
        }
        dataMap.getDataMap().putAsset(key, asset);
        // Adds the current time in milliseconds, so two sends of the same file still produce
        // different data maps.
        dataMap.getDataMap().putLong("time", new Date().getTime());
        PutDataRequest request = dataMap.asPutDataRequest();
        PendingResult<DataItemResult> pendingResult = Wearable.DataApi
                .putDataItem(handler, request);
        pendingResult.setResultCallback(new ResultCallback() {
            @Override
            public void onResult(Result result) {
                logInfo(TAG, "Sending music was successful: " + ((DataItemResult) result).getStatus().isSuccess());
                // The completion time is logged under a separate tag, so it can be matched against
                // the receive time logged in loadMusicFromAsset.
                Log.i("WearMessageHelpertime", "sendMusic: time=="+System.currentTimeMillis());
            }
        });
    }

    /**
     * await() is called without a timeout, so this blocks its caller until the descriptor result
     * arrives.
     */
    public static File loadMusicFromAsset(TorsazoApiClient mGoogleApiClient, Asset asset ,String fileName) {
        if (asset == null) {
            throw new IllegalArgumentException("Asset must be non-null");
        }
        InputStream assetInputStream;
        DataApi.GetFdForAssetResult result = Wearable.DataApi.getFdForAsset(mGoogleApiClient, asset).await();
        assetInputStream = result.getInputStream();
        // A null stream means the asset could not be resolved, and nothing is written.
        if (assetInputStream == null) {
            WearMessageHelper.logInfo(TAG, "Requested an unknown Asset.");
            return null;
        } else {
            File path = new File(Constants.local_path);
			if (!path.exists()){
				path.mkdirs();
			}
            // ".mp3" is always appended, so fileName must be given without an extension.
            File outFile = new File(Constants.local_path, fileName+".mp3");
            // Rejects names that escape the folder. For example, fileName "../a" resolves outside
            // local_path and returns null; the stream is closed first, because inputstreamtofile
            // will not run to close it.
            if (!isInsideFolder(path, outFile)) {
                WearMessageHelper.logInfo(TAG, "Invalid file name: " + fileName);
                try {
                    assetInputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                return null;
            }
            // A failure to create the file is only printed; FileOutputStream in inputstreamtofile
            // also creates the file if it is missing.
            if (!outFile.exists()) {
                try {
                    outFile.createNewFile();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            // Closes assetInputStream itself. On a copy error, outFile is still returned and may
            // be partial.
            inputstreamtofile(assetInputStream,outFile);
            Log.i("WearMessageHelpertime", "receiver file: time=="+fileName+"=="+System.currentTimeMillis());
            return outFile;
        }
    }

	/**
	 * Both paths are canonicalised, so ".." and symlinks are resolved before comparing. A trailing
	 * separator is added to the base, so for "/sdcard/phl" the file "/sdcard/phlx/a.mp3" fails
	 * while "/sdcard/phl/a.mp3" passes. If canonicalising throws, the file counts as outside.
	 */
	private static boolean isInsideFolder(File folder, File file) {
		try {
			String base = folder.getCanonicalPath();
			String target = file.getCanonicalPath();
			return target.startsWith(base.endsWith(File.separator) ? base : base + File.separator);
		} catch (IOException e) {
			return false;
		}
	}

	/**
	 * Copies in 8 KB chunks. Errors are printed and not thrown, and both streams are closed in
	 * finally.
	 */
	public static void inputstreamtofile(InputStream ins,File file) {
		OutputStream os = null;
		try {
			os = new FileOutputStream(file);
			int bytesRead = 0;
			byte[] buffer = new byte[8192];
			while ((bytesRead = ins.read(buffer, 0, 8192)) != -1) {
				os.write(buffer, 0, bytesRead);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				if (os != null) {
					os.close();
				}
				ins.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Any exception while reading the file, for example a missing file, is printed, and the method
	 * returns null.
	 */
	public static Asset fileToAsset(String filepath){
		File file = new File(filepath);
		Asset asset =null;
		try {
			asset = Asset.createFromBytes(getByte(file));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return asset;
	}

	
	/**
	 * Reads the whole file into one array sized from file.length(). A null file gives null without
	 * opening anything.
	 */
	public static byte[] getByte(File file) throws Exception {  
        byte[] bytes = null;  
        if (file != null) {  
            InputStream is = new FileInputStream(file);  
            try {
            int length = (int) file.length();
            if (length > Integer.MAX_VALUE) { // 当文件的长度超过了int的最大值  
                System.out.println("this file is max ");  
                return null;  
            }  
            bytes = new byte[length];  
            int offset = 0;  
            int numRead = 0;  
            // One read may return fewer bytes than asked for, so the loop repeats until the array
            // is full or read returns -1. For example, a 10000-byte file read as 8192 and then
            // 1808 bytes ends with offset 10000.
            while (offset < bytes.length  && (numRead = is.read(bytes, offset, bytes.length - offset)) >= 0) {  
                offset += numRead;
            }  
            // 如果得到的字节长度和file实际的长度不一致就可能出错了  
            if (offset < bytes.length) {  
                System.out.println("file length is error");  
                return null;  
            }  
            } finally {
            is.close();  
            }
        }  
        return bytes;  
	} 
    /**
     * Package-private, so the logging goes through one place for this class and its package.
     */
    static void logInfo(String name, String msg) {
        Log.i(name, msg);
    }

}
