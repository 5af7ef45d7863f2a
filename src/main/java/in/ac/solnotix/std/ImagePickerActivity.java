/*
 * Has no layout of its own: onCreate at once launches either the camera or the gallery picker, and
 * onActivityResult turns the returned image into a new JPEG in a cache folder and finishes with
 * its file Uri. On the camera path the target file is chosen before launch and kept across
 * recreation through onSaveInstanceState, because the camera app writes to it while this activity
 * may be destroyed. The static helpers let callers show a camera-or-gallery choice and empty the
 * shared cache folder.
 */
package in.ac.solnotix.std;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Takes a photo with the camera (extra image_picker_option 0) or picks one from the gallery (1),
 * scales it down to max_width x max_height when set_bitmap_max_width_height is set, saves it as a
 * JPEG in the cache and returns its Uri as the Parcelable extra "path".
 */
public class ImagePickerActivity extends AppCompatActivity {

    /**
     * Callbacks for the two dialog items; one of them is called per item tapped.
     */
    public interface PickerOptionListener {
        void onTakeCameraSelected();

        void onChooseGallerySelected();
    }

    private static final int CAMERA = 0;
    private static final int GALLERY = 1;
    /**
     * File the camera app is asked to write to; null on the gallery path.
     */
    private File shot;

    /** A dialog offering the camera and the gallery. */
    public static void showImagePickerOptions(Context context, PickerOptionListener listener, boolean cancelable) {
        new AlertDialog.Builder(context)
                .setTitle("Set photo")
                .setCancelable(cancelable)
                .setItems(new String[]{"Take a picture", "Choose from gallery"}, (dialog, which) -> {
                    // Index 0 is the first entry, "Take a picture"; any other index means the
                    // gallery.
                    if (which == 0) {
                        listener.onTakeCameraSelected();
                    } else {
                        listener.onChooseGallerySelected();
                    }
                }).show();
    }

    /** Deletes the photos earlier pickings left in the cache. */
    public static void clearCache(Context context) {
        // Lists every entry of the camera folder, which holds both camera targets and picked_
        // outputs.
        File[] files = folder(context).listFiles();
        if (files != null) {
            for (File file : files) {
                file.delete();
            }
        }
    }

    private static File folder(Context context) {
        // Camera targets and outputs all live in external-cache/camera; mkdirs creates the folder
        // on first use and does nothing when it exists.
        File folder = new File(context.getExternalCacheDir(), "camera");
        folder.mkdirs();
        return folder;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When recreated, the picker launched earlier is still pending, so only the camera target
        // path is restored and nothing is launched again; the result still arrives in
        // onActivityResult.
        if (savedInstanceState != null) {
            String path = savedInstanceState.getString("shot");
            if (path != null) {
                shot = new File(path);
            }
            return;
        }
        // A missing option defaults to CAMERA, so any value other than 0 opens the gallery.
        if (getIntent().getIntExtra("image_picker_option", CAMERA) == CAMERA) {
            shot = new File(folder(this), System.currentTimeMillis() + ".jpg");
            // The camera writes through a content Uri from the app's FileProvider with authority
            // packageName + ".file_provider", and the write grant lets it store the full-size
            // image into shot.
            Uri uri = FileProvider.getUriForFile(this, getPackageName() + ".file_provider", shot);
            startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE).putExtra(MediaStore.EXTRA_OUTPUT, uri)
                    .addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION), CAMERA);
        } else {
            startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), GALLERY);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (shot != null) {
            outState.putString("shot", shot.getAbsolutePath());
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or failed pick ends the activity with RESULT_CANCELED and no path.
        if (resultCode != RESULT_OK) {
            setResult(RESULT_CANCELED);
            finish();
            return;
        }
        try {
            // With EXTRA_OUTPUT the camera image is in shot, so it is read from that file rather
            // than from data.
            Uri source = requestCode == CAMERA ? Uri.fromFile(shot) : data.getData();
            Bitmap bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), source);
            if (getIntent().getBooleanExtra("set_bitmap_max_width_height", false)) {
                int maxWidth = getIntent().getIntExtra("max_width", bitmap.getWidth());
                int maxHeight = getIntent().getIntExtra("max_height", bitmap.getHeight());
                // The scale is capped at 1, so images are only shrunk, keeping aspect ratio by the
                // tighter limit: 4000x3000 into 1000x1000 gives min(0.25, 0.333) = 0.25, hence
                // 1000x750. A missing limit defaults to the bitmap's own size, meaning no limit on
                // that side.
                float scale = Math.min(1f, Math.min((float) maxWidth / bitmap.getWidth(), (float) maxHeight / bitmap.getHeight()));
                // Math.max(1, ...) keeps each side at least one pixel when scaling rounds it to
                // zero.
                bitmap = Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(bitmap.getWidth() * scale)),
                        Math.max(1, Math.round(bitmap.getHeight() * scale)), true);
            }
            // Each result gets a new timestamped name, so earlier outputs remain until clearCache
            // removes them.
            File out = new File(folder(this), "picked_" + System.currentTimeMillis() + ".jpg");
            try (FileOutputStream stream = new FileOutputStream(out)) {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 90, stream);
            }
            setResult(RESULT_OK, new Intent().putExtra("path", Uri.fromFile(out)));
        } catch (Exception e) {
            // Any failure while decoding, scaling or writing is reported to the caller as a
            // cancel.
            setResult(RESULT_CANCELED);
        }
        finish();
    }
}
