/*
 * Drives the list of a student's assignments, one row per item. getView fills a row or reuses one
 * through a ViewHolder, builds the subject caption, and turns the server's start, last and
 * availability timestamps into millisecond values. It compares those values with the current
 * minute to choose which buttons and status captions show. Each bind attaches listeners that hold
 * that row's item: for the download, the uploaded-file download, attach, delete and the two
 * refresh buttons. The network calls go through AsyncRequest and then DownloadDocument,
 * FTPAssignmentUploadActivity, or an FTP delete run in UploadDeleteFile. The backing list is the
 * caller's own: addAll, clear and a successful delete change it in place and then refresh the
 * view.
 */
package in.ac.solnotix.std.assignment;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import in.ac.solnotix.R;
import in.ac.solnotix.core.AppUtility;
import in.ac.solnotix.core.AsyncRequest;
import in.ac.solnotix.core.DownloadDocument;
import in.ac.solnotix.core.ExceptionHandler;

import java.io.IOException;
import java.net.InetAddress;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.List;

import org.apache.commons.net.ftp.FTP;
import org.apache.commons.net.ftp.FTPClient;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Adapter whose rows read AssignmentUpload items. Rows are bound entirely in getView. Click
 * handling lives in per-row listeners that getView creates on every bind, not in this class's own
 * onClick.
 */
class AssignmentUploadAdapter extends BaseAdapter implements View.OnClickListener
{
    /**
     * The list passed in by the caller, held by reference and not copied. addAll, clear and a
     * successful delete all change it in place, so the caller sees the same changes.
     */
    private List<AssignmentUpload> assignments;
    private Context context;
    private OnDeleteListener onDeleteListener;
    /**
     * Exam type sent with the download log, the delete request and the upload screen's intent. It
     * is fixed for the adapter's lifetime.
     */
    private String ExamTypeID;

    /**
     * Stores the arguments only; no rows are built until the list view asks for them through
     * getView.
     */
    AssignmentUploadAdapter(Context c, List<AssignmentUpload> assignments, String examTypeID, OnDeleteListener listener)
    {
        this.assignments = assignments;
        context = c;
        ExamTypeID = examTypeID;
        onDeleteListener = listener;
    }

    /**
     * Appends to the shared list and then calls notifyDataSetChanged, so the list view rebinds the
     * visible rows against the grown list.
     */
    public void addAll(Collection<? extends AssignmentUpload> c)
    {
        assignments.addAll(c);
        notifyDataSetChanged();
    }


