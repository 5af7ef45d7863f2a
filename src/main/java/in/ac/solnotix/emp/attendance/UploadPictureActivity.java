/*
 * Collects two class photos taken with the camera through ImagePickerActivity and returns them to
 * the calling screen. Each image view launches the picker with its own request code, 1 or 2, and
 * onActivityResult stores the returned URI in the result intent under "image" or "image2". The
 * save button returns RESULT_OK only when both photos are present, passing back the "jsonObject"
 * extra it received. Back or Up returns RESULT_CANCELED with a message in the same intent.
 */
package in.ac.solnotix.emp.attendance;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.StrictMode;
import android.provider.MediaStore;
import android.util.Base64;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import in.ac.solnotix.R;
import in.ac.solnotix.std.ImagePickerActivity;

import java.io.ByteArrayOutputStream;

public class UploadPictureActivity extends AppCompatActivity {

    private ImageView imageViewFirst, imageViewSecond;
    /**
     * Serves as the result intent for both outcomes, filled in step by step as photos arrive.
     */
    private Intent images;
    private String jsonObject;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_upload_photo);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        setTitle(R.string.take_class_photo);
        jsonObject = getIntent().getExtras().getString("jsonObject");
        images = new Intent();
        imageViewFirst = findViewById(R.id.imageViewFirst);
        imageViewFirst.setOnClickListener(v -> showImagePickerOptions(1));
        imageViewSecond = findViewById(R.id.imageViewSecond);
        imageViewSecond.setOnClickListener(v -> showImagePickerOptions(2));
        findViewById(R.id.buttonSaveAttendance).setOnClickListener(v -> {
            // Both photo slots must be filled; retaking a photo overwrites that slot's URI.
            if (!images.hasExtra("image") || !images.hasExtra("image2")) {
                Toast.makeText(UploadPictureActivity.this, "Please Select Photo (Click on Photo for Take)",
                        Toast.LENGTH_LONG).show();
            } else {
                images.putExtra("jsonObject", jsonObject);
                setResult(RESULT_OK, images);
                finish();
            }
        });
        ImagePickerActivity.clearCache(UploadPictureActivity.this);
    }

    private void showImagePickerOptions(final int id) {
        ImagePickerActivity.showImagePickerOptions(UploadPictureActivity.this, new ImagePickerActivity.PickerOptionListener() {
            @Override
            public void onTakeCameraSelected() {
                launchCameraIntent(id);
            }

            // Choosing the gallery does nothing, so only camera photos reach the slots.
            @Override
            public void onChooseGallerySelected() {
            }
        }, true);
    }

    private void launchCameraIntent(int id) {
        Intent intent = new Intent(UploadPictureActivity.this, ImagePickerActivity.class);
        // Option 0 with a locked 1:1 aspect ratio and a 1000 by 1000 maximum size are settings
        // read by ImagePickerActivity.
        intent.putExtra("image_picker_option", 0);

        // setting aspect ratio
        intent.putExtra("lock_aspect_ratio", true);
        intent.putExtra("aspect_ratio_x", 1);
        intent.putExtra("aspect_ratio_Y", 1);

        // setting maximum bitmap width and height
        intent.putExtra("set_bitmap_max_width_height", true);
        intent.putExtra("max_width", 1000);
        intent.putExtra("max_height", 1000);

        // The slot number is the request code, which onActivityResult uses to pick the image view
        // and extra key.
        startActivityForResult(intent, id);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1) {
            try {
                if (resultCode == RESULT_OK) {
                    // The picker returns the image location in its "path" extra; any failure while
                    // reading it or loading the bitmap ends in a long toast with the exception
                    // message.
                    Uri uri = data.getParcelableExtra("path");
                    Bitmap bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), uri);


                    String encodedImage = Base64.encodeToString(imageToByteArray(bitmap), Base64.DEFAULT);
                    if (bitmap != null) {
                        imageViewFirst.setImageBitmap(bitmap);
                        images.putExtra("image", uri);
                    } else {
                        Toast.makeText(this, "Something went wrong", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(this, "Please select a photo", Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                Toast.makeText(this, e.getMessage(), Toast.LENGTH_LONG).show();
            }
        } else if (requestCode == 2) {
            try {
                if (resultCode == RESULT_OK) {
                    Uri uri = data.getParcelableExtra("path");
                    Bitmap bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), uri);

                    String encodedImage = Base64.encodeToString(imageToByteArray(bitmap), Base64.DEFAULT);
                    if (bitmap != null) {
                        imageViewSecond.setImageBitmap(bitmap);
                        images.putExtra("image2", uri);
                    } else {
                        Toast.makeText(this, "Something went wrong", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(this, "Please select a photo", Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                Toast.makeText(this, e.getMessage(), Toast.LENGTH_LONG).show();
            }

        }
    }

    private byte[] imageToByteArray(Bitmap bitmap) {
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        // Compresses as JPEG at quality 20 out of 100.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 20, byteArrayOutputStream);
        return byteArrayOutputStream.toByteArray();
    }

    private void openCamera(int requestCode) {

        try {
            StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        } catch (Exception e) {
            Toast.makeText(this, e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Decodes a file scaled down toward 300 by 400. For a 1600 wide, 1200 high image, the height
     * gives round(1200/400) = 3, then 1600/3 = 533 is still above 300, so the sample size becomes
     * round(1600/300) = 5, giving about 320 by 240.
     */
    private static Bitmap decodeSampledBitmapFromFile(String imageFile) {
        int reqHeight = 400;
        int reqWidth = 300;
        // First decode with inJustDecodeBounds=true to check dimensions
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // With inJustDecodeBounds set, this call only fills outWidth and outHeight without
        // allocating pixels.
        BitmapFactory.decodeFile(imageFile, options);

        // Calculate inSampleSize
        int inSampleSize = 1;

        int height = options.outHeight;
        int width = options.outWidth;
        // RGB_565 uses two bytes per pixel instead of four, with no alpha channel.
        options.inPreferredConfig = Bitmap.Config.RGB_565;
        if (height > reqHeight) {
            inSampleSize = Math.round((float) height / (float) reqHeight);
        }
        int expectedWidth = width / inSampleSize;
        if (expectedWidth > reqWidth) {
            inSampleSize = Math.round((float) width / (float) reqWidth);
        }

        options.inSampleSize = inSampleSize;

        // Decode bitmap with inSampleSize set
        options.inJustDecodeBounds = false;

        // The decoder may round the sample size down to a power of two.
        return BitmapFactory.decodeFile(imageFile, options);
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return super.onSupportNavigateUp();
    }

    @Override
    public void onBackPressed() {
        // The message tells the caller that the attendance was not saved.
        images.putExtra("message", "Back Pressed (Attendance Not Saved.Save Again)");
        setResult(RESULT_CANCELED, images);
        finish();
    }

}
