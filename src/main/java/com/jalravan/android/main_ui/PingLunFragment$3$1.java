package com.jalravan.android.main_ui;

import android.app.AlertDialog;
import android.view.View;
import android.widget.LinearLayout;

/**
 * Long press on a comment item asks for confirmation before deleting it.
 */
class PingLunFragment$3$1 implements View.OnLongClickListener {
    final PingLunFragment$3 listAction;
    final View itemView;
    final LinearLayout layout;

    PingLunFragment$3$1(PingLunFragment$3 pingLunFragment_3, View view, LinearLayout linearLayout) {
        this.listAction = pingLunFragment_3;
        this.itemView = view;
        this.layout = linearLayout;
    }

    @Override
    public boolean onLongClick(View view) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this.listAction.fragment.getActivity());
        builder.setTitle("");
        builder.setMessage("确定删除吗？");
        builder.setPositiveButton("确认", new PingLunFragment$3$1$1(this));
        builder.setNeutralButton("取消", new PingLunFragment$3$1$2(this));
        builder.show();
        // Returning true consumes the long press, so no regular click is also delivered.
        return true;
    }
}
