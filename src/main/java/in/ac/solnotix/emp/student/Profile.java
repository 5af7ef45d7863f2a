/*
 * Shows one student's profile in a fragment: the student code from the arguments builds a GET
 * request for "student/<code>", and the first object of the returned JSON array fills the labels,
 * the photo and the status colour. The parsed object is kept in json_data, so when the fragment's
 * view is made again it is filled straight from that object with no new request. Filling needs the
 * view from onCreateView, since studentProfile looks many labels up through getView. The phone
 * label dials a number or offers a choice of numbers, and the photo opens a larger copy in a
 * pop-up when a real photo was shown.
 */
package in.ac.solnotix.emp.student;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import in.ac.solnotix.R;
import in.ac.solnotix.core.AppUtility;
import in.ac.solnotix.core.AsyncRequest;
import in.ac.solnotix.custom.ImagePopUp;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Receives request results through asyncResponse, matched by the request code handed to
 * AsyncRequest.
 */
public class Profile extends Fragment implements AsyncRequest.OnAsyncRequestComplete {

    private ImageView imgStudent;
    private TextView txtStudentAdmissionCategoryValue, txtStudentPrimaryPhoneValue, txtStudentEmailValue,
            txtStudentPrimaryMobileValue,
            txtStudentCityValue, txtStudentStateValue, txtStudentStatusValue;

    /**
     * First object of the last successful response; it outlives the view, so onViewCreated can
     * refill a recreated view from it instead of fetching again.
     */
    private JSONObject json_data;

    private View relativeLayoutParent, loadingView;
    /**
     * Set from PersonID on each fill, 0 when that value is null, and used to build the photo
     * address when the photo is tapped.
     */
    private int personID = 0;

    public Profile() {
    }

