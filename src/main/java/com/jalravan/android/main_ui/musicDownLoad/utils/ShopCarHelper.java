package com.jalravan.android.main_ui.musicDownLoad.utils;

import android.content.Context;

import com.jalravan.android.main_ui.musicDownLoad.entity.ShopCarSongEntity;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.db.sqlite.WhereBuilder;
import com.lidroid.xutils.exception.DbException;

import common.model.response.DiySongListEntity;
import common.model.response.RecommendMusicNew;

import java.util.ArrayList;
import java.util.List;

/**
 * 购物车的实现: the songs picked for a song list, kept in the local database in the order they were
 * added, each song once. The screens that fill it allow 30 songs and create a list from 5.
 */
public class ShopCarHelper implements IShopCarUtils {

    private static ShopCarHelper helper;
    public DbUtils shopCarDb;

    /**
     * init must run before any other call, or shopCarDb is still null.
     */
    public synchronized static ShopCarHelper newInstance() {
        if (helper == null)
            helper = new ShopCarHelper();
        return helper;
    }

    public void init(Context context) {
        shopCarDb = DbUtils.create(context, "shop_car_db");
    }

    /**
     * Whether a song of that id is in the cart.
     */
    public boolean isAdded(DiySongListEntity song) {
        try {
            return shopCarDb.findFirst(Selector.from(ShopCarSongEntity.class).where("songId", "=", song.getSongId())) != null;
        } catch (DbException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * A song taken back keeps its row id, so it returns to its old place.
     */
    @Override
    public void addSongToCar(ShopCarSongEntity shopCarSongEntity) {
        if (isAdded(shopCarSongEntity)) {
            return;
        }
        try {
            shopCarDb.save(shopCarSongEntity);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    public void addDiySongToCar(DiySongListEntity song) {
        ShopCarSongEntity entity = new ShopCarSongEntity();
        entity.setSongId(song.getSongId());
        entity.setName(song.getName());
        entity.setArtistName(song.getArtistName());
        entity.setDuration(song.getDuration());
        entity.setTempo(song.getTempo());
        entity.setMp3Url(song.getMp3Url());
        entity.setCoverImageUrl(song.getCoverImageUrl());
        addSongToCar(entity);
    }

    /**
     * The cart becomes the songs of a song list, to edit it.
     */
    @Override
    public void updatSongsFromSongList(RecommendMusicNew.Music[] song) {
        deleteAllSongFromCar();
        for (RecommendMusicNew.Music music : song) {
            ShopCarSongEntity entity = new ShopCarSongEntity();
            entity.setSongId(music.getSongId());
            entity.setName(music.getName());
            entity.setArtistName(music.getArtistName());
            entity.setDuration(music.getDuration() == null ? 0 : music.getDuration());
            entity.setTempo(music.getTempo());
            entity.setMp3Url(music.getMp3Url());
            entity.setCoverImageUrl(music.getCoverImageUrl());
            addSongToCar(entity);
        }
    }

    /**
     * null when the database fails.
     */
    @Override
    public List<ShopCarSongEntity> queryAllSongFromCar() {
        try {
            return shopCarDb.findAll(ShopCarSongEntity.class);
        } catch (DbException e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    public void deleteSongFromCarById(String songId) {
        try {
            shopCarDb.delete(ShopCarSongEntity.class, WhereBuilder.b("songId", "=", songId));
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void deleteAllSongFromCar() {
        List<ShopCarSongEntity> songs = queryAllSongFromCar();
        for (int i = 0; songs != null && i < songs.size(); i++) {
            deleteSongFromCarById(songs.get(i).getSongId());
        }
    }

    @Override
    public List<String> getSongIds() {
        List<String> ids = new ArrayList<>();
        List<ShopCarSongEntity> songs = queryAllSongFromCar();
        for (int i = 0; songs != null && i < songs.size(); i++) {
            ids.add(songs.get(i).getSongId());
        }
        return ids;
    }
}
