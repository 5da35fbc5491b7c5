/*
 * Gives a Gallery a cover-flow look by working out, for each child, how far its centre sits from
 * the middle of the Gallery. getChildStaticTransformation turns that distance into an offset
 * clamped to -1..1, and the offset drives the child's rotation, alpha and scale in a straight
 * line. drawChild draws each child normally and then, when reflection is on, draws it a second
 * time flipped and faded in a strip below it. The setters only store values, except the reflection
 * switch, which also redraws, so other changes show on the next draw.
 */
package com.jalravan.android.main_ui.musicDownLoad.utils.fancycoverflow;

import android.content.Context;
import android.graphics.Camera;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Transformation;
import android.widget.Gallery;

/**
 * A Gallery whose items away from the centre turn (up to maxRotation degrees), shrink (to
 * unselectedScale, about the point at scaleDownGravity of their height) and fade (to
 * unselectedAlpha); with reflection on, each item is mirrored below itself.
 */
public class FancyCoverFlow extends Gallery {
    /**
     * One Camera serves every child; the save/restore around each use keeps one child's rotation
     * from carrying into the next.
     */
    private final Camera camera = new Camera();
    private float unselectedAlpha = 0.3f;
    private float unselectedScale = 0.75f;
    private float scaleDownGravity = 0.5f;
    /**
     * Degrees of turn at offset ±1; an item right of centre turns by the negative angle and one on
     * the left by the positive.
     */
    private int maxRotation = 75;
    private boolean reflectionEnabled;
    private float reflectionRatio = 0.4f;
    private int reflectionGap = 20;

    public FancyCoverFlow(Context context) {
        this(context, null);
    }

    public FancyCoverFlow(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Without this, Gallery never asks getChildStaticTransformation for a transformation, so
        // no turn, shrink or fade would apply.
        setStaticTransformationsEnabled(true);
    }

    @Override
    public void setUnselectedAlpha(float unselectedAlpha) {
        // Gallery keeps its own copy through super, while the field is what
        // getChildStaticTransformation reads.
        super.setUnselectedAlpha(unselectedAlpha);
        this.unselectedAlpha = unselectedAlpha;
    }

    public void setUnselectedScale(float unselectedScale) {
        this.unselectedScale = unselectedScale;
    }

    public void setScaleDownGravity(float scaleDownGravity) {
        this.scaleDownGravity = scaleDownGravity;
    }

    public void setMaxRotation(int maxRotation) {
        this.maxRotation = maxRotation;
    }

    public void setReflectionEnabled(boolean reflectionEnabled) {
        this.reflectionEnabled = reflectionEnabled;
        // Only this setter redraws at once; the other setters take effect when the Gallery next
        // draws.
        invalidate();
    }

    public void setReflectionRatio(float reflectionRatio) {
        this.reflectionRatio = reflectionRatio;
    }

    public void setReflectionGap(int reflectionGap) {
        this.reflectionGap = reflectionGap;
    }

    @Override
    protected boolean getChildStaticTransformation(View child, Transformation t) {
        // Example: Gallery width 1000, child left 500 and width 200 give childCenter 600, offset
        // 0.5 and away 0.5, so alpha 0.65, scale 0.875 and a -37.5 degree turn.
        int center = getWidth() / 2;
        int childCenter = child.getLeft() + child.getWidth() / 2;
        // -1 .. 1: how far the item is from the centre, in item widths
        float offset = child.getWidth() == 0 ? 0
                : Math.max(-1f, Math.min(1f, (float) (childCenter - center) / child.getWidth()));
        float away = Math.abs(offset);
        // The Transformation object can still hold an earlier matrix and alpha, so it is cleared
        // before the new values are set.
        t.clear();
        t.setTransformationType(Transformation.TYPE_BOTH);
        t.setAlpha(1 - (1 - unselectedAlpha) * away);
        Matrix matrix = t.getMatrix();
        camera.save();
        camera.rotateY(-maxRotation * offset);
        camera.getMatrix(matrix);
        camera.restore();
        float px = child.getWidth() / 2f, py = child.getHeight() * scaleDownGravity;
        // The pre and post translations put the pivot at (px, py); scaleDownGravity 1 would shrink
        // items towards their bottom edge, and 0.5 towards their centre.
        matrix.preTranslate(-px, -py);
        float scale = 1 - (1 - unselectedScale) * away;
        matrix.postScale(scale, scale);
        matrix.postTranslate(px, py);
        // Returning true tells Gallery to apply this transformation when it draws the child.
        return true;
    }

    @Override
    protected boolean drawChild(Canvas canvas, View child, long drawingTime) {
        // The first pass draws the item itself, and its result is what gets returned, so the
        // reflection pass does not change it.
        boolean more = super.drawChild(canvas, child, drawingTime);
        if (reflectionEnabled) {
            // The mirror line lies halfway into the gap, so after the flip the child's bottom edge
            // lands at bottom + gap and the reflection starts just below the gap.
            float mirror = child.getBottom() + reflectionGap / 2f;
            canvas.save();
            // Example: height 200, gap 20 and ratio 0.4 give a visible strip from bottom + 20 to
            // bottom + 100.
            canvas.clipRect(child.getLeft(), child.getBottom() + reflectionGap, child.getRight(),
                    child.getBottom() + reflectionGap + child.getHeight() * reflectionRatio);
            canvas.scale(1, -1, 0, mirror);
            // The layer bounds are given after the flip, so they cover the child's area as
            // mirrored; alpha 80 out of 255 makes the copy faint.
            canvas.saveLayerAlpha(child.getLeft(), child.getTop(), child.getRight(), child.getBottom(), 80, Canvas.ALL_SAVE_FLAG);
            super.drawChild(canvas, child, drawingTime);
            // The first restore closes the alpha layer and the second undoes the clip and the
            // flip.
            canvas.restore();
            canvas.restore();
        }
        return more;
    }
}
