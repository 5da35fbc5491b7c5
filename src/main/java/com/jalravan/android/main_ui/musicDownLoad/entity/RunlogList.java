package com.jalravan.android.main_ui.musicDownLoad.entity;

import common.model.response.RunListEntity;

/**
 * One run of GET /my-run-logs/v2.
 */
public class RunlogList extends RunListEntity {
}
