/*
 * Lists cities for the city filter and checks the entry whose name equals the current selection,
 * ignoring case. A tap returns the tapped city name to the caller and finishes the activity. Rows
 * of type "1" are bold with narrow check padding, and other rows are regular with a wider left
 * padding. Each view holder creates the shadow helper, while the typeface is rebuilt on every
 * bind.
 */
package CustomAdapter;

import CustomViews.CustomRelativeLayout;

import Helper.AppTypeface;
import Helper.RecyclerViewShadow;

import Model.CityModel;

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

public class FilterCityAdapter extends RecyclerView.Adapter<FilterCityAdapter.MyViewHolder> {
    private List<CityModel> mDataset;
    private Activity activity;
    /**
     * Holds a city name, not an id, and matching ignores case, so "paris" selects the row "Paris".
     */
    public String selectedCityProvince = "";
    private RecyclerViewShadow recyclerViewShadow;
    private AppTypeface typeface;

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView tvFilterCity;
        public ImageView ivFilterCityCheck;
        public CustomRelativeLayout crlCity;

        public MyViewHolder(View view) {
            super(view);
            tvFilterCity = view.findViewById(R.id.tvFilterCity);
            ivFilterCityCheck = view.findViewById(R.id.ivFilterCityCheck);
            crlCity = view.findViewById(R.id.crlCity);
            recyclerViewShadow = new RecyclerViewShadow();
        }
    }

    public FilterCityAdapter(Activity activity, List<CityModel> cityItem, String selectedCityProvince) {
        this.mDataset = cityItem;
        this.activity = activity;
        this.selectedCityProvince = selectedCityProvince;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.adt_filter_city_item, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {

        CityModel itemModel = mDataset.get(position);
        holder.tvFilterCity.setText(itemModel.getCity());
        typeface = new AppTypeface(activity);
        // Only the type string "1" gets the bold style, and any other value, including "01", gets
        // the regular style.
        if (itemModel.getType().equalsIgnoreCase("1")) {
            holder.tvFilterCity.setTypeface(typeface.getBoldFont());
            holder.ivFilterCityCheck.setPadding((int)activity.getResources().getDimension(com.intuit.sdp.R.dimen._2sdp),0,(int)activity.getResources().getDimension(com.intuit.sdp.R.dimen._2sdp),0);
        } else {
            holder.ivFilterCityCheck.setPadding((int)activity.getResources().getDimension(com.intuit.sdp.R.dimen._5sdp),0,(int)activity.getResources().getDimension(com.intuit.sdp.R.dimen._2sdp),0);
            holder.tvFilterCity.setTypeface(typeface.getRegularFont());
        }
        holder.tvFilterCity.setTextSize(TypedValue.COMPLEX_UNIT_PX, activity.getResources().getDimension(com.intuit.sdp.R.dimen._14sdp));

        // The shadow is applied again at every bind because it depends on the row's index and the
        // list size.
        recyclerViewShadow.setShadow(activity, position, mDataset.size(), holder.crlCity);

        if(itemModel.getCity().equalsIgnoreCase(selectedCityProvince)) {
            holder.ivFilterCityCheck.setVisibility(View.VISIBLE);
        } else
            holder.ivFilterCityCheck.setVisibility(View.INVISIBLE);

        // The tag and listener sit on crlCity, not on the whole item view, so only taps on that
        // layout select a city.
        holder.crlCity.setTag(position);
        holder.crlCity.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                // The selection goes back by name under "filter_city" with result code
                // RESULT_FILTER_CITY_OK.
                intent.putExtra("filter_city", mDataset.get((int) v.getTag()).getCity());
                activity.setResult(ActFilterOptions.RESULT_FILTER_CITY_OK ,intent);
                activity.finish();
            }
        });
    }

    @Override
    public int getItemCount() {
        return mDataset.size();
    }
}
