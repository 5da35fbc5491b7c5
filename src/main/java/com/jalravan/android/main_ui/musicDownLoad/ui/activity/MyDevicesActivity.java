package com.jalravan.android.main_ui.musicDownLoad.ui.activity;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.torsazo.android.common.data.FreezableUtils;
import com.torsazo.android.wearable.DataEvent;
import com.torsazo.android.wearable.DataEventBuffer;
import com.torsazo.android.wearable.DataMapItem;
import com.jalravan.android.R;

import java.util.List;

public class MyDevicesActivity extends WearActivity {
    private TextView titleView;

    @Override
    protected int getContentId() {
        return R.layout.activity_devices;
    }

    @Override
    protected void resetToolbar() {
        toolBarHelper.setTheme(3);
        toolBarHelper.setTitleTxt("我的设备");
        toolBarHelper.setFinish(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    @Override
    protected void initView() {
        super.initView();
    }

    @Override
    protected void initListener() {
        super.initListener();
    }

    @Override
    public void onDataChanged(DataEventBuffer dataEvents) {
        // The events are frozen into a list before close, because the buffer's entries must not be
        // read after it is closed.
        List<DataEvent> events = FreezableUtils.freezeIterable(dataEvents);
        dataEvents.close();
        for (DataEvent event : events) {
            // 1: item changed, 2: item deleted
            if (event.getType() == 1) {
                // Only a heartbeat item opens the sync screen. finish does not stop this method,
                // so startActivity still runs, and the loop continues over the remaining events.
                if ("/wear_heartbeat_connection_path".equals(event.getDataItem()
                        .getUri().getPath())) {
                    DataMapItem dataMapItem = DataMapItem.fromDataItem(event.getDataItem());
                    generateEvent("wear send msg",
                            dataMapItem.getDataMap().getInt("wear_heartbeat_connection_key") + ""
                    );
                    finish();
                    startActivity(new Intent(this, WearSynchActivity.class));
                }
            } else if (event.getType() == 2) {
                generateEvent("DataItem Deleted", event.getDataItem().toString());
            } else {
                generateEvent("Unknown data event type", "Type = " + event.getType());
            }
        }
    }
}
