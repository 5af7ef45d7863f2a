package in.ac.solnotix.emp.attendance;

import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.source.ClippingMediaSource;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.hls.HlsMediaSource;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.util.Util;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

import in.ac.solnotix.R;
import in.ac.solnotix.core.AsyncRequest;
import in.ac.solnotix.std.attendance.StudentVideoQuery;

/**
 * Plays a topic's published video (flag "V") or audio ("A") for the teacher who published it:
 * the HLS stream {base}{videourl}/playlist.m3u8, a live-class recording clipped to
 * StartFrom..EndTo seconds, the alternate (or backup) base after an error. Below it, the students'
 * questions on the lecture, answered through EmployeeQueryListAdapter, and a report button that
 * shows the lecture's usage counts (EmployeeAudioVideoReportAdapter).
 */
public class EmployeePeriodVideoActivity extends AppCompatActivity implements Player.EventListener, AsyncRequest.OnAsyncRequestComplete {

    private SimpleExoPlayer player;
    private DefaultDataSourceFactory dataSourceFactory;
    private String videourl, alternateurl, liveclassurlbackup, playererrormessage, VideoLectureID;
    private boolean isLiveclass, retried;
    private int StartFrom, EndTo;
    private TextView textViewPlayerError;
    private LinearLayout linearLayoutPlayerError;
    private ListView listViewVideoQueryList;
    private TextView textViewNoQuery;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_employee_period_video);
        String flag = getIntent().getStringExtra("flag");
        isLiveclass = getIntent().getBooleanExtra("isliveclass", false);
        videourl = getIntent().getStringExtra("videourl");
        alternateurl = getIntent().getStringExtra("alternateurl");
        liveclassurlbackup = getIntent().getStringExtra("liveclassurlbackup");
        playererrormessage = getIntent().getStringExtra("playererrormessage");
        VideoLectureID = getIntent().getStringExtra("VideoLectureID");
        StartFrom = getIntent().getIntExtra("StartFrom", 0);
        EndTo = getIntent().getIntExtra("EndTo", 0);
        setTitle("A".equals(flag) ? "Audio Lecture" : "Video Lecture");

        ((TextView) findViewById(R.id.textViewTopicName)).setText(getIntent().getStringExtra("gettopicname"));
        ((TextView) findViewById(R.id.textViewvideoName)).setText(getIntent().getStringExtra("videoname"));
        listViewVideoQueryList = findViewById(R.id.listViewVideoQueryList);
        textViewNoQuery = findViewById(R.id.textViewNoQuery);
        Button buttonReport = findViewById(R.id.buttonReport);
        buttonReport.setOnClickListener(v -> new AsyncRequest(this, this, "GET", null, "Loading", 2)
                .execute("SelectVideoLectureComment?VideoLectureID=" + VideoLectureID + "&Type=E"));

        PlayerView playerView = findViewById(R.id.videoplayer);
        linearLayoutPlayerError = playerView.findViewById(R.id.linearLayoutPlayerError);
        textViewPlayerError = playerView.findViewById(R.id.textViewPlayerError);
        player = new SimpleExoPlayer.Builder(this).build();
        playerView.setPlayer(player);
        player.addListener(this);
        dataSourceFactory = new DefaultDataSourceFactory(this, Util.getUserAgent(this, "ExoPlayer"));
        String base = isLiveclass ? getIntent().getStringExtra("liveclassurl")
                : getIntent().getStringExtra("A".equals(flag) ? "audiourl" : "videoUrl");
        play(base);

        new AsyncRequest(this, this, "GET", null, "Fetching", 1).execute("SelectQuery?VideoLectureID=" + VideoLectureID);
    }

    private void play(String base) {
        MediaSource source = new HlsMediaSource.Factory(dataSourceFactory).createMediaSource(Uri.parse(base + videourl + "/playlist.m3u8"));
        if (isLiveclass && EndTo > StartFrom) {
            // ClippingMediaSource takes microseconds.
            source = new ClippingMediaSource(source, StartFrom * C.MICROS_PER_SECOND, EndTo * C.MICROS_PER_SECOND);
        }
        player.prepare(source);
        player.setPlayWhenReady(true);
    }

    @Override
    public void onPlayerError(ExoPlaybackException error) {
        if (!retried) {
            retried = true;
            play(isLiveclass ? liveclassurlbackup : alternateurl);
        } else {
            linearLayoutPlayerError.setVisibility(View.VISIBLE);
            textViewPlayerError.setText(playererrormessage);
        }
    }

    @Override
    public void asyncResponse(String response, int requestCode) {
        try {
            JSONObject jsonObject = new JSONObject(response);
            if (requestCode == 1) {
                ArrayList<StudentVideoQuery> queries = new ArrayList<>();
                if (jsonObject.getBoolean("status")) {
                    queries = new Gson().fromJson(jsonObject.getJSONArray("data").toString(),
                            new TypeToken<ArrayList<StudentVideoQuery>>() { }.getType());
                }
                textViewNoQuery.setVisibility(queries.isEmpty() ? View.VISIBLE : View.GONE);
                listViewVideoQueryList.setAdapter(new EmployeeQueryListAdapter(this, queries));
            } else if (jsonObject.getBoolean("status")) {
                ArrayList<EmployeeReportVideo> report = new ArrayList<>();
                JSONArray data = jsonObject.getJSONArray("data");
                for (int i = 0; i < data.length(); i++) {
                    report.add(new EmployeeReportVideo(data.getJSONObject(i).getString("Comment"), data.getJSONObject(i).getInt("Total")));
                }
                ListView listViewVideoReport = new ListView(this);
                listViewVideoReport.setAdapter(new EmployeeAudioVideoReportAdapter(this, report));
                new AlertDialog.Builder(this).setTitle("Lecture Report").setView(listViewVideoReport)
                        .setNegativeButton("Close", null).show();
            } else {
                Toast.makeText(this, "No Report found", Toast.LENGTH_LONG).show();
            }
        } catch (Exception e) {
            if (response.contains("{\"Message\":\"Data not found !\"}")) {
                Toast.makeText(this, "Data not found", Toast.LENGTH_LONG).show();
            } else {
                Toast.makeText(this, e.getMessage(), Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        player.release();
    }
}
