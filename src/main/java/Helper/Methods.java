/*
 * Gathers static view helpers that keep no state of their own, so any screen can call them
 * directly. Each call works only on the views, activity or context it is passed.
 * makeTextViewResizable is the one exception: it keeps the full text in the TextView's tag between
 * calls. Its tap handler calls it again, so a shortened text can be opened out in place without
 * the caller doing anything.
 */
package Helper;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.InputFilter;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

/**
 * Small view helpers the screens share: keyboard, colours and drawables, rounded backgrounds and
 * the "load more" text.
 */
public class Methods {

    public static final int loadMoreMaxTextLength = 150;
    public static final String loadMoreText = "Load more";

    public static void ShowSoftKeyboard(Activity activity, View view) {
        // Focus is requested first so that the keyboard opens for this view and not for whichever
        // view was focused before.
        view.requestFocus();
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
    }

    public static void HideSoftKeyboard(Activity activity) {
        // With nothing focused, the decor view still gives a window token, so the keyboard can be
        // hidden either way.
        View view = activity.getCurrentFocus() != null ? activity.getCurrentFocus() : activity.getWindow().getDecorView();
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * The keyboard is taken as shown when it covers more than a quarter of the root view.
     */
    public static boolean isKeyboardShown(View rootView) {
        Rect visible = new Rect();
        rootView.getWindowVisibleDisplayFrame(visible);
        // This is the height of the window hidden below the visible frame. Example: a root view of
        // height 2000 whose bottom is 2000, with a visible frame ending at 1200, gives 800, and
        // 800 > 2000 / 4 = 500, so the keyboard counts as shown.
        int covered = rootView.getBottom() - visible.bottom;
        return covered > rootView.getHeight() / 4;
    }

    public static int getColor(Context context, int colorId) {
        return ContextCompat.getColor(context, colorId);
    }

    public static Drawable getDrawable(Context context, int drawableId) {
        return ContextCompat.getDrawable(context, drawableId);
    }

    /**
     * A rectangle filled with fillColor, a stroke of strokeWidth in strokeColor, and its four
     * corner radii from top-left clockwise.
     */
    public static GradientDrawable set_drawable_background(int fillColor, int strokeColor, int strokeWidth,
                                                           float topLeft, float topRight, float bottomRight, float bottomLeft) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.RECTANGLE);
        drawable.setColor(fillColor);
        drawable.setStroke(strokeWidth, strokeColor);
        // GradientDrawable takes an x and a y radius for each corner, so each radius is given
        // twice to make round corners.
        drawable.setCornerRadii(new float[]{topLeft, topLeft, topRight, topRight,
                bottomRight, bottomRight, bottomLeft, bottomLeft});
        return drawable;
    }

    public static GradientDrawable backgroundWithoutBorderAllCorner(int fillColor, float radius) {
        // The stroke has width 0 and the same colour as the fill, so no border shows.
        return set_drawable_background(fillColor, fillColor, 0, radius, radius, radius, radius);
    }

    /**
     * Refuses spaces typed or pasted into the field.
     */
    public static void restricted_Insert_space(EditText editText) {
        // The new filter is added after the field's existing filters, so a length limit or any
        // other filter already set stays in place.
        editText.setFilters(appendFilter(editText.getFilters(), (source, start, end, dest, dstart, dend) -> {
            String text = source.subSequence(start, end).toString();
            // Returning null accepts the typed text as it is. The replaced text is what goes in
            // instead, so pasting "a b" inserts "ab".
            return text.contains(" ") ? text.replace(" ", "") : null;
        }));
    }

    private static InputFilter[] appendFilter(InputFilter[] filters, InputFilter filter) {
        // The existing filters are copied into an array one slot longer, and the new filter takes
        // the last slot.
        InputFilter[] all = new InputFilter[filters.length + 1];
        System.arraycopy(filters, 0, all, 0, filters.length);
        all[filters.length] = filter;
        return all;
    }

    /**
     * Cuts a text longer than maxLength to that length followed by a tappable expandText. With
     * viewMore false the whole text is shown; when expandable, a tap on the link shows it whole.
     */
    public static void makeTextViewResizable(TextView textView, int maxLength, String expandText,
                                             boolean viewMore, boolean expandable) {
        // The first call stores the full text in the tag. Later calls, including the one made by a
        // tap, cut from that stored text and not from the shortened text now on screen. The view's
        // tag must therefore not be used for anything else.
        if (textView.getTag() == null) {
            textView.setTag(textView.getText().toString());
        }
        String fullText = textView.getTag().toString();
        if (!viewMore || fullText.length() <= maxLength) {
            textView.setText(fullText);
            return;
        }
        // Example: with maxLength 150 and a 200-character text, the first 150 characters are
        // trimmed of surrounding spaces, then "... " and expandText follow.
        SpannableStringBuilder text = new SpannableStringBuilder(fullText.substring(0, maxLength).trim() + "... ");
        // The click span starts here, so only expandText is tappable and not the cut text before
        // it.
        int start = text.length();
        text.append(expandText);
        if (expandable) {
            text.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    // Calling again with viewMore false takes the early branch above, which shows
                    // the whole stored text and drops the link.
                    makeTextViewResizable(textView, maxLength, expandText, false, true);
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    ds.setUnderlineText(false);
                    // The link is drawn in the theme's link colour, without an underline.
                    ds.setColor(ds.linkColor);
                }
            }, start, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            // Without LinkMovementMethod the TextView would not pass taps to the ClickableSpan.
            textView.setMovementMethod(LinkMovementMethod.getInstance());
        }
        textView.setText(text, TextView.BufferType.SPANNABLE);
    }
}
