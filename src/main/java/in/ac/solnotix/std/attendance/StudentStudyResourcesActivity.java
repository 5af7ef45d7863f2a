/*
 * Shows a student the study material for one topic: recorded and live-class videos, audios, and
 * counts of notes, FAQs and links, all fetched with GET requests whose replies come back through
 * asyncResponse. onCreate reads the topic and period identifiers from the launching intent, then
 * sends the eligibility check and the audio, notes, FAQ and link requests one after another
 * without waiting for any reply. The video request is held back and sent only from the eligibility
 * reply, once IsMediumOnline and IsClassApproved are both true. Each request carries a numeric
 * code, and asyncResponse branches on that code to parse the JSON reply, fill an adapter or a
 * count, and show or hide the matching section. The three icon buttons open a dialog whose list is
 * kept in a field and filled later by the reply to the request that dialog sends.
 */
package in.ac.solnotix.std.attendance;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import in.ac.solnotix.R;
import in.ac.solnotix.core.AsyncRequest;
import in.ac.solnotix.custom.ExpendListView;
import in.ac.solnotix.emp.attendance.PublishVideo;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Receives every server reply through asyncResponse, so the code given to each AsyncRequest is the
 * only thing that decides which section a reply updates.
 */
public class StudentStudyResourcesActivity extends AppCompatActivity implements AsyncRequest.OnAsyncRequestComplete {
    /**
     * The first three lists belong to the activity layout; listViewDocuments instead points at the
     * list inside the most recently opened dialog, because FAB_CLICK reassigns it each time.
     */
    private ExpendListView listViewPublish,listViewDocuments,listViewAudio,listViewPublishLiveClass;
    StudentVideoAdapter studentVideoAdapter;
    StudentDocumentAdapter studentDocumentAdapter;
    StudentAudioAdapter studentAudioAdapter;
    StudentLiveClassVideoAdapter studentLiveClassVideoAdapter;
    TextView textViewTopicName,textViewTotalFaqs,textViewTotalLinks,textViewTotalVideosLiveClass,textViewTotalNotes,textViewTotalVideos,textViewTotalDocs,textViewTotalAudios, TextViewListHeaderName;
    LinearLayout linearLayoutNotes,linearLayoutFaqs,linearLayoutLinks,linearLayoutDocument,linearLayoutAudio,linearLayoutVideo,linearLayoutVideoLiveClass;
    ImageButton btnopenNotes, btnopenFaqs, btnopenLinks;
    /**
     * Filled from intent extras in onCreate and concatenated into every request query; each stays
     * null when its extra is absent.
     */
    String DailyTopicID,PeriodID;
    String CrsSubjectCode=null,topicname=null;
    /**
     * Running total for the documents header: reply 6 sets TotalDocuments to TotalNotes and
     * replies 7 and 8 add their own counts, so the header ends up as notes plus FAQs plus links.
     */
    int TotalDocuments=0,TotalNotes=0,TotalFaqs=0,TotalLinks =0;
    /**
     * Live-class videos collected while parsing reply 1; this one list is also what the adapter
     * built for reply 9 displays, and it is appended to rather than replaced.
     */
    ArrayList<PublishVideo> publishVideosliveclass = new ArrayList<>();
    /**
     * Written only by reply 10; reply 1 checks them again before it shows any video.
     */
    boolean IsMediumOnline=false,IsClassApproved=false;
    /**
     * Binds the views, reads the intent extras, and starts the five requests that do not depend on
     * each other; the video list is requested later, from the reply to CheckStudent.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_student_study_resources);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        textViewTopicName=findViewById(R.id.textViewTopicName);
        // Each of the three buttons opens the same dialog, and the key passed to FAB_CLICK picks
        // both the header text and the category that is fetched.
        btnopenNotes = (ImageButton)findViewById(R.id.btnopenNotes);
        btnopenNotes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                FAB_CLICK("Notes");
            }
        });
        btnopenFaqs = (ImageButton)findViewById(R.id.btnopenFaqs);
        btnopenFaqs.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                FAB_CLICK("FAQs");
            }
        });
        btnopenLinks = (ImageButton)findViewById(R.id.btnopenLinks);
        btnopenLinks.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                FAB_CLICK("Links");
            }
        });
        textViewTotalNotes=findViewById(R.id.textViewTotalNotes);
        textViewTotalFaqs=findViewById(R.id.textViewTotalFaqs);
        textViewTotalLinks=findViewById(R.id.textViewTotalLinks);
        textViewTotalVideosLiveClass=findViewById(R.id.textViewTotalVideosLiveClass);
        textViewTotalVideos=findViewById(R.id.textViewTotalVideos);
        textViewTotalAudios=findViewById(R.id.textViewTotalAudios);
        textViewTotalDocs=findViewById(R.id.textViewTotalDocs);
        listViewPublishLiveClass=(ExpendListView)findViewById(R.id.listViewPublishLiveClass);
        listViewPublish=(ExpendListView)findViewById(R.id.listViewPublish);
        listViewAudio=(ExpendListView)findViewById(R.id.listViewAudio);
        linearLayoutVideoLiveClass=(LinearLayout)findViewById(R.id.linearLayoutVideoLiveClass);
        linearLayoutAudio=(LinearLayout)findViewById(R.id.linearLayoutAudio);
        linearLayoutVideo=(LinearLayout)findViewById(R.id.linearLayoutVideo);
        linearLayoutDocument=(LinearLayout)findViewById(R.id.linearLayoutDocument);
        linearLayoutNotes=(LinearLayout)findViewById(R.id.linearLayoutNotes);
        linearLayoutFaqs=(LinearLayout)findViewById(R.id.linearLayoutFaqs);
        linearLayoutLinks=(LinearLayout)findViewById(R.id.linearLayoutLinks);
        // The extras must be read before any Get method runs, since every query string is built
        // from these fields at the moment the request is created.
        if(getIntent().hasExtra("PeriodID"))
        {

            PeriodID=getIntent().getStringExtra("PeriodID");
        }
        if(getIntent().hasExtra("TopicID"))
        {

            DailyTopicID=getIntent().getStringExtra("TopicID");
        }
        if(getIntent().hasExtra("CrsSubjectCode"))
        {
            CrsSubjectCode=getIntent().getStringExtra("CrsSubjectCode");
        }
        if(getIntent().hasExtra("TopicName"))
        {
            topicname=getIntent().getStringExtra("TopicName");

        }
        // Shows the topic title from the intent; the header stays empty when no TopicName extra
        // was passed.
        textViewTopicName.setText(topicname);
        // CheckStudent comes first, but the other requests do not wait for its reply; only
        // GetVideoList depends on it.
        CheckStudent();
        GetAudioList();
        GetNotes();
        GetFaqs();
        GetLinks();


    }

    private void CheckStudent() {

        // No query parameters are sent, so the reply describes the current student rather than
        // this topic.
        String url = "CheckStudent";
        // Unlike the other requests this one passes null instead of the Loading text; its reply is
        // handled under code 10.
        new AsyncRequest(StudentStudyResourcesActivity.this, "GET", null, null, 10).execute(url);

    }
    @Override
    public boolean onSupportNavigateUp() {

        // Runs the normal back handling before the superclass result is returned, so the toolbar
        // up arrow behaves like the back key.
        onBackPressed();
        return super.onSupportNavigateUp();
    }

    /**
     * Builds the same lecture-video query as GetVideoList but without a PeriodID parameter; its
     * reply is handled under code 9.
     */
    private void GetLiveClassVideoList() {

        String category="Lecture";
        String filetype="Video";
        String type="L";
        String url="SelectVideo?TopicID="+DailyTopicID+"&Category="+category+"&FileType="+filetype+"&Type="+type;
        new AsyncRequest(StudentStudyResourcesActivity.this, "GET", null, "Loading", 9).execute(url);
    }
    /**
     * Sent only from the code 10 reply, after both flags are true; FileType Video with Type L asks
     * for lecture videos, and reply 1 splits them into live-class and regular lists.
     */
    private void GetVideoList() {

        String category="Lecture";
        String filetype="Video";
        String type="L";
        String url="SelectVideo?TopicID="+DailyTopicID+"&Category="+category+"&FileType="+filetype+"&Type="+type+"&PeriodID="+PeriodID;
        new AsyncRequest(StudentStudyResourcesActivity.this, "GET", null, "Loading", 1).execute(url);
    }
    /**
     * Type is empty, so the query carries Type= with no value; the reply, code 2, fills the audio
     * list directly.
     */
    private void GetAudioList() {

        String category="Lecture";
        String filetype="Audio";
        String type="";
        String url="SelectVideo?TopicID="+DailyTopicID+"&Category="+category+"&FileType="+filetype+"&Type="+type+"&PeriodID="+PeriodID;
        new AsyncRequest(StudentStudyResourcesActivity.this, "GET", null, "Loading", 2).execute(url);
    }
    /**
     * Notes, FAQs and links are fetched here only to count them for the main screen under codes 6,
     * 7 and 8; the dialog sends the same queries again under codes 3, 4 and 5 to get a list it can
     * display.
     */
    private void GetNotes() {

        String category="Notes";
        String filetype="";
        String type="";
        String url="SelectVideo?TopicID="+DailyTopicID+"&Category="+category+"&FileType="+filetype+"&Type="+type+"&PeriodID="+PeriodID;
        new AsyncRequest(StudentStudyResourcesActivity.this, "GET", null, "Loading", 6).execute(url);
    }
    private void GetFaqs() {

        String category="FAQs";
        String filetype="";
        String type="";
        String url="SelectVideo?TopicID="+DailyTopicID+"&Category="+category+"&FileType="+filetype+"&Type="+type+"&PeriodID="+PeriodID;
        new AsyncRequest(StudentStudyResourcesActivity.this, "GET", null, "Loading", 7).execute(url);
    }
    private void GetLinks() {

        String category="Links";
        String filetype="";
        String type="";
        String url="SelectVideo?TopicID="+DailyTopicID+"&Category="+category+"&FileType="+filetype+"&Type="+type+"&PeriodID="+PeriodID;
        new AsyncRequest(StudentStudyResourcesActivity.this, "GET", null, "Loading", 8).execute(url);
    }

