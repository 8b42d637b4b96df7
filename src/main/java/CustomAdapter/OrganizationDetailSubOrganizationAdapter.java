package CustomAdapter;

import Helper.AppTypeface;

import Model.OrganizationDetailSubOrganizationModel;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alvarix.android.ActOrganizationDetailScreen;
import com.alvarix.android.R;

import java.util.List;

/**
 * Lists the sub-organizations of the open organization. Tapping one opens that organization's
 * detail screen in place of the current one.
 */
public class OrganizationDetailSubOrganizationAdapter extends RecyclerView.Adapter<OrganizationDetailSubOrganizationAdapter.ViewHolder> {
    private List<OrganizationDetailSubOrganizationModel> mDataSet;
    Activity activity;

    // Provide a reference to the views for each data item
    // Complex data items may need more than one view per item, and
    // you provide access to all the views for a data item in a view holder
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView mTextView;
        public ViewHolder(View v) {
            super(v);
            mTextView = v.findViewById(R.id.tvSubOrganization);
        }
    }

    // Provide a suitable constructor (depends on the kind of dataset)
    public OrganizationDetailSubOrganizationAdapter(Activity ctx, List<OrganizationDetailSubOrganizationModel> mDataSet) {
        this.mDataSet = mDataSet;
        this.activity = ctx;
    }

    // Create new views (invoked by the layout manager)
    @Override
    public OrganizationDetailSubOrganizationAdapter.ViewHolder onCreateViewHolder(ViewGroup parent,
                                                   int viewType) {
        // create a new view
        View v = LayoutInflater.from(activity)
                .inflate(R.layout.adt_organization_detail_sub_organization_item, parent, false);

        return new ViewHolder(v);
    }

    // Replace the contents of a view (invoked by the layout manager)
    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        final OrganizationDetailSubOrganizationModel model = mDataSet.get(position);

        holder.mTextView.setText(model.getTitle());
        AppTypeface typeface = new AppTypeface(activity);
        holder.mTextView.setTypeface(typeface.getSemiboldFont());
        // Only the title text responds to taps, not the whole row. A new listener replaces the old
        // one on every bind.
        holder.mTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Uses the position captured when this row was bound, not the holder's current
                // adapter position.
                OrganizationDetailSubOrganizationModel dataModel = mDataSet.get(position);
                Intent i = new Intent(activity, ActOrganizationDetailScreen.class);
                i.putExtra("organization_id", dataModel.getOrganizationId());
                i.putExtra("organization_title", dataModel.getTitle());
                i.putExtra("isHomeTab", new ActOrganizationDetailScreen().isHomeTab);
                // The current screen finishes before the next one starts, so Back does not return
                // to it. Drilling through several sub-organizations never stacks detail screens.
                activity.finish();
                activity.startActivity(i);
                activity.overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);

            }
        });
    }

    // Return the size of your dataset (invoked by the layout manager)
    @Override
    public int getItemCount() {
        return mDataSet.size();
    }
}