    /**
     * Empties the shared list and notifies the view. Afterwards getCount returns 0 until addAll
     * adds items again.
     */
    public void clear()
    {
        assignments.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getCount()
    {
        return assignments.size();
    }

    @Override
    public AssignmentUpload getItem(int position)
    {
        return assignments.get(position);
    }

    @Override
    public long getItemId(int position)
    {
        return 0;
    }

    /**
     * Binds one row. Step one: reset every control whose state depends on the item. Step two: set
     * the controls for the item's state (last date passed or not, uploaded or not, inside a
     * corruption re-upload window or not). Step three: attach new listeners that capture this
     * item. Every visibility is set again on each bind, because a reused row keeps whatever its
     * last item left.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        View row = convertView;
        ViewHolder viewHolder;
        // Inflates only when the list has no view to recycle. The control lookups run once per
        // inflated row and are kept in the holder stored as the row's tag.
        if (row == null)
        {
            viewHolder = new ViewHolder();
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            row = inflater.inflate(R.layout.assignment_upload_list, parent, false);
//            set ids in ViewHolder
            viewHolder.textViewsubjectname = (TextView) row.findViewById(R.id.textViewsubjectname);
            viewHolder.textViewSubjectType = (TextView) row.findViewById(R.id.textViewSubjectType);
            viewHolder.textViewAssignmentType = (TextView) row.findViewById(R.id.textViewAssignmentType);
            viewHolder.textViewAssignmentName = (TextView) row.findViewById(R.id.textViewAssignmentName);
            viewHolder.textViewTotalNoOfQues = (TextView) row.findViewById(R.id.textViewTotalNoOfQues);
            viewHolder.textViewLastDate = (TextView) row.findViewById(R.id.textViewLastDate);
            viewHolder.textViewStartDate = (TextView) row.findViewById(R.id.textViewStartDate);
            viewHolder.textViewTotalPagesUploaded = (TextView) row.findViewById(R.id.textViewTotalPagesUploaded);
            viewHolder.textViewUploadedOn = (TextView) row.findViewById(R.id.textViewUploadedOn);
            viewHolder.textViewfiledate = (TextView) row.findViewById(R.id.textViewfiledate);
            viewHolder.textViewFileSize = (TextView) row.findViewById(R.id.textViewFileSize);
            viewHolder.linearLayoutUploadOn = (LinearLayout) row.findViewById(R.id.linearLayoutUploadOn);
            viewHolder.textViewChoosefile = (TextView) row.findViewById(R.id.textViewChoosefile);
            viewHolder.linearLayoutfilesizeandtotal = (LinearLayout) row.findViewById(R.id.linearLayoutfilesizeandtotal);
            viewHolder.textViewFileStatusCaption = (TextView) row.findViewById(R.id.textViewFileStatusCaption);
            viewHolder.textviewfileCorrupted = (TextView) row.findViewById(R.id.textviewfileCorrupted);
            viewHolder.btnDownloadDocument = (ImageButton) row.findViewById(R.id.btnDownloadDocument);
            // Listeners set to this adapter are placeholders. Further down, each bind replaces
            // them with per-row listeners on the download, uploaded-download, attach, delete and
            // refresh buttons. The refresh-download button is replaced only while the availability
            // time is still ahead.
            viewHolder.btnDownloadDocument.setOnClickListener(this);
            viewHolder.btnAttachAssignment = (ImageButton) row.findViewById(R.id.btnAttachAssignment);
            viewHolder.btnAttachAssignment.setOnClickListener(this);
            viewHolder.btnDownloadUploadedAssignment = (ImageButton) row.findViewById(R.id.btnDownloadUploadedAssignment);
            viewHolder.btnDownloadUploadedAssignment.setOnClickListener(this);
            viewHolder.btnDeleteAssignment = (ImageButton) row.findViewById(R.id.btnDeleteAssignment);
            viewHolder.btnDeleteAssignment.setOnClickListener(this);

            viewHolder.textviewDownloadButtonAvaiability = (TextView) row.findViewById(R.id.textviewDownloadButtonAvaiability);
            viewHolder.textViewTotalNoOfQuesCaption = (TextView) row.findViewById(R.id.textViewTotalNoOfQuesCaption);
            viewHolder.btnRefreshDownloadButton = (ImageButton) row.findViewById(R.id.btnRefreshDownloadButton);
            viewHolder.btnRefreshDownloadButton.setOnClickListener(this);

            viewHolder.btnRefresh = (ImageButton) row.findViewById(R.id.btnRefresh);
            viewHolder.btnRefresh.setOnClickListener(this);


            // The holder rides on the tag, so a recycled row skips the lookups and the else branch
            // just reads the holder back.
            row.setTag(viewHolder);
        }
        else viewHolder = (ViewHolder) row.getTag();

        // Captured as final so the anonymous listeners below act on this position's item, even
        // after the row is later reused for another one.
        final AssignmentUpload assignmentupload = getItem(position);

        String letssub = "";
        String letssub1 = "";
        String letssub2 = "";

        // The getters used here must not return null, since toUpperCase is called on them
        // directly. A subject literally named ELECTIVE in any case gives an empty part. Otherwise
        // the part is code-name, for example CS101 and Physics give "CS101-Physics".
        letssub = assignmentupload.getSubjectName().toUpperCase().trim().equals("ELECTIVE") ? "" : assignmentupload.getExamSubjectCode() + "-" + assignmentupload.getSubjectName();
        // Adds "[caption]" only for elective items whose group caption is not DEFAULT in any case.
        // Non-electives and the default group add nothing.
        letssub1 = assignmentupload.isElective() && !assignmentupload.getGroupCaption().toUpperCase().trim().equals("DEFAULT") ? "[" + assignmentupload.getGroupCaption() + "]" : "";
        // The elective allotment code counts as absent when it is blank or the text NULL in any
        // case. Otherwise the caption gains "ELECTIVE :code-name" for the elective subject.
        letssub2 = assignmentupload.getCrsSubjAllotCodeElectiv().toUpperCase().trim().equals("") || assignmentupload.getCrsSubjAllotCodeElectiv().toUpperCase().trim().equals("NULL") ? "" : "ELECTIVE :" + assignmentupload.getCrsSubjAllotCodeElectiv() + "-" + assignmentupload.getSubjectNameElectiv();

        String lets = letssub + letssub1 + letssub2;
        viewHolder.textViewsubjectname.setText(lets);
        String pages = "";
        // When the page count is blank, pages stays empty and the pages label is set to empty text
        // at the end of the bind.
        if (!assignmentupload.getAssignmentPageCount().trim().equals(""))
            pages = "Total Pages Uploaded : " + assignmentupload.getAssignmentPageCount();
        String lastDate = "";
        String lastDateParse = "";
        String fromDate = "";
        String fromDateParse = "";
        // Each server timestamp is converted twice. One form is for display (day-month name-year).
        // The other, MM/dd/yyyy with a 12-hour clock and AM/PM marker, is parsed back below into
        // milliseconds for comparison.
        lastDate = AppUtility.convertDate(assignmentupload.getLastDateOfAssignmentUpload(), "yyyy-MM-dd'T'HH:mm:ss", "dd-MMM-yyyy hh:mm aa");
        lastDateParse = AppUtility.convertDate(assignmentupload.getLastDateOfAssignmentUpload(), "yyyy-MM-dd'T'HH:mm:ss", "MM/dd/yyyy hh:mm aa");
        fromDate = AppUtility.convertDate(assignmentupload.getAvailabilitySettingFrom(), "yyyy-MM-dd'T'HH:mm:ss", "dd-MMM-yyyy hh:mm aa");
        fromDateParse = AppUtility.convertDate(assignmentupload.getAvailabilitySettingFrom(), "yyyy-MM-dd'T'HH:mm:ss", "MM/dd/yyyy hh:mm aa");

        String startDate = "";
        String startDateParse = "";

        // The server marks a missing start date with the text "null". In that case both start
        // strings stay empty, which later shows N/A and leaves the attach button ungated by a
        // start time.
        if (!assignmentupload.getStartDateOfAssignmentUpload().equals("null"))
        {
            startDate = AppUtility.convertDate(assignmentupload.getStartDateOfAssignmentUpload(), "yyyy-MM-dd'T'HH:mm:ss", "dd-MMM-yyyy hh:mm aa");
            startDateParse = AppUtility.convertDate(assignmentupload.getStartDateOfAssignmentUpload(), "yyyy-MM-dd'T'HH:mm:ss", "MM/dd/yyyy hh:mm aa");
        }


//      IN DATE FORMAT MM/dd/yyyy hh:mm aa
        SimpleDateFormat sdf = new SimpleDateFormat("MM/dd/yyyy hh:mm aa");
//      CONVERT TO ACTUAL MILLISECONDS
        long lastDateMillis = 0;

        // If the text fails to parse, lastDateMillis stays 0. That is earlier than any current
        // time, so the item is then treated as past its last date.
        try
        {
            Date mDate = sdf.parse(lastDateParse);
            lastDateMillis = mDate.getTime();

        }
        catch (ParseException e)
        {
            e.printStackTrace();
        }

        // An unparsable availability date leaves fromDateMillis at 0. As long as fromDateParse is
        // non-empty, 0 is at or before now, so the download button is shown.
        long fromDateMillis = 0;
        sdf = new SimpleDateFormat("MM/dd/yyyy hh:mm aa");
        try
        {
            Date mDate1 = sdf.parse(fromDateParse);
            fromDateMillis = mDate1.getTime();

        }
        catch (ParseException e)
        {
            e.printStackTrace();
        }

        long startDateMillis = 0;
        // Parsed only when a start date exists. startDateMillis stays 0 otherwise, but the checks
        // that read it first test that startDateParse is non-empty.
        if (!startDateParse.equals(""))
        {
            sdf = new SimpleDateFormat("MM/dd/yyyy hh:mm aa");
            try
            {
                Date mDate2 = sdf.parse(startDateParse);
                startDateMillis = mDate2.getTime();

            }
            catch (ParseException e)
            {
                e.printStackTrace();
            }
        }


        // Formatting the current time without seconds and parsing it back truncates it to the
        // start of its minute. For example, 10:42:37.500 becomes 10:42:00.000. Both sides of each
        // comparison then have minute precision, so an item whose last date is 10:42 is still open
        // for the whole of that minute.
        Date mNow = new Date();

        Calendar c = Calendar.getInstance();
        c.setTime(mNow);
        String ssdf = "MM-dd-yyyy hh:mm aa";
        SimpleDateFormat sdf5 = new SimpleDateFormat(ssdf);
        String da2 = sdf5.format(c.getTime());
        long now = 0;
        try
        {
            Date mDate2 = sdf5.parse(da2);
            now = mDate2.getTime();

        }
        catch (ParseException e)
        {
            e.printStackTrace();
        }
        String FileUploadedDatevalue = "";

        // Hides the state-dependent controls first. The branches below only reveal what they need,
        // and a blank last date skips them entirely, leaving these controls hidden.
        viewHolder.btnAttachAssignment.setVisibility(View.GONE);
        viewHolder.btnRefresh.setVisibility(View.GONE);
        viewHolder.btnDownloadUploadedAssignment.setVisibility(View.GONE);
        viewHolder.btnDeleteAssignment.setVisibility(View.GONE);
        viewHolder.textviewfileCorrupted.setText("");
        viewHolder.textviewfileCorrupted.setVisibility(View.GONE);
        viewHolder.textViewLastDate.setText(lastDate);

        // A known start date shows in normal black text. A missing one shows N/A in bold dark red.
        if (!startDate.equals(""))
        {
            viewHolder.textViewStartDate.setText(startDate);
            viewHolder.textViewStartDate.setTextColor(AppUtility.getColor(context, R.color.black));
            viewHolder.textViewStartDate.setTypeface(Typeface.DEFAULT);
        }
        else
        {
            viewHolder.textViewStartDate.setText("N/A");
            viewHolder.textViewStartDate.setTextColor(AppUtility.getColor(context, R.color.dark_red));
            viewHolder.textViewStartDate.setTypeface(Typeface.DEFAULT_BOLD);
        }


        // Sets the corruption notice from the flag alone. The corruption-window branches below may
        // replace this text with the two-day re-upload message.
        if (assignmentupload.isFileCorrupted())
        {
            viewHolder.textviewfileCorrupted.setVisibility(View.VISIBLE);
            viewHolder.textviewfileCorrupted.setText("File not open/corrupted or Irrelevant, Re-upload it.");
            viewHolder.textviewfileCorrupted.setTextColor(AppUtility.getColor(context, R.color.red));
        }
        else
        {
            viewHolder.textviewfileCorrupted.setVisibility(View.GONE);
            viewHolder.textviewfileCorrupted.setText("");
        }

        // All four state branches need a last date. When its text is blank, none of them runs and
        // the row shows only the resets above plus the common texts below.
        if (!assignmentupload.getLastDateOfAssignmentUpload().trim().equals(""))
        {


            // Open and not yet uploaded. Attach is offered unless a known start time is still
            // ahead; in that case only the refresh button shows, so the user can recheck later.
            if (lastDateMillis >= now && !assignmentupload.isUpload())
            {
                if (!startDateParse.equals(""))
                {
                    if (startDateMillis <= now)
                    {
                        viewHolder.btnAttachAssignment.setVisibility(View.VISIBLE);
                        viewHolder.btnRefresh.setVisibility(View.GONE);
                    }
                    else
                    {
                        viewHolder.btnAttachAssignment.setVisibility(View.GONE);
                        viewHolder.btnRefresh.setVisibility(View.VISIBLE);
                    }
                }
                else
                {
                    viewHolder.btnAttachAssignment.setVisibility(View.VISIBLE);
                    viewHolder.btnRefresh.setVisibility(View.GONE);
                }
                viewHolder.textViewfiledate.setText("");
                viewHolder.textViewfiledate.setVisibility(View.GONE);

                viewHolder.btnDeleteAssignment.setVisibility(View.GONE);
                viewHolder.btnDownloadUploadedAssignment.setVisibility(View.GONE);
                viewHolder.linearLayoutUploadOn.setVisibility(View.GONE);
                viewHolder.textViewFileSize.setVisibility(View.VISIBLE);
                // getFileSize must hold an integer string, since Integer.valueOf throws on
                // anything else. sizeRule turns that kb limit into the hint text.
                String strFileSize = sizeRule(Integer.valueOf(assignmentupload.getFileSize()));
                viewHolder.textViewFileSize.setText(strFileSize);
                viewHolder.textViewChoosefile.setVisibility(View.VISIBLE);
                viewHolder.textViewTotalPagesUploaded.setVisibility(View.GONE);
                viewHolder.textViewFileStatusCaption.setVisibility(View.VISIBLE);
                viewHolder.textViewFileStatusCaption.setText("Not Uploaded");
                viewHolder.textViewFileStatusCaption.setTextColor(AppUtility.getColor(context, R.color.red));
            }
            else if (lastDateMillis < now && !assignmentupload.isUpload())
            {
                // Past the last date with nothing uploaded. By default every upload control hides
                // and the row reads "Date/Time is Over.". A corruption date can reopen attach for
                // a short window.
                viewHolder.btnRefresh.setVisibility(View.GONE);
                viewHolder.btnAttachAssignment.setVisibility(View.GONE);
                viewHolder.textViewfiledate.setText("Date/Time is Over.");
                viewHolder.textViewfiledate.setVisibility(View.VISIBLE);

                viewHolder.btnDeleteAssignment.setVisibility(View.GONE);
                viewHolder.btnDownloadUploadedAssignment.setVisibility(View.GONE);
                viewHolder.linearLayoutUploadOn.setVisibility(View.GONE);
                viewHolder.textViewFileSize.setVisibility(View.GONE);
                viewHolder.textViewFileSize.setText("");
                viewHolder.textViewChoosefile.setVisibility(View.GONE);
                viewHolder.textViewTotalPagesUploaded.setVisibility(View.GONE);
                viewHolder.textViewFileStatusCaption.setVisibility(View.GONE);

                // "null" text means no corruption date. Otherwise today and the corruption date
                // plus two days are both truncated to midnight by a format-and-parse round trip,
                // so only calendar days are compared.
                if (!assignmentupload.getFileCorruptedOn().trim().equals("null"))
                {
                    Date date = new Date();
                    Calendar c2 = Calendar.getInstance();
                    c2.setTime(date);
                    SimpleDateFormat sdf3 = new SimpleDateFormat("MM-dd-yyyy");
                    String da3 = sdf3.format(c2.getTime());
                    Date mDate4 = null;
                    try
                    {
                        mDate4 = sdf3.parse(da3);
                    }
                    catch (ParseException e)
                    {
                        e.printStackTrace();
                    }
                    SimpleDateFormat sdf2 = new SimpleDateFormat("yyyy-MM-dd");
                    Date mDate3 = null;
                    try
                    {
                        // Example: a file marked corrupted on day D gives a deadline of D+2.
                        // Through D+2, compareTo yields 0 or 1 and attach is reopened. From D+3 on
                        // it yields -1.
                        mDate3 = sdf2.parse(assignmentupload.getFileCorruptedOn());
                        c2 = Calendar.getInstance();
                        c2.setTime(mDate3);
                        c2.add(Calendar.DATE, 2);
                        sdf3 = new SimpleDateFormat("MM-dd-yyyy");
                        da3 = sdf3.format(c2.getTime());
                        mDate3 = sdf3.parse(da3);
                    }
                    catch (ParseException e)
                    {
                        e.printStackTrace();
                    }
                    // Date.compareTo returns -1, 0 or 1 here. That makes -1 "re-upload window
                    // closed" and 0 or 1 "still inside it".
                    switch (mDate3.compareTo(mDate4))
                    {
                        // The window has closed: attach stays hidden, the over message returns,
                        // and the plain corruption notice shows only if the flag is still set.
                        case -1:
                        {
                            viewHolder.btnAttachAssignment.setVisibility(View.GONE);
                            viewHolder.textViewFileSize.setText("");
                            viewHolder.textViewfiledate.setText("Date/Time is Over.");
                            viewHolder.textViewfiledate.setVisibility(View.VISIBLE);
                            if (assignmentupload.isFileCorrupted())
                            {
                                viewHolder.textviewfileCorrupted.setVisibility(View.VISIBLE);
                                viewHolder.textviewfileCorrupted.setText("File not open/corrupted or Irrelevant, Re-upload it.");
                                viewHolder.textviewfileCorrupted.setTextColor(AppUtility.getColor(context, R.color.red));
                            }
                            else
                            {
                                viewHolder.textviewfileCorrupted.setVisibility(View.GONE);
                                viewHolder.textviewfileCorrupted.setText("");
                            }
                            break;
                        }
                        // Inside the window: attach, the size hint and the choose-file prompt come
                        // back, with the two-day re-upload notice. This can happen even though the
                        // last date has passed.
                        case 0:
                        case 1:
                        {
                            viewHolder.btnAttachAssignment.setVisibility(View.VISIBLE);
                            String strFileSize = sizeRule(Integer.valueOf(assignmentupload.getFileSize()));
                            viewHolder.textViewFileSize.setText(strFileSize);
                            viewHolder.textviewfileCorrupted.setVisibility(View.VISIBLE);
                            viewHolder.textviewfileCorrupted.setText("File not open/corrupted or Irrelevant, Re-upload it within 2 days");
                            viewHolder.textviewfileCorrupted.setTextColor(AppUtility.getColor(context, R.color.red));
                            viewHolder.textViewfiledate.setVisibility(View.GONE);
                            viewHolder.textViewChoosefile.setVisibility(View.VISIBLE);
                            break;
                        }
                    }
                }
            }
            else if (lastDateMillis < now && assignmentupload.isUpload())
            {
                // Past the last date and uploaded. The uploaded file can be downloaded, and its
                // upload time and page count show. Delete stays hidden unless a corruption window
                // below applies.
                viewHolder.btnRefresh.setVisibility(View.GONE);
                viewHolder.btnAttachAssignment.setVisibility(View.GONE);
                viewHolder.textViewfiledate.setText("");
                viewHolder.textViewfiledate.setVisibility(View.GONE);
                viewHolder.btnDeleteAssignment.setVisibility(View.GONE);
                viewHolder.btnDownloadUploadedAssignment.setVisibility(View.VISIBLE);
                viewHolder.linearLayoutUploadOn.setVisibility(View.VISIBLE);
                viewHolder.textViewFileSize.setVisibility(View.GONE);
                viewHolder.textViewFileSize.setText("");
                // The upload time comes from the item's add date, reformatted for display like the
                // other dates.
                FileUploadedDatevalue = AppUtility.convertDate(assignmentupload.getAddDate(), "yyyy-MM-dd'T'HH:mm:ss", "dd-MMM-yyyy hh:mm aa");
                viewHolder.textViewUploadedOn.setText(FileUploadedDatevalue);
                viewHolder.textViewChoosefile.setVisibility(View.GONE);

                viewHolder.textViewTotalPagesUploaded.setVisibility(View.VISIBLE);
                viewHolder.textViewFileStatusCaption.setVisibility(View.VISIBLE);
                viewHolder.textViewFileStatusCaption.setText("Assignment Uploaded");
                viewHolder.textViewFileStatusCaption.setTextColor(AppUtility.getColor(context, R.color.green));
                // Same day-level window as the not-uploaded branch: corruption date plus two days,
                // compared with today at midnight.
                if (!assignmentupload.getFileCorruptedOn().trim().equals("null"))
                {
                    Date date = new Date();
                    Calendar c1 = Calendar.getInstance();
                    c1.setTime(date);
                    SimpleDateFormat sdf3 = new SimpleDateFormat("MM-dd-yyyy");
                    String da5 = sdf3.format(c1.getTime());
                    Date mDate5 = null;
                    try
                    {
                        mDate5 = sdf3.parse(da5);
                    }
                    catch (ParseException e)
                    {
                        e.printStackTrace();
                    }
                    SimpleDateFormat sdf2 = new SimpleDateFormat("yyyy-MM-dd");
                    Date mDate5_1 = null;
                    try
                    {
                        mDate5_1 = sdf2.parse(assignmentupload.getFileCorruptedOn());
                        c1 = Calendar.getInstance();
                        c1.setTime(mDate5_1);
                        c1.add(Calendar.DATE, 2);
                        sdf3 = new SimpleDateFormat("MM-dd-yyyy");
                        da5 = sdf3.format(c1.getTime());
                        mDate5_1 = sdf3.parse(da5);
                    }
                    catch (ParseException e)
                    {
                        e.printStackTrace();
                    }
                    // Here 0 or 1 (inside the window) allows deleting the corrupted upload, so a
                    // new file can replace it. Any other result leaves the file download-only.
                    switch (mDate5_1.compareTo(mDate5))
                    {
                        case 0:
                        case 1:
                        {
                            // Delete is shown so the corrupted file can be removed. The delete
                            // listener skips its date guard for corrupted items, so the deletion
                            // is not blocked by the passed last date.
                            viewHolder.btnDeleteAssignment.setVisibility(View.VISIBLE);
                            viewHolder.btnDownloadUploadedAssignment.setVisibility(View.VISIBLE);
                            viewHolder.textviewfileCorrupted.setVisibility(View.VISIBLE);
                            viewHolder.textviewfileCorrupted.setText("File not open/corrupted or Irrelevant, Re-upload it within 2 days");
                            viewHolder.textviewfileCorrupted.setTextColor(AppUtility.getColor(context, R.color.red));

                            break;
                        }
                        default:
                        {
                            // The window has closed: no delete. The plain corruption notice still
                            // shows whenever the item's flag is set.
                            viewHolder.btnDeleteAssignment.setVisibility(View.GONE);
                            viewHolder.btnDownloadUploadedAssignment.setVisibility(View.VISIBLE);
                            if (assignmentupload.isFileCorrupted())
                            {
                                viewHolder.textviewfileCorrupted.setVisibility(View.VISIBLE);
                                viewHolder.textviewfileCorrupted.setText("File not open/corrupted or Irrelevant, Re-upload it.");
                                viewHolder.textviewfileCorrupted.setTextColor(AppUtility.getColor(context, R.color.red));
                            }
                            else
                            {
                                viewHolder.textviewfileCorrupted.setVisibility(View.GONE);
                                viewHolder.textviewfileCorrupted.setText("");
                            }

                            break;
                        }
                    }
                }
            }
            else if (lastDateMillis >= now && assignmentupload.isUpload())
            {
                // Open and uploaded: the student may delete and re-upload until the last date, so
                // delete and the uploaded-file download both show.
                viewHolder.btnDeleteAssignment.setVisibility(View.VISIBLE);
                viewHolder.btnRefresh.setVisibility(View.GONE);
                viewHolder.btnAttachAssignment.setVisibility(View.GONE);
                viewHolder.textViewfiledate.setText("");
                viewHolder.textViewfiledate.setVisibility(View.GONE);
                viewHolder.btnDownloadUploadedAssignment.setVisibility(View.VISIBLE);
                viewHolder.textViewFileStatusCaption.setVisibility(View.VISIBLE);
                viewHolder.textViewFileStatusCaption.setText("Assignment Uploaded");
                viewHolder.textViewFileStatusCaption.setTextColor(AppUtility.getColor(context, R.color.green));
                viewHolder.linearLayoutUploadOn.setVisibility(View.VISIBLE);
                viewHolder.textViewFileSize.setVisibility(View.GONE);
                viewHolder.textViewFileSize.setText("");
                // Only this branch guards against a null add date. When it is null, the
                // uploaded-on text keeps the recycled row's previous value.
                if (assignmentupload.getAddDate() != null)
                {
                    FileUploadedDatevalue = AppUtility.convertDate(assignmentupload.getAddDate(), "yyyy-MM-dd'T'HH:mm:ss", "dd-MMM-yyyy hh:mm aa");
                    viewHolder.textViewUploadedOn.setText(FileUploadedDatevalue);
                }
                viewHolder.textViewChoosefile.setVisibility(View.GONE);
                viewHolder.textViewTotalPagesUploaded.setVisibility(View.VISIBLE);
            }

        }

        // These texts are set for every state, including when the last date is blank.
        viewHolder.textViewTotalPagesUploaded.setText(pages);
        viewHolder.textViewSubjectType.setText(assignmentupload.getSubjectTypeName());
        viewHolder.textViewAssignmentType.setText(assignmentupload.getAssignmentType());
        viewHolder.textViewAssignmentName.setText(assignmentupload.getAssignmentName());
        viewHolder.textViewTotalNoOfQues.setText(assignmentupload.getNoOfQuestion());

        // A one-element array gives the lambdas below a slot they can write into, since captured
        // locals must be effectively final. Both download listeners of this row share the slot.
        final String[] documentdownloadapi = {null};

        // Downloading the question paper takes two requests. First a POST logs the student's
        // download. Only if that reply's status is true does a GET fetch the document server
        // detail, whose download URL feeds DownloadDocument.
        viewHolder.btnDownloadDocument.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                try
                {
                    JSONObject jsonResponse = new JSONObject();
                    jsonResponse.accumulate("AssignmentSubjectStudentAllotmentID", assignmentupload.getAssignmentSubjectStudentAllotmentID());
                    jsonResponse.accumulate("ExamTypeID", ExamTypeID);
                    jsonResponse.accumulate("UploadAssignmentName", assignmentupload.getUploadAssignmentName());
                    jsonResponse.accumulate("AppSource", "Android");
                    // The callback receives the raw reply text. Any JSON or key error lands in the
                    // catch, which picks a message by searching that text.
                    new AsyncRequest((output, requestcode) ->
                    {
                        try
                        {
                            JSONObject jObject = new JSONObject(output);
                            boolean success = jObject.getBoolean("status");
                            if (success)
                            {

                                // This GET runs only after the log succeeded. A false status in
                                // either reply ends the click silently, with no message.
                                new AsyncRequest((output1, requestcode1) ->
                                {
                                    try
                                    {
                                        JSONObject jObject1 = new JSONObject(output1);
                                        boolean success1 = jObject1.getBoolean("status");
                                        if (success1)
                                        {

                                            JSONObject obj = jObject1.getJSONObject("dataObject");
                                            documentdownloadapi[0] = obj.getString("documentdownloadapi");
                                            // The upload assignment name serves as both the remote
                                            // name and the local name of the downloaded question
                                            // paper.
                                            DownloadDocument download = new DownloadDocument(context, documentdownloadapi[0], assignmentupload.getUploadAssignmentName(), assignmentupload.getUploadAssignmentName(), "AksAssignments");
                                            download.execute();
                                            // Shown right after the download task is started, so
                                            // it appears before that task has reported anything.
                                            Toast.makeText(context, " File Downloaded successfully", Toast.LENGTH_SHORT).show();
                                        }
                                    }
                                    catch (Exception e)
                                    {
                                        // A reply that is not the expected JSON is checked for the
                                        // server's "Data not found !" message. Any other failure
                                        // shows the exception text.
                                        if (output1.contains("{\"Message\":\"Data not found !\"}"))
                                        {
                                            Toast.makeText(context, "Data not found", Toast.LENGTH_LONG).show();
                                        }
                                        else
                                        {
                                            Toast.makeText(context, e.getMessage(), Toast.LENGTH_SHORT).show();
                                        }
                                    }
                                }, context, "Get", null, "", 4).execute("assignment/GetDocumentServerDetail");

                            }
                        }
                        catch (Exception e)
                        {
                            if (output.contains("{\"Message\":\"Data not found !\"}"))
                            {
                                Toast.makeText(context, "Data not found", Toast.LENGTH_LONG).show();
                            }
                            else if (output.contains("portal.campus.example"))
                            {
                                Toast.makeText(context, "Server Connection Lost.Please try again", Toast.LENGTH_LONG).show();
                            }
                            else
                            {
                                Toast.makeText(context, e.getMessage(), Toast.LENGTH_SHORT).show();
                            }
                        }

                    }, context, "Post", jsonResponse.toString(), "Please wait", 2).execute("assignment/StudentLogAssignment");
                }
                catch (JSONException ex)
                {
                    Toast.makeText(context, ex.getMessage(), Toast.LENGTH_LONG).show();
                }
            }
        });

        // Fetches the document server detail with a single GET and downloads the student's own
        // uploaded file by its file name. Unlike the question-paper path, no log request comes
        // first.
        viewHolder.btnDownloadUploadedAssignment.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                new AsyncRequest((output, requestcode) ->
                {
                    try
                    {
                        JSONObject jObject = new JSONObject(output);
                        boolean success1 = jObject.getBoolean("status");
                        if (success1)
                        {
                            JSONObject obj = jObject.getJSONObject("dataObject");
                            documentdownloadapi[0] = obj.getString("documentdownloadapi");
                            DownloadDocument download = new DownloadDocument(context, documentdownloadapi[0], assignmentupload.getAssignmentfileName(), assignmentupload.getAssignmentfileName(), "AksAssignments");
                            download.execute();
                            Toast.makeText(context, " Assignment File Downloaded successfully", Toast.LENGTH_SHORT).show();
                        }
                    }
                    catch (Exception e)
                    {

                        if (output.contains("{\"Message\":\"Data not found !\"}"))
                        {
                            Toast.makeText(context, "Data not found", Toast.LENGTH_LONG).show();
                        }
                        else
                        {
                            Toast.makeText(context, e.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    }
                }, context, "Get", null, "", 4).execute("assignment/GetDocumentServerDetail");
            }
        });


        // Filled by the attach handler once the document server detail arrives. Only
        // documentuploadapi is later passed on to the upload screen.
        final String[] assignmenthost = {null};
        final String[] assignmentuser = {null};
        final String[] assignmentpwd = {null};
        final String[] documentuploadapi = {null};

        // last upload date in milliseconds, used by the click listeners below
        final long finalizelastdate = lastDateMillis;

        // The attach listener gets this adapter plus the row's item, last date and result slots.
        // handleAttachClick takes the same values along with the clicked view.
        viewHolder.btnAttachAssignment.setOnClickListener(new AssignmentUploadClickListener(this, assignmentupload, finalizelastdate, assignmenthost, assignmentuser, assignmentpwd, documentuploadapi));

        // Delete passes two guards before asking for confirmation. Both guards apply only to files
        // not flagged as corrupted, so a corrupted upload can always reach the confirmation.
        viewHolder.btnDeleteAssignment.setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                // Once the examiner has downloaded a sound file, deletion is refused with a
                // bilingual notice, and the click ends there.
                if (assignmentupload.isDownloadByExaminer() && !assignmentupload.isFileCorrupted())
                {
                    AlertDialog.Builder builder = new AlertDialog.Builder(context);
                    builder.setIcon(R.drawable.aks_logo);
                    builder.setMessage("You cannot delete assignment of this subject because evaluation is started. (आप इस विषय के असाइनमेंट को हटा नहीं सकते क्योंकि मूल्यांकन शुरू हो गया है।)");
                    builder.setPositiveButton("OK", new DialogInterface.OnClickListener()
                    {
                        public void onClick(DialogInterface dialog, int which)
                        {
                            dialog.dismiss();
                        }
                    });
                    builder.setCancelable(false);
                    builder.show();
                    return;
                }
                // For a sound file with both dates present, the last date is compared again at
                // click time. Passing it refuses deletion even if the row was bound while it was
                // still open.
                if (!assignmentupload.isFileCorrupted())
                {
                    if (!assignmentupload.getStartDateOfAssignmentUpload().equals("null") && !assignmentupload.getLastDateOfAssignmentUpload().equals("null"))
                    {
                        // Recomputes the current minute with the same truncating round trip as
                        // getView, so the comparison has the same minute precision.
                        Date mNow1 = new Date();
                        Calendar c3 = Calendar.getInstance();
                        c3.setTime(mNow1);
                        String ssdf = "MM-dd-yyyy hh:mm aa";
                        SimpleDateFormat sdf5 = new SimpleDateFormat(ssdf);
                        String da1 = sdf5.format(c3.getTime());
                        long now1 = 0;
                        try
                        {
                            Date mDate1 = sdf5.parse(da1);
                            now1 = mDate1.getTime();

                        }
                        catch (ParseException e)
                        {
                            e.printStackTrace();
                        }

                        if (finalizelastdate < now1 && assignmentupload.isUpload())
                        {
                            AlertDialog.Builder builder = new AlertDialog.Builder(context);
                            builder.setIcon(R.drawable.aks_logo);
                            builder.setMessage("Your Date/Time is over for Deleting assignment/answer sheet.");
                            builder.setPositiveButton("OK", new DialogInterface.OnClickListener()
                            {
                                public void onClick(DialogInterface dialog, int which)
                                {
                                    dialog.dismiss();
                                }
                            });
                            builder.setCancelable(false);
                            builder.show();
                            return;
                        }
                    }
                }

                // Nothing is sent until the user confirms. "No" just dismisses the dialog.
                AlertDialog.Builder builder = new AlertDialog.Builder(context)
                        .setIcon(android.R.drawable.ic_delete)
                        .setTitle("Are you sure to Delete")
                        .setPositiveButton("Yes", new DialogInterface.OnClickListener()
                        {
                            public void onClick(DialogInterface dialog, int which)
                            {
                                try
                                {
                                    JSONObject jsonResponse = new JSONObject();
                                    // The server identifies the upload by ID, exam type and stored
                                    // file name.
                                    jsonResponse.accumulate("ID", assignmentupload.getID());
                                    jsonResponse.accumulate("ExamTypeID", ExamTypeID);
                                    jsonResponse.accumulate("AssignmentfileName", assignmentupload.getAssignmentfileName());

                                    new AsyncRequest((output, requestcode) ->
                                    {
                                        try
                                        {
                                            JSONObject jObject = new JSONObject(output);
                                            boolean success = jObject.getBoolean("status");
                                            if (success)
                                            {
                                                // On a true status the FTP removal is started in the
                                                // background and does not hold up the list update.
                                                // The item is removed from the shared list, the
                                                // listener is told, and the view is refreshed. A
                                                // false status changes nothing.
                                                CallftpforDeletion(assignmentupload.getAssignmentfileName());
                                                Toast.makeText(context, " Assignment File deleted successfully.", Toast.LENGTH_LONG).show();
                                                assignments.remove(assignmentupload);
                                                onDeleteListener.ondelete();
                                                notifyDataSetChanged();
                                            }
                                        }
                                        catch (Exception e)
                                        {


                                            if (output.contains("{\"Message\":\"Data not found !\"}"))
                                            {
                                                Toast.makeText(context, "Data not found", Toast.LENGTH_LONG).show();
                                            }
                                            else if (output.contains("portal.campus.example"))
                                            {
                                                Toast.makeText(context, "Server Connection Lost.Please try again", Toast.LENGTH_LONG).show();
                                            }
                                            else
                                            {
                                                Toast.makeText(context, e.getMessage(), Toast.LENGTH_SHORT).show();
                                            }
                                        }
                                    }, context, "Post", jsonResponse.toString(), "Please wait", 2).execute("assignment/DeleteAssignment");

                                }
                                catch (JSONException ex)
                                {
                                    Toast.makeText(context, ex.getMessage(), Toast.LENGTH_LONG).show();

                                }
                            }

                        })
                        .setNegativeButton("No", new DialogInterface.OnClickListener()
                        {
                            public void onClick(DialogInterface dialog, int which)
                            {
                                dialog.dismiss();
                            }
                        });
                builder.show();

            }

        });
        // With no start date, refresh is forced hidden whatever the state branch set.
        if (startDateParse.equals(""))
        {
            viewHolder.btnRefresh.setVisibility(View.GONE);
        }

        // The download controls change only when an availability date exists. Otherwise they keep
        // whatever visibility the reused row had.
        if (!fromDateParse.equals(""))
        {

            // Available from its minute onward: the download button and question count show.
            // Otherwise an "available on" message and a refresh-download button replace them.
            if (fromDateMillis <= now)
            {
                viewHolder.btnDownloadDocument.setVisibility(View.VISIBLE);
                viewHolder.btnRefreshDownloadButton.setVisibility(View.GONE);
                viewHolder.textviewDownloadButtonAvaiability.setVisibility(View.GONE);
                viewHolder.textviewDownloadButtonAvaiability.setText("");
                viewHolder.textViewTotalNoOfQuesCaption.setVisibility(View.VISIBLE);
                viewHolder.textViewTotalNoOfQues.setVisibility(View.VISIBLE);
            }
            else
            {
                viewHolder.textviewDownloadButtonAvaiability.setText("Assignment/Paper will available on " + fromDate);
                viewHolder.btnDownloadDocument.setVisibility(View.GONE);
                viewHolder.btnRefreshDownloadButton.setVisibility(View.VISIBLE);
                viewHolder.textviewDownloadButtonAvaiability.setVisibility(View.VISIBLE);
                viewHolder.textViewTotalNoOfQuesCaption.setVisibility(View.GONE);
                viewHolder.textViewTotalNoOfQues.setVisibility(View.GONE);


                // Final copies for the listener below, which recomputes the current minute and
                // repeats the same availability test without rebinding the row.
                final ViewHolder finalViewHolder = viewHolder;
                final long finalFromDateMillis = fromDateMillis;
                final String finalFromDate = fromDate;
                // Pressing the button flips the row to the download controls once the availability
                // time is reached. Before that it rewrites the same message.
                viewHolder.btnRefreshDownloadButton.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View view)
                    {
                        Date mNow2 = new Date();
                        Calendar c4 = Calendar.getInstance();
                        c4.setTime(mNow2);
                        String ssdf = "MM-dd-yyyy hh:mm aa";
                        SimpleDateFormat sdf5 = new SimpleDateFormat(ssdf);
                        String da2 = sdf5.format(c4.getTime());
                        long now2 = 0;
                        try
                        {
                            Date mDate2 = sdf5.parse(da2);
                            now2 = mDate2.getTime();
                        }
                        catch (ParseException e)
                        {
                            e.printStackTrace();
                        }
                        if (finalFromDateMillis <= now2)
                        {
                            finalViewHolder.btnDownloadDocument.setVisibility(View.VISIBLE);
                            finalViewHolder.btnRefreshDownloadButton.setVisibility(View.GONE);
                            finalViewHolder.textviewDownloadButtonAvaiability.setVisibility(View.GONE);
                            finalViewHolder.textviewDownloadButtonAvaiability.setText("");
                            finalViewHolder.textViewTotalNoOfQuesCaption.setVisibility(View.VISIBLE);
                            finalViewHolder.textViewTotalNoOfQues.setVisibility(View.VISIBLE);
                        }
                        else
                        {
                            finalViewHolder.textviewDownloadButtonAvaiability.setText("Assignment/Paper will available on " + finalFromDate);
                            finalViewHolder.btnDownloadDocument.setVisibility(View.GONE);
                            finalViewHolder.btnRefreshDownloadButton.setVisibility(View.VISIBLE);
                            finalViewHolder.textviewDownloadButtonAvaiability.setVisibility(View.VISIBLE);
                            finalViewHolder.textViewTotalNoOfQuesCaption.setVisibility(View.GONE);
                            finalViewHolder.textViewTotalNoOfQues.setVisibility(View.GONE);
                        }
                    }
                });
            }
        }
        final long finalStartDateMillis = startDateMillis;
        final ViewHolder finalViewHolder1 = viewHolder;
        final String finalStartDate = startDate;
        // Rechecks the upload start when pressed. Note the strict greater-than against the last
        // date here, whereas getView uses at-or-after. If the last date is not ahead, or the item
        // is already uploaded, the press does nothing.
        viewHolder.btnRefresh.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                Date mNow2 = new Date();
                Calendar c4 = Calendar.getInstance();
                c4.setTime(mNow2);
                String ssdf = "MM-dd-yyyy hh:mm aa";
                SimpleDateFormat sdf5 = new SimpleDateFormat(ssdf);
                String da2 = sdf5.format(c4.getTime());
                long now2 = 0;
                try
                {
                    Date mDate2 = sdf5.parse(da2);
                    now2 = mDate2.getTime();
                }
                catch (ParseException e)
                {
                    e.printStackTrace();
                }

                if (finalizelastdate > now2 && !assignmentupload.isUpload())
                {
                    // Once the start minute has come, attach appears and refresh hides. Before it,
                    // a toast names the start time and attach stays hidden.
                    if (finalStartDateMillis <= now2)
                    {
                        finalViewHolder1.btnAttachAssignment.setVisibility(View.VISIBLE);
                        finalViewHolder1.btnRefresh.setVisibility(View.GONE);
                    }
                    else
                    {
                        Toast toast = Toast.makeText(context, "Upload button will available on " + finalStartDate, Toast.LENGTH_LONG);
                        // A text toast has no view of its own from Android 11 on: it is then shown plain.
                        if (toast.getView() != null) {
                            toast.getView().setBackgroundResource(R.drawable.toast_blur_box);
                            // Assumes the toast's view is a LinearLayout whose first child is the
                            // message TextView. The message gets extra left padding against the
                            // custom background.
                            TextView v1 = ((TextView) ((LinearLayout) toast.getView()).getChildAt(0));
                            v1.setPadding(30, 10, 10, 10);
                        }
                        toast.setGravity(Gravity.BOTTOM, 10, 10);
                        toast.show();
                        finalViewHolder1.btnAttachAssignment.setVisibility(View.GONE);
                    }
                }
            }
        });
        return row;
    }


    /** The attach button's handler (AssignmentUploadClickListener): checks the last date, then opens the upload screen. */
    void handleAttachClick(final AssignmentUpload assignmentupload, final long finalizelastdate, final String[] assignmenthost, final String[] assignmentuser, final String[] assignmentpwd, final String[] documentuploadapi, View view)
    {
        // Uses the current minute, truncated the same way as getView, so a row bound before the
        // deadline is checked again when clicked.
        Date mNow2 = new Date();
        Calendar c4 = Calendar.getInstance();
        c4.setTime(mNow2);
        String ssdf = "MM-dd-yyyy hh:mm aa";
        SimpleDateFormat sdf5 = new SimpleDateFormat(ssdf);
        String da2 = sdf5.format(c4.getTime());
        long now2 = 0;
        try
        {
            Date mDate2 = sdf5.parse(da2);
            now2 = mDate2.getTime();
        }
        catch (ParseException e)
        {
            e.printStackTrace();
        }

        // Corrupted files skip the deadline check, because getView already limits their attach
        // button to the two-day re-upload window.
        if (assignmentupload.isFileCorrupted())
        {

        }
        else
        {
            // A sound, not-uploaded item past its last date gets the "over" dialog, and no request
            // is sent.
            if (finalizelastdate < now2 && !assignmentupload.isUpload())
            {
                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                builder.setIcon(R.drawable.aks_logo);
                builder.setMessage("Your Date/Time is over for uploading assignment/answer sheet.");
                builder.setPositiveButton("OK", new DialogInterface.OnClickListener()
                {
                    public void onClick(DialogInterface dialog, int which)
                    {
                        dialog.dismiss();
                    }
                });
                builder.setCancelable(false);
                builder.show();
                return;
            }

        }

        // Asks the server for the document server detail. Only after a true status does it open
        // the upload screen, so nothing opens when the reply fails or cannot be parsed.
        new AsyncRequest((output, requestcode) ->
        {
            try
            {
                JSONObject jObject = new JSONObject(output);
                boolean success1 = jObject.getBoolean("status");
                if (success1)
                {
                    JSONObject obj = jObject.getJSONObject("dataObject");
                    // Results go into the caller's shared slots, so they remain readable through
                    // the same arrays after this callback returns.
                    assignmenthost[0] = obj.getString("assignmenthost");
                    assignmentuser[0] = obj.getString("assignmentuser");
                    assignmentpwd[0] = obj.getString("assignmentpwd");
                    documentuploadapi[0] = obj.getString("documentuploadapi");

                    // The upload screen receives the item's identifiers, the exam type, the size
                    // limit, the upload URL and the corruption flag. The FTP host and credentials
                    // read above are not put in the intent.
                    Intent intent = new Intent(context, FTPAssignmentUploadActivity.class);
                    intent.putExtra("SubjectName", assignmentupload.getSubjectName());
                    intent.putExtra("CrsSubjAllotCodeElectiv", assignmentupload.getCrsSubjAllotCodeElectiv());
                    intent.putExtra("ExamSubjectCode", assignmentupload.getExamSubjectCode());
                    intent.putExtra("AssignmentCode", assignmentupload.getAssignmentCode());
                    intent.putExtra("ID", assignmentupload.getID());
                    intent.putExtra("AssignmentSubjectStudentAllotmentID", assignmentupload.getAssignmentSubjectStudentAllotmentID());
                    intent.putExtra("ExamTypeID", ExamTypeID);
                    intent.putExtra("FileSize", assignmentupload.getFileSize());
                    intent.putExtra("documentuploadapi", documentuploadapi[0]);
                    intent.putExtra("IsFileCorrupted", assignmentupload.isFileCorrupted());
                    context.startActivity(intent);
                }
            }
            catch (Exception e)
            {
                // Same reply-text fallback as the other requests: the "Data not found !" message,
                // then the exception text.
                if (output.contains("{\"Message\":\"Data not found !\"}"))
                {
                    Toast.makeText(context, "Data not found", Toast.LENGTH_LONG).show();
                }
                else if (output.contains("portal.campus.example"))
                {
                    Toast.makeText(context, "Server Connection Lost.Please try again", Toast.LENGTH_LONG).show();
                }
                else
                {
                    Toast.makeText(context, e.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }
        }, context, "Get", null, null, 9).execute("assignment/GetDocumentServerDetail");
    }


    /**
     * Target of the listeners registered at inflate time. getView replaces them on every bind for
     * every button except the refresh-download button, which is replaced only while the
     * availability time is still ahead.
     */
    @Override
    public void onClick(View view)
    {
    }

    /**
     * The upload size rule for a limit in kb: a whole number of megabytes reads "N Mb.", any other
     * limit "N kb.".
     */
    static String sizeRule(int maxKb)
    {
        // Example: 2048 kb divides evenly by 1024, so the hint ends "2 Mb.". 1500 kb does not, so
        // it ends "1500 kb.". The lower bound of 100 kb is fixed text.
        return "File Size should be between 100 kb to " + (maxKb % 1024 == 0 ? maxKb / 1024 + " Mb." : maxKb + " kb.");
    }


    /**
     * View references looked up once per inflated row and stored as the row's tag. getView reads
     * them back instead of searching the row again.
     */
    public static class ViewHolder
    {
        TextView textViewsubjectname;
        TextView textViewSubjectType;
        TextView textViewAssignmentType;
        TextView textViewAssignmentName;
        TextView textViewTotalNoOfQues;
        LinearLayout linearLayoutUploadOn;
        LinearLayout linearLayoutfilesizeandtotal;
        TextView textViewLastDate;
        TextView textViewStartDate;
        TextView textViewTotalPagesUploaded;
        TextView textViewUploadedOn;
        TextView textViewfiledate;
        TextView textViewFileSize;
        TextView textViewChoosefile;
        TextView textViewFileStatusCaption;
        TextView textviewfileCorrupted;
        ImageButton btnDownloadDocument;
        ImageButton btnAttachAssignment;
        ImageButton btnDownloadUploadedAssignment;
        ImageButton btnDeleteAssignment;
        TextView textviewDownloadButtonAvaiability;
        TextView textViewTotalNoOfQuesCaption;
        ImageButton btnRefreshDownloadButton;
        ImageButton btnRefresh;
    }

    /**
     * Called after a successful delete has removed the item from the shared list, just before the
     * adapter notifies the view.
     */
    public interface OnDeleteListener
    {
        void ondelete();
    }

    /**
     * Fetches the FTP host, user and password from the document server detail, then removes the
     * named file on that server in a background task. A false status, or an unparsable reply,
     * skips the removal.
     */
    private void CallftpforDeletion(final String deletionfilename)
    {

        final String[] assignmenthost = {null};
        final String[] assignmentuser = {null};
        final String[] assignmentpwd = {null};

        new AsyncRequest((output, requestcode) ->
        {
            try
            {
                JSONObject jObject = new JSONObject(output);
                boolean success1 = jObject.getBoolean("status");
                if (success1)
                {
                    JSONObject obj = jObject.getJSONObject("dataObject");
                    assignmenthost[0] = obj.getString("assignmenthost");
                    assignmentuser[0] = obj.getString("assignmentuser");
                    assignmentpwd[0] = obj.getString("assignmentpwd");
                    // The stored assignment file name is used as the remote path, resolved against
                    // the directory the login lands in.
                    UploadDeleteFile upload = new UploadDeleteFile(assignmenthost[0], assignmentuser[0], assignmentpwd[0], deletionfilename);
                    upload.execute();
                }
            }
            catch (Exception e)
            {
                if (output.contains("{\"Message\":\"Data not found !\"}"))
                {
                    Toast.makeText(context, "Data not found", Toast.LENGTH_LONG).show();
                }
                else if (output.contains("portal.campus.example"))
                {
                    Toast.makeText(context, "Server Connection Lost.Please try again", Toast.LENGTH_LONG).show();
                }
                else
                {
                    Toast.makeText(context, e.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }
        }, context, "Get", null, "", 6).execute("assignment/GetDocumentServerDetail");
    }

    /**
     * Background FTP delete. It connects, logs in, deletes the file and always logs out. Failures
     * go to ExceptionHandler instead of reaching the caller, and no result is returned.
     */
    class UploadDeleteFile extends AsyncTask<String, String, String>
    {
        /**
         * id is the FTP login user, pwd its password, and url the remote path of the file to
         * delete.
         */
        String host, id, pwd, url;

        public UploadDeleteFile(String host, String id, String pwd, String url)
        {
            this.host = host;
            this.id = id;
            this.pwd = pwd;
            this.url = url;
        }

        @Override
        protected void onPreExecute()
        {
            super.onPreExecute();

        }

        @Override
        protected String doInBackground(String... strings)
        {
            // A fresh client per task, so no connection is shared between deletions.
            FTPClient mFTPClient = new FTPClient();
            try
            {
                // connecting to the host
                if (mFTPClient.isConnected())
                    mFTPClient.disconnect();
                // 5 * 60 * 1000 = 300000 ms, so a connection attempt may wait up to five minutes
                // before failing into the catch.
                mFTPClient.setConnectTimeout(5 * 60 * 1000);
                // Connects on the standard FTP control port 21 after resolving the host name. A
                // resolution failure also lands in the catch.
                mFTPClient.connect(InetAddress.getByName(host), FTP.DEFAULT_PORT);
                mFTPClient.getReplyCode();

                // If the login is refused, the delete is skipped and only the cleanup in finally
                // runs.
                if (mFTPClient.login(id, pwd))
                {
                    mFTPClient.setFileType(FTP.BINARY_FILE_TYPE);
                    mFTPClient.enterLocalPassiveMode();
                    // The outcome of the delete is not checked: neither deleteFile's return value
                    // nor the reply code is used.
                    mFTPClient.deleteFile(url);
                    mFTPClient.getReplyCode();
                }
            }
            catch (Exception e)
            {
                new ExceptionHandler(context).caughtException(e);
            }
            finally
            {
                // Logout and disconnect run after success and after failure alike. An IOException
                // from them is passed to the same handler.
                try
                {
                    mFTPClient.logout();
                    mFTPClient.disconnect();
                }
                catch (IOException e)
                {
                    new ExceptionHandler(context).caughtException(e);
                }
            }
            // The null result goes to onPostExecute, which does nothing with it, so callers cannot
            // learn whether the deletion happened.
            return null;
        }

        @Override
        protected void onProgressUpdate(String... values)
        {
            super.onProgressUpdate(values);

        }

        /**
         * Left empty: a finished deletion causes no UI change, because the list was already
         * updated when the server confirmed the delete.
         */
        @Override
        protected void onPostExecute(String s)
        {

        }
    }

}
