/*
 * Drives the profile-editing screen from start to save against the in-process test backend. A user
 * is seeded into the shared Store and given a token, and the screen is opened with the same extras
 * and profile object it expects. Clicks then run in order: a nickname the server refuses, an
 * avatar pick and crop that uploads, the gender and picker popups, and a final save. Toasts and
 * the screen's finishing are polled with waitUntil because the requests complete off the test
 * thread, and the saved fields are then read back from the Store. The helper pick drags a wheel by
 * a count of items through synthetic touch events and confirms its popup.
 */
package com.jalravan.android.main_ui.imagecrop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.jalravan.android.R;
import com.jalravan.android.TestBackend;
import com.jalravan.android.main_ui.imagecrop.activity.CropActivity;
import com.jalravan.android.main_ui.imagecrop.activity.MainActivitys;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Calendar;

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
        // The Store is shared with the running test server, so every read and write of it in this
        // test holds its lock.
        synchronized (store) {
            me.id = store.newId();
            me.nickname = "新跑友";
            me.birthday = "1990-05-01T00:00:00.000Z";
            store.users.put(me.id, me);
        }
        // The token makes the screen's requests act as this user, so the final save lands on the
        // me object checked at the end.
        AppPreference.getInstance().setToken(store.newToken(me));
        // as AccountFragment's edit button opens it, with the profile it holds
        UserInfoNew info = new Gson().fromJson("{\"_id\":\"" + me.id + "\",\"nickname\":\"新跑友\",\"gender\":\"male\","
                + "\"height\":170,\"weight\":60,\"birthday\":\"1990-05-01T00:00:00.000Z\"}", UserInfoNew.class);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivitys.class)
                .putExtra("isUpdateUserInfo", true).putExtra("userId", me.id).putExtra("imgUrl", (String) null)
                .putExtra("userInfo", info);
        // setup() runs the activity through create, start and resume, so the intent extras are
        // read and the views exist before the first findViewById.
        ActivityController<MainActivitys> c = Robolectric.buildActivity(MainActivitys.class, intent).setup();
        MainActivitys activity = c.get();
        try {
            EditText nickname = (EditText) activity.findViewById(R.id.title2_bottom);
            nickname.setText("傻瓜跑者");
            activity.findViewById(R.id.titlebarRightTitle).performClick();
            // The nickname check answers asynchronously, so the toast is polled; the assertEquals
            // after it then reports the actual toast text if the expected one never came.
            TestBackend.waitUntil(() -> "检测到敏感词汇，请重新输入昵称".equals(ShadowToast.getTextOfLatestToast()));
            assertEquals("检测到敏感词汇，请重新输入昵称", ShadowToast.getTextOfLatestToast());

            // the avatar: picked, cropped, sent with the server's token to the storage host (https)
            File picked = new File(activity.getCacheDir(), "picked.png");
            try (FileOutputStream out = new FileOutputStream(picked)) {
                // A real 200x120 PNG is written so the URI handed back as the pick result points
                // at an image that can be decoded for cropping.
                Bitmap.createBitmap(200, 120, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            // Robolectric records the started picker instead of launching it; receiveResult then
            // feeds back the file URI as the chosen image, which makes the screen start the crop
            // activity read at the next step.
            activity.findViewById(R.id.item1).performClick();
            Intent pick = shadowOf(activity).getNextStartedActivity();
            shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
            Intent crop = shadowOf(activity).getNextStartedActivity();
            // The crop screen is built from the exact intent the profile screen sent, so it gets
            // the same extras; its result intent is then delivered back to the profile screen as a
            // crop result.
            ActivityController<CropActivity> cropping = Robolectric.buildActivity(CropActivity.class, crop).setup();
            cropping.get().findViewById(R.id.crop_ok).performClick();
            shadowOf(activity).receiveResult(crop, Activity.RESULT_OK, shadowOf(cropping.get()).getResultIntent());
            cropping.destroy();
            // The object key the upload must be stored under, built from the user id; the same key
            // is expected at the end of headingImgUrl.
            final String key = "user-avatar-" + me.id + ".jpg";
            TestBackend.waitUntil(() -> "上传成功".equals(ShadowToast.getTextOfLatestToast()));
            synchronized (store) {
                assertTrue(store.uploads.containsKey(key));
            }

            // gender, then the birthday (thirty years back), height and weight wheels
            activity.findViewById(R.id.item3).performClick();
            // A count of -30 drags the year wheel toward earlier items, thirty years back, which
            // matches the birthday string built below.
            pick(activity, R.id.item4, R.id.set, R.id.year, -30);
            // 确定 on the height and weight pickers without turning: what the wheels show
            for (int row : new int[] {R.id.item5, R.id.item7}) {
                activity.findViewById(row).performClick();
                // Confirming without dragging stores what the wheels start on, which the next two
                // assertions pin as 160CM and 60KG.
                shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.hightset).performClick();
            }
            assertEquals("160CM", ((TextView) activity.findViewById(R.id.title5_bottom)).getText().toString());
            assertEquals("60KG", ((TextView) activity.findViewById(R.id.title7_bottom)).getText().toString());
            // From those starting values, 15 items up gives 160 + 15 = 175 and 8 items up gives 60
            // + 8 = 68, the height and weight asserted after the save.
            pick(activity, R.id.item5, R.id.hightset, R.id.hight, 15);
            pick(activity, R.id.item7, R.id.hightset, R.id.hight, 8);
            Calendar today = Calendar.getInstance();
            // Calendar months are zero-based, hence the +1, and nothing is zero-padded, so a
            // fifth-month third day gives "year-5-3"; this is the form the saved birthday is
            // expected to take.
            String birthday = (today.get(Calendar.YEAR) - 30) + "-" + (today.get(Calendar.MONTH) + 1) + "-" + today.get(Calendar.DATE);

            nickname.setText("晨跑新人");
            String intro = "周末长距离，五公里起跑。";
            ((EditText) activity.findViewById(R.id.title8_bottom)).setText(intro + intro + intro); // 36 characters, cut to 30
            activity.findViewById(R.id.titlebarRightTitle).performClick();
            // The screen finishes itself after a successful save, so isFinishing marks the moment
            // the Store can be checked.
            TestBackend.waitUntil(activity::isFinishing);
            synchronized (store) {
                assertEquals("晨跑新人", me.nickname);
                assertEquals((intro + intro + intro).substring(0, 30), me.introduction);
                assertEquals("female", me.gender);
                assertEquals(birthday, me.birthday);
                assertEquals("175", me.height);
                assertEquals("68", me.weight);
                assertTrue(me.headingImgUrl, me.headingImgUrl.endsWith("uploads/" + key));
            }
        } finally {
            // Destroying in finally keeps a failed assertion from leaving the activity alive for
            // later tests.
            c.destroy();
        }
    }

    /** Opens a picker row, drags its wheel by a count of items (up: later items) and sets it. */
    private static void pick(Activity activity, int row, int set, int wheel, int items) {
        activity.findViewById(row).performClick();
        View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        // One item is taken as twice 18sp in pixels, and the sign is flipped so a positive count
        // drags upward to later items; at density 1 and font scale 1, 15 items give y = -540.
        float y = -items * 2 * TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 18, activity.getResources().getDisplayMetrics());
        View w = popup.findViewById(wheel);
        // Down, move and up with the same coordinates form one drag, and the wheel reads the
        // distance from the move and up events.
        w.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        w.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 0, y, 0));
        w.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, y, 0));
        popup.findViewById(set).performClick();
    }
}
