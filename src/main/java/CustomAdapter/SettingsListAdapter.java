/*
 * Binds a list of settings entries to rows of a RecyclerView, one row per entry. Each row shows
 * its title in the app's regular font. A tap opens either a web-view screen or a contact screen,
 * depending on the entry's type. The row's shadow and divider depend on where it sits in the list.
 * The adapter reads the same list for row count, binding and clicks, so that list must not change
 * without the adapter being notified.
 */
package CustomAdapter;

import CustomViews.CustomRelativeLayout;

import Helper.AppTypeface;
import Helper.RecyclerViewShadow;

import Model.SettingsModel;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alvarix.android.ActContactusScreen;
import com.alvarix.android.ActWebviewScreen;
import com.alvarix.android.R;

import java.util.List;

public class SettingsListAdapter extends RecyclerView.Adapter<SettingsListAdapter.MyViewHolder> {

    private List<SettingsModel> mDataset;
    private AppTypeface typeface;
    /**
     * Shared by all rows; it is assigned in each holder's constructor, so it exists before the
     * first bind.
     */
    private RecyclerViewShadow recyclerViewShadow;
    /**
     * Used as the Context for fonts, screen launches and the transition animation.
     */
    private Activity activity;

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.adt_settings_list_item, parent, false);
        return new MyViewHolder(view);
    }

    /**
     * Caches the row's title, container and divider views so binding does not search the layout
     * again.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView title;
        public CustomRelativeLayout crlSettingsItem;
        public View vDivider;

        public MyViewHolder(View view) {
            super(view);
            title = (TextView) view.findViewById(R.id.tvSettingsTitle);
            vDivider = view.findViewById(R.id.vDivider);
            crlSettingsItem = view.findViewById(R.id.crlSettingsItem);
            // Each new holder replaces the adapter-wide shadow helper rather than keeping its own.
            recyclerViewShadow = new RecyclerViewShadow();
        }
    }

    public SettingsListAdapter(Activity activity, List<SettingsModel> mDataset) {
        this.mDataset = mDataset;
        this.activity = activity;
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, int position) {
        SettingsModel model = mDataset.get(position);
        holder.title.setText(model.getTitle());
        // A new typeface helper is built on every bind.
        typeface = new AppTypeface(activity);
        holder.title.setTypeface(typeface.getRegularFont());
        // The tag stores the bound position, and the click handler reads it back. A recycled view
        // therefore opens the entry it currently shows, not the one it was first created for.
        holder.itemView.setTag(position);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SettingsModel model = mDataset.get((int) v.getTag());
                Intent intent = null;
                switch (model.getType()) {
                    // Type "1" opens the web-view screen with the entry's url.
                    case "1":
                        intent = new Intent(activity, ActWebviewScreen.class);
                        intent.putExtra("url", model.getUrl());
                        break;
                    case "2":
                        intent = new Intent(activity, ActContactusScreen.class);
                        break;
                }
                // Both screens receive the entry's title to use as their heading.
                intent.putExtra("custom_title", model.getTitle());
                activity.startActivity(intent);
                activity.overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
            }
        });

        // The shadow helper gets the row's position and the list size, so it can style the row by
        // where it sits in the list.
        recyclerViewShadow.setShadow(activity, position, mDataset.size(), holder.crlSettingsItem);
        // The last row hides its divider; every other row shows it, also when recycled.
        if (position == mDataset.size()-1) {
            holder.vDivider.setVisibility(View.GONE);
        } else {
            holder.vDivider.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public int getItemCount() {
        return mDataset.size();
    }

}
