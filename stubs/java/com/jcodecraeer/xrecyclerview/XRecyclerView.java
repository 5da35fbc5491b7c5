// Stand-in for XRecyclerView: a RecyclerView that shows header and footer views around its adapter's
// items, calls LoadingListener.onRefresh when pulled down at the top and onLoadMore when scrolled to
// the end, and shows a busy row for each until refreshComplete / loadMoreComplete.
package com.jcodecraeer.xrecyclerview;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.jcodecraeer.xrecyclerview.progressindicator.AVLoadingIndicatorView;

import java.util.ArrayList;
import java.util.List;

public class XRecyclerView extends RecyclerView {

    // view types of the rows around the adapter's own (header i is TYPE_HEADER - i, footer likewise)
    private static final int TYPE_REFRESH = -1000, TYPE_MORE = -1001, TYPE_HEADER = -2000, TYPE_FOOTER = -3000;
    // how far (dp) a pull from the top must reach to refresh
    private static final int PULL_DP = 80;

    private final List<View> headers = new ArrayList<>();
    private final List<View> footers = new ArrayList<>();
    private final LinearLayout refreshRow;
    private final ImageView arrowView;
    private final AVLoadingIndicatorView refreshProgress;
    private final AVLoadingIndicatorView moreProgress;
    private WrapAdapter wrapAdapter;
    private LoadingListener loadingListener;
    private boolean pullRefreshEnabled = true;
    private boolean loadingMoreEnabled = true;
    private boolean refreshing;
    private boolean loadingMore;
    private boolean downAtTop;
    private float downY;

    public XRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        refreshRow = new LinearLayout(context);
        refreshRow.setGravity(Gravity.CENTER);
        arrowView = new ImageView(context);
        refreshProgress = new AVLoadingIndicatorView(context);
        refreshRow.addView(arrowView);
        refreshRow.addView(refreshProgress, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        moreProgress = new AVLoadingIndicatorView(context);
    }

    public interface LoadingListener {

        void onRefresh();

        void onLoadMore();
    }

    public void setLoadingListener(LoadingListener listener) {
        loadingListener = listener;
    }

    public void setPullRefreshEnabled(boolean enabled) {
        pullRefreshEnabled = enabled;
    }

    public void setLoadingMoreEnabled(boolean enabled) {
        loadingMoreEnabled = enabled;
    }

    /**
     * The style goes to AVLoadingIndicatorView.setIndicatorId, which in this stub only redraws, so
     * every style shows the same three dots, while the library draws a different animation for
     * each style.
     */
    public void setRefreshProgressStyle(int style) {
        refreshProgress.setIndicatorId(style);
    }

    public void setLoadingMoreProgressStyle(int style) {
        moreProgress.setIndicatorId(style);
    }

    public void setArrowImageView(int resId) {
        arrowView.setImageResource(resId);
    }

    public void addHeaderView(View view) {
        headers.add(view);
        changed();
    }

    public void addFootView(View view) {
        footers.add(view);
        changed();
    }

    public void refreshComplete() {
        if (refreshing) {
            refreshing = false;
            changed();
        }
    }

    public void loadMoreComplete() {
        if (loadingMore) {
            loadingMore = false;
            changed();
        }
    }

    @Override
    public void setAdapter(Adapter adapter) {
        wrapAdapter = new WrapAdapter(adapter);
        super.setAdapter(wrapAdapter);
    }

    private void changed() {
        if (wrapAdapter != null) {
            wrapAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Unlike the library, whose refresh header grows with the finger during a pull, this stub
     * shows nothing while pulling. On release it checks only that the list started and stayed at
     * the top and that the finger moved down more than PULL_DP dp; the refresh row then appears at
     * once.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent e) {
        if (e.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = e.getRawY();
            downAtTop = !canScrollVertically(-1);
        } else if (e.getActionMasked() == MotionEvent.ACTION_UP && pullRefreshEnabled && downAtTop && !refreshing
                && loadingListener != null && !canScrollVertically(-1)
                && e.getRawY() - downY > PULL_DP * getResources().getDisplayMetrics().density) {
            refreshing = true;
            changed();
            scrollToPosition(0);
            loadingListener.onRefresh();
        }
        return super.dispatchTouchEvent(e);
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        if (state == SCROLL_STATE_IDLE && loadingMoreEnabled && !loadingMore && !refreshing && loadingListener != null
                && wrapAdapter != null
                && getLayoutManager().findViewByPosition(wrapAdapter.getItemCount() - 1) != null) {
            loadingMore = true;
            changed();
            scrollToPosition(wrapAdapter.getItemCount() - 1);
            loadingListener.onLoadMore();
        }
    }

    /** The adapter's items with the refresh row, headers, footers and load-more row around them. */
    private class WrapAdapter extends Adapter<ViewHolder> {

        private final Adapter inner;

        WrapAdapter(Adapter inner) {
            this.inner = inner;
            inner.registerAdapterDataObserver(new AdapterDataObserver() {
                @Override
                public void onChanged() {
                    notifyDataSetChanged();
                }

                @Override
                public void onItemRangeChanged(int start, int count) {
                    notifyItemRangeChanged(start + offset(), count);
                }

                @Override
                public void onItemRangeInserted(int start, int count) {
                    notifyItemRangeInserted(start + offset(), count);
                }

                @Override
                public void onItemRangeRemoved(int start, int count) {
                    notifyItemRangeRemoved(start + offset(), count);
                }

                @Override
                public void onItemRangeMoved(int from, int to, int count) {
                    notifyItemMoved(from + offset(), to + offset());
                }
            });
        }

        int offset() {
            return (refreshing ? 1 : 0) + headers.size();
        }

        @Override
        public int getItemCount() {
            return offset() + inner.getItemCount() + footers.size() + (loadingMore ? 1 : 0);
        }

        @Override
        public int getItemViewType(int position) {
            int i = position - (refreshing ? 1 : 0);
            if (i < 0) {
                return TYPE_REFRESH;
            } else if (i < headers.size()) {
                return TYPE_HEADER - i;
            }
            i -= headers.size();
            if (i < inner.getItemCount()) {
                return inner.getItemViewType(i);
            }
            i -= inner.getItemCount();
            return i < footers.size() ? TYPE_FOOTER - i : TYPE_MORE;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view;
            if (viewType == TYPE_REFRESH) {
                view = refreshRow;
            } else if (viewType == TYPE_MORE) {
                view = moreProgress;
            } else if (viewType <= TYPE_HEADER && viewType > TYPE_FOOTER) {
                view = headers.get(TYPE_HEADER - viewType);
            } else if (viewType <= TYPE_FOOTER && viewType > TYPE_FOOTER - 1000) {
                view = footers.get(TYPE_FOOTER - viewType);
            } else {
                return inner.onCreateViewHolder(parent, viewType);
            }
            if (view.getLayoutParams() == null) {
                view.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            }
            return new ViewHolder(view) {
            };
        }

        @Override
        @SuppressWarnings("unchecked")
        public void onBindViewHolder(ViewHolder holder, int position) {
            int i = position - offset();
            if (i >= 0 && i < inner.getItemCount()) {
                inner.onBindViewHolder(holder, i);
            }
        }
    }
}
