/*
 * ArrayAdapter that shows each CustomDialogListModel as one text row with its name, using the
 * custom_dialog_list_layout row. A row is inflated only when the list offers no view to recycle.
 * The new view keeps a ViewHolder in its tag, so recycled rows skip the findViewById lookup.
 */
package CustomAdapter;

import Helper.AppTypeface;

import Model.CustomDialogListModel;

import android.app.Activity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.alvarix.android.R;

import java.util.List;

public class ArrayAdapterWithIcon extends ArrayAdapter {

	private List<CustomDialogListModel> mDataSet;
	private LayoutInflater inflater;
	private static final int RESOURCE = R.layout.custom_dialog_list_layout;
	Activity activity;

	public ArrayAdapterWithIcon(Activity context,List<CustomDialogListModel> objects) {
		super(context, RESOURCE, objects);
		inflater = LayoutInflater.from(context);
		mDataSet = objects;
		activity = context;
	}

	static class ViewHolder {
		TextView tvDialogValue;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = inflater.inflate(RESOURCE, null);
			
			holder = new ViewHolder();
			holder.tvDialogValue = (TextView) convertView.findViewById(R.id.tvDialogValue);
			convertView.setTag(holder);
			
			// The font is set only at inflation, since a recycled row keeps the typeface it was
			// given then.
			AppTypeface appTypeface = new AppTypeface(activity);
			holder.tvDialogValue.setTypeface(appTypeface.getRegularFont());
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		CustomDialogListModel customDialogListModel = mDataSet.get(position);
		if(customDialogListModel == null){
			Log.e("Array adapter", "Invalid category for position: " + position);
		}

		holder.tvDialogValue.setText(customDialogListModel.getName());
		return convertView;
	}
}
