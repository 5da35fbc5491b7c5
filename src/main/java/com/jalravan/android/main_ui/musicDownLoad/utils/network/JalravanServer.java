package com.jalravan.android.main_ui.musicDownLoad.utils.network;

import com.jalravan.android.main_ui.musicDownLoad.entity.BackCommentEntity;
import com.jalravan.android.main_ui.musicDownLoad.entity.BackDeleteCommentEntity;
import com.jalravan.android.main_ui.musicDownLoad.entity.BackFeedEntity;
import com.jalravan.android.main_ui.musicDownLoad.entity.BackFilterNickName;
import com.jalravan.android.main_ui.musicDownLoad.entity.BackShareEntity;
import com.jalravan.android.main_ui.musicDownLoad.entity.BodyFavoriteSong;
import com.jalravan.android.main_ui.musicDownLoad.entity.ChatHistoryEntity;
import com.jalravan.android.main_ui.musicDownLoad.entity.CommentBody;
import com.jalravan.android.main_ui.musicDownLoad.entity.CommentCommentBody;
import com.jalravan.android.main_ui.musicDownLoad.entity.CreateSongListEntity;
import com.jalravan.android.main_ui.musicDownLoad.entity.DeleteMessageBody;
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
import com.jalravan.android.main_ui.musicDownLoad.entity.ResTSVerificationCodeBody;
import com.jalravan.android.main_ui.musicDownLoad.entity.ResWearRunLog;
import com.jalravan.android.main_ui.musicDownLoad.entity.RqsMessageNumEntity;
import com.jalravan.android.main_ui.musicDownLoad.entity.RspBindOtherLoginInfo;
import com.jalravan.android.main_ui.musicDownLoad.entity.RspCollectionEntity;
import com.jalravan.android.main_ui.musicDownLoad.entity.RspDeleteFavoriteSong;
import com.jalravan.android.main_ui.musicDownLoad.entity.RspFavoriteList;
import com.jalravan.android.main_ui.musicDownLoad.entity.RspFavoriteSong;
import com.jalravan.android.main_ui.musicDownLoad.entity.RspForgetPswEntity;
import com.jalravan.android.main_ui.musicDownLoad.entity.RspMyCreateSongListEntity;
import com.jalravan.android.main_ui.musicDownLoad.entity.RspMyLoveSongs;
import com.jalravan.android.main_ui.musicDownLoad.entity.RspOtherLoginInfo;
import com.jalravan.android.main_ui.musicDownLoad.entity.RspPromotionEntity;
import com.jalravan.android.main_ui.musicDownLoad.entity.RspTSSignInEntity;
import com.jalravan.android.main_ui.musicDownLoad.entity.RspThirdPartEntity;
import com.jalravan.android.main_ui.musicDownLoad.entity.RspTrendsComment;
import com.jalravan.android.main_ui.musicDownLoad.entity.RspTsStatus;
import com.jalravan.android.main_ui.musicDownLoad.entity.RspTsToken;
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

import common.model.request.EditSongListEntity;
import common.model.request.FollowingList;
import common.model.request.PlayRadioReq;
import common.model.response.DiySongListEntity;
import common.model.response.DiySongRes;
import common.model.response.PlayRadioListEntity;
import common.model.response.RadiosListEntity;
import common.model.response.RecommendMusicNew;
import common.model.response.RunLogResponse;
import common.model.response.SearchRes;
import common.model.response.SongsListEntity;
import common.model.response.UserInfoNew;

import java.util.List;

import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

import rx.Observable;

/**
 * 服务器接口
 */
public interface JalravanServer {
	//第三方登陆（绑定第三方账号）
	@FormUrlEncoded
	@POST("api.php?mod=Oauth&act=bind_other_login_info")
	Observable<RspBindOtherLoginInfo> bindOtherLoginInfo(@Field("type") String type, @Field("type_uid") String type_uid);

	/**
	 * 登录,第三方账号登录
	 *
	 */
	@FormUrlEncoded
	@POST("api.php?mod=Oauth&act=get_other_login_info")
	Observable<RspOtherLoginInfo> getOtherLoginInfo(@Field("type") String type, @Field("type_uid") String type_uid);

