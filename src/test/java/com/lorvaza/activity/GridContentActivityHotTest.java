/*
 * Hosts GridContentActivityHot in a plain FragmentActivity with the argument "热门". It waits until
 * the grid's adapter holds at least as many items as the store has undeleted song lists. The count
 * must match exactly, and each item's title must show the name stored under the item's linked id.
 */
package com.lorvaza.activity;

import static org.junit.Assert.assertEquals;

import android.support.v4.app.FragmentActivity;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.jalravan.android.R;
import com.jalravan.android.TestBackend;
import com.lorvaza.adapter.IndexGridItemEntity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.Map;

import backend.Store;

@RunWith(RobolectricTestRunner.class)
public class GridContentActivityHotTest {

    @Test
    public void showsTheServersSongLists() throws Exception {
        // the grid asks the fixed host, which reaches this machine on port 80
        Store store = TestBackend.server().store();
        TestBackend.fixedHosts();
        Map<String, String> names = new HashMap<String, String>();
        synchronized (store) {
            // Deleted lists are left out of the expected names and count.
            for (Store.SongList l : store.songLists.values()) if (!l.deleted) names.put(l.id, l.name);
        }

        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, GridContentActivityHot.newInstance("热门")).commitNow();
        GridView grid = ((com.lorvaza.widget.TotiPotentGridView) host.findViewById(R.id.loaddatagridview)).getGridView();
        ListAdapter adapter = grid.getAdapter();
        // Waits for at least the expected number of items; the next line then requires exactly
        // that many.
        TestBackend.waitUntil(() -> adapter.getCount() >= names.size());

        assertEquals(names.size(), adapter.getCount());
        for (int i = 0; i < adapter.getCount(); i++) {
            String id = ((IndexGridItemEntity) adapter.getItem(i)).getLINKED_DATA_ID();
            // Calling getView without a view to reuse builds a fresh row; its title is compared
            // with the stored name for the item's id.
            TextView title = (TextView) adapter.getView(i, null, grid).findViewById(R.id.item_title);
            assertEquals(names.get(id), title.getText().toString());
        }
    }
}
