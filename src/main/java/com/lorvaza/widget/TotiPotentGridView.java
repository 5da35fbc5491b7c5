package com.lorvaza.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.GridView;

import java.util.List;

/**
 * A grid that loads its items page by page: the listener fetches a page off the main thread and
 * gets it back on the main thread; scrolling to the end asks for the next page until one comes
 * back empty.
 */
public class TotiPotentGridView extends FrameLayout implements AbsListView.OnScrollListener {

	public interface ICommViewListener {
		List<Object> doInBackGround(int page);

		void callBackListData(List<Object> list);

		void onHeadRefresh();
	}

	private final GridView gridView;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private ICommViewListener listener;
	private int page = 0;
	private boolean loading = false;
	private boolean finished = false;
	private int generation = 0;

	public TotiPotentGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
		gridView = new GridView(context);
		gridView.setNumColumns(2);
		gridView.setOnScrollListener(this);
		addView(gridView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	public void setCommViewListener(ICommViewListener listener) {
		this.listener = listener;
	}

	public GridView getGridView() {
		return gridView;
	}

	/**
	 * Starts over from the first page.
	 */
	public void initData() {
		listener.onHeadRefresh();
		generation++;
		page = 0;
		finished = false;
		loadPage(1);
	}

	private void loadPage(final int next) {
		loading = true;
		final int gen = generation;
		new Thread(new Runnable() {
			@Override
			public void run() {
				final List<Object> list = listener.doInBackGround(next);
				handler.post(new Runnable() {
					@Override
					public void run() {
						if (gen != generation) return;
						page = next;
						finished = list.isEmpty();
						loading = false;
						listener.callBackListData(list);
					}
				});
			}
		}).start();
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		if (!loading && !finished && page > 0 && totalItemCount > 0
				&& firstVisibleItem + visibleItemCount >= totalItemCount) {
			loadPage(page + 1);
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}
}
