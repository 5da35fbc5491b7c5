package common.retrofit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.jalravan.android.TestBackend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import backend.Store;
import common.model.response.FollowUsers;
import common.model.response.OtherUserInfo;
import me.pjq.musicplayer.sdknew.AppPreference;

@RunWith(RobolectricTestRunner.class)
public class JalravanServiceTest {

    @Test
    public void followingAUserShowsOnTheirProfileUntilCancelled() {
        Store store = TestBackend.server().store();
        Store.User other = store.userByMobile("13800000003");
        AppPreference.getInstance().setToken(store.newToken(store.userByMobile("13800000001")));
        JalravanService service = RetrofitManager.getInstance().getJalravanService();

        assertTrue(service.setFollower(new FollowUsers(other.id)).toBlocking().first().isDone());
        OtherUserInfo info = service.getOtherUserInfo(other.id).toBlocking().first();
        assertTrue(info.isIsFollowed());
        assertEquals(other.nickname, info.getNickname());
        int followers = info.getNumberOfFollower();

        service.setFollowerCancel(other.id).toBlocking().first();
        info = service.getOtherUserInfo(other.id).toBlocking().first();
        assertFalse(info.isIsFollowed());
        assertEquals(followers - 1, info.getNumberOfFollower());
    }
}
