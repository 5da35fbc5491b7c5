/*
 * Reply to adding a favorite: a created flag and the new favoriteId. Both fields are public, so
 * the getters and setters are just another way to reach the same values.
 */
package common.model.response;

/**
 * ============= 正收藏歌单 添加obj
 * {"created":true,"favoriteId":"53a0f6c0c371b1041dd78297"}
 *
 */
public class FavoritesRes {

    public boolean created;
    public String favoriteId;

    public boolean isCreated() {
        return created;
    }

    public void setCreated(boolean created) {
        this.created = created;
    }

    public String getFavoriteId() {
        return favoriteId;
    }

    public void setFavoriteId(String favoriteId) {
        this.favoriteId = favoriteId;
    }
}
