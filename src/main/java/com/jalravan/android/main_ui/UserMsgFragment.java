/*
 * Edits the user's listening profile (height, gender and up to three music styles), loaded from a
 * JSON StyleSetting stored in system settings. init builds the form and a grid of style tags.
 * styleStr holds the Chinese labels of the current selection, each followed by a slash, and is
 * shared by the tag listeners and the title text. The exit_user button converts the title back to
 * English style keys, validates the height and sends the new setting to the server; on a returned
 * id it writes the setting back to system settings. The title bar's right text triggers removal of
 * the social login authorization.
 */
package com.jalravan.android.main_ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.provider.Settings;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.jalravan.android.R;
import com.jalravan.android.old.activity.fragment.BaseFragment;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.sso.UMSsoHandler;
import com.umeng.socialize.weixin.controller.UMWXHandler;

import common.model.request.StyleSetting;
import common.model.response.UserId;
import common.retrofit.RetrofitManager;

import java.util.ArrayList;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * 个人信息
 */

public class UserMsgFragment extends BaseFragment {
    Context mContext;
    /**
     * Created in onCreate; onActivityResult uses its config to find the sign-on handler for a
     * request code.
     */
    UMSocialService mController;
    View view;

    /**
     * Parallel to markEn: the label at each index pairs with the English key at the same index,
     * and all lookups below rely on both arrays having the same length.
     */
    String[] mark = {"流行", "纯音乐", "说唱", "R&B", "摇滚", "乡村民谣", "民族", "影视原声", "电子"
    };
    String[] markEn = {"Pop", "EasyListening", "Hiphop", "R&B", "Rock", "Folk", "Jazz", "ACG", "Electronic"
    };
    /**
     * Chinese labels of the selected styles, each ending in a slash, e.g. "流行/摇滚/"; an empty
     * string means nothing is selected.
     */
    String styleStr;
    /**
     * English style keys from the stored setting that appear in markEn; stays null when none
     * match, which getStyleTitleCn treats as no selection.
     */
    String checked[];

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = getActivity();
        // The handler is added to the social SDK before the login service is obtained.
        UMWXHandler wxHandler = new UMWXHandler(mContext, "YOUR_WECHAT_APP_ID",
                "YOUR_WECHAT_APP_SECRET");
        wxHandler.addToSocialSDK();
        mController = UMServiceFactory.getUMSocialService("com.umeng.login");
    }

    @Override
    protected View onGetFragmentView(LayoutInflater inflater) {
        view = inflater.inflate(R.layout.user_msg_view, null);
        return view;
    }

    @Override
    protected void ensureUi() {
        titlebarHelper.setTitle("账号设置");
        titlebarHelper.setBackVisible(View.VISIBLE);
        titlebarHelper.requestBlackTitle();
        titlebarHelper.setBackOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });
        titlebarHelper.setRightTextVisible(View.VISIBLE);
        titlebarHelper.setRightText("注销");
        titlebarHelper.setRightTextColor(Color.RED);

        init();

    }

    @Override
    public void changeToFragment(String tag) {

    }

    public void init() {
        String configStyle = Settings.System.getString(mContext.getContentResolver(),
                "style_setting");
        Gson gson = new Gson();
        // The stored value is the same JSON that the success handler below writes back, so both
        // sides use the StyleSetting shape.
        final StyleSetting style = gson.fromJson(configStyle, StyleSetting.class);

        final EditText userHight = (EditText) view.findViewById(R.id.hight);
        Integer hights = style.height;
        // Height is boxed; when it is absent the field keeps its layout default.
        if (hights != null) {
            userHight.setText(hights + "");
        }
        //设置性别
        final TextView userSex = (TextView) view.findViewById(R.id.sex);
        // Any value other than "male" shows the female label.
        if (style.gender.equals("male")) {
            userSex.setText("男");
        } else {
            userSex.setText("女");
        }
        String[] oldStyle = style.styles;
        ArrayList<String> array = new ArrayList<String>();
        // Keeps only stored keys found in markEn, e.g. {"Pop","Foo","Rock"} becomes
        // {"Pop","Rock"}.
        for (int i = 0; i < oldStyle.length; i++) {
            if (!isEnNameHas(oldStyle[i]).equals("")) {
                array.add(oldStyle[i]);
            }
        }
         if (array.size() != 0) {
            checked = new String[array.size()];
            for (int i = 0; i < array.size(); i++) {
                 checked[i] = array.get(i);
            }
        }

        //设置性别
        userSex.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if ((userSex.getText().toString()).equals("男")) {
                    userSex.setText("女");
                } else {
                    userSex.setText("男");
                }
            }
        });
        final TextView styleTitle = (TextView) view.findViewById(R.id.style_title);
        final LinearLayout cloud = (LinearLayout) view.findViewById(R.id.cloud_mark);

        // The right text removes the social login authorization through the player activity.
        titlebarHelper.setRightOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MusicPlayerMainActivity.deleteOauth(SHARE_MEDIA.WEIXIN, mContext);
            }
        });

        Button exitUser = (Button) view.findViewById(R.id.exit_user);
        exitUser.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                 // The title is the source of the chosen styles: "流行/摇滚" becomes {"Pop","Rock"};
                 // an empty title gives {""}, since splitting an empty string yields one empty
                 // element.
                 String[] en = getStyleEn(styleTitle.getText().toString());
                String sex;
                if (userSex.getText().toString().equals("男")) {
                    sex = "male";
                } else {
                    sex = "female";
                }
                String heightStr = userHight.getText().toString();
                // An empty field falls back to 100; non-numeric text or a value outside 100 to 250
                // shows a toast and sends nothing. For example, "260" parses but fails the range
                // check.
                int height = 100;
                if (heightStr != null && !heightStr.equals("")) {
                    try {
                        height = Integer.parseInt(heightStr);
                    } catch (NumberFormatException e) {
                        Toast.makeText(mContext, "身高:100cm ~ 250cm之间", Toast.LENGTH_SHORT).show();
                        return;
                    }
                }
                if (height < 100 || height > 250) {
                    Toast.makeText(mContext, "身高:100cm ~ 250cm之间", Toast.LENGTH_SHORT).show();
                    return;
                }

                final StyleSetting styleSettings = new StyleSetting(height, sex, en);


                RetrofitManager
                        .getInstance()
                        .getJalravanService()
                        .setStyleSetting(styleSettings)
                        .subscribeOn(Schedulers.newThread())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(
                                new Action1<UserId>() {
                                    @Override
                                    public void call(UserId userId) {
                                        // Settings are only written and the screen only closed
                                        // when the server returns an id; otherwise nothing visible
                                        // happens.
                                        if (userId._id != null) {
                                            //保存到系统
                                            Settings.System.putString(mContext.getContentResolver(), "style_setting", new Gson().toJson(styleSettings));
                                            Toast.makeText(mContext,"修改成功！",Toast.LENGTH_SHORT).show();
                                            getActivity().finish();
                                        }
                                    }
                                },
                                new Action1<Throwable>() {
                                    @Override
                                    public void call(Throwable throwable) {
                                        MusicPlayerMainActivity.systemErr(throwable);
                                    }
                                }
                        );
            }
        });

        LinearLayout view_H = null;
        // Builds the initial selection. For example, checked {"Pop","Rock"} gives "流行/摇滚/", and
        // the title drops the trailing slash to show "流行/摇滚".
        styleStr = getStyleTitleCn(checked);
        if (styleStr.length() != 0) {
            styleTitle.setText(styleStr.substring(0, styleStr.lastIndexOf("/")));
        }
        final int green = Color.parseColor("#45EE96");
        final int writh = Color.parseColor("#ffffff");

        // Tags go in rows of four: a new horizontal row starts at indices 0, 4 and 8, so nine
        // labels give rows of 4, 4 and 1. view_H is set on the first pass, since 0 % 4 is 0.
        for (int i = 0; i < mark.length; i++) {
            final String temp = mark[i];
            if (i % 4 == 0) {
                view_H = new LinearLayout(mContext);
                view_H.setHorizontalGravity(Gravity.CENTER_HORIZONTAL);
                view_H.setOrientation(LinearLayout.HORIZONTAL);
                view_H.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT));
                cloud.addView(view_H);
            }
            final TextView tig = new TextView(mContext);
            tig.setText(temp);
            tig.setTextColor(writh);
            tig.setTextSize(16.0f);
            tig.setPadding(12, 8, 12, 8);
            // Tags already in the selection start green, the rest white.
            if (styleStr.indexOf(temp) != -1) {
                tig.setTextColor(green);
            }
            tig.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String nowText = tig.getText().toString();
                    // The label gets its trailing slash so it matches its entry in styleStr
                    // exactly as stored.
                    if (!nowText.equals("")) {
                        nowText += "/";
                    }
                    if (styleStr.indexOf(nowText) != -1) { //取消
                        //更改 select
                        tig.setTextColor(writh);
                        //拼接
                        styleStr = styleStr.replace(nowText, "");
                    } else { //选择
                        // Splitting drops the trailing empty piece, so "a/b/c/" gives 3 and a
                        // fourth selection is refused; an empty styleStr gives 1.
                        if (styleStr.split("/").length == 3) {
                            Toast.makeText(mContext, "最多可选三条", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        tig.setTextColor(green);
                        styleStr += nowText;
                    }
                    // The title shows the selection, or is cleared when nothing is selected.
                    if (styleStr.length() != 0) {
                        styleTitle.setText(styleStr.substring(0, styleStr.lastIndexOf("/")));
                    } else {
                        styleTitle.setText("");
                    }
                }
            });
            view_H.addView(tig);
        }

    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        /**使用SSO授权必须添加如下代码 */
        UMSsoHandler ssoHandler = mController.getConfig().getSsoHandler(requestCode);
        // Only request codes registered with the SDK have a handler; other results are ignored
        // here.
        if (ssoHandler != null) {
            ssoHandler.authorizeCallBack(requestCode, resultCode, data);
        }
    }


    /**
     * Maps each key to its label and appends a slash after every one, so an unknown key gives just
     * "/"; null input returns an empty string.
     */
    public String getStyleTitleCn(String[] en) {
        String temp = "";
        if (en != null) {
            for (int i = 0; i < en.length; i++) {
                temp += getCnName(en[i]) + "/";
            }
        }

        return temp;
    }

    public String[] getStyleEn(String styleCnArry) {
        String[] cn = styleCnArry.split("/");
        String[] en = new String[cn.length];
        for (int i = 0; i < cn.length; i++) {
            en[i] = getEnName(cn[i]);
        }

        return en;
    }

    /**
     * Linear search by index over the parallel arrays; an unknown label returns an empty string.
     * getCnName below is the reverse mapping.
     */
    public String getEnName(String styleCn) {
        String ennum = "";
        for (int i = 0; i < markEn.length; i++) {
            if (mark[i].equals(styleCn)) {
                return markEn[i];
            }
        }
        return ennum;
    }

    public String getCnName(String styleEn) {
        String nunum = "";
        for (int i = 0; i < markEn.length; i++) {
            if (markEn[i].equals(styleEn)) {
                return mark[i];
            }
        }
        return nunum;
    }

    /**
     * Returns the key itself when it is a known style and an empty string otherwise, serving as a
     * membership test.
     */
    public String isEnNameHas(String styleEn) {
        String ennum = "";
        for (int i = 0; i < markEn.length; i++) {
            if (markEn[i].equals(styleEn)) {
                return markEn[i];
            }
        }
        return ennum;
    }

}
