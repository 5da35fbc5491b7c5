/*
 * Turns each server call the app needs into an RxJava pipeline and hands the result to a
 * caller-supplied CallBackListener. Every public method follows the same steps: it casts its
 * loosely typed Object arguments to the types the Retrofit service expects, and gets an Observable
 * from RetrofitHelper's service. The request runs on a fresh background thread, results are
 * delivered on the Android main thread, and the pipeline is subscribed with a subscriber that
 * NetWorkDao builds from the listener. The class keeps no state of its own, so every instance,
 * shared or not, behaves the same.
 */
package com.jalravan.android.main_ui.musicDownLoad.model;

import com.jalravan.android.main_ui.musicDownLoad.entity.BackCommentEntity;
import com.jalravan.android.main_ui.musicDownLoad.entity.BackDeleteCommentEntity;
import com.jalravan.android.main_ui.musicDownLoad.entity.BackFeedEntity;
import com.jalravan.android.main_ui.musicDownLoad.entity.BackFilterNickName;
import com.jalravan.android.main_ui.musicDownLoad.entity.BackShareEntity;
import com.jalravan.android.main_ui.musicDownLoad.entity.ChatHistoryEntity;
import com.jalravan.android.main_ui.musicDownLoad.entity.CommentBody;
import com.jalravan.android.main_ui.musicDownLoad.entity.CommentCommentBody;
import com.jalravan.android.main_ui.musicDownLoad.entity.CreateSongListEntity;
import com.jalravan.android.main_ui.musicDownLoad.entity.EncourageUsListEntity;
import com.jalravan.android.main_ui.musicDownLoad.entity.EncoureageMeListEntity;
import com.jalravan.android.main_ui.musicDownLoad.entity.FriendRecommendEntity;
import com.jalravan.android.main_ui.musicDownLoad.entity.FriendTrendsEntity;
import com.jalravan.android.main_ui.musicDownLoad.entity.GuessUlikeEntity;
import com.jalravan.android.main_ui.musicDownLoad.entity.LikeCommentBody;
import com.jalravan.android.main_ui.musicDownLoad.entity.MobileUser;
import com.jalravan.android.main_ui.musicDownLoad.entity.PrivateMsgBody;
import com.jalravan.android.main_ui.musicDownLoad.entity.RequestRunLogEntity;
import com.jalravan.android.main_ui.musicDownLoad.entity.ResCommentEntity;
import com.jalravan.android.main_ui.musicDownLoad.entity.ResNotificationEntity;
import com.jalravan.android.main_ui.musicDownLoad.entity.ResPrivateMsgEntity;
import com.jalravan.android.main_ui.musicDownLoad.entity.ResSongListCommentsEntity;
import com.jalravan.android.main_ui.musicDownLoad.entity.ResWearRunLog;
import com.jalravan.android.main_ui.musicDownLoad.entity.RqsMessageNumEntity;
import com.jalravan.android.main_ui.musicDownLoad.entity.RspPromotionEntity;
import com.jalravan.android.main_ui.musicDownLoad.entity.RspThirdPartEntity;
import com.jalravan.android.main_ui.musicDownLoad.entity.RspTrendsComment;
import com.jalravan.android.main_ui.musicDownLoad.entity.RspUpdatePHLUserInfo;
import com.jalravan.android.main_ui.musicDownLoad.entity.RspWearEntity;
import com.jalravan.android.main_ui.musicDownLoad.entity.RunRecordEntity;
import com.jalravan.android.main_ui.musicDownLoad.entity.RunlogList;
import com.jalravan.android.main_ui.musicDownLoad.entity.ShareSongListBody;
import com.jalravan.android.main_ui.musicDownLoad.entity.SongLog;
import com.jalravan.android.main_ui.musicDownLoad.entity.StatisticsInfoEntity;
import com.jalravan.android.main_ui.musicDownLoad.entity.ThirdPartLoginEntity;
import com.jalravan.android.main_ui.musicDownLoad.entity.Token;
import com.jalravan.android.main_ui.musicDownLoad.entity.User;
import com.jalravan.android.main_ui.musicDownLoad.entity.UserInfoEntity;
import com.jalravan.android.main_ui.musicDownLoad.entity.WearRunLogBody;
import com.jalravan.android.main_ui.musicDownLoad.entity.ZoomListEntity;
import com.jalravan.android.main_ui.musicDownLoad.model.api.CallBackListener;
import com.jalravan.android.main_ui.musicDownLoad.model.api.NetWorkDao;
import com.jalravan.android.main_ui.musicDownLoad.utils.network.RetrofitHelper;