	/**
	 * 第三方登录接口
	 */
	@POST("/sign-in")
	Observable<RspThirdPartEntity> thirdPartLogin(@Body ThirdPartLoginEntity entity);

	//获取注册验证码
	@FormUrlEncoded
	@POST("api.php?mod=Oauth&act=send_register_code")
	Observable<RspTsStatus> getVerificationReisterCode(@Field("phone") String phone);
	//验证注册验证码
	@POST("api.php?mod=Oauth&act=check_register_code")
	Observable<RspTsStatus> verificationRegisterCode(@Body ResTSVerificationCodeBody body);
    //注册
	@FormUrlEncoded
	@POST("api.php?mod=Oauth&act=signIn")
    Observable<RspTsToken>  singIn(@Field("phone") String phone, @Field("code") String code,  @Field("password") String psw);
	//获取忘记密码验证码
	@FormUrlEncoded
	@POST("api.php?mod=Oauth&act=sendCodeByPhone")
	Observable<RspForgetPswEntity> getVerificationForgetPwdCode(@Field("login") String phone);
	//验证手机号或者邮箱
	@FormUrlEncoded
	@POST("api.php?mod=Oauth&act=authorize")
	Observable<RspTsToken> loginUser(@Field("login") String login,@Field("password") String password);

    //重置密码
	@FormUrlEncoded
	@POST("api.php?mod=Oauth&act=saveUserPasswordByPhone")
	Observable<RspTsStatus> resetPassword(@Field("login") String login, @Field("code") String code, @Field("password") String password);
    //修改用户资料
	@FormUrlEncoded
	@POST("api.php?mod=Oauth&act=updateUserInfo")
	Observable<RspTSSignInEntity> updateUserInfo(@Field("uid") String uid, @Field("oauth_token") String oauth_token,
												 @Field("oauth_token_secret") String oauth_token_secret,
												 @Field("headingImgUrl") String headingImgUrl,
												 @Field("intro") String intro,
												 @Field("weight") String weight, @Field("height") String height,
												 @Field("sex") String sex,@Field("uname") String uname);



	/**
	 * 获取歌单接口
	 */
	@GET("/recommendations")
	Observable<List<SongsListEntity>> getSongsList(@Query("tempo") int tempo, @Query("style") String style);

	//获取歌单详情
	@GET("/song-lists/{id}")
    Observable <RecommendMusicNew> getSongListById(@Path("id") String mSongListId);


	// 电台接口 POST
	@POST("/radio?radio-mode=dynamic")
	Observable<PlayRadioListEntity> reqRadiosList(@Body PlayRadioReq radioReq);

	//根据标签搜索歌单
	@GET("/query-song-list/{searchtag}")
	Observable<List<SearchRes>> searchSongListByTag(@Path("searchtag") String tag);

	//获取滚动歌曲列表
	@GET("/inspiring/artist-ranking")
	Observable<List<EncourageUsListEntity>> getInspiringForUs(@Query("pageSize") int pageSize,@Query("pageNo") int pageNo);
    //以我为榜
	@GET("/inspiring/me/artist-ranking")
	Observable<List<EncoureageMeListEntity>> getInspiringToMe();
    //统计信息
	@GET("/inspiring/me/summary")
	Observable<StatisticsInfoEntity> getStatistics();
   //为我滚榜排行歌单
	@GET("/inspiring/artist/{id}/user-ranking?pageSize=100")
	Observable<ZoomListEntity> getSingerRankingForUs(@Path("id")String radio_id);

	//根据节奏获取几首歌曲
	@GET("/song-pool")
	Observable<List<DiySongListEntity>> getListBytempo(@Query("tempo") int tempo, @Query("tempo1") int tempo1, @Query("xiamiId") String xiamiId);

	//创建歌单
	@POST("/my-song-lists/v2")
	Observable<DiySongRes> createSongList(@Body CreateSongListEntity body);
	//编辑歌单
	@POST("/my-song-lists/v2")
	Observable<DiySongRes>  editSongList(@Body EditSongListEntity body);
	//获取我创建的歌单
	@GET("/my-song-lists")
	Observable<List<RspMyCreateSongListEntity>> getCreateSongList();
	//分享歌单
	@POST("/shared-song-list")
	Observable<BackShareEntity> shareSongListById(@Body ShareSongListBody body);

