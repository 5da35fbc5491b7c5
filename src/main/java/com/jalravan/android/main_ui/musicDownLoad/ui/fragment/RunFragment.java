/*
 * Inflates friend_trends_item_people as its view and holds helpers that build rotate and scale
 * animations for two image fields. rotateView, createShrinkAnimation and createGrowAnimation each
 * return one animation pivoted on the view's center that keeps its end state. animateCollapse and
 * animateExpand combine these into sets and start them on rotateImage and scaleImage. newInstance
 * hands out one instance kept in a static field.
 */
package com.jalravan.android.main_ui.musicDownLoad.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;

import com.oguzdev.circularfloatingactionmenu.library.FloatingActionMenu;
import com.jalravan.android.R;

public class RunFragment extends Fragment
{
    private static RunFragment instance;
    private FloatingActionMenu floatingMenu;
    private ImageView rotateImage;
    private ImageView scaleImage;


    private String logTag = "lumo";

    /**
     * Creates the instance on the first call and returns that same one on later calls.
     */
    public static RunFragment newInstance() {
        if (instance == null) {
            instance = new RunFragment();
        }
        return instance;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated against the container without attaching, since the container adds the view
        // itself.
        View view = inflater.inflate(R.layout.friend_trends_item_people, container, false);

        return view;
    }



    public Animation rotateView(float fromDegrees, float toDegrees, int durationMillis) {
                    // Pivot values of 0.5 relative to self rotate the view around its own center,
                    // and fillAfter keeps the end angle after the animation finishes.
                    RotateAnimation rotate = new RotateAnimation(fromDegrees, toDegrees,
                            RotateAnimation.RELATIVE_TO_SELF, 0.5f,
                            RotateAnimation.RELATIVE_TO_SELF, 0.5f);
                    rotate.setDuration(durationMillis);
                    rotate.setFillAfter(true);
                    return rotate;
                }

    private Animation createShrinkAnimation(int duration) {
        // Scales both axes from full size (1) to nothing (0) around the center, so the view ends
        // invisible and stays that way.
        Animation repeatAnimation = new ScaleAnimation(
                1,
                0,
                1,
                0,

                Animation.RELATIVE_TO_SELF,
                0.5f,

                Animation.RELATIVE_TO_SELF,
                0.5f

        );

        repeatAnimation.setDuration(duration);
        repeatAnimation.setFillAfter(true);

        return repeatAnimation;
    }
    private Animation createGrowAnimation(int duration) {
        // The reverse of the shrink: both axes go from 0 to 1 around the center.
        Animation repeatAnimation = new ScaleAnimation(0, 1, 0, 1,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        repeatAnimation.setDuration(duration);
        repeatAnimation.setFillAfter(true);

        return repeatAnimation;
    }

    private void animateCollapse(int duration) {
                    Animation rotate = rotateView(0, 360, duration);
                    Animation postRotatedShrink = createShrinkAnimation(duration);

                    // Passing true makes the set's children share the set's interpolator.
                    AnimationSet set = new AnimationSet(true);
                    //if we don't do this, the animation will be reset to its initial position
                    set.setFillAfter(true);
                    //add animations to the animation set
                    set.addAnimation(rotate);
                    set.addAnimation(postRotatedShrink);
                    // scaleImage spins while it shrinks, and rotateImage gets the same rotate
                    // object on its own, so it only spins.
                    scaleImage.startAnimation(set);
                    rotateImage.startAnimation(rotate);
                }

    private void animateExpand(int duration){
        Animation rotate = rotateView(0, 360, duration);
        Animation postRotatedShrink = createShrinkAnimation(duration);
        AnimationSet set = new AnimationSet(true);
        //if we don't do this, the animation will be reset to its initial position
        set.setFillAfter(true);
        //add animations to the animation set
        set.addAnimation(rotate);
        set.addAnimation(postRotatedShrink);
        AnimationSet animationSet = new AnimationSet(true);
        animationSet.setFillAfter(true);
        // The roles swap here: rotateImage spins and shrinks, while scaleImage grows from nothing
        // as it spins. The one rotate object is added to both sets.
        rotateImage.startAnimation(set);
        animationSet.addAnimation(createGrowAnimation(duration));
        animationSet.addAnimation(rotate);
        scaleImage.startAnimation(animationSet);

    }
}
