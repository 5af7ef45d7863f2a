/*
 * Shows the uploaded videos and audios of one topic and opens the upload, live class and old-video
 * screens. onCreate reads the topic from the fragment arguments and starts two background
 * requests: one asks whether audio is allowed for the subject, the other fetches the upload server
 * details. onCreateView wires the radio buttons and buttons, and onResume loads the list for the
 * current mode. Every request reports back through asyncResponse, which branches on the request
 * code: 1 is the video list, 3 the server details, 4 the audio list and 5 the audio permission.
 * The server details are stored in fields and only forwarded to other screens, so a button pressed
 * before code 3 returns passes null host and credentials and empty URLs.
 */
package in.ac.solnotix.emp.attendance;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import in.ac.solnotix.R;
import in.ac.solnotix.core.AsyncRequest;
import in.ac.solnotix.custom.ExpendListView;

import java.util.ArrayList;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The fragment passes itself as the callback to every AsyncRequest it starts and to both adapters,
 * so list results and publish events all come back to the methods below.
 */
public class TopicVideoFragment extends Fragment implements PublishVideoAdapter.OnVideoPublishListener, PublishAudioAdapter.OnAudioPublishListener, AsyncRequest.OnAsyncRequestComplete {

    private ExpendListView listViewPublish,listViewAudio,listViewLiveClassVideo;

    private int DailyTopicID;
    /**
     * These are copied from the fragment arguments, except VideoLectureID, which is overwritten
     * for each row of the audio response and ends as the last row's ID.
     */
    private String CrsSubjectCode,SubjectName,TopicName,BatchName,VideoLectureID,UnitName;
    private Button btnUploadVideo, btnUploadOldVideos, btnUploadLiveClass,btnUploadAudio;
    private PublishVideoAdapter publishVideoAdapter;
    private PublishAudioAdapter publishAudioAdapter;
    private TextView textViewNoofVideos,textViewNoofAudios;
    private LinearLayout linearLayoutVideo,linearLayoutAudio;

    RadioButton rbLink,rbAudio;

