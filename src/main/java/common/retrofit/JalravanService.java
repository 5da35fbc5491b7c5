package common.retrofit;

import common.model.request.FavoritesReq;
import common.model.request.FavoritesSongs;
import common.model.request.Register;
import common.model.request.RunLogList;
import common.model.request.SongList;
import common.model.request.StyleSetting;
import common.model.request.WeixinUserReq;
import common.model.response.BaseResponse;
import common.model.response.DeleteResult;
import common.model.response.FavoritesDeleteRes;
import common.model.response.FavoritesRes;
import common.model.response.FavoritesRps;
import common.model.response.FavoritesSongsReq;
import common.model.response.HomeSongList;
import common.model.response.Music;
import common.model.response.RecommendMusic;
import common.model.response.RecommendMusicNew;
import common.model.response.RegisterResponse;
import common.model.response.Root;
import common.model.response.RunListOfSong;
import common.model.response.RunLogResponse;
import common.model.response.SongListTable;
import common.model.response.Token;
import common.model.response.TokenOfWX;
import common.model.response.UserId;

import java.util.ArrayList;

import retrofit.http.Body;
import retrofit.http.DELETE;
import retrofit.http.GET;
import retrofit.http.POST;
import retrofit.http.Path;

import rx.Observable;

public interface JalravanService {
	@GET("/") Observable<Root> getRoot();


	@GET("/download/jalravan/musiclist.json") Observable<Music [] > getMusicList();
	@GET("/settings") Observable<StyleSetting> getStyleSetting();
	@POST("/settings") Observable<UserId> setStyleSetting(@Body StyleSetting settings);


	@POST("/token") Observable<Token> getToken(@Body Register user);

	@GET("/favorites/songs")Observable<ArrayList<FavoritesRps>> getFavoritesSong();

	@POST("/favorites/songs") Observable<FavoritesSongsReq> setFavoritesSong(@Body FavoritesSongs favoritesSong);

	@DELETE("/favorites/songs/{id}")Observable<FavoritesDeleteRes> deleteFavoriteById(@Path("id") String id);

	@GET("/test")Observable<BaseResponse> test();
	@POST("/register") Observable<RegisterResponse> getRegister(@Body Register register);

	@POST("/wechat/sign-in") Observable<TokenOfWX> sendWeiXinMsg(@Body WeixinUserReq weixinUserRe);

	@GET("/my-run-list") Observable<ArrayList<SongListTable>> getMyRunList();
	@GET("/my-song-list") Observable<ArrayList<SongListTable>> getMySongList();
	@GET("/song-lists/{id}") Observable<RecommendMusicNew> getSongListById(@Path("id") String id);
	@GET("/run-list-by-song-list/{id}") Observable<ArrayList<RunListOfSong>> getRunListById(@Path("id") String id);

	@DELETE("/run-list-by-song-list/{id}") Observable<DeleteResult> deleteSongListById(@Path("id") String id);

	@POST("/favorites") Observable<FavoritesRes> setFavorites(@Body FavoritesReq fovltRes);

	@POST("/action-log") Observable<RunLogResponse> sendRunLog(@Body RunLogList fovltRes);

	@POST("/radio") Observable<RecommendMusic> getRecommendedMusic(@Body SongList songList);
	@POST("/event-log") Observable<BaseResponse> sendEventLog(@Body Object object);
	@GET("/home-recommendations") Observable<HomeSongList> getSongListHome();
}