    @Override
    public void asyncResponse(String output, int requestCode) {
        // Only code 1, the profile request started in onViewCreated, is handled.
        if (requestCode == 1) {
            try {
                // The spinner is hidden and the content shown before parsing, so the content
                // appears even when parsing fails; an empty array leaves every label as laid out
                // and shows no message.
                loadingView.setVisibility(View.GONE);
                relativeLayoutParent.setVisibility(View.VISIBLE);

                JSONArray json_array = new JSONArray(output);
                if (json_array.length() > 0) {
                    json_data = json_array.getJSONObject(0);
                    studentProfile(json_data);
                }
            } catch (Exception e) {
                // Any failure lands here, including a JSONException from studentProfile when an
                // expected key is absent, which stops filling at that field.
                Toast.makeText(getActivity(), "All data not available", Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * The fragment must be made through this factory, because onViewCreated reads the student code
     * back from the "code" argument to build its request path.
     */
    public static Profile newInstance(String code) {
        Profile fragment = new Profile();
        Bundle args = new Bundle();
        args.putString("code", code);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_student_profile_all, container, false);
        // init binds the fields and click listeners before the view is returned, so they are ready
        // when onViewCreated runs.
        return init(view);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // A cached object means this student was already loaded, so the view is filled from it; a
        // JSONException just leaves the remaining labels unfilled.
        if (json_data != null && json_data.length() > 0) {
            try {
                relativeLayoutParent.setVisibility(View.VISIBLE);
                studentProfile(json_data);
            } catch (JSONException ignored) {

            }
        } else {
            loadingView.setVisibility(View.VISIBLE);
            // For code "S1" the request path is "student/S1"; the two null arguments pass nothing
            // extra, and the final 1 is the code asyncResponse checks.
            String url = "student/" + getArguments().getString("code");
            new AsyncRequest(this, getActivity(), "GET", null,
                    null, 1).execute(url);
        }
    }

    /**
     * Writes each profile field to its label in a fixed order. Most text fields share one test:
     * JSON null or an empty string shows the not-available text, and anything else is shown.
     * json.get and getString throw JSONException when a key is missing, which ends the method and
     * leaves the later labels untouched. getView() must be non-null, so this can only run while
     * the fragment has its view.
     */
    private void studentProfile(JSONObject json) throws JSONException {

        String mobile;
        // A null or whitespace-only number becomes an empty string; any other value is kept as
        // sent, untrimmed.
        mobile = json.isNull("PrimaryMobileNo") ? "" : json.getString("PrimaryMobileNo").trim().equals("") ? "" : json.getString("PrimaryMobileNo");
        txtStudentPrimaryMobileValue.setText(String.format("Parent Mob : %s", mobile));

        String phoneNo = json.isNull("PrimaryPhoneNo") ? "" : json.getString("PrimaryPhoneNo").trim().equals("") ? "" : json.getString("PrimaryPhoneNo");
        // The "Mobile : " prefix is what the click listener in init strips off before dialling, so
        // the two must stay the same.
        txtStudentPrimaryPhoneValue.setText(String.format("Mobile : %s", phoneNo));


        // Null, empty or "No Branch" gives no suffix; any other branch is wrapped in brackets and
        // appended with no space, so course "X" and branch "Y" read "X[Y]".
        String branch = (json.get("CrsBranchName").equals(JSONObject.NULL)) || (json.getString("CrsBranchName").equals(""))
                || (json.getString("CrsBranchName").equals("No Branch")) ?
                "" : "[" + json.getString("CrsBranchName") + "]";

        if ((json.get("CourseName").equals(JSONObject.NULL)) || (json.getString("CourseName").equals(""))) {

            ((TextView) Objects.requireNonNull(getView()).findViewById(R.id.txtStudentCourseValue))
                    .setText(getString(R.string.not_available));
        } else {

            String courseAndBranch = json.getString("CourseName") + branch;

            ((TextView) Objects.requireNonNull(getView()).findViewById(R.id.txtStudentCourseValue))
                    .setText(courseAndBranch);
        }

        if ((json.get("Enrollment").equals(JSONObject.NULL)) || (json.getString("Enrollment").equals(""))) {

            ((TextView) getView().findViewById(R.id.txtStudentEnroll))
                    .setText(getString(R.string.not_available));
        } else {

            String enrollment = json.getString("Enrollment");

            ((TextView) getView().findViewById(R.id.txtStudentEnroll))
                    .setText(enrollment);
        }

        if ((json.get("CityName").equals(JSONObject.NULL)) ||
                (json.getString("CityName").equals(""))) {

            txtStudentCityValue
                    .setText(getString(R.string.not_available));
        } else {
            txtStudentCityValue.setText(json.getString("CityName"));
        }

        if ((json.get("StateName").equals(JSONObject.NULL)) ||
                (json.getString("StateName").equals(""))) {

            txtStudentStateValue
                    .setText(getString(R.string.not_available));
        } else {
            txtStudentStateValue.setText(json.getString("StateName"));
        }

        if ((json.get("StudentStatusName").equals(JSONObject.NULL)) ||
                (json.getString("StudentStatusName").equals(""))) {

            ((TextView) getView().findViewById(R.id.txtStudentStatusValue))
                    .setText(getString(R.string.not_available));
        } else {
            String status = json.getString("StudentStatusName");

            ((TextView) getView().findViewById(R.id.txtStudentStatusValue))
                    .setText(status);


            // The status colour is chosen only when a status is present; with none, the label
            // keeps whatever colour it already had. The label written just above and this field
            // share the same view id.
            switch (status) {
                case "Current":
                    txtStudentStatusValue
                            .setTextColor(AppUtility.getColor(getActivity(), R.color.green));
                    break;
                case "Cancelled":
                    txtStudentStatusValue
                            .setTextColor(AppUtility.getColor(getActivity(), R.color.red));
                    break;
                case "Passout":
                    txtStudentStatusValue
                            .setTextColor(AppUtility.getColor(getActivity(), R.color.blue));
                    break;
                default:
                    txtStudentStatusValue
                            .setTextColor(AppUtility.getColor(getActivity(), R.color.black));
                    break;
            }
        }

        boolean isScholarshipBased;
        boolean isSemiSholarshipBased;
        // getBoolean is reached only when AppUtility.hasJSONValue reports the key, so a negative
        // check yields false instead of an exception.
        boolean categoryExists = AppUtility.hasJSONValue(json, "IsScholarshipBased");
        isScholarshipBased = categoryExists && json.getBoolean("IsScholarshipBased");

        boolean semiSholarshipExists = AppUtility.hasJSONValue(json, "IsSemiScholarshipBased");
        isSemiSholarshipBased = semiSholarshipExists && json.getBoolean("IsSemiScholarshipBased");

        // Scholarship wins when both flags are true; with neither flag set, the category reads
        // Normal.
        if (isScholarshipBased) {

            txtStudentAdmissionCategoryValue
                    .setText(String.format("%s IsScholarshipBased", getString(R.string.admission_category)));

        } else if (isSemiSholarshipBased) {

            txtStudentAdmissionCategoryValue
                    .setText(String.format("%s IsSemiScholarshipBased", getString(R.string.admission_category)));

        } else {

            txtStudentAdmissionCategoryValue
                    .setText(String.format("%s Normal", getString(R.string.admission_category)));

        }

        if ((json.get("SessionName").equals(JSONObject.NULL)) || (json.getString("SessionName").equals(""))) {

            ((TextView) getView().findViewById(R.id.txtStudentSessionValue))
                    .setText(getString(R.string.not_available));
        } else {
            ((TextView) getView().findViewById(R.id.txtStudentSessionValue))
                    .setText(json.getString("SessionName"));
        }

        if ((json.get("DOB").equals(JSONObject.NULL)) || (json.getString("DOB").equals(""))) {

            ((TextView) getView().findViewById(R.id.txtStudentDOBValue))
                    .setText(getString(R.string.not_available));
        } else {
            // Locale.US keeps the month abbreviation in English whatever the device language;
            // parse reads from the start of the text and may ignore what follows, so a value with
            // a time after the date still parses.
            SimpleDateFormat input = new SimpleDateFormat("yyyy-MM-dd", Locale.US);

            SimpleDateFormat output = new SimpleDateFormat("dd MMM yyyy", Locale.US);
            try {
                // If parsing fails the label keeps its previous text rather than the not-available
                // string.
                Date dob = input.parse(json.getString("DOB"));

                ((TextView) getView().findViewById(R.id.txtStudentDOBValue))
                        .setText(output.format(dob));
            } catch (ParseException ignored) {

            }
        }

        if ((json.get("Duration").equals(JSONObject.NULL)) || (json.getString("Duration").equals(""))) {

            ((TextView) getView().findViewById(R.id.txtStudentDurationValue))
                    .setText(getString(R.string.not_available));
        } else {

            ((TextView) getView().findViewById(R.id.txtStudentDurationValue))
                    .setText(json.getString("Duration"));
        }

        if ((json.get("GenderName").equals(JSONObject.NULL)) || (json.getString("GenderName").equals(""))) {

            ((TextView) getView().findViewById(R.id.txtStudentGenderValue))
                    .setText(getString(R.string.not_available));
        } else {

            ((TextView) getView().findViewById(R.id.txtStudentGenderValue))
                    .setText(json.getString("GenderName").trim());
        }

        if ((json.get("FatherName").equals(JSONObject.NULL)) || (json.getString("FatherName").equals(""))) {

            ((TextView) getView().findViewById(R.id.txtStudentFatherValue))
                    .setText(getString(R.string.not_available));
        } else {

            ((TextView) getView().findViewById(R.id.txtStudentFatherValue))
                    .setText(json.getString("FatherName").trim());
        }

        if ((json.get("PrimaryEmail").equals(JSONObject.NULL)) || (json.getString("PrimaryEmail").equals(""))) {

            txtStudentEmailValue.setText(getString(R.string.not_available));
        } else {

            txtStudentEmailValue.setText(json.getString("PrimaryEmail"));
        }

        // Line breaks in the address are removed, not replaced, so the joined lines meet with no
        // space between them.
        if ((json.get("PostalAddress").equals(JSONObject.NULL)) || (json.getString("PostalAddress").equals(""))) {

            ((TextView) getView().findViewById(R.id.txtStudentAddressValue))
                    .setText(getString(R.string.not_available));
        } else {

            ((TextView) getView().findViewById(R.id.txtStudentAddressValue))
                    .setText(json.getString("PostalAddress").replaceAll("\n", ""));
        }

        if ((json.get("OrgName").equals(JSONObject.NULL)) || (json.getString("OrgName").equals(""))) {

            ((TextView) getView().findViewById(R.id.txtStudentOrgValue))
                    .setText(getString(R.string.not_available));
        } else {

            ((TextView) getView().findViewById(R.id.txtStudentOrgValue))
                    .setText(json.getString("OrgName"));
        }

        if ((json.get("StudentCode").equals(JSONObject.NULL)) || (json.getString("StudentCode").equals(""))) {

            ((TextView) getView().findViewById(R.id.txtStudentCodeValue))
                    .setText(getString(R.string.not_available));
        } else {

            ((TextView) getView().findViewById(R.id.txtStudentCodeValue))
                    .setText(String.format("Code : %s", json.getString("StudentCode")));
        }

        if ((json.get("Name").equals(JSONObject.NULL)) || (json.getString("Name").equals(""))) {

            ((TextView) getView().findViewById(R.id.txtStudentNameValue))
                    .setText(getString(R.string.not_available));
        } else {

            ((TextView) getView().findViewById(R.id.txtStudentNameValue))
                    .setText(json.getString("Name"));
        }

        // A null PersonID means 0; getInt throws if the value is not a number, which ends the fill
        // here.
        if ((json.get("PersonID").equals(JSONObject.NULL))) {
            personID = 0;
        } else {
            personID = (json.getInt("PersonID"));
        }

        // A non-empty photo is Base64 text decoded into a bitmap; BitmapFactory returns null for
        // bytes that are not an image, which leaves the view empty.
        if (!json.get("Photo").equals(JSONObject.NULL)) {
            if (!json.getString("Photo").equals("")) {

                byte[] data = Base64.decode(json.getString("Photo").getBytes(),
                        Base64.DEFAULT);

                Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);

                imgStudent.setImageBitmap(bitmap);
            } else {

                // The tag marks the placeholder: the image click listener opens the pop-up only
                // while the tag is null.
                imgStudent.setImageResource(R.drawable.ic_profile_picture);
                imgStudent.setTag(R.drawable.ic_profile_picture);
            }
        } else {

            imgStudent.setImageResource(R.drawable.ic_profile_picture);
            imgStudent.setTag(R.drawable.ic_profile_picture);
        }

        if ((json.get("ReligionName").equals(JSONObject.NULL)) || (json.getString("ReligionName").equals(""))) {

            ((TextView) getView().findViewById(R.id.txtStudentReligionValue))
                    .setText(getString(R.string.not_available));
        } else {

            ((TextView) getView().findViewById(R.id.txtStudentReligionValue))
                    .setText(json.getString("ReligionName"));
        }

        if ((json.get("MotherName").equals(JSONObject.NULL)) || (json.getString("MotherName").equals(""))) {

            ((TextView) getView().findViewById(R.id.txtStudentMotherValue))
                    .setText(getString(R.string.not_available));
        } else {

            ((TextView) getView().findViewById(R.id.txtStudentMotherValue))
                    .setText(json.getString("MotherName"));
        }

        if ((json.get("CategoryName").equals(JSONObject.NULL)) || (json.getString("CategoryName").equals(""))) {

            ((TextView) getView().findViewById(R.id.txtStudentCategoryValue))
                    .setText(getString(R.string.not_available));
        } else {

            ((TextView) getView().findViewById(R.id.txtStudentCategoryValue))
                    .setText(json.getString("CategoryName"));
        }
    }

    private View init(View view) {

        // requireNonNull stops at once if the fragment is not attached to an activity.
        Objects.requireNonNull(getActivity()).setTitle("Profile");

        txtStudentPrimaryMobileValue = view.findViewById(R.id.txtStudentPrimaryMobileValue);
        txtStudentPrimaryPhoneValue = view.findViewById(R.id.txtStudentPrimaryPhoneValue);
        txtStudentCityValue = view.findViewById(R.id.txtStudentCityValue);
        txtStudentStateValue = view.findViewById(R.id.txtStudentStateValue);
        txtStudentStatusValue = view.findViewById(R.id.txtStudentStatusValue);

        // A ", " in the label means several numbers: after the prefix is removed the text is split
        // on commas, so "Mobile : A, B" becomes "A" and " B" and the user picks one; otherwise the
        // single number is dialled.
        txtStudentPrimaryPhoneValue.setOnClickListener(v -> {

            String number = txtStudentPrimaryPhoneValue.getText().toString().trim();
            if (number.contains(", ")) {
                String[] phone = number.replace("Mobile : ", "").split(",");
                showMenuDialog(phone);
            } else {
                new AppUtility(getActivity()).makeCall(
                        txtStudentPrimaryPhoneValue.getText().toString().trim().replace("Mobile : ", ""));
            }
        });

        txtStudentEmailValue = view.findViewById(R.id.txtStudentEmailValue);

        txtStudentAdmissionCategoryValue = view.findViewById(R.id.txtStudentAdmissionCategoryValue);

        imgStudent = view.findViewById(R.id.imgStudentImage);
        imgStudent.setOnClickListener(view1 -> {
            // A null tag means a real photo was shown, so the larger one is fetched by person id;
            // for example "utility/photo/PersonID/42" when personID is 42.
            if (imgStudent.getTag() == null) {
                String address = "utility/photo/PersonID/" + personID;


                FragmentManager fm = getActivity().getSupportFragmentManager();
                DialogFragment newFragment = ImagePopUp.newInstance(address);
                newFragment.show(fm, "Image");

            } else {
                Toast.makeText(getActivity(), "Image not available", Toast.LENGTH_SHORT).show();
            }
        });

        relativeLayoutParent = view.findViewById(R.id.relativeLayoutParent);
        loadingView = view.findViewById(R.id.loadingView);

        return view;
    }

    /**
     * Lists the given numbers in a dialog; tapping one dials it and closes the dialog, while
     * Cancel only closes it.
     */
    private void showMenuDialog(String[] strings) {
        ArrayAdapter<String> arrayAdapter = new ArrayAdapter<>(Objects.requireNonNull(getActivity()),
                android.R.layout.simple_list_item_1, strings);
        // The builder gets no click listener; the item listener set on the dialog's list below
        // does the dialling and the dismissing.
        final AlertDialog dialog = new AlertDialog.Builder(Objects.requireNonNull(getActivity()))
                .setAdapter(arrayAdapter, null)
                .create();
        dialog.setTitle("Select Number");

        dialog.getListView().setOnItemClickListener((parent, view, position, id) -> {
            // The item is the string held by the adapter, so it is dialled exactly as split,
            // including any leading space.
            new AppUtility(getActivity()).makeCall((String) parent.getItemAtPosition(position));
            dialog.dismiss();
        });

        dialog.setButton(AlertDialog.BUTTON_NEGATIVE, "Cancel",
                (dialog1, which) -> dialog1.dismiss());
        dialog.show();
    }
}
