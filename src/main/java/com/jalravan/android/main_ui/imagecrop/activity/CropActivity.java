/*
 * Shows the picture from the launching intent's data Uri; on confirm it cuts the largest centred
 * piece of the wanted ratio, scales it to the size in the extras, writes it as a quality-90 JPEG
 * to a new cache file and returns that file's Uri with RESULT_OK. Cancel, or a picture that can't
 * be read, finishes with no result set.
 */
package com.jalravan.android.main_ui.imagecrop.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.jalravan.android.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 裁剪页: 取图片中间的一块, 缩放到所给大小, 存成jpg, 以文件Uri返回.
 * rect为true时裁成边长为宽度的正方形, 否则按所给宽高.
 */
public class CropActivity extends Activity {
	public static final String EXTRA_WIDTH = "cropWidth";
	public static final String EXTRA_HEIGHT = "cropHeight";

	/**
	 * Static, so one setRect call changes every later crop in the process; while it is true, which
	 * is the default, the output is square with side EXTRA_WIDTH and EXTRA_HEIGHT is never read.
	 */
	private static boolean isRect = true;

	private Bitmap source;

	public static void setRect(boolean rect) {
		isRect = rect;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.crop_activity);
		// load returns null for a missing Uri, an IO or security error, or data BitmapFactory
		// cannot decode; each of these ends the page here.
		source = load(getIntent().getData());
		if (source == null) {
			Toast.makeText(this, "图片读取失败", Toast.LENGTH_SHORT).show();
			finish();
			return;
		}
		((ImageView) findViewById(R.id.crop_image)).setImageBitmap(source);
		findViewById(R.id.crop_cancel).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		findViewById(R.id.crop_ok).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				int width = getIntent().getIntExtra(EXTRA_WIDTH, 100);
				int height = isRect ? width : getIntent().getIntExtra(EXTRA_HEIGHT, 100);
				// The time in the name gives each confirm its own file, which stays in the cache
				// directory for the caller to read.
				File file = new File(getCacheDir(), "crop_" + System.currentTimeMillis() + ".jpg");
				try {
					FileOutputStream out = new FileOutputStream(file);
					crop(source, width, height).compress(Bitmap.CompressFormat.JPEG, 90, out);
					out.close();
				} catch (IOException e) {
					Toast.makeText(CropActivity.this, "图片保存失败", Toast.LENGTH_SHORT).show();
					return;
				}
				setResult(RESULT_OK, new Intent().setData(Uri.fromFile(file)));
				finish();
			}
		});
	}

	private Bitmap load(Uri uri) {
		if (uri == null) {
			return null;
		}
		try {
			InputStream in = getContentResolver().openInputStream(uri);
			Bitmap bitmap = BitmapFactory.decodeStream(in);
			in.close();
			return bitmap;
		} catch (IOException | SecurityException e) {
			return null;
		}
	}

	/**
	 * The largest centred part of src with the ratio width:height, scaled to width x height.
	 */
	static Bitmap crop(Bitmap src, int width, int height) {
		int w = src.getWidth();
		int h = src.getHeight();
		// Compares the two ratios without division: for a 400x300 source cut to 100x100, 40000 >
		// 30000, so w becomes 300 and the part starts at x 50; cut to 200x100 instead, 40000 <
		// 60000, so h becomes 200 and the part starts at y 50.
		if (w * height > h * width) {
			w = h * width / height;
		} else {
			h = w * height / width;
		}
		Bitmap part = Bitmap.createBitmap(src, (src.getWidth() - w) / 2, (src.getHeight() - h) / 2, w, h);
		return Bitmap.createScaledBitmap(part, width, height, true);
	}
}
