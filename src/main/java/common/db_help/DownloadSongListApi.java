/*
 * The contract for storing song lists and their songs: look up, add, update download progress and
 * delete lists, filter lists by progress, and query songs by list id or backup URL.
 */
package common.db_help;

import java.util.List;

public interface DownloadSongListApi {
    boolean isSongListHas(String id);

    DbSongListEntity getSongListMsg(String id);

    boolean addSongList(DbSongListEntity songListEntity);

    boolean updateSongList(String id,int downloadnum);

    boolean deleteSongList(String id);

    List<DbSongListEntity> getAllSongList();

    List<DbSongListEntity> getHasDownloadedSongList();

    List<DbSongListEntity> getDownloadSongList();

    /**
     * Despite the parameter name, DownloadSongListImp matches this value against each song's
     * backup_mp3Url.
     */
    DbSongEntity getBackUpUrl(String id);

    boolean addSongs(List<DbSongEntity> songEntities);

    List<DbSongEntity> getSongsBySongListId(String songListId);
}
