/*
 * An ImageView that can size itself from its drawable's aspect ratio: when adjust-view-bounds is
 * on and exactly one measure spec is EXACTLY, onMeasure computes the other side from the
 * drawable's intrinsic width and height. setAdjustViewBounds keeps its own copy of the flag so
 * onMeasure can read it. The computed side is clamped to the size the parent offers unless
 * hasScrollingAncestor finds an ancestor that delays child pressed state, in which case it may
 * exceed that size. All other cases use the normal ImageView measuring.
 */
package cameraAndGallery;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.ImageView;

public class AdjustableImageView extends ImageView {

    public AdjustableImageView(Context context) {
        super(context);
    }

    public AdjustableImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AdjustableImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Set only through setAdjustViewBounds and false until then; onMeasure takes the aspect-ratio
     * path only while it is true.
     */
    boolean mAdjustViewBounds;

    @Override
    public void setAdjustViewBounds(boolean adjustViewBounds) {
        mAdjustViewBounds = adjustViewBounds;
        super.setAdjustViewBounds(adjustViewBounds);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        final Drawable d = getDrawable();
        // Without a drawable there is no intrinsic size to scale from, so normal measuring
        // applies.
        if (d == null) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }
        if (mAdjustViewBounds) {
            final int dw = d.getIntrinsicWidth();
            final int dh = d.getIntrinsicHeight();
            final int parentHeight = MeasureSpec.getSize(heightMeasureSpec);
            final int parentWidth = MeasureSpec.getSize(widthMeasureSpec);
            final int hPadding = parentHeight;
            final int wPadding = parentWidth;
            final int heightMode = MeasureSpec.getMode(heightMeasureSpec);
            final int widthMode = MeasureSpec.getMode(widthMeasureSpec);
            if (heightMode == MeasureSpec.EXACTLY && widthMode != MeasureSpec.EXACTLY) {
                // Height is fixed: derive the width from the drawable's aspect ratio
                final int scaledW = dw * parentHeight / dh;
                // Example: a 400x200 drawable with an exact height of 300 gives scaledW = 400 *
                // 300 / 200 = 600, measured as 600x300 under such an ancestor, otherwise as
                // min(600, parentWidth) x 300.
                if (hasScrollingAncestor()) {
                    setMeasuredDimension(scaledW , parentHeight);
                } else {
                    setMeasuredDimension(Math.min(scaledW, parentWidth), Math.min(parentHeight, hPadding));
                }
            } else if (widthMode == MeasureSpec.EXACTLY && heightMode != MeasureSpec.EXACTLY) {
                // Width is fixed: derive the height from the drawable's aspect ratio
                final int scaledH = dh * parentWidth / dw;
                // Example: a 400x200 drawable with an exact width of 300 gives scaledH = 200 * 300
                // / 400 = 150, so the view measures 300x150 when the parent offers at least 150.
                if (hasScrollingAncestor()) {
                    setMeasuredDimension(parentWidth, scaledH);
                } else {
                    setMeasuredDimension(Math.min(parentWidth, wPadding), Math.min(scaledH, parentHeight));
                }
            } else {
                // Both sides exact, or neither exact, leaves nothing to derive, so ImageView
                // measures as usual.
                super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            }
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    /**
     * Walks up the parent chain and returns true at the first ViewGroup whose
     * shouldDelayChildPressedState is true. The walk stops at the first parent that is not a
     * ViewGroup.
     */
    private boolean hasScrollingAncestor() {
        ViewParent p = getParent();
        while (p != null && p instanceof ViewGroup) {
            if (((ViewGroup) p).shouldDelayChildPressedState()) {
                return true;
            }
            p = p.getParent();
        }
        return false;
    }
}
