/*
 * Fragment that shows one employee's details, fetched as a JSON array from an "employee/<code>"
 * endpoint. onCreate picks the code: the signed-in person's login code from SqLite when the
 * isProfile argument is true, otherwise the loginCode argument. It then sends a GET request tagged
 * 1, whose reply comes back through asyncResponse. asyncResponse caches the parsed array in
 * profileData and passes it to setData, which writes into the views bound by init. Because the
 * instance is retained, onCreateView re-applies profileData whenever the view is rebuilt. Phone
 * and email values are displayed with a leading ": ", which every click handler strips before
 * dialling or mailing.
 */
package in.ac.solnotix.emp;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import in.ac.solnotix.R;
import in.ac.solnotix.core.AppUtility;
import in.ac.solnotix.core.AsyncRequest;
import in.ac.solnotix.core.SqLite;
import in.ac.solnotix.custom.ImagePopUp;

import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONObject;

public class Profile extends Fragment implements AsyncRequest.OnAsyncRequestComplete {

    /**
     * Only the reply tagged 1 is handled. A body that is exactly "[]" after trimming means no
     * employee matched, so only a toast appears. Any other body is parsed as a JSON array, cached
     * in profileData for later view rebuilds, and rendered. A body that is not a JSON array ends
     * in the "All data not available" toast.
     */
    @Override
    public void asyncResponse(String output, int method) {
        if (method == 1) {
            try {
                // viewDetailVisible is still null when the reply arrives before init has run, so
                // the null check keeps this step from throwing.
                if (viewDetailVisible !=null)
                    viewDetailVisible.setVisibility(View.VISIBLE);
                if (output.trim().equals("[]"))
                    Toast.makeText(getActivity(), "No data for that person", Toast.LENGTH_LONG).show();
                else {
                    JSONArray jsonArray = new JSONArray(output);
                    profileData = jsonArray;
                    setData(jsonArray);
                }
            } catch (Exception e) {
                Toast.makeText(getActivity(), "All data not available", Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * These value views get their text from setData. The contact values carry a ": " prefix that
     * the click handlers remove.
     */
    private TextView txtNameValue, txtEmployeeCodeValue, txtEmployeePrimaryMobileValue;
    private TextView txtEmployeePrimaryPhoneValue, txtEmployeeEmailValue, txtEmployeeFatherNameValue;
    private TextView txtEmployeeAddressValue;
    private TextView txtEmployeeMobile;
    private Button btnCalling;
    private ImageView imgEmployee;
    /**
     * setData fills this from the record's PersonID, or 0 when it is null; the photo URL built on
     * an image tap uses it, so a tap before data arrives asks for PersonID 0.
     */
    private int personID;
    private View viewDetailVisible;
    /**
     * Last successfully parsed reply, kept so a rebuilt view can be filled without a new request.
     */
    private JSONArray profileData;

    public Profile() {
        // Required empty public constructor

    }

    /**
     * When isProfile is true, employeeCode is stored but not used for the request. For example,
     * newInstance("E12", false) makes onCreate request "employee/E12".
     */
    public static Profile newInstance(String employeeCode, boolean isProfile) {
        Profile profile = new Profile();
        Bundle bundle = new Bundle();
        bundle.putString("loginCode", employeeCode);
        bundle.putBoolean("isProfile", isProfile);
        profile.setArguments(bundle);
        return profile;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With the instance retained, onCreate is not run again when the activity is recreated.
        // The request below is therefore sent once, and profileData survives.
        setRetainInstance(true);
        String api_url_profileDetail;
        // Reads the arguments, so the fragment must be created through newInstance.
        if (getArguments().getBoolean("isProfile")) {
            SqLite sqLite = new SqLite(getActivity());
            api_url_profileDetail = "employee/" + sqLite.getPerson().getLoginCode();

        } else {
            api_url_profileDetail = "employee/" + getArguments().getString("loginCode");
        }

        // The request code 1 passed here is the value asyncResponse checks for.
        new AsyncRequest(this, getActivity(), "GET", null, null, 1).execute(api_url_profileDetail);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        Objects.requireNonNull(getActivity()).setTitle("Profile");
        View view = inflater.inflate(R.layout.fragment_employee_profile, container, false);
        init(view);
        // A rebuilt view of the retained fragment gets no new reply, so the cached one is applied
        // here.
        if (profileData != null)
            setData(profileData);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * Binds every view field and attaches the click handlers; it returns the same view it
     * received.
     */
    private View init(View view) {
        viewDetailVisible = view.findViewById(R.id.scrollViewDetail);
        txtNameValue = view.findViewById(R.id.txtEmployeeNameValue);
        txtEmployeeCodeValue = view.findViewById(R.id.txtEmployeeCodeValue);
        txtEmployeePrimaryMobileValue = view.findViewById(R.id.txtEmployeePrimaryMobileValue);
        txtEmployeePrimaryPhoneValue = view.findViewById(R.id.txtEmployeePrimaryPhoneValue);
        btnCalling = view.findViewById(R.id.btnCalling);
        txtEmployeeEmailValue = view.findViewById(R.id.txtEmployeeEmailValue);
        txtEmployeeFatherNameValue = view.findViewById(R.id.txtEmployeeFatherNameValue);
        txtEmployeeAddressValue = view.findViewById(R.id.txtEmployeeAddressValue);
        txtEmployeeMobile = view.findViewById(R.id.txtEmployeeMobile);
        imgEmployee = view.findViewById(R.id.imgStudentImage);
        // On the user's own profile the call button starts hidden.
        if (getArguments().getBoolean("isProfile")) {
            btnCalling.setVisibility(View.INVISIBLE);
        }
        imgEmployee.setOnClickListener(v -> {
            String api_url_photo = "utility/photo/PersonID/" + personID;
            FragmentManager fm = Objects.requireNonNull(getActivity()).getSupportFragmentManager();
            ImagePopUp imagePopUp = ImagePopUp.newInstance(api_url_photo);
            imagePopUp.show(fm, "Image");
        });
        // Opens a chooser for an ACTION_SEND intent with an email MIME type. It is addressed to
        // the displayed address with ": " removed, so a "not available" text would be sent as the
        // address.
        txtEmployeeEmailValue.setOnClickListener(v -> {
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setType("vnd.android.cursor.item/email");
            intent.putExtra(Intent.EXTRA_EMAIL, new String[]{txtEmployeeEmailValue.getText().toString().replace(": ", "")});
            intent.putExtra(Intent.EXTRA_SUBJECT, "My Email Subject");
            intent.putExtra(Intent.EXTRA_TEXT, "My email content");
            startActivity(Intent.createChooser(intent, "Send mail using..."));
        });
        // If the landline text is empty, the call button dials the mobile directly. Otherwise it
        // offers both numbers in a dialog, mobile first, landline second.
        btnCalling.setOnClickListener(v -> {
            if (txtEmployeePrimaryPhoneValue.getText().toString().trim().equals("") ||
                    txtEmployeePrimaryPhoneValue.getText().toString().equals(""))
                new AppUtility(getActivity()).makeCall(txtEmployeePrimaryMobileValue.getText().toString().replace(": ", ""));
            else {
                String[] list = new String[]{txtEmployeePrimaryMobileValue.getText().toString().replace(": ", ""),
                        txtEmployeePrimaryPhoneValue.getText().toString().replace(": ", "")};
                showMenuDialog(list);
            }
        });
        txtEmployeePrimaryMobileValue.setOnClickListener(v -> new AppUtility(getActivity()).makeCall(txtEmployeePrimaryMobileValue.getText().toString().replace(": ", "")));
        txtEmployeePrimaryPhoneValue.setOnClickListener(v -> new AppUtility(getActivity()).makeCall(txtEmployeePrimaryPhoneValue.getText().toString().replace(": ", "")));
        return view;
    }

    /**
     * Shows the numbers as a ListView inside an AlertDialog. Tapping an entry dismisses the dialog
     * and then dials that entry's text. Only positions 0 and 1 react, which covers the two-entry
     * list the call button builds; Cancel only dismisses.
     */
    private void showMenuDialog(final String[] list) {
        AlertDialog.Builder dialog_myCallList_list = new AlertDialog.Builder(Objects.requireNonNull(getActivity()));
        final AlertDialog myCallList_alertdialog = dialog_myCallList_list.create();

        myCallList_alertdialog.setTitle("Select Number");

        ListView lv = new ListView(getActivity());
        lv.setDividerHeight(1);
        myCallList_alertdialog.setView(lv);

        lv.setAdapter(new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_1, list));
        lv.setOnItemClickListener((parent, view, position, id) -> {

            if (position == 0 || position == 1) {
                String number = (String) parent.getItemAtPosition(position);
                myCallList_alertdialog.dismiss();
                new AppUtility(getActivity()).makeCall(number);
            }
        });
        myCallList_alertdialog.setButton(AlertDialog.BUTTON_NEGATIVE, "Cancel", (dialog, which) -> myCallList_alertdialog.dismiss());
        myCallList_alertdialog.show();
    }

    /**
     * Renders the record only when the array holds exactly one object; a longer array shows "No
     * data !" and an empty one changes nothing. Each JSON null becomes the not_available string,
     * and other values are trimmed. Any JSON or decoding exception stops the method partway and
     * shows its message, so fields after the failing one keep their old content.
     */
    private void setData(JSONArray jsonArray) {

        try {
            if (jsonArray != null) {
                if (jsonArray.length() > 0) {
                    if (viewDetailVisible !=null)
                        viewDetailVisible.setVisibility(View.VISIBLE);
                    JSONObject employee = jsonArray.getJSONObject(0);
                    if (jsonArray.length() == 1) {
                        // A null or blank landline hides the landline row. Otherwise it shows the
                        // landline and mobile rows and sets the landline text. It also shows the
                        // call button, unless the host activity's intent carries an
                        // "employeeCodeProfile" extra.
                        if (employee.isNull("PrimaryPhoneNo") || employee.getString("PrimaryPhoneNo").trim().equals("")) {
                            txtEmployeePrimaryPhoneValue.setVisibility(View.INVISIBLE);
                        } else {
                            txtEmployeePrimaryPhoneValue.setVisibility(View.VISIBLE);
                            txtEmployeeMobile.setVisibility(View.VISIBLE);
                            if (!Objects.requireNonNull(getActivity()).getIntent().hasExtra("employeeCodeProfile"))
                                btnCalling.setVisibility(View.VISIBLE);
                            String pNumber1 = ": " + employee.getString("PrimaryPhoneNo").trim();
                            txtEmployeePrimaryPhoneValue.setText(pNumber1);
                        }
                        // This runs after the landline check, so a missing mobile hides the call
                        // button even when a landline just made it visible.
                        if (employee.isNull("PrimaryMobileNo")) {
                            btnCalling.setVisibility(View.INVISIBLE);
                            txtEmployeeMobile.setVisibility(View.INVISIBLE);
                            txtEmployeePrimaryMobileValue.setVisibility(View.INVISIBLE);
                        } else {
                            String pNumber2 = ": " + employee.getString("PrimaryMobileNo").trim();
                            txtEmployeePrimaryMobileValue.setText(pNumber2);
                        }
                        if (employee.isNull("PrimaryEmail")) {
                            txtEmployeeEmailValue.setText(getString(R.string.not_available));
                        } else {
                            String email = ": " + employee.getString("PrimaryEmail").trim();
                            txtEmployeeEmailValue.setText(email);
                        }
                        if (employee.isNull("FatherName")) {
                            txtEmployeeFatherNameValue.setText(getString(R.string.not_available));
                        } else {
                            String fatherName = ": " + employee.getString("FatherName").trim();
                            txtEmployeeFatherNameValue.setText(fatherName);
                        }
                        if (employee.isNull("PostalAddress")) {
                            txtEmployeeAddressValue.setText(getString(R.string.not_available));
                        } else {
                            String address = ": " + employee.getString("PostalAddress").trim();
                            txtEmployeeAddressValue.setText(address);
                        }
                        if (employee.isNull("Name")) {
                            txtNameValue.setText(getString(R.string.not_available));
                        } else {
                            txtNameValue.setText(employee.getString("Name").trim());
                        }
                        if (employee.isNull("EmployeeCode")) {
                            txtEmployeeCodeValue.setText(getString(R.string.not_available));
                        } else {
                            txtEmployeeCodeValue.setText(employee.getString("EmployeeCode").trim());
                        }
                        if (employee.isNull("Photo")) {
                            imgEmployee.setImageResource(R.drawable.ic_profile_picture);
                            imgEmployee.setTag("ic_profile_picture");
                        } else {
                            imgEmployee.setTag(R.mipmap.ic_launcher);
                            // The Photo value is base64 text; its decoded bytes are turned into a
                            // bitmap by BitmapFactory.
                            byte[] imageByteArray = Base64.decode(employee.getString("Photo").getBytes(), Base64.DEFAULT);
                            Bitmap bmp = BitmapFactory.decodeByteArray(imageByteArray, 0, imageByteArray.length);
                            imgEmployee.setImageBitmap(bmp);
                        }
                        if (employee.isNull("PersonID")) {
                            personID = 0;
                        } else {
                            personID = employee.getInt("PersonID");
                        }
                    } else {
                        Toast.makeText(getActivity(), "No data !", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        } catch (Exception e) {
            Toast.makeText(getActivity(), e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }
}
