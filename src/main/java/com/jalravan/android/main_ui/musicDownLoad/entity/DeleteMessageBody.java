package com.jalravan.android.main_ui.musicDownLoad.entity;

import java.util.List;

/**
 * Body of POST /del-messages: the ids of the messages to delete.
 */
public class DeleteMessageBody {
    private List<String> ids;

    public DeleteMessageBody(List<String> ids) {
        this.ids = ids;
    }
}
