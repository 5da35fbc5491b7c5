/*
 * Implements the song-list store on an xUtils DbUtils database, which getPHLDb opens lazily with
 * the constructor's Context and reuses for every later call. Lists are keyed by their id. Songs
 * point at a list through songListId, so deleteSongList removes the list row, then its songs, then
 * the folder named after the id under LocalPathResolver.getOutputDir(). Download progress lives in
 * the list's download number, where 100 counts as finished and any other value as unfinished.
 * Database errors are printed and turned into false or null results rather than thrown.
 */
package common.db_help;

import android.content.Context;

import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;

import common.util.LocalPathResolver;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class DownloadSongListImp implements DownloadSongListApi{
    /**
     * Stays null until the first getPHLDb call opens the database.
     */
    DbUtils dbUtils = null;

    public DownloadSongListImp(Context context) {
        this.context = context;
    }

    Context context;
    @Override
    public boolean isSongListHas(String id) {
        try {
            // A missing row and a DbException both end in false.
            DbSongListEntity entity = getPHLDb().findById(DbSongListEntity.class,id);
            if(entity!=null){
                return true;
            }
        } catch (DbException e) {
            e.printStackTrace();
        }
        return false;
    }

    @Override
    public DbSongListEntity getSongListMsg(String id) {
        DbSongListEntity songListEntity = null;
        try {
            songListEntity = getPHLDb().findById(DbSongListEntity.class,id);
        } catch (DbException e) {
            e.printStackTrace();
        }
        return songListEntity;
    }

    @Override
    public boolean addSongList(DbSongListEntity songListEntity) {
        // A list whose id is already stored is refused, so a second add with the same id returns
        // false without overwriting; progress changes go through updateSongList.
        if(!isSongListHas(songListEntity.getId())){
            try {
                getPHLDb().save(songListEntity);
                return true;
            } catch (DbException e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    @Override
    public boolean updateSongList(String id, int downloadnum) {
        try {
            // getSongListMsg catches its own DbException and returns null, so only saveOrUpdate
            // can reach the catch below.
            DbSongListEntity songListEntity =  getSongListMsg(id);
            if(songListEntity!=null){
                songListEntity.setSongDownloadNum(downloadnum);
                getPHLDb().saveOrUpdate(songListEntity);
                return true;
            }
        } catch (DbException e) {
            e.printStackTrace();
        }
        return false;
    }

    @Override
    public boolean deleteSongList(String id) {
        try {
            DbSongListEntity songListEntity =  getSongListMsg(id);
            // The songs are found by a query on songListId rather than through the list row; if
            // that query fails it returns null and the loop is skipped.
            List<DbSongEntity> songsBySongListId = getSongsBySongListId(id);
            getPHLDb().delete(songListEntity);
            if (songsBySongListId != null) {
                for (DbSongEntity maori : songsBySongListId){
                    getPHLDb().delete(maori);
                }
            }
            // The result of the folder removal is ignored, so a missing folder still yields true.
            deleteDirectory(id);
            return true;
        } catch (DbException e) {
            e.printStackTrace();
        }
        return false;
    }

    @Override
    public List<DbSongListEntity> getAllSongList() {
        try {
            List<DbSongListEntity> songListEntities = getPHLDb().findAll(DbSongListEntity.class);
            return  songListEntities;
        } catch (DbException e) {
            e.printStackTrace();
        }
        // Null, not an empty list, signals a database error, and both progress filters below pass
        // it on.
        return null;
    }

    @Override
    public List<DbSongListEntity> getHasDownloadedSongList() {
        List<DbSongListEntity> allSongList = getAllSongList();
        if(allSongList == null){
            return null;
        }else{
            List<DbSongListEntity> hasdownloadlist = new ArrayList<>();
            for(DbSongListEntity em : allSongList){
                // Only a value of exactly 100 counts as finished; a list at 40, for example, goes
                // to getDownloadSongList instead.
                if(em.getSongDownloadNum() == 100){
                    hasdownloadlist.add(em);
                }
            }
            return hasdownloadlist;
        }
    }

    /**
     * 下载未完成的歌单
     */
    @Override
    public List<DbSongListEntity> getDownloadSongList() {
        List<DbSongListEntity> allSongList = getAllSongList();
        if(allSongList == null){
            return null;
        }else{
            List<DbSongListEntity> hasdownloadlist = new ArrayList<>();
            for(DbSongListEntity em : allSongList){
                // The exact complement of getHasDownloadedSongList, so every stored list lands in
                // one of the two results.
                if(em.getSongDownloadNum()!= 100){
                    hasdownloadlist.add(em);
                }
            }
            return hasdownloadlist;
        }
    }

    @Override
    public DbSongEntity getBackUpUrl(String backup_mp3Url) {
        DbSongEntity songEntity = null;
        try {
            // Returns the first song whose backup_mp3Url equals the argument, or null when none
            // matches or the query fails.
            songEntity = getPHLDb().findFirst(Selector.from(DbSongEntity.class).where("backup_mp3Url", "=", backup_mp3Url));
        } catch (DbException e) {
            e.printStackTrace();
        }
        return songEntity;
    }

    @Override
    public boolean addSongs(List<DbSongEntity> songEntities) {
        try {
            // Unlike addSongList, no existing-row check is made before these songs are saved.
            getPHLDb().saveAll(songEntities);
            return true;
        } catch (DbException e) {
            e.printStackTrace();
        }
        return false;
    }

    @Override
    public List<DbSongEntity> getSongsBySongListId(String songListId) {
        List<DbSongEntity> dbSongEntityList = null;
        try {
            dbSongEntityList = getPHLDb().findAll(Selector.from(DbSongEntity.class).where("songListId","=",songListId));
        } catch (DbException e) {
            e.printStackTrace();
        }
        return dbSongEntityList;
    }

    public  boolean deleteDirectory(String pathName) {
        // For pathName "abc" this gives the output directory plus "/abc/", because a trailing
        // separator is appended only when it is missing.
        String sPath = LocalPathResolver.getOutputDir()+ "/"+pathName;
        if (!sPath.endsWith(File.separator)) {
            sPath = sPath + File.separator;
        }
        File dirFile = new File(sPath);
        // A missing path, or a path that is a plain file, returns false without deleting anything.
        if (!dirFile.exists() || !dirFile.isDirectory()) {
            return false;
        }
        return  delDir(new File(sPath));

    }

    public  boolean delDir(File filePath) {
        boolean bRet = true;

        // Deletes the files, recurses into subdirectories, then deletes the directory itself,
        // which can succeed only once it is empty. Child deletion results are not checked, so bRet
        // is true whenever filePath was an existing non-file.
        if (filePath != null && filePath.exists() && !filePath.isFile()) {
            final File[] files = filePath.listFiles();
            for (final File xmlfile : files) {
                if (xmlfile.isFile() == true)
                    xmlfile.delete();
                else if (xmlfile.isDirectory())
                    delDir(xmlfile);
            }
            filePath.delete();
        } else {
            bRet = false;
        }
        return bRet;
    }

    public DbUtils getPHLDb() {
        if(dbUtils == null){
            // Every instance opens this same database name, so separate instances read and write
            // the same data.
            String dbname = "phlDBsss";
            dbUtils = DbUtils.create(context, dbname);
        }
        return dbUtils;
    }
}
