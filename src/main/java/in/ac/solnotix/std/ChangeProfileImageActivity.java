/*
 * Shows the student's current photo from a Base64 intent extra, lets them pick a replacement from
 * any image source, and posts it to uploadphotostudent. The photo field is shared state: onCreate
 * seeds it with the photo passed in, onActivityResult replaces it with the newly picked image
 * re-encoded as JPEG, and upload sends whatever it holds at the time of the tap. The screen closes
 * only when the server's reply has a true status; otherwise the server message or a fixed failure
 * text is shown and the student can try again.
 */
package in.ac.solnotix.std;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.util.Base64;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

import in.ac.solnotix.R;
import in.ac.solnotix.core.AsyncRequest;
import in.ac.solnotix.core.SqLite;

/**
 * Shows the student's photo ("photo", Base64) and whether it awaits approval ("IsApprove" "0"),
 * lets the student pick a new one and uploads it. "message" "1" means the server asks for it.
 */
public class ChangeProfileImageActivity extends AppCompatActivity implements AsyncRequest.OnAsyncRequestComplete {

    private ImageView imageViewPhoto;
    /**
     * Base64 text of the photo to send; it starts as the passed-in photo, so tapping Upload
     * without choosing sends the current one again.
     */
    private String photo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_profile_image);
        setTitle("Change Photo");
        imageViewPhoto = findViewById(R.id.imageViewPhoto);
        TextView textViewMessage = findViewById(R.id.textViewMessage);
        photo = getIntent().getStringExtra("photo");
        // A null or empty extra leaves the ImageView with its layout default instead of decoding
        // nothing.
        if (photo != null && !photo.isEmpty()) {
            byte[] bytes = Base64.decode(photo, Base64.DEFAULT);
            imageViewPhoto.setImageBitmap(BitmapFactory.decodeByteArray(bytes, 0, bytes.length));
        }
        // The approval wait takes precedence: when IsApprove is "0" the message extra is never
        // checked.
        if ("0".equals(getIntent().getStringExtra("IsApprove"))) {
            textViewMessage.setText("Your photo is waiting for approval.");
        } else if ("1".equals(getIntent().getStringExtra("message"))) {
            textViewMessage.setText("Please upload your photo to continue.");
        } else {
            textViewMessage.setText("Choose a clear photo of your face.");
        }
        findViewById(R.id.buttonChoose).setOnClickListener(v ->
                startActivityForResult(new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), 1));
        findViewById(R.id.buttonUpload).setOnClickListener(v -> upload());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && data != null && data.getData() != null) {
            Uri uri = data.getData();
            try (InputStream in = getContentResolver().openInputStream(uri)) {
                // The picked image is re-encoded as JPEG at quality 80 whatever its original
                // format, and NO_WRAP keeps the Base64 on one line so it sits in a single JSON
                // string value.
                Bitmap bitmap = BitmapFactory.decodeStream(in);
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
                photo = Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
                imageViewPhoto.setImageBitmap(bitmap);
            } catch (Exception e) {
                // On a read or decode failure photo keeps its previous value, so Upload still
                // sends the last good image.
                Toast.makeText(this, "Photo could not be read", Toast.LENGTH_SHORT).show();
            }
        }
    }

    private void upload() {
        if (photo == null || photo.isEmpty()) {
            Toast.makeText(this, "Please choose a photo", Toast.LENGTH_SHORT).show();
            return;
        }
        try {
            JSONObject body = new JSONObject();
            // PersonID comes from the locally stored person record; any exception while building
            // the body is shown as its message and nothing is sent.
            body.put("PersonID", new SqLite(this).getPerson().getPersonID());
            body.put("Photo", photo);
            new AsyncRequest(this, "POST", body.toString(), "Uploading...", 1).execute("uploadphotostudent");
        } catch (Exception e) {
            Toast.makeText(this, e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void asyncResponse(String response, int requestCode) {
        try {
            JSONObject jsonObject = new JSONObject(response);
            Toast.makeText(this, jsonObject.optString("message"), Toast.LENGTH_SHORT).show();
            // The message is shown before status is read, so a reply lacking status shows its text
            // and then also the fixed failure toast from the catch.
            if (jsonObject.getBoolean("status")) {
                finish();
            }
        } catch (Exception e) {
            Toast.makeText(this, "Photo not uploaded", Toast.LENGTH_SHORT).show();
        }
    }
}
