/*
 * Binds a list of Student records to rows of the person_search layout, reusing inflated rows
 * through a ViewHolder kept as each row's tag. Each bind fills the text views, decodes an inline
 * Base64 photo, colours the status by keyword and attaches click handlers for calling, opening a
 * profile fragment and showing a larger photo. The handlers capture the row's Student and the
 * adapter's Context, which they cast to Activity, DashboardActivity and FragmentActivity, so the
 * adapter must be built with such an activity.
 */
package in.ac.solnotix.emp.student;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import in.ac.solnotix.DashboardActivity;
import in.ac.solnotix.R;
import in.ac.solnotix.core.AppUtility;
import in.ac.solnotix.custom.ImagePopUp;

import java.util.List;

class StudentAdapter extends ArrayAdapter<Student> {

    private final Context context;
    /**
     * Picks which labels, fields and profile fragment each row uses; 'E' and 'S' are the values
     * tested below, and the constructor sets 'S'.
     */
    private final char personType;

    /**
     * items is handed to ArrayAdapter, and getView reads it back by position through getItem.
     */
    StudentAdapter(Context context, List<Student>  items) {
        super(context, R.layout.person_search, items);
        this.context = context;
        personType = 'S';
    }

    @NonNull
    @Override
    public View getView(int position, View convertView, @NonNull ViewGroup parent) {
        // getItem may return null; the whole bind below is then skipped and the view is returned
        // showing whatever it last held.
        Student rowItem = getItem(position);
        ViewHolder holder;
        LayoutInflater mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // A null convertView means no row is available to recycle, so the layout is inflated and
        // its children looked up once into a ViewHolder tag; recycled rows skip both steps.
        if (convertView == null)
        {
            convertView = mInflater.inflate(R.layout.person_search, parent, false);

            holder = new ViewHolder();
            holder.linearLayoutMobile = convertView.findViewById(R.id.linearLayoutMobile);
            holder.imageButtonCalling = convertView.findViewById(R.id.imageButtonCalling);
            holder.imageButtonDetail = convertView.findViewById(R.id.imageButtonDetail);
            holder.textViewCode = convertView.findViewById(R.id.textViewCode);
            holder.textViewEnrollment = convertView.findViewById(R.id.textViewEnrollment);
            holder.textViewStatus = convertView.findViewById(R.id.textViewStatus);
            holder.textViewDepartmentValue = convertView.findViewById(R.id.textViewDepartmentValue);
            holder.textViewDesignationValue = convertView.findViewById(R.id.textViewDesignationValue);
            holder.textViewDesignationKey = convertView.findViewById(R.id.textViewDesignationKey);
            holder.textViewDepartmentKey = convertView.findViewById(R.id.textViewDepartmentKey);
            holder.textViewMobile = convertView.findViewById(R.id.textViewMobile);
            holder.textViewName = convertView.findViewById(R.id.textViewName);
            holder.imageViewPerson = convertView.findViewById(R.id.imageViewPerson);
            convertView.setTag(holder);
        }
        else
            holder = (ViewHolder) convertView.getTag();
        if (rowItem != null) {

            holder.textViewCode.setText(rowItem.getCode());
            holder.textViewEnrollment.setText(rowItem.getEnrollment());
            holder.textViewName.setText(rowItem.getName());
            // A null mobile hides the whole mobile row and makes the call button invisible; the
            // text is cleared and the else branch restores visibility because a recycled row may
            // still carry the previous student's state.
            if (rowItem.getMobile() == null) {
                holder.linearLayoutMobile.setVisibility(View.GONE);
                holder.textViewMobile.setText("");
                holder.imageButtonCalling.setVisibility(View.INVISIBLE);
            }
            else
            {
                holder.linearLayoutMobile.setVisibility(View.VISIBLE);
                holder.textViewMobile.setText(rowItem.getMobile());
                holder.imageButtonCalling.setVisibility(View.VISIBLE);
            }

            String imageStr = rowItem.getImage();
            if (imageStr == null)
                holder.imageViewPerson.setImageResource(R.drawable.ic_profile_picture);
            else{
                // The photo arrives as a Base64 string; its bytes are decoded with DEFAULT flags
                // and the whole result, from offset 0 to its length, is turned into a Bitmap.
                byte[] imageByte = Base64.decode(imageStr.getBytes(), Base64.DEFAULT);
                holder.imageViewPerson.setImageBitmap(BitmapFactory.decodeByteArray(imageByte, 0, imageByte.length));
            }
            // Listeners are reattached on every bind so a recycled row acts on the Student now at
            // this position, captured here as rowItem.
            holder.imageButtonCalling.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Check if Call Phone Permission is Granted
                    if (ContextCompat.checkSelfPermission(context, Manifest.permission.CALL_PHONE) !=
                            PackageManager.PERMISSION_GRANTED)
                        ActivityCompat.requestPermissions((Activity) context, new String[]{Manifest.permission.CALL_PHONE}, 1);

                    // The number dialled is the captured row's mobile; makeCall is reached in the
                    // same click, right after the permission check and the request with code 1.
                    AppUtility appUtility = new AppUtility(context);
                    appUtility.makeCall(rowItem.getMobile());
                }

            });
            // Opens the profile for this row's code through DashboardActivity.openFragment; for
            // 'E' the cast is guarded by instanceof, for 'S' it is made directly.
            holder.imageButtonDetail.setOnClickListener(view -> {
                Activity act = (Activity)context;
                if( personType == 'E' ) {
                    if (act instanceof DashboardActivity) {
                        ((DashboardActivity) act).openFragment(in.ac.solnotix.emp.Profile.newInstance(rowItem.getCode(), false));
                    }
                }
                else if( personType == 'S' )
                {
                    ((DashboardActivity) act).openFragment(Profile.newInstance(rowItem.getCode()));

                }
            });
            holder.imageViewPerson.setOnClickListener(view -> {
                if (rowItem.getImage() != null) {
                    // The popup gets a path built from PersonID rather than the inline Base64
                    // photo, so person ID 42 gives "utility/photo/ALLPersonID/42"; the inline
                    // photo only decides whether to show it.
                    ImagePopUp imagePopUp = ImagePopUp.newInstance("utility/photo/ALLPersonID/" + rowItem.getPersonID());

                    imagePopUp.show(((FragmentActivity) context).getSupportFragmentManager(), "Image");
                } else {
                    Toast.makeText(context, "Image not available.", Toast.LENGTH_SHORT).show();
                }
            });
            // Both branches reuse the same two key/value view pairs and only change their labels
            // and values.
            if (personType == 'E') {
                holder.textViewDepartmentKey.setText("Department");
                holder.textViewDesignationKey.setText("Designation");
                holder.textViewDepartmentValue.setText(rowItem.getDepartments());
                holder.textViewDesignationValue.setText(rowItem.getDesignation());

            }
            else if( personType == 'S')
            {
                holder.textViewDesignationKey.setText("Course :");
                holder.textViewDepartmentKey.setText("Branch :");
                holder.textViewDesignationValue.setText(rowItem.getCourse());
                holder.textViewDepartmentValue.setText(rowItem.getBranch());

                // Branch counts as absent when null or equal to "No Branch" in any letter case;
                // both paths set visibility explicitly so a recycled row never keeps the previous
                // choice.
                if( rowItem.getBranch() == null || rowItem.getBranch().equalsIgnoreCase("No Branch")){
                    // Hide the branch row when there is no branch
                    holder.textViewDepartmentKey.setVisibility(View.GONE);
                    holder.textViewDepartmentValue.setVisibility(View.GONE);

                }
                else           {
                    // Show the branch row
                    holder.textViewDepartmentKey.setVisibility(View.VISIBLE);
                    holder.textViewDepartmentValue.setVisibility(View.VISIBLE);
                }
            }

            holder.textViewStatus.setText(rowItem.getStatus());
            String status = rowItem.getStatus();
            // Colour follows the first keyword found in the lowercased status, tested in the order
            // cancelled, current, passout, so "Passout - Current" turns green; anything else falls
            // back to black.
            if (status.toLowerCase().contains("cancelled")) {
                holder.textViewStatus.setTextColor(context.getResources().getColor(R.color.red));
            } else if (status.toLowerCase().contains("current")) {
                holder.textViewStatus.setTextColor(context.getResources().getColor(R.color.green));
            } else if (status.toLowerCase().contains("passout")) {
                holder.textViewStatus.setTextColor(context.getResources().getColor(R.color.blue));
            } else {
                holder.textViewStatus.setTextColor(context.getResources().getColor(R.color.black)); // Default for others
            }
        }
        return convertView;
    }

    // View lookup cache
    private class ViewHolder {
        TextView textViewMobile;
        TextView textViewDepartmentValue;
        TextView textViewDesignationKey;
        TextView textViewDepartmentKey;
        TextView textViewDesignationValue;
        TextView textViewName;
        TextView textViewCode;
        ImageView imageViewPerson;

        ImageButton imageButtonDetail;
        ImageButton imageButtonCalling;
        /**
         * Wraps the whole mobile row and is hidden as one unit when the student has no mobile.
         */
        LinearLayout linearLayoutMobile;
        TextView textViewStatus;
        TextView textViewEnrollment;
    }

}
