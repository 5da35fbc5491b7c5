/*
 * Stores song logs in a local SQLite database through xUtils DbUtils; Gson turns each log into
 * JSON, which is kept inside a LocalLogEntity row. init must be called first to open the database,
 * since every other method uses localLogDb and fails on a null field before that. Database errors
 * are printed and swallowed, so callers get an empty list, a null or no effect instead of an
 * exception.
 */
package com.jalravan.android.main_ui.musicDownLoad.utils;

import android.content.Context;

import com.google.gson.Gson;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.db.sqlite.WhereBuilder;
import com.lidroid.xutils.exception.DbException;
import com.jalravan.android.main_ui.musicDownLoad.entity.LocalLogEntity;
import com.jalravan.android.main_ui.musicDownLoad.entity.SongLog;

import java.util.ArrayList;
import java.util.List;

/**
 * 本地log数据库的实现
 *
 *
 */
public class LogDbUtils implements ILogDbUtils {

    private static LogDbUtils dbUtils;
    private Context context;
    public DbUtils localLogDb;

    public final static int SONGLISTID = 0, RADIOKEY = 1;

    public synchronized static LogDbUtils newInstance() {
        if (dbUtils == null)
            dbUtils = new LogDbUtils();
        return dbUtils;
    }

    public void init(Context context) {
        this.context = context;
        localLogDb = DbUtils.create(context,"local_log_db");
    }

    public DbUtils getLocalLogDb() {
        return localLogDb;
    }

    @Override
    public void saveRunLog(SongLog songLog) {
        LocalLogEntity entity = new LocalLogEntity();
        // The row's id and typeId both hold startedOn as a string, while time holds the moment of
        // saving. For example, startedOn 1500 gives id "1500", which both
        // queryRunLogByTime("1500") and deleteRunLogByTime("1500") match.
        entity.setTime(System.currentTimeMillis() + "");
        entity.setId(songLog.getStartedOn() + "");
        entity.setTypeId(songLog.getStartedOn() + "");
        Gson gson=new Gson();
        String content=gson.toJson(songLog);
        entity.setContent(content);
        try {
            localLogDb.save(entity);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    @Override
    public List<SongLog> queryRunLogAll() {
        List<SongLog> list=new ArrayList<>();
        try {
            // A null result from findAll gives an empty list; otherwise the JSON content of each
            // row is parsed back into a SongLog.
            List<LocalLogEntity>entities=localLogDb.findAll(Selector.from(LocalLogEntity.class));
            if (entities!=null) {
                for (int i = 0; i < entities.size(); i++) {
                    LocalLogEntity entity=entities.get(i);
                    Gson gson=new Gson();
                    SongLog songLog=gson.fromJson(entity.getContent(),SongLog.class);
                    list.add(songLog);
                }
            }
        } catch (DbException e) {
            e.printStackTrace();
        }
        return list;
    }

    @Override
    public SongLog queryRunLogByTime(String time) {
        SongLog songLog=null;
        try {
            // Looks up by the primary key id, which saveRunLog fills with startedOn rather than
            // with the time column; returns null when no row matches.
            LocalLogEntity entity=localLogDb.findById(LocalLogEntity.class,time);
            if (entity!=null) {
                Gson gson=new Gson();
                songLog=gson.fromJson(entity.getContent(),SongLog.class);
            }
        } catch (DbException e) {
            e.printStackTrace();
        }
        return songLog;
    }

    @Override
    public void deleteRunLogByTime(String time) {
        try {
            // Matches on typeId, which also holds startedOn, so this removes every row saved with
            // that startedOn value.
            localLogDb.delete(LocalLogEntity.class, WhereBuilder.b("typeId", "=", time));
        } catch (DbException e) {
            e.printStackTrace();
        }
    }
}
