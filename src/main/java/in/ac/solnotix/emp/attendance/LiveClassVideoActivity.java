/*
 * Plays one live class recording as an HLS stream in ExoPlayer and lets the user pick start and
 * end times on a two-thumb RangeSlider. The chosen clip is then saved as a new video lecture or
 * updated as an existing one through AsyncRequest. onCreate reads Intent extras into fields,
 * builds the playlist URL from the primary base URL and the video identifier, and calls Play. When
 * the player first reaches READY, onPlayerStateChanged sizes the slider to the stream length. A
 * playback error makes onPlayerError retry once from the backup base URL. The player is released
 * in onPause or onStop and rebuilt in onResume or onStart, depending on API level, with its
 * position restored.
 */
package in.ac.solnotix.emp.attendance;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.DefaultLoadControl;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.source.ConcatenatingMediaSource;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.source.hls.HlsMediaSource;
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.ExoTrackSelection;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.upstream.BandwidthMeter;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.util.Util;
import com.google.android.material.slider.LabelFormatter;
import com.google.android.material.slider.RangeSlider;

import in.ac.solnotix.R;
import in.ac.solnotix.core.AsyncRequest;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Activity to display Live Class Video using ExoPlayer
 */
public class LiveClassVideoActivity extends AppCompatActivity implements Player.EventListener {
    // declare the global variables
    private PlayerView playerView;
    /**
     * Built in Play and reused by onPlayerError, so Play must have run before any error callback
     * arrives.
     */
    DataSource.Factory dataSourceFactory;
    ProgressDialog progressDialog;
    SimpleExoPlayer player;
    TextView textViewName, textviewstarttimeValue, textviewendtimeValue, textViewTotalDuration;
    LinearLayout linearLayoutLiveClassSave;
    RangeSlider rangeSlider;
    Button btnClose, btnUpdate, btnSave;
    /**
     * The current HLS playlist URL. It starts from the primary base and onPlayerError switches it
     * to the backup base.
     */
    String FullPath = "", FullPathBackup = "";
    /**
     * The window index passed to seekTo. It stays 0, the only media source.
     */
    private int position = 0;
    String videourl;
    EditText editTextVideoDetail;
    ArrayList<String> list = new ArrayList<>();
    /**
     * A value above 0 means an existing lecture is being edited. Update is then shown instead of
     * Save, and the slider starts at StartFrom and EndTo.
     */
    int VideoLectureID = 0;
    String VideoName, publishon = "";

