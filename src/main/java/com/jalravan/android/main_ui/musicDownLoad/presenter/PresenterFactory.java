/*
 * Connects view callbacks to network requests. A caller takes the shared instance from
 * getInstance, stores inputs with setParameters (one object) or setPost (a positional list), and
 * then calls a presenter method. That method passes the stored inputs to the matching ModelFactory
 * request and relays the outcome to a ViewFactory. In each ModelFactory-backed method, an
 * anonymous CallBackListener casts the untyped success value to the view's type and forwards it,
 * and failures go straight to viewFactory.onFailed. Two methods skip ModelFactory and send Volley
 * string requests through a lazily built shared RequestQueue, parsing the body with fastjson. The
 * inputs sit in fields shared by every method, so a presenter sends whatever was set last before
 * it was called.
 */
package com.jalravan.android.main_ui.musicDownLoad.presenter;

import android.content.Context;
import android.net.Uri;
import android.util.Log;

import com.alibaba.fastjson.JSONArray;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.jalravan.android.AppApplication;
import com.jalravan.android.main_ui.musicDownLoad.entity.BackCommentEntity;
import com.jalravan.android.main_ui.musicDownLoad.entity.BackDeleteCommentEntity;
import com.jalravan.android.main_ui.musicDownLoad.entity.BackFeedEntity;
import com.jalravan.android.main_ui.musicDownLoad.entity.BackFilterNickName;
import com.jalravan.android.main_ui.musicDownLoad.entity.BackShareEntity;
import com.jalravan.android.main_ui.musicDownLoad.entity.ChatHistoryEntity;
import com.jalravan.android.main_ui.musicDownLoad.entity.EncourageUsListEntity;
import com.jalravan.android.main_ui.musicDownLoad.entity.EncoureageMeListEntity;
import com.jalravan.android.main_ui.musicDownLoad.entity.FriendRecommendEntity;
import com.jalravan.android.main_ui.musicDownLoad.entity.FriendTrendsEntity;
import com.jalravan.android.main_ui.musicDownLoad.entity.GuessUlikeEntity;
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
import com.jalravan.android.main_ui.musicDownLoad.entity.StatisticsInfoEntity;
import com.jalravan.android.main_ui.musicDownLoad.entity.Token;
import com.jalravan.android.main_ui.musicDownLoad.entity.ZoomListEntity;
import com.jalravan.android.main_ui.musicDownLoad.model.ModelFactory;
import com.jalravan.android.main_ui.musicDownLoad.model.api.CallBackListener;
import com.jalravan.android.main_ui.musicDownLoad.view.ViewFactory;

import common.model.request.FollowingList;
import common.model.response.DiySongListEntity;
import common.model.response.DiySongRes;
import common.model.response.PlayRadioListEntity;
import common.model.response.RadiosListEntity;
import common.model.response.RunLogResponse;
import common.model.response.SongsListEntity;

import java.util.ArrayList;
import java.util.List;

import me.pjq.musicplayer.sdknew.ApplicationConfig;

