/*
 * Gives each view one of two typefaces from the shared FontManager. Each constructor calls the
 * font step after its superclass constructor has applied the layout's attributes, so views built
 * in code and from XML get the same choice.
 */
package com.QUASATEC.LoginWithWeCards.CustomView;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.QUASATEC.LoginWithWeCards.helpers.FontManager;

/**
 * TextView in the library's font: bold when the layout asks for a bold text style, regular
 * otherwise.
 */
public class WeCardCustomTextView extends AppCompatTextView {

    public WeCardCustomTextView(Context context) {
        super(context);
        applyFont(context);
    }

    public WeCardCustomTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyFont(context);
    }

    public WeCardCustomTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        applyFont(context);
    }

    private void applyFont(Context context) {
        // Reads the typeface that the text style attribute produced; a null typeface counts as
        // regular.
        if (getTypeface() != null && getTypeface().isBold()) {
            setTypeface(FontManager.getInstance().getBoldTypeface(context));
        } else {
            setTypeface(FontManager.getInstance().getRegularTypeface(context));
        }
    }
}
