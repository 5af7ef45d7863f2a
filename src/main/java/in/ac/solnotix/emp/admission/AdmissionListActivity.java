/*
 * Activity that loads the admission list from "admission/list" and shows a "Loading..." message
 * while it waits. The JSON array in the reply is parsed with Gson into Admission objects and shown
 * in a ListView through AdmissionAdapter. Gson maps JSON keys onto Admission's field names
 * exactly, capitalised as declared, so a renamed field stops receiving its value. Each row shows
 * code, name, course, status, admission date and type, a reformatted organization, and a base64
 * photo. Its edit and view buttons are hidden.
 */
package in.ac.solnotix.emp.admission;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import in.ac.solnotix.R;
import in.ac.solnotix.core.AsyncRequest;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class AdmissionListActivity extends AppCompatActivity implements AsyncRequest.OnAsyncRequestComplete {

    private ListView listView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_admission_list);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        Objects.requireNonNull(getSupportActionBar()).setDisplayHomeAsUpEnabled(true);

        listView = findViewById(R.id.listView);

        // A single GET request tagged 1; the list arrives in asyncResponse.
        new AsyncRequest(this, "GET", null, "Loading...", 1).
                execute("admission/list");
    }
    /**
     * The toolbar's Up arrow behaves like the Back button.
     */
    @Override
    public boolean onSupportNavigateUp(){
        this.onBackPressed();

        return super.onSupportNavigateUp();
    }

    /**
     * An empty parsed list gives a "Data not found" toast and no adapter. When the server instead
     * sends its {"Message":"Data not found !"} object, Gson fails because it expects an array; the
     * catch spots that text and shows the same toast. Any other failure shows the exception text.
     */
    @Override
    public void asyncResponse(String output, int method) {
        if (method == 1) {
            try {
                // The anonymous TypeToken subclass keeps the generic type ArrayList<Admission>, so
                // Gson builds Admission objects instead of generic maps.
                Type admissionType = new TypeToken<ArrayList<AdmissionListActivity.Admission>>() {
                }.getType();
                Gson gson = new Gson();
                ArrayList<AdmissionListActivity.Admission> admissionList = gson.fromJson(output, admissionType);
                AdmissionAdapter admissionAdapter = new AdmissionAdapter(this, admissionList);
                if (admissionList.size() == 0) {
                    Toast.makeText(getApplicationContext(), "Data not found", Toast.LENGTH_LONG).show();
                } else {
                    listView.setAdapter(admissionAdapter);
                }
            } catch (Exception e) {
                if (output.contains("{\"Message\":\"Data not found !\"}")) {
                    Toast.makeText(getApplicationContext(), "Data not found", Toast.LENGTH_LONG).show();
                } else {
                    Toast.makeText(getApplicationContext(), e.toString(), Toast.LENGTH_SHORT).show();
                }
            }
        }
    }
    /**
     * Backs the ListView with the parsed admissions, using emp_admission as the row layout. Rows
     * are recycled through a ViewHolder kept in each row's tag.
     */
    class AdmissionAdapter extends ArrayAdapter<Admission> {
        private final Context context;

        AdmissionAdapter(Context context, List<Admission> admissions) {
            super(context, R.layout.emp_admission, admissions);
            this.context = context;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            Admission admission = getItem(position);
            AdmissionListActivity.AdmissionAdapter.ViewHolder viewHolder;

            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Only a new row is inflated and searched for its views; a recycled row reuses the
            // holder from its tag. For this reason every view below is written on each call, or it
            // would keep the previous item's values.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.emp_admission, parent, false);

                viewHolder = new AdmissionListActivity.AdmissionAdapter.ViewHolder();
                viewHolder.txtOrg = convertView.findViewById(R.id.txtOrg);
                viewHolder.txtRegistrationCode = convertView.findViewById(R.id.txtStudRegCode);
                viewHolder.txtCourse = convertView.findViewById(R.id.txtCourse);
                viewHolder.txtName = convertView.findViewById(R.id.txtStudName);
                viewHolder.txtAdmissionDate = convertView.findViewById(R.id.txtAdmissionDate);
                viewHolder.txtAdmissionType = convertView.findViewById(R.id.txtAdmissionType);
                viewHolder.txtStudentStatus = convertView.findViewById(R.id.txtStudentStatus);
                viewHolder.txtStatus = convertView.findViewById(R.id.txtStatus);
                viewHolder.tblRowAdmType = convertView.findViewById(R.id.tblRowAdmType);
                viewHolder.Image = convertView.findViewById(R.id.imgStudent);
                viewHolder.imageButtonEdit = convertView.findViewById(R.id.imageButtonEdit);
                viewHolder.imageButtonView = convertView.findViewById(R.id.imageButtonView);

                convertView.setTag(viewHolder);
            } else {
                viewHolder = (AdmissionListActivity.AdmissionAdapter.ViewHolder) convertView.getTag();
            }
            if (admission != null) {
                viewHolder.txtRegistrationCode.setText(admission.getStudentCode().trim());
                // A null course leaves the text blank. A null or empty branch shows the course
                // alone. Otherwise both are shown as course and branch, for example "BTech" and
                // "CSE" give "BTech[CSE]".
                if (admission.getCourseName() == null) {
                    viewHolder.txtCourse.setText("");
                } else if (admission.getCrsBranchName() == null || admission.getCrsBranchName().equals("")) {
                    viewHolder.txtCourse.setText(admission.getCourseName().trim());

                } else {
                    String str_Course = (admission.getCourseName().trim() + "[" + admission.getCrsBranchName().trim() + "]");
                    viewHolder.txtCourse.setText(str_Course);
                }
                viewHolder.txtName.setText(admission.getName().trim());
                if (admission.getStudentStatus() != null && !admission.getStudentStatus().trim().equals("")) {
                    viewHolder.txtStudentStatus.setText(admission.getStudentStatus().trim());
                } else {
                    viewHolder.txtStudentStatus.setText("");
                }
                if (admission.getStatus() != null && !admission.getStatus().equals("")) {
                    viewHolder.txtStatus.setText(admission.getStatus());
                } else {
                    viewHolder.txtStatus.setText("");
                }
                viewHolder.txtAdmissionDate.setText(admission.getAdmissionDate().trim());
                // The type row is made visible in both branches; with no type it shows blank text.
                if (admission.getAdmissionType() == null || admission.getAdmissionType().equals("")) {
                    viewHolder.txtAdmissionType.setText("");
                    viewHolder.tblRowAdmType.setVisibility(View.VISIBLE);
                } else {
                    viewHolder.txtAdmissionType.setText(admission.getAdmissionType().trim());
                    viewHolder.tblRowAdmType.setVisibility(View.VISIBLE);
                }
                // The test also passes when "[" is absent, because indexOf then returns -1. In
                // that case the code runs from the start of the text, so "ABC]Main" becomes "[ABC]
                // Main".
                if (admission.getOrganization() != null && admission.getOrganization().indexOf("]") > admission.getOrganization().indexOf("[")) {
                    // The bracketed code is trimmed and followed by the text after the first "]",
                    // e.g. "[ABC]Main" becomes "[ABC] Main".
                    String org = "[" + admission.getOrganization().trim().substring(admission.getOrganization().trim().
                            indexOf("[") + 1, admission.getOrganization().trim().indexOf("]")).trim() + "] " +
                            admission.getOrganization().split("]", 2)[1];
                    viewHolder.txtOrg.setText(org);
                } else {
                    // An organization without a closing "]" is shown as it is.
                    viewHolder.txtOrg.setText(admission.getOrganization() == null ? "" : admission.getOrganization().trim());
                }
                // A non-blank Image is base64 text, decoded into a bitmap; otherwise the default
                // profile picture is shown.
                if (admission.getImage() != null && !admission.getImage().trim().equals("")) {
                    viewHolder.Image = convertView.findViewById(R.id.imgStudent);
                    byte[] imageByteArray = Base64.decode(admission.getImage().getBytes(), Base64.DEFAULT);
                    Bitmap bmp = BitmapFactory.decodeByteArray(imageByteArray, 0, imageByteArray.length);
                    viewHolder.Image.setImageBitmap(bmp);
                } else {
                    viewHolder.Image.setImageResource(R.drawable.ic_profile_picture);
                }
                // The edit and view buttons are hidden on every row.
                viewHolder.imageButtonView.setVisibility(View.INVISIBLE);
                viewHolder.imageButtonEdit.setVisibility(View.INVISIBLE);

            }
            return convertView;
        }

        /**
         * Holds the row's view references so findViewById runs only when a row is first inflated.
         */
        private class ViewHolder {
            TextView txtName, txtRegistrationCode, txtCourse, txtOrg, txtStudentStatus;
            TextView txtStatus, txtAdmissionDate, txtAdmissionType;
            TableRow tblRowAdmType;
            ImageView Image;
            ImageButton imageButtonEdit, imageButtonView;
        }
    }
    /**
     * Record shape for one admission; each field name is the JSON key Gson reads.
     */
    class Admission {

        private final String Name;
        private final String CrsBranchName;
        private final String StudentCode;
        private final String Organization;
        private final String CourseName;
        private final int StudentID;
        private final String AdmissionDate;
        private final String AdmissionType;
        private final String StudentStatus;
        private final String Status;
        private final String Image;

        /**
         * Gives every final field an empty or zero value so the class compiles with final fields;
         * the parsed values are written by Gson through reflection.
         */
        Admission() {
            this.Name = "";
            this.CrsBranchName = "";
            this.StudentCode = "";
            this.Organization = "";
            this.CourseName = "";
            this.StudentID = 0;
            this.AdmissionDate = "";
            this.AdmissionType = "";
            this.StudentStatus = "";
            this.Status = "";
            this.Image = "";
        }

        String getImage() {
            return Image;
        }

        String getAdmissionDate() {
            return AdmissionDate;
        }

        String getStudentStatus() {
            return StudentStatus;
        }

        String getStatus() {
            return Status;
        }

        String getAdmissionType() {
            return AdmissionType;
        }

        public int getStudentID() {
            return StudentID;
        }

        String getName() {
            return Name;
        }


        String getStudentCode() {
            return StudentCode;
        }

        String getOrganization() {
            return Organization;
        }

        String getCourseName() {
            return CourseName;
        }

        String getCrsBranchName() {
            return CrsBranchName;
        }

        /**
         * Name and branch name, separated by a newline.
         */
        @Override
        public String toString() {
            return Name + "\n" + CrsBranchName;
        }

    }
}
