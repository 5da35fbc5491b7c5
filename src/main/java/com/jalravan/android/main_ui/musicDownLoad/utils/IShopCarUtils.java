package com.jalravan.android.main_ui.musicDownLoad.utils;

import com.jalravan.android.main_ui.musicDownLoad.entity.ShopCarSongEntity;

import common.model.response.RecommendMusicNew;

import java.util.List;

/**
 * 购物车的接口
 *
 */
public interface IShopCarUtils {

    /**
     * 保存一首歌曲到购物车
     */
    public void addSongToCar(ShopCarSongEntity shopCarSongEntity);

    /**
     * 更新购物车列表
     */
    public void updatSongsFromSongList(RecommendMusicNew.Music[] song);

    /**
     * 查询所有购物车的歌曲
     */
    public List<ShopCarSongEntity> queryAllSongFromCar();

    /**
     * 从购物车删除一首歌
     */
    public void deleteSongFromCarById(String songId);

    /**
     * 清空购物车
     */
    public void deleteAllSongFromCar();

    /**
     * 获取购物车所有歌曲ID
     */
    public List<String> getSongIds();

}
