package in.ac.solnotix.emp.admission;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Base64;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.Gson;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

import in.ac.solnotix.R;
import in.ac.solnotix.core.AsyncRequest;

/**
 * Last step of the admission form: the student's photo. The photo (Base64) joins the Student
 * carried in "Std", and the whole form is sent to "admission/save"; a true status opens the list
 * of admissions.
 */
public class AdmissionPhotoActivity extends AppCompatActivity implements AsyncRequest.OnAsyncRequestComplete {

    private Student student;
    private ImageView imageViewPhoto;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_profile_image);
        setTitle("Student Photo");
        student = (Student) getIntent().getSerializableExtra("Std");
        imageViewPhoto = findViewById(R.id.imageViewPhoto);
        ((TextView) findViewById(R.id.textViewMessage)).setText("Choose a clear photo of the student's face.");
        findViewById(R.id.buttonChoose).setOnClickListener(v ->
                startActivityForResult(new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), 1));
        findViewById(R.id.buttonUpload).setOnClickListener(v -> {
            if (student.getPhoto() == null || student.getPhoto().isEmpty()) {
                Toast.makeText(this, "Please choose a photo", Toast.LENGTH_SHORT).show();
                return;
            }
            new AsyncRequest(this, "POST", new Gson().toJson(student), "Please Wait...", 1).execute("admission/save");
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && data != null && data.getData() != null) {
            try (InputStream in = getContentResolver().openInputStream(data.getData())) {
                Bitmap bitmap = BitmapFactory.decodeStream(in);
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
                student.setPhoto(Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP));
                imageViewPhoto.setImageBitmap(bitmap);
            } catch (Exception e) {
                Toast.makeText(this, "Photo could not be read", Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void asyncResponse(String response, int requestCode) {
        try {
            JSONObject jsonObject = new JSONObject(response);
            Toast.makeText(this, jsonObject.optString("message"), Toast.LENGTH_SHORT).show();
            if (jsonObject.getBoolean("status")) {
                startActivity(new Intent(this, AdmissionListActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
                finish();
            }
        } catch (Exception e) {
            Toast.makeText(this, "Admission not saved", Toast.LENGTH_SHORT).show();
        }
    }
}
