/*
 * Shows a list of leave records fetched from the server and lets the user delete a leave, or open
 * a popup of its periods and delete those. Every server call goes through AsyncRequest with a
 * request code, and asyncResponse switches on that code: 1 fills the leave list, 2 builds the
 * period popup, 3 handles a period deletion and 4 handles a leave deletion. Row buttons in the two
 * inner adapters call back into the activity. The activity asks for confirmation, stores the
 * chosen row in a field and sends the request. The matching response then removes that stored row
 * from its adapter, so each delete relies on the field still holding the row it was sent for.
 */
package in.ac.solnotix.emp.attendance;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.Toolbar;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import in.ac.solnotix.R;
import in.ac.solnotix.core.AppUtility;
import in.ac.solnotix.core.AsyncRequest;
import in.ac.solnotix.model.SpinnerItem;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

public class LeaveListActivity extends AppCompatActivity implements AsyncRequest.OnAsyncRequestComplete {

    /**
     * Held so the period popup opened in showDialog can be dismissed from asyncResponse once its
     * last period is deleted.
     */
    private AlertDialog alertDialog;
    /**
     * The list view whose adapter is replaced on every non-empty leave fetch (request code 1).
     */
    private ListView listViewLeaveList;
    /**
     * Leave row chosen for deletion. It is set when the user confirms in leaveDelete, and the
     * code-4 response reads it to remove that exact instance from leaveListAdapter.
     */
    private LeaveListModel leaveRowItem;
    /**
     * Period chosen for deletion. It is set when the user confirms in deletePeriodPopup, and the
     * code-3 response removes it from periodsPopupAdapter.
     */
    private SpinnerItem nameValuePeriodPopUP;
    /**
     * Rebuilt on each period fetch. Until the first code-2 response it is null, and a period
     * deletion then only shows the server message.
     */
    private LeavePeriodsPopupAdapter periodsPopupAdapter;
    /**
     * Null until a non-empty leave list arrives, so the code-4 handler checks it before removing a
     * row.
     */
    private LeaveListAdapter leaveListAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_leave_list);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        listViewLeaveList = findViewById(R.id.listView);
        // The leave fetch runs only from onCreate, so the list shows the server state when the
        // screen opened, minus any rows removed locally after deletes.
        leaveList(getIntent());

    }

    /**
     * Sends nothing unless the intent carries a "ViewAll" extra. Its value becomes the last path
     * segment of the leave list URL, and an empty value is sent as 0, so "" requests
     * attendance/leavelist/0; the reply arrives in asyncResponse as code 1.
     */
    private void leaveList(Intent intent) {
        if (intent.getExtras() != null) {
            if (intent.hasExtra("ViewAll")) {
                String Url;
                AsyncRequest request = new AsyncRequest(
                        LeaveListActivity.this
                        , "GET"
                        , null
                        , "Fetching leave"
                        , 1);

                String viewID = intent.getStringExtra("ViewAll");
                if (!viewID.equals("")) {
                    Url = "attendance/leavelist/" + viewID;
                    request.execute(Url);
                } else {
                    Url = "attendance/leavelist/" + 0;
                    request.execute(Url);
                }
            }
        }
    }

    @Override
    public void asyncResponse(String output, int status) {
        // Each case matches the request code passed to an AsyncRequest in this class: 1 leave
        // list, 2 periods of one leave, 3 period deletion, 4 leave deletion.
        switch (status) {
            case 1:
                ArrayList<LeaveListModel> leaveListModels;
                try {
                    // An empty JSON array only shows a toast and leaves any earlier adapter in
                    // place.
                    if (output.trim().equals("[]")) {
                        Toast.makeText(this, "Leave Record Not Exist", Toast.LENGTH_SHORT).show();
                    } else {
                        // The TypeToken carries the generic element type, so Gson builds
                        // LeaveListModel objects rather than untyped maps.
                        Type type = new TypeToken<ArrayList<LeaveListModel>>() {
                        }.getType();
                        leaveListModels = new Gson().fromJson(output, type);
                        leaveListAdapter = new LeaveListAdapter(LeaveListActivity.this, leaveListModels);
                        listViewLeaveList.setAdapter(leaveListAdapter);
                    }
                } catch (Exception e) {
                    // Only the known "Data not found" body and an empty body get a message here;
                    // other parse failures produce no feedback.
                    if (output.contains("{\"Message\":\"Data not found !\"}")) {
                        android.widget.Toast.makeText(getApplicationContext(), "Data not found", android.widget.Toast.LENGTH_LONG).show();
                    } else if (output.equals("")) {
                        android.widget.Toast.makeText(getApplicationContext(), "No data", android.widget.Toast.LENGTH_LONG).show();
                    }
                }
                break;

            case 2:
                ArrayList<SpinnerItem> spinnerItems = new ArrayList<>();

                try {
                    // Each element needs StudLeavePrdID and PeriodName. The ID becomes the item
                    // key used for deletion and the name its shown value, and a missing field
                    // throws, so no popup opens for that reply.
                    JSONArray jsonArray = new JSONArray(output);
                    JSONObject jsonObject;
                    for (int i = 0; i < jsonArray.length(); i++) {
                        jsonObject = jsonArray.getJSONObject(i);
                        SpinnerItem spinnerItem;
                        spinnerItem = new SpinnerItem(jsonObject.getString("StudLeavePrdID"), jsonObject.getString("PeriodName"));
                        spinnerItems.add(spinnerItem);
                    }
                    periodsPopupAdapter = new LeavePeriodsPopupAdapter(LeaveListActivity.this, spinnerItems);
                    showDialog(periodsPopupAdapter);
                } catch (Exception e) {
                    if (output.contains("{\"Message\":\"Data not found !\"}")) {
                        android.widget.Toast.makeText(getApplicationContext(), "Data not found", android.widget.Toast.LENGTH_LONG).show();
                    } else if (output.equals("")) {
                        android.widget.Toast.makeText(getApplicationContext(), "No data", android.widget.Toast.LENGTH_LONG).show();
                    }
                }
                break;
            case 3:
                // Success is detected by text in the reply rather than a status field; any other
                // reply is only shown as a toast.
                if (output.contains("Student Leave Period Deleted")) {
                    if (periodsPopupAdapter != null) {
                        // The stored instance is the very object taken from this adapter, so the
                        // removal matches it.
                        periodsPopupAdapter.remove(nameValuePeriodPopUP);
                        periodsPopupAdapter.notifyDataSetChanged();
                        Toast.makeText(this, output, Toast.LENGTH_LONG).show();
                        // Closing the popup once its last period is gone avoids leaving an empty
                        // dialog on screen.
                        if (periodsPopupAdapter.getCount() == 0 && null != alertDialog) {
                            alertDialog.dismiss();
                        }
                    } else {
                        Toast.makeText(this, output, Toast.LENGTH_LONG).show();
                    }
                } else {
                    Toast.makeText(this, output, Toast.LENGTH_LONG).show();
                }
                break;
            case 4:
                // On success the stored row is dropped locally instead of refetching the whole
                // list.
                if (output.contains("Student Leave Deleted")) {
                    if (leaveListAdapter != null) {
                        leaveListAdapter.remove(leaveRowItem);
                        leaveListAdapter.notifyDataSetChanged();
                        Toast.makeText(this, output, Toast.LENGTH_LONG).show();
                    }
                } else {
                    Toast.makeText(this, output, Toast.LENGTH_LONG).show();
                }
                break;
        }
    }


    @Override
    public boolean onSupportNavigateUp() {
        // Treats the toolbar up arrow as a back press.
        onBackPressed();
        return super.onSupportNavigateUp();
    }

    /**
     * Opens the popup only for a non-empty adapter and keeps the dialog in the alertDialog field
     * so the code-3 handler can close it. The null item listener means a tap on a row does nothing
     * by itself; deletion goes through the row's own button.
     */
    private void showDialog(LeavePeriodsPopupAdapter adapter) {
        if (null != adapter) {
            if (adapter.getCount() > 0) {
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle("Period Student");
                builder.setAdapter(adapter, null);
                alertDialog = builder.show();
            } else {
                Toast.makeText(this, "Period Record Not Exist !", Toast.LENGTH_SHORT).show();
            }
        }
    }

    private void periodPopUp(LeaveListModel leaveModel) {
        // Fetches the periods of one leave by its StudLeaveID; the reply is handled as code 2 and
        // opens the popup.
        String Url = "attendance/leaveperiod/" + leaveModel.getStudLeaveID();
        AsyncRequest request = new AsyncRequest(
                LeaveListActivity.this
                , "GET"
                , null
                , "Fetching data"
                , 2);
        request.execute(Url);
    }

    private void deletePeriodPopup(final SpinnerItem periodsList) {
        // This local dialog shadows the field, so the code-3 handler never dismisses this
        // confirmation; the Yes and No handlers close it themselves.
        AlertDialog alertDialog = new AlertDialog.Builder(this).create();
        alertDialog.setTitle("Delete Leave Period");
        alertDialog.setMessage("Are you sure to delete leave period !");
        alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, "Yes",
                (dialog, which) -> {
                    dialog.dismiss();
                    String PostId = periodsList.getStringKey();
                    // Stored only after the user confirms, so pressing No leaves the earlier
                    // selection untouched.
                    nameValuePeriodPopUP = periodsList;
                    // The item key, taken from StudLeavePrdID, names the period on the server.
                    String Url = "attendance/deleteLeavePeriod/" + PostId;

                    AsyncRequest request = new AsyncRequest(LeaveListActivity.this
                            , "GET"
                            , null
                            , "Wait till deletion"
                            , 3);
                    request.execute(Url);

                });
        alertDialog.setButton(DialogInterface.BUTTON_NEGATIVE, "No",
                (dialog, which) -> dialog.cancel());
        alertDialog.show();
    }

    private void leaveDelete(LeaveListModel model) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Delete Record");
        // Because setCancelable(false) is set, the dialog closes only through Yes or No.
        builder.setMessage("Are you sure to delete record!")
                .setCancelable(false)
                .setPositiveButton("Yes", (dialog, id) -> {
                    // Stored before sending so the code-4 response knows which row to remove.
                    leaveRowItem = model;
                    String Url = "attendance/deleteleave/" + model.getStudLeaveID();
                    AsyncRequest request = new AsyncRequest(
                            LeaveListActivity.this
                            , "GET"
                            , null
                            , "Deleting leave"
                            , 4);
                    request.execute(Url);
                })
                .setNegativeButton("No", (dialog, id) -> {
                    //  Action for 'NO' Button
                    dialog.cancel();
                });

        AlertDialog alert = builder.create();
        alert.show();

    }

    class LeaveListAdapter extends ArrayAdapter<LeaveListModel> {
        private final Context context;

        LeaveListAdapter(Context context, ArrayList<LeaveListModel> itemArrayList) {
            super(context, R.layout.emp_attendance_leave, itemArrayList);
            this.context = context;
        }

        /**
         * Caches a row's child views in the row's tag so recycled rows skip findViewById.
         */
        private class ViewHolder {
            TextView txtStudentName;
            TextView txtSno;
            TextView txtStudentCode;
            TextView txtStatus;
            TextView txtLeaveDate;
            Button btnDelete;
            Button btnPeriodList;
            TextView txtActivityDate;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            final LeaveListModel rowItem = getItem(position);
            LayoutInflater mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            final ViewHolder holder;
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.emp_attendance_leave, parent, false);
                holder = new ViewHolder();
                holder.txtStudentName = convertView.findViewById(R.id.txtStudentName);
                holder.txtStudentCode = convertView.findViewById(R.id.txtStudentCode);
                holder.txtSno = convertView.findViewById(R.id.txtSno);
                holder.txtStatus = convertView.findViewById(R.id.txtStatus);
                holder.txtLeaveDate = convertView.findViewById(R.id.txtLeaveDate);
                holder.txtActivityDate = convertView.findViewById(R.id.txtActivityDate);
                holder.btnDelete = convertView.findViewById(R.id.btnDelete);
                holder.btnPeriodList = convertView.findViewById(R.id.btnPeriodList);

                convertView.setTag(holder);
            } else
                holder = (ViewHolder) convertView.getTag();

            // Serial numbers are one-based: position 0 shows "1.".
            holder.txtSno.setText(String.format(Locale.UK, "%d.", (position + 1)));
            if (rowItem != null) {
                // getDate returns "" for a missing date, so the trim below never meets null.
                String date = rowItem.getDate();

                String modifiedDate = date;

                // A non-blank date must contain a "-", otherwise index 1 does not exist and this
                // throws. Only the first two pieces are kept, so "A - B - C" becomes "A - B" here
                // and "A-B" once spaces are stripped below.
                if (!date.trim().equals("")) {
                    modifiedDate = date.trim().split("-")[0] + " - " + date.trim().split("-")[1];
                }


                holder.txtLeaveDate.setText(modifiedDate.trim().replaceAll(" ", ""));


                String date2 = rowItem.getUpdatedate().trim();

                String modifiedDate2 = date2;

                if (!date2.trim().equals("")) {
                    // Reformats the activity date from the "MMM dd yyyy" pattern to "dd-MM-yyyy"
                    // through AppUtility; a blank value is shown as it is.
                    modifiedDate2 = AppUtility.convertDate(date2, "MMM dd yyyy", "dd-MM-yyyy");
                }
                holder.txtActivityDate.setText(modifiedDate2);
                holder.txtStatus.setText(rowItem.getStatus());
                holder.txtStudentName.setText(rowItem.getStudentName());
                holder.txtStudentCode.setText(rowItem.getStudentCode());
                // Listeners are set on every bind because rows are recycled. Each new lambda
                // captures the item now shown, so a click acts on the visible row.
                holder.btnDelete.setOnClickListener(v -> {
                    if (context instanceof LeaveListActivity)
                        ((LeaveListActivity) context).leaveDelete(rowItem);
                });

                holder.btnPeriodList.setOnClickListener(v -> {
                    if (context instanceof LeaveListActivity)
                        ((LeaveListActivity) context).periodPopUp(rowItem);
                });
                // A long press shows a hint naming the button's action and returns true to consume
                // the event.
                holder.btnPeriodList.setOnLongClickListener(v -> {
                    Toast.makeText(context
                            , "Period Student"
                            , Toast.LENGTH_SHORT).show();
                    return true;
                });
            }
            return convertView;
        }
    }

    /**
     * Rows of the period popup. Each item's value is shown with a one-based number, and the row's
     * delete button leads to a confirmed period deletion.
     */
    class LeavePeriodsPopupAdapter extends ArrayAdapter<SpinnerItem> {
        private final Context context;

        LeavePeriodsPopupAdapter(Context context, List<SpinnerItem> itemArrayList) {
            super(context, R.layout.emp_attendance_leave_period, itemArrayList);
            this.context = context;
        }

        private class ViewHolder {
            TextView textViewPeriod;
            AppCompatButton buttonDelete;
            CheckBox checkBox;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            final SpinnerItem rowItem = getItem(position);
            LayoutInflater mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            final ViewHolder holder;
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.emp_attendance_leave_period, parent, false);
                holder = new ViewHolder();
                holder.textViewPeriod = convertView.findViewById(R.id.textViewPeriod);
                holder.buttonDelete = convertView.findViewById(R.id.buttonDelete);
                holder.checkBox = convertView.findViewById(R.id.checkBox);

                convertView.setTag(holder);
            } else
                holder = (ViewHolder) convertView.getTag();
            // The checkbox in the row layout is hidden because this popup only lists and deletes
            // periods.
            holder.checkBox.setVisibility(View.GONE);
            // For example, position 2 with value "P" shows "3. P".
            holder.textViewPeriod.setText(String.format(Locale.UK, "%d. %s", position + 1, rowItem.getValue()));
            holder.buttonDelete.setOnClickListener(v -> {
                AlertDialog alertDialog = new AlertDialog.Builder(context).create();
                alertDialog.setTitle("Delete Leave Period");
                alertDialog.setMessage("Are you sure to delete leave period !");
                alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, "Yes",
                        (dialog, which) -> {
                            dialog.dismiss();
                            String PostId = rowItem.getValue();
                            String Url = "attendance/deleteLeavePeriod/" + PostId;

                            AsyncRequest request = new AsyncRequest((android.app.Activity) context
                                    , "GET"
                                    , null
                                    , "Wait till deletion"
                                    , 3);
                            request.execute(Url);

                        });
                alertDialog.setButton(DialogInterface.BUTTON_NEGATIVE, "No",
                        (dialog, which) -> dialog.cancel());
                alertDialog.show();

            });
            // Routes the click to the activity so it records the chosen period for the code-3
            // response before deleting it.
            holder.buttonDelete.setOnClickListener(v -> {
                if (context instanceof LeaveListActivity)
                    ((LeaveListActivity) context).deletePeriodPopup(rowItem);
            });

            return convertView;
        }
    }

    /**
     * Gson maps JSON keys to these field names as written, so server keys must match them exactly,
     * including case, such as StudLeaveID and Updatedate.
     */
    class LeaveListModel {
        private final String StudentName;
        private final String Status;
        private final int StudLeaveID;
        private final String StudentCode;
        private final String date;
        private final String Updatedate;

        /**
         * Gson fills these final fields by reflection. It builds this inner class without calling
         * this constructor, so the date getters turn a missing date into "".
         */
        LeaveListModel() {
            StudentName = "";
            Status = "";
            StudLeaveID = 0;
            StudentCode = "";
            date = "";
            Updatedate = "";
        }

        String getStudentName() {
            return this.StudentName;
        }

        String getStatus() {
            return this.Status;
        }

        int getStudLeaveID() {
            return this.StudLeaveID;
        }

        String getStudentCode() {
            return this.StudentCode;
        }

        String getDate() {
            return this.date == null ? "" : this.date;
        }

        String getUpdatedate() {
            return this.Updatedate == null ? "" : this.Updatedate;
        }
    }
}
