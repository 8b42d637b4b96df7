/*
 * Holds a fixed display name for a dialog list entry, plus an image drawable returned by getImg.
 */
package Model;

import android.graphics.drawable.Drawable;

public class CustomDialogListModel {

    private String name;
    private Drawable img;

    public CustomDialogListModel(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public Drawable getImg() {
        return img;
    }
}
