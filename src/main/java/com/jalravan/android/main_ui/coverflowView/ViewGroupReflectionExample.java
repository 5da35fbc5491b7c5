/*
 * Builds a two-step picker: a first cover flow of six exercise types drives a second cover flow of
 * tempo choices, and a confirm button saves the chosen tempo and closes the activity. Selecting a
 * type calls choseBpm with parallel arrays of images, tempo values and raw sound resources.
 * Selecting a tempo stores it in bpm and loops its sample through the single shared player field.
 * The mute toggle, onPause and onResume share soundOn so the music stream is muted only while this
 * screen is in the foreground. pausedState lets onResume restart a sample that onPause paused.
 */
package com.jalravan.android.main_ui.coverflowView;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalravan.android.R;
import com.jalravan.android.main_ui.musicDownLoad.ui.activity.ChoseSongActivity;
import com.jalravan.android.main_ui.musicDownLoad.ui.activity.MainActivity;
import com.jalravan.android.main_ui.musicDownLoad.utils.ShopCarHelper;
import com.jalravan.android.main_ui.musicDownLoad.utils.ZhuGeUtils;
import com.jalravan.android.main_ui.musicDownLoad.utils.logger.L;
import com.jalravan.android.old.activity.fragment.BaseFragment;

import me.pjq.musicplayer.sdknew.AppPreference;
import me.pjq.musicplayer.utils.ToastUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class ViewGroupReflectionExample extends BaseFragment {
    View rootView;
    /**
     * Assigned in ensureUi and cleared in onDestroy, so it is non-null only between those two
     * calls.
     */
    public static Activity activity;
    /**
     * Index into DATA and Type for the chosen exercise. The confirm handler reads it to pick the
     * label, the saved type key, and whether the tempo range is widened.
     */
    int selectedPos=1;
    /**
     * Tempo chosen in the second cover flow. 0 means the placeholder item or no choice yet, which
     * the confirm button rejects with a toast.
     */
    int bpm=0;
    boolean soundOn=true;
    MediaPlayer player=null;
    /**
     * -1 at start, 0 after onPause paused a playing sample, 1 after onResume restarted it. Only 0
     * triggers a restart.
     */
    private int pausedState=-1;
    /**
     * One cell of either cover flow: a vertical LinearLayout holding a single padded ImageView.
     */
    private static class CustomViewGroup extends LinearLayout {
        private ImageView imageView;

        private CustomViewGroup(Context context) {
            super(context);
            // Programmatically add views

            setGravity(Gravity.CENTER_HORIZONTAL );
                // Padding scales with MainActivity.scanleX; a factor of 1.5 gives 30 px on every
                // side.
                int cur_img_padding = (int) (MainActivity.scanleX * 20);
            setOrientation(LinearLayout.VERTICAL);
            setWeightSum(5);
            // Add some padding so it looks cooler
            imageView = new ImageView(context);
            imageView.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
            imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            imageView.setAdjustViewBounds(true);
            imageView.setPadding(cur_img_padding, cur_img_padding, cur_img_padding, cur_img_padding);
            addView(imageView);

        }

        private ImageView getImageView() {
            return imageView;
        }

    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected View onGetFragmentView(LayoutInflater inflater) {
        // Kept in rootView because init and choseBpm look up their views from it later.
        rootView = inflater.inflate(R.layout.layout_inflate_example, null);
        return rootView;
    }
    @Override
    protected void ensureUi() {
        activity=getActivity();
        titlebarHelper.setTitle("  ");
        titlebarHelper.setBackVisible(View.INVISIBLE);
        titlebarHelper.setRightTextIcon(R.drawable.close_con);
        titlebarHelper.requestBlackTitle();
        titlebarHelper.setRightOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ZhuGeUtils.addEvent("bpm_change_cancel","","");
                getActivity().finish();
            }
        });
        // When no tempo has been saved yet (stored type "NULL"), the close icon is hidden, so the
        // title bar offers no cancel action.
        if (AppPreference.getInstance().getBpmType().equals("NULL")) {
            titlebarHelper.setRightTextVisible(View.INVISIBLE);
        }
        init();
    }

    public void init(){
        // DATA holds the labels shown on screen and sent to analytics, and Type holds the keys
        // saved in preferences. Both are indexed by cover flow position, so they must keep the
        // same length and order as DATA_IMG.
        final String[] DATA = new String[]{"健走", "慢跑","快跑","骑行","登山机","椭圆机"};
        final String[] Type = new String[]{"kuaizou", "manpao","kuaipao","qixing","dengshanji","tuoyuanji"};
        final TextView dis=(TextView) rootView.findViewById(R.id.spend_dis);

        dis.setText(DATA[0]);
        final AudioManager audioManager = (AudioManager) getActivity().getSystemService(Context.AUDIO_SERVICE);
        ((ImageView)rootView.findViewById(R.id.voice_close)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Flips the flag and the icon, then mutes or unmutes the whole music stream rather
                // than only this player.
                soundOn=!soundOn;
                v.setBackgroundResource(soundOn ? R.drawable.icon_mute_off : R.drawable.icon_mute);
                audioManager.setStreamMute(AudioManager.STREAM_MUSIC, !soundOn);
            }
        });
        final  FancyCoverFlow fancyCoverFlow = (FancyCoverFlow)rootView.findViewById(R.id.fancyCoverFlow);
        fancyCoverFlow.setReflectionEnabled(true);
        fancyCoverFlow.setGravity(Gravity.CENTER);
         // The selected cover is drawn at full scale and the others at 0.55.
         fancyCoverFlow.setScanlSelected(1);
        fancyCoverFlow.setScanlUnSelected(0.55f);
        fancyCoverFlow.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
                // Each branch below rebuilds the tempo picker with a placeholder followed by three
                // tempos. Positions outside 0–5 only update the label and selectedPos.
                dis.setText(DATA[pos]);
                selectedPos=pos;
                if(pos==0) {
                    choseBpm(new Integer[]{R.drawable.icon_first, R.drawable.icon_a, R.drawable.icon_b, R.drawable.icon_c},
                            new  Integer[]{0, 120, 130, 140},
                            new Integer[]{0, R.raw.bpm120, R.raw.bpm130, R.raw.bpm140}
                    );
                }
                else if(pos==1) {
                    choseBpm(new Integer[]{R.drawable.icon_first,R.drawable.icon_d,  R.drawable.icon_e, R.drawable.icon_f},
                            new  Integer[]{0, 150, 160, 170},
                            new Integer[]{0, R.raw.bpm150, R.raw.bpm160, R.raw.bpm170}
                    );
                }
                else  if(pos==2)
                {
                    choseBpm(new Integer[]{R.drawable.icon_first,R.drawable.icon_g, R.drawable.icon_h,R.drawable.icon_i},
                            new  Integer[]{0,180, 190, 200},
                            new Integer[]{0, R.raw.bpm180, R.raw.bpm190, R.raw.bpm200}
                    );
                }
                else if(pos==3)
                {
                    choseBpm(new Integer[]{R.drawable.icon_first,R.drawable.icon_m, R.drawable.icon_n, R.drawable.icon_o},
                            new  Integer[]{0, 160, 180, 200},
                            new Integer[]{0, R.raw.bpm160, R.raw.bpm180, R.raw.bpm200}
                    );
                }
               else if(pos==4)
            {
            choseBpm(new Integer[]{R.drawable.icon_first,R.drawable.icon_l, R.drawable.icon_m, R.drawable.icon_n},
                    new Integer[]{0, 140, 160, 180},
                    new Integer[]{0, R.raw.bpm140, R.raw.bpm160, R.raw.bpm180}
                    );
            }
                else if(pos==5){
                 choseBpm(new Integer[]{R.drawable.icon_first,R.drawable.icon_e, R.drawable.icon_f, R.drawable.icon_g},
                        new  Integer[]{0, 160, 170, 180},
                        new Integer[]{0, R.raw.bpm160, R.raw.bpm170, R.raw.bpm180}
                );
            }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        // Order must match DATA and Type, since a selected position indexes all three arrays.
        final Integer[] DATA_IMG = new Integer[]{R.drawable.icon_walk,R.drawable.icon_jogging , R.drawable.icon_tantivy,R.drawable.icon_cycling,
        R.drawable.icon_summit,R.drawable.icon_elliptical,};
        fancyCoverFlow.setAdapter(new ViewGroupExampleAdapter(DATA_IMG));

        ((Button)rootView.findViewById(R.id.nextstep)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // bpm stays 0 until a real tempo item is picked, because index 0 of every tempo
                // array holds 0.
                if(bpm==0){
                    ToastUtil.showToast(getActivity(), "请先选择运动节拍");
                }
                else {
                    // The window is bpm±5, and positions 3 and 4 widen it to ±10 and set titlebpm
                    // to (min+10)/2. For example, position 3 at 160 gives min 150, max 170 and
                    // titlebpm (150+10)/2 = 80. Position 1 at 160 gives 155–165 with titlebpm 160.
                    int min=bpm-5;
                    int max=bpm+5;
                    int titlebpm=bpm;
                       switch (selectedPos) {
                           case 3:
                               min -= 5;
                               max += 5;
                               titlebpm = (min + 10) / 2;
                               break;
                           case 4:
                               min -= 5;
                               max += 5;
                               titlebpm = (min + 10) / 2;
                               break;
                       }
                    JSONObject properties = new JSONObject();
                    try {
                        properties.put("type", DATA[selectedPos]);
                        properties.put("bpm", titlebpm);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    Intent intent1 = getActivity().getIntent();
                    try {
                        // getStringExtra returns null when the intent lacks a "pager" extra. The
                        // NullPointerException is then caught and logged, so no analytics event is
                        // sent.
                        if (intent1.getStringExtra("pager").equals("main")) {
                            ZhuGeUtils.addEvent("login_save_bpm", "", "");
                        } else {
                            ZhuGeUtils.addMultipleEvent("bpm_change_confirm", properties);
                        }
                    }catch (NullPointerException e){
                        Log.i("chose_run_line", "onClick: "+e);
                    }
                    Intent intent = new Intent(getActivity(), ChoseSongActivity.class);
                    intent.putExtra("tempo_min", min);
                    intent.putExtra("tempo_max", max);
                    intent.putExtra("type", Type[selectedPos]);
                    intent.putExtra("titlebpm", titlebpm);
                    // This saved type is what ensureUi compares with "NULL" on the next visit.
                    AppPreference.getInstance().setBpmType(titlebpm+"", Type[selectedPos]);
                    getActivity().finish();
                    // 运动节拍更改时清空购物车
                    ShopCarHelper.newInstance().deleteAllSongFromCar();
                    // Releases the looping sample, since finishing the activity does not stop a
                    // MediaPlayer by itself.
                    stopPlayer();
               }
            }
        });
    }
    /**
     * Stops and releases the current sample and nulls the field, so later calls are no-ops until
     * playSounds creates a new player.
     */
    public void stopPlayer() {
        if (player != null) {
            player.stop();
            player.release();
            player = null;
        }
    }
    /**
     * Refills the second cover flow with imgs. bpm_val and bpm_sounds must be parallel to imgs,
     * because the listener looks up both by the selected position.
     */
    public void  choseBpm(Integer[] imgs,final Integer[] bpm_val,final Integer[] bpm_sounds){


        final FancyCoverFlow fancyCoverFlow = (FancyCoverFlow)rootView.findViewById(R.id.chose_bpm);
        fancyCoverFlow.setReflectionEnabled(true);
        fancyCoverFlow.setGravity(Gravity.CENTER);
        fancyCoverFlow.setScanlSelected(0.6f);
        fancyCoverFlow.setScanlUnSelected(0.6f);
        fancyCoverFlow.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
                // Releasing the previous sample first keeps at most one player alive, because
                // playSounds overwrites the player field.
                destroyPlay();
               bpm=bpm_val[pos];
               // Position 0 is the placeholder: it sets bpm to 0 and plays nothing.
               if(pos!=0) {
                   playSounds(bpm_sounds[pos]);
               }

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        fancyCoverFlow.setAdapter(new ViewGroupExampleAdapter(imgs));
    }

    @Override
    public void  changeToFragment(String id){

    }
    public void playSounds(int id){
        // While sound is off no player is created, so player stays null and onResume has nothing
        // to restart. MediaPlayer.create returns an already prepared player. The stop and prepare
        // calls reset it before starting, and any exception is swallowed, leaving the sample
        // silent.
        if(soundOn) {
            player = MediaPlayer.create(getActivity(),
                     id);
            try {
                player.stop();

                player.prepare();
                player.start();
                player.setLooping(true);

            } catch (Exception e) {
            }
        }
    }
    @Override
    public void onPause() {
        super.onPause();
        // Lifts the mute this screen applied so it does not carry over to other screens; onResume
        // applies it again.
        if (!soundOn) {
            ((AudioManager) getActivity().getSystemService(Context.AUDIO_SERVICE)).setStreamMute(AudioManager.STREAM_MUSIC, false);
        }
        if (player != null && player.isPlaying()) {
            player.pause();
            pausedState = 0;
        }
    }
    @Override
    public void onStop() {
        super.onStop();
        // Pairs with the "Enter" log in onResume to mark when the screen was visible.
        L.sendLogToServer("Exit", this.getClass().getSimpleName());
    }
    @Override
    public void onResume() {
        super.onResume();
        L.sendLogToServer("Enter", this.getClass().getSimpleName());
        if (!soundOn) {
            ((AudioManager) getActivity().getSystemService(Context.AUDIO_SERVICE)).setStreamMute(AudioManager.STREAM_MUSIC, true);
        }
        // Restarts only a sample that onPause paused, not one the user never started.
        if (player != null && !player.isPlaying() && pausedState ==0 ) {
            // Resumes the paused bpm sound.
            player.start();;
            pausedState = 1;
        }
    }
    /**
     * Same release steps as stopPlayer; used on every tempo change and in onDestroy.
     */
    public  void destroyPlay(){
        if (player != null) {
            player.stop();
            player.release();
            player = null;
        }
    }    @Override
    public void onDestroy() {
        super.onDestroy();
        destroyPlay();
        // Drops the static activity reference so it does not outlive the fragment.
        activity = null;
    }
    /**
     * Supplies one CustomViewGroup per image resource. Position, item id and the images index are
     * all the same value.
     */
    class ViewGroupExampleAdapter extends FancyCoverFlowAdapter {
        @Override
        public Object getItem(int i) {
            return getImageRes(i);
        }

        // =============================================================================
        // Private members
        // =============================================================================

        private Integer[] images;

        // =============================================================================
        // Constructor
        // =============================================================================

        public ViewGroupExampleAdapter(Integer[] images) {
            this.images = images;
        }

        // =============================================================================
        // Implemented methods
        // =============================================================================

        @Override
        public int getCount() {
            // Also bounds the positions the selection listeners receive, which index the parallel
            // arrays.
            return images.length;
        }

        public Integer getImageRes(int i) {
            return images[i];
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getCoverFlowItem(int i, View reuseableView, ViewGroup viewGroup) {
            CustomViewGroup customViewGroup = null;

            // A recycled view is always a CustomViewGroup from this adapter, so the cast holds and
            // only its image is swapped.
            if (reuseableView != null) {
                customViewGroup = (CustomViewGroup) reuseableView;
            } else {
                customViewGroup = new CustomViewGroup(viewGroup.getContext());
                float scaleW=MainActivity.scanleX;
                // Cell size is 290×370 multiplied by scanleX; a factor of 2 gives 580×740.
                customViewGroup.setLayoutParams(new FancyCoverFlow.LayoutParams((int)(scaleW*290), (int) (scaleW * 370)));
            }

            customViewGroup.getImageView().setImageResource(getImageRes(i));

            return customViewGroup;
        }
    }
}
