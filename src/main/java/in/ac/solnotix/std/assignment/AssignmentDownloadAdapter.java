/*
 * Binds a list of Assignment records to ListView rows and reuses rows through a ViewHolder kept in
 * each view's tag. For each row, getView builds a subject caption and formats the start and
 * last-upload times. It then compares the start time with the current time, to the minute, and
 * shows either the download button or a refresh button with an availability note. Tapping download
 * POSTs a log request that carries the row's allotment ID and the exam type given to the
 * constructor. Only if that request reports a true status does a GET fetch the document server
 * details, whose download address is handed to DownloadDocument. The list passed in is the
 * adapter's own backing list, so addAll and clear change it in place and then redraw.
 */
package in.ac.solnotix.std.assignment;

import android.app.NotificationManager;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.NotificationCompat;

import in.ac.solnotix.R;
import in.ac.solnotix.core.AppUtility;
import in.ac.solnotix.core.AsyncRequest;
import in.ac.solnotix.core.DownloadDocument;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.List;
import java.util.concurrent.Future;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds the context used to inflate rows and show toasts, and the exam type sent with every
 * download log request.
 */
class AssignmentDownloadAdapter extends BaseAdapter implements View.OnClickListener {
    Future<File> downloading;
    private NotificationManager mNotifyManager;
    private NotificationCompat.Builder mBuilder;
    private Context context;
    private List<Assignment> assignments;
    /**
     * Sent unchanged in the JSON body of each download log request, whichever row is tapped.
     */
    private String ExamTypeID;


    /**
     * Caches a row's child views after a single findViewById pass, so a recycled row is rebound
     * without searching its layout again.
     */
    public  static  class  ViewHolder{
        TextView textViewsubjectname;
        TextView textViewSubjectType;
        TextView textViewAssignmentType;
        TextView textViewAssignmentName;
        TextView textViewTotalNoOfQues;
        TextView textViewTotalNoOfQuesCaption;
        TextView textViewLastDate;
        ImageButton btnDownloadDocument;
        ImageButton btnRefreshDownloadButton;
        TextView textviewDownloadButtonAvaiability;
    }

    /**
     * Stores the given list itself rather than a copy, so addAll and clear below also change the
     * caller's list.
     */
    AssignmentDownloadAdapter(Context context, List<Assignment> assignments, String ExamTypeID) {
        this.assignments = assignments;
        this.ExamTypeID = ExamTypeID;
        this.context = context;
    }

    /**
     * Appends after the current rows and redraws; the list passed to the constructor must be
     * modifiable, or addAll throws.
     */
    public void addAll(Collection<? extends Assignment> assignments) {
        this.assignments.addAll(assignments);

        notifyDataSetChanged();
    }

    public void clear() {

        assignments.clear();
        notifyDataSetChanged();
    }


    @Override
    public int getCount() {

        return this.assignments.size();
    }

    @Override
    public Assignment getItem(int position) {

        return this.assignments.get(position);
    }

