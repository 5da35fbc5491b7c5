/*
 * Declares the Retrofit REST API as one interface: each method maps an HTTP verb and a path,
 * relative to the endpoint of the RestAdapter that creates it, onto an RxJava Observable of a
 * response model. Path placeholders take method arguments, @Query arguments become URL parameters,
 * and @Body objects are serialised by the adapter's converter. The request runs when the returned
 * Observable is subscribed, and failures reach the subscriber through the adapter's ErrorHandler.
 */
package common.retrofit;

import common.model.request.CommentReq;
import common.model.request.DiySongLists;
import common.model.request.FavoritesReq;
import common.model.request.FavoritesSongs;
import common.model.request.FollowingList;
import common.model.request.Register;
import common.model.request.ReqLikesMsg;
import common.model.request.RunLogList;
import common.model.request.SongList;
import common.model.request.StyleSetting;
import common.model.request.WeixinUserReq;
import common.model.response.BaseResponse;
import common.model.response.DeleteResult;
import common.model.response.DiySongListEntity;
import common.model.response.DiySongRes;
import common.model.response.DoneRes;
import common.model.response.FavoritesDeleteRes;
import common.model.response.FavoritesRes;
import common.model.response.FavoritesRps;
import common.model.response.FavoritesSongsReq;
import common.model.response.FollowUsers;
import common.model.response.HandImgRqs;
import common.model.response.HomeSongList;
import common.model.response.Music;
import common.model.response.MyCreatSongListEntity;
import common.model.response.OtherUserInfo;
import common.model.response.RecommendMusic;
import common.model.response.RecommendMusicNew;
import common.model.response.RegisterResponse;
import common.model.response.Root;
import common.model.response.RunListEntity;
import common.model.response.RunListOfSong;
import common.model.response.RunLogResponse;
import common.model.response.SearchRes;
import common.model.response.SingerRes;
import common.model.response.SongListTable;
import common.model.response.Token;
import common.model.response.TokenOfWX;
import common.model.response.UserId;
import common.model.response.UserInfoNew;

import java.util.ArrayList;
import java.util.List;

import retrofit.http.Body;
import retrofit.http.DELETE;
import retrofit.http.GET;
import retrofit.http.POST;
import retrofit.http.Path;
import retrofit.http.Query;

import rx.Observable;

public interface JalravanService {
	@GET("/") Observable<Root> getRoot();


	/**
	 * This path sits outside the API routes, so the result depends on which endpoint the adapter
	 * was built for; the JSON array maps to Music[].
	 */
	@GET("/download/jalravan/musiclist.json") Observable<Music [] > getMusicList();
	@GET("/settings") Observable<StyleSetting> getStyleSetting();
	/**
	 * Same path as the GET above; the POST reply is parsed as UserId, not StyleSetting.
	 */
	@POST("/settings") Observable<UserId> setStyleSetting(@Body StyleSetting settings);


	/**
	 * Posts the same Register model that getRegister uses, and reads back a Token.
	 */
	@POST("/token") Observable<Token> getToken(@Body Register user);

	@GET("/favorites/songs")Observable<ArrayList<FavoritesRps>> getFavoritesSong();

	@POST("/favorites/songs") Observable<FavoritesSongsReq> setFavoritesSong(@Body FavoritesSongs favoritesSong);

	/**
	 * The id argument replaces {id}, e.g. "42" gives DELETE /favorites/songs/42.
	 */
	@DELETE("/favorites/songs/{id}")Observable<FavoritesDeleteRes> deleteFavoriteById(@Path("id") String id);

	@GET("/test")Observable<BaseResponse> test();
	@POST("/register") Observable<RegisterResponse> getRegister(@Body Register register);

	@POST("/wechat/sign-in") Observable<TokenOfWX> sendWeiXinMsg(@Body WeixinUserReq weixinUserRe);

	@GET("/my-run-list") Observable<ArrayList<SongListTable>> getMyRunList();
	@GET("/my-song-list") Observable<ArrayList<SongListTable>> getMySongList();
	@GET("/song-lists/{id}") Observable<RecommendMusicNew> getSongListById(@Path("id") String id);
	/**
	 * getRunListById and deleteSongListById share this path: GET reads it, DELETE removes it.
	 */
	@GET("/run-list-by-song-list/{id}") Observable<ArrayList<RunListOfSong>> getRunListById(@Path("id") String id);

	@DELETE("/run-list-by-song-list/{id}") Observable<DeleteResult> deleteSongListById(@Path("id") String id);

	@POST("/favorites") Observable<FavoritesRes> setFavorites(@Body FavoritesReq fovltRes);

