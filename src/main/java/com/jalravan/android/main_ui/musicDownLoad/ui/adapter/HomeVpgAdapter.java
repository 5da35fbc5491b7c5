package com.jalravan.android.main_ui.musicDownLoad.ui.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

/**
 * Description:首页循环图片的ViewPager适配器
 */
public class HomeVpgAdapter extends PagerAdapter implements ViewPager.OnPageChangeListener {

    private Context mContext;
    private LayoutInflater mInflater;
    private LinkedList<View> mViews;
    private List<Drawable> mList;
    // The head and tail copies are the same View objects as the last and first views, so each view
    // keeps only the position it was last added for.
    private HashMap<View, Integer> mAddedAt = new HashMap<>();

    private ViewPager mViewPager;

    public HomeVpgAdapter(Context context, ViewPager viewPager, List<View> list) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
        mViewPager = viewPager;

        // A non-null list must have at least one view. A single view gives a one-page pager with
        // no wrap copies.
        if (list != null) {
            mViews = new LinkedList<>();
            View firstView = list.get(list.size() - 1);
            mViews.add(firstView); // 头部添加最后一个view，循环作用
            // For n > 1 views the pager holds n + 2 pages. For A, B, C it holds C, A, B, C, A, so
            // page 0 and the last page serve as wrap points.
            if (list.size() > 1) {
                for (View view : list) {
                    mViews.add(view);
                }
                View endView = list.get(0);
                mViews.add(endView); // 尾部添加第一个view，循环作用
            }
        }
    }

    @Override
    public int getCount() {
        return mViews.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the view itself as the key, so identity comparison is enough.
        return view == object;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        if (mAddedAt.get(mViews.get(position)) == position) {
            ((ViewPager) container).removeView(mViews.get(position));
        }
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = mViews.get(position);
        if (view.getParent() != null) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        container.addView(view);
        mAddedAt.put(view, position);
        return view;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        if (mViews.size() > 1) {
            if (position < 1) { // 如果移动到第一个view，则跳转到最后一个，实现了无限滚动
                position = mViews.size() - 2;
                mViewPager.setCurrentItem(position, false);
            } else if (position > mViews.size() - 2) {// 同样，这里跳转到第一个view，也就是1的位置
                position = 1;
                mViewPager.setCurrentItem(position, false);
            }
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }


}
