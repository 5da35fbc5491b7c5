/*
 * Holds a single _id string, which is read through get_id and written through set_id.
 */
package com.jalravan.android.main_ui.musicDownLoad.entity;

public class RspUpdatePHLUserInfo {

    /**
     * _id : <string>
     */

    private String _id;

    public String get_id() {
        return _id;
    }

    public void set_id(String _id) {
        this._id = _id;
    }
}
