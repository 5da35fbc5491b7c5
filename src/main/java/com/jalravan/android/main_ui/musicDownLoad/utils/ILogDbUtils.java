package com.jalravan.android.main_ui.musicDownLoad.utils;

import com.jalravan.android.main_ui.musicDownLoad.entity.SongLog;

import java.util.List;

/**
 * 本地log数据库的接口
 *
 */
public interface ILogDbUtils {

    /**
     * 保存本次跑步动态数据
     */
    public void saveRunLog(SongLog runLog) ;

    /**
     * 查询所有的跑步的动态记录
     */
    public List<SongLog> queryRunLogAll() ;

    //根据ID查询动态log
    public SongLog queryRunLogByTime(String time) ;
    //根据ID删除动态log
    public void deleteRunLogByTime(String time) ;

}
