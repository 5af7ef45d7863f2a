/*
 * Shows one remote image in a zoomable view. onCreate starts a Viewer on the "FileURL" intent
 * extra. Viewer first calls onStartDownload, which raises a progress dialog the user can't
 * dismiss, and then calls either onReady or onError, and both of those close the dialog. A
 * one-time hint overlay appears with the first image ever shown, remembered through the "tour"
 * flag in the "ImageActivity" preferences, and a tap on the overlay hides it.
 */
package in.ac.solnotix.both.notice;

import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import in.ac.solnotix.R;
import in.ac.solnotix.custom.ZoomImageView;

public class ImageViewActivity extends AppCompatActivity implements Viewer.OnReadyImage {
    private ZoomImageView zoomImageView;
    private LinearLayout linearLayoutTour;
    /**
     * Created only in onStartDownload, so it is null until a download has begun; dialogDismiss
     * checks for that before dismissing.
     */
    private ProgressDialog pDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_view);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        zoomImageView = findViewById(R.id.zoomImageView);
        linearLayoutTour = findViewById(R.id.linearLayoutTour);
        linearLayoutTour.setOnClickListener(view -> linearLayoutTour.setVisibility(View.GONE));
        // The Viewer holds this activity as its OnReadyImage, so every download callback lands in
        // the methods below.
        Viewer viewer = new Viewer(this);
        viewer.execute(getIntent().getStringExtra("FileURL"));
    }

    @Override
    public boolean onSupportNavigateUp() {
        // onBackPressed also calls finish, so the Up arrow closes this screen instead of
        // navigating to a parent.
        onBackPressed();
        return super.onSupportNavigateUp();
    }

    @Override
    public void onStartDownload() {
        pDialog = new ProgressDialog(this);
        pDialog.setMessage(getString(R.string.loading_image));
        pDialog.setCancelable(false);
        pDialog.setCanceledOnTouchOutside(false);
        pDialog.show();
    }

    private void dialogDismiss() {
        if (pDialog != null && pDialog.isShowing()) {
            pDialog.dismiss();
        }
    }

    @Override
    public void onReady(Bitmap bitmap) {
        dialogDismiss();
        zoomImageView.setImageBitmap(bitmap);
        SharedPreferences sharedPreferences = getSharedPreferences("ImageActivity", MODE_PRIVATE);
        // The flag defaults to true, so the hint shows on the first loaded image; it is then
        // written false, and apply saves it without blocking the UI thread.
        if (sharedPreferences.getBoolean("tour", true)) {
            linearLayoutTour.setVisibility(View.VISIBLE);
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putBoolean("tour", false);
            editor.apply();
        }
    }

    /**
     * Leaves the progress dialog up; Viewer's onPostExecute then receives a null bitmap and calls
     * onError, which dismisses it.
     */
    @Override
    public void onException(Exception e) {
        // called from the download thread, so the toast is posted to the UI thread
        runOnUiThread(() -> Toast.makeText(ImageViewActivity.this, e.getMessage(), Toast.LENGTH_LONG).show());
    }

    @Override
    public void onError(String error) {
        dialogDismiss();
        Toast.makeText(ImageViewActivity.this, error, Toast.LENGTH_LONG).show();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        this.finish();
    }
}