    /**
     * Together with currentWindow and playbackPosition, this is saved by releasePlayer and applied
     * again in onStart or onResume.
     */
    private boolean playWhenReady = true;
    private int currentWindow = 0;
    private long playbackPosition = 0;
    ImageView fullscreenButton;
    boolean fullscreen = false;
    /**
     * The stream length in whole seconds. It stays 0 until the first READY state, so the slider
     * setup runs only once per activity instance.
     */
    long sec = 0;
    private int DailyTopicID;
    /**
     * The clip bounds in seconds, taken from extras or from the slider. Total is EndTo minus
     * StartFrom.
     */
    int StartFrom = 0, EndTo = 0, Total = 0;
    /**
     * This field is static, so it keeps the last primary base URL across activity instances when
     * an Intent lacks the videoUrl extra.
     */
    public static String playerurl;
    String liveclassurlbackup;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_live_video);
        Toolbar toolbar = findViewById(R.id.toolbarimage);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        this.setTitle("Checking Video");
        // Each extra is optional. A missing one leaves the field at its initial value: 0 for the
        // numbers and null for the strings.
        if (getIntent().hasExtra("StartFrom"))
            StartFrom = getIntent().getIntExtra("StartFrom", 0);
        if (getIntent().hasExtra("EndTo"))
            EndTo = getIntent().getIntExtra("EndTo", 0);
        if (getIntent().hasExtra("VideoLectureID"))
            VideoLectureID = getIntent().getIntExtra("VideoLectureID", 0);
        if (getIntent().hasExtra("Name"))
            VideoName = getIntent().getStringExtra("Name");
        if (getIntent().hasExtra("DailyTopicID"))
            DailyTopicID = getIntent().getIntExtra("DailyTopicID", 0);
        if (getIntent().hasExtra("videourl"))
            videourl = getIntent().getStringExtra("videourl");
        if (getIntent().hasExtra("liveclassurlbackup"))
            liveclassurlbackup = getIntent().getStringExtra("liveclassurlbackup");
        if (getIntent().hasExtra("videoUrl"))
            playerurl = getIntent().getStringExtra("videoUrl");

        textViewTotalDuration = findViewById(R.id.textViewTotalDuration);
        linearLayoutLiveClassSave = findViewById(R.id.linearLayoutLiveClassSave);
        playerView = findViewById(R.id.videoplayer);
        // The parts are joined with no separator added: base URL, then video identifier, then
        // "/playlist.m3u8".
        FullPath = playerurl + videourl + "/playlist.m3u8";
        textviewstarttimeValue = findViewById(R.id.textviewstarttimeValue);
        textviewendtimeValue = findViewById(R.id.textviewendtimeValue);
        editTextVideoDetail = findViewById(R.id.editTextVideoDetail);
        rangeSlider = findViewById(R.id.RangeTimeSlider);
        // Runs on each thumb move, rounding the float seconds to ints. Thumbs at 12.4 and 95.6
        // give StartFrom 12, EndTo 96 and Total 84, which is shown as " : 1 min 24 sec".
        rangeSlider.addOnChangeListener((slider, value, fromUser) -> {
            Float start = slider.getValues().get(0);
            Float end = slider.getValues().get(1);
            StartFrom = Math.round(start);
            EndTo = Math.round(end);
            Total = EndTo - StartFrom;
            textViewTotalDuration.setText(timeConversion(Math.round(Total)));
            textviewstarttimeValue.setText(timeConversion(Math.round(start)));
            textviewendtimeValue.setText(timeConversion(Math.round(end)));

        });
        btnClose = findViewById(R.id.btnClose);
        btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LiveClassVideoActivity.this.finish();
            }
        });
        btnUpdate = findViewById(R.id.btnUpdate);
        btnUpdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UpdateLiveClassVideo();
            }
        });

        btnSave = findViewById(R.id.btnSave);
        btnSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                InsertLiveClassVideo();
            }
        });
        // When editing, the labels are filled from the extras right away. The slider thumbs are
        // placed later, in onPlayerStateChanged, once the duration is known.
        if (VideoLectureID > 0) {

            Total = EndTo - StartFrom;
            textViewTotalDuration.setText(timeConversion(Math.round(Total)));
            textviewstarttimeValue.setText(timeConversion(Math.round(StartFrom)));
            textviewendtimeValue.setText(timeConversion(Math.round(EndTo)));
            editTextVideoDetail.setText(VideoName);
            btnSave.setVisibility(View.GONE);
            btnUpdate.setVisibility(View.VISIBLE);
        } else {
            btnSave.setVisibility(View.VISIBLE);
            btnUpdate.setVisibility(View.GONE);
        }
        Play();
    }

    private void UpdateLiveClassVideo() {
        // Empty detail text stops here with a toast. The name is URL-encoded because it goes into
        // the query string; StartFrom and EndTo are whole seconds.
        if (!editTextVideoDetail.getText().toString().equals("")) {
            String APIMethodName = "UpdateLiveClassVideo";
            APIMethodName += "?VideoLectureID=" + VideoLectureID + "&Name=" + Uri.encode(editTextVideoDetail.getText().toString()) + "&StartFrom=" + StartFrom + "&EndTo=" + EndTo;
            AsyncRequest async = new AsyncRequest((result, result_code) -> {
                        try {
                            JSONObject obj = new JSONObject(result);
                            boolean response_status = obj.getBoolean("status");
                            // A true status closes the screen; a false one leaves it open and
                            // shows no message.
                            if (response_status) {

                                Toast.makeText(this, "Live Class Video Updated successfully", Toast.LENGTH_SHORT).show();
                                finish();
                            }
                        } catch (Exception e) {
                            if (result.contains("{\"Message\":\"Data not found !\"}"))
                                Toast.makeText(this, "Data not found", Toast.LENGTH_LONG).show();
                            else if (result.contains("portal.campus.example"))
                                Toast.makeText(this, "Server Connection Lost.Please try again", Toast.LENGTH_LONG).show();
                            else
                                Toast.makeText(this, e.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    }, this, "Get",
                    null, "", 3

            );
            // Call the respective page and perform some operation
            async.execute(APIMethodName);
        } else Toast.makeText(this, "Please Enter Video Detail", Toast.LENGTH_LONG).show();
    }

    private void InsertLiveClassVideo() {
        String APIMethodName = "InsertVideoLecture";
        final JSONObject j = new JSONObject();
        // Builds the POST body for a new lecture. On this fresh object, each accumulate call
        // simply sets its key once.
        if (!editTextVideoDetail.getText().toString().equals("")) {
            try {
                j.accumulate("TopicID", DailyTopicID);
                j.accumulate("URL", videourl);
                j.accumulate("Name", editTextVideoDetail.getText().toString());
                j.accumulate("Category", "Lecture");
                j.accumulate("FileType", "Video");
                j.accumulate("Type", "L");
                j.accumulate("Size", "");
                j.accumulate("SizeUnit", 0);
                j.accumulate("VideoDuration", "");
                j.accumulate("BitRate", "0");
                j.accumulate("IsLiveClass", true);
                j.accumulate("StartFrom", StartFrom);
                j.accumulate("EndTo", EndTo);
                AsyncRequest async = new AsyncRequest((result, result_code) -> {
                            try {
                                JSONObject obj = new JSONObject(result);
                                boolean response_status = obj.getBoolean("status");
                                if (response_status) {
                                    Toast.makeText(this, "Live Class Video Saved Successfully", Toast.LENGTH_LONG).show();
                                    Intent i = new Intent(this, LiveClassActivity.class);
                                    i.putExtra("transparent_nav_changed", true);
                                    // FLAG_ACTIVITY_CLEAR_TOP brings an existing LiveClassActivity
                                    // in the back stack forward and finishes the activities above
                                    // it, including this one.
                                    i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                    startActivity(i);

                                }
                            } catch (Exception e) {
                                if (result.contains("{\"Message\":\"Data not found !\"}"))
                                    Toast.makeText(this, "Data not found", Toast.LENGTH_LONG).show();
                                else if (result.contains("portal.campus.example"))
                                    Toast.makeText(this, "Server Connection Lost.Please try again", Toast.LENGTH_LONG).show();
                                else
                                    Toast.makeText(this, e.getMessage(), Toast.LENGTH_SHORT).show();
                            }
                        }, this, "Post",
                        j.toString(), "Please wait", 2

                );
                // Call the respective page and perform some operation
                async.execute(APIMethodName);

            } catch (JSONException e) {
                // Reached only if building the JSON body throws, in which case no request is sent.
                Toast.makeText(this, e.getMessage(), Toast.LENGTH_LONG).show();
            }
        } else Toast.makeText(this, "Please Enter Detail", Toast.LENGTH_LONG).show();
    }

    private static String timeConversion(int seconds) {

        final int MINUTES_IN_AN_HOUR = 60;
        final int SECONDS_IN_A_MINUTE = 60;

        // Hours appear only when they are nonzero. 3725 gives hours 1, minutes 2, seconds 5 and
        // returns " : 1 hr 2 min 5 sec", while 125 returns " : 2 min 5 sec".
        int hours = seconds / MINUTES_IN_AN_HOUR / SECONDS_IN_A_MINUTE;
        int minutes = (seconds - hoursToSeconds(hours)) / SECONDS_IN_A_MINUTE;
        seconds = seconds - (hoursToSeconds(hours) + minutesToSeconds(minutes));

        return " : " + (hours > 0 ? hours + " hr " : "") + minutes + " min " + seconds + " sec";
    }


    @Override
    public void onBackPressed() {
        // super finishes the activity first, and then the player is stopped and released.
        // releasePlayer sets player to null, so the later lifecycle releases do nothing.
        super.onBackPressed();
        if (player != null) {
            player.stop();
            releasePlayer();
        }
    }

    private static int hoursToSeconds(int hours) {
        final int MINUTES_IN_AN_HOUR = 60;
        final int SECONDS_IN_A_MINUTE = 60;
        return hours * MINUTES_IN_AN_HOUR * SECONDS_IN_A_MINUTE;
    }

    private static int minutesToSeconds(int minutes) {
        final int SECONDS_IN_A_MINUTE = 60;
        return minutes * SECONDS_IN_A_MINUTE;
    }

    /**
     * Each call builds a new player with adaptive track selection, attaches it to the view, wires
     * the fullscreen toggle and starts the HLS source.
     */
    private void Play() {
        BandwidthMeter bandwidthMeter = new DefaultBandwidthMeter();
        ExoTrackSelection.Factory videoTrackSelectionFactory = new AdaptiveTrackSelection.Factory();
        player = new SimpleExoPlayer.Builder(this).setTrackSelector(new DefaultTrackSelector(videoTrackSelectionFactory)).setLoadControl(new DefaultLoadControl()).build();


        playerView.setPlayer(player);
        dataSourceFactory = new DefaultDataSourceFactory(this, Util.getUserAgent(this, "ExoPlayer"));

        ImageButton btnPrev = playerView.findViewById(R.id.exo_prev);
        ImageButton btnNext = playerView.findViewById(R.id.exo_next);
        ImageView fullscreenButton = playerView.findViewById(R.id.exo_fullscreen_icon);
        // Resource 0 removes the images from the previous and next buttons inside the player
        // controls.
        btnPrev.setImageResource(0);
        btnNext.setImageResource(0);
        // Set the full screen button as a toggle button and set the click listeners
        fullscreenButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each tap flips the fullscreen flag. Entering hides the system bars and the
                // action bar and forces landscape; leaving restores them and forces portrait.
                if (fullscreen) {
                    fullscreenButton.setImageDrawable(ContextCompat.getDrawable(LiveClassVideoActivity.this, R.drawable.exo_controls_fullscreen_enter));
                    getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
                    if (getSupportActionBar() != null) {
                        getSupportActionBar().show();
                    }
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    fullscreen = false;
                } else {
                    fullscreenButton.setImageDrawable(ContextCompat.getDrawable(LiveClassVideoActivity.this, R.drawable.exo_controls_fullscreen_exit));
                    getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                            | View.SYSTEM_UI_FLAG_FULLSCREEN
                            | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
                    if (getSupportActionBar() != null) {
                        getSupportActionBar().hide();
                    }
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                    fullscreen = true;
                }
            }
        });
        MediaSource mediaSource = new HlsMediaSource.Factory(dataSourceFactory)
                .createMediaSource(Uri.parse(FullPath));
        player.addListener(this);

        // StartFrom is in seconds and seekTo takes milliseconds, so 30 becomes 30000. With 0,
        // C.TIME_UNSET starts at the default position.
        if (StartFrom == 0) {
            player.prepare(mediaSource);
            player.seekTo(position, C.TIME_UNSET);
        } else {
            player.prepare(mediaSource);
            player.seekTo(position, StartFrom * 1000);
        }

        playerView.requestFocus();
        player.setPlayWhenReady(true);


    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        releasePlayer();
        return super.onSupportNavigateUp();
    }


    /**
     * The position, window and play flag are saved before release so onStart or onResume can
     * restore them. Setting player to null makes later release calls skip.
     */
    private void releasePlayer() {
        if (player != null) {
            playbackPosition = player.getCurrentPosition();
            currentWindow = player.getCurrentWindowIndex();
            playWhenReady = player.getPlayWhenReady();
            player.release();
            player = null;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // From API 24 a paused activity can still be visible in multi-window mode, so there the
        // release waits for onStop. Below 24 it happens here.
        if (Util.SDK_INT < 24) {
            releasePlayer();

        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (Util.SDK_INT >= 24) {
            releasePlayer();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // player is null only after a release, so the first start is skipped because onCreate
        // already called Play. The saved position here replaces the StartFrom seek made inside
        // Play.
        if (Util.SDK_INT >= 24 && player == null) {
            Play();
            player.seekTo(currentWindow, playbackPosition);
            player.setPlayWhenReady(playWhenReady);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (Util.SDK_INT < 24 && player == null) {
            Play();
            player.seekTo(currentWindow, playbackPosition);
            player.setPlayWhenReady(playWhenReady);
        }
    }


    @Override
    public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
        // The sec == 0 check runs the slider setup only on the first READY. A duration of 125400
        // ms gives sec 125, a slider range of 0 to 125 and a total label of " : 2 min 5 sec".
        if (playbackState == Player.STATE_READY) {
            linearLayoutLiveClassSave.setVisibility(View.VISIBLE);
            if (sec == 0) {
                double total = player.getDuration();
                sec = Math.round(total / 1000);
                rangeSlider.setValueFrom(0);
                rangeSlider.setValueTo(sec);
                rangeSlider.setLabelBehavior(LabelFormatter.LABEL_GONE);
                textViewTotalDuration.setText(timeConversion(Math.round(sec)));
                if (VideoLectureID > 0) {
                    // When editing, the saved bounds are kept; a new clip starts out covering the
                    // whole stream.
                    rangeSlider.setValues((float) StartFrom, (float) EndTo);

                } else {
                    rangeSlider.setValues((float) 0, (float) sec);

                }

            }
        }
    }

    @Override
    public void onPlayerError(ExoPlaybackException error) {
        // retry playback with the backup live class url
        if (FullPath.equals(liveclassurlbackup + videourl + "/playlist.m3u8")) {
            Toast.makeText(this, "Unable to play video", Toast.LENGTH_LONG).show();
            return;
        }
        FullPath = liveclassurlbackup + videourl + "/playlist.m3u8";

        new ConcatenatingMediaSource();
        MediaSource mediaSource = new HlsMediaSource.Factory(dataSourceFactory)
                .createMediaSource(Uri.parse(FullPath));


        player.addListener(this);
        // This uses the same seek rule as Play: StartFrom seconds times 1000, or the default
        // position when it is 0.
        if (StartFrom == 0) {
            player.prepare(mediaSource);
            player.seekTo(position, C.TIME_UNSET);
        } else {
            player.prepare(mediaSource);
            player.seekTo(position, StartFrom * 1000);
        }

        playerView.requestFocus();
        player.setPlayWhenReady(true);
    }

    /**
     * The remaining Player.EventListener callbacks need no handling on this screen.
     */
    @Override
    public void onLoadingChanged(boolean isLoading) {

    }

    @Override
    public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {

    }


    @Override
    public void onPositionDiscontinuity(int reason) {

    }

    @Override
    public void onShuffleModeEnabledChanged(boolean shuffleModeEnabled) {

    }

    @Override
    public void onRepeatModeChanged(int repeatMode) {

    }

    @Override
    public void onSeekProcessed() {

    }

    @Override
    public void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections) {

    }

    @Override
    public void onTimelineChanged(Timeline timeline, Object manifest, int reason) {

    }
}