import common.model.request.EditSongListEntity;
import common.model.request.FollowingList;
import common.model.request.PlayRadioReq;
import common.model.response.DiySongListEntity;
import common.model.response.DiySongRes;
import common.model.response.PlayRadioListEntity;
import common.model.response.RadiosListEntity;
import common.model.response.RunLogResponse;
import common.model.response.SongsListEntity;

import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Callers pass arguments as Object, and each method casts them to concrete types. A wrong runtime
 * type throws ClassCastException on the caller's thread, before any request starts, so the
 * listener is never called. A null passes any reference cast unchanged and reaches the service
 * call as null. Every method returns void and keeps no Subscription, so a request cannot be
 * cancelled through this class once it has started.
 */
public class ModelFactory {
    /**
     * Holds the instance that getInstance hands out. Being public and non-final, it can be read or
     * replaced from outside, and getInstance returns whatever it holds unless that is null.
     */
    public static ModelFactory business;

    /**
     * The constructor is public, so code can create its own instances alongside the shared one.
     * With no fields, such instances behave exactly like the shared one.
     */
    public ModelFactory() {

    }

    /**
     * Creates the instance lazily on the first call, when the field is null, and returns that same
     * object on later calls. The check and the assignment are not synchronized, so two threads
     * calling at once could each build one; this does no harm because instances carry no state.
     */
    public static ModelFactory getInstance() {
        if (business == null) {
            business = new ModelFactory();
        }
        return business;
    }

    /**
     * Takes no arguments. subscribeOn(newThread) moves the network work off the caller's thread,
     * and observeOn(mainThread) ensures the listener's results arrive where UI code may touch
     * views. Swapping these operators or removing observeOn would deliver callbacks on the worker
     * thread.
     */
    public void radioModel(CallBackListener<List<RadiosListEntity>> listener) {

        RetrofitHelper.getInstance().getService().getRadiosList()
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(NetWorkDao.getInstance().createSubscriber(listener));
    }

