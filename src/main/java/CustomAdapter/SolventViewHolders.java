/*
 * A grid or list cell that holds one photo. Tapping the cell opens a full-screen image dialog on
 * the tapped photo, with the same URL list available for swiping. No callback listener is passed
 * to the dialog.
 */
package CustomAdapter;

import CustomDialogs.FullScreenImageViewWithIndicatorDialog;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alvarix.android.R;

import java.util.ArrayList;

class SolventViewHolders extends RecyclerView.ViewHolder implements View.OnClickListener {

    public TextView countryName;
    public ImageView photo;
    FullScreenImageViewWithIndicatorDialog full_screen_imageView_with_indicator_dialog;
    private ArrayList<String> stringList;
    private Activity activity;

    public SolventViewHolders(View itemView, Activity activity, ArrayList<String> stringList) {
        super(itemView);

        this.activity = activity;
        this.stringList = stringList;
        itemView.setOnClickListener(this);

        // Only the photo view is looked up; countryName stays null.
        photo = (ImageView) itemView.findViewById(R.id.country_photo);
    }

    @Override
    public void onClick(View v) {
        // The dialog's constructor calls show() itself, so constructing it is enough to display
        // it. The holder's adapter position picks which image appears first.
        full_screen_imageView_with_indicator_dialog = new FullScreenImageViewWithIndicatorDialog(activity, getPosition(), stringList, null);
    }
}
