/*
 * Shows filter options as checkboxes whose state follows each FilterSortByModel's checked flag.
 * Every tap is reported to the owning ActFilterOptions so it can refresh its apply button. The
 * option with id "5" opens the category picker for a result instead of toggling. Ids "2", "3" and
 * "4" act as a single-choice group recorded in actFilterOptions.selectedFilterType, and other ids
 * change no model. The home tab passed in the launching intent decides whether two rows are
 * hidden.
 */
package CustomAdapter;

import Helper.AppTypeface;
import Helper.Constants;

import Model.FilterSortByModel;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import androidx.recyclerview.widget.RecyclerView;

import com.alvarix.android.ActFilterCategory;
import com.alvarix.android.ActFilterOptions;
import com.alvarix.android.R;

import java.util.List;

public class FilterSortByAdapter extends RecyclerView.Adapter<FilterSortByAdapter.MyViewHolder> {
    private List<FilterSortByModel> mDataset;
    private Activity activity;
    public Boolean isCheckedFlag = true;
    public ActFilterOptions actFilterOptions;
    private AppTypeface typeface;
    /**
     * Read from the launching intent; it stays -1 when the extra is absent.
     */
    public int homeSelectedTab = -1;
    public class MyViewHolder extends RecyclerView.ViewHolder {
        public CheckBox cbFilter;

        public MyViewHolder(View view) {
            super(view);
            cbFilter = view.findViewById(R.id.cbFilter);
        }
    }

    public FilterSortByAdapter(Activity activity, List<FilterSortByModel> filterItemModels, ActFilterOptions actFilterOptions) {
        this.mDataset = filterItemModels;
        this.activity = activity;
        this.actFilterOptions = actFilterOptions;
        homeSelectedTab = activity.getIntent().getIntExtra(Constants.FILTER_KEYS.homeSelectedTab, -1);
    }

    /**
     * Only redraws rows from the models' current checked flags and changes no flag itself.
     */
    public void resetFilter() {
        notifyDataSetChanged();
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.adt_filter_sort_by_item, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {

        final FilterSortByModel filterItemModel = mDataset.get(position);
        holder.cbFilter.setText(filterItemModel.getTitle());

        typeface = new AppTypeface(activity);
        holder.cbFilter.setTypeface(typeface.getRegularFont());

        // The click handler looks up the tapped row's model through this tag.
        holder.cbFilter.setTag(position);
        holder.cbFilter.setChecked(filterItemModel.getChecked());

        holder.cbFilter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final FilterSortByModel filterItemModel = mDataset.get((int) v.getTag());
                if ("5".equals(filterItemModel.getId())) {
                    // The tap has already toggled the box, so this puts it back to the model's
                    // state; the category choice comes back through the started activity instead.
                    if (filterItemModel.getChecked() == false)
                        holder.cbFilter.setChecked(false);
                    else
                        holder.cbFilter.setChecked(true);

                    Intent intent = new Intent(activity, ActFilterCategory.class);
                    intent.putExtra("filter_category", actFilterOptions.selectedCategoryId);
                    // The same constant is used as the request code here and as the result code
                    // that FilterCategoryAdapter sets.
                    activity.startActivityForResult(intent, ActFilterOptions.RESULT_FILTER_CATEGORY_OK);
                    activity.overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);

                } else if ("2".equals(filterItemModel.getId()) || "3".equals(filterItemModel.getId()) || "4".equals(filterItemModel.getId())) {
                    int currentPosition = (int) v.getTag();
                    // Selecting one of these first clears every option's flag, including a checked
                    // category option. For example, tapping "3" while "2" is checked leaves only
                    // "3" checked and sets selectedFilterType to "3".
                    if (filterItemModel.getChecked() == false) {
                        actFilterOptions.selectedFilterType = filterItemModel.getId();
                        int pos = 0;
                        for (FilterSortByModel item : mDataset) {
                            item.setChecked(false);
                            mDataset.set(pos, item);
                            pos++;
                        }

                        filterItemModel.setChecked(true);
                        mDataset.set(currentPosition, filterItemModel);
                        // A full refresh is needed because the uncheck loop may have changed any
                        // row.
                        notifyDataSetChanged();
                    } else {
                        // Tapping the checked option clears the selected type and unchecks its
                        // model, so a next tap selects it again.
                        filterItemModel.setChecked(false);
                        actFilterOptions.selectedFilterType = "";
                    }
                }
                // Runs after every tap, including taps on ids that none of the branches above
                // handle.
                actFilterOptions.showHideApplyButton();
            }
        });

        // On home tab 2, the rows at positions 2 and 3 are hidden; a recycled row is shown again.
        holder.cbFilter.setVisibility(View.VISIBLE);
        if(homeSelectedTab == 2) {
            if(position == 2 || position == 3){
                holder.cbFilter.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public int getItemCount() {
        return mDataset.size();
    }
}
