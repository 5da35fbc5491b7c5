/*
 * A message object that carries a single tab id, which stays 0 until setTabId is called.
 */
package com.jalravan.android.old.activity.msg;

import common.model.BaseObject;

public class NavigationTabUpdateStatus extends BaseObject {
    int tabId=0;

    public int getTabId() {
        return tabId;
    }

    public void setTabId(int tabId) {
        this.tabId = tabId;
    }
}
