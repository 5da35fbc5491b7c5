package common.retrofit;

import static org.junit.Assert.assertEquals;

import com.jalravan.android.TestBackend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import backend.Store;
import common.model.request.StyleSetting;
import me.pjq.musicplayer.sdknew.AppPreference;

@RunWith(RobolectricTestRunner.class)
public class RetrofitManagerTest {

    @Test
    public void tokenWrittenThroughAppPreferenceIsTheOneSent() {
        Store store = TestBackend.server().store();
        Store.User runner = store.userByMobile("13800000002");
        AppPreference.getInstance().setToken(store.newToken(runner));

        RetrofitManager.getInstance().getJalravanService()
                .setStyleSetting(new StyleSetting(181, "female", new String[]{"pop"}))
                .toBlocking().first();

        synchronized (store) {
            assertEquals("181", runner.height);
            assertEquals("female", runner.gender);
        }
    }
}
