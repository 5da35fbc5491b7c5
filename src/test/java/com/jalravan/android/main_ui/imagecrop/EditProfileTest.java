package com.jalravan.android.main_ui.imagecrop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.google.gson.Gson;
import com.jalravan.android.R;
import com.jalravan.android.TestBackend;
import com.jalravan.android.main_ui.imagecrop.activity.MainActivitys;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import backend.Store;
import common.model.response.UserInfoNew;
import me.pjq.musicplayer.sdknew.AppPreference;

@RunWith(RobolectricTestRunner.class)
public class EditProfileTest {

    @Test
    public void refusesABlockedNicknameThenSavesTheProfile() throws Exception {
        Store store = TestBackend.server().store();
        TestBackend.fixedHosts(); // the nickname check is on a fixed host
        Store.User me = new Store.User();
        synchronized (store) {
            me.id = store.newId();
            me.nickname = "新跑友";
            me.birthday = "1990-05-01T00:00:00.000Z";
            store.users.put(me.id, me);
        }
        AppPreference.getInstance().setToken(store.newToken(me));
        // as AccountFragment's edit button opens it, with the profile it holds
        UserInfoNew info = new Gson().fromJson("{\"_id\":\"" + me.id + "\",\"nickname\":\"新跑友\",\"gender\":\"male\","
                + "\"height\":170,\"weight\":60,\"birthday\":\"1990-05-01T00:00:00.000Z\"}", UserInfoNew.class);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivitys.class)
                .putExtra("isUpdateUserInfo", true).putExtra("userId", me.id).putExtra("imgUrl", (String) null)
                .putExtra("userInfo", info);
        ActivityController<MainActivitys> c = Robolectric.buildActivity(MainActivitys.class, intent).setup();
        MainActivitys activity = c.get();
        try {
            EditText nickname = (EditText) activity.findViewById(R.id.title2_bottom);
            nickname.setText("傻瓜跑者");
            activity.findViewById(R.id.titlebarRightTitle).performClick();
            long deadline = System.currentTimeMillis() + 5000;
            while (!"检测到敏感词汇，请重新输入昵称".equals(ShadowToast.getTextOfLatestToast()) && System.currentTimeMillis() < deadline) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(10);
            }
            assertEquals("检测到敏感词汇，请重新输入昵称", ShadowToast.getTextOfLatestToast());

            nickname.setText("晨跑新人");
            ((EditText) activity.findViewById(R.id.title8_bottom)).setText("周末长距离");
            activity.findViewById(R.id.titlebarRightTitle).performClick();
            deadline = System.currentTimeMillis() + 5000;
            while (!activity.isFinishing() && System.currentTimeMillis() < deadline) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(10);
            }
            assertTrue(activity.isFinishing());
            synchronized (store) {
                assertEquals("晨跑新人", me.nickname);
                assertEquals("周末长距离", me.introduction);
            }
        } finally {
            c.destroy();
        }
    }
}
