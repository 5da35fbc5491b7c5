package com.jalravan.android.main_ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.Gallery;
import android.widget.TextView;

import com.jalravan.android.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import me.pjq.musicplayer.sdknew.AppPreference;

@RunWith(RobolectricTestRunner.class)
public class ChoseRunLineActivityTest {

    @Test
    public void nextSavesTheChosenBeatAndExercise() {
        // as md MainActivity opens it on the first run
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChoseRunLineActivity.class).putExtra("pager", "main");
        ActivityController<ChoseRunLineActivity> c = Robolectric.buildActivity(ChoseRunLineActivity.class, intent).setup();
        ChoseRunLineActivity activity = c.get();
        activity.findViewById(R.id.nextstep).performClick();
        assertEquals("请先选择运动节拍", ShadowToast.getTextOfLatestToast());

        ((Gallery) activity.findViewById(R.id.fancyCoverFlow)).setSelection(1);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("慢跑", ((TextView) activity.findViewById(R.id.spend_dis)).getText().toString());
        ((Gallery) activity.findViewById(R.id.chose_bpm)).setSelection(2);
        shadowOf(Looper.getMainLooper()).idle();
        activity.findViewById(R.id.nextstep).performClick();

        assertEquals("160,manpao", AppPreference.getInstance().getBpmType());
        assertTrue(activity.isFinishing());
        c.pause().stop().destroy();
    }
}