    /**
     * Every row reports id 0, so rows can be told apart only by position.
     */
    @Override
    public long getItemId(int position) {

        return 0;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        AssignmentDownloadAdapter.ViewHolder viewHolder;
        View rowView;

        // A null convertView means there is no row to reuse, so one is inflated and its views are
        // looked up once; otherwise the holder saved in the tag is reused.
        if (convertView == null) {

            viewHolder = new AssignmentDownloadAdapter.ViewHolder();
            LayoutInflater inflater = (LayoutInflater) this.context.getSystemService(
                    Context.LAYOUT_INFLATER_SERVICE);
            // attachToRoot is false because the ListView adds the row itself, while parent still
            // supplies the layout parameters.
            rowView = inflater.inflate(R.layout.assignment_download_list, parent,
                    false);

            viewHolder.textViewsubjectname = rowView.findViewById(R.id.textViewsubjectname);
            viewHolder.textViewSubjectType = rowView.findViewById(R.id.textViewSubjectType);
            viewHolder.textViewAssignmentType = rowView.findViewById(R.id.textViewAssignmentType);
            viewHolder.textViewAssignmentName = rowView.findViewById(R.id.textViewAssignmentName);
            viewHolder.textViewTotalNoOfQues = rowView.findViewById(R.id.textViewTotalNoOfQues);
            viewHolder.textViewTotalNoOfQuesCaption = rowView.findViewById(R.id.textViewTotalNoOfQuesCaption);
            viewHolder.textViewLastDate = rowView.findViewById(R.id.textViewLastDate);
            viewHolder.btnDownloadDocument=rowView.findViewById(R.id.btnDownloadDocument);
            viewHolder.btnDownloadDocument.setOnClickListener(this);

            viewHolder.btnRefreshDownloadButton=rowView.findViewById(R.id.btnRefreshDownloadButton);
            viewHolder.btnRefreshDownloadButton.setOnClickListener(this);
            viewHolder.textviewDownloadButtonAvaiability=rowView.findViewById(R.id.textviewDownloadButtonAvaiability);
            // This tag is what the else branch reads back when the row is recycled.
            rowView.setTag(viewHolder);

        } else {
            viewHolder = (ViewHolder) convertView.getTag();
            rowView=convertView;
        }
        // A final copy, so the click lambdas below can capture the holder.
        final ViewHolder holder = viewHolder;

        final Assignment item = getItem(position);
        // Elective rows get the group caption in brackets, unless it reads DEFAULT in any case
        // after trimming. A non-empty electiv name other than the text null is then appended with
        // a colon. For example: elective, group A, electiv name Maths, code C1 and subject Algebra
        // give [A]Maths:C1-Algebra, while a non-elective row whose electiv name is the text null
        // gives C1-Algebra.
        String Electiv="";
        if (item.isElective()){

            if (!item.getGroupCaption().toUpperCase().trim().equals("DEFAULT")){
                Electiv = "[" + item.getGroupCaption() + "]";
            }else{
                Electiv = "";
            }
        }else{
            Electiv = "";
        }
        if (!(item.getSubjectNameElectiv().toUpperCase().trim().equals("")) && !(item.getSubjectNameElectiv().toUpperCase().trim().equals("NULL"))){
            Electiv = Electiv + item.getSubjectNameElectiv() + ":";
        }

        String SubjeCaption = Electiv + item.getExamSubjectCode()+ "-" + item.getSubjectName();
        holder.textViewsubjectname.setText(SubjeCaption);
        // The start is converted twice from the yyyy-MM-dd'T'HH:mm:ss form: once for display, and
        // once into the MM/dd/yyyy form that sdf below parses into milliseconds.
        String AssignmentFromDateTime = AppUtility.convertDate(item.getAvailabilitySettingFrom(),"yyyy-MM-dd'T'HH:mm:ss","dd-MMM-yyyy hh:mm aa");
        String AssignmentFromDate = AppUtility.convertDate(item.getAvailabilitySettingFrom(),"yyyy-MM-dd'T'HH:mm:ss","MM/dd/yyyy hh:mm aa");
        SimpleDateFormat sdf = new SimpleDateFormat("MM/dd/yyyy hh:mm aa");
        long AssignmentFromDateMiliSec=0,DateTimeMiliSec=0;
        // If parsing fails, the value stays 0, which is earlier than any current time, so a
        // non-empty start that cannot be parsed ends up in the available branch.
        try {
            AssignmentFromDateMiliSec = sdf.parse(AssignmentFromDate).getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        Date date = new Date();
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        // Formatting the current time and parsing it back drops the seconds, so both sides are
        // compared to the minute. At 10:30:45, for example, the current value equals a start of
        // 10:30, and the download is shown.
        sdf = new SimpleDateFormat("MM-dd-yyyy hh:mm aa");
        String curDate = sdf.format(cal.getTime());

        try {
            DateTimeMiliSec = sdf.parse(curDate).getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        holder.textViewSubjectType.setText(item.getSubjectTypeName());
        holder.textViewAssignmentType.setText(item.getAssignmentType());
        holder.textViewAssignmentName.setText(item.getAssignmentName());
        holder.textViewTotalNoOfQues.setText(item.getNoOfQuestion());

        String LastDate = AppUtility.convertDate(item.getLastDateOfAssignmentUpload(),"yyyy-MM-dd'T'HH:mm:ss","dd-MMM-yyyy hh:mm aa");
        holder.textViewLastDate.setText(LastDate);
        // A one-element array lets the nested response lambda store the download address, since
        // captured locals must be effectively final.
        final String[] downloadUrl = {null};

        //-----------------Assignment Download button assign start-------------------
        if (!AssignmentFromDate.equals("")) {

            // A start at or before the current minute shows the download button and question count
            // and hides the refresh button and the note.
            if (AssignmentFromDateMiliSec <= DateTimeMiliSec) {

                holder.btnDownloadDocument.setVisibility(View.VISIBLE);
                holder.btnRefreshDownloadButton.setVisibility(View.GONE);
                holder.textviewDownloadButtonAvaiability.setVisibility(View.GONE);
                holder.textviewDownloadButtonAvaiability.setText("");
                holder.textViewTotalNoOfQuesCaption.setVisibility(View.VISIBLE);
                holder.textViewTotalNoOfQues.setVisibility(View.VISIBLE);

            } else {
                // A copy captured by the refresh lambda.
                long finalAssignmentFromDateMiliSec = AssignmentFromDateMiliSec;
                // The note shows the start in dd-MMM-yyyy hh:mm aa form, while the download button
                // and question count stay hidden until a refresh finds the start has passed.
                holder.textviewDownloadButtonAvaiability.setText("Assignment/Paper will available on " + AssignmentFromDateTime);
                holder.btnDownloadDocument.setVisibility(View.GONE);
                holder.btnRefreshDownloadButton.setVisibility(View.VISIBLE);
                holder.textviewDownloadButtonAvaiability.setVisibility(View.VISIBLE);
                holder.textViewTotalNoOfQuesCaption.setVisibility(View.GONE);
                holder.textViewTotalNoOfQues.setVisibility(View.GONE);

                // Re-check the current time against the availability time on each refresh tap
                holder.btnRefreshDownloadButton.setOnClickListener(v -> {
                    Date date1 = new Date();
                    Calendar cal1 = Calendar.getInstance();
                    cal1.setTime(date1);
                    // This is the same format-and-parse round trip as the first check, so each tap
                    // also compares to the minute.
                    SimpleDateFormat sdf1 = new SimpleDateFormat("MM-dd-yyyy hh:mm aa");
                    String curDate1 = sdf1.format(cal1.getTime());
                    long DateTimeMiliSec1 = 0;
                    try {
                        DateTimeMiliSec1 = sdf1.parse(curDate1).getTime();
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }

                    // Once the start has passed, a tap switches the row to its available state
                    // without reloading the list; otherwise the waiting state is set again.
                    if (finalAssignmentFromDateMiliSec <= DateTimeMiliSec1) {

                        holder.btnDownloadDocument.setVisibility(View.VISIBLE);
                        holder.btnRefreshDownloadButton.setVisibility(View.GONE);
                        holder.textviewDownloadButtonAvaiability.setVisibility(View.GONE);
                        holder.textviewDownloadButtonAvaiability.setText("");
                        holder.textViewTotalNoOfQuesCaption.setVisibility(View.VISIBLE);
                        holder.textViewTotalNoOfQues.setVisibility(View.VISIBLE);

                    } else {

                        holder.textviewDownloadButtonAvaiability.setText("Assignment/Paper will available on " + AssignmentFromDateTime);
                        holder.btnDownloadDocument.setVisibility(View.GONE);
                        holder.btnRefreshDownloadButton.setVisibility(View.VISIBLE);
                        holder.textviewDownloadButtonAvaiability.setVisibility(View.VISIBLE);
                        holder.textViewTotalNoOfQuesCaption.setVisibility(View.GONE);
                        holder.textViewTotalNoOfQues.setVisibility(View.GONE);
                    }
                });
            }
        }

        //-----------------Assignment Download button assign end-------------------

        //-----------------Assignment Download button on click event start-------------------
        holder.btnDownloadDocument.setOnClickListener(v -> {
            // This listener replaces the one set when the row was inflated, so each rebind points
            // the button at the current item.
            try {

                // The body carries the allotment ID, the adapter's exam type, the upload file name
                // and a fixed source tag; on a fresh object, accumulate stores each single value
                // as put would.
                JSONObject json = new JSONObject();
                json.accumulate("AssignmentSubjectStudentAllotmentID", item.getAssignmentSubjectStudentAllotmentID());
                json.accumulate("ExamTypeID", ExamTypeID);
                json.accumulate("UploadAssignmentName", item.getUploadAssignmentName());
                json.accumulate("AppSource", "Android");

                // Step one POSTs the log request, and this callback receives its response string.
                AsyncRequest asyncRequest = new AsyncRequest((result, requestCode) -> {
                    try {

                        JSONObject jsonRes = new JSONObject(result);
                        boolean status = jsonRes.getBoolean("status");
                        // A false status ends the flow with no second request and no message.
                        if (status) {

                            // Step two GETs the document server details and sends no body.
                            AsyncRequest asyncRequest2 = new AsyncRequest((result2, requestCode2) -> {
                                try {

                                    JSONObject jsonRes2 = new JSONObject(result2);
                                    boolean status2 = jsonRes2.getBoolean("status");

                                    if (status2) {

                                        // The address comes from dataObject.documentdownloadapi.
                                        // It is passed to DownloadDocument with the upload file
                                        // name, which is used for two arguments, and a fixed
                                        // folder name.
                                        JSONObject dataObject = jsonRes2.getJSONObject("dataObject");
                                        downloadUrl[0] = dataObject.getString("documentdownloadapi");
                                        DownloadDocument DownloadDocument = new DownloadDocument(context, downloadUrl[0], item.getUploadAssignmentName(), item.getUploadAssignmentName(), "AksAssignments");
                                        DownloadDocument.execute();
                                        Toast.makeText(context, " File Downloaded successfully", Toast.LENGTH_SHORT).show();


                                    }
                                }catch(Exception ex){
                                    // Any parse or missing-key error in step two lands here; the
                                    // raw response is checked for the not-found message before
                                    // falling back to the exception text.
                                    if (result2.contains("{\"Message\":\"Data not found !\"}")) {
                                        Toast.makeText(context, "Data not found", Toast.LENGTH_LONG).show();
                                    } else {
                                        Toast.makeText(context, ex.getMessage(), Toast.LENGTH_SHORT).show();
                                    }
                                }
                            }, this.context, "Get", null, "", 4);
                            asyncRequest2.execute("assignment/GetDocumentServerDetail");

                        }

                    }catch(Exception ex){
                        // Responses that contain the portal host text are reported as a lost
                        // connection; other failures show the exception message.
                        if (result.contains("{\"Message\":\"Data not found !\"}")) {
                            Toast.makeText(context, "Data not found", Toast.LENGTH_LONG).show();
                        } else if (result.contains("portal.university.example")) {
                            Toast.makeText(context, "Server Connection Lost.Please try again", Toast.LENGTH_LONG).show();
                        } else {
                            Toast.makeText(context, ex.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    }
                }, this.context, "Post", json.toString(), "Please wait", 2);
                // Each request has its own callback lambda, so neither callback needs to branch on
                // the request code it receives.
                asyncRequest.execute("assignment/StudentLogAssignment");
            }catch(JSONException ex){
                // Catches the JSONException that building the request body can throw; errors while
                // handling the responses are caught inside their callbacks.
                Toast.makeText(context,ex.getMessage(),Toast.LENGTH_LONG).show();
            }
        });

        //-----------------Assignment Download button on click event end-------------------

        return rowView;
    }
    /**
     * Inflated rows register this empty handler first; the working button listeners are the
     * lambdas set in getView.
     */
    @Override
    public void onClick(View v) {

    }
}