	//获取手机跑步列表
	@GET("/my-run-logs/v2")
	Observable<List<RunlogList>> getPhoneRunLists();


	//获取喜欢的歌曲列表
	@GET("/favorites/songs")
	Observable<List<RspFavoriteList>> getFavoritesList();
	//设置喜欢的歌曲
	@POST("/favorites/songs")
	Observable<RspFavoriteSong> setFavoritesSong(@Body BodyFavoriteSong body);
	//删除喜欢的歌曲
	@DELETE("/favorites/songs/{id}")
	Observable<RspDeleteFavoriteSong> deleteFavoriteById(@Path("id") String id);
	//获取跑步界面所筛选歌曲
	@GET("/guess-you-like")
	Observable<GuessUlikeEntity> guessULike(@Query("tempo")int tempo);

	//获取好友列表
	@GET("/user/{userId}/following?")
	Observable<List<FollowingList>> getFollowingList(@Path("userId") String userId,@Query("pageSize")int pageSize,@Query("pageNo")int pageNo);

	//获取粉丝列表
	@GET("/user/{userId}/follower?")
	Observable<List<FollowingList>> getFollowerList(@Path("userId") String userId,@Query("pageSize")int pageSize,@Query("pageNo")int pageNo);

	//获取私信内容
	@GET("/private-messages/{id}")
	Observable<ChatHistoryEntity> getChatHistoryById(@Path("id") String id,@Query("oldest")String oldest);
    //获取私信消息
	@GET("/private-messages/stats")
	Observable<List<ResPrivateMsgEntity>> getPrivateMessages(@Query("oldest")String oldest);

	//删除私信
	@DELETE("/private-messages/{id}")
	Observable<BackDeleteCommentEntity> deletePrivateMsgById(@Path("id") String id);

	//发送私信
	@POST("/private-messages")
	Observable<BackDeleteCommentEntity> sendPrivateMsg(@Body PrivateMsgBody body);

	//获取好友动态初次
	@GET("/my-following-feed")
	Observable<List<FriendTrendsEntity>> getFriendTrends();

	//获取好友动态下滑加载
	@GET("/my-following-feed")
	Observable<List<FriendTrendsEntity>> getFriendTrendsLoadingMore(@Query("oldest")String oldest);

	//获取好友动态上拉刷新
	@GET("/my-following-feed")
	Observable<List<FriendTrendsEntity>> getFriendTrendsUpdate(@Query("latest")String latest);

	//查看动态信息
	@GET("/user/{id}/feed")
	Observable<List<FriendTrendsEntity>> getTrends(@Path("id")String id,@Query("pageSize") int pageSize, @Query("pageNo")int pageNo);

	//获取好友动态小红点状态
	@GET("/has-my-new-following-feed")
	Observable<BackFeedEntity> getRedPoint(@Query("latest")String latest);

	//删除消息
	@POST("/del-messages")
	Observable<BackDeleteCommentEntity> deleteMessage(@Body DeleteMessageBody body);

	//获取推荐关注
	@GET("/recommend-following")
	Observable<List<FriendRecommendEntity>> getRecommend(@Query("pageSize") int pageSize, @Query("pageNo")int pageNo);

	//获取动态推荐
	@GET("/feed/promotion")
	Observable<RspPromotionEntity> promotion();

	//点赞动态
	@POST("/feed/{feedId}/feedbacks/like")
	Observable<BackCommentEntity> likeTrends(@Path("feedId")String feedId);

	//点赞动态评论
	@POST("/feed/{feedId}/feedbacks/like")
	Observable<BackCommentEntity> likeTrendsComment(@Path("feedId")String feedId,@Body LikeCommentBody body);

	//取消点赞动态
	@POST("/feed/{feedId}/unlike")
	Observable<BackDeleteCommentEntity> unlikeTrends(@Path("feedId")String feedId);

	//取消点赞动态评论
	@POST("/feed/{feedId}/unlike")
	Observable<BackDeleteCommentEntity> unlikeTrendsComment(@Path("feedId")String feedIdString, @Body LikeCommentBody body);

	//评论动态
	@POST("/feed/{feedId}/feedbacks/comment")
	Observable<BackCommentEntity> commentTrends(@Path("feedId")String feedId,@Body CommentBody body);

