/*
 * Plays a lecture video as an HLS stream and lets the employee view or submit feedback on it.
 * onCreate reads the intent extras, fills the status spinner and builds FullPath from a base URL
 * plus videourl and "/playlist.m3u8". It then asks the server for existing feedback and starts
 * playback through Play. The activity listens to its own player: onPlayerStateChanged toggles a
 * loading overlay, and onPlayerError rebuilds the source from the alternate or backup base URL.
 * The player is created and released in onStart/onStop on API 24 and above, and in
 * onResume/onPause below that, with releasePlayer nulling the field so later calls can recreate
 * it.
 */
package in.ac.solnotix.emp.attendance;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.DefaultLoadControl;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.source.ClippingMediaSource;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.source.hls.HlsMediaSource;
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.ExoTrackSelection;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.util.Util;

import in.ac.solnotix.R;
import in.ac.solnotix.adapter.SpinnerAdapter;
import in.ac.solnotix.core.AppUtility;
import in.ac.solnotix.core.AsyncRequest;
import in.ac.solnotix.model.SpinnerItem;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import static android.view.View.SYSTEM_UI_FLAG_FULLSCREEN;
import static android.view.View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
import static android.view.View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
import static android.view.View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION;
import static android.view.View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
import static android.view.View.SYSTEM_UI_FLAG_LOW_PROFILE;

/**
 * The activity registers itself on the player through addListener(this), so its
 * Player.EventListener overrides receive playback events; the two feedback requests hand their own
 * lambdas to AsyncRequest instead of using this class's callback.
 */
public class EmployeeVideoPlayActivity extends AppCompatActivity implements Player.EventListener, View.OnClickListener, AsyncRequest.OnAsyncRequestComplete {

    Context context;
    String gettopicname;
    TextView textViewvideoName, textViewPlayerError, textViewStatus, textViewRemark, textViewResponse;
    LinearLayout linearLayoutTopic, linearLayoutplayer, linearLayoutBackImage, linearLayoutPlayerError, linearLayoutRemark, linearLayoutResponse;
    /**
     * FullPath holds the stream URL most recently built; onPlayerError tests it against
     * alternatevideourl to decide whether a recorded video has already been switched to the
     * alternate source.
     */
    String FullPath = "", liveclassurl, liveclassurlbackup, playererrormessage, videoname, videourl;
    /**
     * Clip bounds in seconds for live classes, read through getIntExtra and so limited to int
     * range; negative values are clamped to 0 before use, and 0 for both means the whole stream is
     * played.
     */
    long StartFrom = 0, EndTo = 0;
    private PlayerView playerView;
    /**
     * Never reassigned in this class, so every seekTo below targets window 0 with C.TIME_UNSET,
     * which means that window's default start position.
     */
    private int position = 0;
    SimpleExoPlayer player;
    DataSource.Factory dataSourceFactory;
    boolean isLiveclass;
    ArrayList<String> list = new ArrayList<String>();
    Button imageButtonback;
    String publishon = "";
    boolean fullscreen = false;
    ImageView fullscreenButton;
    String VideoLectureID, VideoStatus;
    EditText editTextRemark;

    String flag = null;
    Spinner spinnerVideoStatus;
    Button buttonSubmit;

