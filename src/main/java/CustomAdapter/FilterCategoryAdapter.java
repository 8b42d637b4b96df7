/*
 * Lists filter categories and marks the selected one with a check icon. A tap returns the tapped
 * category's id to the calling activity and closes that activity. Top-level categories (parent id
 * 0) are bold with narrow check padding, and child rows are regular with a wider left padding so
 * they look indented. The view holder constructor creates the shared shadow helper and typeface
 * that binding uses. Binding therefore works only after a holder exists, which RecyclerView
 * ensures by creating holders before binding them.
 */
package CustomAdapter;

import CustomViews.CustomRelativeLayout;

import Helper.AppTypeface;
import Helper.RecyclerViewShadow;

import Model.CategoryModel;

import android.app.Activity;
import android.content.Intent;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alvarix.android.ActFilterOptions;
import com.alvarix.android.R;

import java.util.List;

public class FilterCategoryAdapter extends RecyclerView.Adapter<FilterCategoryAdapter.MyViewHolder> {
    private List<CategoryModel> mDataset;
    private Activity activity;
    private RecyclerViewShadow recyclerViewShadow;
    /**
     * Compared case-insensitively with each row's category id as a string, so a category id of 12
     * matches "12".
     */
    public String selectedCategory = "";
    private AppTypeface typeface;

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView tvFilterCategory;
        public CustomRelativeLayout crlCategory;
        public ImageView ivFilterCategoryCheck;

        public MyViewHolder(View view) {
            super(view);
            tvFilterCategory = view.findViewById(R.id.tvFilterCategory);
            crlCategory = view.findViewById(R.id.crlCategory);
            ivFilterCategoryCheck = view.findViewById(R.id.ivFilterCategoryCheck);
            recyclerViewShadow = new RecyclerViewShadow();
            typeface = new AppTypeface(activity);
        }
    }

    public FilterCategoryAdapter(Activity activity, List<CategoryModel> categoryItem, String selectedCategory) {
        this.mDataset = categoryItem;
        this.activity = activity;
        this.selectedCategory = selectedCategory;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.adt_filter_category_item, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {

        CategoryModel categoryModel = mDataset.get(position);
        holder.tvFilterCategory.setText(categoryModel.getTitle());

        if (categoryModel.getParentCategoryId() == 0) {
            holder.tvFilterCategory.setTypeface(typeface.getBoldFont());
            holder.ivFilterCategoryCheck.setPadding((int)activity.getResources().getDimension(com.intuit.sdp.R.dimen._2sdp),0,(int)activity.getResources().getDimension(com.intuit.sdp.R.dimen._2sdp),0);
        } else {
            holder.ivFilterCategoryCheck.setPadding((int)activity.getResources().getDimension(com.intuit.sdp.R.dimen._5sdp),0,(int)activity.getResources().getDimension(com.intuit.sdp.R.dimen._2sdp),0);
            holder.tvFilterCategory.setTypeface(typeface.getRegularFont());
        }
        holder.tvFilterCategory.setTextSize(TypedValue.COMPLEX_UNIT_PX, activity.getResources().getDimension(com.intuit.sdp.R.dimen._14sdp));

        // The shadow depends on the row index and the total count, so it is applied again at every
        // bind.
        recyclerViewShadow.setShadow(activity, position, mDataset.size(), holder.crlCategory);

        // The unselected case uses INVISIBLE rather than GONE, which keeps the icon's space so
        // selected and unselected rows stay aligned.
        if(String.valueOf(categoryModel.getCategoryId()).equalsIgnoreCase(selectedCategory)) {
            holder.ivFilterCategoryCheck.setVisibility(View.VISIBLE);
        } else
            holder.ivFilterCategoryCheck.setVisibility(View.INVISIBLE);

        // The click handler reads the position back from this tag, so each row reports the item it
        // was last bound to.
        holder.itemView.setTag(position);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.putExtra("filter_category", String.valueOf(mDataset.get((int) v.getTag()).getCategoryId()));
                // The id goes back as the string extra "filter_category" with result code
                // RESULT_FILTER_CATEGORY_OK, and finishing the activity hands it to the caller.
                activity.setResult(ActFilterOptions.RESULT_FILTER_CATEGORY_OK ,intent);
                activity.finish();
            }
        });
    }

    @Override
    public int getItemCount() {
        return mDataset.size();
    }
}
