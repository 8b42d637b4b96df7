package CustomAdapter;

import CustomDialogs.AlertDialogWithList;
import CustomDialogs.CustomDialogClass;

import Helper.AppTypeface;

import Model.CustomDialogModel;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alvarix.android.R;

import java.util.List;

/**
 * Lists contact entries in a dialog; tapping one opens the matching channel and then dismisses the
 * dialog.
 */
public class CustomDialogAdapter extends RecyclerView.Adapter<CustomDialogAdapter.ViewHolder> {
    Activity activity;
    private List<CustomDialogModel> mDataSet;
    AlertDialogWithList alertDialogWithList;
    CustomDialogClass customDialogClass;

    // Provide a reference to the views for each data item
    // Complex data items may need more than one view per item, and
    // you provide access to all the views for a data item in a view holder
    public static class ViewHolder extends RecyclerView.ViewHolder {
        // each data item is just a string in this case
        public TextView mTextView;
        public ViewHolder(View v) {
            super(v);
            mTextView = v.findViewById(R.id.tvDialogValue);
        }
    }

    // Provide a suitable constructor (depends on the kind of dataset)
    public CustomDialogAdapter(Activity activity, List<CustomDialogModel> myDataset, CustomDialogClass customDialogClass) {
        mDataSet = myDataset;
        this.activity = activity;
        // One AlertDialogWithList is made per adapter and shared by every row's click handler.
        this.alertDialogWithList = new AlertDialogWithList(this.activity);
        this.customDialogClass = customDialogClass;
    }

    // Create new views (invoked by the layout manager)
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // create a new view
        View view = LayoutInflater.from(this.activity).inflate(R.layout.custom_dialog_item, parent, false);
        return new ViewHolder(view);
    }

    // Replace the contents of a view (invoked by the layout manager)
    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {

        // Get element from your dataset at this position and replace the
        // contents of the view with that element
        CustomDialogModel customDialogModel = mDataSet.get(position);
        // Label type and name are joined by one space, e.g. "A" and "B" show as "A B".
        holder.mTextView.setText(customDialogModel.getLabelType()+" "+customDialogModel.getName());

        AppTypeface appTypeface = new AppTypeface(this.activity);
        holder.mTextView.setTypeface(appTypeface.getSemiboldFont());

        holder.mTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The entry is read again at click time, using the position captured when the row
                // was bound.
                CustomDialogModel customDialogModel = mDataSet.get(position);
                // A switch on a String throws NullPointerException if getType returns null.
                String type = customDialogModel.getType();
                // type is the contact channel code of the entry
                switch (type){
                    // Codes are matched as exact strings, so values like "01" or " 1" fall through
                    // to default.
                    case "1":
                        // Every channel receives the entry's name as its only argument.
                        alertDialogWithList.redirectToCall(customDialogModel.getName());
                        break;
                    case "2":
                        alertDialogWithList.redirectToSMS(customDialogModel.getName());
                        break;
                    case "3":
                        alertDialogWithList.redirectToEmail(customDialogModel.getName());
                        break;
                    case "4":
                        alertDialogWithList.redirectToCooee(customDialogModel.getName());
                        break;
                    case "5":
                        alertDialogWithList.redirectToWhatsapp(customDialogModel.getName());
                        break;
                    case "6":
                        alertDialogWithList.redirectToTelegram(customDialogModel.getName());
                        break;
                    case "7":
                        alertDialogWithList.redirectToViber(customDialogModel.getName());
                        break;
                    case "8":
                        alertDialogWithList.redirectToFBMessenger(customDialogModel.getName());
                        break;
                    case "9":
                        alertDialogWithList.redirectToLine(customDialogModel.getName());
                        break;
                    case "10":
                        alertDialogWithList.redirectToSkype(customDialogModel.getName());
                        break;
                    case "11":
                        alertDialogWithList.redirectToWechat(customDialogModel.getName());
                        break;
                    // Unknown codes open nothing, but the dialog below is still dismissed.
                    default:break;
                }
                // Runs after the redirect for every code, so the dialog always closes on a tap.
                customDialogClass.dismiss();
            }
        });
    }

    // Return the size of your dataset (invoked by the layout manager)
    @Override
    public int getItemCount() {
        return mDataSet.size();
    }
}
