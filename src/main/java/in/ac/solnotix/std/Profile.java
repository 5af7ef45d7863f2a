/*
 * Shows the logged-in student's profile in a fragment. It fetches a JSON profile from the server
 * path "student/<login code>" through AsyncRequest, and the reply comes back to asyncResponse with
 * request code 1. That branch fills every labelled field through studentProfile. When the profile
 * has no inline photo, a second request with code 2 fetches it separately, and asyncResponse
 * decodes that Base64 text into the image view. The last parsed profile is kept in json_data so a
 * recreated view can redraw at once, and tapping the camera icon or the photo opens the photo
 * change screen or a zoomable preview.
 */
package in.ac.solnotix.std;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import in.ac.solnotix.R;
import in.ac.solnotix.core.AsyncRequest;
import in.ac.solnotix.core.SqLite;
import in.ac.solnotix.core.TouchImageView;
import in.ac.solnotix.model.Person;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Both server replies arrive through the single asyncResponse callback; the int code handed to
 * each AsyncRequest is the only thing that tells them apart.
 */
public class Profile extends Fragment implements AsyncRequest.OnAsyncRequestComplete {


    private ImageView imgStudent;
    /**
     * Decoded bytes of the photo last drawn into imgStudent, from either the inline profile photo
     * or the separate photo reply.
     */
    private byte[] imageAsBytes;
    private TextView txtStudentPrimaryMobileValue,txtStudentEmailValue;
    Person person;
    /**
     * First object of the most recent profile reply; it outlives the view while the fragment
     * instance lives, so onViewCreated can redraw from it.
     */
    private JSONObject json_data;
    private SqLite sqLite;
    private ImageView iv_camera;
    /**
     * Base64 text of the photo currently shown, passed to ChangeProfileImageActivity as the
     * "photo" extra; null when the photo reply was the literal "null".
     */
    private String imagestring;
    /**
     * Set to "0" when the photo reply carried data and to "null" when it did not; it stays unset
     * if the photo came inline with the profile.
     */
    private String isApprove;
    /**
     * Taken from the profile's PersonID, with 0 standing for a JSON null.
     */
    private int personID = 0;
    private View relativeLayoutParent;
    private View loadingView;