    /**
     * beat must be an Integer and tempo a String at runtime. For example, songModel(120, "fast",
     * l) autoboxes 120 to Integer and passes, while songModel(120L, ...) fails the cast. The
     * explicit type witness on createSubscriber pins the subscriber's generic type to
     * List<SongsListEntity>; the other methods leave it to inference.
     */
    public void songModel(Object beat, Object tempo, CallBackListener<List<SongsListEntity>> listener) {
        RetrofitHelper.getInstance().getService().getSongsList((Integer) beat, (String) tempo)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread()).
                subscribe(NetWorkDao.getInstance().<List<SongsListEntity>>createSubscriber(listener));
    }

    /**
     * The single argument must be a PlayRadioReq and is passed to reqRadiosList as is. The
     * listener receives one PlayRadioListEntity, not a list.
     */
    public void radioListModel(Object object, CallBackListener<PlayRadioListEntity> listener) {

        RetrofitHelper.getInstance().getService().reqRadiosList((PlayRadioReq) object)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(NetWorkDao.getInstance().createSubscriber(listener));
    }

    /**
     * Sends a User object through sendMobileMsg, and the listener gets a Token back. Passing a
     * MobileUser here fails the cast, because that type belongs to loginMobile.
     */
    public void sendMobileUser(Object user, CallBackListener<Token> listener) {
        RetrofitHelper.getInstance().getService().sendMobileMsg((User) user)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread()).
                subscribe(NetWorkDao.getInstance().createSubscriber(listener));
    }

    /**
     * Same pipeline as sendMobileUser, but it requires a MobileUser and calls loginMobile. Both
     * methods report through a CallBackListener of Token.
     */
    public void loginMobile(Object user, CallBackListener<Token> listener) {
        RetrofitHelper.getInstance().getService().loginMobile((MobileUser) user)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread()).
                subscribe(NetWorkDao.getInstance().createSubscriber(listener));
    }

    /**
     * The argument must be a SongLog. The response is typed RunLogResponse, which comes from the
     * common response package rather than the local entity package.
     */
    public void sendRunLog(Object songlog, CallBackListener<RunLogResponse> listener) {
        RetrofitHelper.getInstance().getService().sendRunLog((SongLog) songlog)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread()).
                subscribe(NetWorkDao.getInstance().createSubscriber(listener));
    }

    /**
     * The user id travels as a String, and the listener receives a single RequestRunLogEntity.
     */
    public void requestBackRunLog(Object userid, CallBackListener<RequestRunLogEntity> listener) {
        RetrofitHelper.getInstance().getService().requestBackRunLog((String) userid)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread()).
                subscribe(NetWorkDao.getInstance().createSubscriber(listener));
    }

    /**
     * Arguments are cast in order to String, Integer and Integer and passed positionally to
     * requestRunRecord. Swapping tempo and time still compiles and casts cleanly when both are
     * Integers, so only the call site keeps them in the right slots.
     */
    public void requestRunRecord(Object userId, Object tempo, Object time, CallBackListener<List<RunRecordEntity>> listener) {
        RetrofitHelper.getInstance().getService().requestRunRecord((String) userId, (Integer) tempo, (Integer) time).
                subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread()).
                subscribe(NetWorkDao.getInstance().createSubscriber(listener));
    }

    /**
     * Takes no arguments and delivers a list of FriendTrendsEntity. The two methods that follow
     * return the same element type, so one listener type serves all three trend feeds.
     */
    public void requestFriendTrends(CallBackListener<List<FriendTrendsEntity>> listener) {
        RetrofitHelper.getInstance().getService().getFriendTrends().
                subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread()).
                subscribe(NetWorkDao.getInstance().createSubscriber(listener));
    }

    /**
     * time must be a String here, unlike requestTrends where time is an Integer. Passing a number
     * such as 1500 throws ClassCastException instead of being converted.
     */
    public void requestFriendTrendsUpdate(Object time, CallBackListener<List<FriendTrendsEntity>> listener) {
        RetrofitHelper.getInstance().getService().getFriendTrendsUpdate((String) time).
                subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread()).
                subscribe(NetWorkDao.getInstance().createSubscriber(listener));
    }

    /**
     * Mirrors requestFriendTrendsUpdate, String time and all, but sends it to
     * getFriendTrendsLoadingMore. Callers pick the direction by choosing the method, not by a
     * flag.
     */
    public void requestFriendTrendsLoadingMore(Object time, CallBackListener<List<FriendTrendsEntity>> listener) {
        RetrofitHelper.getInstance().getService().getFriendTrendsLoadingMore((String) time).
                subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread()).
                subscribe(NetWorkDao.getInstance().createSubscriber(listener));
    }

    /**
     * Shares its casting pattern with requestRunRecord (String, Integer, Integer) but calls
     * getTrends and yields FriendTrendsEntity items.
     */
    public void requestTrends(Object userId, Object tempo, Object time, CallBackListener<List<FriendTrendsEntity>> listener) {
        RetrofitHelper.getInstance().getService().getTrends((String) userId, (Integer) tempo, (Integer) time).
                subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread()).
                subscribe(NetWorkDao.getInstance().createSubscriber(listener));
    }

    /**
     * tempo and time must both be Integers and are passed to getRecommend in that order. No user
     * id is sent from this class.
     */
    public void requestFriendRecommends(Object tempo, Object time, CallBackListener<List<FriendRecommendEntity>> listener) {
        RetrofitHelper.getInstance().getService().getRecommend((Integer) tempo, (Integer) time).
                subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread()).
                subscribe(NetWorkDao.getInstance().createSubscriber(listener));
    }

    /**
     * The argument must be a ShareSongListBody. The result arrives as a single BackShareEntity.
     */
    public void requestShareMsg(Object shareMsg, CallBackListener<BackShareEntity> listener) {
        RetrofitHelper.getInstance().getService().shareSongListById((ShareSongListBody) shareMsg).
                subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread()).
                subscribe(NetWorkDao.getInstance().createSubscriber(listener));
    }

    /**
     * The String argument goes straight to getRedPoint, and the listener receives a
     * BackFeedEntity.
     */
    public void requestRedPoint(Object object, CallBackListener<BackFeedEntity>
            listener) {
        RetrofitHelper.getInstance().getService().getRedPoint((String) object).
                subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread()).
                subscribe(NetWorkDao.getInstance().createSubscriber(listener));
    }

    /**
     * Requires a UserInfoEntity. The response type RspUpdatePHLUserInfo is used by this method
     * only.
     */
    public void requestUpdateUserInfo(Object object, CallBackListener<RspUpdatePHLUserInfo> listener) {
        RetrofitHelper.getInstance().getService().getUpdateUserInfo((UserInfoEntity) object).
                subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread()).
                subscribe(NetWorkDao.getInstance().createSubscriber(listener));
    }


    /**
     * The only method that does not go through getService(): it builds its service from
     * getFilterNickname and calls getFilter with the cast name and the local source string as the
     * second argument. Scheduling and delivery match the other methods, so the listener still gets
     * BackFilterNickName on the main thread.
     */
    public void requestFilter(Object name, CallBackListener<BackFilterNickName> listener) {
        String source = "YOUR_FILTER_API_KEY";
        RetrofitHelper.getInstance().getFilterNickname("").getFilter((String) name, source).
                subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread()).
                subscribe(NetWorkDao.getInstance().createSubscriber(listener));
    }

    /**
     * object is cast to String, while position and count are cast to Integer. For example,
     * requestFollower("u1", 0, 20, l) boxes both ints and passes all three casts, while a Long
     * count would throw before the request. The listener receives FollowingList items.
     */
    public void requestFollower(Object object, Object position, Object count, CallBackListener<List<FollowingList>> listener) {
        RetrofitHelper.getInstance().getService().getFollowerList((String) object, (Integer) position, (Integer) count).
                subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread()).
                subscribe(NetWorkDao.getInstance().createSubscriber(listener));
    }

    /**
     * Identical to requestFollower in arguments and result type; it differs only in calling
     * getFollowingList instead of getFollowerList.
     */
    public void requestFollowing(Object object, Object position, Object count, CallBackListener<List<FollowingList>> listener) {
        RetrofitHelper.getInstance().getService().getFollowingList((String) object, (Integer) position, (Integer) count).
                subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread()).
                subscribe(NetWorkDao.getInstance().createSubscriber(listener));
    }

    /**
     * Has no request parameters and delivers one RqsMessageNumEntity.
     */
    public void requestMessageNum(CallBackListener<RqsMessageNumEntity> listener) {
        RetrofitHelper.getInstance().getService().getMessageNum().
                subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread()).
                subscribe(NetWorkDao.getInstance().createSubscriber(listener));

    }

    /**
     * Passes one String to getNotification and returns a list of ResNotificationEntity.
     */
    public void requestNotification(Object object, CallBackListener<List<ResNotificationEntity>> listener) {
        RetrofitHelper.getInstance().getService().getNotification((String) object).
                subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread()).
                subscribe(NetWorkDao.getInstance().createSubscriber(listener));
    }

    /**
     * The String argument goes to getComments, and results come back as a list of
     * ResCommentEntity.
     */
    public void requestComment(Object object, CallBackListener<List<ResCommentEntity>> listener) {
        RetrofitHelper.getInstance().getService().getComments((String) object).
                subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread()).
                subscribe(NetWorkDao.getInstance().createSubscriber(listener));
    }

    /**
     * Unlike requestComment, this delivers one ResSongListCommentsEntity rather than a list, and
     * it reaches the server through getPingLun.
     */
    public void requestSongListComment(Object object, CallBackListener<ResSongListCommentsEntity> listener) {
        RetrofitHelper.getInstance().getService().getPingLun((String) object).
                subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread()).
                subscribe(NetWorkDao.getInstance().createSubscriber(listener));
    }

    /**
     * The String argument goes to deleteCommentById. BackDeleteCommentEntity is also the result
     * type of several unrelated calls further down, so a listener of that type may be shared among
     * them.
     */
    public void requestDeleteComment(Object object, CallBackListener<BackDeleteCommentEntity>
            listener) {
        RetrofitHelper.getInstance().getService().deleteCommentById((String) object).
                subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread()).
                subscribe(NetWorkDao.getInstance().createSubscriber(listener));
    }

    /**
     * Takes a String first and a LikeCommentBody second, and the cast order must match.
     * requestUnLikeComment sends the same pair of types but reports a different result type.
     */
    public void requestLikeComment(Object object, Object object2, CallBackListener<BackCommentEntity>
            listener) {
        RetrofitHelper.getInstance().getService().likeComment((String) object, (LikeCommentBody) object2).
                subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread()).
                subscribe(NetWorkDao.getInstance().createSubscriber(listener));
    }

    /**
     * Sends the same String and LikeCommentBody pair as requestLikeComment to unlikeComment, but
     * the listener is typed for BackDeleteCommentEntity, not BackCommentEntity.
     */
    public void requestUnLikeComment(Object object, Object object2, CallBackListener<BackDeleteCommentEntity>
            listener) {
        RetrofitHelper.getInstance().getService().unlikeComment((String) object, (LikeCommentBody) object2).
                subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread()).
                subscribe(NetWorkDao.getInstance().createSubscriber(listener));
    }

    /**
     * The second argument must be a CommentBody. Handing in a CommentCommentBody fails the cast
     * even though both describe comments, because that type belongs to requestCommentComment.
     */
    public void requestCommentSongList(Object object, Object object2, CallBackListener<BackCommentEntity>
            listener) {
        RetrofitHelper.getInstance().getService().commentSongList((String) object, (CommentBody) object2).
                subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread()).
                subscribe(NetWorkDao.getInstance().createSubscriber(listener));
    }

    /**
     * Like requestCommentSongList, but it requires a CommentCommentBody and calls commentComment.
     * Both report a BackCommentEntity.
     */
    public void requestCommentComment(Object object, Object object2, CallBackListener<BackCommentEntity>
            listener) {

        RetrofitHelper.getInstance().getService().commentComment((String) object, (CommentCommentBody) object2).
                subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread()).
                subscribe(NetWorkDao.getInstance().createSubscriber(listener));
    }

    /**
     * The String goes to getPrivateMessages, and the listener receives ResPrivateMsgEntity items
     * as a list.
     */
    public void requestPrivateMessage(Object object, CallBackListener<List<ResPrivateMsgEntity>>
            listener) {
        RetrofitHelper.getInstance().getService().getPrivateMessages((String) object).
                subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread()).
                subscribe(NetWorkDao.getInstance().createSubscriber(listener));
    }

    /**
     * Despite its name, this sends the String to deletePrivateMsgById and reports a
     * BackDeleteCommentEntity.
     */
    public void requestPrivateMsg(Object object, CallBackListener<BackDeleteCommentEntity>
            listener) {
        RetrofitHelper.getInstance().getService().deletePrivateMsgById((String) object).
                subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread()).
                subscribe(NetWorkDao.getInstance().createSubscriber(listener));
    }

    /**
     * Both arguments must be Strings and are passed in order to getChatHistoryById. The result is
     * one ChatHistoryEntity.
     */
    public void requestChatHistory(Object object, Object object2, CallBackListener<ChatHistoryEntity>
            listener) {
        RetrofitHelper.getInstance().getService().getChatHistoryById((String) object, (String) object2).
                subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread()).
                subscribe(NetWorkDao.getInstance().createSubscriber(listener));
    }

    /**
     * Requires a PrivateMsgBody. Its result shares the BackDeleteCommentEntity type with the
     * delete calls.
     */
    public void requestSendMsg(Object object, CallBackListener<BackDeleteCommentEntity>
            listener) {
        RetrofitHelper.getInstance().getService().sendPrivateMsg((PrivateMsgBody) object).
                subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread()).
                subscribe(NetWorkDao.getInstance().createSubscriber(listener));
    }

    /**
     * The argument order is Integer, Integer, String, which differs from the String-first order of
     * requestTrends. For example, requestSongs(120, 30, "u1", l) passes, while putting the String
     * first throws ClassCastException.
     */
    public void requestSongs(Object object, Object object2, Object object3, CallBackListener<List<DiySongListEntity>>
            listener) {
        RetrofitHelper.getInstance().getService().getListBytempo((Integer) object, (Integer) object2, (String) object3).
                subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread()).
                subscribe(NetWorkDao.getInstance().createSubscriber(listener));
    }

    /**
     * Needs an EditSongListEntity from the common request package and delivers DiySongRes.
     */
    public void requestEditSongList(Object object, CallBackListener<DiySongRes>
            listener) {
        RetrofitHelper.getInstance().getService().editSongList((EditSongListEntity) object).
                subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread()).
                subscribe(NetWorkDao.getInstance().createSubscriber(listener));
    }

    /**
     * Takes a CreateSongListEntity and shares DiySongRes with requestEditSongList, so one listener
     * type can serve both creating and editing a list.
     */
    public void requestCreateSongList(Object object, CallBackListener<DiySongRes>
            listener) {
        RetrofitHelper.getInstance().getService().createSongList((CreateSongListEntity) object).
                subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread()).
                subscribe(NetWorkDao.getInstance().createSubscriber(listener));
    }

    /**
     * Takes no request parameters and returns a single StatisticsInfoEntity.
     */
    public void requestStatisticsInfo(CallBackListener<StatisticsInfoEntity> listener) {
        RetrofitHelper.getInstance().getService().getStatistics().
                subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread()).
                subscribe(NetWorkDao.getInstance().createSubscriber(listener));
    }

    /**
     * Takes no arguments and yields a list of EncoureageMeListEntity. The entity name is used here
     * exactly as declared.
     */
    public void requestInspiringToMe(CallBackListener<List<EncoureageMeListEntity>> listener) {
        RetrofitHelper.getInstance().getService().getInspiringToMe().
                subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread()).
                subscribe(NetWorkDao.getInstance().createSubscriber(listener));
    }

    /**
     * tempo and time are both Integers, passed in that order, and the result is a list of
     * EncourageUsListEntity.
     */
    public void requestInspiringForUs(Object tempo, Object time, CallBackListener<List<EncourageUsListEntity>> listener) {
        RetrofitHelper.getInstance().getService().getInspiringForUs((Integer) tempo, (Integer) time).
                subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread()).
                subscribe(NetWorkDao.getInstance().createSubscriber(listener));
    }

    /**
     * The id must be a String. The listener receives one ZoomListEntity rather than a list.
     */
    public void requestSingerRankingForUs(Object id, CallBackListener<ZoomListEntity> listener) {
        RetrofitHelper.getInstance().getService().getSingerRankingForUs((String) id).
                subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread()).
                subscribe(NetWorkDao.getInstance().createSubscriber(listener));
    }

    /**
     * age must be an Integer; a String such as "25" would fail the cast before any request.
     */
    public void requestGuessULike(Object age, CallBackListener<GuessUlikeEntity> listener) {


        RetrofitHelper.getInstance().getService().guessULike((Integer)age).
                subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread()).
                subscribe(NetWorkDao.getInstance().createSubscriber(listener));
    }

    /**
     * Requires a ThirdPartLoginEntity and returns RspThirdPartEntity. Its result type is unrelated
     * to the Token returned by loginMobile.
     */
    public void thirdPartLogin(Object object, CallBackListener<RspThirdPartEntity> listener) {
        RetrofitHelper.getInstance().getService().thirdPartLogin((ThirdPartLoginEntity)object).
                subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread()).
                subscribe(NetWorkDao.getInstance().createSubscriber(listener));

    }

    /**
     * Takes no arguments and delivers one RspPromotionEntity.
     */
    public void promotion(CallBackListener<RspPromotionEntity> listener) {
        RetrofitHelper.getInstance().getService().promotion().
                subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread()).
                subscribe(NetWorkDao.getInstance().createSubscriber(listener));
    }


    /**
     * Casts to WearRunLogBody and uploads it through uploadingRunlog, reporting RspWearEntity. It
     * is separate from sendRunLog, which takes a SongLog.
     */
    public void postRunlog(Object object, CallBackListener<RspWearEntity> listener) {
        RetrofitHelper.getInstance().getService().uploadingRunlog((WearRunLogBody)object).
                subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread()).
                subscribe(NetWorkDao.getInstance().createSubscriber(listener));
    }

    /**
     * Delivers ResWearRunLog items. getRunPhonelogList below fetches RunlogList items through a
     * different service method.
     */
    public void getRunlogList(CallBackListener<List<ResWearRunLog>> listener) {
        RetrofitHelper.getInstance().getService().getRunLogList().
                subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread()).
                subscribe(NetWorkDao.getInstance().createSubscriber(listener));
    }

    /**
     * Takes no arguments and returns a list of RunlogList from getPhoneRunLists.
     */
    public void getRunPhonelogList(CallBackListener<List<RunlogList>> listener) {
        RetrofitHelper.getInstance().getService().getPhoneRunLists().
                subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread()).
                subscribe(NetWorkDao.getInstance().createSubscriber(listener));
    }


    /**
     * The one-argument overload of requestTrendsComment reads comments through getTrendsComment.
     * The two-argument overload below posts a comment instead, and Java picks between them by
     * argument count.
     */
    public void requestTrendsComment(Object object, CallBackListener<RspTrendsComment> listener) {
        RetrofitHelper.getInstance().getService().getTrendsComment((String) object).
                subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread()).
                subscribe(NetWorkDao.getInstance().createSubscriber(listener));
    }

    /**
     * The String goes to deleteTrendsCommentById. This mirrors requestDeleteComment, but uses the
     * trends endpoint.
     */
    public void requestDeleteTrendsComment(Object object, CallBackListener<BackDeleteCommentEntity>
            listener) {
        RetrofitHelper.getInstance().getService().deleteTrendsCommentById((String) object).
                subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread()).
                subscribe(NetWorkDao.getInstance().createSubscriber(listener));
    }

    /**
     * Takes a String and a LikeCommentBody, like requestLikeComment, but routes to
     * likeTrendsComment.
     */
    public void requestTrendsLikeComment(Object object, Object object2, CallBackListener<BackCommentEntity>
            listener) {
        RetrofitHelper.getInstance().getService().likeTrendsComment((String) object, (LikeCommentBody) object2).
                subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread()).
                subscribe(NetWorkDao.getInstance().createSubscriber(listener));
    }

    /**
     * Same argument types as requestTrendsLikeComment, with a listener typed for
     * BackDeleteCommentEntity, and it calls unlikeTrendsComment.
     */
    public void requestTrendsUnLikeComment(Object object, Object object2, CallBackListener<BackDeleteCommentEntity>
            listener) {
        RetrofitHelper.getInstance().getService().unlikeTrendsComment((String) object, (LikeCommentBody) object2).
                subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread()).
                subscribe(NetWorkDao.getInstance().createSubscriber(listener));
    }

    /**
     * Takes only a String with no body, unlike the comment-like calls. The result is a
     * BackCommentEntity.
     */
    public void requestTrendsLike(Object object, CallBackListener<BackCommentEntity>
            listener) {
        RetrofitHelper.getInstance().getService().likeTrends((String) object).
                subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread()).
                subscribe(NetWorkDao.getInstance().createSubscriber(listener));
    }

    /**
     * The counterpart of requestTrendsLike: it takes a single String and delivers
     * BackDeleteCommentEntity.
     */
    public void requestTrendsUnLike(Object object, CallBackListener<BackDeleteCommentEntity>
            listener) {
        RetrofitHelper.getInstance().getService().unlikeTrends((String) object).
                subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread()).
                subscribe(NetWorkDao.getInstance().createSubscriber(listener));
    }

    /**
     * The two-argument overload takes a String and a CommentBody and calls commentTrends. Passing
     * only one argument selects the reading overload instead.
     */
    public void requestTrendsComment(Object object, Object object2, CallBackListener<BackCommentEntity>
            listener) {
        RetrofitHelper.getInstance().getService().commentTrends((String) object, (CommentBody) object2).
                subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread()).
                subscribe(NetWorkDao.getInstance().createSubscriber(listener));
    }

    /**
     * Requires a CommentCommentBody as the second argument and calls commentTrendsComment,
     * following the same pattern as requestCommentComment for song lists.
     */
    public void requestTrendsCommentComment(Object object, Object object2, CallBackListener<BackCommentEntity>
            listener) {

        RetrofitHelper.getInstance().getService().commentTrendsComment((String) object, (CommentCommentBody) object2).
                subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread()).
                subscribe(NetWorkDao.getInstance().createSubscriber(listener));
    }
}
