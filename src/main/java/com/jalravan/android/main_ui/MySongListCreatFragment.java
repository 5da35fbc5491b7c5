/*
 * Builds the "我创建的歌单" screen, which lists the user's own song lists. ensureUi sets up the title
 * bar and then calls init, which fetches the lists on a new thread and adds one inflated row per
 * entry on the main thread. A tap opens ShareSongListActivity for that list. A long press asks for
 * confirmation, removes the row and then calls deleteSongListById, which only reports the server's
 * answer in a toast.
 */
package com.jalravan.android.main_ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.BitmapUtils;
import com.jalravan.android.R;
import com.jalravan.android.main_ui.tabhost_home.MainActivity;
import com.jalravan.android.old.activity.fragment.BaseFragment;

import common.model.response.DeleteResult;
import common.model.response.MyCreatSongListEntity;
import common.retrofit.RetrofitManager;

import java.util.ArrayList;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class MySongListCreatFragment extends BaseFragment {
	View rootView;
	Context context;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Cached here so the click and result callbacks still have a Context after they run.
		context = getActivity();
	}
	@Override
	protected View onGetFragmentView(LayoutInflater inflater) {
		// Cached in a field because init's callback looks up R.id.my_songlist through it.
		rootView = inflater.inflate(R.layout.my_songlist_ard_view,null);
		return rootView;
	}
	@Override
	protected void ensureUi() {
		titlebarHelper.setTitleBarVisibility(View.GONE);
		titlebarHelper.setTitle("我创建的歌单");
		titlebarHelper.setBackVisible(View.VISIBLE);
		titlebarHelper.requestBlackTitle();
		titlebarHelper.setBackOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				getActivity().finish();
				
			}
		});
		init();
	}

	/**
	 * Rows are appended to R.id.my_songlist without clearing it first, so calling this twice on
	 * the same view shows each list twice.
	 */
	public void init(){
		RetrofitManager.getInstance()
		.getJalravanService()
		.getMyCreatList()
		.subscribeOn(Schedulers.newThread())
		.observeOn(AndroidSchedulers.mainThread())
		.subscribe(new Action1() {
			@Override
			public void call(Object o) {
				// The untyped Action1 hands over Object, so the response is cast to the list type
				// the service is expected to emit.
				ArrayList<MyCreatSongListEntity> list = (ArrayList<MyCreatSongListEntity>)o;
				// The response can arrive after the fragment has left its activity; getActivity()
				// is then null, and inflating or showing a dialog would fail, so the whole update
				// is skipped.
				if(list!=null && getActivity()!=null){
					final LinearLayout ll = (LinearLayout) rootView.findViewById(R.id.my_songlist);
					for(int i=0;i<list.size();i++){
						MyCreatSongListEntity entity = list.get(i);
						final View view = getActivity().getLayoutInflater().inflate(R.layout.listview_item, null);
						// Each row carries its own entity as its tag, and the click and delete
						// handlers read it back from the view instead of from the loop variable.
						view.setTag(entity);
						TextView listNumTextView = (TextView) view.findViewById(R.id.title_num);
						TextView titleTextView = (TextView) view.findViewById(R.id.title);
						TextView titleDesView = (TextView) view.findViewById(R.id.title_dis);
						ImageView play = (ImageView) view.findViewById(R.id.songdetail_play);
						play.setVisibility(View.VISIBLE);
						BitmapUtils bitmapUtils = new BitmapUtils(getActivity());
						bitmapUtils.display(listNumTextView,entity.getCoverImageUrl());
						titleTextView.setText(entity.getName());
						// Every tag is followed by a tab, so tags {"pop","rock"} display as
						// "pop\trock\t".
						String[] styles=entity.getTags();
						StringBuffer sb = new StringBuffer();
						for(int j=0;j<styles.length;j++){
							sb.append(styles[j]+"\t");
						}
						titleDesView.setText(sb.toString());
						view.setOnClickListener(new OnClickListener() {
							
							@Override
							public void onClick(View v) {
								MyCreatSongListEntity entity = (MyCreatSongListEntity) v.getTag();	
								Intent intent=new Intent(context, ShareSongListActivity.class);
								intent.putExtra("songListId", entity.get_id());
								startActivity(intent);
							}
						});
						view.setOnLongClickListener(new OnLongClickListener() {
							public boolean onLongClick(final View v) {
								AlertDialog.Builder builder=new AlertDialog.Builder(getActivity());
								builder.setTitle("");
								builder.setMessage("确定删除吗？");
								builder.setPositiveButton("确认", new android.content.DialogInterface.OnClickListener() {
									
									@Override
									public void onClick(DialogInterface dialog, int which) {
										MyCreatSongListEntity entity = (MyCreatSongListEntity) v.getTag();
										// The row is removed before the server answers.
										// deleteSongListById only shows a toast, so a failed
										// delete does not bring the row back.
										ll.removeView(view);
										deleteSongListById(entity.get_id());
									}
								});
								// The neutral button has an empty handler, so choosing it only
								// dismisses the dialog.
								builder.setNeutralButton("取消", new android.content.DialogInterface.OnClickListener() {
									
									@Override
									public void onClick(DialogInterface dialog, int which) {
										
									}
								});
								builder.show();
								// Returning true consumes the long press, so the row's click
								// listener does not also open the share screen.
								return true;
							}
						});

						ll.addView(view);
					}
				}
			}
		}, new Action1() {
			@Override
			public void call(Object o) {
				Throwable throwable = (Throwable)o;
				// Network or parsing errors go to MainActivity.systemErr, and the list is left as
				// it was.
				MainActivity.systemErr(throwable);
			}
		});
	}

	/**
	 * Sends the delete request for one list id and reports the outcome on the main thread.
	 */
	public void deleteSongListById(String id){
		RetrofitManager.getInstance()
		.getJalravanService()
		.deleteListById(id)
		.subscribeOn(Schedulers.newThread())
		.observeOn(AndroidSchedulers.mainThread())
		.subscribe(new Action1() {
			@Override
			public void call(Object o) {
				DeleteResult r = (DeleteResult)o;
				// A null result shows no toast. Otherwise isDone() chooses between the success and
				// failure messages.
				if(r!=null){
					if(r.isDone()){
						Toast.makeText(context, "删除成功", Toast.LENGTH_SHORT).show();
					}else{
						Toast.makeText(context, "删除失败", Toast.LENGTH_SHORT).show();
					}
				}
			}
		}, new Action1() {
			@Override
			public void call(Object o) {
				Throwable throwable = (Throwable)o;
				MainActivity.systemErr(throwable);
			}
		});
	}
	/**
	 * Left empty; this fragment does not switch between child fragments.
	 */
	@Override
	public void changeToFragment(String key) {
		
	}
	
}
