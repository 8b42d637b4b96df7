/*
 * Shows a titled dialog with a scrolling list of entries and a cancel button. The constructor
 * stores the activity, title and entries and then calls show(). That call triggers onCreate, which
 * builds the views, sizes the window and fills the list. The list adapter receives this dialog,
 * which lets it act on the dialog.
 */
package CustomDialogs;

import CustomAdapter.CustomDialogAdapter;

import Helper.AppTypeface;

import Model.CardDetailModel;
import Model.CustomDialogModel;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alvarix.android.ActOrganizationDetailScreen;
import com.alvarix.android.R;

import java.util.ArrayList;

public class CustomDialogClass extends Dialog implements
        View.OnClickListener {

    public Activity activity;
    public Dialog d;
    public Button yes, bnCancel;
    public RecyclerView rv;
    public String title;
    public TextView tvCustomTitle;
    ArrayList<CustomDialogModel> customDialogArray;
    private AppTypeface typeface;
    CustomDialogAdapter customDialogAdapter;
    ActOrganizationDetailScreen actOrganizationDetailScreen;
    CardDetailModel myCardDetail;

    public CustomDialogClass(Activity activity, String title, ArrayList<CustomDialogModel> customDialogArray) {
        super(activity);
        this.activity = activity;
        this.customDialogArray = customDialogArray;
        this.title = title;
        // show() runs onCreate, which reads title, activity and customDialogArray, so these are
        // assigned before the call.
        show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.custom_dialog);

        // The dialog is as wide as the activity window's visible area, which excludes system bars.
        // Its height wraps its content, and its window background is transparent.
        Rect displayRectangle = new Rect();
        Window window = activity.getWindow();
        window.getDecorView().getWindowVisibleDisplayFrame(displayRectangle);
        getWindow().setLayout(displayRectangle.width(), WindowManager.LayoutParams.WRAP_CONTENT);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        // Must be created before dataList(), which applies fonts from it.
        typeface = new AppTypeface(activity);

        bnCancel = findViewById(R.id.bnCancel);
        rv = findViewById(R.id.rvDataList);
        tvCustomTitle = findViewById(R.id.tvCustomTitle);
        bnCancel.setOnClickListener(this);
        rv.setOnClickListener(this);

        // Runs last, after every view it fills has been looked up.
        dataList();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Every click ends in the dismiss() at the bottom, so a click on the list also closes the
        // dialog.
        if (id == R.id.bnCancel) {
            dismiss();
        } else if (id == R.id.rvDataList) {
            redirect();
        }
        dismiss();
    }

    private void dataList() {
        tvCustomTitle.setText(title);

        tvCustomTitle.setTypeface(typeface.getSemiboldFont());
        bnCancel.setTypeface(typeface.getRegularFont());

        // Passing this lets the adapter reach the dialog it is shown in.
        customDialogAdapter = new CustomDialogAdapter(activity, customDialogArray, this);
        rv.setLayoutManager(new LinearLayoutManager(activity));
        rv.setAdapter(customDialogAdapter);
    }

    private void redirect() {
    }
}
