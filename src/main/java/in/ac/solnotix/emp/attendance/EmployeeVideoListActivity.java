/*
 * Shows the video lectures of one topic in a list. onCreate reads the topic name and ID from the
 * launching Intent, starts an empty list, and fires a GET request whose reply comes back through
 * asyncResponse. That callback parses the JSON array into PublishVideo objects and attaches a
 * fresh EmployeeVideoListAdapter carrying the topic name. Parse failures are turned into a toast
 * chosen by what the raw reply text contains.
 */
package in.ac.solnotix.emp.attendance;

import android.os.Bundle;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import in.ac.solnotix.R;
import in.ac.solnotix.core.AsyncRequest;
import in.ac.solnotix.custom.ExpendListView;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class EmployeeVideoListActivity extends AppCompatActivity implements AsyncRequest.OnAsyncRequestComplete {

    private ExpendListView listViewPublish;
    private EmployeeVideoListAdapter publishVideoAdapter;
    /**
     * Stays null when the Intent has no "TopicID" extra, and is then sent to the server as the
     * literal text "null".
     */
    private Integer DailyTopicID;

    private String TopicName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_employee_video_list);

        // Each extra is read only if present, so a missing extra leaves its field null instead of
        // taking a default.
        if(getIntent().hasExtra("TopicName")){
            TopicName = getIntent().getStringExtra("TopicName");
        }
        if(getIntent().hasExtra("TopicID")){
            DailyTopicID = getIntent().getIntExtra("TopicID",0);
        }

        listViewPublish = (ExpendListView) findViewById(R.id.listViewPublish);
        publishVideoAdapter = new EmployeeVideoListAdapter(EmployeeVideoListActivity.this,new ArrayList<PublishVideo>(),"");
        // The list shows nothing until asyncResponse attaches an adapter filled from the server
        // reply.
        listViewPublish.setAdapter(null);
        GetVideoList();
    }

    private void GetVideoList() {
        // For TopicID 12 this builds "SelectVideoLectureEmployee?TopicID=12&FileType=Video&Type=",
        // with Type sent empty.
        String url = "SelectVideoLectureEmployee?TopicID="+DailyTopicID+"&FileType="+ "Video" +"&Type=";
        // Request code 1 is the value asyncResponse checks before it parses the reply.
        AsyncRequest async = new AsyncRequest(this, "GET", null, "Fetching Data", 1);
        async.execute(url);
    }

    @Override
    public void asyncResponse(String response, int requestCode) {
        // Replies carrying any other request code are ignored.
        if (requestCode == 1) {
            try {
                ArrayList<PublishVideo> publishVideosList = new ArrayList<>();

                JSONObject jsonObject = new JSONObject(response);
                // When status is false nothing is changed, so the list keeps whatever it showed
                // before.
                if (jsonObject.getBoolean("status")) {
                    JSONArray jsonArray = jsonObject.getJSONArray("data");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject obj = jsonArray.getJSONObject(i);
                        // Every key is read with a strict getter, so one missing or mistyped field
                        // throws and drops the whole list into the catch block.
                        PublishVideo publishVideo = new PublishVideo(obj.getInt("VideoLectureID"),
                                obj.getString("Name"),
                                obj.getInt("TopicID"),
                                obj.getBoolean("IsPublish"),
                                obj.getString("VideoURL"),
                                obj.getString("PublishedOn"),
                                obj.getString("Category"),
                                obj.getString("FileType"),
                                obj.getString("AddDate"),
                                obj.getBoolean("IsLiveClass"),
                                obj.getInt("StartFrom"),
                                obj.getInt("EndTo"),
                                obj.getString("ParentVideoLectureID"));

                        publishVideosList.add(publishVideo);
                    }

                    // A new adapter replaces any earlier one, so each reply shows only its own
                    // rows and passes on the topic name used by the play screen.
                    publishVideoAdapter= new EmployeeVideoListAdapter(this, publishVideosList,TopicName);
                    listViewPublish.setAdapter(publishVideoAdapter);
                    publishVideoAdapter.notifyDataSetChanged();
                }

            } catch (Exception ex) {
                // The reply may not be JSON at all, so the toast is chosen by matching its raw
                // text: a "Data not found" message, the portal host name meaning the connection
                // was lost, or else the exception's own message.
                if (response.contains("{\"Message\":\"Data not found !\"}")) {
                    Toast.makeText(EmployeeVideoListActivity.this, "Data not found", Toast.LENGTH_LONG).show();
                } else if (response.contains("portal.college.example")) {
                    Toast.makeText(EmployeeVideoListActivity.this, "Server Connection Lost.Please try again", Toast.LENGTH_LONG).show();
                } else {
                    Toast.makeText(EmployeeVideoListActivity.this, ex.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }
        }
    }
}
