/*
 * Backs a ListView of search categories in which one row is drawn as selected, with background and
 * text colors swapped. getView reuses rows through a ViewHolder kept in the view tag and fills the
 * title and icon from the model. It rounds the outer corners of the first and last rows and colors
 * the background, text and icon by selection state. updateSelection stores the chosen position and
 * redraws all rows.
 */
package CustomAdapter;

import Helper.AppTypeface;
import Helper.DeprecatedMethods;
import Helper.Methods;

import Model.SearchListViewModel;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.alvarix.android.R;

import java.util.List;

public class SearchListViewAdapter extends BaseAdapter {
    /*********** Declare Used Variables *********/
    public Activity activity;
    public LayoutInflater inflater = null;
    public List<SearchListViewModel> data;
    public SearchListViewModel tempValues = null;
    Typeface regular_font;
    AppTypeface typeface;
    /**
     * Starts at 0, so the first row is highlighted until updateSelection is called; a position
     * outside the list highlights no row.
     */
    int selectedPosition = 0;

    public SearchListViewAdapter(Activity activity, List<SearchListViewModel> data) {

        /********** Take passed values **********/
        this.activity = activity;
        this.data = data;

        /***********  Layout inflator to call external xml layout () ***********/
        inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        typeface = new AppTypeface(activity);
    }

    public void updateSelection(int position) {
        selectedPosition = position;
        // A full redraw is needed because both the old and the new selected row change colors.
        notifyDataSetChanged();
    }

    public int getCount() {
        return data.size();
    }

    public SearchListViewModel getItem(int position) {
        return data.get(position);
    }

    public long getItemId(int position) {
        // The row position is used as its id.
        return position;
    }

    public class ViewHolder {
        public TextView tvTitleSearch;
        public ImageView ivImageSearch, ivArrowTriangle;
        public RelativeLayout rlSearchView;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            // Inflated with no parent; the semibold typeface is set only here, because reused
            // views keep it.
            convertView = inflater.inflate(R.layout.adt_search_list_view_item, null);
            holder = new ViewHolder();
            holder.tvTitleSearch = (TextView) convertView.findViewById(R.id.tvTitleSearch);
            holder.ivImageSearch = (ImageView) convertView.findViewById(R.id.ivImageSearch);
            holder.rlSearchView = (RelativeLayout) convertView.findViewById(R.id.rlSearchView);
            holder.tvTitleSearch.setTypeface(typeface.getSemiboldFont());
            convertView.setTag(holder);
        } else
            holder = (ViewHolder) convertView.getTag();
        // Set on every call, since a recycled view may have shown another position.
        convertView.setId(position);

        tempValues = null;
        tempValues = data.get(position);
        holder.tvTitleSearch.setText(tempValues.getTitle());
        holder.ivImageSearch.setImageDrawable(tempValues.getImage());
        int topLeftRadius = 0, topRightRadius = 0, bottomLeftRadius = 0, bottomRightRadius = 0;
        // For a single-row list, position 0 takes this branch and is also the last row, so its
        // bottom corners are rounded too.
        if (position == 0) {
            // Example with three rows: row 0 gets radius 5 on its top corners only, row 2 on its
            // bottom corners only, and row 1 on none.
            topLeftRadius = 5;
            topRightRadius = 5;
            bottomLeftRadius = position == data.size() - 1 ? 5 : 0;
            bottomRightRadius = position == data.size() - 1 ? 5 : 0;
        } else if (position == data.size() - 1) {
            topLeftRadius = 0;
            topRightRadius = 0;
            bottomLeftRadius = 5;
            bottomRightRadius = 5;
        } else {
            topLeftRadius = 0;
            topRightRadius = 0;
            bottomLeftRadius = 0;
            bottomRightRadius = 0;
        }
        // Unselected rows get a white background with dark text and icon; the selected row swaps
        // the two colors.
        int bgcolor = R.color.white, tcolor = R.color.dark_background;
        if (selectedPosition == position) {
            bgcolor = R.color.dark_background;
            tcolor = R.color.white;
        }
        // The radii are passed in the order top-right, top-left, bottom-left, bottom-right, after
        // two fixed zero arguments.
        holder.rlSearchView.setBackground(Methods.set_drawable_background(DeprecatedMethods.getColor(activity, bgcolor), 0, 0, topRightRadius, topLeftRadius, bottomLeftRadius, bottomRightRadius));
        holder.tvTitleSearch.setTextColor(DeprecatedMethods.getColor(activity, tcolor));
        // The icon is tinted with the same color as the text, so it follows the selection too.
        holder.ivImageSearch.setColorFilter(ContextCompat.getColor(activity, tcolor));
        return convertView;
    }
}
