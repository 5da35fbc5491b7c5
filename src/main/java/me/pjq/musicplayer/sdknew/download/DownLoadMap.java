/*
 * Pairs a DownloadManager with a list id string; both are package-private and stay null until
 * their setters run.
 */
package me.pjq.musicplayer.sdknew.download;

public class DownLoadMap {
    DownloadManager download;
    String listId;

    public String getListId() {
        return listId;
    }

    public void setListId(String listId) {
        this.listId = listId;
    }

    public DownloadManager getDownload() {
        return download;
    }

    public void setDownload(DownloadManager download) {
        this.download = download;
    }
}
