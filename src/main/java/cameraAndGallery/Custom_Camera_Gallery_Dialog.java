/*
 * A dialog that offers camera, gallery, remove and cancel choices for picking an image. Its
 * constructor runs a runtime check for camera and storage permissions, and the grant callback
 * creates the app folders and shows the dialog, so the caller does not need to call show. If
 * permission is denied, the shown code does nothing and the dialog stays hidden. Each tapped
 * choice is forwarded to the setRemoveClickListener, and the dialog is then dismissed. takePhoto
 * and choosePhotoFromGallery launch the capture or gallery screen for a result under requestCode,
 * passing the output size and the circle-crop flag as extras.
 */
package cameraAndGallery;

import CustomViews.CustomTextView;

import Helper.AppConstants;
import Helper.Methods;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alvarix.android.R;

import java.util.ArrayList;

import marshMallowPermission.MarshMallowPermission;
import marshMallowPermission.MarshMallowPermissionListener;

public class Custom_Camera_Gallery_Dialog extends Dialog implements
        android.view.View.OnClickListener {

    public Activity activity;
    public setRemoveClickListener clickListener;
    TextView dialog_cg_camera_txt, dialog_cg_cancel_txt;
    CustomTextView dialog_cg_gallery_txt, dialog_cg_remove_txt;
    LinearLayout dialog_cg_linear_layout;
    /**
     * outputx and outputy are passed to the capture and gallery screens as the "outputx" and
     * "outputy" extras.
     */
    public int outputx;
    public int outputy;
    public boolean criculeCrop;
    int radius = AppConstants.CONSTANT_ITEMS.BORDER_REDUAS;
    public int requestCode;
    /**
     * The extra key under which criculeCrop is sent to the capture and gallery screens.
     */
    public String isCriculeCrop = "criculeCrop";
    public static String imageFilePath = "IMAGEFILEPATH";
    public static String bitMapImage = "BITMAPIMAGE";
    Typeface regular_font;
    public static int alertRequestEventCreate = 50003;
    /**
     * It has the same value as alertRequestEventCreate (50003), so a result arriving under this
     * code cannot be told apart from one under the other by its number alone.
     */
    public static int alertRequestCardCreate = alertRequestEventCreate;
    public static int alertRequestCodeLogo = 50001;
    public static int alertRequestCodeColomn = 50002;
    public static int alertRequestOrganizationDocument = 50203;
    public static int logoBackgroundColor = 30303;
    public static int textLogoGerated = 10101;
    public static int columnColorGerated = 20202;
    public static int columnColorfromUpload = 40404;
    View devider_view2;


    /**
     * The result is delivered to the activity's onActivityResult with requestCode. The dialog is
     * dismissed right after the launch.
     */
    public void takePhoto() {
        Intent intent = new Intent(activity, Act_Take_Img_Camera_Screen.class);
        intent.putExtra("outputx", outputx);
        intent.putExtra("outputy", outputy);
        intent.putExtra(isCriculeCrop, criculeCrop);
        activity.startActivityForResult(intent, requestCode);
        dismiss();
    }

    public void choosePhotoFromGallery() {
        Intent intent = new Intent(activity, Act_Take_Ima_Gallery_Screen.class);
        intent.putExtra("outputx", outputx);
        intent.putExtra("outputy", outputy);
        intent.putExtra(isCriculeCrop, criculeCrop);
        activity.startActivityForResult(intent, requestCode);
        dismiss();
    }

    /**
     * Read in inicontrol to decide whether the remove row and its divider are shown.
     */
    private boolean showRemoveOption;

    public Custom_Camera_Gallery_Dialog(Activity activity, int requestCode, int outputx, int outputy
            , boolean criculeCrop, setRemoveClickListener clickListener, boolean showRemoveOption) {
        super(activity);
        this.activity = activity;
        this.requestCode = requestCode;
        this.outputx = outputx;
        this.outputy = outputy;
        this.criculeCrop = criculeCrop;
        regular_font = Typeface.createFromAsset(this.activity.getAssets(), "fonts/Muli.ttf");
        this.clickListener = clickListener;
        this.showRemoveOption = showRemoveOption;
        MarshMallowPermissionListener marshMallowPermissionListener = new MarshMallowPermissionListener() {
            @Override
            public void onPermissionGranted() {
                FileUtils.createApplicationFolder();
                Custom_Camera_Gallery_Dialog.this.show();
            }

            @Override
            public void onPermissionDenied(ArrayList<String> deniedPermissions) {
            }
        };
        // check() reports back through the listener above, and the grant path shows the dialog.
        // The constructor itself never calls show.
        new MarshMallowPermission(activity).setPermissionListener(marshMallowPermissionListener)
                .setDeniedMessage("To Capture photos and videos allow Ph-Directory access to your photos or videos.\n\nTap Settings > Permissions, and turn Camera on.")
                .setPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)
                .check();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The title feature must be requested before setContentView, or Android throws an
        // AndroidRuntimeException.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_camera_gallery);
        // The window is made transparent and full-size, so the rounded panel set in inicontrol is
        // the only visible background.
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        getWindow().setWindowAnimations(R.style.Animations_SlideWindow);
        inicontrol();
    }

    private void inicontrol() {
        dialog_cg_camera_txt = findViewById(R.id.dialog_cg_camera_txt);
        dialog_cg_gallery_txt = findViewById(R.id.dialog_cg_gallery_txt);
        dialog_cg_remove_txt = findViewById(R.id.dialog_cg_remove_txt);
        dialog_cg_cancel_txt = findViewById(R.id.dialog_cg_cancel_txt);
        dialog_cg_linear_layout = findViewById(R.id.dialog_cg_linear_layout);
        devider_view2 = findViewById(R.id.devider_view2);
        // Gives the panel a white fill with the shared BORDER_REDUAS constant on all four corner
        // arguments.
        dialog_cg_linear_layout.setBackground(Methods.set_drawable_background(Methods.getColor(activity, R.color.white), 0, 0,
                radius, radius, radius, radius));

        dialog_cg_camera_txt.setTypeface(regular_font);
        dialog_cg_gallery_txt.setTypeface(regular_font);
        dialog_cg_cancel_txt.setTypeface(regular_font);
        dialog_cg_remove_txt.setTypeface(regular_font);

        dialog_cg_camera_txt.setOnClickListener(this);
        dialog_cg_gallery_txt.setOnClickListener(this);
        dialog_cg_cancel_txt.setOnClickListener(this);
        dialog_cg_remove_txt.setOnClickListener(this);
        // Whichever row ends up last gets the non-zero radii. With remove hidden that is the
        // gallery row; otherwise gallery gets no rounding and the remove row gets 0,0,8,8.
        if (!showRemoveOption){
            dialog_cg_remove_txt.setVisibility(View.GONE);
            devider_view2.setVisibility(View.GONE);
            dialog_cg_gallery_txt.setRadius(0,0,8,8);
        }else {
            dialog_cg_gallery_txt.setRadius(0,0,0,0);
            dialog_cg_remove_txt.setRadius(0,0,8,8);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.dialog_cg_camera_txt:
                // With a null listener, tapping camera, gallery or remove does nothing, not even
                // dismiss. Only cancel closes the dialog in that case.
                if (clickListener != null) {
                    clickListener.camera();
                    dismiss();
                }
                break;
            case R.id.dialog_cg_gallery_txt:
                if (clickListener != null) {
                    clickListener.gallery();
                    dismiss();
                }
                break;
            case R.id.dialog_cg_remove_txt:
                if (clickListener != null) {
                    clickListener.remove();
                    dismiss();
                }
                break;
            case R.id.dialog_cg_cancel_txt:
                dismiss();
                break;
            default:
                break;
        }
    }

    /**
     * Receives the user's choice. Tapping cancel calls none of these methods.
     */
    public interface setRemoveClickListener {
        void camera();
        void gallery();
        void remove();
    }
}
