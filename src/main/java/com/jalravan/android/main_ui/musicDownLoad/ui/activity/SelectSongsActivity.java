/*
 * Hosts a tabbed list of song fragments, one per music style, under a toolbar that shows the
 * current running type and tempo. The tempo comes from the bpm-type preference, which holds either
 * a comma-separated "tempo,sportType" string or the literal "NULL". That preference is read when
 * the toolbar is built and again on each resume, and the tempo is copied into the static tempo
 * field. The selected tab's style goes into the static style field, and both statics are nulled on
 * destroy. A notification view stays visible until the user taps it, which is remembered through a
 * boolean preference.
 */
package com.jalravan.android.main_ui.musicDownLoad.ui.activity;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.jalravan.android.R;
import com.jalravan.android.main_ui.ChoseRunLineActivity;
import com.jalravan.android.main_ui.musicDownLoad.ui.adapter.SonsVpgAdapter;
import com.jalravan.android.main_ui.musicDownLoad.ui.fragment.SongsFragment;
import com.jalravan.android.main_ui.musicDownLoad.utils.ZhuGeUtils;
import com.jalravan.android.main_ui.musicDownLoad.utils.logger.L;
import com.jalravan.android.main_ui.musicDownLoad.widget.tablayout.SlidingTabLayout;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import me.pjq.musicplayer.sdknew.AppPreference;

public class SelectSongsActivity extends BaseActivity {

    @Override
    protected int getContentId() {
        return R.layout.activity_select_songs;
    }

    private SlidingTabLayout tabLayout;
    private ViewPager viewPager;
    private List<Fragment> fragments;

    @Override
    public void onStop() {
        super.onStop();
        // Pairs with the "Enter" log in onResume; both are tagged with the class's simple name.
        L.sendLogToServer("Exit", SelectSongsActivity.this.getClass().getSimpleName());

    }

    @Override
    public void onResume() {
        super.onResume();
        L.sendLogToServer("Enter", SelectSongsActivity.this.getClass().getSimpleName());
        String tempoType = AppPreference.getInstance().getBpmType();
        // "NULL" marks that no bpm type is stored. Any other value is split on commas: for
        // example, "170,x" sets tempo to "170" and the title to formatSportType("x") + ":170bpm".
        // Reading the preference on every resume lets a bpm type chosen on another screen reach
        // the title when this one returns.
        if (!tempoType.equals("NULL")) {
            String[] types = tempoType.split(",");
            tempo = types[0];
            toolBarHelper.setTitleTxt(ChoseSongActivity.formatSportType(types[1]) + ":" + types[0] + "bpm");
        }
    }

    @Override
    protected void resetToolbar() {
        toolBarHelper.setTheme(5);
        // This default title stays only while no bpm type is stored. In that case the run-line
        // chooser opens at once with pager "other".
        toolBarHelper.setTitleTxt("中跑：170bpm");
        String tempoType = AppPreference.getInstance().getBpmType();
        if (tempoType.equals("NULL")) {
            Intent intent = new Intent(mContext, ChoseRunLineActivity.class);
            intent.putExtra("pager", "other");
            startActivity(intent);
        } else {
            String[] types = tempoType.split(",");
            tempo = types[0];
            toolBarHelper.setTitleTxt(ChoseSongActivity.formatSportType(types[1]) + "：" + types[0] + "bpm");
        }
            // Title, search and back handlers are installed whether or not a bpm type exists.
            toolBarHelper.setTitleEvent(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ZhuGeUtils.addEvent("recommend_bpm_click", "", "");
                    Intent intent = new Intent(mContext, ChoseRunLineActivity.class);
                    intent.putExtra("pager", "other");
                    startActivity(intent);
                    mContext.overridePendingTransition(R.anim.dialog_enter, 0);
                    isClickChooseBpm = true;
                }
            });
            toolBarHelper.setRightEvent(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ZhuGeUtils.addEvent("recommend_search_click", "", "");
                    Intent intent = new Intent(mContext, SearchSongsHistoryActivity.class);
                    startActivity(intent);
                    mContext.overridePendingTransition(R.anim.dialog_enter, 0);
                }
            });
            toolBarHelper.setFinish(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
    }

    /**
     * Set to true when the bpm chooser is opened from the toolbar title. This class never sets it
     * back to false.
     */
    public static boolean isClickChooseBpm = false;

    @Override
    protected void initListener() {
        super.initListener();
    }


    @Override
    protected void initData() {
        super.initData();
        fragments = new ArrayList<Fragment>();
        // Builds one fragment per entry of styles. Index 0 ("全部") gets an empty style and the
        // others get their style name, so fragments, tab titles and pager positions share indices.
        // viewPager and tabLayout must already be set by initView.
        for (int i = 0; i < styles.length; i++) {
            if (i == 0) {
                fragments.add(SongsFragment.newInstance(""));
            } else {
                fragments.add(SongsFragment.newInstance(styles[i]));
            }
        }
        SonsVpgAdapter adapter = new SonsVpgAdapter(getSupportFragmentManager(), fragments, styles);
        viewPager.setAdapter(adapter);
        tabLayout.setViewPager(viewPager, styles);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Mirrors the fragment setup: tab 0 stores an empty style and sends no event,
                // while other tabs store their style name and report it as a
                // "recommend_songlist_click" event.
                if (position == 0) {
                    style = "";
                } else {
                    style = styles[position];
                    JSONObject jsonObject = new JSONObject();
                    try {
                        jsonObject.put("style", styles[position]);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    ZhuGeUtils.addMultipleEvent("recommend_songlist_click", jsonObject);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        //第一次进入，判断是否显示提示说明
        notificationView = findViewById(R.id.notification);
        // The flag stays false until the user taps the notification once. After that, later visits
        // hide it straight away.
        if (AppPreference.getInstance().getBoolean("SELECT_SONGS_NOTIFICATION", false)) {
            notificationView.setVisibility(View.GONE);
        } else {
            notificationView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    AppPreference.getInstance().setBoolean("SELECT_SONGS_NOTIFICATION", true);
                    notificationView.setVisibility(View.GONE);
                }
            });
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // These statics outlive the activity, so they are cleared here. System.gc only requests a
        // collection.
        tempo = null;//释放选择跑道bpm的资源
        style = null;//释放选择style的资源
        System.gc();
    }

    View notificationView;

    /**
     * Serves as both the tab titles and the style names, with pager position i using styles[i].
     */
    final String[] styles = new String[]{"全部", "流行", "摇滚", "R&B", "嘻哈", "电子", "民谣", "纯音乐", "动漫", "其他"};


    public static String tempo = null;//根据bpmType保存
    public static String style = null;//当前选中页对应的style

    @Override
    protected void initView() {
        super.initView();
        tabLayout = (SlidingTabLayout) findViewById(R.id.tl_2);
        viewPager = (ViewPager) findViewById(R.id.viewpager);
    }
}