    @Override
    public void asyncResponse(String jsonstring, int code) {
        // Replies can arrive after the fragment is detached; Toast and getString need an attached
        // activity, so the reply is dropped.
        if (getActivity() == null)
            return;
        if (code == 1) {
            try {
                loadingView.setVisibility(View.GONE);
                relativeLayoutParent.setVisibility(View.VISIBLE);
                // The profile endpoint answers with a JSON array and only element 0 is shown; an
                // empty array hides the spinner but leaves the fields untouched.
                JSONArray jsonarray = new JSONArray(jsonstring);
                if (jsonarray.length() > 0) {
                    json_data = jsonarray.getJSONObject(0);
                    studentProfile(json_data);
                }
            } catch (Exception ignored) {
                Toast.makeText(getActivity(), "All data not available", Toast.LENGTH_LONG).show();
            }
        } else if (code == 2) {
            try {
                // The camera icon is made visible in both outcomes, so the user can upload a first
                // photo or replace one.
                iv_camera.setVisibility(View.VISIBLE);
                imagestring = null;
                if (!jsonstring.equals("null")) {
                    imagestring = jsonstring;
                    imageAsBytes = Base64.decode(jsonstring.getBytes(), Base64.DEFAULT);
                    imgStudent.setImageBitmap(BitmapFactory.decodeByteArray(imageAsBytes, 0, imageAsBytes.length));
                    isApprove = "0";
                } else {
                    isApprove = "null";
                    imagestring = null;
                    imgStudent.setImageResource(R.drawable.ic_profile_picture);
                    // The tag marks the view as showing the bundled placeholder rather than a
                    // decoded photo.
                    imgStudent.setTag("ic_profile_picture");
                }
            } catch (Exception ignored) {
                Toast.makeText(getActivity(), "All data not available", Toast.LENGTH_LONG).show();
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_student_profile, container, false);
        return init(view);

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        sqLite = new SqLite(getActivity());
        // json_data is null on the first creation, so the profile must be fetched; otherwise the
        // cached object is redrawn.
        if (null == json_data || json_data.length() <= 0) {
            loadingView.setVisibility(View.VISIBLE);
            // Also stores the person read from SQLite in the field that the photo-tap listener in
            // init later reads.
            person = new SqLite(getActivity()).getPerson();
            String jsonurlsudent = "student" + "/" + person.getLoginCode();
            String method = "GET";
            new AsyncRequest(this, getActivity(), method, null, null, 1).execute(jsonurlsudent);
        } else {
            try {
                // The cached path skips the loading view and shows the content straight away.
                relativeLayoutParent.setVisibility(View.VISIBLE);
                studentProfile(json_data);
            } catch (JSONException ignored) {
                Toast.makeText(getActivity(), "All data not available", Toast.LENGTH_LONG).show();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // onResume runs after onViewCreated, so every resume, including the first, sends a fresh
        // profile request whose reply replaces json_data and redraws the fields.
        loadingView.setVisibility(View.VISIBLE);
        String jsonurlsudent = "student" + "/" + new SqLite(getActivity()).getPerson().getLoginCode();
        String method = "GET";
        new AsyncRequest(this, getActivity(), method, null, null, 1).execute(jsonurlsudent);

    }


    /**
     * Each key is read with get(), which throws JSONException when the key is absent, stopping the
     * remaining fields; a JSON null or empty value shows the not_available string instead.
     */
    private void studentProfile(JSONObject jsonObject) throws JSONException {
        String ss = "";
        // Joins the two numbers with a comma, for example mobile "98100" and phone "2245" give
        // "Mobile : 98100,2245"; if only the phone is set, it appears alone.
        if (!jsonObject.isNull("PrimaryMobileNo") && !jsonObject.getString("PrimaryMobileNo").trim().equals("")) {
            ss = jsonObject.getString("PrimaryMobileNo");
        }
        if (!jsonObject.isNull("PrimaryPhoneNo") && !jsonObject.getString("PrimaryPhoneNo").trim().equals("")) {
            if (ss.equals(""))
                ss = jsonObject.getString("PrimaryPhoneNo");
            else
                ss += "," + jsonObject.getString("PrimaryPhoneNo");
        }
        txtStudentPrimaryMobileValue.setText(String.format("Mobile : %s", ss));
        String branchName = "";
        // The placeholder value "No Branch" is treated as no branch, so course "BTech" with branch
        // " CSE " shows "BTech[CSE]", while "No Branch" shows just "BTech".
        if (!jsonObject.get("CrsBranchName").equals(JSONObject.NULL) && !jsonObject.getString("CrsBranchName").equals("") && !jsonObject.getString("CrsBranchName").equals("No Branch")) {
            branchName = "[" + jsonObject.getString("CrsBranchName").trim() + "]";
        }

        if (!jsonObject.get("CourseName").equals(JSONObject.NULL) && !jsonObject.getString("CourseName").equals("")) {
            ss = jsonObject.getString("CourseName").trim() + branchName;
            ((TextView) Objects.requireNonNull(getView()).findViewById(R.id.txtStudentCourseValue)).setText(ss);
        } else {
            ((TextView) Objects.requireNonNull(getView()).findViewById(R.id.txtStudentCourseValue)).setText(getString(R.string.not_available));

        }
        // Only the enrollment field is also coloured red when it is missing.
        if (!jsonObject.get("Enrollment").equals(JSONObject.NULL) && !jsonObject.getString("Enrollment").equals("")) {
            ((TextView) getView().findViewById(R.id.txtStudentEnrollmentValue)).setText(jsonObject.getString("Enrollment").trim());
        } else {
            ((TextView) getView().findViewById(R.id.txtStudentEnrollmentValue)).setText(getString(R.string.not_available));
            ((TextView) getView().findViewById(R.id.txtStudentEnrollmentValue)).setTextColor(Color.RED);
        }
        if (!jsonObject.get("SessionName").equals(JSONObject.NULL) && !jsonObject.getString("SessionName").equals("")) {
            ((TextView) getView().findViewById(R.id.txtStudentSessionValue)).setText(jsonObject.getString("SessionName").trim());
        } else {
            ((TextView) getView().findViewById(R.id.txtStudentSessionValue)).setText(getString(R.string.not_available));
        }
        // Converts ISO dates for display, so "2001-03-05" becomes "05 Mar 2001"; text that does
        // not parse is logged and leaves the view's previous text in place.
        if (!jsonObject.get("DOB").equals(JSONObject.NULL) && !jsonObject.getString("DOB").equals("")) {
            SimpleDateFormat input_sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
            SimpleDateFormat output_sdf = new SimpleDateFormat("dd MMM yyyy", Locale.US);
            try {
                ((TextView) getView().findViewById(R.id.txtStudentDOBValue)).setText(output_sdf.format(Objects.requireNonNull(input_sdf.parse(jsonObject.getString("DOB")))));
            } catch (ParseException e) {
                e.printStackTrace();
            }
        } else {
            ((TextView) getView().findViewById(R.id.txtStudentDOBValue)).setText(getString(R.string.not_available));
        }
        if (!jsonObject.get("StudentStatusName").equals(JSONObject.NULL) && !jsonObject.getString("StudentStatusName").equals("")) {
            ((TextView) getView().findViewById(R.id.txtStudentStatusValue)).setText(jsonObject.getString("StudentStatusName"));
        } else {
            ((TextView) getView().findViewById(R.id.txtStudentStatusValue)).setText(getString(R.string.not_available));
        }
        if (!jsonObject.get("Duration").equals(JSONObject.NULL) && !jsonObject.getString("Duration").equals("")) {
            ((TextView) getView().findViewById(R.id.txtStudentDurationValue)).setText(jsonObject.getString("Duration"));
        } else {
            ((TextView) getView().findViewById(R.id.txtStudentDurationValue)).setText(getString(R.string.not_available));
        }
        if (!jsonObject.get("GenderName").equals(JSONObject.NULL) && !jsonObject.getString("GenderName").equals("")) {
            ((TextView) getView().findViewById(R.id.txtStudentGenderValue)).setText(jsonObject.getString("GenderName").trim());
        } else {
            ((TextView) getView().findViewById(R.id.txtStudentGenderValue)).setText(getString(R.string.not_available));
        }
        if (!jsonObject.get("FatherName").equals(JSONObject.NULL) && !jsonObject.getString("FatherName").equals("")) {
            ((TextView) getView().findViewById(R.id.txtStudentFatherValue)).setText(jsonObject.getString("FatherName").trim());
        } else {
            ((TextView) getView().findViewById(R.id.txtStudentFatherValue)).setText(getString(R.string.not_available));
        }
        if (!jsonObject.get("PrimaryEmail").equals(JSONObject.NULL) && !jsonObject.getString("PrimaryEmail").equals("")) {
            txtStudentEmailValue.setText(jsonObject.getString("PrimaryEmail"));
        } else {
            txtStudentEmailValue.setText(getString(R.string.not_available));
        }
        if (!jsonObject.get("PostalAddress").equals(JSONObject.NULL) && !jsonObject.getString("PostalAddress").equals("")) {
            ((TextView) getView().findViewById(R.id.txtStudentAddressValue)).setText(jsonObject.getString("PostalAddress").trim());
        } else {
            ((TextView) getView().findViewById(R.id.txtStudentAddressValue)).setText(getString(R.string.not_available));
        }
        if (!jsonObject.get("OrgName").equals(JSONObject.NULL) && !jsonObject.getString("OrgName").equals("")) {
            ((TextView) getView().findViewById(R.id.txtStudentOrgValue)).setText(jsonObject.getString("OrgName").trim());
        } else {
            ((TextView) getView().findViewById(R.id.txtStudentOrgValue)).setText(getString(R.string.not_available));
        }
        if (!jsonObject.get("StudentCode").equals(JSONObject.NULL) && !jsonObject.getString("StudentCode").equals("")) {
            ((TextView) getView().findViewById(R.id.txtStudentCodeValue)).setText(String.format("Code : %s", jsonObject.getString("StudentCode")));
        } else {
            ((TextView) getView().findViewById(R.id.txtStudentCodeValue)).setText(getString(R.string.not_available));
        }
        if (!jsonObject.get("Name").equals(JSONObject.NULL) && !jsonObject.getString("Name").equals("")) {
            ((TextView) getView().findViewById(R.id.txtStudentNameValue)).setText(jsonObject.getString("Name"));
        } else {
            ((TextView) getView().findViewById(R.id.txtStudentNameValue)).setText(getString(R.string.not_available));
        }
        // JSON null must be checked before getInt, which would throw on it.
        if (jsonObject.get("PersonID").equals(JSONObject.NULL)) {
            personID = 0;
        } else {
            personID = jsonObject.getInt("PersonID");
        }
        // An inline photo hides the camera icon and is drawn at once; no second request is made.
        if (!jsonObject.get("Photo").equals(JSONObject.NULL) && !jsonObject.getString("Photo").equals("")) {
            iv_camera.setVisibility(View.GONE);
            imagestring = jsonObject.getString("Photo");
            imageAsBytes = Base64.decode(jsonObject.getString("Photo").getBytes(), Base64.DEFAULT);
            imgStudent.setImageBitmap(BitmapFactory.decodeByteArray(imageAsBytes, 0, imageAsBytes.length));
        } else {
            // The photo request uses the person ID stored in SQLite, not the PersonID just read
            // from this JSON; its reply returns with code 2.
            String jsonUrl1 = "getphotostudent?PersonID=" + new SqLite(getActivity()).getPerson().getPersonID();
            String method = "GET";
            new AsyncRequest(this, getActivity(), method, null, null, 2).execute(jsonUrl1);
        }
        if (!jsonObject.get("ReligionName").equals(JSONObject.NULL) && !jsonObject.getString("ReligionName").equals("")) {
            ((TextView) getView().findViewById(R.id.txtStudentReligionValue)).setText(jsonObject.getString("ReligionName").trim());
        } else {
            ((TextView) getView().findViewById(R.id.txtStudentReligionValue)).setText(getString(R.string.not_available));
        }
        if (!jsonObject.get("MotherName").equals(JSONObject.NULL) && !jsonObject.getString("MotherName").equals("")) {
            ((TextView) getView().findViewById(R.id.txtStudentMotherValue)).setText(Html.fromHtml(jsonObject.getString("MotherName")));
        } else {
            ((TextView) getView().findViewById(R.id.txtStudentMotherValue)).setText(getString(R.string.not_available));
        }
        if (!jsonObject.get("CategoryName").equals(JSONObject.NULL) && !jsonObject.getString("CategoryName").equals("")) {
            ((TextView) getView().findViewById(R.id.txtStudentCategoryValue)).setText(jsonObject.getString("CategoryName").trim());
        } else {
            ((TextView) getView().findViewById(R.id.txtStudentCategoryValue)).setText(getString(R.string.not_available));
        }
    }

    private View init(View view) {
        // Throws if the fragment is not attached; this runs from onCreateView, when an activity is
        // expected.
        Objects.requireNonNull(getActivity()).setTitle("My Profile");

        txtStudentPrimaryMobileValue = (TextView) view.findViewById(R.id.txtStudentPrimaryMobileValue);
        txtStudentEmailValue = (TextView) view.findViewById(R.id.txtStudentEmailValue);

        iv_camera = (ImageView) view.findViewById(R.id.iv_camera);
        // The three extras hand the current approval state, the Base64 photo and a fixed message
        // flag "0" to the change screen.
        iv_camera.setOnClickListener(v -> {
            Intent intent = new Intent(getActivity(), ChangeProfileImageActivity.class);
            intent.putExtra("IsApprove", isApprove);
            intent.putExtra("photo", imagestring);
            intent.putExtra("message", "0");
            startActivity(intent);
        });
        imgStudent = (ImageView) view.findViewById(R.id.imgStudentImage);
        imgStudent.setOnClickListener(v -> {
            // The preview reads the photo from the local database by the person's ID rather than
            // reusing imageAsBytes; a null or empty stored image makes the tap do nothing.
            String personPhotoString = sqLite.getPersonPhoto(person.getPersonID()).getImage();
            if (personPhotoString != null && !personPhotoString.equals("")) {
                byte[] decodedByte = Base64.decode(personPhotoString, Base64.DEFAULT);
                Bitmap bitmap = BitmapFactory.decodeByteArray(decodedByte, 0, decodedByte.length);
                AlertDialog.Builder alert = new AlertDialog.Builder(Objects.requireNonNull(getActivity()));
                LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                View alertView = inflater.inflate(R.layout.imageview_popup_dialog, null);

                TouchImageView imageview = alertView.findViewById(R.id.thumbnail_IMAGEVIEW);
                imageview.setImageBitmap(bitmap);

                // A positive button's click already dismisses an AlertDialog, so the listener only
                // needs to set the builder cancelable.
                alert.setPositiveButton("OK", (dialogInterface, i) -> alert.setCancelable(true));
                alert.setView(alertView);
                alert.create();
                alert.show();
            }
        });
        // Both views are looked up here because asyncResponse and onViewCreated toggle them
        // between loading and loaded states.
        relativeLayoutParent = view.findViewById(R.id.relativeLayoutParent);
        loadingView = view.findViewById(R.id.loadingView);
        return view;
    }
}
