package com.jalravan.android.main_ui.coverflowView;

import android.content.Context;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Transformation;

/**
 * musicDownLoad's FancyCoverFlow with a scale for the selected item too: the centred item is drawn
 * at scanlSelected and items one width away at scanlUnSelected.
 */
public class FancyCoverFlow extends com.jalravan.android.main_ui.musicDownLoad.utils.fancycoverflow.FancyCoverFlow {
    private float scanlSelected = 1f;
    private float scanlUnSelected = 0.75f;

    public FancyCoverFlow(Context context) {
        super(context);
    }

    public FancyCoverFlow(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setScanlSelected(float scanlSelected) {
        this.scanlSelected = scanlSelected;
        setUnselectedScale(scanlUnSelected / scanlSelected);
    }

    public void setScanlUnSelected(float scanlUnSelected) {
        this.scanlUnSelected = scanlUnSelected;
        setUnselectedScale(scanlUnSelected / scanlSelected);
    }

    @Override
    protected boolean getChildStaticTransformation(View child, Transformation t) {
        boolean result = super.getChildStaticTransformation(child, t);
        // the parent scales from 1 down to unselected / selected; scaling all by selected gives
        // selected at the centre and unselected one item away
        float px = child.getWidth() / 2f, py = child.getHeight() / 2f;
        Matrix matrix = t.getMatrix();
        matrix.postTranslate(-px, -py);
        matrix.postScale(scanlSelected, scanlSelected);
        matrix.postTranslate(px, py);
        return result;
    }
}
