/*
 * Draws one dot per page of the pager given to setViewPager, reading the count from the pager's
 * adapter on every measure and draw. A listener added to the pager stores the selected page and
 * redraws, so the filled dot follows the selection. The width is measured from the count and the
 * radius, and the dots are centred in whatever width the view gets.
 */
package CustomViews;

import Helper.Methods;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.alvarix.android.R;

/**
 * One dot per page of a ViewPager, the current page's dot filled white. Shows nothing until
 * setViewPager is called.
 */
public class CirclePageIndicator extends View {

    private final Paint paintActive = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint paintInactive = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ViewPager viewPager;
    private int currentPage;
    private float radius;

    public CirclePageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The default radius is 3 dp in pixels; at density 2 that is 6 px.
        radius = 3 * getResources().getDisplayMetrics().density;
        paintActive.setColor(Methods.getColor(context, R.color.white));
        paintInactive.setColor(Methods.getColor(context, R.color.dot_inactive));
    }

    public void setViewPager(ViewPager pager) {
        viewPager = pager;
        currentPage = pager.getCurrentItem();
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                currentPage = position;
                invalidate();
            }
        });
        // A layout is requested because the new page count changes the measured width.
        requestLayout();
        invalidate();
    }

    public void setRadius(float radius) {
        this.radius = radius;
        requestLayout();
        invalidate();
    }

    private int getCount() {
        // With no pager or no adapter the count is 0, so the view measures to its padding plus one
        // pixel and draws nothing.
        return viewPager == null || viewPager.getAdapter() == null ? 0 : viewPager.getAdapter().getCount();
    }

    /**
     * Dots are 2 radii wide with 2 radii between them.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int count = getCount();
        // Example: 3 dots at radius 6 need (12 - 2) * 6 = 60 px. The max with 0 stops an empty
        // pager giving -2 radii. The +1 makes up for the int cast dropping the fraction.
        int width = (int) (getPaddingLeft() + getPaddingRight() + Math.max(0, count * 4 - 2) * radius + 1);
        int height = (int) (getPaddingTop() + getPaddingBottom() + 2 * radius + 1);
        // resolveSize keeps the size within an exact or at-most limit from the parent.
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int count = getCount();
        if (count == 0) {
            return;
        }
        float dotsWidth = (count * 4 - 2) * radius;
        // left is the centre of the first dot. Example: 100 px of content, 60 px of dots and
        // radius 6 give paddingLeft + 20 + 6, with dots at +26, +50 and +74.
        float left = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight() - dotsWidth) / 2 + radius;
        float cy = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        for (int i = 0; i < count; i++) {
            // A step of 4 radii is one dot plus one gap. If currentPage is not below count, every
            // dot is inactive.
            canvas.drawCircle(left + i * 4 * radius, cy, radius, i == currentPage ? paintActive : paintInactive);
        }
    }
}
