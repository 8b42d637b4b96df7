/*
 * Lists the designation titles of an organization, and each row opens the card list for that
 * designation. Binding styles the title, passes the row's place in the list to the shared
 * RecyclerViewShadow and hides the divider under the last row. The row position is stored as the
 * item view's tag so the click handler can look its model up again.
 */
package CustomAdapter;

import CustomViews.CustomRelativeLayout;

import Helper.AppTypeface;
import Helper.DeprecatedMethods;
import Helper.RecyclerViewShadow;

import Model.OrganizationDetailDesignationModel;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alvarix.android.ActOrganizationDetailDesignationCardListScreen;
import com.alvarix.android.R;

import java.util.List;

public class OrganizationDetailDesignationAdapter extends RecyclerView.Adapter<OrganizationDetailDesignationAdapter.ViewHolder> {
    Activity activity;
    private List<OrganizationDetailDesignationModel> mDataSet;
    private RecyclerViewShadow recyclerViewShadow;

    public OrganizationDetailDesignationAdapter(Activity activity, List<OrganizationDetailDesignationModel> myDataset) {
        mDataSet = myDataset;
        this.activity = activity;
    }

    @Override
    public OrganizationDetailDesignationAdapter.ViewHolder onCreateViewHolder(ViewGroup parent,
                                                                              int viewType) {
        View v = LayoutInflater.from(activity)
                .inflate(R.layout.adt_organization_detail_designation_item, parent, false);

        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(OrganizationDetailDesignationAdapter.ViewHolder holder, int position) {
        OrganizationDetailDesignationModel organizationDetailDesignationModel = mDataSet.get(position);
        holder.mTextView.setText(organizationDetailDesignationModel.getTitle());
        // Typeface and colour are reapplied on every bind, and a new AppTypeface is built each
        // time.
        AppTypeface appTypeface = new AppTypeface(activity);
        holder.mTextView.setTypeface(appTypeface.getSemiboldFont());
        holder.mTextView.setTextColor(DeprecatedMethods.getColor(activity, R.color.dark_background));
        // The tag is refreshed on every bind, so a recycled view always points at the position it
        // now shows; the click reads it back as an int.
        holder.itemView.setTag(position);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OrganizationDetailDesignationModel organizationDetailDesignationModel = mDataSet.get((int) v.getTag());
                Intent intent = new Intent(activity, ActOrganizationDetailDesignationCardListScreen.class);
                // Both the designation id and the organization id are passed, with the title for
                // the next screen's header value.
                intent.putExtra("organization_designation_id", organizationDetailDesignationModel.getDesignationId());
                intent.putExtra("organization_id", organizationDetailDesignationModel.getOrganizationId());
                intent.putExtra("organization_designation_title", organizationDetailDesignationModel.getTitle());
                activity.startActivity(intent);
                activity.overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
            }
        });

        // The helper is created in the holder constructor, so one exists before any row binds. It
        // receives the row position and the total size.
        recyclerViewShadow.setShadow(activity, position, mDataSet.size(), holder.rlDesignation);
        // The last row shows no divider; every other row shows it, also when recycled.
        if (position == mDataSet.size() - 1) {
            holder.vDivider.setVisibility(View.GONE);
        } else {
            holder.vDivider.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public int getItemCount() {
        return mDataSet.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public TextView mTextView;
        public CustomRelativeLayout rlDesignation;
        public View vDivider;

        public ViewHolder(View v) {
            super(v);
            mTextView = v.findViewById(R.id.tvDesignation);
            rlDesignation = v.findViewById(R.id.rlDesignation);
            vDivider = v.findViewById(R.id.vDivider);
            // Each new holder replaces the adapter-wide shadow helper, and every bind uses
            // whichever one was created last.
            recyclerViewShadow = new RecyclerViewShadow();
        }
    }
}
