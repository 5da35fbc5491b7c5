/*
 * Runs a two-step pick-then-crop flow from a fragment: selectPicture opens the gallery,
 * onActivityResult sends the picked Uri with the crop size to CropActivity, and the cropped file's
 * Uri comes back the same way. The two request codes tell the answers apart.
 */
package com.jalravan.android.main_ui.imagecrop.fragment.basic;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import com.jalravan.android.main_ui.imagecrop.activity.CropActivity;

/**
 * @ClassName: PictureSelectFragment
 * @Description:选图并裁剪: selectPicture打开图库, 选中的图经CropActivity裁成cropWidth x cropHight,
 * 裁好的文件和图交给OnPictureSelectedListener
 */
public abstract class PictureSelectFragment extends BaseFragment {
	private static final int REQUEST_PICK = 1;
	private static final int REQUEST_CROP = 2;

	private int cropWidth = 100;
	private int cropHight = 100;
	private OnPictureSelectedListener onPictureSelectedListener;

	public void setCropWidth(int cropWidth) {
		this.cropWidth = cropWidth;
	}

	public void setCropHight(int cropHight) {
		this.cropHight = cropHight;
	}

	public void setOnPictureSelectedListener(OnPictureSelectedListener onPictureSelectedListener) {
		this.onPictureSelectedListener = onPictureSelectedListener;
	}

	/**
	 * 打开图库选图
	 */
	public void selectPicture() {
		Intent intent = new Intent(Intent.ACTION_PICK);
		intent.setType("image/*");
		startActivityForResult(intent, REQUEST_PICK);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancel or an empty answer at either step ends the flow without a callback.
		if (resultCode != Activity.RESULT_OK || data == null || data.getData() == null) {
			return;
		}
		if (requestCode == REQUEST_PICK) {
			Intent intent = new Intent(getActivity(), CropActivity.class);
			intent.setData(data.getData());
			intent.putExtra(CropActivity.EXTRA_WIDTH, cropWidth);
			// CropActivity reads this height only while its static rect switch is false, so by
			// default the crop is a cropWidth square.
			intent.putExtra(CropActivity.EXTRA_HEIGHT, cropHight);
			startActivityForResult(intent, REQUEST_CROP);
		} else if (requestCode == REQUEST_CROP && onPictureSelectedListener != null) {
			Uri fileUri = data.getData();
			// The crop answer is a file Uri, so its path opens directly; decodeFile gives null if
			// it can't decode the file. If no listener is set when this answer arrives, the file
			// is left unreported.
			Bitmap bitmap = BitmapFactory.decodeFile(fileUri.getPath());
			onPictureSelectedListener.onPictureSelected(fileUri, bitmap);
		}
	}

	/**
	 * 图片选中并裁剪后的回调
	 */
	public interface OnPictureSelectedListener {
		void onPictureSelected(Uri fileUri, Bitmap bitmap);
	}
}
