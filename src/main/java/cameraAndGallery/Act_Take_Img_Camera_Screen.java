package cameraAndGallery;

import android.content.ContentValues;
import android.content.Intent;
import android.provider.MediaStore;

/**
 * Takes a photo with the device camera into a new MediaStore entry, then crops, rounds and saves
 * it as the gallery screen does. The full-size capture is removed afterwards.
 */
public class Act_Take_Img_Camera_Screen extends Act_Take_Ima_Gallery_Screen {

    @Override
    protected void startPicker() {
        imageUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new ContentValues());
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        startActivityForResult(intent, PICK_IMAGE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (imageUri != null) {
            getContentResolver().delete(imageUri, null, null);
        }
    }
}
