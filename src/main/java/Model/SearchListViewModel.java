package Model;

import android.graphics.drawable.Drawable;

/**
 * A row of SearchListViewAdapter: a title and its icon.
 */
public class SearchListViewModel {

    private String title;
    private Drawable image;

    public String getTitle() {
        return title;
    }

    public Drawable getImage() {
        return image;
    }
}