    /**
     * Mode marker: empty until a radio button is clicked, then "V" or "A". onResume and the audio
     * upload intent read it.
     */
    private String Flag="";
    /**
     * These are filled only by a successful code 3 response; until then they stay null, except
     * videoUrl and audioUrl, which start empty.
     */
    private String host,username,password,videoUrl="",audioUrl="", serverdirectory, thumbnailhost, thumbnailusername, thumbnailpassword, cloudapiurl;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        // TopicID arrives as a string and is parsed, so "42" becomes 42. A missing value throws
        // from requireNonNull and a non-numeric one throws NumberFormatException, both during
        // creation.
        DailyTopicID =Integer.valueOf(Objects.requireNonNull(getArguments().getString("TopicID")));
        CrsSubjectCode =getArguments().getString("CrsSubjectCode");
        TopicName =getArguments().getString("TopicName");
        BatchName =getArguments().getString("BatchName");
        SubjectName =getArguments().getString("SubjectName");
        UnitName=getArguments().getString("UnitName");
        // Both requests start before onCreateView runs, and their replies arrive later through
        // asyncResponse under codes 5 and 3.
        GetIsAudioPermission();
        GetFtpDetails();

    }

    private void GetVideoList() {
        // Type is left blank, so for topic 42 the path is
        // "SelectVideoLectureEmployee?TopicID=42&FileType=Video&Type=". The reply is handled under
        // code 1.
        String queryString = "SelectVideoLectureEmployee?TopicID=" + DailyTopicID + "&FileType=Video" + "&Type=";
        AsyncRequest getStudentList = new AsyncRequest(TopicVideoFragment.this, getActivity(), "GET", null, "Fetching Data", 1);
        getStudentList.execute(queryString);
    }


    private void GetAudioList() {
        // The same endpoint is used for videos; only FileType=Audio and request code 4 differ.
        String queryString = "SelectVideoLectureEmployee?TopicID=" + DailyTopicID + "&FileType=Audio" + "&Type=";
        AsyncRequest getStudentList = new AsyncRequest(TopicVideoFragment.this, getActivity(), "GET", null, "Fetching Data", 4);
        getStudentList.execute(queryString);
    }
    private void GetFtpDetails() {
        String url="GetFTPDetail";
        // The reply is handled under code 3, which stores the upload server and thumbnail server
        // details.
        AsyncRequest getViodeServer = new AsyncRequest(TopicVideoFragment.this, getActivity(), "GET", null, "Fetching Data", 3);
        getViodeServer.execute(url);
    }

    private void GetIsAudioPermission() {
        // The reply is handled under code 5, which shows or hides the audio radio button.
        String url="IsAudioPermissionNew?SubjectCode="+CrsSubjectCode;
        AsyncRequest IsAudioPermission = new AsyncRequest(TopicVideoFragment.this, getActivity(), "GET", null, "Fetching Data", 5);
        IsAudioPermission.execute(url);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_upload_video, container, false);
        linearLayoutVideo=view.findViewById(R.id.linearLayoutVideo);
        linearLayoutAudio=view.findViewById(R.id.linearLayoutAudio);
        textViewNoofVideos=view.findViewById(R.id.textViewNoofVideos);
        textViewNoofAudios=view.findViewById(R.id.textViewNoofAudios);

        // Video is checked by default, which matches onResume loading videos while Flag is still
        // empty.
        RadioButton rb =(RadioButton)view.findViewById(R.id.rbVideo);
        rb.setChecked(true);
        rb.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("NotifyDataSetChanged")
            @Override
            public void onClick(View v) {
                // Is the button now checked?
                boolean checked = ((RadioButton) v).isChecked();

                // Clicking an already checked radio button leaves it checked, so every click takes
                // this branch and fetches the list again.
                if (checked) {
                    // Both lists get empty adapters first, so rows from the other mode disappear
                    // before the new response arrives.
                    publishVideoAdapter = new PublishVideoAdapter(getActivity(), new ArrayList<>(), "",TopicVideoFragment.this);
                    listViewPublish.setAdapter(publishVideoAdapter);
                    publishVideoAdapter.notifyDataSetChanged();
                    publishAudioAdapter = new PublishAudioAdapter(getActivity(), new ArrayList<>(), "", TopicVideoFragment.this);
                    listViewAudio.setAdapter(publishAudioAdapter);
                    publishAudioAdapter.notifyDataSetChanged();
                    linearLayoutVideo.setVisibility(View.VISIBLE);
                    linearLayoutAudio.setVisibility(View.GONE);
                    // Set before the fetch, so a later onResume reloads videos and the audio
                    // upload button passes "V".
                    Flag="V";
                    GetVideoList();
                }
            }
        });

        rbAudio =(RadioButton)view.findViewById(R.id.rbAudio);
        rbAudio.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("NotifyDataSetChanged")
            @Override
            public void onClick(View v) {
                // Is the button now checked?
                boolean checked = ((RadioButton) v).isChecked();

                // This mirrors the video branch with the visible layout swapped, and it leads to
                // request code 4.
                if (checked) {
                    publishVideoAdapter = new PublishVideoAdapter(getActivity(), new ArrayList<>(), "", TopicVideoFragment.this);
                    listViewPublish.setAdapter(publishVideoAdapter);
                    publishVideoAdapter.notifyDataSetChanged();
                    publishAudioAdapter = new PublishAudioAdapter(getActivity(), new ArrayList<>(), "", TopicVideoFragment.this);
                    listViewAudio.setAdapter(publishAudioAdapter);
                    publishAudioAdapter.notifyDataSetChanged();
                    linearLayoutAudio.setVisibility(View.VISIBLE);
                    linearLayoutVideo.setVisibility(View.GONE);
                    Flag="A";
                    GetAudioList();
                }
            }
        });

        btnUploadLiveClass = (Button) view.findViewById(R.id.btnUploadLiveClass);
        btnUploadLiveClass.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The live class screen gets cloudapiurl, which is set only after the code 3
                // response.
                Intent intent = new Intent(getActivity(), LiveClassActivity.class);
                intent.putExtra("dailytopicid", DailyTopicID);
                intent.putExtra("CrsSubjAllotCode", CrsSubjectCode);
                intent.putExtra("BatchName", BatchName);
                intent.putExtra("cloudapiurl", cloudapiurl);
                startActivity(intent);

            }
        });

        btnUploadAudio = (Button) view.findViewById(R.id.btnUploadAudio);
        btnUploadAudio.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Audio upload reuses the FTP upload screen. It passes the current Flag, which is
                // "A" only after the audio radio button was clicked, and it sends audioUrl without
                // the thumbnail server details.
                Intent intent = new Intent(getActivity(), FTPClientVideoActivity.class);
                intent.putExtra("dailytopicid", DailyTopicID);
                intent.putExtra("CrsSubjAllotCode", CrsSubjectCode);
                intent.putExtra("host", host);
                intent.putExtra("username", username);
                intent.putExtra("password", password);
                intent.putExtra("flag",Flag);
                intent.putExtra("audioUrl",audioUrl);
                startActivity(intent);
            }
        });

        btnUploadVideo = (Button) view.findViewById(R.id.btnUploadVideo);
        btnUploadVideo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Video upload always sends "V", whatever the mode, and adds the thumbnail server
                // credentials along with videoUrl.
                Intent intent = new Intent(getActivity(), FTPClientVideoActivity.class);
                intent.putExtra("dailytopicid", DailyTopicID);
                intent.putExtra("CrsSubjAllotCode", CrsSubjectCode);
                intent.putExtra("host", host);
                intent.putExtra("username", username);
                intent.putExtra("password", password);
                intent.putExtra("flag", "V");
                intent.putExtra("videoUrl", videoUrl);
                intent.putExtra("thumbnailhost", thumbnailhost);
                intent.putExtra("thumbnailusername", thumbnailusername);
                intent.putExtra("thumbnailpassword", thumbnailpassword);
                startActivity(intent);
            }

        });

        btnUploadOldVideos = (Button) view.findViewById(R.id.btnUploadOldVideos);
        btnUploadOldVideos.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The old-videos screen receives only the topic identity and names, with no server
                // details.
                Intent intent = new Intent(getActivity(), OldVideosListActivity.class);
                intent.putExtra("dailytopicid", DailyTopicID);
                intent.putExtra("TopicName", TopicName);
                intent.putExtra("SubjectName", SubjectName);
                intent.putExtra("UnitName", UnitName);
                startActivity(intent);
            }
        });

        listViewPublish = (ExpendListView) view.findViewById(R.id.listViewPublish);
        listViewAudio = (ExpendListView) view.findViewById(R.id.listViewAudio);
        // The adapters start empty while both list views start with no adapter, so nothing shows
        // until a list response sets one.
        publishVideoAdapter = new PublishVideoAdapter(getActivity(), new ArrayList<>(), "", TopicVideoFragment.this);
        listViewPublish.setAdapter(null);
        publishAudioAdapter = new PublishAudioAdapter(getActivity(), new ArrayList<>(), "", TopicVideoFragment.this);
        listViewAudio.setAdapter(null);

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // onResume also runs when the user returns from the upload or live class screens, so the
        // list reloads and shows new files. Any Flag other than "A", including the initial empty
        // one, loads videos.
        if (Flag.equals("A")){
            GetAudioList();
        }else {
            GetVideoList();
        }

    }

    @Override
    public void asyncResponse(String response, int requestCode) {
        // Video list reply: builds every row into a PublishVideo, updates the count and replaces
        // the adapter.
        if (requestCode == 1) {
            try {
                ArrayList<PublishVideo> publishVideoList = new ArrayList<>();
                JSONObject jsonObjectResult = new JSONObject(response);
                if (jsonObjectResult.getBoolean("status")) {
                    JSONArray dataArray = jsonObjectResult.getJSONArray("data");
                    // The list is hidden before the loop and shown again only if a row is active.
                    listViewPublish.setVisibility(View.GONE);
                    for (int i = 0; i < dataArray.length(); i++) {
                        JSONObject jsonObjectData = dataArray.getJSONObject(i);
                        // Every key is read with a strict getter, so one missing key or wrong type
                        // throws and abandons the whole response. The catch block below then shows
                        // a message and the previous adapter stays. ParentVideoLectureID is read
                        // as a string.
                        PublishVideo publishVideo = new PublishVideo(jsonObjectData.getInt("VideoLectureID"), jsonObjectData.getString("Name"), jsonObjectData.getInt("TopicID"), jsonObjectData.getBoolean("IsPublish"), jsonObjectData.getString("VideoURL"), jsonObjectData.getString("PublishedOn"), jsonObjectData.getString("Category"), jsonObjectData.getString("FileType"),jsonObjectData.getString("AddDate"),jsonObjectData.getBoolean("IsLiveClass"),jsonObjectData.getInt("StartFrom"),jsonObjectData.getInt("EndTo"),jsonObjectData.getString("ParentVideoLectureID"));
                        publishVideoList.add(publishVideo);
                        // The list shows when any item is active. For example, IsActive values
                        // [true, false] show it, and an empty array hides it with the count at 0.
                        if (jsonObjectData.getBoolean("IsActive")){
                            listViewPublish.setVisibility(View.VISIBLE);
                        }

                    }
                    // The count includes inactive rows: three rows with one active show "Total
                    // Videos : 3".
                    textViewNoofVideos.setText("Total Videos : "+publishVideoList.size());
                    publishVideoAdapter = new PublishVideoAdapter(getActivity(), publishVideoList, TopicName, TopicVideoFragment.this);
                    listViewPublish.setAdapter(publishVideoAdapter);
                    publishVideoAdapter.notifyDataSetChanged();
                    // The upload button is shown in both the success and the status-false branch.
                    btnUploadVideo.setVisibility(View.VISIBLE);
                }
                else {
                    // When status is false, no data array is read; the count resets and the list
                    // hides.
                    textViewNoofVideos.setText("Total Videos : "+0);
                    listViewPublish.setVisibility(View.GONE);
                    btnUploadVideo.setVisibility(View.VISIBLE);
                }
            } catch (Exception e) {
                // When parsing fails, the raw response is matched against the exact not-found JSON
                // text, then against the server's host name, which is taken as a connection
                // failure. Any other failure shows the exception message.
                if (response.contains("{\"Message\":\"Data not found !\"}")) {
                    Toast.makeText(getActivity(), "Data not found", Toast.LENGTH_LONG).show();
                } else {
                    if (response.contains("portal.campus.example")) {
                        Toast.makeText(getActivity(), "Server Connection Lost.Please try again", Toast.LENGTH_LONG).show();
                    } else {
                        Toast.makeText(getActivity(), e.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                }
            }
        }
        else if(requestCode==3)
        {
            try {
                JSONObject object=new JSONObject(response);
                boolean status=object.getBoolean("status");
                // When status is false, the stored server fields keep their previous values and no
                // message is shown.
                if(status){
                    JSONObject obj=object.getJSONObject("dataObject");
                    host=obj.getString("videoServerUrl");
                    username=obj.getString("videoServerUserID");
                    password=obj.getString("videoServerPassword");
                    videoUrl=obj.getString("videoUrl");
                    audioUrl=obj.getString("audioUrl");
                    thumbnailhost=obj.getString("documentserverurl");
                    thumbnailusername=obj.getString("documentserveruserid");
                    thumbnailpassword=obj.getString("documentserverpassword");
                    cloudapiurl=obj.getString("cloudapiurl");

                }
            } catch (Exception e) {
                if (response.contains("{\"Message\":\"Data not found !\"}")) {
                    Toast.makeText(getActivity(), "Data not found", Toast.LENGTH_LONG).show();
                } else {
                    if (response.contains("portal.campus.example")) {
                        Toast.makeText(getActivity(), "Server Connection Lost.Please try again", Toast.LENGTH_LONG).show();
                    } else {
                        Toast.makeText(getActivity(), e.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                }
            }
        }
        else if (requestCode == 4) {
            try {
                ArrayList<PublishVideo> publishVideoList = new ArrayList<>();
                JSONObject jsonObjectResult = new JSONObject(response);
                if (jsonObjectResult.getBoolean("status")) {
                    JSONArray dataArray = jsonObjectResult.getJSONArray("data");
                    // This follows the same hide-then-reveal rule as the video list, using
                    // listViewAudio and its active rows.
                    listViewAudio.setVisibility(View.GONE);
                    for (int i = 0; i < dataArray.length(); i++) {
                        JSONObject jsonObjectData = dataArray.getJSONObject(i);
                        // Audio rows reuse the PublishVideo model with the same strict keys, so
                        // one bad row abandons the whole audio list.
                        PublishVideo publishVideo = new PublishVideo(jsonObjectData.getInt("VideoLectureID"), jsonObjectData.getString("Name"), jsonObjectData.getInt("TopicID"), jsonObjectData.getBoolean("IsPublish"), jsonObjectData.getString("VideoURL"), jsonObjectData.getString("PublishedOn"), jsonObjectData.getString("Category"), jsonObjectData.getString("FileType"),jsonObjectData.getString("AddDate"),jsonObjectData.getBoolean("IsLiveClass"),jsonObjectData.getInt("StartFrom"),jsonObjectData.getInt("EndTo"),jsonObjectData.getString("ParentVideoLectureID"));
                        publishVideoList.add(publishVideo);
                        if (jsonObjectData.getBoolean("IsActive")){
                            listViewAudio.setVisibility(View.VISIBLE);
                        }
                        // This assignment runs on every row, so after a reply with rows 7 and 9
                        // VideoLectureID holds "9".
                        VideoLectureID = String.valueOf(jsonObjectData.getInt("VideoLectureID"));


                    }
                    // Like the video count, this counts all rows, whether active or not.
                    textViewNoofAudios.setText("Total Audios : "+publishVideoList.size());
                    publishAudioAdapter = new PublishAudioAdapter(getActivity(), publishVideoList, TopicName,  TopicVideoFragment.this);
                    listViewAudio.setAdapter(publishAudioAdapter);
                    publishAudioAdapter.notifyDataSetChanged();
                    // The audio upload button is shown in both branches here.
                    btnUploadAudio.setVisibility(View.VISIBLE);
                }
                else {
                    textViewNoofAudios.setText("Total Audios : " + 0);
                    listViewAudio.setVisibility(View.GONE);
                    btnUploadAudio.setVisibility(View.VISIBLE);
                }
            } catch (Exception e) {
                if (response.contains("{\"Message\":\"Data not found !\"}")) {
                    Toast.makeText(getActivity(), "Data not found", Toast.LENGTH_LONG).show();
                } else {
                    if (response.contains("portal.campus.example")) {
                        Toast.makeText(getActivity(), "Server Connection Lost.Please try again", Toast.LENGTH_LONG).show();
                    } else {
                        Toast.makeText(getActivity(), e.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                }
            }
        }
        else if (requestCode == 5) {
            try {
                JSONObject jsonObject = new JSONObject(response);
                boolean status = jsonObject.getBoolean("status");

                // rbAudio is assigned in onCreateView, but this request starts in onCreate. The
                // radio button is shown only when the server reports status true.
                if (status){
                    rbAudio.setVisibility(View.VISIBLE);
                }
                else
                {
                    rbAudio.setVisibility(View.GONE);
                }
            } catch (Exception e) {
                // The failure messages here follow the same order as the other codes.
                if (response.contains("{\"Message\":\"Data not found !\"}")) {
                    Toast.makeText(getActivity(), "Data not found", Toast.LENGTH_LONG).show();
                } else {
                    if (response.contains("portal.campus.example")) {
                        Toast.makeText(getActivity(), "Server Connection Lost.Please try again", Toast.LENGTH_LONG).show();
                    } else {
                        Toast.makeText(getActivity(), e.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                }
            }
        }
    }

    @Override
    public void onvideopublish() {
        GetVideoList();
    }
    @Override
    public void onaudiopublish() {
        GetAudioList();
    }
}