    /**
     * Builds and shows a dialog for one resource category and sends the request that fills it; the
     * reply arrives after the dialog is already visible, so the list starts empty and is filled
     * when code 3, 4 or 5 is handled.
     */
    private void FAB_CLICK(String key){
        AlertDialog.Builder builder = new AlertDialog.Builder(StudentStudyResourcesActivity.this);
        LayoutInflater inflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The throwaway LinearLayout is passed only so the inflated root gets layout parameters;
        // attachToRoot is false, so the view is not added to it and is handed to the dialog
        // instead.
        View layout = inflater.inflate(R.layout.students_topic_documents_dialog,
                new LinearLayout(StudentStudyResourcesActivity.this), false);

        TextViewListHeaderName = (TextView) layout.findViewById(R.id.TextViewListHeaderName);
        // Storing the dialog's list in the field is what lets asyncResponse reach it; opening a
        // second dialog before the first reply lands points that reply at the newer list.
        listViewDocuments=(ExpendListView)layout.findViewById(R.id.listViewDocuments);
        TextViewListHeaderName.setText(key);
        // The key must equal one of the three literals exactly; any other key still shows the
        // dialog, but with no request and an empty list.
        if(key.equals("Notes")){
            String category="Notes";
            String filetype="";
            String type="";
            String url="SelectVideo?TopicID="+DailyTopicID+"&Category="+category+"&FileType="+filetype+"&Type="+type+"&PeriodID="+PeriodID;
            // Sent before the dialog is shown; reply 3 fills this dialog's list and also toggles
            // the Notes row on the main screen.
            new AsyncRequest(StudentStudyResourcesActivity.this, "GET", null, "Loading", 3).execute(url);
            }
        if(key.equals("FAQs")){
            String category="FAQs";
            String filetype="";
            String type="";
            String url="SelectVideo?TopicID="+DailyTopicID+"&Category="+category+"&FileType="+filetype+"&Type="+type+"&PeriodID="+PeriodID;

            // Reply 4 fills the dialog list and toggles the FAQs row on the main screen.
            new AsyncRequest(StudentStudyResourcesActivity.this, "GET", null, "Loading", 4).execute(url);
            }
        if(key.equals("Links")){
            String category="Links";
            String filetype="";
            String type="";
            String url="SelectVideo?TopicID="+DailyTopicID+"&Category="+category+"&FileType="+filetype+"&Type="+type+"&PeriodID="+PeriodID;
            // Reply 5 fills the dialog list and toggles the Links row on the main screen.
            new AsyncRequest(StudentStudyResourcesActivity.this, "GET", null, "Loading", 5).execute(url);
            }
        // A null listener here; the real handler is attached after show, when the button exists.
        builder.setNegativeButton("Close", null);

        builder.setView(layout);
        AlertDialog alertDialog = builder.create();
        // Back presses and outside touches do not close the dialog, so the Close button is the
        // only way out.
        alertDialog.setCancelable(false);
        alertDialog.show();
        // AlertDialog creates its buttons only while it is being shown, which is why the button is
        // looked up after show and not before.
        Button cancelbutton = alertDialog.getButton(DialogInterface.BUTTON_NEGATIVE);
        cancelbutton.setOnClickListener(view -> alertDialog.dismiss());
    }
    /**
     * Every reply shares one pattern: parse the body as JSON, read the status flag, and on true
     * read the data array; any parsing error or missing key falls into that branch's catch, which
     * turns the raw response text into a toast.
     */
    @Override
    public void asyncResponse(String response, int requestCode) {
        // Reply to GetVideoList: splits the lecture videos by their IsLiveClass flag into the
        // shared live-class list and a local list of regular videos.
        if(requestCode==1){
            try {

                // The flags are checked again here even though GetVideoList is only sent when both
                // are true; if either is false, every video section is hidden.
                if(IsMediumOnline && IsClassApproved)
                {
                    ArrayList<PublishVideo> publishVideos = new ArrayList<PublishVideo>();
                    JSONObject responseObject = new JSONObject(response);
                    // A status of false hides both video sections and their lists without showing
                    // any message.
                    boolean status = responseObject.getBoolean("status");
                    if (status)
                    {
                        JSONArray jsonArray = responseObject.getJSONArray("data");
                        for (int i = 0; i < jsonArray.length(); i++)
                        {
                            JSONObject jsonObject = jsonArray.getJSONObject(i);
                            // Each item goes to exactly one list; for example, a data array of
                            // three items with one live-class entry gives Total Live Class : 1 and
                            // Total Videos : 2.
                            if(jsonObject.getBoolean("IsLiveClass"))
                            {
                                // All thirteen keys must be present with the right types; a
                                // missing key throws and the catch below reports it, leaving both
                                // video sections as they were.
                                publishVideosliveclass.add(new PublishVideo((jsonObject.getInt("VideoLectureID")),(jsonObject.getString("Name")), jsonObject.getInt("TopicID"),
                                        (jsonObject.getBoolean("IsPublish")),jsonObject.getString("VideoURL"),jsonObject.getString("PublishedOn"),
                                        jsonObject.getString("Category"),jsonObject.getString("FileType"),jsonObject.getString("AddDate"),
                                        (jsonObject.getBoolean("IsLiveClass")),(jsonObject.getInt("StartFrom")),(jsonObject.getInt("EndTo")),(jsonObject.getString("ParentVideoLectureID"))
                                ));
                            }
                            else
                            {
                                publishVideos.add(new PublishVideo((jsonObject.getInt("VideoLectureID")),(jsonObject.getString("Name")), jsonObject.getInt("TopicID"),
                                        (jsonObject.getBoolean("IsPublish")),jsonObject.getString("VideoURL"),jsonObject.getString("PublishedOn"),
                                        jsonObject.getString("Category"),jsonObject.getString("FileType"),jsonObject.getString("AddDate"),
                                        (jsonObject.getBoolean("IsLiveClass")),(jsonObject.getInt("StartFrom")),(jsonObject.getInt("EndTo")),(jsonObject.getString("ParentVideoLectureID"))
                                ));
                            }

                        }
                        // The live-class section appears only when at least one live item exists,
                        // otherwise it stays hidden.
                        if(publishVideosliveclass.size()>0)
                        {
                            textViewTotalVideosLiveClass.setText( "Total Live Class : "+ publishVideosliveclass.size());
                            studentLiveClassVideoAdapter = new StudentLiveClassVideoAdapter(StudentStudyResourcesActivity.this, publishVideosliveclass,topicname);
                            listViewPublishLiveClass.setAdapter(studentLiveClassVideoAdapter);
                            studentLiveClassVideoAdapter.notifyDataSetChanged();
                            listViewPublishLiveClass.setVisibility(View.VISIBLE);
                            linearLayoutVideoLiveClass.setVisibility(View.VISIBLE);
                        }
                        else
                        {
                            listViewPublishLiveClass.setVisibility(View.GONE);
                            linearLayoutVideoLiveClass.setVisibility(View.GONE);
                        }

                        // The regular video section is shown whenever status is true, even with
                        // zero items, in which case it reads Total Videos : 0.
                        textViewTotalVideos.setText( "Total Videos : "+ publishVideos.size());
                        studentVideoAdapter= new StudentVideoAdapter(StudentStudyResourcesActivity.this, publishVideos,topicname);
                        listViewPublish.setAdapter(studentVideoAdapter);
                        studentVideoAdapter.notifyDataSetChanged();
                        listViewPublish.setVisibility(View.VISIBLE);
                        linearLayoutVideo.setVisibility(View.VISIBLE);
                    }
                    else
                    {
                        listViewPublish.setVisibility(View.GONE);
                        linearLayoutVideo.setVisibility(View.GONE);
                        listViewPublishLiveClass.setVisibility(View.GONE);
                        linearLayoutVideoLiveClass.setVisibility(View.GONE);
                    }
                }
                else{
                    // Reached when a code 1 reply arrives while either flag is false; all four
                    // video views are hidden.
                    listViewPublishLiveClass.setVisibility(View.GONE);
                    linearLayoutVideoLiveClass.setVisibility(View.GONE);
                    listViewPublish.setVisibility(View.GONE);
                    linearLayoutVideo.setVisibility(View.GONE);
                }
            }
            catch(Exception e){
                // The error branches are tried in order: the exact not-found message gives a long
                // toast, a response mentioning the portal host is reported as a lost connection,
                // and anything else shows the exception message in a short toast.
                if(response.contains("{\"Message\":\"Data not found !\"}")){
                    Toast.makeText(StudentStudyResourcesActivity.this,"Data not found", Toast.LENGTH_LONG).show();
                }
                else if(response.contains("portal.campus.example")){
                    Toast.makeText(StudentStudyResourcesActivity.this,"Server Connection Lost.Please try again", Toast.LENGTH_LONG).show();
                }
                else{
                    Toast.makeText(StudentStudyResourcesActivity.this,e.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }
        }
        else if(requestCode==2){
            // Reply to GetAudioList: builds the full audio list and shows it with its count.
            try {
                ArrayList<PublishVideo> publishVideos = new ArrayList<PublishVideo>();
                JSONObject responseObject = new JSONObject(response);
                boolean status = responseObject.getBoolean("status");
                if (status) {
                    JSONArray jsonArray = responseObject.getJSONArray("data");
                    for (int i = 0; i < jsonArray.length(); i++)
                    {
                        JSONObject jsonObject = jsonArray.getJSONObject(i);

                        publishVideos.add(new PublishVideo((jsonObject.getInt("VideoLectureID")),(jsonObject.getString("Name")), jsonObject.getInt("TopicID"),
                                (jsonObject.getBoolean("IsPublish")),jsonObject.getString("VideoURL"),jsonObject.getString("PublishedOn"),
                                jsonObject.getString("Category"),jsonObject.getString("FileType"),jsonObject.getString("AddDate"),
                                (jsonObject.getBoolean("IsLiveClass")),(jsonObject.getInt("StartFrom")),(jsonObject.getInt("EndTo")),(jsonObject.getString("ParentVideoLectureID"))
                        ));
                    }
                    // The count comes from the array length, which equals the number of items
                    // added, since any item that fails to parse throws before this line.
                    textViewTotalAudios.setText( "Total Audios : "+ jsonArray.length());
                    studentAudioAdapter = new StudentAudioAdapter(StudentStudyResourcesActivity.this, publishVideos,topicname);
                    listViewAudio.setAdapter(studentAudioAdapter);
                    studentAudioAdapter.notifyDataSetChanged();
                    listViewAudio.setVisibility(View.VISIBLE);
                    linearLayoutAudio.setVisibility(View.VISIBLE);
                }
                else
                {
                    // Status false hides the audio section entirely rather than showing a zero
                    // count.
                    listViewAudio.setVisibility(View.GONE);
                    linearLayoutAudio.setVisibility(View.GONE);
                }
            }
            catch(Exception e){
                // Same three-way error report as the video reply.
                if(response.contains("{\"Message\":\"Data not found !\"}")){
                    Toast.makeText(StudentStudyResourcesActivity.this,"Data not found", Toast.LENGTH_LONG).show();
                }
                else if(response.contains("portal.campus.example")){
                    Toast.makeText(StudentStudyResourcesActivity.this,"Server Connection Lost.Please try again", Toast.LENGTH_LONG).show();
                }
                else{
                    Toast.makeText(StudentStudyResourcesActivity.this,e.getMessage(), Toast.LENGTH_SHORT).show();
                }

            }
        }
        else if(requestCode==3){
            // Reply to the Notes dialog: the list goes into whichever dialog list
            // listViewDocuments currently points at.
            try {
                ArrayList<PublishVideo> publishVideos = new ArrayList<PublishVideo>();
                JSONObject responseObject = new JSONObject(response);
                boolean status = responseObject.getBoolean("status");
                if (status) {
                    JSONArray jsonArray = responseObject.getJSONArray("data");
                    for (int i = 0; i < jsonArray.length(); i++)
                    {
                        JSONObject jsonObject = jsonArray.getJSONObject(i);

                        publishVideos.add(new PublishVideo((jsonObject.getInt("VideoLectureID")),(jsonObject.getString("Name")), jsonObject.getInt("TopicID"),
                                (jsonObject.getBoolean("IsPublish")),jsonObject.getString("VideoURL"),jsonObject.getString("PublishedOn"),
                                jsonObject.getString("Category"),jsonObject.getString("FileType"),jsonObject.getString("AddDate"),
                                (jsonObject.getBoolean("IsLiveClass")),(jsonObject.getInt("StartFrom")),(jsonObject.getInt("EndTo")),(jsonObject.getString("ParentVideoLectureID"))
                        ));
                    }
                    // A new adapter replaces the old one on every reply, so reopening the dialog
                    // does not keep earlier items.
                    studentDocumentAdapter= new StudentDocumentAdapter(StudentStudyResourcesActivity.this, publishVideos,topicname);
                    listViewDocuments.setAdapter(studentDocumentAdapter);
                    studentDocumentAdapter.notifyDataSetChanged();
                    // This visibility change acts on the Notes row of the main screen, not on the
                    // dialog.
                    linearLayoutNotes.setVisibility(View.VISIBLE);
                }
                else
                {
                    // A false status hides the Notes row on the main screen while the open dialog
                    // remains, with an empty list.
                    linearLayoutNotes.setVisibility(View.GONE);
                }
            }
            catch(Exception e){
                // Same error report as the other branches; the dialog list stays empty when this
                // catch runs.
                if(response.contains("{\"Message\":\"Data not found !\"}")){
                    Toast.makeText(StudentStudyResourcesActivity.this,"Data not found", Toast.LENGTH_LONG).show();
                }
                else if(response.contains("portal.campus.example")){
                    Toast.makeText(StudentStudyResourcesActivity.this,"Server Connection Lost.Please try again", Toast.LENGTH_LONG).show();
                }
                else{
                    Toast.makeText(StudentStudyResourcesActivity.this,e.getMessage(), Toast.LENGTH_SHORT).show();
                }

            }
        }
        else if(requestCode==4){
            // Reply to the FAQs dialog, built the same way as the Notes reply but toggling the
            // FAQs row.
            try {
                ArrayList<PublishVideo> publishVideos = new ArrayList<PublishVideo>();
                JSONObject responseObject = new JSONObject(response);
                boolean status = responseObject.getBoolean("status");
                if (status) {
                    JSONArray jsonArray = responseObject.getJSONArray("data");
                    for (int i = 0; i < jsonArray.length(); i++)
                    {
                        JSONObject jsonObject = jsonArray.getJSONObject(i);

                        publishVideos.add(new PublishVideo((jsonObject.getInt("VideoLectureID")),(jsonObject.getString("Name")), jsonObject.getInt("TopicID"),
                                (jsonObject.getBoolean("IsPublish")),jsonObject.getString("VideoURL"),jsonObject.getString("PublishedOn"),
                                jsonObject.getString("Category"),jsonObject.getString("FileType"),jsonObject.getString("AddDate"),
                                (jsonObject.getBoolean("IsLiveClass")),(jsonObject.getInt("StartFrom")),(jsonObject.getInt("EndTo")),(jsonObject.getString("ParentVideoLectureID"))
                        ));
                    }
                    studentDocumentAdapter= new StudentDocumentAdapter(StudentStudyResourcesActivity.this, publishVideos,topicname);
                    listViewDocuments.setAdapter(studentDocumentAdapter);
                    studentDocumentAdapter.notifyDataSetChanged();
                    linearLayoutFaqs.setVisibility(View.VISIBLE);
                }
                else
                {
                    // Hides the FAQs row on the main screen when the server reports no success.
                    linearLayoutFaqs.setVisibility(View.GONE);
                }
            }
            catch(Exception e){
                // Same three-way error report.
                if(response.contains("{\"Message\":\"Data not found !\"}")){
                    Toast.makeText(StudentStudyResourcesActivity.this,"Data not found", Toast.LENGTH_LONG).show();
                }
                else if(response.contains("portal.campus.example")){
                    Toast.makeText(StudentStudyResourcesActivity.this,"Server Connection Lost.Please try again", Toast.LENGTH_LONG).show();
                }
                else{
                    Toast.makeText(StudentStudyResourcesActivity.this,e.getMessage(), Toast.LENGTH_SHORT).show();
                }

            }
        }
        else if(requestCode==5){
            // Reply to the Links dialog, built the same way but toggling the Links row.
            try {
                ArrayList<PublishVideo> publishVideos = new ArrayList<PublishVideo>();
                JSONObject responseObject = new JSONObject(response);
                boolean status = responseObject.getBoolean("status");
                if (status) {
                    JSONArray jsonArray = responseObject.getJSONArray("data");
                    for (int i = 0; i < jsonArray.length(); i++)
                    {
                        JSONObject jsonObject = jsonArray.getJSONObject(i);

                        publishVideos.add(new PublishVideo((jsonObject.getInt("VideoLectureID")),(jsonObject.getString("Name")), jsonObject.getInt("TopicID"),
                                (jsonObject.getBoolean("IsPublish")),jsonObject.getString("VideoURL"),jsonObject.getString("PublishedOn"),
                                jsonObject.getString("Category"),jsonObject.getString("FileType"),jsonObject.getString("AddDate"),
                                (jsonObject.getBoolean("IsLiveClass")),(jsonObject.getInt("StartFrom")),(jsonObject.getInt("EndTo")),(jsonObject.getString("ParentVideoLectureID"))
                        ));
                    }
                    studentDocumentAdapter = new StudentDocumentAdapter(StudentStudyResourcesActivity.this, publishVideos,topicname);
                    listViewDocuments.setAdapter(studentDocumentAdapter);
                    studentDocumentAdapter.notifyDataSetChanged();
                    linearLayoutLinks.setVisibility(View.VISIBLE);
                }
                else
                {
                    // Hides the Links row on the main screen when the server reports no success.
                    linearLayoutLinks.setVisibility(View.GONE);
                }
            }
            catch(Exception e){
                // Same three-way error report.
                if(response.contains("{\"Message\":\"Data not found !\"}")){
                    Toast.makeText(StudentStudyResourcesActivity.this,"Data not found", Toast.LENGTH_LONG).show();
                }
                else if(response.contains("portal.campus.example")){
                    Toast.makeText(StudentStudyResourcesActivity.this,"Server Connection Lost.Please try again", Toast.LENGTH_LONG).show();
                }
                else{
                    Toast.makeText(StudentStudyResourcesActivity.this,e.getMessage(), Toast.LENGTH_SHORT).show();
                }

            }
        }
        else if(requestCode==6){
            // Reply to GetNotes: only the length of the data array is used, to set the notes count
            // and show the documents area.
            try {
                ArrayList<PublishVideo> publishVideos = new ArrayList<PublishVideo>();
                JSONObject responseObject = new JSONObject(response);
                boolean status = responseObject.getBoolean("status");
                if (status) {


                    JSONArray jsonArray = responseObject.getJSONArray("data");
                    // The row shows the bare number; the Total Documents prefix appears only on
                    // the combined header.
                    textViewTotalNotes.setText(String.valueOf( jsonArray.length()));
                    TotalNotes=jsonArray.length();
                    linearLayoutNotes.setVisibility(View.VISIBLE);
                    linearLayoutDocument.setVisibility(View.VISIBLE);
                }
                else
                {
                    // A false status hides the Notes row and leaves TotalNotes at its earlier
                    // value, zero on first load.
                    linearLayoutNotes.setVisibility(View.GONE);
                }
                // Assigns instead of adding, so this reply starts the running total; replies 7 and
                // 8 add onto whatever value is here when they arrive.
                TotalDocuments=TotalNotes;
                textViewTotalDocs.setText( "Total Documents : "+ TotalDocuments);
            }
            catch(Exception e){
                // When parsing fails, TotalDocuments and its header are not updated, so the
                // combined count leaves this category out.
                if(response.contains("{\"Message\":\"Data not found !\"}")){
                    Toast.makeText(StudentStudyResourcesActivity.this,"Data not found", Toast.LENGTH_LONG).show();
                }
                else if(response.contains("portal.campus.example")){
                    Toast.makeText(StudentStudyResourcesActivity.this,"Server Connection Lost.Please try again", Toast.LENGTH_LONG).show();
                }
                else{
                    Toast.makeText(StudentStudyResourcesActivity.this,e.getMessage(), Toast.LENGTH_SHORT).show();
                }

            }
        }
        else if(requestCode==7){
            // Reply to GetFaqs: counts the FAQ items and adds them to the documents total.
            try {
                ArrayList<PublishVideo> publishVideos = new ArrayList<PublishVideo>();
                JSONObject responseObject = new JSONObject(response);
                boolean status = responseObject.getBoolean("status");
                if (status) {
                    JSONArray jsonArray = responseObject.getJSONArray("data");
                    // Shows the bare FAQ count in its own row.
                    textViewTotalFaqs.setText(String.valueOf( jsonArray.length()));
                    TotalFaqs=jsonArray.length();
                    linearLayoutFaqs.setVisibility(View.VISIBLE);
                    linearLayoutDocument.setVisibility(View.VISIBLE);
                }
                else
                {
                    // A false status leaves TotalFaqs unchanged, so the addition below adds its
                    // earlier value, zero on first load.
                    linearLayoutFaqs.setVisibility(View.GONE);
                }
                // Adds to the running total; for example, with 2 notes counted already and 4 FAQs
                // the header becomes Total Documents : 6.
                TotalDocuments=TotalDocuments+TotalFaqs;
                textViewTotalDocs.setText( "Total Documents : "+ TotalDocuments);
            }
            catch(Exception e){
                // Same error report; a failed parse skips the addition, so the total leaves out
                // FAQs.
                if(response.contains("{\"Message\":\"Data not found !\"}")){
                    Toast.makeText(StudentStudyResourcesActivity.this,"Data not found", Toast.LENGTH_LONG).show();
                }
                else if(response.contains("portal.campus.example")){
                    Toast.makeText(StudentStudyResourcesActivity.this,"Server Connection Lost.Please try again", Toast.LENGTH_LONG).show();
                }
                else{
                    Toast.makeText(StudentStudyResourcesActivity.this,e.getMessage(), Toast.LENGTH_SHORT).show();
                }

            }
        }
        else if(requestCode==8){
            // Reply to GetLinks: counts the links, adds them to the total, and is the only branch
            // that can hide the whole documents area.
            try {
                ArrayList<PublishVideo> publishVideos = new ArrayList<PublishVideo>();
                JSONObject responseObject = new JSONObject(response);
                boolean status = responseObject.getBoolean("status");
                if (status) {
                    JSONArray jsonArray = responseObject.getJSONArray("data");
                    // Shows the bare link count in its own row.
                    textViewTotalLinks.setText(String.valueOf( jsonArray.length()));
                    TotalLinks=jsonArray.length();
                    linearLayoutLinks.setVisibility(View.VISIBLE);
                    linearLayoutDocument.setVisibility(View.VISIBLE);
                }
                else
                {
                    linearLayoutLinks.setVisibility(View.GONE);
                }
                // Continuing the example, 2 notes, 4 FAQs and 3 links give Total Documents : 9.
                TotalDocuments=TotalDocuments+TotalLinks;
                textViewTotalDocs.setText( "Total Documents : "+ TotalDocuments);
                // The documents area is hidden only when the total after this reply is zero, for
                // example when all three replies had a false status.
                if(TotalDocuments==0)
                {
                    linearLayoutDocument.setVisibility(View.GONE);
                }
            }
            catch(Exception e){
                // Same error report; when this catch runs, the zero check above is skipped and the
                // documents area keeps its current visibility.
                if(response.contains("{\"Message\":\"Data not found !\"}")){
                    Toast.makeText(StudentStudyResourcesActivity.this,"Data not found", Toast.LENGTH_LONG).show();
                }
                else if(response.contains("portal.campus.example")){
                    Toast.makeText(StudentStudyResourcesActivity.this,"Server Connection Lost.Please try again", Toast.LENGTH_LONG).show();
                }
                else{
                    Toast.makeText(StudentStudyResourcesActivity.this,e.getMessage(), Toast.LENGTH_SHORT).show();
                }

            }
        }
        else if(requestCode==9){
            // Reply to GetLiveClassVideoList: parses the lecture videos and shows the live-class
            // section with the array length as its count.
            try {
                ArrayList<PublishVideo> publishVideos = new ArrayList<PublishVideo>();
                JSONObject responseObject = new JSONObject(response);
                boolean status = responseObject.getBoolean("status");
                if (status) {
                    JSONArray jsonArray = responseObject.getJSONArray("data");

                    for (int i = 0; i < jsonArray.length(); i++)
                    {
                        JSONObject jsonObject = jsonArray.getJSONObject(i);

                        publishVideos.add(new PublishVideo((jsonObject.getInt("VideoLectureID")),(jsonObject.getString("Name")), jsonObject.getInt("TopicID"),
                                (jsonObject.getBoolean("IsPublish")),jsonObject.getString("VideoURL"),jsonObject.getString("PublishedOn"),
                                jsonObject.getString("Category"),jsonObject.getString("FileType"),jsonObject.getString("AddDate"),
                                (jsonObject.getBoolean("IsLiveClass")),(jsonObject.getInt("StartFrom")),(jsonObject.getInt("EndTo")),(jsonObject.getString("ParentVideoLectureID"))
                        ));
                    }
                    // The count text comes from this reply's array length.
                    textViewTotalVideosLiveClass.setText( "Total Live Class : "+ jsonArray.length());
                    studentLiveClassVideoAdapter = new StudentLiveClassVideoAdapter(StudentStudyResourcesActivity.this, publishVideosliveclass,topicname);
                    listViewPublishLiveClass.setAdapter(studentLiveClassVideoAdapter);
                    studentLiveClassVideoAdapter.notifyDataSetChanged();
                    listViewPublishLiveClass.setVisibility(View.VISIBLE);
                    linearLayoutVideoLiveClass.setVisibility(View.VISIBLE);
                }
                else
                {
                    // A false status hides the live-class list and its section.
                    listViewPublishLiveClass.setVisibility(View.GONE);
                    linearLayoutVideoLiveClass.setVisibility(View.GONE);
                }
            }
            catch(Exception e){
                // Same three-way error report.
                if(response.contains("{\"Message\":\"Data not found !\"}")){
                    Toast.makeText(StudentStudyResourcesActivity.this,"Data not found", Toast.LENGTH_LONG).show();
                }
                else if(response.contains("portal.campus.example")){
                    Toast.makeText(StudentStudyResourcesActivity.this,"Server Connection Lost.Please try again", Toast.LENGTH_LONG).show();
                }
                else{
                    Toast.makeText(StudentStudyResourcesActivity.this,e.getMessage(), Toast.LENGTH_SHORT).show();
                }

            }
        }
        else if(requestCode==10){
            // Reply to CheckStudent: decides whether any video section may appear and, when it
            // may, sends the video request.
            try{
                JSONObject jsonObject=new JSONObject(response);
                boolean status =jsonObject.getBoolean("status");
                if(status){
                    JSONArray jsonArray=jsonObject.getJSONArray("data");
                    // Only the first element of the data array is read; an empty array throws, and
                    // the catch below reports it with all flags left false.
                    JSONObject data=jsonArray.getJSONObject(0);
                    // The Mode field is read as a boolean into IsMediumOnline; a non-boolean value
                    // throws and ends here in the catch.
                    IsMediumOnline=data.getBoolean("Mode");
                    IsClassApproved=data.getBoolean("IsApproved");
                    // Both flags must be true to request videos; this is the only place
                    // GetVideoList is sent, so reply 1 always follows this reply.
                    if(IsMediumOnline && IsClassApproved){
                        GetVideoList();
                    }
                    else{
                        // Either flag false hides all four video views, and no video request is
                        // sent.
                        listViewPublish.setVisibility(View.GONE);
                        linearLayoutVideo.setVisibility(View.GONE);
                        listViewPublishLiveClass.setVisibility(View.GONE);
                        linearLayoutVideoLiveClass.setVisibility(View.GONE);
                    }
                }
                else{
                    // A false status also hides all four video views, leaving both flags false.
                    listViewPublish.setVisibility(View.GONE);
                    linearLayoutVideo.setVisibility(View.GONE);
                    listViewPublishLiveClass.setVisibility(View.GONE);
                    linearLayoutVideoLiveClass.setVisibility(View.GONE);
                }
            }
            catch(Exception e){
                // Same three-way error report; a failure here means no video request is sent and
                // the video sections keep their layout visibility.
                if(response.contains("{\"Message\":\"Data not found !\"}")){

                    Toast.makeText(StudentStudyResourcesActivity.this,"Data not found", Toast.LENGTH_LONG).show();
                }
                else if(response.contains("portal.campus.example")){
                    Toast.makeText(StudentStudyResourcesActivity.this,"Server Connection Lost.Please try again", Toast.LENGTH_LONG).show();
                }
                else{
                    Toast.makeText(StudentStudyResourcesActivity.this,e.getMessage(), Toast.LENGTH_SHORT).show();
                }

            }
        }
    }
}