    /**
     * Static, so the value outlives this activity and is shared with later instances; it is only
     * overwritten when the intent carries the matching extra.
     */
    public static String playerurl;
    public static String alternatevideourl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_employee_video_play);

        textViewResponse = findViewById(R.id.textViewResponse);
        linearLayoutResponse = findViewById(R.id.linearLayoutResponse);
        textViewRemark = findViewById(R.id.textViewRemark);
        textViewStatus = findViewById(R.id.textViewStatus);
        buttonSubmit = findViewById(R.id.buttonSubmit);
        linearLayoutRemark = findViewById(R.id.linearLayoutRemark);
        editTextRemark = findViewById(R.id.editTextRemark);
        spinnerVideoStatus = findViewById(R.id.spinnerVideoStatus);
        linearLayoutTopic = findViewById(R.id.linearLayoutTopic);
        textViewvideoName = findViewById(R.id.textViewvideoName);

        linearLayoutplayer = findViewById(R.id.linearLayoutplayer);
        imageButtonback = findViewById(R.id.imageButtonback);
        // Each extra overrides its field's default only when the key is present, so absent keys
        // keep the initial values such as "" for publishon or 0 for StartFrom.
        if (getIntent().hasExtra("playererrormessage"))
            playererrormessage = getIntent().getStringExtra("playererrormessage");
        if (getIntent().hasExtra("StartFrom"))
            StartFrom = getIntent().getIntExtra("StartFrom", 0);
        if (getIntent().hasExtra("EndTo"))
            EndTo = getIntent().getIntExtra("EndTo", 0);
        if (getIntent().hasExtra("isliveclass"))
            isLiveclass = getIntent().getBooleanExtra("isliveclass", false);
        if (getIntent().hasExtra("liveclassurl"))
            liveclassurl = getIntent().getStringExtra("liveclassurl");
        if (getIntent().hasExtra("liveclassurlbackup"))
            liveclassurlbackup = getIntent().getStringExtra("liveclassurlbackup");
        if (getIntent().hasExtra("VideoLectureID"))
            VideoLectureID = getIntent().getStringExtra("VideoLectureID");
        if (getIntent().hasExtra("videourl"))
            videourl = getIntent().getStringExtra("videourl");
        if (getIntent().hasExtra("videoname"))
            videoname = getIntent().getStringExtra("videoname");
        if (getIntent().hasExtra("gettopicname"))
            gettopicname = getIntent().getStringExtra("gettopicname");
        if (getIntent().hasExtra("publishon"))
            publishon = getIntent().getStringExtra("publishon");
        if (getIntent().hasExtra("flag"))
            flag = getIntent().getStringExtra("flag");
        if (getIntent().hasExtra("videoUrl"))
            playerurl = getIntent().getStringExtra("videoUrl");
        // Assigned after "videoUrl", so when both extras are sent, the audio URL is the one used
        // as playerurl.
        if (getIntent().hasExtra("audiourl"))
            playerurl = getIntent().getStringExtra("audiourl");
        if (getIntent().hasExtra("alternateurl"))
            alternatevideourl = getIntent().getStringExtra("alternateurl");

        // Key 0 is a placeholder row, and keys 1 to 3 are the feedback choices that the listener
        // below maps to visibility.
        ArrayList<SpinnerItem> spinnerdata = new ArrayList<SpinnerItem>();
        spinnerdata.add(new SpinnerItem(0, "- Select Status -"));
        spinnerdata.add(new SpinnerItem(1, "Useful"));
        spinnerdata.add(new SpinnerItem(2, "Not Useful"));
        spinnerdata.add(new SpinnerItem(3, "Some Part"));

        SpinnerAdapter spinnerAdapter = new SpinnerAdapter(this, spinnerdata);
        spinnerVideoStatus.setAdapter(spinnerAdapter);
        spinnerVideoStatus.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                SpinnerItem item = (SpinnerItem) parent.getItemAtPosition(position);
                int key = item.getKey();
                // The label text, for example "Not Useful", is what InsertVideoResponse sends as
                // VideoResponse, not the numeric key.
                VideoStatus = item.getValue();
                // Placeholder hides both submit and remark; "Not Useful" (2) and "Some Part" (3)
                // also show the remark box; "Useful" (1) shows only submit. Submit is therefore
                // visible only once VideoStatus holds a real label.
                if (key == 0) {
                    buttonSubmit.setVisibility(View.GONE);
                    linearLayoutRemark.setVisibility(View.GONE);
                } else if (key == 2 || key == 3) {
                    buttonSubmit.setVisibility(View.VISIBLE);
                    linearLayoutRemark.setVisibility(View.VISIBLE);
                } else {
                    buttonSubmit.setVisibility(View.VISIBLE);
                    linearLayoutRemark.setVisibility(View.GONE);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        buttonSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                InsertVideoResponse();
            }
        });

        // Also shows ": null" when the videoname extra was not supplied.
        textViewvideoName.setText(String.format(": %s", videoname));

        TextView textViewTopicName = findViewById(R.id.textViewTopicName);

        playerView = findViewById(R.id.videoplayer);
        fullscreenButton = playerView.findViewById(R.id.exo_fullscreen_icon);
        linearLayoutBackImage = playerView.findViewById(R.id.linearLayoutBackImage);
        // Stops and releases the player when one exists, then goes back either way.
        imageButtonback.setOnClickListener(v -> {
            if (player != null) {
                player.stop();
                releasePlayer();
            }
            onBackPressed();
        });
        textViewTopicName.setText(String.format(": %s", gettopicname));
        // Plain concatenation with no separator added: a base of "B/" and videourl "v1" give
        // "B/v1/playlist.m3u8". Live classes use liveclassurl and recorded videos use the static
        // playerurl.
        if (isLiveclass)
            FullPath = liveclassurl + videourl + "/playlist.m3u8";
        else
            FullPath = playerurl + videourl + "/playlist.m3u8";
        // The feedback request is asynchronous, so its panel updates after Play has already
        // started the stream; Play needs FullPath to be set first.
        GetVideoResponse();
        Play();
    }
    /**
     * Sends the chosen status and remark as a GET with request code 3. Both values go through
     * Uri.encode so spaces and symbols survive in the query string, and a true "status" in the
     * reply shows a toast and closes the activity.
     */
    private void InsertVideoResponse() {

        new AsyncRequest((output, RequestCode) -> {
            try {
                JSONObject response = new JSONObject(output);
                if (response.getBoolean("status")) {
                    Toast.makeText(EmployeeVideoPlayActivity.this, "Lecture Video Feedback Inserted successfully", Toast.LENGTH_SHORT).show();
                    finish();
                }
            } catch (Exception e) {
                // Reached when the reply is not JSON or lacks a boolean "status". The output is
                // checked for the server's "Data not found" message, then for a connection-failure
                // marker, and otherwise the exception text is shown. A valid reply with status
                // false shows nothing.
                if (output.contains("{\"Message\":\"Data not found !\"}")) {
                    Toast.makeText(EmployeeVideoPlayActivity.this, "Data not found", Toast.LENGTH_LONG).show();
                } else if (output.contains("lectures.example")) {
                    Toast.makeText(EmployeeVideoPlayActivity.this, "Server Connection Lost.Please try again", Toast.LENGTH_LONG).show();
                } else {
                    Toast.makeText(EmployeeVideoPlayActivity.this, e.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }
        }, EmployeeVideoPlayActivity.this, "Get", null, "", 3).execute("videolecture/InsertVideoLectureResponse?VideoLectureID=" + VideoLectureID + "&VideoResponse=" + Uri.encode(VideoStatus) + "&Remark=" + Uri.encode(editTextRemark.getText().toString()));
    }

    /**
     * Loads any feedback already recorded for VideoLectureID, with request code 1. On success the
     * first element of "data" is shown read-only and the input controls are hidden; otherwise the
     * spinner is offered for a new response.
     */
    private void GetVideoResponse() {

        new AsyncRequest((output, RequestCode) -> {
            try {
                JSONObject response = new JSONObject(output);
                if (response.getBoolean("status")) {
                    JSONArray responseArray = response.getJSONArray("data");
                    JSONObject responseObject = responseArray.getJSONObject(0);

                    // "Useful" is shown in green and "Not Useful" in red; any other value, such as
                    // "Some Part", falls through to dark blue.
                    if (responseObject.getString("VideoResponse").equals("Useful")) {
                        textViewStatus.setTextColor(AppUtility.getColor(EmployeeVideoPlayActivity.this, R.color.green));
                    } else if (responseObject.getString("VideoResponse").equals("Not Useful")) {
                        textViewStatus.setTextColor(AppUtility.getColor(EmployeeVideoPlayActivity.this, R.color.red));
                    } else {
                        textViewStatus.setTextColor(AppUtility.getColor(EmployeeVideoPlayActivity.this, R.color.bluedark));
                    }
                    textViewStatus.setText(String.format(": %s", responseObject.getString("VideoResponse")));

                    // A JSON null comes back from getString as the text "null", so that literal is
                    // treated as "no remark" and both remark views are hidden.
                    if (responseObject.getString("Remark").equals("null")) {
                        textViewRemark.setVisibility(View.GONE);
                        linearLayoutRemark.setVisibility(View.GONE);
                    } else {
                        textViewRemark.setText(String.format(": %s", responseObject.getString("Remark")));
                        textViewRemark.setVisibility(View.VISIBLE);
                        linearLayoutRemark.setVisibility(View.VISIBLE);
                    }

                    textViewStatus.setVisibility(View.VISIBLE);
                    textViewResponse.setVisibility(View.VISIBLE);
                    spinnerVideoStatus.setVisibility(View.GONE);
                    editTextRemark.setVisibility(View.GONE);
                    linearLayoutResponse.setVisibility(View.VISIBLE);
                    buttonSubmit.setVisibility(View.GONE);
                } else {
                    textViewStatus.setVisibility(View.GONE);
                    textViewRemark.setVisibility(View.GONE);
                    textViewResponse.setVisibility(View.GONE);
                    spinnerVideoStatus.setVisibility(View.VISIBLE);
                    linearLayoutResponse.setVisibility(View.GONE);
                    buttonSubmit.setVisibility(View.GONE);
                }
            } catch (Exception e) {
                if (output.contains("{\"Message\":\"Data not found !\"}")) {
                    Toast.makeText(EmployeeVideoPlayActivity.this, "Data not found", Toast.LENGTH_LONG).show();
                } else if (output.contains("lectures.example")) {
                    Toast.makeText(EmployeeVideoPlayActivity.this, "Server Connection Lost.Please try again", Toast.LENGTH_LONG).show();
                } else {
                    Toast.makeText(EmployeeVideoPlayActivity.this, e.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }
        }, EmployeeVideoPlayActivity.this, "Get", null, "", 1).execute("videolecture/GetVideoResponse?VideoLectureID=" + VideoLectureID);
    }

    /**
     * The player is stopped after the framework handles back. The null check keeps repeated calls
     * harmless because releasePlayer sets the field to null.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        if (player != null) {
            player.stop();
            releasePlayer();
        }
    }

    /**
     * Builds a new player each time it is called, from onCreate and from onStart or onResume when
     * the field is null. Because onCreate already built one, the first onStart on API 24+ finds
     * player non-null and does not create a second.
     */
    private void Play() {

        ExoTrackSelection.Factory adaptiveTrackSelectionFactory =
                new AdaptiveTrackSelection.Factory();

        player = new SimpleExoPlayer.Builder(this).setTrackSelector(new DefaultTrackSelector(adaptiveTrackSelectionFactory)).setLoadControl(new DefaultLoadControl()).build();

        playerView.setPlayer(player);

        // Kept in a field so onPlayerError can build replacement HLS sources with the same
        // factory.
        dataSourceFactory = new DefaultDataSourceFactory(this, Util.getUserAgent(this, "ExoPlayer"));

        linearLayoutPlayerError = playerView.findViewById(R.id.linearLayoutPlayerError);
        textViewPlayerError = playerView.findViewById(R.id.textViewPlayerError);

        ImageButton prevbtn = playerView.findViewById(R.id.exo_prev);
        ImageButton nextbtn = playerView.findViewById(R.id.exo_next);
        // Resource id 0 clears the previous and next icons in the player controls.
        prevbtn.setImageResource(0);
        nextbtn.setImageResource(0);

        // Toggles between two layouts and tracks the current one in the fullscreen flag. Leaving
        // fullscreen restores system UI, the action bar, the topic row, portrait orientation and a
        // fixed player height; entering it hides them, forces landscape and lets the player fill
        // the parent.
        fullscreenButton.setOnClickListener(v -> {
            if (fullscreen) {
                fullscreenButton.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.exo_controls_fullscreen_enter));
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
                if (getSupportActionBar() != null) {
                    getSupportActionBar().show();
                }
                linearLayoutTopic.setVisibility(View.VISIBLE);
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) linearLayoutplayer.getLayoutParams();
                params.width = LinearLayout.LayoutParams.MATCH_PARENT;
                // 300 dp converted to pixels, so a density of 2.0 gives a height of 600 px.
                params.height = (int) (300 * getApplicationContext().getResources().getDisplayMetrics().density);
                linearLayoutplayer.setLayoutParams(params);
                fullscreen = false;
            } else {
                fullscreenButton.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.exo_controls_fullscreen_exit));
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY |
                        View.SYSTEM_UI_FLAG_HIDE_NAVIGATION |
                        View.SYSTEM_UI_FLAG_FULLSCREEN);
                if (getSupportActionBar() != null) {
                    getSupportActionBar().hide();
                }
                linearLayoutTopic.setVisibility(View.GONE);
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) linearLayoutplayer.getLayoutParams();
                params.width = LinearLayout.LayoutParams.MATCH_PARENT;
                params.height = LinearLayout.LayoutParams.MATCH_PARENT;
                linearLayoutplayer.setLayoutParams(params);
                fullscreen = true;
            }
        });
        MediaSource videoSource = new HlsMediaSource.Factory(dataSourceFactory).createMediaSource(Uri.parse(FullPath));
        player.addListener(this);
        // Only live classes honour StartFrom/EndTo; recorded videos always play the full source
        // from the default position.
        if (isLiveclass) {
            long startUs, endUs;
            if (StartFrom < 0) {
                StartFrom = 0;
            }
            if (EndTo < 0) {
                EndTo = 0;
            }
            if (StartFrom == 0 && EndTo == 0) {
                player.prepare(videoSource);
                player.seekTo(position, C.TIME_UNSET);
            } else {
                // ClippingMediaSource takes microseconds: whole seconds times 1,000,000. For
                // example, StartFrom 90 gives 90,000,000.
                startUs = StartFrom * C.MICROS_PER_SECOND;
                // EndTo 0 means play to the end of the source. For example, StartFrom 90 with
                // EndTo 0 clips from 90 s to the end, and StartFrom 0 with EndTo 120 plays only
                // the first two minutes.
                endUs = EndTo == 0 ? C.TIME_END_OF_SOURCE : EndTo * C.MICROS_PER_SECOND;

                ClippingMediaSource clippingMediaSource = new ClippingMediaSource(videoSource,
                        startUs,
                        endUs);
                player.prepare(clippingMediaSource);
                // Position 0 of a clipped source is the clip's start, not the start of the
                // original stream.
                player.seekTo(0, C.TIME_UNSET);
            }
        } else {
            player.prepare(videoSource);
            player.seekTo(position, C.TIME_UNSET);
        }
        playerView.requestFocus();
        // Playback begins on its own as soon as the player is ready, with no tap on play needed.
        player.setPlayWhenReady(true);
    }

    private String numberCalculation(long number) {
        if (number < 1000) {
            return "" + number;
        }
        int exp = (int) (Math.log(number) / Math.log(1000));
        return String.format("%.1f %c", number / Math.pow(1000, exp), "kMGTPE".charAt(exp - 1));
    }

    /**
     * onBackPressed already releases the player, so the second release finds null and does
     * nothing.
     */
    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        releasePlayer();
        return super.onSupportNavigateUp();
    }

    /**
     * Setting the field to null after release is what the lifecycle checks depend on: onStart and
     * onResume rebuild only when player is null.
     */
    private void releasePlayer() {
        if (player != null) {
            player.getCurrentPosition();
            player.getCurrentWindowIndex();
            player.getPlayWhenReady();
            player.release();
            player = null;
        }
    }

    @SuppressLint("InlinedApi")
    private void hideSystemUi() {
        playerView.setSystemUiVisibility(SYSTEM_UI_FLAG_LOW_PROFILE
                | SYSTEM_UI_FLAG_FULLSCREEN
                | SYSTEM_UI_FLAG_LAYOUT_STABLE
                | SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                | SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | SYSTEM_UI_FLAG_HIDE_NAVIGATION);
    }

    /**
     * Below API 24 the player lives between onResume and onPause; from API 24 on it lives between
     * onStart and onStop, so it keeps playing while the activity is visible but not focused.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (Util.SDK_INT < 24 && player == null) {
            Play();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (Util.SDK_INT < 24) {
            releasePlayer();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        if (Util.SDK_INT >= 24 && player == null) {
            Play();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (Util.SDK_INT >= 24) {
            releasePlayer();
        }
    }

    /**
     * Only state changes and errors are acted on; this and the other empty overrides ignore their
     * events.
     */
    @Override
    public void onLoadingChanged(boolean isLoading) {

    }

    @Override
    public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {

    }

    @Override
    public void onSeekProcessed() {

    }

    @Override
    public void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections) {

    }

    /**
     * The overlay covers the video while buffering or idle and is hidden once frames are ready.
     * STATE_ENDED matches no branch, so the overlay keeps whatever visibility it had.
     */
    @Override
    public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
        if (playbackState == Player.STATE_READY) {
            linearLayoutBackImage.setVisibility(View.GONE);
        } else if (playbackState == Player.STATE_BUFFERING) {
            linearLayoutBackImage.setVisibility(View.VISIBLE);
        } else if (playbackState == Player.STATE_IDLE) {
            linearLayoutBackImage.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onRepeatModeChanged(int repeatMode) {

    }

    @Override
    public void onShuffleModeEnabledChanged(boolean shuffleModeEnabled) {

    }

    // On a playback error, retry with the alternate stream (recorded) or the backup stream (live class)
    @Override
    public void onPlayerError(ExoPlaybackException error) {
        // For a recorded video the switch happens at most once: after FullPath contains
        // alternatevideourl, later errors match no branch and playback is left stopped.
        if (!isLiveclass) {
            if (!FullPath.contains(alternatevideourl)) {
                FullPath = alternatevideourl + videourl + "/playlist.m3u8";
                MediaSource videoSource = new HlsMediaSource.Factory(dataSourceFactory).createMediaSource(Uri.parse(FullPath));
                player.addListener(this);
                player.prepare(videoSource);
                player.seekTo(position, C.TIME_UNSET);
            }
        } else {
            // Each live-class error rebuilds the source from liveclassurlbackup. Unlike the
            // recorded case, this is not skipped when the backup URL is already in use.
            FullPath = liveclassurlbackup + videourl + "/playlist.m3u8";
            MediaSource videoSource = new HlsMediaSource.Factory(dataSourceFactory).createMediaSource(Uri.parse(FullPath));
            long startUs, endUs;
            player.addListener(this);
            if (StartFrom < 0) {
                StartFrom = 0;
            }
            if (EndTo < 0) {
                EndTo = 0;
            }
            // Repeats Play's clamping and clipping rules so the backup stream covers the same
            // StartFrom/EndTo range as the first attempt.
            if (StartFrom == 0 && EndTo == 0) {
                player.prepare(videoSource);
                player.seekTo(position, C.TIME_UNSET);
            } else {
                startUs = StartFrom * C.MICROS_PER_SECOND;
                endUs = EndTo == 0 ? C.TIME_END_OF_SOURCE : EndTo * C.MICROS_PER_SECOND;
                ClippingMediaSource clippingMediaSource = new ClippingMediaSource(videoSource,
                        startUs,
                        endUs);
                player.prepare(clippingMediaSource);
                player.seekTo(0, C.TIME_UNSET);
            }
        }
    }

    @Override
    public void onPositionDiscontinuity(int reason) {

    }

    @Override
    public void onTimelineChanged(Timeline timeline, Object manifest, int reason) {

    }
    @Override
    public void onClick(View v) {

    }

    /**
     * Both feedback requests pass their own lambda callbacks to AsyncRequest, so this override has
     * an empty body.
     */
    @Override
    public void asyncResponse(String output, int RequestCode) {

    }
}
