package com.jalravan.android.main_ui.musicDownLoad.ui;

import static org.junit.Assert.assertEquals;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.jalravan.android.R;
import com.jalravan.android.main_ui.musicDownLoad.ui.activity.BaseActivity;
import com.jalravan.android.main_ui.musicDownLoad.ui.adapter.BaseAdapter;
import com.jalravan.android.main_ui.musicDownLoad.ui.adapter.BaseRecycerViewAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class NewBaseTest {

    public static class OrderActivity extends BaseActivity {
        final List<String> calls = new ArrayList<>();

        @Override
        protected int getContentId() {
            calls.add("getContentId");
            return R.layout.crop_activity;
        }

        @Override
        protected void resetToolbar() {
            // the content is already in place here (MySongsActivity binds its tabs to it)
            calls.add(findViewById(R.id.crop_ok) != null ? "resetToolbar" : "resetToolbar without content");
        }

        @Override
        protected void initView() {
            calls.add("initView");
        }

        @Override
        protected void initData() {
            calls.add("initData");
        }

        @Override
        protected void initListener() {
            calls.add("initListener");
        }
    }

    @Test
    public void baseActivityBuildsInOrder() {
        OrderActivity activity = Robolectric.buildActivity(OrderActivity.class).setup().get();
        assertEquals(Arrays.asList("getContentId", "resetToolbar", "initView", "initData", "initListener"), activity.calls);
    }

    @Test
    public void addAllOfACollectionGoesThroughAddAllAtAPosition() {
        // as CommentPagerAdapter keeps its like flags in step with the items
        final List<String> seen = new ArrayList<>();
        BaseRecycerViewAdapter<String> adapter = new BaseRecycerViewAdapter<String>(RuntimeEnvironment.getApplication(), null) {
            @Override
            public void addAll(int location, Collection<? extends String> collection) {
                super.addAll(location, collection);
                seen.addAll(collection);
            }

            @Override
            public RecyclerView.ViewHolder getCreateViewHolder(ViewGroup parent, int viewType) {
                return null;
            }

            @Override
            public void getBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            }
        };
        adapter.addAll(Arrays.asList("a", "b"));
        assertEquals(Arrays.asList("a", "b"), seen);
        assertEquals(2, adapter.getItemCount());
    }

    @Test
    public void listAdapterKeepsItsOwnItems() {
        // MainFragment.refreshData clears its list, refills it, then clears the adapter and adds that list
        List<String> datas = new ArrayList<>();
        BaseAdapter<String> adapter = new BaseAdapter<String>(datas, RuntimeEnvironment.getApplication()) {
            @Override
            protected android.view.View getViewContainer(int position, android.view.View convertView, ViewGroup parent) {
                return null;
            }
        };
        datas.clear();
        datas.addAll(Arrays.asList("a", "b"));
        adapter.clear();
        adapter.addAll(datas);
        assertEquals(2, adapter.getCount());
    }
}
