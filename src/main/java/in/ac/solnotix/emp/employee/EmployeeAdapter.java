/*
 * Binds Employee objects to rows of the employee layout, reusing row views through a ViewHolder
 * stored as the view's tag. Click listeners are attached only once, when a row is first inflated.
 * Binding then writes the current employee's code, phone number and PersonID into the button tags,
 * so a recycled row's buttons act on whichever employee it now shows. Each text field falls back
 * to an "NA" form when its value is null or blank.
 */
package in.ac.solnotix.emp.employee;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;

import in.ac.solnotix.DashboardActivity;
import in.ac.solnotix.R;
import in.ac.solnotix.core.AppUtility;
import in.ac.solnotix.custom.ImagePopUp;
import in.ac.solnotix.emp.Profile;

import java.util.List;
import java.util.Locale;

//adapter class to bind data to the list view.
class EmployeeAdapter extends ArrayAdapter<Employee> {

    /**
     * The context is also cast to Activity and FragmentActivity in the click handlers, so it must
     * be an activity of that kind, not an application context.
     */
    private final Context context;

    EmployeeAdapter(Context context, List<Employee> employees) {
        super(context, R.layout.employee, employees);
        this.context = context;
    }

    @NonNull
    @Override
    public View getView(int position, View view, @NonNull ViewGroup parent) {

        Employee employee = getItem(position);
        EmployeeAdapter.ViewHolder viewHolder;
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // A null view means a new row. It is inflated and its views are looked up once, then the
        // holder is cached in the tag so later binds skip the findViewById calls.
        if (view == null) {
            view = inflater.inflate(R.layout.employee, parent, false);
            viewHolder = new ViewHolder();
            viewHolder.textViewGender = view.findViewById(R.id.textViewGender);
            viewHolder.textViewName = view.findViewById(R.id.textViewName);
            viewHolder.imageButtonProfile = view.findViewById(R.id.imageButtonProfile);
            viewHolder.buttonCalling = view.findViewById(R.id.buttonCalling);
            viewHolder.buttonViewPhoto = view.findViewById(R.id.buttonViewPhoto);
            viewHolder.textViewDesignation = view.findViewById(R.id.textViewDesignation);
            viewHolder.textViewJobType = view.findViewById(R.id.textViewJobType);
            viewHolder.textViewStatus = view.findViewById(R.id.textViewStatus);
            viewHolder.textViewEmail = view.findViewById(R.id.textViewEmail);
            viewHolder.textViewFather = view.findViewById(R.id.textViewFather);
            viewHolder.textViewDepart = view.findViewById(R.id.textViewDepart);
            viewHolder.textViewContact = view.findViewById(R.id.textViewContact);


            // Opens the Profile fragment for the employee code held in the button's tag. If the
            // host is not a DashboardActivity, the click does nothing.
            viewHolder.imageButtonProfile.setOnClickListener((e) -> {
                Activity activity = (Activity) context;
                if (activity instanceof DashboardActivity) {
                    ((DashboardActivity) activity)
                            .openFragment(
                                    Profile.newInstance(e.getTag().toString(), false));
                }
            });
            // The tag holds the trimmed mobile number set during binding. The button is made
            // visible only when such a number exists.
            viewHolder.buttonCalling.setOnClickListener((e) -> {
                AppUtility appUtility = new AppUtility(context);
                appUtility.makeCall(e.getTag().toString());
            });
            // Builds the photo URL suffix from the PersonID tag and shows it in an ImagePopUp
            // dialog. The cast throws if the context is not a FragmentActivity.
            viewHolder.buttonViewPhoto.setOnClickListener((e) -> {
                FragmentActivity activity = (FragmentActivity) context;
                String urlSuffix = "utility/photo/PersonID/" + e.getTag().toString();
                ImagePopUp imagePopUp = ImagePopUp.newInstance(urlSuffix);
                imagePopUp.show(activity.getSupportFragmentManager(), "Image");
            });
            view.setTag(viewHolder);
        } else {
            viewHolder = (EmployeeAdapter.ViewHolder) view.getTag();
        }
        // A null item leaves the row's views as they were last bound.
        if (null != employee) {
            // Shows the trimmed name followed by the code in brackets, for example "X [101]".
            viewHolder.textViewName.setText(String.format(Locale.UK, "%s [%s]",
                    employee.getName().trim(), employee.getEmployeeCode().trim()));
            // A whitespace-only number counts as missing. In that case the call button is made
            // INVISIBLE rather than GONE, so it still keeps its space in the layout.
            if (employee.getPrimaryMobileNo() != null && !employee.getPrimaryMobileNo().trim().equals("")) {
                viewHolder.textViewContact.setText(String.format(Locale.UK, ": %s", employee.getPrimaryMobileNo().trim()));
                viewHolder.buttonCalling.setVisibility(View.VISIBLE);
                viewHolder.buttonCalling.setTag(employee.getPrimaryMobileNo().trim());
            } else {
                viewHolder.textViewContact.setText(R.string.colan_na);
                viewHolder.buttonCalling.setVisibility(View.INVISIBLE);
            }
            // The email tag is set here, but no listener in this adapter reads it.
            if (employee.getPrimaryEmail() != null && !employee.getPrimaryEmail().trim().equals("")) {
                viewHolder.textViewEmail.setText(String.format(Locale.UK, ": %s", employee.getPrimaryEmail().trim()));
                viewHolder.textViewEmail.setTag(employee.getPrimaryEmail().trim());
            } else {
                viewHolder.textViewEmail.setText(R.string.colan_na);
            }
            // These tags feed the profile and photo click handlers attached when the row was
            // created.
            viewHolder.imageButtonProfile.setTag(employee.getEmployeeCode().trim());
            viewHolder.buttonViewPhoto.setTag(employee.getPersonID());
            viewHolder.textViewDesignation.setText(
                    employee.getDesignationName() != null && !employee.getDesignationName().trim().equals("") ?
                            String.format(Locale.UK, ": %s", employee.getDesignationName().trim()) :
                            ": NA");
            viewHolder.textViewDepart.setText(
                    employee.getDepartment() != null && !employee.getDepartment().trim().equals("") ?
                            String.format(Locale.UK, ": %s", employee.getDepartment().trim()) :
                            ": NA");
            viewHolder.textViewFather.setText(
                    employee.getFatherName() != null && !employee.getFatherName().trim().equals("") ?
                            String.format(Locale.UK, ": %s", employee.getFatherName().trim()) :
                            ": NA");
            // getGender already maps codes to "Male" or "Female", so any other stored code ends up
            // as "Gender\nNA".
            viewHolder.textViewGender.setText(
                    employee.getGender() != null && !employee.getGender().trim().equals("") ?
                            String.format(Locale.UK, "Gender\n%s", employee.getGender().trim()) :
                            "Gender\nNA");
            viewHolder.textViewJobType.setText(
                    employee.getJobTypeName() != null && !employee.getJobTypeName().trim().equals("") ?
                            String.format(Locale.UK, "Job Type\n%s", employee.getJobTypeName().trim()) :
                            "Job Type\nNA");
            viewHolder.textViewStatus.setText(
                    employee.getEmployeeStatus() != null && !employee.getEmployeeStatus().trim().equals("") ?
                            String.format(Locale.UK, "Status\n%s", employee.getEmployeeStatus().trim()) :
                            "Status\nNA");
        }
        return view;
    }


    /**
     * Caches the row's child views for reuse. An instance is kept in the row view's tag.
     */
    private class ViewHolder {
        TextView textViewName;
        TextView textViewGender;
        TextView textViewDesignation;
        TextView textViewJobType;
        TextView textViewStatus;
        Button buttonCalling;
        ImageButton imageButtonProfile;
        Button buttonViewPhoto;
        TextView textViewEmail;
        TextView textViewContact;
        TextView textViewDepart;
        TextView textViewFather;
    }
}
