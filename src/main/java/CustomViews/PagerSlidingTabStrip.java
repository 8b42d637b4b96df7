/*
 * Mirrors a ViewPager as a horizontally scrolling row of tabs. setViewPager stores the pager,
 * builds one TextView per adapter page, and listens to page scrolling. Each scroll event records
 * the page and fraction, scrolls the strip to keep that position centred, and redraws. onDraw then
 * places the underline between the current tab and the next one by that fraction. The style
 * setters are read only when tabs are built, so they must be called before setViewPager.
 */
package CustomViews;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

/**
 * A row of text tabs showing a ViewPager's page titles. Child 0 is the LinearLayout of TextView
 * tabs; the selected tab is underlined and scrolled into view, and a tab click selects its page.
 */
public class PagerSlidingTabStrip extends HorizontalScrollView {
    /**
     * This is the scroll view's only child, and every tab lives inside it.
     */
    private final LinearLayout tabsContainer;
    private final Paint indicatorPaint = new Paint();
    /**
     * The underline height is 3 dp, converted to pixels once in the constructor.
     */
    private final int indicatorHeight;
    private ViewPager pager;
    private int currentPosition;
    private float currentPositionOffset;
    private boolean shouldExpand;
    private Typeface tabTypeface;
    private int tabTypefaceStyle;
    private int tabTextSize;

    public PagerSlidingTabStrip(Context context) {
        this(context, null);
    }

    public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PagerSlidingTabStrip(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // fillViewport stretches the container to the view's width when the tabs are narrower,
        // which lets weighted tabs share that width.
        setFillViewport(true);
        setHorizontalScrollBarEnabled(false);
        tabsContainer = new LinearLayout(context);
        tabsContainer.setOrientation(LinearLayout.HORIZONTAL);
        addView(tabsContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        indicatorHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 3, getResources().getDisplayMetrics());
        indicatorPaint.setColor(Color.WHITE);
        // The default is 14 sp in pixels, and this value also serves as each tab's side padding.
        tabTextSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14, getResources().getDisplayMetrics());
    }

    public void setShouldExpand(boolean shouldExpand) {
        this.shouldExpand = shouldExpand;
    }

    public void setTypeface(Typeface typeface, int style) {
        this.tabTypeface = typeface;
        this.tabTypefaceStyle = style;
    }

    /**
     * The size is in pixels.
     */
    public void setTextSize(int textSizePx) {
        this.tabTextSize = textSizePx;
    }

    public void setViewPager(ViewPager pager) {
        this.pager = pager;
        // Only the position is taken here. The offset and the scroll stay unchanged until the
        // first scroll event arrives.
        currentPosition = pager.getCurrentItem();
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // position is the left page of the pair on screen, and positionOffset is how far
                // (0 to 1) the next page has come in. Halfway from page 1 to page 2 gives 1 and
                // 0.5.
                currentPosition = position;
                currentPositionOffset = positionOffset;
                scrollToChild(position, positionOffset);
                invalidate();
            }
        });
        // Tabs come from the adapter present at this moment; later changes to the adapter do not
        // rebuild them.
        addTabs(pager.getAdapter());
    }

    private void addTabs(PagerAdapter adapter) {
        // Clearing first means a second setViewPager call replaces the tabs instead of adding
        // more.
        tabsContainer.removeAllViews();
        for (int i = 0; i < adapter.getCount(); i++) {
            TextView tab = new TextView(getContext());
            tab.setText(adapter.getPageTitle(i));
            tab.setGravity(Gravity.CENTER);
            tab.setMaxLines(1);
            tab.setTextColor(Color.WHITE);
            // The size is applied in pixels to match the unit setTextSize takes.
            tab.setTextSize(TypedValue.COMPLEX_UNIT_PX, tabTextSize);
            tab.setTypeface(tabTypeface, tabTypefaceStyle);
            tab.setPadding(tabTextSize, 0, tabTextSize, 0);
            // A final copy lets each click listener keep its own index.
            final int position = i;
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    pager.setCurrentItem(position);
                }
            });
            // Zero width with weight 1 splits the width equally among tabs; otherwise each tab is
            // as wide as its text plus padding.
            if (shouldExpand) {
                tabsContainer.addView(tab, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1f));
            } else {
                tabsContainer.addView(tab, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT));
            }
        }
    }

    private void scrollToChild(int position, float offset) {
        View tab = tabsContainer.getChildAt(position);
        if (tab != null) {
            // x moves from the tab's left edge by the fraction of its width. Example: a tab at 200
            // that is 100 wide, at offset 0.5, gives x = 250.
            int x = tab.getLeft() + (int) (offset * tab.getWidth());
            // Subtracting half the spare width centres that point. Example: a 400 px view gives
            // scrollTo(250 - 150) = 100. HorizontalScrollView keeps the scroll within the
            // content's range at either end.
            scrollTo(x - (getWidth() - tab.getWidth()) / 2, 0);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Before any tabs exist there is no child here, so no underline is drawn.
        View current = tabsContainer.getChildAt(currentPosition);
        if (current == null) {
            return;
        }
        float left = current.getLeft();
        float right = current.getRight();
        View next = tabsContainer.getChildAt(currentPosition + 1);
        // Both edges slide toward the next tab. Example: current 0 to 100, next 100 to 250, offset
        // 0.4 give left 40 and right 160.
        if (currentPositionOffset > 0f && next != null) {
            left += currentPositionOffset * (next.getLeft() - left);
            right += currentPositionOffset * (next.getRight() - right);
        }
        // The bar sits on the bottom edge in content coordinates, so it scrolls with the tabs.
        canvas.drawRect(left, getHeight() - indicatorHeight, right, getHeight(), indicatorPaint);
    }
}
