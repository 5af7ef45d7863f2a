/*
 * Plays a lecture video as an HLS stream and, for live classes, lets the user mark a start and end
 * time on a range slider and save that clip as a new video record on the server. onCreate copies
 * intent extras into fields, builds the stream path, wires the views and calls Play, which creates
 * the player and seeks to the start value. When the player first becomes ready, the slider range
 * is set from the stream duration. Slider moves then update StartFrom and EndTo, which the Save
 * button posts. Lifecycle callbacks release the player and rebuild it at the saved position, and a
 * playback error gets one rebuilt retry before a dialog is shown.
 */
package in.ac.solnotix.emp.attendance;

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

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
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
import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory;
import com.google.android.exoplayer2.source.ConcatenatingMediaSource;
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
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own player listener, registered in Play and again on retry; only
 * onPlayerStateChanged and onPlayerError have bodies, and the other callbacks are empty.
 */
public class OldVideoActivity  extends AppCompatActivity implements Player.EventListener {
    String VideoLectureID;
    String VideoName;
    String SubjectName;
    private int ParentVideoLectureID;
    private int DailyTopicID;
    String videourl;
    SimpleExoPlayer player;
    String Size;
    String liveclassurlbackup;
    String VideoDuration;
    String SizeUnit;
    String BitRate;
    boolean isLiveclass;
    boolean IsSubjectFiltered;
    int Crsdurationsubjallotid;
    EditText editTextVideoDetail;
    Button btnClose,btnSave;
    LinearLayout linearLayoutLiveClassSave;
    public static String playerurl;
    /**
     * Static, so the value outlives this activity: when a later launch omits the alternateurl
     * extra, the prefix from the previous launch is still used to build FullPath.
     */
    public static String alternatevideourl;
    private PlayerView playerView;
    /**
     * Stream address built as alternatevideourl + videourl + "/playlist.m3u8", so "A/" and "b"
     * give "A/b/playlist.m3u8"; a null part is concatenated as the text null.
     */
    String FullPath = "";
    /**
     * Window index for every seek from Play and the retry; nothing assigns it, so it stays 0 for
     * the single media source.
     */
    private int position = 0;
    LinearLayout linearLayouttimevalue, linearLayouttotalduration;
    TextView textviewstarttimeValue, textviewendtimeValue, textViewTotalDuration;
    RangeSlider rangeSlider;
    ArrayList<String> list = new ArrayList<>();
    /**
     * These three hold the player state saved by releasePlayer and restored by resumePlayer.
     */
    private  boolean playWhenReady = true;
    private int currentWindow = 0;
    private long playbackPosition = 0;
    DataSource.Factory dataSourceFactory;
    boolean fullscreen = false;
    /**
     * Set on the first playback error so that only one rebuilt retry happens per activity
     * instance.
     */
    private boolean retried = false;
    private static final int SECONDS_IN_A_MINUTE = 60;
    private static final int MINUTES_IN_AN_HOUR = 60;
    /**
     * Stream duration in whole seconds; it stays 0 until the first ready state and doubles as the
     * guard that sets up the slider only once.
     */
    long sec = 0;
    /**
     * StartFrom and EndTo are seconds: Play multiplies StartFrom by 1000 for a millisecond seek,
     * and the slider they are read from spans 0 to sec. Total is their difference, shown as the
     * clip length.
     */
    int StartFrom = 0;
    int EndTo = 0;
    int Total = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_old_video);
        Toolbar myChildToolbar =(Toolbar) findViewById(R.id.toolbarimage);
        setSupportActionBar(myChildToolbar);
        ActionBar ab = getSupportActionBar();
        if (ab != null) {
            ab.setDisplayHomeAsUpEnabled(true);
        }
        setTitle("Checking Video");

        // Each extra is read only when present, so a missing key leaves the field default (0,
        // false or null) or, for the static fields, the value from an earlier launch.
        if (getIntent().hasExtra("StartFrom")){
            StartFrom=getIntent().getIntExtra("StartFrom",0);
        }
        if (getIntent().hasExtra("EndTo")){
            EndTo=getIntent().getIntExtra("EndTo",0);
        }
        if (getIntent().hasExtra("VideoLectureID")){
            VideoLectureID=getIntent().getStringExtra("VideoLectureID");
        }
        if (getIntent().hasExtra("Name")){
            VideoName=getIntent().getStringExtra("Name");
        }
        if (getIntent().hasExtra("DailyTopicID")){
            DailyTopicID=getIntent().getIntExtra("DailyTopicID",0);
        }
        if (getIntent().hasExtra("ParentVideoLectureID")){
            ParentVideoLectureID=getIntent().getIntExtra("ParentVideoLectureID",0);
        }
        if (getIntent().hasExtra("videourl")){
            videourl=getIntent().getStringExtra("videourl");
        }
        if (getIntent().hasExtra("liveclassurlbackup")){
            liveclassurlbackup=getIntent().getStringExtra("liveclassurlbackup");
        }
        // "videoUrl" with a capital U is a different key from "videourl" above and fills the
        // static playerurl, not videourl.
        if (getIntent().hasExtra("videoUrl")){
            playerurl=getIntent().getStringExtra("videoUrl");
        }
        if (getIntent().hasExtra("Size")){
            Size=getIntent().getStringExtra("Size");
        }
        if (getIntent().hasExtra("SizeUnit")){
            SizeUnit=getIntent().getStringExtra("SizeUnit");
        }
        if (getIntent().hasExtra("VideoDuration")){
            VideoDuration=getIntent().getStringExtra("VideoDuration");
        }
        if (getIntent().hasExtra("alternateurl")){
            alternatevideourl=getIntent().getStringExtra("alternateurl");
        }
        if (getIntent().hasExtra("isliveclass")){
            isLiveclass=getIntent().getBooleanExtra("isliveclass",false);
        }
        if (getIntent().hasExtra("BitRate")){
            BitRate=getIntent().getStringExtra("BitRate");
        }
        if (getIntent().hasExtra("Crsdurationsubjallotid")){
            Crsdurationsubjallotid=getIntent().getIntExtra("Crsdurationsubjallotid",0);
        }
        if (getIntent().hasExtra("IsSubjectFiltered")){
            IsSubjectFiltered=getIntent().getBooleanExtra("IsSubjectFiltered",false);
        }
        if (getIntent().hasExtra("SubjectName")){
            SubjectName=getIntent().getStringExtra("SubjectName");
        }
        textViewTotalDuration = findViewById(R.id.textViewTotalDuration);
        linearLayoutLiveClassSave = findViewById(R.id.linearLayoutLiveClassSave);
        playerView = findViewById(R.id.videoplayer);
        // Built after all extras are read and before Play, which parses this path into the media
        // source.
        FullPath = alternatevideourl + videourl + "/playlist.m3u8";
        editTextVideoDetail =findViewById(R.id.editTextVideoDetail);
        linearLayouttotalduration = findViewById(R.id.linearLayouttotalduration);
        linearLayouttimevalue = findViewById(R.id.linearLayouttimevalue);
        textviewstarttimeValue = findViewById(R.id.textviewstarttimeValue);
        textviewendtimeValue = findViewById(R.id.textviewendtimeValue);
        editTextVideoDetail = findViewById(R.id.editTextVideoDetail);
        rangeSlider = findViewById(R.id.RangeTimeSlider);
        // The slider has two thumbs, so getValues gives [start, end], and both are rounded to
        // whole seconds. For example, 12.6 and 95.2 become StartFrom 13 and EndTo 95, Total 82,
        // shown as " : 1 min 22 sec". Any exception is shown as a toast instead of escaping the
        // listener.
        rangeSlider.addOnChangeListener((slider, value, fromUser) -> {
            try {
                List<Float> values = slider.getValues();
                Float start = values.get(0);
                Float end = values.get(1);
                StartFrom = Math.round(start);
                EndTo = Math.round(end);
                Total = EndTo - StartFrom;
                textViewTotalDuration.setText(timeConversion(Math.round(Total)));
                textviewstarttimeValue.setText(timeConversion(Math.round(start)));
                textviewendtimeValue.setText(timeConversion(Math.round(end)));
            } catch (Exception ex) {
                Toast.makeText(OldVideoActivity.this, ex.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });
        btnClose=findViewById(R.id.btnClose);
        btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        btnSave=findViewById(R.id.btnSave);
        btnSave.setOnClickListener(v->{
            InsertLiveClassVideo();
        });
        // Initial labels come from the extras because the slider range is not known until the
        // stream is ready; with no StartFrom or EndTo extras, all three show " : 0 min 0 sec".
        Total = (EndTo - StartFrom);
        textViewTotalDuration.setText(timeConversion(Math.round(Total)));
        textviewstarttimeValue.setText(timeConversion(Math.round(StartFrom)));
        textviewendtimeValue.setText(timeConversion(Math.round(EndTo)));
        editTextVideoDetail.setText(VideoName);
        // For an ordinary video the clip controls are hidden, but StartFrom and EndTo keep their
        // extra values and are still sent if Save is pressed.
        if (!isLiveclass){
            rangeSlider.setVisibility(View.GONE);
            linearLayouttotalduration.setVisibility(View.GONE);
            linearLayouttimevalue.setVisibility(View.GONE);
        }
        // Play comes last because it needs FullPath and playerView set above.
        Play();
    }
    /**
     * Splits seconds into parts with integer division: 3725 gives hours 1, minutes (3725 - 3600) /
     * 60 = 2 and seconds 3725 - 3720 = 5, so " : 1 hr 2 min 5 sec". The hour part is left out when
     * zero. A negative input such as -30 gives " : 0 min -30 sec", because Java division truncates
     * toward zero.
     */
    private static String timeConversion(int totalSeconds) {

        final int hours = totalSeconds / SECONDS_IN_A_MINUTE / MINUTES_IN_AN_HOUR;
        final int minutes = (totalSeconds - hoursToSeconds(hours)) / SECONDS_IN_A_MINUTE;
        final int seconds = totalSeconds - (hoursToSeconds(hours) + minutesToSeconds(minutes));

        return " : " + (hours > 0 ? hours + " hr " : "") + minutes + " min " + seconds + " sec";
    }

    /**
     * Saves the chosen clip only when the name field is non-empty; otherwise a toast asks for
     * detail. The body sends videourl rather than FullPath, fixed Category, FileType and Type
     * values, and the current StartFrom and EndTo, so the last slider position before Save is what
     * gets stored.
     */
    private void InsertLiveClassVideo() {
        if (!editTextVideoDetail.getText().toString().equals("")){
            try {
                JSONObject jsonobject = new JSONObject();
                jsonobject.accumulate("TopicID",DailyTopicID);
                jsonobject.accumulate("URL", videourl);
                jsonobject.accumulate("Name", editTextVideoDetail.getText().toString());
                jsonobject.accumulate("Category","Lecture");
                jsonobject.accumulate("FileType", "Video");
                jsonobject.accumulate("Type", "L");
                jsonobject.accumulate("Size", Size);
                jsonobject.accumulate("SizeUnit", SizeUnit);
                jsonobject.accumulate("VideoDuration", VideoDuration);
                jsonobject.accumulate("BitRate", BitRate);
                jsonobject.accumulate("IsLiveClass", isLiveclass);
                jsonobject.accumulate("StartFrom", StartFrom);
                jsonobject.accumulate("EndTo", EndTo);
                jsonobject.accumulate("ParentVideoLectureID", ParentVideoLectureID);
                // The callback gets the raw server response. A JSON body whose status is true
                // shows a toast and returns to the list screen with FLAG_ACTIVITY_CLEAR_TOP, while
                // status false does nothing.
                AsyncRequest asyncRequest = new AsyncRequest((response, responseType) -> {
                    try{
                        JSONObject object= new JSONObject(response);
                        if(object.getBoolean("status")){
                            Toast.makeText(this, "Old Video Saved Successfully", Toast.LENGTH_LONG).show();
                            Intent intent1 = new Intent(this, OldVideosListActivity.class);
                            intent1.putExtra("transparent_nav_changed", true);
                            intent1.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivity(intent1);
                        }
                    } catch (Exception e) {
                        // Reached when the body is not JSON or has no boolean status; known error
                        // texts are matched as substrings of the raw body, and anything else shows
                        // the parse exception message.
                        if(response.contains("{\"Message\":\"Data not found !\"}")){
                            Toast.makeText(this, "Data not found", Toast.LENGTH_LONG).show();
                        }
                        else if (response.contains("portal.campus.example")){
                            Toast.makeText(this,"Server Connection Lost.Please try again", Toast.LENGTH_LONG).show();
                        }
                        else{
                            Toast.makeText(this,e.getMessage(), Toast.LENGTH_SHORT).show();
                        }

                    }

                }, this,"Post", jsonobject.toString(),"Please wait",2);
                asyncRequest.execute("InsertOldVideoLecture");
            } catch (JSONException e) {
                Toast.makeText(this, e.getMessage(),Toast.LENGTH_LONG).show();
            }
        }
        else {
            Toast.makeText(this, "Please Enter Detail", Toast.LENGTH_LONG).show();
        }

    }

    /**
     * super.onBackPressed finishes the activity first; the player is then stopped and released,
     * leaving player null so later lifecycle callbacks skip it.
     */
    @Override
    public void onBackPressed()
    {
        super.onBackPressed();
        if(player != null) {
            player.stop();
            releasePlayer();
        }
    }
    /**
     * Builds a fresh player, so it must only run while player is null, because the field is
     * overwritten without releasing an existing instance. onCreate calls it once, and resumePlayer
     * calls it after a release.
     */
    private void Play() {
        BandwidthMeter bandwidthMeter = new DefaultBandwidthMeter();
        ExoTrackSelection.Factory videoTrackSelectionFactory =
                new AdaptiveTrackSelection.Factory();
        player = new SimpleExoPlayer.Builder(OldVideoActivity.this).setTrackSelector(new DefaultTrackSelector(videoTrackSelectionFactory)).setLoadControl(new DefaultLoadControl()).build();
        playerView.setPlayer(player);

        dataSourceFactory = new DefaultDataSourceFactory(OldVideoActivity.this, Util.getUserAgent(OldVideoActivity.this, "ExoPlayer"));
        ImageButton prevButton = playerView.findViewById(R.id.exo_prev);
        ImageButton nextButton = playerView.findViewById(R.id.exo_next);
        ImageView fullscreenButton = playerView.findViewById(R.id.exo_fullscreen_icon);
        // Clearing the prev and next icons leaves those buttons blank, as each prepare here loads
        // one source.
        prevButton.setImageResource(0);
        nextButton.setImageResource(0);

        // Toggles on the fullscreen flag: entering hides the system bars and action bar and locks
        // landscape, while leaving restores them and locks portrait.
        fullscreenButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (fullscreen) {
                    fullscreenButton.setImageDrawable(ContextCompat.getDrawable(OldVideoActivity.this, R.drawable.exo_controls_fullscreen_enter));
                    OldVideoActivity.this.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
                    if (getSupportActionBar() != null) {
                        getSupportActionBar().show();
                    }
                    OldVideoActivity.this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    fullscreen = false;
                } else {
                    fullscreenButton.setImageDrawable(ContextCompat.getDrawable(OldVideoActivity.this, R.drawable.exo_controls_fullscreen_exit));
                    OldVideoActivity.this.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                            | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                            | View.SYSTEM_UI_FLAG_FULLSCREEN);
                    if (getSupportActionBar() != null) {
                        getSupportActionBar().hide();
                    }
                    OldVideoActivity.this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                    fullscreen = true;
                }
            }
        });
        DefaultExtractorsFactory defaultExtractorsFactory = new DefaultExtractorsFactory();

        new ConcatenatingMediaSource();
        HlsMediaSource mediaSource = new HlsMediaSource.Factory(dataSourceFactory)
                .createMediaSource(Uri.parse(FullPath));


        player.addListener(OldVideoActivity.this);
        // Prepare the player
        if (StartFrom == 0){
            player.prepare(mediaSource);

            player.seekTo(position, C.TIME_UNSET);
        }
        else {
            player.prepare(mediaSource);

            player.seekTo(position, StartFrom*1000);
        }
        playerView.requestFocus();
        player.setPlayWhenReady(true);
    }
    /**
     * onBackPressed already finishes the activity and releases the player, so the later
     * releasePlayer finds player null and does nothing. When the list was filtered by subject, the
     * list screen is restarted with the same filter extras so it reopens filtered.
     */
    @Override
    public boolean onSupportNavigateUp()
    {
        onBackPressed();
        if(IsSubjectFiltered){
            Intent intent1 = new Intent(OldVideoActivity.this, OldVideosListActivity.class);
            intent1.putExtra("transparent_nav_changed1", true);
            intent1.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent1.putExtra("Crsdurationsubjallotid", Crsdurationsubjallotid);
            intent1.putExtra("IsSubjectFiltered", IsSubjectFiltered);
            intent1.putExtra("SubjectName", SubjectName);
            startActivity(intent1);
        }
        releasePlayer();

        return super.onSupportNavigateUp();
    }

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
    public void onRepeatModeChanged(int repeatMode) {

    }

    @Override
    public void onSeekProcessed() {

    }

    @Override
    public void onShuffleModeEnabledChanged(boolean shuffleModeEnabled) {

    }

    @Override
    public void onTimelineChanged(Timeline timeline, Object manifest, int reason) {

    }

    @Override
    public void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections) {

    }

    /**
     * Saves position, window and play flag before release, then nulls player; that null is what
     * onStart and onResume test to decide whether to rebuild.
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
    /**
     * Play first seeks to StartFrom, then this seek moves to the saved position, so a resumed
     * video continues where it stopped rather than at the clip start.
     */
    private void resumePlayer() {
        Play();
        player.seekTo(currentWindow, playbackPosition);
        player.setPlayWhenReady(playWhenReady);
    }
    /**
     * From API 24 the player lives between onStart and onStop, since an activity can stay visible
     * in multi-window while paused; below 24, onResume and onPause are used instead, so each pair
     * acts for only one SDK range.
     */
    @Override
    public void onStart() {
        super.onStart();
        if (Util.SDK_INT >= 24 && player == null) {
            resumePlayer();
        }
    }
    @Override
    public void onResume() {
        super.onResume();
        if (Util.SDK_INT < 24 && player == null) {
            resumePlayer();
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
    public void onStop() {
        super.onStop();
        if (Util.SDK_INT >= 24) {
            releasePlayer();
        }
    }
    /**
     * On the first ready state, the duration in milliseconds is rounded to seconds (125400 gives
     * 125) and becomes the slider maximum. A VideoLectureID other than "0" puts the thumbs at
     * StartFrom and EndTo; otherwise they span the whole video. The VideoLectureID extra must have
     * been supplied, since equals is called on it.
     */
    @Override
    public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
        if (playbackState == Player.STATE_READY) {
            if (sec == 0) {
                sec = Math.round(player.getDuration() / 1000.0);
                rangeSlider.setValueFrom(0);
                rangeSlider.setValueTo(sec);
                rangeSlider.setLabelBehavior(LabelFormatter.LABEL_GONE);
                textViewTotalDuration.setText(timeConversion(Math.round(sec)));
                if(!VideoLectureID.equals("0")){
                    rangeSlider.setValues((float)StartFrom, (float)EndTo);
                }
                else {
                    rangeSlider.setValues(0f, (float)sec);

                }

            }
        }

    }
    /**
     * Rebuilds the source from the current static and intent values, re-prepares and seeks to
     * StartFrom again, reusing the existing player. A second error shows the alert instead.
     */
    @Override
    public void onPlayerError(ExoPlaybackException error) {
        // Once the retry has failed, the listener is removed so no further state or error
        // callbacks reach this activity, and the dialog is shown.
        if (retried) {
            player.removeListener(OldVideoActivity.this);
            alert();
            return;
        }
        // Set before re-preparing so that an error from the retried source takes the branch above.
        retried = true;
        FullPath = alternatevideourl + videourl + "/playlist.m3u8";
        new ConcatenatingMediaSource();
        HlsMediaSource mediaSource = new HlsMediaSource.Factory(dataSourceFactory)
                .createMediaSource(Uri.parse(FullPath));
        player.addListener(OldVideoActivity.this);
        // Prepare the player
        if (StartFrom == 0){
            player.prepare(mediaSource);

            player.seekTo(position, C.TIME_UNSET);
        }
        else{
            player.prepare(mediaSource);

            player.seekTo(position, StartFrom*1000);

        }

        playerView.requestFocus();
        player.setPlayWhenReady(true);
    }

    /**
     * Non-cancelable dialog whose OK only dismisses it; the activity stays open with the failed
     * player.
     */
    private void alert() {
        AlertDialog.Builder alert=new AlertDialog.Builder(this);
        alert.setIcon(R.drawable.aks_logo);
        alert.setMessage("Can't Play this Lecture Video.");
        alert.setPositiveButton("OK",((dialog, which) -> {
            dialog.dismiss();
        }));
        alert.setCancelable(false);
        alert.show();
    }
    private static int minutesToSeconds(int minutes){
        return minutes * SECONDS_IN_A_MINUTE;
    }
    private static int hoursToSeconds(int hours) {
        return hours * MINUTES_IN_AN_HOUR * SECONDS_IN_A_MINUTE;
    }

}
