/*
 * Binds a list of photo URLs to image rows, loading each URL with Glide and showing the default
 * photo while it loads and when it fails. Each holder is a SolventViewHolders built from the
 * inflated view, the activity and the same URL list object the adapter holds.
 */
package CustomAdapter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.alvarix.android.R;

import java.util.ArrayList;

public class OrganizationDetailPhotosAdapter extends RecyclerView.Adapter<SolventViewHolders> {

    private ArrayList<String> itemList;
    private Activity activity;

    public OrganizationDetailPhotosAdapter(Activity activity, ArrayList<String> itemList) {
        super();
        this.itemList = itemList;
        this.activity = activity;
    }

    @Override
    public SolventViewHolders onCreateViewHolder(ViewGroup viewGroup, int i) {
        // The row layout is inflated with no parent view, and each holder gets the adapter's own
        // list object.
        View layoutView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.custom_organization_details_photo_view, null);
        return new SolventViewHolders(layoutView, this.activity, this.itemList);
    }

    @Override
    public void onBindViewHolder(final SolventViewHolders solventViewHolders, int i) {
        // Placeholder and error image are the same drawable, so a failed URL looks like a photo
        // that has not loaded yet.
        Glide.with(activity)
                .load(itemList.get(i))
                .asBitmap()
                .placeholder(R.drawable.photodefault)
                .error(R.drawable.photodefault)
                .into(new BitmapImageViewTarget(solventViewHolders.photo) {
                    @Override
                    protected void setResource(Bitmap resource) {
                        // The loaded bitmap is set as it is, with no cropping or rounding.
                        solventViewHolders.photo.setImageBitmap(resource);
                    }
                });
    }

    @Override
    public int getItemCount() {
        // The count reads the list passed to the constructor, so it follows any later changes to
        // that list.
        return this.itemList.size();
    }
}
