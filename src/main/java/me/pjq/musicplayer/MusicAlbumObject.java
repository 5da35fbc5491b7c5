package me.pjq.musicplayer;

import java.io.Serializable;

/**
 * A song list as the player knows it: its name and whether it plays online.
 */
public class MusicAlbumObject implements Serializable {

    private String listName;
    private boolean online;

    public String getListName() {
        return listName;
    }

    public void setListName(String listName) {
        this.listName = listName;
    }

    public boolean isOnline() {
        return online;
    }

    public void setOnline(boolean online) {
        this.online = online;
    }
}
