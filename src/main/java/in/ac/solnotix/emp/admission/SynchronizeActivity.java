/*
 * Downloads admission master data from "admission/sync" through AsyncRequest. A worker thread then
 * parses the JSON with Gson into AdmissionSync and writes each of its lists into local tables
 * through SQLiteHelper, one step after another. After each step the worker posts a Message with a
 * status text and the step count to messageHandler. On the main thread, messageHandler appends the
 * text to textViewDetail and moves the ProgressDialog. The count 19 or the text "error" closes the
 * dialog and opens RegistrationActivity. A run starts from the button, or from an alert's OK when
 * the launching intent has a "FlagSync" extra.
 */
package in.ac.solnotix.emp.admission;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import in.ac.solnotix.R;
import in.ac.solnotix.core.AsyncRequest;

import java.lang.reflect.Type;
import java.util.Objects;

public class SynchronizeActivity extends AppCompatActivity implements AsyncRequest.OnAsyncRequestComplete {


    private Button buttonSynchronize;
    private TextView textViewDetail;
    private ProgressDialog progressDialog;
    /**
     * Counts finished insert steps. The worker thread writes it and each status message carries its
     * value to the main-thread handler. It reaches 19, which matches setMax and the completion check
     * in handleMessage.
     */
    private int APICounter = 0;


    /**
     * Used after both success and failure. REORDER_TO_FRONT brings an existing
     * RegistrationActivity in the task forward instead of stacking a new one, and finish() drops
     * this screen so Back does not return to it.
     */
    private void open() {
        Intent intent = new Intent(this, RegistrationActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        startActivity(intent);
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_synchronize);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        Objects.requireNonNull(getSupportActionBar()).setDisplayHomeAsUpEnabled(true);

        buttonSynchronize = findViewById(R.id.buttonSynchronize);
        textViewDetail = findViewById(R.id.textViewDetail);
        textViewDetail.setText("");


        progressDialog = new ProgressDialog(this);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progressDialog.setProgress(0);
        // Nineteen equals the number of insert steps in sync, so each finished step moves the bar
        // by one; the dialog is first shown by messageHandler, not here.
        progressDialog.setMax(19);
        // Not cancelable, so the user cannot dismiss it while the worker is still writing tables.
        progressDialog.setCancelable(false);

        if (getIntent().getExtras() != null) {
            // Only the presence of the key matters; its value is never read.
            if (getIntent().getExtras().containsKey("FlagSync")) {
                AlertDialog.Builder alert = new AlertDialog.Builder(this);
                alert.setTitle("Synchronization");
                alert.setMessage("App is going to synchronize. wait till operation complete");
                alert.setIcon(R.mipmap.ic_launcher);

                alert.setPositiveButton("OK", (dialog, whichButton) -> {
                    // dismiss the dialog and start synchronizing
                    dialog.dismiss();
                    // Hiding the button keeps the user from starting a second run on top of this
                    // one.
                    buttonSynchronize.setVisibility(View.GONE);
                    SynchronizeAll();
                });
                alert.show();
            }
        }

        buttonSynchronize.setOnClickListener(view -> {
            buttonSynchronize.setVisibility(View.GONE);
            SynchronizeAll();

        });
    }

    @Override
    public boolean onSupportNavigateUp() {
        // The toolbar's up arrow behaves like the Back key.
        onBackPressed();
        return super.onSupportNavigateUp();
    }


    private void SynchronizeAll() {
        // The last argument, 1, is handed back as asyncCall so asyncResponse can tell this request
        // apart.
        new AsyncRequest(this
                , "GET"
                , null
                , "Loading"
                , 1).execute("admission/sync");
    }


    @Override
    public void asyncResponse(final String response, int asyncCall) {
        // A null response or any other call id does nothing: no status is shown and the dialog
        // never opens.
        if (response != null) {
            if (asyncCall == 1) {
                //start synchronize
                Thread thread = new Thread() {
                    @Override
                    public void run() {
                        sync(response);
                    }
                };
                thread.start();
            }

        }
    }

    /**
     * Built while the activity is constructed, so it binds to the main thread's Looper and
     * handleMessage may touch views; messages arrive in the order the worker sent them.
     */
    private final Handler messageHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            String s = msg.getData().getString("message");
            int count = msg.getData().getInt("counter");
            // Each status is appended after the text already shown, so the view keeps a running
            // log of every step.
            textViewDetail.setText(String.format("%s %s\n", textViewDetail.getText(), s));