	//评论动态评论
	@POST("/feed/{feedId}/feedbacks/comment")
	Observable<BackCommentEntity> commentTrendsComment(@Path("feedId")String feedId,@Body CommentCommentBody body);

	//删除动态评论
	@DELETE("/feedbacks/{feedbackId}")
	Observable<BackDeleteCommentEntity> deleteTrendsCommentById(@Path("feedbackId")String feedbackId);

	//获取某个动态的评论
	@GET("/feed/{feedId}/feedbacks")
	Observable<RspTrendsComment> getTrendsComment(@Path("feedId")String feedId);


	//获取歌单评论
	@GET("/song-list/{id}/feedbacks")
	Observable<ResSongListCommentsEntity> getPingLun(@Path("id")String id);

	//歌单评论
	@POST("/song-list/{id}/feedbacks/comment")
	Observable<BackCommentEntity> commentSongList(@Path("id")String id,@Body CommentBody body);

	//歌单点赞
	@POST("/song-list/{id}/feedbacks/like")
	Observable<BackCommentEntity> likeComment(@Path("id")String id,@Body LikeCommentBody body);

	//歌单取消赞
	@POST("/song-list/{id}/unlike")
	Observable<BackDeleteCommentEntity> unlikeComment(@Path("id")String id,@Body LikeCommentBody body);


	//歌单评论评论
	@POST("/song-list/{id}/feedbacks/comment")
	Observable<BackCommentEntity> commentComment(@Path("id")String id,@Body CommentCommentBody body);

	//删除歌单评论评论
	@DELETE("/feedbacks/{id}")
	Observable<BackDeleteCommentEntity> deleteCommentById(@Path("id")String id);

	//我的收藏
	@GET("/favorites")
	Observable<List<RspCollectionEntity>> getCollection();

	//我的喜爱歌曲
	@GET("/favorites/songs")
	Observable<List<RspMyLoveSongs>> getMyLoveSons();

	// 获取电台列表
	@GET("/dynamic-radio-info")
	Observable <List<RadiosListEntity>> getRadiosList();

	//微信登录
	@POST("/wechat/sign-in")
	Observable<Token> sendMobileMsg(@Body User user);
	//手机账号登录
	@POST("/sign-in")
	Observable<Token> loginMobile(@Body MobileUser mobileUser);

	//上传跑步数据
	@POST("/action-log/v2")
	Observable<RunLogResponse> sendRunLog(@Body SongLog record);

	//获取歌单的跑步记录
	@GET("/run-logs-by-song-list/v2/{id}")
	Observable<List<RunRecordEntity>> requestRunRecord(@Path("id") String id, @Query("pageSize") int pagesize, @Query("pageNo") int page);

	//获取跑步记录详情
	@GET("run-log/v2/{id}")
	Observable<RequestRunLogEntity> requestBackRunLog(@Path("id") String id);

	//获取消息数量
	@GET("/message/stats")
	Observable<RqsMessageNumEntity> getMessageNum();

	//获取通知消息
	@GET("/message/notifications")
	Observable<List<ResNotificationEntity>> getNotification(@Query("oldest") String userId);

	//获取评论消息
	@GET("/message/feedback/v2")
	Observable<List<ResCommentEntity>> getComments(@Query("oldest") String userId);

	//阅读通知消息
	@POST("/message/notification/read")
	Observable<BackDeleteCommentEntity> readNotification();

	//阅读评论消息
	@POST("/message/feedback/read")
	Observable<BackDeleteCommentEntity> readComment();

	//获取当前用户信息

	@GET("/settings")
	Observable<UserInfoNew> getUserInfoNew();

	//修改当前用户信息
	@POST("/settings")
	Observable<RspUpdatePHLUserInfo> getUpdateUserInfo(@Body UserInfoEntity userInfoEntity);

	//检查昵称
	@GET("/index.php/Home/Api/check")
	Observable<BackFilterNickName> getFilter(@Query("id") String id, @Query("token") String token);

	//穿戴设备上报数据
	@POST("/watch/run-logs")
	Observable<RspWearEntity> uploadingRunlog(@Body WearRunLogBody reqList);

	//获取穿戴设备跑步记录
	@GET("/watch/run-logs")
	Observable<List<ResWearRunLog>> getRunLogList();

}
