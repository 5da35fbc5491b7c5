/*
 * Runs the phone side of watch sync from start to finish against the Watch data layer and a local
 * server socket that plays the watch's receiving end. A heartbeat data item makes the devices
 * screen open the sync screen. The test then caches one song list with one file, taps its row, and
 * sends the watch's replies (address, ready, received) as data items. It reads the file off the
 * socket and checks its bytes, the name message and the row's status. Last, it asks for runs,
 * sends one run log, and checks the run that the backend stored.
 */
package com.jalravan.android.main_ui.musicDownLoad.ui.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.jalravan.android.R;
import com.jalravan.android.TestBackend;
import com.torsazo.android.wearable.PutDataMapRequest;
import com.torsazo.android.wearable.Watch;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.function.Supplier;

import backend.Store;
import common.db_help.DbSongListEntity;
import common.db_help.InstensApi;
import me.pjq.musicplayer.sdknew.AppPreference;

@RunWith(RobolectricTestRunner.class)
public class WearSyncTest {

    @Test
    public void heartbeatOpensSyncWhichSendsACachedSongAndUploadsTheWatchRun() throws Exception {
        Store store = TestBackend.server().store();
        TestBackend.signIn("13800000001");
        AppPreference.getInstance().setString("synch_music", "NULL");
        ActivityController<MyDevicesActivity> devices = Robolectric.buildActivity(MyDevicesActivity.class).setup();
        // Drains the looper so the devices screen finishes connecting before the heartbeat is
        // sent.
        shadowOf(Looper.getMainLooper()).idle(); // connected to the watch
        PutDataMapRequest heartbeat = PutDataMapRequest.create("/wear_heartbeat_connection_path");
        heartbeat.getDataMap().putInt("wear_heartbeat_connection_key", 1);
        Watch.putDataItem(heartbeat.asPutDataRequest());
        // The heartbeat is handled asynchronously, so until polls; after ten seconds it returns
        // null and the next line's getComponent throws.
        Intent opened = until(() -> shadowOf(devices.get()).getNextStartedActivity());
        devices.pause().stop().destroy();
        assertEquals(WearSynchActivity.class.getName(), opened.getComponent().getClassName());

        // a cached list with one song file
        DbSongListEntity cached = new DbSongListEntity();
        cached.setId("wear-list-1");
        cached.setListName("手表歌单");
        cached.setSongNum(1);
        cached.setSongDownloadNum(100);
        InstensApi.getApi(RuntimeEnvironment.getApplication()).addSongList(cached);
        // The sync screen looks for a cached list's files under musicPath followed by the list id,
        // so the file goes in that folder.
        File dir = new File(WearSynchActivity.musicPath + "wear-list-1");
        dir.mkdirs();
        byte[] song = "song bytes".getBytes("UTF-8");
        try (FileOutputStream out = new FileOutputStream(new File(dir, "song-01.mp3"))) {
            out.write(song);
        }
        ActivityController<WearSynchActivity> sync = Robolectric.buildActivity(WearSynchActivity.class, opened).setup();
        // Listens on loopback port 1024 with a backlog of one, since one connection is expected;
        // the ten-second timeout makes accept throw rather than hang.
        try (ServerSocket watchTcp = new ServerSocket(1024, 1, InetAddress.getByName("127.0.0.1"))) {
            watchTcp.setSoTimeout(10000);
            shadowOf(Looper.getMainLooper()).idle();
            RecyclerView rows = sync.get().findViewById(R.id.local_song_list);
            // The list is not laid out on its own here, so measuring it at 480 by 2000 pixels and
            // laying it out creates the child rows the loop searches.
            rows.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
            rows.layout(0, 0, 480, 2000);
            View row = null;
            for (int i = 0; i < rows.getChildCount(); i++) {
                TextView title = rows.getChildAt(i).findViewById(R.id.music_down__complete_title);
                // Keeps the row whose title is the list name; if several match, the last one wins.
                if (title.getText().toString().equals("手表歌单")) row = rows.getChildAt(i);
            }
            assertNotNull(row);
            row.performClick();
            // Tapping the row must post a send-music request for the watch.
            assertNotNull(Watch.getDataMap("/send_music_rqs_path"));
            // the watch gives its address, then asks for the file over TCP
            fromWatch("/ip_path", "ip_key", "127.0.0.1");
            fromWatch("/TCP_SEND_MUSIC_NAME_PATH", "TCP_SEND_MUSIC_NAME_KEY", "ok");
            ByteArrayOutputStream got = new ByteArrayOutputStream();
            try (Socket s = watchTcp.accept(); InputStream in = s.getInputStream()) {
                // Reads until the sender closes the connection, so the full file arrives only once
                // the screen has closed its socket.
                for (int b; (b = in.read()) != -1; ) got.write(b);
            }
            assertArrayEquals(song, got.toByteArray());
            // The name message joins list name, song count, file name and list id with colons.
            assertEquals("手表歌单:1:song-01.mp3:wear-list-1",
                    Watch.getDataMap("/GIVE_MUSIC_NAME_PATH").getString("GIVE_MUSIC_NAME_KEY"));
            fromWatch("/receiver_success_music_path", "receiver_success_music_key", "ok");
            TextView status = row.findViewById(R.id.synch_status);
            // until stops only on a non-null value, so the condition maps true to "" and false to
            // null.
            until(() -> "已完成".contentEquals(status.getText()) ? "" : null);
            assertEquals("已完成", status.getText().toString());

            // the runner asks for the watch's runs; the watch sends one
            sync.get().findViewById(R.id.run_synch_btn).performClick();
            // The run log is a string of key=value pairs separated by semicolons.
            fromWatch("/send_runlog_path", "send_runlog_key", "kilometer=3.2;duration=1800;speed=6.0;songNumber=8;"
                    + "overTime=1797800000000;stepCount=5400;songId=wear-list-1");
            until(() -> "上传服务器成功，下一个数据".equals(Watch.getDataMap("/send_runlog_rqs_path")
                    .getString("send_runlog_rqs_key")) ? "" : null);
            Store.Run run;
            synchronized (store) {
                run = store.runs.get(store.runs.size() - 1);
            }
            assertEquals("wear-list-1", run.songListId);
            assertEquals(5400, run.stepCount);
            assertEquals(1800, run.duration);
            // 180 equals 5400 steps divided by 1800 and multiplied by 60.
            assertEquals(180, run.tempoReal);
        } finally {
            sync.pause().stop().destroy();
            // Removes the cached list so later tests do not see it.
            InstensApi.getApi(RuntimeEnvironment.getApplication()).deleteSongList("wear-list-1");
        }
    }

    /** Loops the main looper until the watch's answer has come (non-null), or ten seconds. */
    private static <T> T until(Supplier<T> answer) throws InterruptedException {
        // Each check comes after a drain and a 10 ms sleep, so answers posted from other threads
        // are handled first; callers get null on timeout.
        T got = null;
        long deadline = System.currentTimeMillis() + 10000;
        while (got == null && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
            got = answer.get();
        }
        return got;
    }

    private static void fromWatch(String path, String key, String value) {
        // Publishes one string under key at path, as a data item from the watch would arrive.
        PutDataMapRequest item = PutDataMapRequest.create(path);
        item.getDataMap().putString(key, value);
        Watch.putDataItem(item.asPutDataRequest());
    }
}