	@POST("/action-log") Observable<RunLogResponse> sendRunLog(@Body RunLogList fovltRes);

	@POST("/radio") Observable<RecommendMusic> getRecommendedMusic(@Body SongList songList);
	/**
	 * The body is typed Object so any serialisable value can be sent; RetrofitManager.sendEventLog
	 * passes a TrackObjectWrapper.
	 */
	@POST("/event-log") Observable<BaseResponse> sendEventLog(@Body Object object);
	@GET("/home-recommendations") Observable<HomeSongList> getSongListHome();

	/**
	 * Same GET /settings request as getStyleSetting, with the JSON read into UserInfoNew instead.
	 */
	@GET("/settings") Observable<UserInfoNew> getUserInfoNew();
	@GET("/user/{id}") Observable<OtherUserInfo> getOtherUserInfo(@Path("id") String id);
	/**
	 * Paging goes in the query: ("7", 20, 1) gives /user/7/following?pageSize=20&pageNo=1;
	 * getFollowerList builds the same shape under /follower.
	 */
	@GET("/user/{id}/following") Observable<List<FollowingList>> getFollowingList(@Path("id") String id,
			@Query("pageSize") int pageSize, @Query("pageNo") int pageNo);
	@GET("/user/{id}/follower") Observable<List<FollowingList>> getFollowerList(@Path("id") String id,
			@Query("pageSize") int pageSize, @Query("pageNo") int pageNo);
	@POST("/following") Observable<DoneRes> setFollower(@Body FollowUsers users);
	/**
	 * Following is added with a FollowUsers body but removed by id in the path.
	 */
	@DELETE("/following/{id}") Observable<DoneRes> setFollowerCancel(@Path("id") String id);
	/**
	 * The file name is placed in the path; the reply model HandImgRqs is shared with
	 * sendSongListCovImg.
	 */
	@GET("/upload-token/avatar/{file}") Observable<HandImgRqs> sendHandImg(@Path("file") String fileName);
	@GET("/upload-token/song-list-cover/{file}")
	Observable<HandImgRqs> sendSongListCovImg(@Path("file") String fileName);

	@GET("/query-song-list/{tag}") Observable<ArrayList<SearchRes>> searchSongListByTag(@Path("tag") String tag);
	@GET("/artists") Observable<ArrayList<SingerRes>> getSingerListByName(@Query("name") String name);
	/**
	 * Two overloads hit /song-pool: this one sends tempo and tempo1, the next omits tempo1, e.g.
	 * (160, "x", 0) gives /song-pool?tempo=160&xiamiId=x&mode=0.
	 */
	@GET("/song-pool") Observable<ArrayList<DiySongListEntity>> getListBytempo(@Query("tempo") int tempo,
			@Query("tempo1") int tempo1, @Query("xiamiId") String xiamiId, @Query("mode") int mode);
	@GET("/song-pool") Observable<ArrayList<DiySongListEntity>> getListBytempOne(@Query("tempo") int tempo,
			@Query("xiamiId") String xiamiId, @Query("mode") int mode);
	/**
	 * Creation posts to the v2 path, while listing and deleting below use /my-song-lists without
	 * it.
	 */
	@POST("/my-song-lists/v2") Observable<DiySongRes> sendCreatSor(@Body DiySongLists songLists);
	@GET("/my-song-lists") Observable<ArrayList<MyCreatSongListEntity>> getMyCreatList();
	@DELETE("/my-song-lists/{id}") Observable<DeleteResult> deleteListById(@Path("id") String id);
	/**
	 * Listing reads /my-run-logs/v2; deleting uses /my-run-logs/{id}.
	 */
	@GET("/my-run-logs/v2") Observable<ArrayList<RunListEntity>> getMyRunLists();
	@DELETE("/my-run-logs/{id}") Observable<DeleteResult> deleteByLogId(@Path("id") String id);

	/**
	 * The song list id goes in the path and the CommentReq in the body.
	 */
	@POST("/song-list/{id}/feedbacks/comment")
	Observable<UserId> sendPingLun(@Path("id") String songListId, @Body CommentReq comment);
	@GET("/feedbacks/{id}") Observable<ReqLikesMsg> getLikeNum(@Path("id") String commentId);
	@POST("/feedbacks/{id}/like") Observable<UserId> sendLike(@Path("id") String commentId);
	/**
	 * The comment id fills the path and the song list id goes in the query: ("s1", "c9") gives
	 * DELETE /feedbacks/c9?songListId=s1.
	 */
	@DELETE("/feedbacks/{id}")
	Observable<DeleteResult> deleteComment(@Query("songListId") String songListId, @Path("id") String commentId);
}
