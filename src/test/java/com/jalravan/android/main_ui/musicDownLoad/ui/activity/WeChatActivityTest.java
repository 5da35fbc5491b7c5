package com.jalravan.android.main_ui.musicDownLoad.ui.activity;

import static com.jalravan.android.main_ui.musicDownLoad.ui.activity.CommentActivityTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import com.jalravan.android.R;
import com.jalravan.android.TestBackend;
import com.jalravan.android.main_ui.musicDownLoad.entity.RequestUser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.concurrent.Callable;

import backend.Store;
import me.pjq.musicplayer.sdknew.AppPreference;

@RunWith(RobolectricTestRunner.class)
public class WeChatActivityTest {

    @Test
    public void sendsAPrivateMessageAndShowsItInTheChat() throws Exception {
        final Store store = TestBackend.server().store();
        final Store.User me = new Store.User();
        synchronized (store) {
            me.id = store.newId();
            me.nickname = "新跑友";
            store.users.put(me.id, me);
        }
        AppPreference.getInstance().setToken(store.newToken(me));
        // as OtherUserFragment's private message button opens the chat
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WeChatActivity.class)
                .putExtra("user", new RequestUser("user-02", "", "夜跑阿雅"));
        ActivityController<WeChatActivity> c = Robolectric.buildActivity(WeChatActivity.class, intent).setup();
        final WeChatActivity activity = c.get();
        try {
            ((EditText) activity.findViewById(R.id.textEdit)).setText("周末一起跑？");
            activity.findViewById(R.id.textEditSend).performClick();
            final RecyclerView list = (RecyclerView) activity.findViewById(R.id.songs_recycler);
            assertTrue(waitFor(new Callable<Boolean>() {
                public Boolean call() {
                    return list.getAdapter().getItemCount() == 1;
                }
            }));
            synchronized (store) {
                Store.Pm sent = store.privateMessages.get(store.privateMessages.size() - 1);
                assertEquals(me.id, sent.from);
                assertEquals("user-02", sent.to);
                assertEquals("周末一起跑？", sent.text);
            }
        } finally {
            c.destroy();
        }
    }
}
