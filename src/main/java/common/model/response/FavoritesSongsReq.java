package common.model.response;

/**
 * ============= 获取正在收藏的歌单 佚
 *{"favoriteId":"53a0f6c0c371b1041dd78297"}
 */
public class FavoritesSongsReq {
    public String favoriteId;

    public String getFavoriteId() {
        return favoriteId;
    }

    public void setFavoriteId(String favoriteId) {
        this.favoriteId = favoriteId;
    }
}