public class PresenterFactory {
    /**
     * Single request argument read by the presenters that take one input. It stays set until it is
     * replaced, so a presenter called without a fresh setParameters sends the value left by the
     * previous caller.
     */
    public Object parameters;
    /**
     * Positional arguments for presenters that need two or three inputs, read as object.get(0),
     * get(1) and sometimes get(2). The field is null until setPost runs, so calling such a
     * presenter first throws NullPointerException. A list shorter than the positions a presenter
     * reads throws IndexOutOfBoundsException.
     */
    public List <Object> object;
    /**
     * Volley queue used by both direct-HTTP methods. It is created on first use by getRequestQueue
     * and then kept in this static field for as long as the class stays loaded.
     */
    private static RequestQueue requestQueue;
    /**
     * Shared instance handed out by getInstance and returned by both setters. Being public and
     * static, it can also be read or reassigned directly, and the setters then return whatever it
     * currently holds.
     */
    public static PresenterFactory business;
    /**
     * Creates the instance on the first call and returns that same object afterwards. Fields set
     * through it are therefore seen by every later caller, including parameters and object left
     * over from earlier requests.
     */
    public static PresenterFactory getInstance(){
        if(business==null){
            business = new PresenterFactory();
        }
        return business;
    }
    /**
     * Stores one argument and returns the static business instance rather than this. A chain such
     * as getInstance().setParameters(p).getUserPresenter(v) therefore runs on the shared instance.
     */
    public PresenterFactory setParameters(Object params) {
        this.parameters = params;
        return business;
    }
    /**
     * Copies the varargs into a fresh list in call order, so setPost(a, b, c) gives get(0)==a,
     * get(1)==b and get(2)==c. The previous list is replaced, not appended to. Calling setPost()
     * with no arguments leaves an empty list, and any positional presenter called after it throws
     * IndexOutOfBoundsException.
     */
    public PresenterFactory setPost(Object... objects) {
        object = new ArrayList <>();
        for (int i = 0; i < objects.length; i++) {
            object.add(objects[i]);
        }
        // Logs the whole argument list under tag oye with a fixed getRunRecordPresenter label,
        // whichever presenter is called next.
        Log.i("oye", "getRunRecordPresenter: " + object.toString());
        return business;
    }
    /* 以下是视图控制器中，调用Model的部分*/
    public void getRadioListPresenter(final ViewFactory<PlayRadioListEntity> viewFactory) {
        // Passes the stored parameters to ModelFactory.radioListModel. In this method and the
        // others like it, onSuccess casts the untyped result to the view's type. A result of
        // another type throws ClassCastException inside the callback instead of reaching
        // viewFactory.onFailed.
        ModelFactory.getInstance().radioListModel(parameters, new CallBackListener() {
            @Override
            public void onSuccess(Object entity) {
                deliverPlayRadioList((PlayRadioListEntity) entity);
            }
            @Override
            public void onFailed(Throwable throwable) {
                viewFactory.onFailed(throwable);
            }
            // Helper declared on the anonymous listener. Nothing outside can name the anonymous
            // type, so onSuccess is its only caller; the same shape repeats in every presenter
            // below.
            public void deliverPlayRadioList(PlayRadioListEntity entity) {
                viewFactory.onSuccess(entity);
            }
        });
    }
    public void getRadioPresenter(final ViewFactory<List<RadiosListEntity>> viewFactory) {
        // Takes no input, so neither parameters nor object has to be set before this call. The
        // List cast is unchecked: only the list itself is checked at runtime, not its elements. A
        // wrong element type shows up later, where the view reads an element.
        ModelFactory.getInstance().radioModel(new CallBackListener() {

            @Override
            public void onSuccess(Object entity) {
                deliverRadiosList((List <RadiosListEntity>) entity);
            }
            @Override
            public void onFailed(Throwable throwable) {
                viewFactory.onFailed(throwable);
            }
            public void deliverRadiosList(List <RadiosListEntity> entity) {
                viewFactory.onSuccess(entity);
            }
        });
    }
    public void getSongPresenter(final ViewFactory<List<SongsListEntity>> viewFactory) {
        // Reads two positional values, so setPost must have stored at least two. Both are read
        // when this line runs, so a setPost made after this call does not change what the request
        // sends.
        ModelFactory.getInstance().songModel(object.get(0), object.get(1), new CallBackListener() {
            @Override
            public void onSuccess(Object entity) {
                deliverSongsList((List <SongsListEntity>) entity);
            }
            @Override
            public void onFailed(Throwable throwable) {
                viewFactory.onFailed(throwable);
            }
            public void deliverSongsList(List <SongsListEntity> entity) {
                viewFactory.onSuccess(entity);
            }
        });
    }
    public void getUserPresenter(final ViewFactory<Token> viewFactory) {
        // Sends parameters through sendMobileUser and delivers the resulting Token to the view.
        ModelFactory.getInstance().sendMobileUser(parameters, new CallBackListener() {
            @Override
            public void onSuccess(Object entity) {
                deliverToken((Token) entity);
            }
            @Override
            public void onFailed(Throwable throwable) {
                viewFactory.onFailed(throwable);
            }
            public void deliverToken(Token entity) {
                viewFactory.onSuccess(entity);
            }
        });
    }
    public void getMobileUserPresenter(final ViewFactory<Token> viewFactory, Context context) {
        // Same flow as getUserPresenter, but through loginMobile; the view again receives a Token
        // on success.
        ModelFactory.getInstance().loginMobile(parameters, new CallBackListener() {
            @Override
            public void onSuccess(Object entity) {
                deliverToken((Token) entity);
            }
            @Override
            public void onFailed(Throwable throwable) {
                viewFactory.onFailed(throwable);
            }
            public void deliverToken(Token entity) {
                viewFactory.onSuccess(entity);
            }
        });
    }
    public void getRunLogPresenter(final ViewFactory<RunLogResponse> viewFactory) {
        // Hands parameters to sendRunLog and forwards the RunLogResponse it reports.
        ModelFactory.getInstance().sendRunLog(parameters, new CallBackListener() {
            @Override
            public void onSuccess(Object entity) {
                deliverRunLogResponse((RunLogResponse) entity);
            }
            @Override
            public void onFailed(Throwable throwable) {
                viewFactory.onFailed(throwable);
            }
            public void deliverRunLogResponse(RunLogResponse entity) {
                viewFactory.onSuccess(entity);
            }
        });
    }
    public void getBackRunLogPresenter(final ViewFactory<RequestRunLogEntity> viewFactory) {
        // Hands parameters to requestBackRunLog; the view receives a single RequestRunLogEntity.
        ModelFactory.getInstance().requestBackRunLog(parameters, new CallBackListener() {
            @Override
            public void onSuccess(Object entity) {
                deliverRequestRunLog((RequestRunLogEntity) entity);
            }
            @Override
            public void onFailed(Throwable throwable) {
                viewFactory.onFailed(throwable);
            }
            public void deliverRequestRunLog(RequestRunLogEntity entity) {
                viewFactory.onSuccess(entity);
            }
        });
    }
    public void getRunRecordPresenter(final ViewFactory<List<RunRecordEntity>> viewFactory) {
        // Needs three positional values from setPost, passed to requestRunRecord in the order they
        // were set. The label in setPost's log line names this method.
        ModelFactory.getInstance().requestRunRecord(object.get(0), object.get(1), object.get(2), new CallBackListener() {
            @Override
            public void onSuccess(Object entity) {
                deliverRunRecords((List <RunRecordEntity>) entity);
            }
            @Override
            public void onFailed(Throwable throwable) {
                viewFactory.onFailed(throwable);
            }
            public void deliverRunRecords(List <RunRecordEntity> entity) {
                viewFactory.onSuccess(entity);
            }
        });
    }
    /**
     * Builds the queue lazily with the application context from AppApplication, so the queue holds
     * no reference to a particular screen's context. Every later call returns the same queue.
     */
    private static RequestQueue getRequestQueue() {
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(AppApplication.getContext());
        }
        return requestQueue;
    }
    //这里使用的是Volley
    public void getRunRecordVolley(String songs, int pageSize, int pageNo, final ViewFactory<List<RunRecordEntity>> viewFactory) {
        // Fetches run records over HTTP directly instead of through ModelFactory. The URL is the
        // configured host, then the fixed path, then songs, then the paging query. For songs
        // "abc", pageSize 10 and pageNo 2 it ends in "/abc?pageSize=10&pageNo=2". songs is
        // concatenated without encoding, so it must already be valid in a path.
        RequestQueue queue = getRequestQueue();
        String host = ApplicationConfig.getInstance().getHostname()+"run-logs-by-song-list/v2/";
        String urls = host + songs + "?pageSize=" + pageSize + "&pageNo=" + pageNo;
        // This StringRequest constructor takes a URL and two listeners and issues a GET. By
        // default, Volley calls whichever listener applies on the main thread.
        StringRequest stringRequest = new StringRequest(urls, new Response.Listener <String>() {
            @Override
            public void onResponse(String response) {
                // onResponse only forwards the raw body to parseRunRecords, which reports either
                // outcome to the view.
                parseRunRecords(response);
            }
            public void parseRunRecords(String s) {
                // fastjson maps each element of the top-level JSON array onto a RunRecordEntity. A
                // body that is not a JSON array makes parseArray throw; that is passed to the
                // view's onFailed here. onErrorResponse only receives the errors Volley itself
                // reports, such as transport failures and HTTP error statuses.
                List <RunRecordEntity> mRunRecordList;
                try {
                    mRunRecordList = JSONArray.parseArray(s, RunRecordEntity.class);
                } catch (RuntimeException e) {
                    // Returning right after onFailed keeps the view from also receiving onSuccess
                    // for the same response.
                    viewFactory.onFailed(e);
                    return;
                }
                // Reached only when parsing did not throw; the list goes to the view as fastjson
                // built it.
                viewFactory.onSuccess(mRunRecordList);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Volley reports transport errors, timeouts and non-2xx statuses here as a
                // VolleyError, and the view receives it unchanged.
                viewFactory.onFailed(error);
            }
        });
        // The request is queued before cancelAll runs. cancelAll with an object tag cancels only
        // requests whose tag is that object. This request is given no tag here, so the call does
        // not match it.
        queue.add(stringRequest);
        //取消以应用Context为标签的请求
        queue.cancelAll(AppApplication.getContext());
    }
    /**
     * Sends the nickname to the check endpoint of a fixed external host, skipping ModelFactory,
     * and delivers the parsed BackFilterNickName to the view.
     */
    public void getFilterVolley(String nickName, final ViewFactory<BackFilterNickName> viewFactory) {
        RequestQueue queue = getRequestQueue();
        // Uri.encode percent-encodes the nickname, so spaces, & or # stay inside the str value.
        // For example, "a b&c" is sent as a%20b%26c.
        String strings = "http://www.hoapi.com/index.php/Home/Api/check?str=" + Uri.encode(nickName) + "&token=YOUR_API_TOKEN";
        // GET request built the same way as in getRunRecordVolley; parseFilterNickName handles the
        // body.
        StringRequest request = new StringRequest(strings, new Response.Listener <String>() {
            @Override
            public void onResponse(String s) {
                parseFilterNickName(s);
            }
            public void parseFilterNickName(String s) {
                // The whole body is read as one JSON object. Malformed JSON is passed to the
                // view's onFailed here rather than reaching the error listener below.
                BackFilterNickName backFilterNickName;
                try {
                    backFilterNickName = com.alibaba.fastjson.JSONObject.parseObject(s, BackFilterNickName.class);
                } catch (RuntimeException e) {
                    // Returning after onFailed keeps a parse error from being followed by a
                    // success callback.
                    viewFactory.onFailed(e);
                    return;
                }
                viewFactory.onSuccess(backFilterNickName);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // The error is logged under tag oye before it is passed to the view.
                Log.i("oye", "onErrorResponse: "+volleyError.toString());
                viewFactory.onFailed(volleyError);
            }
        });
        // As in getRunRecordVolley, the request is added to the shared queue before cancelAll runs
        // for the application-context tag. This request carries no tag, so that call does not
        // match it.
        queue.add(request);
        queue.cancelAll(AppApplication.getContext());
    }
    public void getFriendTrendsPresenter(final ViewFactory<List<FriendTrendsEntity>> viewFactory) {
        // Needs no stored input. The result reaches the view as a list of FriendTrendsEntity
        // through an unchecked cast.
        ModelFactory.getInstance().requestFriendTrends(new CallBackListener() {
            @Override
            public void onSuccess(Object entity) {
                deliverFriendTrends((List <FriendTrendsEntity>) entity);
            }
            @Override
            public void onFailed(Throwable throwable) {
                viewFactory.onFailed(throwable);
            }
            public void deliverFriendTrends(List <FriendTrendsEntity> entity) {
                viewFactory.onSuccess(entity);
            }
        });
    }
    public void getFriendTrendsPresenterUpdate(final ViewFactory<List<FriendTrendsEntity>> viewFactory) {
        // Delivers results the same way as getFriendTrendsPresenter, but requestFriendTrendsUpdate
        // receives parameters, so the value last given to setParameters is sent.
        ModelFactory.getInstance().requestFriendTrendsUpdate(parameters, new CallBackListener() {
            @Override
            public void onSuccess(Object entity) {
                deliverFriendTrends((List <FriendTrendsEntity>) entity);
            }
            @Override
            public void onFailed(Throwable throwable) {
                viewFactory.onFailed(throwable);
            }
            public void deliverFriendTrends(List <FriendTrendsEntity> entity) {
                viewFactory.onSuccess(entity);
            }
        });
    }
    public void getFriendTrendsPresenterLoadingMore(final ViewFactory<List<FriendTrendsEntity>> viewFactory) {
        // Loading-more variant: parameters goes to requestFriendTrendsLoadingMore. All three
        // friend-trends methods share the view type, so one ViewFactory instance can serve the
        // first load, an update and paging.
        ModelFactory.getInstance().requestFriendTrendsLoadingMore(parameters, new CallBackListener() {
            @Override
            public void onSuccess(Object entity) {
                deliverFriendTrends((List <FriendTrendsEntity>) entity);
            }
            @Override
            public void onFailed(Throwable throwable) {
                viewFactory.onFailed(throwable);
            }
            public void deliverFriendTrends(List <FriendTrendsEntity> entity) {
                viewFactory.onSuccess(entity);
            }
        });
    }
    public void getTrendsPresenter(final ViewFactory<List<FriendTrendsEntity>> viewFactory) {
        // Reads three positional values, unlike the friend-trends methods above, which use none or
        // parameters. The results use the same FriendTrendsEntity list type.
        ModelFactory.getInstance().requestTrends(object.get(0), object.get(1), object.get(2), new CallBackListener() {
            @Override
            public void onSuccess(Object entity) {
                deliverFriendTrends((List <FriendTrendsEntity>) entity);
            }
            @Override
            public void onFailed(Throwable throwable) {
                viewFactory.onFailed(throwable);
            }
            public void deliverFriendTrends(List <FriendTrendsEntity> entity) {
                viewFactory.onSuccess(entity);
            }
        });
    }
    public void getFriendPresenter(final ViewFactory<List<FriendRecommendEntity>> viewFactory) {
        // Two positional values go to requestFriendRecommends; any further values left in the list
        // by setPost are ignored.
        ModelFactory.getInstance().requestFriendRecommends(object.get(0), object.get(1), new CallBackListener() {
            @Override
            public void onSuccess(Object entity) {
                deliverFriendRecommends((List <FriendRecommendEntity>) entity);
            }
            @Override
            public void onFailed(Throwable throwable) {
                viewFactory.onFailed(throwable);
            }
            public void deliverFriendRecommends(List <FriendRecommendEntity> entity) {
                viewFactory.onSuccess(entity);
            }
        });
    }
    public void getShareMsgPresenter(final ViewFactory<BackShareEntity> viewFactory) {
        // Sends parameters through requestShareMsg; the view receives a single BackShareEntity.
        ModelFactory.getInstance().requestShareMsg(parameters, new CallBackListener() {
            @Override
            public void onSuccess(Object entity) {
                deliverBackShare((BackShareEntity) entity);
            }
            @Override
            public void onFailed(Throwable throwable) {
                viewFactory.onFailed(throwable);
            }
            public void deliverBackShare(BackShareEntity entity) {
                viewFactory.onSuccess(entity);
            }
        });
    }
    public void getRedPointPresenter(final ViewFactory<BackFeedEntity> viewFactory) {
        // parameters goes to requestRedPoint, and the reply is delivered as a BackFeedEntity.
        ModelFactory.getInstance().requestRedPoint(parameters, new CallBackListener() {
            @Override
            public void onSuccess(Object entity) {
                deliverBackFeed((BackFeedEntity) entity);
            }
            @Override
            public void onFailed(Throwable throwable) {
                viewFactory.onFailed(throwable);
            }
            public void deliverBackFeed(BackFeedEntity entity) {
                viewFactory.onSuccess(entity);
            }
        });
    }
    public void getUpdateUserInfoPresenter(final ViewFactory<RspUpdatePHLUserInfo> viewFactory) {
        // Passes parameters to requestUpdateUserInfo and forwards the RspUpdatePHLUserInfo result
        // unchanged.
        ModelFactory.getInstance().requestUpdateUserInfo(parameters, new CallBackListener() {
            @Override
            public void onSuccess(Object entity) {
                deliverUserInfoUpdate((RspUpdatePHLUserInfo) entity);
            }
            @Override
            public void onFailed(Throwable throwable) {
                viewFactory.onFailed(throwable);
            }
            public void deliverUserInfoUpdate(RspUpdatePHLUserInfo entity) {
                viewFactory.onSuccess(entity);
            }
        });
    }
    public void getFileterPresenter(final ViewFactory<BackFilterNickName> viewFactory) {
        // Reaches the same BackFilterNickName view type as getFilterVolley, but through
        // ModelFactory.requestFilter with parameters. Failures here come from the model layer's
        // listener, not from a VolleyError raised in this class.
        ModelFactory.getInstance().requestFilter(parameters, new CallBackListener() {
            @Override
            public void onSuccess(Object entity) {
                deliverFilterNickName((BackFilterNickName) entity);
            }
            @Override
            public void onFailed(Throwable throwable) {
                viewFactory.onFailed(throwable);
            }
            public void deliverFilterNickName(BackFilterNickName entity) {
                viewFactory.onSuccess(entity);
            }
        });
    }
    public void getFollowerPresenter(final ViewFactory<List<FollowingList>> viewFactory) {
        // The follower and following methods read the same three positional values and deliver the
        // same FollowingList element type; only the ModelFactory method differs.
        ModelFactory.getInstance().requestFollower(object.get(0), object.get(1), object.get(2), new CallBackListener() {
            @Override
            public void onSuccess(Object entity) {
                deliverFollowingList((List <FollowingList>) entity);
            }
            @Override
            public void onFailed(Throwable throwable) {
                viewFactory.onFailed(throwable);
            }
            public void deliverFollowingList(List <FollowingList> entity) {
                viewFactory.onSuccess(entity);
            }
        });
    }
    public void getFollowingPresenter(final ViewFactory<List<FollowingList>> viewFactory) {
        // Mirror of getFollowerPresenter through requestFollowing; setPost must again hold at
        // least three values.
        ModelFactory.getInstance().requestFollowing(object.get(0), object.get(1), object.get(2), new CallBackListener() {
            @Override
            public void onSuccess(Object entity) {
                deliverFollowingList((List <FollowingList>) entity);
            }
            @Override
            public void onFailed(Throwable throwable) {
                viewFactory.onFailed(throwable);
            }
            public void deliverFollowingList(List <FollowingList> entity) {
                viewFactory.onSuccess(entity);
            }
        });
    }
    public void getMessageNumPresenter(final ViewFactory<RqsMessageNumEntity> viewFactory) {
        // No stored input is read; the reply arrives as one RqsMessageNumEntity.
        ModelFactory.getInstance().requestMessageNum(new CallBackListener() {
            @Override
            public void onSuccess(Object entity) {
                deliverMessageNum((RqsMessageNumEntity) entity);
            }
            @Override
            public void onFailed(Throwable throwable) {
                viewFactory.onFailed(throwable);
            }
            public void deliverMessageNum(RqsMessageNumEntity entity) {
                viewFactory.onSuccess(entity);
            }
        });
    }
    public void getNotificationPresenter(final ViewFactory<List<ResNotificationEntity>> viewFactory) {
        // parameters drives requestNotification. As with the other list results, the cast checks
        // only that the value is a List.
        ModelFactory.getInstance().requestNotification(parameters, new CallBackListener() {
            @Override
            public void onSuccess(Object entity) {
                deliverNotifications((List <ResNotificationEntity>) entity);
            }

            @Override
            public void onFailed(Throwable throwable) {
                viewFactory.onFailed(throwable);
            }

            public void deliverNotifications(List <ResNotificationEntity> entity) {
                viewFactory.onSuccess(entity);
            }
        });
    }
    public void getCommentPresenter(final ViewFactory<List<ResCommentEntity>> viewFactory) {
        // parameters goes to requestComment, and the view receives a list of ResCommentEntity.
        ModelFactory.getInstance().requestComment(parameters, new CallBackListener() {
            @Override
            public void onSuccess(Object entity) {
                deliverComments((List <ResCommentEntity>) entity);
            }
            @Override
            public void onFailed(Throwable throwable) {
                viewFactory.onFailed(throwable);
            }
            public void deliverComments(List <ResCommentEntity> entity) {
                viewFactory.onSuccess(entity);
            }
        });
    }
    public void getSongListCommentPresenter(final ViewFactory<ResSongListCommentsEntity> viewFactory) {
        // Song-list comments come back as one ResSongListCommentsEntity rather than a list, unlike
        // getCommentPresenter above.
        ModelFactory.getInstance().requestSongListComment(parameters, new CallBackListener() {
            @Override
            public void onSuccess(Object entity) {
                deliverSongListComments((ResSongListCommentsEntity) entity);
            }
            @Override
            public void onFailed(Throwable throwable) {
                viewFactory.onFailed(throwable);
            }
            public void deliverSongListComments(ResSongListCommentsEntity entity) {
                viewFactory.onSuccess(entity);
            }
        });
    }
    public void getDeleteCommentPresenter(final ViewFactory<BackDeleteCommentEntity> viewFactory) {
        // The delete, unlike, private-message delete and send-message methods all deliver
        // BackDeleteCommentEntity, so one view typed on it can be reused across those calls.
        ModelFactory.getInstance().requestDeleteComment(parameters, new CallBackListener() {
            @Override
            public void onSuccess(Object entity) {
                deliverDeleteComment((BackDeleteCommentEntity) entity);
            }
            @Override
            public void onFailed(Throwable throwable) {
                viewFactory.onFailed(throwable);
            }
            public void deliverDeleteComment(BackDeleteCommentEntity entity) {
                viewFactory.onSuccess(entity);
            }
        });
    }
    public void getUnLikeCommentPresenter(final ViewFactory<BackDeleteCommentEntity> viewFactory) {
        // Two positional values go to requestUnLikeComment. The reply uses the delete-comment
        // entity type, not BackCommentEntity.
        ModelFactory.getInstance().requestUnLikeComment(object.get(0), object.get(1), new CallBackListener() {
            @Override
            public void onSuccess(Object entity) {
                deliverDeleteComment((BackDeleteCommentEntity) entity);
            }
            @Override
            public void onFailed(Throwable throwable) {
                viewFactory.onFailed(throwable);
            }
            public void deliverDeleteComment(BackDeleteCommentEntity entity) {
                viewFactory.onSuccess(entity);
            }
        });
    }
    public void getLikeCommentPresenter(final ViewFactory<BackCommentEntity> viewFactory) {
        // The like counterpart reads the same two positions but delivers BackCommentEntity.
        ModelFactory.getInstance().requestLikeComment(object.get(0), object.get(1), new CallBackListener() {
            @Override
            public void onSuccess(Object entity) {
                deliverComment((BackCommentEntity) entity);
            }
            @Override
            public void onFailed(Throwable throwable) {
                viewFactory.onFailed(throwable);
            }
            public void deliverComment(BackCommentEntity backCommentEntity) {
                viewFactory.onSuccess(backCommentEntity);
            }
        });
    }
    public void getCommentSongListPresenter(final ViewFactory<BackCommentEntity> viewFactory) {
        // Commenting on a song list takes two positional values and also delivers
        // BackCommentEntity.
        ModelFactory.getInstance().requestCommentSongList(object.get(0), object.get(1), new CallBackListener() {
            @Override
            public void onSuccess(Object entity) {
                deliverComment((BackCommentEntity) entity);
            }
            @Override
            public void onFailed(Throwable throwable) {
                viewFactory.onFailed(throwable);
            }
            public void deliverComment(BackCommentEntity backCommentEntity) {
                viewFactory.onSuccess(backCommentEntity);
            }
        });
    }
    public void getCommentCommentPresenter(final ViewFactory<BackCommentEntity> viewFactory) {
        // Reply to a comment: two positional values go to requestCommentComment, and the reply has
        // the same BackCommentEntity type.
        ModelFactory.getInstance().requestCommentComment(object.get(0), object.get(1), new CallBackListener() {
            @Override
            public void onSuccess(Object entity) {
                deliverComment((BackCommentEntity) entity);
            }
            @Override
            public void onFailed(Throwable throwable) {
                viewFactory.onFailed(throwable);
            }
            public void deliverComment(BackCommentEntity backCommentEntity) {
                viewFactory.onSuccess(backCommentEntity);
            }
        });
    }
    public void getPrivateMsgPrsenter(final ViewFactory<List<ResPrivateMsgEntity>> viewFactory) {
        // parameters goes to requestPrivateMessage, and the results arrive as a list of
        // ResPrivateMsgEntity.
        ModelFactory.getInstance().requestPrivateMessage(parameters, new CallBackListener() {
            @Override
            public void onSuccess(Object entity) {
                deliverPrivateMessages((List <ResPrivateMsgEntity>) entity);
            }
            @Override
            public void onFailed(Throwable throwable) {
                viewFactory.onFailed(throwable);
            }
            public void deliverPrivateMessages(List <ResPrivateMsgEntity> entity) {
                viewFactory.onSuccess(entity);
            }
        });
    }
    public void getDeletePrivateMsgPresenter(final ViewFactory<BackDeleteCommentEntity> viewFactory) {
        // Calls requestPrivateMsg, a different ModelFactory method from requestPrivateMessage
        // above, and delivers BackDeleteCommentEntity instead of a list.
        ModelFactory.getInstance().requestPrivateMsg(parameters, new CallBackListener() {
            @Override
            public void onSuccess(Object entity) {
                deliverDeleteComment((BackDeleteCommentEntity) entity);
            }

            @Override
            public void onFailed(Throwable throwable) {
                viewFactory.onFailed(throwable);
            }

            public void deliverDeleteComment(BackDeleteCommentEntity backDeleteCommentEntity) {
                viewFactory.onSuccess(backDeleteCommentEntity);
            }
        });
    }
    public void getChatHistoryPresenter(final ViewFactory<ChatHistoryEntity> viewFactory) {
        // Chat history needs two positional values and delivers one ChatHistoryEntity, not a list.
        ModelFactory.getInstance().requestChatHistory(object.get(0), object.get(1), new CallBackListener() {
            @Override
            public void onSuccess(Object entity) {
                deliverChatHistory((ChatHistoryEntity) entity);
            }
            @Override
            public void onFailed(Throwable throwable) {
                viewFactory.onFailed(throwable);
            }
            public void deliverChatHistory(ChatHistoryEntity chatHistoryEntity) {
                viewFactory.onSuccess(chatHistoryEntity);
            }
        });
    }
    public void getSendMsgPresenter(final ViewFactory<BackDeleteCommentEntity> viewFactory) {
        // Sending a message passes parameters to requestSendMsg and reports back through
        // BackDeleteCommentEntity.
        ModelFactory.getInstance().requestSendMsg(parameters, new CallBackListener() {
            @Override
            public void onSuccess(Object entity) {
                deliverDeleteComment((BackDeleteCommentEntity) entity);
            }
            @Override
            public void onFailed(Throwable throwable) {
                viewFactory.onFailed(throwable);
            }
            public void deliverDeleteComment(BackDeleteCommentEntity backDeleteCommentEntity) {
                viewFactory.onSuccess(backDeleteCommentEntity);
            }
        });
    }
    public void getListByTempo(final ViewFactory<List<DiySongListEntity>> viewFactory) {
        // Three positional values go to requestSongs, and the result is a list of
        // DiySongListEntity.
        ModelFactory.getInstance().requestSongs(object.get(0), object.get(1), object.get(2), new CallBackListener() {
            @Override
            public void onSuccess(Object entity) {
                deliverDiySongList((List <DiySongListEntity>) entity);
            }
            @Override
            public void onFailed(Throwable throwable) {
                viewFactory.onFailed(throwable);
            }
            public void deliverDiySongList(List <DiySongListEntity> entity) {
                viewFactory.onSuccess(entity);
            }
        });
    }
    public void getCreateSongListPresenter(final ViewFactory<DiySongRes> viewFactory) {
        // The create and edit song-list methods both send parameters and both deliver DiySongRes,
        // so the view cannot tell from the type which request answered.
        ModelFactory.getInstance().requestCreateSongList(parameters, new CallBackListener() {
            @Override
            public void onSuccess(Object entity) {
                deliverDiySongRes((DiySongRes) entity);
            }
            @Override
            public void onFailed(Throwable throwable) {
                viewFactory.onFailed(throwable);
            }
            public void deliverDiySongRes(DiySongRes diySongRes) {
                viewFactory.onSuccess(diySongRes);
            }
        });
    }
    public void getEditSongListPresenter(final ViewFactory<DiySongRes> viewFactory) {
        // Edit counterpart of getCreateSongListPresenter, through requestEditSongList.
        ModelFactory.getInstance().requestEditSongList(parameters, new CallBackListener() {
            @Override
            public void onSuccess(Object entity) {
                deliverDiySongRes((DiySongRes) entity);
            }
            @Override
            public void onFailed(Throwable throwable) {
                viewFactory.onFailed(throwable);
            }
            public void deliverDiySongRes(DiySongRes diySongRes) {
                viewFactory.onSuccess(diySongRes);
            }
        });
    }
    public void getStatisticsInfoPresenter(final ViewFactory<StatisticsInfoEntity> viewFactory) {
        // Needs no stored input and delivers a single StatisticsInfoEntity.
        ModelFactory.getInstance().requestStatisticsInfo(new CallBackListener() {
            @Override
            public void onSuccess(Object entity) {
                deliverStatisticsInfo((StatisticsInfoEntity) entity);
            }
            @Override
            public void onFailed(Throwable throwable) {
                viewFactory.onFailed(throwable);
            }
            public void deliverStatisticsInfo(StatisticsInfoEntity statisticsInfoEntity) {
                viewFactory.onSuccess(statisticsInfoEntity);
            }
        });
    }
    public void getInspiringToMe(final ViewFactory<List<EncoureageMeListEntity>> viewFactory) {
        // Casts to the raw List type, so no element check happens. The helper's parameter type
        // then fixes the static type the view receives.
        ModelFactory.getInstance().requestInspiringToMe(new CallBackListener() {
            @Override
            public void onSuccess(Object entity) {
                deliverEncouragedMeList((List) entity);
            }
            @Override
            public void onFailed(Throwable throwable) {
                viewFactory.onFailed(throwable);
            }
            public void deliverEncouragedMeList(List<EncoureageMeListEntity> encoureageMeListEntity) {
                viewFactory.onSuccess(encoureageMeListEntity);
            }
        });
    }
    public void getInspiringForUs(final ViewFactory<List<EncourageUsListEntity>> viewFactory) {
        // Reads two positional values; the raw List cast behaves as in getInspiringToMe.
        ModelFactory.getInstance().requestInspiringForUs(object.get(0), object.get(1), new CallBackListener() {
            @Override
            public void onSuccess(Object entity) {
                deliverEncourageUsList((List) entity);
            }
            @Override
            public void onFailed(Throwable throwable) {
                viewFactory.onFailed(throwable);
            }
            public void deliverEncourageUsList(List<EncourageUsListEntity> encourageUsListEntity) {
                viewFactory.onSuccess(encourageUsListEntity);
            }
        });
    }
    public void getSingerRankingForUs(final ViewFactory<ZoomListEntity> viewFactory) {
        // parameters goes to requestSingerRankingForUs, and the reply is a single ZoomListEntity.
        ModelFactory.getInstance().requestSingerRankingForUs(parameters, new CallBackListener() {
            @Override
            public void onSuccess(Object entity) {
                deliverZoomList((ZoomListEntity) entity);
            }
            @Override
            public void onFailed(Throwable throwable) {
                viewFactory.onFailed(throwable);
            }
            public void deliverZoomList(ZoomListEntity zoomListEntity) {
                viewFactory.onSuccess(zoomListEntity);
            }
        });
    }
    public void getGuessULikePresenter(final ViewFactory<GuessUlikeEntity> viewFactory) {
        // parameters goes to requestGuessULike, and the view receives one GuessUlikeEntity.
        ModelFactory.getInstance().requestGuessULike(parameters, new CallBackListener() {
            @Override
            public void onSuccess(Object entity) {
                deliverGuessULike((GuessUlikeEntity) entity);
            }
            @Override
            public void onFailed(Throwable throwable) {
                viewFactory.onFailed(throwable);
            }
            public void deliverGuessULike(GuessUlikeEntity guessUlikeEntity) {
                viewFactory.onSuccess(guessUlikeEntity);
            }
        });
    }
    public void getThirdPartPresenter(final ViewFactory<RspThirdPartEntity> viewFactory) {
        // Third-party login sends parameters through thirdPartLogin and delivers
        // RspThirdPartEntity.
        ModelFactory.getInstance().thirdPartLogin(parameters, new CallBackListener() {
            @Override
            public void onSuccess(Object entity) {
                deliverThirdPart((RspThirdPartEntity) entity);
            }
            @Override
            public void onFailed(Throwable throwable) {
                viewFactory.onFailed(throwable);
            }
            public void deliverThirdPart(RspThirdPartEntity rspThirdPartEntity) {
                viewFactory.onSuccess(rspThirdPartEntity);
            }
        });
    }
    public void getPromotionPresenter(final ViewFactory<RspPromotionEntity> viewFactory) {
        // promotion takes only the listener, so no stored input is used.
        ModelFactory.getInstance().promotion(new CallBackListener() {
            @Override
            public void onSuccess(Object entity) {
                deliverPromotion((RspPromotionEntity) entity);
            }
            @Override
            public void onFailed(Throwable throwable) {
                viewFactory.onFailed(throwable);
            }
            public void deliverPromotion(RspPromotionEntity rspPromotionEntity) {
                viewFactory.onSuccess(rspPromotionEntity);
            }
        });
    }
    public void postRunlogPresenter(final ViewFactory<RspWearEntity> viewFactory){
        // Posts parameters through postRunlog; the reply type is RspWearEntity.
        ModelFactory.getInstance().postRunlog(parameters, new CallBackListener() {
            @Override
            public void onSuccess(Object entity) {
                deliverWear((RspWearEntity) entity);
            }
            @Override
            public void onFailed(Throwable throwable) {
                viewFactory.onFailed(throwable);
            }
            public void deliverWear(RspWearEntity rspWearEntity) {
                viewFactory.onSuccess(rspWearEntity);
            }
        });
    }
    public void getRunlogListPresenter(final ViewFactory<List<ResWearRunLog>> viewFactory){
        // Needs no stored input and delivers a list of ResWearRunLog through an unchecked cast.
        ModelFactory.getInstance().getRunlogList(new CallBackListener() {
            @Override
            public void onSuccess(Object entity) {
                deliverWearRunLogs((List<ResWearRunLog>) entity);
            }
            @Override
            public void onFailed(Throwable throwable) {
                viewFactory.onFailed(throwable);
            }
            public void deliverWearRunLogs(List<ResWearRunLog> list) {
                viewFactory.onSuccess(list);
            }
        });
    }
    public void getPhoneRunlogListPresenter(final ViewFactory<List<RunlogList>> viewFactory){
        // Phone run logs use getRunPhonelogList, a separate call from getRunlogList above, and
        // deliver RunlogList elements.
        ModelFactory.getInstance().getRunPhonelogList(new CallBackListener() {
            @Override
            public void onSuccess(Object entity) {
                deliverRunlogList((List<RunlogList>) entity);
            }
            @Override
            public void onFailed(Throwable throwable) {
                viewFactory.onFailed(throwable);
            }
            public void deliverRunlogList(List<RunlogList> list) {
                viewFactory.onSuccess(list);
            }
        });
    }
    public void getTrendsCommentPresenter(final ViewFactory<RspTrendsComment> viewFactory) {
        // requestTrendsComment is called here with parameters alone, while
        // getCommentTrendsPresenter below passes two positional values. The two calls resolve to
        // different overloads and deliver different types.
        ModelFactory.getInstance().requestTrendsComment(parameters, new CallBackListener() {
            @Override
            public void onSuccess(Object entity) {
                deliverTrendsComment((RspTrendsComment) entity);
            }
            @Override
            public void onFailed(Throwable throwable) {
                viewFactory.onFailed(throwable);
            }
            public void deliverTrendsComment(RspTrendsComment rspTrendsComment) {
                viewFactory.onSuccess(rspTrendsComment);
            }
        });
    }
    public void getDeleteTrendsCommentPresenter(final ViewFactory<BackDeleteCommentEntity> viewFactory) {
        // parameters goes to requestDeleteTrendsComment, and the reply uses the shared
        // delete-comment entity.
        ModelFactory.getInstance().requestDeleteTrendsComment(parameters, new CallBackListener() {
            @Override
            public void onSuccess(Object entity) {
                deliverDeleteComment((BackDeleteCommentEntity) entity);
            }
            @Override
            public void onFailed(Throwable throwable) {
                viewFactory.onFailed(throwable);
            }
            public void deliverDeleteComment(BackDeleteCommentEntity entity) {
                viewFactory.onSuccess(entity);
            }
        });
    }
    public void getUnLikeTrendsCommentPresenter(final ViewFactory<BackDeleteCommentEntity> viewFactory) {
        // Trends-comment unlike reads two positional values and delivers BackDeleteCommentEntity,
        // as getUnLikeCommentPresenter does.
        ModelFactory.getInstance().requestTrendsUnLikeComment(object.get(0), object.get(1), new CallBackListener() {
            @Override
            public void onSuccess(Object entity) {
                deliverDeleteComment((BackDeleteCommentEntity) entity);
            }
            @Override
            public void onFailed(Throwable throwable) {
                viewFactory.onFailed(throwable);
            }
            public void deliverDeleteComment(BackDeleteCommentEntity entity) {
                viewFactory.onSuccess(entity);
            }
        });
    }
    public void getLikeTrendsCommentPresenter(final ViewFactory<BackCommentEntity> viewFactory) {
        // Trends-comment like reads the same two positions as the unlike call but delivers
        // BackCommentEntity.
        ModelFactory.getInstance().requestTrendsLikeComment(object.get(0), object.get(1), new CallBackListener() {
            @Override
            public void onSuccess(Object entity) {
                deliverComment((BackCommentEntity) entity);
            }
            @Override
            public void onFailed(Throwable throwable) {
                viewFactory.onFailed(throwable);
            }
            public void deliverComment(BackCommentEntity backCommentEntity) {
                viewFactory.onSuccess(backCommentEntity);
            }
        });
    }
    public void getUnLikeTrendsPresenter(final ViewFactory<BackDeleteCommentEntity> viewFactory) {
        // Unliking a trend sends parameters rather than positional values and delivers
        // BackDeleteCommentEntity.
        ModelFactory.getInstance().requestTrendsUnLike(parameters, new CallBackListener() {
            @Override
            public void onSuccess(Object entity) {
                deliverDeleteComment((BackDeleteCommentEntity) entity);
            }
            @Override
            public void onFailed(Throwable throwable) {
                viewFactory.onFailed(throwable);
            }
            public void deliverDeleteComment(BackDeleteCommentEntity entity) {
                viewFactory.onSuccess(entity);
            }
        });
    }
    public void getLikeTrendsPresenter(final ViewFactory<BackCommentEntity> viewFactory) {
        // Liking a trend also sends parameters, but its reply type is BackCommentEntity.
        ModelFactory.getInstance().requestTrendsLike(parameters, new CallBackListener() {
            @Override
            public void onSuccess(Object entity) {
                deliverComment((BackCommentEntity) entity);
            }
            @Override
            public void onFailed(Throwable throwable) {
                viewFactory.onFailed(throwable);
            }
            public void deliverComment(BackCommentEntity backCommentEntity) {
                viewFactory.onSuccess(backCommentEntity);
            }
        });
    }
    public void getCommentTrendsPresenter(final ViewFactory<BackCommentEntity> viewFactory) {
        // Two-argument overload of requestTrendsComment; setPost must hold at least two values,
        // and the view gets BackCommentEntity.
        ModelFactory.getInstance().requestTrendsComment(object.get(0), object.get(1), new CallBackListener() {
            @Override
            public void onSuccess(Object entity) {
                deliverComment((BackCommentEntity) entity);
            }
            @Override
            public void onFailed(Throwable throwable) {
                viewFactory.onFailed(throwable);
            }
            public void deliverComment(BackCommentEntity backCommentEntity) {
                viewFactory.onSuccess(backCommentEntity);
            }
        });
    }
    public void getCommentTrendsCommentPresenter(final ViewFactory<BackCommentEntity> viewFactory) {
        // Reply to a trends comment: two positional values go to requestTrendsCommentComment, and
        // the result is delivered as BackCommentEntity.
        ModelFactory.getInstance().requestTrendsCommentComment(object.get(0), object.get(1), new CallBackListener() {
            @Override
            public void onSuccess(Object entity) {
                deliverComment((BackCommentEntity) entity);
            }
            @Override
            public void onFailed(Throwable throwable) {
                viewFactory.onFailed(throwable);
            }
            public void deliverComment(BackCommentEntity backCommentEntity) {
                viewFactory.onSuccess(backCommentEntity);
            }
        });
    }
}
