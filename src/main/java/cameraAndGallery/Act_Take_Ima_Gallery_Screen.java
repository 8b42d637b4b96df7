/*
 * Runs one pick-and-save round with no screen of its own. onCreate reads the crop extras and
 * starts the picker only on a fresh start. onActivityResult takes the picked Uri, passes it to
 * saveImage and always finishes. saveImage decodes, scales, centre-crops, optionally rounds and
 * writes the image, returning a path or null. imageUri is kept in the saved state so it survives
 * if the activity is recreated.
 */
package cameraAndGallery;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Lets the user pick an image from the gallery, crops it to the "outputx" by "outputy" extras
 * (rounded when the "criculeCrop" extra is set), saves it under DIRECTORY/Images and returns its
 * path under Custom_Camera_Gallery_Dialog.imageFilePath. Cancelling returns RESULT_CANCELED.
 */
public class Act_Take_Ima_Gallery_Screen extends Activity {
    /**
     * The request code for the picker; onActivityResult does not check it.
     */
    static final int PICK_IMAGE = 1;
    int outputx, outputy;
    boolean criculeCrop;
    Uri imageUri;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        outputx = getIntent().getIntExtra("outputx", 0);
        outputy = getIntent().getIntExtra("outputy", 0);
        criculeCrop = getIntent().getBooleanExtra("criculeCrop", false);
        // When the activity is recreated, for example on rotation while the picker is open, the
        // picker is not started again. Its result still arrives in onActivityResult.
        if (savedInstanceState == null) {
            startPicker();
        } else {
            imageUri = savedInstanceState.getParcelable("imageUri");
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable("imageUri", imageUri);
    }

    protected void startPicker() {
        startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), PICK_IMAGE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // For any other result code, or when saveImage returns null, the activity finishes without
        // calling setResult, so the caller gets RESULT_CANCELED and no data.
        if (resultCode == RESULT_OK) {
            // The camera screen's photo is at imageUri; the gallery hands its pick back in data.
            String path = saveImage(data != null && data.getData() != null ? data.getData() : imageUri);
            if (path != null) {
                Intent result = new Intent();
                result.putExtra(Custom_Camera_Gallery_Dialog.imageFilePath, path);
                setResult(RESULT_OK, result);
            }
        }
        finish();
    }

    /**
     * Decodes the image, scales and centre-crops it to outputx by outputy (kept as is when either
     * is 0), rounds it when asked, and writes it as a PNG. Returns the file path, or null.
     */
    String saveImage(Uri uri) {
        try {
            InputStream in = getContentResolver().openInputStream(uri);
            Bitmap source = BitmapFactory.decodeStream(in);
            // The stream is closed before the null check, so it is also closed when decoding
            // fails.
            in.close();
            if (source == null) {
                return null;
            }
            int width = outputx > 0 && outputy > 0 ? outputx : source.getWidth();
            int height = outputx > 0 && outputy > 0 ? outputy : source.getHeight();
            // The larger ratio makes the scaled image cover the whole output, and the overflow is
            // cut off. Example: a 1200x800 source with a 300x300 output gives max(0.25, 0.375) =
            // 0.375, which scales it to 450x300.
            float scale = Math.max((float) width / source.getWidth(), (float) height / source.getHeight());
            Matrix matrix = new Matrix();
            matrix.setScale(scale, scale);
            // This centres the scaled image. In the example the shift is (300 - 450) / 2 = -75 in
            // x and 0 in y, so 75 pixels are cut from each side.
            matrix.postTranslate((width - source.getWidth() * scale) / 2, (height - source.getHeight() * scale) / 2);
            // ARGB_8888 keeps an alpha channel, so the corners outside the oval stay transparent
            // in the PNG.
            Bitmap output = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(output);
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
            if (criculeCrop) {
                BitmapShader shader = new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
                shader.setLocalMatrix(matrix);
                paint.setShader(shader);
                // The shader paints the transformed source only where the oval is drawn, which
                // gives the rounded crop.
                canvas.drawOval(new RectF(0, 0, width, height), paint);
            } else {
                canvas.drawBitmap(source, matrix, paint);
            }
            FileUtils.createApplicationFolder();
            // The file name goes down to the second, for example IMG_20240101_120000.png, so two
            // saves in the same second use the same name.
            File file = new File(Environment.getExternalStorageDirectory() + File.separator + "DIRECTORY" + "/Images/",
                    "IMG_" + new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(new Date()) + ".png");
            FileOutputStream out = new FileOutputStream(file);
            // PNG is lossless, so the quality value of 100 has no effect on the output.
            output.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.close();
            return file.getPath();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