            // "error" is the text sync sends from its catch block; the run ends and
            // RegistrationActivity opens just as on success.
            if (s != null && s.equals("error")) {
                progressDialog.setMessage("Synchronization failed !");
                if (progressDialog.isShowing()) progressDialog.dismiss();
                open();
            } else {
                progressDialog.setMessage(s);
                progressDialog.setProgress(count);

                // The first message, "Synchronization Started ..." with counter 0, is the one that
                // shows the dialog.
                if (!progressDialog.isShowing()) progressDialog.show();

                // Only the final step, insertResult, brings the counter to 19; for example after
                // the State step the bar reads 3 of 19 and the dialog stays open.
                if (count == 19) {
                    if (progressDialog.isShowing()) progressDialog.dismiss();
                    open();
                }
            }

            return true;
        }
    });


    private void messageShow(final String status) {
        // The counter is copied into the Bundle when the message is built, so the handler sees the
        // value for that step even if the worker has already moved on.
        Message message = messageHandler.obtainMessage();
        Bundle bundle = new Bundle();
        bundle.putString("message", status);
        bundle.putInt("counter", APICounter);
        message.setData(bundle);
        messageHandler.sendMessage(message);
    }


    private void sync(String response) {

        // Reset so a second run counts from zero again.
        APICounter = 0;

        messageShow("Synchronization Started ...");

        // TypeToken yields the Type that Gson needs to build an AdmissionSync from the JSON text.
        Type typeMasterModel = new TypeToken<AdmissionSync>() {
        }.getType();
        // Parse errors are thrown inside the try below and report "error".
        // Steps run in this fixed order. The first exception skips the rest and sends "error".
        // Tables written before the failure are not undone here.
        try {
            AdmissionSync getMasterModel = new Gson().fromJson(response, typeMasterModel);

            SQLiteHelper SQLiteHelper_Obj = SQLiteHelper.getInstance(this);

            SQLiteHelper_Obj.insertPreCourses(getMasterModel.getQualification());
            ++APICounter;
            messageShow("Fetching Qualification Finished ...");

            SQLiteHelper_Obj.insertSpecializationCourses(getMasterModel.getSubject());
            ++APICounter;
            messageShow("Fetching Specialization Finished ...");

            SQLiteHelper_Obj.insertState(getMasterModel.getState());
            ++APICounter;
            messageShow("Fetching State Finished ...");

            SQLiteHelper_Obj.insertCity(getMasterModel.getCity());
            ++APICounter;
            messageShow("Fetching Cities Finished ...");

            SQLiteHelper_Obj.insertCourses(getMasterModel.getCourseBranch());
            ++APICounter;
            messageShow("Fetching Courses and Branch Finished ...");

            SQLiteHelper_Obj.insertInstitute(getMasterModel.getInstitute());
            ++APICounter;
            messageShow("Fetching Institute Finished ...");

            SQLiteHelper_Obj.insertBoard(getMasterModel.getUniversity());
            ++APICounter;
            messageShow("Fetching Board Finished ...");

            SQLiteHelper_Obj.insertCast(getMasterModel.getCast());
            ++APICounter;
            messageShow("Fetching Cast Finished ...");

            SQLiteHelper_Obj.insertMarital(getMasterModel.getMaritalStatus());
            ++APICounter;
            messageShow("Fetching Marital Status Finished ...");

            SQLiteHelper_Obj.insertGender(getMasterModel.getGender());
            ++APICounter;
            messageShow("Fetching Gender Finished ...");

            SQLiteHelper_Obj.insertSalutation(getMasterModel.getSalutation());
            ++APICounter;
            messageShow("Fetching Salutation Finished ...");

            SQLiteHelper_Obj.insertOccupation(getMasterModel.getOccupation());
            ++APICounter;
            messageShow("Fetching Occupation Finished ...");

            SQLiteHelper_Obj.insertDisabilityType(getMasterModel.getDisability());
            ++APICounter;
            messageShow("Fetching Disability Finished ...");

            SQLiteHelper_Obj.insertDisabilityPercentage(getMasterModel.getDisabilityPercentage());
            ++APICounter;
            messageShow("Fetching Disability Percentage Finished ...");

            SQLiteHelper_Obj.insertAdmissionType(getMasterModel.getAdmissionType());
            ++APICounter;
            messageShow("Fetching Admission Type Finished ...");

            SQLiteHelper_Obj.insertSemester(getMasterModel.getSemester());
            ++APICounter;
            messageShow("Fetching Semester Finished ...");

            SQLiteHelper_Obj.insertBelongTo(getMasterModel.getBelongsTo());
            ++APICounter;
            messageShow("Fetching Belong To Finished ...");

            // The last two steps take no data from the response.
            SQLiteHelper_Obj.insertYear();
            ++APICounter;
            messageShow("Fetching Year Finished ...");

            SQLiteHelper_Obj.insertResult();
            ++APICounter;
            messageShow("Fetching Result Finished ...");

        } catch (Exception e) {
            messageShow("error");
        }

    }

}
