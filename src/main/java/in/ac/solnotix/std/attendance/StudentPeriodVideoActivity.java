/*
 * Plays a list of published lecture videos as one HLS playlist and wraps playback in server calls
 * for watch tracking, reports, likes and student questions. onCreate reads the intent extras,
 * shows the entry at currentIndex and registers a resource-usage row (request code 4). The
 * response to that asks for the last watched position (code 9), and that response either starts
 * Play() or seeks the existing player. AsyncRequest calls all return through asyncResponse, where
 * the request code picks the handler; watch-time updates instead run Connection.getAPIResponse on
 * a plain thread before the player is released or the video changes. Pinch, drag and double tap
 * scale and move the player view through one shared Matrix.
 */
package in.ac.solnotix.std.attendance;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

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
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.util.Util;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import in.ac.solnotix.R;
import in.ac.solnotix.core.AppUtility;
import in.ac.solnotix.core.AsyncRequest;
import in.ac.solnotix.core.Connection;
import in.ac.solnotix.core.SqLite;
import in.ac.solnotix.emp.attendance.PublishVideo;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The one instance is the ExoPlayer event listener, the query adapter's delete callback, the
 * AsyncRequest completion target and the gesture listener, so all of these callbacks read and
 * write the same fields below.
 */
public class StudentPeriodVideoActivity extends AppCompatActivity implements Player.EventListener, StudentVideoQueryListAdapter.OnQueryDeleteListener, View.OnClickListener, AsyncRequest.OnAsyncRequestComplete, GestureDetector.OnGestureListener, GestureDetector.OnDoubleTapListener {
    /**
     * Base URL used by onPlayerError to rebuild the playlist after a playback error, taken from
     * the "alternateurl" extra; being static, it keeps its value across instances of this
     * activity.
     */
    public static String alternatevideourl;
    /**
     * Receives the LectureResourceUsageID field of the first row in the last-position (code 9)
     * response.
     */
    private String LectureResourceUsageIDLastPositionMs;

    /**
     * Satisfies View.OnClickListener; each button here is given its own listener in onCreate or
     * Play, so this body stays empty.
     */
    @Override
    public void onClick(View v) {

    }

    ImageButton buttoncross, imageButtonQuery, imageButtonLike, imageButtonDisLike;
    Button imageButtonback, btnUpload;
    /**
     * Read by the static hideSystemUI, which clears two window flags while this is false; almost
     * every query-list action sets it false, and only the question dialog's Close button sets it
     * back to true.
     */
    static boolean hasFocuss = true;
    ImageButton imageButtonOpenSpinner;
    TextView textViewactualtime;
    TextView textViewcurrentime;
    TextView textViewlasttime, exo_duration;
    ImageView exo_artwork;
    TextView textViewvideoName, textViewPublishon, textViewQueryNoQuery, textViewQueryCAption;
    TextView textViewNoofVideos;
    ListView listViewVideoReport, listViewVideoQueryList;
    StudentAudioVideoReportAdapter reportAdapter;
    LinearLayout linearLayoutReport, linearLayoutnextbuttons, linearLayoutTopic, linearLayoutdate, linearLayoutplayer;
    LinearLayout linearLayoutBackImage;
    private LinearLayout linearLayoutbottomsheet;
    private RelativeLayout mRelativeLayout;
    StudentVideoQueryListAdapter studentVideoQueryListAdapter;
    String gettopicname;

    LinearLayout mylayout;
    FloatingActionButton fab;
    BottomSheetBehavior bottomSheetBehavior;
    /**
     * Page number sent as PageNum when fetching questions; onRefresh resets it to 1 and updateList
     * adds one after each page arrives, so page 1 replaces the list and later pages append.
     */
    private int page;
    /**
     * Gates loading of the next question page on scroll: FillList clears it while a request is
     * out, a successful code-7 response sets it again and an unsuccessful one leaves it false so
     * paging stops.
     */
    private boolean boolScroll;
    /**
     * Question-count text from the code-8 response, written into textViewTotalQuery when the next
     * page of questions arrives.
     */
    String TotalQuery;
    ImageView fullscreenButton;
    boolean IsScrolling = false;
    /**
     * Resume position in milliseconds passed to player.seekTo; set from the code-9 response (0
     * when the server reports no row) or from playbackPosition in onResume.
     */
    private int VideoLastPositionMs;
    /**
     * VideoResourceUsageID is the usage row ID returned by the code-4 response and sent as
     * LectureRecourseID in every UpdateLectureResourceUsage call.
     */
    String VideoLectureID, videourl, videoname, VideoResourceUsageID, islikedislikevalue;
    SimpleExoPlayer player;
    /**
     * Last HLS URL built; onPlayerError compares it against alternatevideourl to decide whether to
     * retry from the alternate host.
     */
    String FullPath = "";
    String pathname = "";
    private int position = 1;
    private PlayerView playerView;
    ArrayList<String> list = new ArrayList<>();
    /**
     * Videos from the "publishVideos" extra; Play adds one media source per entry in the same
     * order, so list index i is always player window i.
     */
    ArrayList<PublishVideo> finalPublishVideos;
    /**
     * Index of the shown video in finalPublishVideos and of the matching player window; the prev
     * and next buttons move it by one.
     */
    Integer currentIndex = 0;
    private SqLite sqLite;
    String publishon = "";
    /**
     * Player state saved by releasePlayer; onResume converts playbackPosition back into
     * VideoLastPositionMs before rebuilding the player.
     */
    private boolean playWhenReady = true;
    private int currentWindow = 0;
    private long playbackPosition = 0;
    /**
     * True while the player fills the screen in landscape; toggled by the fullscreen button and by
     * onConfigurationChanged.
     */
    boolean fullscreen = false;
    /**
     * Value "V" titles the detail dialog in addReadLess as video, any other value as audio.
     */
    String flag = null;
    /**
     * right and bottom are how far the zoomed view extends past its own size and bound the pan:
     * width 1000 at saveScale 2 gives right = 1000, so horizontal translation stays within -1000
     * to 0.
     */
    private float right;
    private float bottom;
    /**
     * Unscaled view size captured by onDoubleTap; fixTrans multiplies it by saveScale to get the
     * zoomed content size.
     */
    protected float origHeight;
    protected float origWidth;
    int viewWidth;
    int viewHeight;
    /**
     * Created in Play and reused by onPlayerError; onResume treats a non-null value as proof that
     * Play has already run once.
     */
    DataSource.Factory dataSourceFactory;
    /**
     * True when any report type in the code-1 response has IsAlloted 1; it then suppresses the
     * Submit button and is passed to the report adapter.
     */
    boolean IsCommentAlloted = false;
    /**
     * When true, the next code-1 response opens the report dialog; it is false on first load and
     * after prev/next so those responses only refresh the like icons.
     */
    boolean notonload = false;
    GestureDetector mGestureDetector;
    public static String playerurl;

    /**
     * Sent unchanged as ParentLectureQueryID with every question; nothing here assigns it, so it
     * stays empty.
     */
    String ParentLectureQueryID = "";

    private long currentwatchtime = 0;
    private long lastwatchtime = 0;
    private long actualwatchtime = 0;
    private long seektime = 0;

    boolean IfOpen = false;

    /**
     * Set by the prev and next buttons; once true, a code-9 response seeks the existing player
     * instead of calling Play again.
     */
    private boolean IsClicked = false;
    /**
     * Records whether the last navigation click was next (true) or previous (false).
     */
    private boolean IsNext = false;

    /**
     * Accumulates every scale and translation from the gestures; onTouchEvent applies it to
     * playerView as its animation matrix.
     */
    Matrix matrix;

    // We can be in one of these 3 states
    int mode = NONE;

    // Remember some things for zooming
    PointF last = new PointF();
    /**
     * last (declared above) holds the previous touch point so ACTION_MOVE can compute a delta;
     * start copies the point where the gesture began.
     */
    PointF start = new PointF();
    /**
     * saveScale is the current zoom and stays between minScale 1 and maxScale 3 through onScale
     * and onDoubleTap.
     */
    float minScale = 1f;
    float maxScale = 3f;
    float saveScale = 1f;
    /**
     * Nine-value buffer for Matrix.getValues; it is allocated in onCreate, so the touch handlers
     * depend on onCreate having run.
     */
    float[] m;

    private ScaleGestureDetector scaleGestureDetector;

    /**
     * Touch modes: NONE when no finger is down, DRAG for a single-finger pan, ZOOM once a second
     * pointer or a pinch begins.
     */
    static final int NONE = 0;
    static final int DRAG = 1;
    static final int ZOOM = 2;
    /**
     * Scale detector wired to ScaleListener; onTouchEvent feeds it every touch event before the
     * gesture detector.
     */
    ScaleGestureDetector mScaleDetector;

    TextView textViewTotalQuery;
    Context context;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_student_period_video);
        sqLite = new SqLite(this);
        imageButtonLike = findViewById(R.id.imageButtonLike);
        imageButtonDisLike = findViewById(R.id.imageButtonDisLike);
        imageButtonOpenSpinner = findViewById(R.id.imageButtonOpenSpinner);
        linearLayoutReport = findViewById(R.id.linearLayoutReport);
        linearLayoutnextbuttons = findViewById(R.id.linearLayoutnextbuttons);
        linearLayoutTopic = findViewById(R.id.linearLayoutTopic);
        textViewvideoName = findViewById(R.id.textViewvideoName);
        textViewNoofVideos = findViewById(R.id.textViewNoofVideos);
        textViewPublishon = findViewById(R.id.textViewPublishon);
        linearLayoutdate = findViewById(R.id.linearLayoutdate);
        linearLayoutplayer = findViewById(R.id.linearLayoutplayer);
        imageButtonback = findViewById(R.id.imageButtonback);
        linearLayoutbottomsheet = findViewById(R.id.linearLayoutbottomsheet);
        // Starts empty and is replaced by the "publishVideos" extra; the get(currentIndex) calls
        // below need that list to hold at least currentIndex + 1 entries.
        ArrayList<PublishVideo> publishVideos = new ArrayList<>();
        listViewVideoQueryList = findViewById(R.id.listViewVideoQueryList);
        textViewQueryNoQuery = findViewById(R.id.textViewQueryNoQuery);
        btnUpload = findViewById(R.id.btnUpload);

        // Loads question pages on demand as the user scrolls the bottom-sheet list.
        listViewVideoQueryList.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int i) {

                int count = listViewVideoQueryList.getCount();

                switch (i) {
                    // Example: with 20 questions loaded, a last visible position of 15 meets 15 >=
                    // 20 - 5, so the next page is requested, provided boolScroll shows no request
                    // is already pending.
                    case SCROLL_STATE_IDLE:
                        // load the next page when the list is scrolled near its end
                        if (listViewVideoQueryList.getLastVisiblePosition() >= count - 5 && boolScroll) {
                            FillList(String.valueOf(finalPublishVideos.get(currentIndex).getVideoLectureID()));
                        }
                        // Any scroll state, idle or moving, clears hasFocuss.
                        hasFocuss = false;
                        break;
                    default:
                        hasFocuss = false;
                        break;
                }
            }

            @Override
            public void onScroll(AbsListView absListView, int i, int i1, int i2) {
            }


        });

        // Starts with an empty list; passing the activity as delete listener makes a deleted
        // question trigger onquerydelete, which reloads the count and the list.
        studentVideoQueryListAdapter = new StudentVideoQueryListAdapter(this, new ArrayList<StudentVideoQuery>(), this);
        listViewVideoQueryList.setAdapter(studentVideoQueryListAdapter);


        buttoncross = findViewById(R.id.buttoncross);
        imageButtonQuery = findViewById(R.id.imageButtonQuery);
        fab = findViewById(R.id.fab);
        textViewTotalQuery = findViewById(R.id.textViewTotalQuery);
        textViewQueryCAption = findViewById(R.id.textViewQueryCAption);

        if (getIntent().hasExtra("pathname")) {
            pathname = getIntent().getStringExtra("pathname");
        }

        if (getIntent().hasExtra("position")) {
            // Index of the video to start with; it selects both the labels shown and the player
            // window seeked to.
            currentIndex = getIntent().getIntExtra("position", 0);
        }
        if (getIntent().hasExtra("VideoLectureID")) {
            // The ID read here is overwritten a few lines down by the ID of the list entry at
            // currentIndex.
            VideoLectureID = getIntent().getStringExtra("VideoLectureID");
        }
        if (getIntent().hasExtra("publishVideos")) {
            publishVideos = (ArrayList<PublishVideo>) getIntent().getSerializableExtra("publishVideos");
        }

        if (getIntent().hasExtra("videourl")) {
            videourl = getIntent().getStringExtra("videourl");
        }
        if (getIntent().hasExtra("videoname")) {
            videoname = getIntent().getStringExtra("videoname");
        }
        if (getIntent().hasExtra("gettopicname")) {
            gettopicname = getIntent().getStringExtra("gettopicname");
        }
        if (getIntent().hasExtra("publishon")) {
            publishon = getIntent().getStringExtra("publishon");
        }
        if (getIntent().hasExtra("flag")) {
            flag = getIntent().getStringExtra("flag");
        }
        if (getIntent().hasExtra("videoUrl")) {
            // Base URL that every HLS path is appended to; because "audiourl" is read after
            // "videoUrl", it wins when both extras are present.
            playerurl = getIntent().getStringExtra("videoUrl");
        }
        if (getIntent().hasExtra("audiourl")) {
            playerurl = getIntent().getStringExtra("audiourl");
        }
        if (getIntent().hasExtra("alternateurl")) {
            alternatevideourl = getIntent().getStringExtra("alternateurl");
        }

        TextView textViewTopicName = findViewById(R.id.textViewTopicName);
        playerView = findViewById(R.id.videoplayer);
        linearLayoutBackImage = findViewById(R.id.linearLayoutBackImage);
        finalPublishVideos = publishVideos;
        textViewTopicName.setText(String.format(": %s", gettopicname));
        // Taken from the list entry so VideoLectureID always matches currentIndex, whatever the
        // extra held.
        VideoLectureID = String.valueOf(finalPublishVideos.get(currentIndex).getVideoLectureID());
        bottomSheetBehavior = BottomSheetBehavior.from(linearLayoutbottomsheet);
        // A peek height of 0 hides the bottom sheet entirely while it is collapsed.
        bottomSheetBehavior.setPeekHeight(0);

        // First report-type request; notonload is still false, so its response only sets the like
        // and dislike icons.
        GetReportTypeWithAllotment(VideoLectureID);
        m = new float[9];
        mGestureDetector = new GestureDetector(this, this);
        mGestureDetector.setOnDoubleTapListener(this);

        mScaleDetector = new ScaleGestureDetector(this, new ScaleListener());
        matrix = new Matrix();

        // Stops and releases the player first so the watch-time update is sent; releasePlayer then
        // sets player to null, so the check in onBackPressed skips a second release and a second
        // update.
        imageButtonback.setOnClickListener(v -> {
            if (player != null) {
                player.stop();
            }
            releasePlayer();
            StudentPeriodVideoActivity.this.onBackPressed();
        });

        // With notonload set, the response to this request opens the report dialog filled with the
        // returned report types.
        imageButtonOpenSpinner.setOnClickListener(v -> {
            notonload = true;
            GetReportTypeWithAllotment(VideoLectureID);

        });

        // Sends a like value of 1 and updates the icons at once, without waiting for the code-6
        // response.
        imageButtonLike.setOnClickListener(v -> {

            LikeVideo(VideoLectureID, "1");
            imageButtonLike.setImageResource(R.drawable.ic_thumb_up_blue);
            imageButtonDisLike.setImageResource(R.drawable.ic_thumb_down);

        });

        // Sends -1, sets the icons locally, then sets notonload and refetches report types, so
        // disliking also opens the report dialog.
        imageButtonDisLike.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LikeVideo(VideoLectureID, "-1");
                imageButtonLike.setImageResource(R.drawable.ic_thumb_up);
                imageButtonDisLike.setImageResource(R.drawable.ic_thumb_down_blue);
                notonload = true;
                GetReportTypeWithAllotment(VideoLectureID);
            }
        });

        // Starts the question chain: the count response (code 8) calls onRefresh, which requests
        // page 1 (code 7), whose handler fills the list and expands the sheet.
        imageButtonQuery.setOnClickListener(v -> {
            IfOpen = true;
            hasFocuss = false;
            btnUpload.setVisibility(View.VISIBLE);
            GetTotalQueryCount(VideoLectureID);
        });


        btnUpload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ASKQUESTION_CLICK();
            }
        });
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ASKQUESTION_CLICK();
            }
        });
        // Collapsing with a peek height of 0 hides the sheet; the drag callback installed by
        // updateList only reacts to dragging, so this state change goes through.
        buttoncross.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                fab.setVisibility(View.VISIBLE);
                bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);

            }
        });

        // Starts the playback chain: the code-4 response stores the usage ID and requests the last
        // position, and the code-9 response creates the player.
        InserVideoResource(String.valueOf(finalPublishVideos.get(currentIndex).getVideoLectureID()));
        videourl = finalPublishVideos.get(currentIndex).getVideoURL();
        // Built from playerurl plus the entry's video URL, e.g. base "B/" and URL "v1" give
        // "B/v1/playlist.m3u8".
        FullPath = playerurl + videourl + "/playlist.m3u8";
        // The date row is shown only when the entry has a publish date; the date is reformatted
        // from yyyy-MM-dd to dd-MMM-yyyy.
        if (finalPublishVideos.get(currentIndex).getPublishedOn() != null) {
            String getdate = AppUtility.convertDate(finalPublishVideos.get(currentIndex).getPublishedOn(), "yyyy-MM-dd", "dd-MMM-yyyy");
            linearLayoutdate.setVisibility(View.VISIBLE);
            textViewPublishon.setText(String.format(": %s", getdate));
        }

        textViewvideoName.setText(String.format(": %s", finalPublishVideos.get(currentIndex).getName()));
        // Shows a one-based counter: currentIndex 2 of a 10-entry list displays "3 Of 10".
        textViewNoofVideos.setText((currentIndex + 1) + " Of " + finalPublishVideos.size());
        textViewNoofVideos.setVisibility(View.VISIBLE);

    }

    /**
     * Restarts the question list at page 1 with paging allowed; updateList then clears the adapter
     * before adding the new rows.
     */
    private void onRefresh() {
        page = 1;
        boolScroll = true;
        FillList(String.valueOf(finalPublishVideos.get(currentIndex).getVideoLectureID()));
        hasFocuss = false;

    }

    /**
     * Posts LectureRecourseID, PageNum and Type "S" as JSON with no progress message; clearing
     * boolScroll first stops scroll events from sending the same page twice while this request is
     * out.
     */
    private void FillList(String videoLectureID) {
        boolScroll = false;
        hasFocuss = false;
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.accumulate("LectureRecourseID", videoLectureID);
            jsonObject.accumulate("PageNum", page);
            jsonObject.accumulate("Type", "S");
            String JsonData = jsonObject.toString();
            // Request code 7 sends the reply to the query-list branch of asyncResponse.
            AsyncRequest getQueryList = new AsyncRequest(this, "post", JsonData, null, 7);
            getQueryList.execute("GetQueryListWithPaging");
        } catch (Exception e) {
            Toast.makeText(this, e.getMessage(), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Called from the code-7 handler with one page of questions, possibly empty. Page 1 replaces
     * the adapter's rows, later pages append, and page is incremented either way, so the next
     * request asks for the following page.
     */
    private void updateList(ArrayList<StudentVideoQuery> queries) {
        //clear arraylist
        if (page == 1) {
            studentVideoQueryListAdapter.clear();
        }
        //add new records
        page = page + 1;
        studentVideoQueryListAdapter.addAll(queries);
        studentVideoQueryListAdapter.notifyDataSetChanged();
        hasFocuss = false;
        // Showing results always expands the sheet and hides the floating button, which the cross
        // button shows again.
        if (bottomSheetBehavior.getState() != BottomSheetBehavior.STATE_EXPANDED) {
            bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
            fab.setVisibility(View.GONE);
        }
        // Installing the callback replaces any callback set earlier, so it is never stacked.
        bottomSheetBehavior.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(@NonNull View view, int i) {
                // A drag snaps the sheet back to expanded, so the list can only be closed with the
                // cross button.
                if (i == BottomSheetBehavior.STATE_DRAGGING) {
                    bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
                }
            }

            @Override
            public void onSlide(@NonNull View view, float v) {

            }
        });
    }

    /**
     * Builds the report dialog; the code-1 handler calls it and then attaches the report adapter
     * to listViewVideoReport, so the dialog must be inflated first. Submit is offered only when no
     * report type is already allotted.
     */
    private void FAB_CLICK() {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View inflatedView = inflater.inflate(R.layout.student_audio_video_report_dialog, new LinearLayout(this), false);
        listViewVideoReport = inflatedView.findViewById(R.id.listViewVideoReport);
        if (!IsCommentAlloted)
            alertDialog.setPositiveButton(" Submit Report", null);
        alertDialog.setNegativeButton("Close", null);
        alertDialog.setView(inflatedView);
        final AlertDialog alertdialog = alertDialog.create();
        alertdialog.setCancelable(false);
        alertdialog.show();
        Button btPositive = alertdialog.getButton(AlertDialog.BUTTON_POSITIVE);
        // Overriding the button after show() keeps the dialog open when nothing is checked.
        // Checked comments are joined with a trailing comma, e.g. "A,B,".
        btPositive.setOnClickListener(v -> {
            StringBuilder stringBuilder = new StringBuilder();
            for (int i = 0; i < reportAdapter.getCount(); i++) {
                ReportVideo item = reportAdapter.getItem(i);
                if (item.isChkReport()) {
                    stringBuilder.append(item.getComment()).append(",");
                }
            }
            if (stringBuilder.length() > 0) {
                // Sends the joined comments with request code 2, whose success handler shows a
                // toast and reveals imageButtonOpenSpinner.
                InsertComment(String.valueOf(finalPublishVideos.get(currentIndex).getVideoLectureID()), stringBuilder.toString());
                alertdialog.dismiss();
            } else {
                Toast.makeText(this, "Please check at least 1 Checkbox", Toast.LENGTH_LONG).show();
            }
        });
        Button btNegative = alertdialog.getButton(AlertDialog.BUTTON_NEGATIVE);
        btNegative.setOnClickListener(v -> alertdialog.dismiss());
    }

    /**
     * Opens the question dialog; Send posts the text (code 5) and then asks for the new count
     * (code 8), which reloads the list from page 1.
     */
    private void ASKQUESTION_CLICK() {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View inflatedView = inflater.inflate(R.layout.studetn_ask_question_dialog, new LinearLayout(this), false);
        final EditText editTextQuestion = inflatedView.findViewById(R.id.editTextQuestion);
        final TextView textViewTotal = inflatedView.findViewById(R.id.textViewTotal);
        editTextQuestion.addTextChangedListener(new TextWatcher() {
            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {
                // Counts down from 4000: an empty field shows "Max Character Limit : 4000", and
                // after 10 characters it shows "Remaining Character Limit : 3990".
                int remain = 4000 - editTextQuestion.length();
                String TotalCharacters =  remain == 4000 ? "Max Character Limit : " + remain : "Remaining Character Limit : " + remain;
                textViewTotal.setText(TotalCharacters);
            }

            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            public void afterTextChanged(Editable s) {
            }
        });

        Button buttonSend = inflatedView.findViewById(R.id.buttonSend);
        Button buttonClose = inflatedView.findViewById(R.id.buttonClose);
        alertDialog.setView(inflatedView);
        final AlertDialog alertdialog = alertDialog.create();
        alertdialog.setCancelable(false);
        alertdialog.show();
        buttonSend.setOnClickListener(v -> {
            // An empty question is rejected with a toast and the dialog stays open.
            if (editTextQuestion.getText().length() > 0) {
                InsertQuery(finalPublishVideos.get(currentIndex).getVideoLectureID(), editTextQuestion.getText().toString());
                editTextQuestion.setText("");
                alertdialog.dismiss();
                GetTotalQueryCount(String.valueOf(finalPublishVideos.get(currentIndex).getVideoLectureID()));
                // Flips the sheet: it expands and hides the button when not already expanded, and
                // collapses otherwise; the count reply later expands it again through updateList.
                if (bottomSheetBehavior.getState() != BottomSheetBehavior.STATE_EXPANDED) {
                    bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
                    fab.setVisibility(View.GONE);
                } else {
                    bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
                }

                bottomSheetBehavior.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
                    @Override
                    public void onStateChanged(@NonNull View view, int i) {
                        if (i == BottomSheetBehavior.STATE_DRAGGING) {
                            bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
                        }
                    }

                    @Override
                    public void onSlide(@NonNull View view, float v) {

                    }
                });
            } else {
                Toast.makeText(this, "Enter your Question", Toast.LENGTH_LONG).show();
            }

        });
        // The only place that sets hasFocuss back to true.
        buttonClose.setOnClickListener(v -> {
            alertdialog.dismiss();
            hasFocuss = true;
        });
    }

    /**
     * Creates the player and prepares one concatenated source containing every listed video, so
     * window i always plays list entry i. It wires the prev/next and fullscreen controls and
     * starts at currentIndex from VideoLastPositionMs. Callers reach it through the code-9 handler
     * or onResume.
     */
    private void Play() {
        DefaultBandwidthMeter bandwidthMeter = new DefaultBandwidthMeter();
        AdaptiveTrackSelection.Factory videoTrackSelectionFactory = new AdaptiveTrackSelection.Factory();
        DefaultTrackSelector trackSelector = new DefaultTrackSelector(videoTrackSelectionFactory);
        player = new SimpleExoPlayer.Builder(this).setTrackSelector(trackSelector).setLoadControl(new DefaultLoadControl()).build();
        playerView.setPlayer(player);

        dataSourceFactory = new DefaultDataSourceFactory(this, Util.getUserAgent(this, "ExoPlayer"));
        DefaultExtractorsFactory extractorsFactory = new DefaultExtractorsFactory();
        ConcatenatingMediaSource concatenatingMediaSource = new ConcatenatingMediaSource();

        for (int i = 0; i < finalPublishVideos.size(); i++) {
            // After the loop FullPath holds the URL of the last list entry, not of currentIndex.
            FullPath = playerurl + finalPublishVideos.get(i).getVideoURL() + "/playlist.m3u8";
            HlsMediaSource mediaSource = new HlsMediaSource.Factory(dataSourceFactory).createMediaSource(Uri.parse(FullPath));
            concatenatingMediaSource.addMediaSource(mediaSource);
        }

        // Both buttons come from the player's control layout; setting image resource 0 blanks the
        // icon at the ends of the list.
        ImageButton imageprev = playerView.findViewById(R.id.exo_prev);
        ImageButton imagenext = playerView.findViewById(R.id.exo_next);
        if (finalPublishVideos.size() > 0) {
            if (currentIndex > 0) {
                imageprev.setImageResource(R.drawable.exo_controls_previous);
            } else {
                imageprev.setImageResource(0);
            }
            // Steps back one entry and updates the labels but does not seek; the player moves when
            // the usage-insert and last-position chain reaches the code-9 handler with IsClicked
            // set.
            imageprev.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    IsNext = false;
                    IsClicked = true;
                    if (currentIndex > 0) {
                        currentIndex--;
                        if (getSupportActionBar() != null) {
                            getSupportActionBar().hide();
                        }
                        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LOW_PROFILE | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);

                        // For an unpublished entry only a toast is shown, and FullPath keeps its
                        // previous value.
                        if (finalPublishVideos.get(currentIndex).isPublish()) {
                            FullPath = playerurl + finalPublishVideos.get(currentIndex).getVideoURL() + "/playlist.m3u8";
                        } else {
                            Toast.makeText(StudentPeriodVideoActivity.this, "No Video Available Move Previous", Toast.LENGTH_SHORT).show();
                        }
                        textViewNoofVideos.setText((currentIndex + 1) + " Of " + finalPublishVideos.size());
                        textViewvideoName.setText(String.format(": %s", finalPublishVideos.get(currentIndex).getName()));
                        textViewPublishon.setText(String.format(": %s", AppUtility.convertDate(finalPublishVideos.get(currentIndex).getPublishedOn(), "yyyy-MM-dd", "dd-MMM-yyyy")));

                    }
                    // At index 0 the previous icon is blanked; the next icon is restored because
                    // moving back always leaves a later entry.
                    if (currentIndex == 0) {
                        imageprev.setImageResource(0);
                    }

                    imagenext.setImageResource(R.drawable.exo_controls_next);
                    VideoLectureID = String.valueOf(finalPublishVideos.get(currentIndex).getVideoLectureID());
                    InserVideoResource(VideoLectureID);

                    bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
                    notonload = false;
                    GetReportTypeWithAllotment(VideoLectureID);
                    // The player has not been moved yet, so these values describe the video being
                    // left; watchMinutes is in whole minutes, e.g. 125000 ms gives 2.
                    playbackPosition = player.getCurrentPosition();


                    playbackPosition = player.getCurrentPosition();
                    currentWindow = player.getCurrentWindowIndex();
                    playWhenReady = player.getPlayWhenReady();
                    long watchMinutes = TimeUnit.MILLISECONDS.toMinutes(playbackPosition);
                    // A one-element array lets the Runnable store the response, because captured
                    // locals must be effectively final.
                    final String[] responseText = {""};
                    String SessionKey = sqLite.getPerson().getApiKey();
                    String Mac = AppUtility.getMac();
                    String serial = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);

                    String UpdateLectureResourceUsage = "UpdateLectureResourceUsage";
                    // The update carries the usage ID in VideoResourceUsageID when this runs, the
                    // watched minutes and the position in milliseconds.
                    UpdateLectureResourceUsage = UpdateLectureResourceUsage + "?" + "LectureRecourseID" + "=" + VideoResourceUsageID + "&" + "WatchDuration" + "=" + watchMinutes + "&" + "VideoLastPosition" + "=" + playbackPosition;

                    // The API base URL is read from SqLite and the endpoint with its query string
                    // is appended.
                    String uri = sqLite.getValues("API") + UpdateLectureResourceUsage;

                    // The request runs on its own thread because Android forbids network access on
                    // the main thread.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            responseText[0] = Connection.getAPIResponse(uri, SessionKey, Mac, serial);

                        }
                    }).start();
                }
            });
            // Increments first and checks afterwards: with 5 entries at index 4 the index becomes
            // 5, fails the bound check and is set back to 4 with a "No Video Available" toast.
            imagenext.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    IsNext = true;
                    IsClicked = true;
                    currentIndex++;
                    if (getSupportActionBar() != null) {
                        getSupportActionBar().hide();
                    }
                    getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LOW_PROFILE | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);

                    // Blanks the next icon once the new index is the last entry.
                    if (currentIndex == (finalPublishVideos.size() - 1)) {
                        imagenext.setImageResource(0);
                    }
                    if (currentIndex < finalPublishVideos.size()) {
                        imageprev.setImageResource(R.drawable.exo_controls_previous);

                        // Only a published entry updates FullPath; the labels and server calls
                        // below run either way.
                        if (finalPublishVideos.get(currentIndex).isPublish()) {
                            FullPath = playerurl + finalPublishVideos.get(currentIndex).getVideoURL() + "/playlist.m3u8";

                        }
                        textViewvideoName.setText(String.format(": %s", finalPublishVideos.get(currentIndex).getName()));
                        textViewNoofVideos.setText((currentIndex + 1) + " Of " + finalPublishVideos.size());
                        textViewPublishon.setText(String.format(": %s", AppUtility.convertDate(finalPublishVideos.get(currentIndex).getPublishedOn(), "yyyy-MM-dd", "dd-MMM-yyyy")));
                        VideoLectureID = String.valueOf(finalPublishVideos.get(currentIndex).getVideoLectureID());
                        InserVideoResource(VideoLectureID);

                        // Collapses the question sheet and refetches likes with notonload false,
                        // so no report dialog opens.
                        bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
                        notonload = false;
                        GetReportTypeWithAllotment(VideoLectureID);
                        playbackPosition = player.getCurrentPosition();


                        playbackPosition = player.getCurrentPosition();
                        currentWindow = player.getCurrentWindowIndex();
                        playWhenReady = player.getPlayWhenReady();
                        long watchMinutes = TimeUnit.MILLISECONDS.toMinutes(playbackPosition);
                        final String[] responseText = {""};
                        String SessionKey = sqLite.getPerson().getApiKey();
                        String Mac = AppUtility.getMac();
                        String serial = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);


                        String UpdateLectureResourceUsage = "UpdateLectureResourceUsage";
                        UpdateLectureResourceUsage = UpdateLectureResourceUsage + "?" + "LectureRecourseID" + "=" + VideoResourceUsageID + "&" + "WatchDuration" + "=" + watchMinutes + "&" + "VideoLastPosition" + "=" + playbackPosition;

                        String uri = sqLite.getValues("API") + UpdateLectureResourceUsage;

                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                responseText[0] = Connection.getAPIResponse(uri, SessionKey, Mac, serial);

                            }
                        }).start();
                        hideSystemUI(StudentPeriodVideoActivity.this, true);

                    } else {
                        currentIndex--;
                        Toast.makeText(StudentPeriodVideoActivity.this, "No Video Available", Toast.LENGTH_SHORT).show();
                    }
                }
            });

        } else {
            // With an empty list both icons are blanked and no navigation listeners are attached.
            imageprev.setImageResource(0);
            imagenext.setImageResource(0);
        }

        player.addListener(this);
        // Prepare must come before seekTo; because list and window indexes match, currentIndex
        // selects the right video.
        player.prepare(concatenatingMediaSource);
        player.seekTo(currentIndex, VideoLastPositionMs);

        playerView.requestFocus();

        player.setPlayWhenReady(true);

        fullscreenButton = playerView.findViewById(R.id.exo_fullscreen_icon);

        // Toggles fullscreen: leaving restores the portrait layout with a 300 dp player (600 px at
        // density 2.0); entering forces landscape, hides the info rows and lets the player fill
        // its parent.
        fullscreenButton.setOnClickListener(v -> {
            if (fullscreen) {
                fullscreenButton.setImageDrawable(ContextCompat.getDrawable(StudentPeriodVideoActivity.this, R.drawable.exo_controls_fullscreen_enter));
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
                if (getSupportActionBar() != null) {
                    getSupportActionBar().show();
                }
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                linearLayoutTopic.setVisibility(View.VISIBLE);
                linearLayoutReport.setVisibility(View.VISIBLE);
                linearLayoutdate.setVisibility(View.VISIBLE);
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) linearLayoutplayer.getLayoutParams();
                layoutParams.width = LinearLayout.LayoutParams.MATCH_PARENT;
                layoutParams.height = (int) ((300 * getApplicationContext().getResources().getDisplayMetrics().density));
                linearLayoutplayer.setLayoutParams(layoutParams);
                fullscreen = false;

                fab.setVisibility(View.VISIBLE);
            } else {
                fullscreenButton.setImageDrawable(ContextCompat.getDrawable(StudentPeriodVideoActivity.this, R.drawable.exo_controls_fullscreen_exit));
                getWindow().getDecorView().setSystemUiVisibility(
                        View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN);

                if (getSupportActionBar() != null) {
                    getSupportActionBar().hide();
                }

                // Re-registers the same stop, release and back behaviour on the back button each
                // time fullscreen is entered.
                imageButtonback.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (player != null) {
                            player.stop();
                        }
                        releasePlayer();
                        StudentPeriodVideoActivity.this.onBackPressed();
                    }
                });

                fab.setVisibility(View.GONE);

                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                linearLayoutTopic.setVisibility(View.GONE);
                linearLayoutReport.setVisibility(View.GONE);
                linearLayoutdate.setVisibility(View.GONE);
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) linearLayoutplayer.getLayoutParams();
                layoutParams.width = LinearLayout.LayoutParams.MATCH_PARENT;
                layoutParams.height = LinearLayout.LayoutParams.MATCH_PARENT;
                linearLayoutplayer.setLayoutParams(layoutParams);


                fullscreen = true;
                // Inside the lambda, this refers to the activity itself.
                hideSystemUI(this, true);
            }
        });
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            hideSystemUI(this, true);
        }
    }

    // Shows the activity over the lock screen, keeps the screen on and hides the system bars
    public static void hideSystemUI(Activity activity, boolean keepScreenOn) {
        Window window = activity.getWindow();
        // The keyguard flags are always added, the screen-on flags only when keepScreenOn is true,
        // and every caller in this class passes true.
        window.addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
        if (keepScreenOn) {
            window.addFlags(WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
        window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        activity.getWindow().getDecorView().setSystemUiVisibility(67112727);
        // hasFocuss is static, so the state of the question dialog decides whether these two flags
        // are cleared.
        if (!hasFocuss) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS | WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        }
    }

    /**
     * Turns pinch gestures into scale changes on the shared matrix, keeping saveScale within
     * minScale and maxScale.
     */
    private class ScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {
        @Override
        public boolean onScaleBegin(ScaleGestureDetector detector) {
            mode = ZOOM;
            return true;
        }

        @Override
        public boolean onScale(ScaleGestureDetector detector) {

            float mScaleFactor = detector.getScaleFactor();
            float origScale = saveScale;
            // Clamps the zoom: at saveScale 2.5 a factor of 1.5 would give 3.75, so saveScale
            // becomes 3 and the applied factor becomes 3 / 2.5 = 1.2.
            saveScale *= mScaleFactor;
            if (saveScale > maxScale) {
                saveScale = maxScale;
                mScaleFactor = maxScale / origScale;
            } else if (saveScale < minScale) {
                saveScale = minScale;
                mScaleFactor = minScale / origScale;
            }

            // Recomputes the pan limits for the new scale: a 1080 px wide view at scale 2 gives
            // right = 1080.
            right = playerView.getWidth() * saveScale - playerView.getWidth();
            bottom = playerView.getHeight() * saveScale - playerView.getHeight();
            if (playerView.getWidth() < 0 && playerView.getHeight() < 0) {
                matrix.postScale(mScaleFactor, mScaleFactor, detector.getFocusX(), detector.getFocusY());
                matrix.getValues(m);
                float x = m[Matrix.MTRANS_X];
                float y = m[Matrix.MTRANS_Y];
                if (mScaleFactor < 1) {
                    if (x < -right) {
                        matrix.postTranslate(-(x + right), 0);
                    } else if (x > 0) {
                        matrix.postTranslate(-x, 0);
                    }
                    if (y < -bottom) {
                        matrix.postTranslate(0, -(y + bottom));
                    } else if (y > 0) {
                        matrix.postTranslate(0, -y);
                    }
                }
            } else {
                // Scales about the pinch focus point; when shrinking, translations are then pulled
                // back so x stays between -right and 0 and y between -bottom and 0.
                matrix.postScale(mScaleFactor, mScaleFactor, detector.getFocusX(), detector.getFocusY());

                if (mScaleFactor < 1) {
                    matrix.getValues(m);
                    float x = m[Matrix.MTRANS_X];
                    float y = m[Matrix.MTRANS_Y];
                    //Stop panning when the image is smaller that screen
                    if (mScaleFactor < 1) {
                        if (playerView.getWidth() > 0) {
                            if (y < -bottom) {
                                matrix.postTranslate(0, -(y + bottom));
                            } else if (y > 0) {
                                matrix.postTranslate(0, -y);
                            }
                            if (x < -right) {
                                matrix.postTranslate(-(x + right), 0);
                            } else if (x > 0) {
                                matrix.postTranslate(-x, 0);
                            }
                        } else {
                            if (x < -right) {
                                matrix.postTranslate(-(x + right), 0);
                            } else if (x > 0) {
                                matrix.postTranslate(-x, 0);
                            }
                        }
                    }

                }
            }
            return true;
        }
    }

    /**
     * Pulls the matrix translation back into range using the sizes captured by onDoubleTap and the
     * current saveScale.
     */
    void fixTrans() {
        matrix.getValues(m);
        float transX = m[Matrix.MTRANS_X];
        float transY = m[Matrix.MTRANS_Y];

        float fixTransX = getFixTrans(transX, viewWidth, origWidth * saveScale);
        float fixTransY = getFixTrans(transY, viewHeight, origHeight * saveScale);

        // Skips the post when both corrections are zero.
        if (fixTransX != 0 || fixTransY != 0)
            matrix.postTranslate(fixTransX, fixTransY);
    }

    /**
     * Returns the offset that moves trans into its allowed range. Content no larger than the view
     * may sit anywhere from 0 to viewSize - contentSize; larger content ranges from viewSize -
     * contentSize to 0. Example: view 1000, content 3000, trans -2500 gives range -2000 to 0, so
     * it returns 500.
     */
    float getFixTrans(float trans, float viewSize, float contentSize) {
        float minTrans, maxTrans;

        if (contentSize <= viewSize) {
            minTrans = 0;
            maxTrans = viewSize - contentSize;
        } else {
            minTrans = viewSize - contentSize;
            maxTrans = 0;
        }

        if (trans < minTrans)
            return -trans + minTrans;
        if (trans > maxTrans)
            return -trans + maxTrans;
        return 0;
    }

    /**
     * Returns the drag delta only when the content is larger than the view; otherwise the drag is
     * cancelled with 0.
     */
    float getFixDragTrans(float delta, float viewSize, float contentSize) {
        if (contentSize <= viewSize) {
            return 0;
        }
        return delta;
    }

    @Override
    public boolean onSingleTapConfirmed(MotionEvent event) {
        return false;

    }

    /**
     * Toggles the zoom between 1 and 3 about the view's centre: at 3 the factor is 1/3, and any
     * other scale goes to 3, e.g. from 2 with a factor of 1.5.
     */
    @Override
    public boolean onDoubleTap(MotionEvent event) {
        float origScale = saveScale;
        float mScaleFactor;

        if (saveScale == maxScale) {
            saveScale = minScale;
            mScaleFactor = minScale / origScale;
        } else {
            saveScale = maxScale;
            mScaleFactor = maxScale / origScale;
        }

        // Captures the current view size as both view and original size, so fixTrans treats the
        // content as view size times saveScale.
        viewWidth = playerView.getWidth();
        viewHeight = playerView.getHeight();
        origWidth = viewWidth;
        origHeight = viewHeight;
        right = viewWidth * saveScale - viewWidth;
        bottom = viewHeight * saveScale - viewHeight;
        matrix.postScale(mScaleFactor, mScaleFactor, viewWidth / 2, viewHeight / 2);
        fixTrans();
        return false;
    }

    /**
     * The activity receives only touches that no view consumed. Both detectors see each event
     * first, so a pinch can switch mode to ZOOM before the switch below.
     */
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        mScaleDetector.onTouchEvent(ev);
        mGestureDetector.onTouchEvent(ev);
        matrix.getValues(m);
        float transX = m[Matrix.MTRANS_X];
        float transY = m[Matrix.MTRANS_Y];
        PointF curr = new PointF(ev.getX(), ev.getY());
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                last.set(ev.getX(), ev.getY());
                start.set(last);
                mode = DRAG;
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                last.set(ev.getX(), ev.getY());
                start.set(last);
                mode = ZOOM;
                break;
            case MotionEvent.ACTION_MOVE:
                // Panning happens only while zoomed in or in ZOOM mode; at scale 1 a one-finger
                // drag moves nothing.
                if (mode == ZOOM || (mode == DRAG && saveScale > minScale)) {
                    float deltaX = (curr.x - last.x);
                    float deltaY = (curr.y - last.y);

                    // keep the translated view inside its scaled bounds
                    if (transY + deltaY > 0) {
                        deltaY = -transY;
                    } else if (transY + deltaY < -bottom) {
                        deltaY = -(transY + bottom);
                    }

                    if (transX + deltaX > 0) {
                        deltaX = -transX;
                    } else if (transX + deltaX < -right) {
                        deltaX = -(transX + right);
                    }

                    matrix.postTranslate(deltaX, deltaY);

                    // last is updated only after a move is applied, so the next delta is measured
                    // from this point.
                    last.set(curr.x, curr.y);
                }
                break;
            case MotionEvent.ACTION_UP:
                mode = NONE;
                break;
            case MotionEvent.ACTION_POINTER_UP:
                mode = NONE;
                break;
        }

        // The matrix is reapplied after every event, even when nothing changed, and returning true
        // marks the event consumed.
        playerView.setAnimationMatrix(matrix);
        playerView.invalidate();
        return true;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            fullscreenButton.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.exo_controls_fullscreen_exit));
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
            if (getSupportActionBar() != null) {
                getSupportActionBar().hide();
            }
            // Requesting an orientation fixes it, so the screen stays in landscape until code
            // requests portrait.
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            linearLayoutTopic.setVisibility(View.GONE);
            linearLayoutReport.setVisibility(View.GONE);
            linearLayoutdate.setVisibility(View.GONE);
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) linearLayoutplayer.getLayoutParams();
            layoutParams.width = LinearLayout.LayoutParams.MATCH_PARENT;
            layoutParams.height = LinearLayout.LayoutParams.MATCH_PARENT;
            linearLayoutplayer.setLayoutParams(layoutParams);
            fullscreen = true;
            hideSystemUI(this, true);
            fab.setVisibility(View.GONE);

        } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            fullscreenButton.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.exo_controls_fullscreen_enter));
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
            if (getSupportActionBar() != null) {
                getSupportActionBar().show();
            }
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            linearLayoutTopic.setVisibility(View.VISIBLE);
            linearLayoutReport.setVisibility(View.VISIBLE);
            linearLayoutdate.setVisibility(View.VISIBLE);
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) linearLayoutplayer.getLayoutParams();
            layoutParams.width = LinearLayout.LayoutParams.MATCH_PARENT;
            layoutParams.height = (int) ((300 * getApplicationContext().getResources().getDisplayMetrics().density));

            linearLayoutplayer.setLayoutParams(layoutParams);
            fullscreen = false;

            // The date row is hidden when the current video's date is missing or the literal text "null".
            String currentPublishedOn = finalPublishVideos.get(currentIndex).getPublishedOn();
            if (currentPublishedOn != null && !currentPublishedOn.equals("null")) {

                String getdate = AppUtility.convertDate(currentPublishedOn, "yyyy-MM-dd", "dd-MMM-yyyy");
                linearLayoutdate.setVisibility(View.VISIBLE);
                textViewPublishon.setText(String.format(": %s", getdate));

            } else {
                linearLayoutdate.setVisibility(View.GONE);
            }

            fab.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (player == null && dataSourceFactory != null) {
            // The cast to int holds positions up to 2147483647 ms, roughly 596 hours.
            VideoLastPositionMs = (int) playbackPosition;
            Play();
        }
    }

    /**
     * Shortens text longer than 28 characters to its first 28 plus " More" and puts a clickable
     * span on the last four characters, whose click handler calls addReadLess with the full text;
     * e.g. a 40-character text becomes 33 characters with the span at 29 to 33.
     */
    private void addReadMore(final String text, final TextView textView) {
        final SpannableString spannableString;
        if (text.length() > 28) {
            spannableString = new SpannableString(text.substring(0, 28) + " More");
            ClickableSpan clickableSpan = new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    addReadLess(text, textView);
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    super.updateDrawState(ds);
                    ds.setUnderlineText(false);
                    ds.setColor(AppUtility.getColor(StudentPeriodVideoActivity.this, R.color.colorPrimary));
                }
            };
            spannableString.setSpan(clickableSpan, spannableString.length() - 4, spannableString.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            textView.setText(String.format(": %s", spannableString));
            textView.setMovementMethod(LinkMovementMethod.getInstance());
        } else {
            textView.setText(String.format(": %s", text));
        }
    }

    /**
     * Shows the full text plus ".." in a dialog whose custom title depends on flag, so flag must
     * be non-null here; the span only recolours the two final dots.
     */
    private void addReadLess(final String text, final TextView textView) {
        SpannableString spannableString;
        spannableString = new SpannableString(text + "..");
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setUnderlineText(false);
                ds.setColor(AppUtility.getColor(StudentPeriodVideoActivity.this, R.color.colorPrimary));
            }

            @Override
            public void onClick(View view) {

            }
        };
        spannableString.setSpan(clickableSpan, spannableString.length() - 2, spannableString.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
        final TextView title = new TextView(this);
        if (flag.equals("V")) {
            title.setText("Video Detail");
        } else {
            title.setText("Audio Detail");
        }
        title.setBackgroundResource(R.color.white);
        title.setPadding(50, 10, 10, 10);
        title.setGravity(Gravity.LEFT);
        title.setTextSize(20);
        alertDialog.setCustomTitle(title);
        alertDialog.setMessage(spannableString);
        alertDialog.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        alertDialog.show();
    }

    /**
     * Posts the question as JSON with an empty QuestionID and request code 5, showing "Please
     * wait..." while it runs.
     */
    private void InsertQuery(int videoleccureID, String query) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.accumulate("LectureRecourseID", videoleccureID);
            jsonObject.accumulate("Query", query);
            jsonObject.accumulate("ParentLectureQueryID", ParentLectureQueryID);
            jsonObject.accumulate("QuestionID", "");
            String JSON = jsonObject.toString();
            AsyncRequest request = new AsyncRequest(this, "post", JSON, "Please wait...", 5);
            request.execute("InsertQuery");
        } catch (JSONException exj) {
            Toast.makeText(this, exj.getMessage(), Toast.LENGTH_LONG).show();
        }

    }

    /**
     * Sends the comma-joined report comments in the query string with request code 2.
     */
    private void InsertComment(String Videolectureid, String comment) {
        String API = "InsertComment";
        API = API + "?VideoLectureID=" + Videolectureid + "&Comment=" + comment;
        AsyncRequest request = new AsyncRequest(this, "GET", null, "Loading", 2);
        request.execute(API);
    }

    /**
     * Request code 1 returns the report types, their allotment and the student's like response for
     * this video.
     */
    private void GetReportTypeWithAllotment(String Videolectureid) {
        String API = "SelectVideoLectureComment";
        API = API + "?VideoLectureID=" + Videolectureid + "&Type=S";
        AsyncRequest asyncRequest = new AsyncRequest(this, "GET", null, "Loading", 1);
        asyncRequest.execute(API);
    }

    /**
     * Request code 4 registers a usage row; its response carries the usage ID used by every later
     * watch-time update.
     */
    private void InserVideoResource(String Videolectureid) {
        String API = "InsertLectureResourceUsage";
        API = API + "?LectureRecourseID=" + Videolectureid + "&SourceApp=Android";
        AsyncRequest asyncRequest = new AsyncRequest(this, "GET", null, "Loading", 4);
        asyncRequest.execute(API);
    }

    /**
     * Response is "1" for like and "-1" for dislike; request code 6 shows an empty progress
     * message.
     */
    private void LikeVideo(String Videolectureid, String Response) {
        String API = "LikeDisLike";
        API = API + "?VideoLectureID=" + Videolectureid + "&Response=" + Response;
        AsyncRequest asyncRequest = new AsyncRequest(this, "GET", null, "", 6);
        asyncRequest.execute(API);
    }

    /**
     * Uses request code 7, so its reply goes through the same handler as the paged query list.
     */
    private void GetStudentQueryList(String Videolectureid) {
        String API = "SelectQuery";
        API = API + "?VideoLectureID=" + Videolectureid;
        AsyncRequest asyncRequest = new AsyncRequest(this, "GET", null, "Fetching", 7);
        asyncRequest.execute(API);
    }

    /**
     * Request code 9 runs with no progress message; its reply starts or seeks the player.
     */
    private void GetVideoLastPosition(String Videolectureid) {
        String API = "SelectVideoLastPosition";
        API = API + "?LectureRecourseID=" + Videolectureid;
        AsyncRequest asyncRequest = new AsyncRequest(this, "GET", null, null, 9);
        asyncRequest.execute(API);
    }

    /**
     * Request code 8; its reply stores the count and reloads the question list from page 1.
     */
    private void GetTotalQueryCount(String Videolectureid) {
        String API = "SelectTotalQuery";
        API = API + "?LectureRecourseID=" + Videolectureid;
        AsyncRequest asyncRequest = new AsyncRequest(this, "GET", null, null, 8);
        asyncRequest.execute(API);
    }

    @Override
    public boolean onSupportNavigateUp() {
        if (player != null) {
            player.stop();
        }
        releasePlayer();
        StudentPeriodVideoActivity.this.onBackPressed();
        return super.onSupportNavigateUp();
    }

    /**
     * Records position, window and play state, sends the watch-time update on a background thread,
     * then releases the player and sets it to null; a second call does nothing because player is
     * then null.
     */
    private void releasePlayer() {
        if (player != null) {
            playbackPosition = player.getCurrentPosition();
            currentWindow = player.getCurrentWindowIndex();
            playWhenReady = player.getPlayWhenReady();
            long watchMinutes = TimeUnit.MILLISECONDS.toMinutes(playbackPosition);

            final String[] responseText = {""};
            String SessionKey = sqLite.getPerson().getApiKey();
            String Mac = AppUtility.getMac();
            String serial = Settings.Secure.getString(this.getContentResolver(), Settings.Secure.ANDROID_ID);
            String UpdateLectureResourceUsage = "UpdateLectureResourceUsage";
            UpdateLectureResourceUsage = UpdateLectureResourceUsage + "?" + "LectureRecourseID" + "=" + VideoResourceUsageID + "&" + "WatchDuration" + "=" + watchMinutes + "&" + "VideoLastPosition" + "=" + playbackPosition;
            String uri = sqLite.getValues("API") + UpdateLectureResourceUsage;
            new Thread(new Runnable() {
                @Override
                public void run() {
                    responseText[0] = Connection.getAPIResponse(uri, SessionKey, Mac, serial);
                }
            }).start();

            // The update thread has already captured its values, so releasing immediately does not
            // change what is sent.
            player.release();
            player = null;
        }
    }

    @Override
    public void onBackPressed() {
        // The superclass runs first; when the back button already released the player, the check
        // below is skipped.
        super.onBackPressed();

        if (player != null) {
            player.stop();
            releasePlayer();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Below API 24 the player is released on pause; from API 24 a multi-window activity can
        // stay visible while paused, so release waits for onStop.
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
    public void asyncResponse(String output, int RequestCode) {
        if (RequestCode == 1) {
            try {
                // Reset before parsing so an allotment from an earlier video is not carried over.
                IsCommentAlloted = false;
                ArrayList<ReportVideo> reportVideoArrayList = new ArrayList<>();
                JSONObject jsonObject = new JSONObject(output);
                // The dataSet holds Table0 with report types and their allotment, Table1 with the
                // student's like response and Table2.
                if (jsonObject.has("dataSet")) {
                    //Get Dataset From the JSON Object Return
                    JSONObject dataSet = jsonObject.getJSONObject("dataSet");
                    //Get Table From the Dataset
                    JSONArray table0 = dataSet.getJSONArray("Table0");
                    JSONArray table1 = dataSet.getJSONArray("Table1");
                    JSONArray table2 = dataSet.getJSONArray("Table2");
                    //Convert The Table Model Data Into the ReportVideo
                    for (int i = 0; i < table0.length(); i++) {
                        JSONObject table = table0.getJSONObject(i);
                        String comment = table.getString("Comment");
                        int isAlloted = table.getInt("IsAlloted");
                        reportVideoArrayList.add(new ReportVideo(comment, isAlloted));
                    }
                    for (int i = 0; i < reportVideoArrayList.size(); i++) {
                        if (reportVideoArrayList.get(i).getIsAlloted() == 1) {
                            IsCommentAlloted = true;
                            break;
                        }
                    }
                    // The dialog opens only for user-initiated requests; FAB_CLICK must run first
                    // because it inflates listViewVideoReport.
                    if (notonload) {
                        FAB_CLICK();
                        reportAdapter = new StudentAudioVideoReportAdapter(this, reportVideoArrayList, IsCommentAlloted);
                        listViewVideoReport.setAdapter(reportAdapter);
                        reportAdapter.notifyDataSetChanged();
                    }
                    if (table1.length() > 0) {
                        // With several rows the last Response wins; values other than "1", "-1"
                        // and "0" leave the icons unchanged.
                        for (int i = 0; i < table1.length(); i++) {
                            JSONObject table = table1.getJSONObject(i);
                            islikedislikevalue = table.getString("Response");
                        }

                        switch (islikedislikevalue) {
                            case "1":
                                imageButtonLike.setImageResource(R.drawable.ic_thumb_up_blue);
                                imageButtonDisLike.setImageResource(R.drawable.ic_thumb_down);
                                break;
                            case "-1":
                                imageButtonLike.setImageResource(R.drawable.ic_thumb_up);
                                imageButtonDisLike.setImageResource(R.drawable.ic_thumb_down_blue);
                                break;
                            case "0":
                                imageButtonLike.setImageResource(R.drawable.ic_thumb_up);
                                imageButtonDisLike.setImageResource(R.drawable.ic_thumb_down);
                                break;
                        }
                    } else {
                        imageButtonLike.setImageResource(R.drawable.ic_thumb_up);
                        imageButtonDisLike.setImageResource(R.drawable.ic_thumb_down);
                    }
                    if (table2.length() > 0) {
                        table2.getJSONObject(0);
                    }
                }

            } catch (Exception exception) {
                // The server's "Data not found" reply and a host-related exception message get
                // their own toasts; any other failure shows the raw exception message.
                if (output.contains("{\"Message\":\"Data not found !\"}")) {
                    Toast.makeText(this, "Data not found", Toast.LENGTH_LONG).show();
                } else {
                    if (exception.getMessage().contains("portal.campus.example")) {
                        Toast.makeText(this, "Server Connection Lost.Please try again", Toast.LENGTH_LONG).show();
                    } else {
                        Toast.makeText(this, exception.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                }
            }
        } else if (RequestCode == 2) {
            try {
                if (output != null) {
                    JSONObject jsonObject = new JSONObject(output);
                    boolean status = jsonObject.getBoolean("status");
                    // A successful report shows a toast and makes the report button visible.
                    if (status) {
                        Toast.makeText(this, "Report Submitted Successfully", Toast.LENGTH_LONG).show();
                        imageButtonOpenSpinner.setVisibility(View.VISIBLE);
                    }
                }
            } catch (Exception exception) {
                if (output.contains("{\"Message\":\"Data not found !\"}")) {
                    Toast.makeText(this, "Data not found", Toast.LENGTH_LONG).show();
                } else {
                    if (exception.getMessage().contains("portal.campus.example")) {
                        Toast.makeText(this, "Server Connection Lost.Please try again", Toast.LENGTH_LONG).show();
                    } else {
                        Toast.makeText(this, exception.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                }
            }
        } else if (RequestCode == 4) {
            try {
                if (output != null) {
                    JSONObject jsonObject = new JSONObject(output);
                    boolean status = jsonObject.getBoolean("status");

                    if (status) {

                        // The message field is the usage ID; the last-position request then uses
                        // whatever currentIndex holds when this response arrives.
                        VideoResourceUsageID = jsonObject.getString("message");
                        GetVideoLastPosition(String.valueOf(finalPublishVideos.get(currentIndex).getVideoLectureID()));
                    }
                }
            } catch (Exception exception) {
                if (output.contains("{\"Message\":\"Data not found !\"}")) {
                    Toast.makeText(this, "Data not found", Toast.LENGTH_LONG).show();
                } else {
                    if (exception.getMessage().contains("portal.campus.example")) {
                        Toast.makeText(this, "Server Connection Lost.Please try again", Toast.LENGTH_LONG).show();
                    } else {
                        Toast.makeText(this, exception.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                }
            }
        } else if (RequestCode == 5) {
            try {
                if (output != null) {
                    JSONObject jsonObject = new JSONObject(output);
                    boolean status = jsonObject.getBoolean("status");
                    if (status) {
                        Toast.makeText(this, "Query Submitted Successfully", Toast.LENGTH_LONG).show();
                    }
                }
            } catch (Exception exception) {
                if (output.contains("{\"Message\":\"Data not found !\"}")) {
                    Toast.makeText(this, "Data not found", Toast.LENGTH_LONG).show();
                } else {
                    if (exception.getMessage().contains("portal.campus.example")) {
                        Toast.makeText(this, "Server Connection Lost.Please try again", Toast.LENGTH_LONG).show();
                    } else {
                        Toast.makeText(this, exception.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                }
            }
        } else if (RequestCode == 6) {
            try {
                if (output != null) {
                    JSONObject jsonObject = new JSONObject(output);
                    // Only the status is parsed here; the icons were already set when the button
                    // was tapped.
                    boolean status = jsonObject.getBoolean("status");
                }
            } catch (Exception exception) {
                if (output.contains("{\"Message\":\"Data not found !\"}")) {
                    Toast.makeText(this, "Data not found", Toast.LENGTH_LONG).show();
                } else {
                    if (exception.getMessage().contains("portal.campus.example")) {
                        Toast.makeText(this, "Server Connection Lost.Please try again", Toast.LENGTH_LONG).show();
                    } else {
                        Toast.makeText(this, exception.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                }
            }
        } else if (RequestCode == 7) {
            try {
                ArrayList<StudentVideoQuery> noQueries = new ArrayList<>();
                if (output != null) {
                    JSONObject jsonObject = new JSONObject(output);
                    boolean status = jsonObject.getBoolean("status");
                    if (status) {
                        JSONArray table2 = jsonObject.getJSONArray("data");

                        Type queryListType = new TypeToken<ArrayList<StudentVideoQuery>>() {
                        }.getType();
                        // Gson maps the "data" array straight into StudentVideoQuery objects using
                        // the generic list type captured by the TypeToken.
                        ArrayList<StudentVideoQuery> studentVideoQueryArrayList = new Gson().fromJson(table2.toString(), queryListType);
                        textViewQueryNoQuery.setVisibility(View.GONE);
                        textViewTotalQuery.setVisibility(View.VISIBLE);
                        textViewQueryCAption.setVisibility(View.VISIBLE);
                        textViewTotalQuery.setText(TotalQuery);
                        textViewTotalQuery.setVisibility(View.VISIBLE);
                        textViewQueryCAption.setText("Query");
                        textViewQueryCAption.setTextColor(AppUtility.getColor(StudentPeriodVideoActivity.this, R.color.black));
                        // A successful page allows the next one to load on scroll.
                        boolScroll = true;
                        updateList(studentVideoQueryArrayList);
                        hasFocuss = false;
                    } else {
                        // An unsuccessful status still calls updateList with an empty list, so
                        // page 1 clears old rows and the sheet opens, while paging stops.
                        boolScroll = false;
                        updateList(noQueries);
                        hasFocuss = false;
                    }
                    hasFocuss = false;
                }
            } catch (Exception exception) {
                if (output.contains("{\"Message\":\"Data not found !\"}")) {
                    Toast.makeText(this, "Data not found", Toast.LENGTH_LONG).show();
                } else {
                    if (exception.getMessage().contains("portal.campus.example")) {
                        Toast.makeText(this, "Server Connection Lost.Please try again", Toast.LENGTH_LONG).show();
                    } else {
                        Toast.makeText(this, exception.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                }
            }
        } else if (RequestCode == 8) {
            try {
                if (output != null) {
                    JSONObject jsonObject = new JSONObject(output);
                    boolean status = jsonObject.getBoolean("status");
                    if (status) {
                        // The message field carries the question count text shown above the list.
                        TotalQuery = jsonObject.getString("message");
                        onRefresh();
                        hasFocuss = false;
                    }
                }
            } catch (Exception exception) {
                if (output.contains("{\"Message\":\"Data not found !\"}")) {
                    Toast.makeText(this, "Data not found", Toast.LENGTH_LONG).show();
                } else {
                    if (exception.getMessage().contains("portal.campus.example")) {
                        Toast.makeText(this, "Server Connection Lost.Please try again", Toast.LENGTH_LONG).show();
                    } else {
                        Toast.makeText(this, exception.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                }
            }
        } else if (RequestCode == 9) {
            try {

                if (output != null) {
                    JSONObject jsonObject = new JSONObject(output);

                    boolean status = jsonObject.getBoolean("status");
                    if (status) {

                        JSONArray table2 = jsonObject.getJSONArray("data");
                        JSONObject watchduation = table2.getJSONObject(0);
                        // Only the first data row is read, for the position in milliseconds and
                        // the usage row ID.
                        VideoLastPositionMs = watchduation.getInt("VideoLastPosition");
                        LectureResourceUsageIDLastPositionMs = watchduation.getString("LectureResourceUsageID");
                        // Play() runs only while no prev/next click has happened. Later responses
                        // move the existing player to the window of currentIndex at the saved
                        // position.
                        if (!IsClicked) {
                            Play();
                        } else {
                            // A prev or next click has already set currentIndex to the new video.
                            // The seek targets that window at the returned position.
                            player.seekTo(currentIndex, VideoLastPositionMs);
                        }

                    } else {
                        // With no saved position playback starts from 0, creating the player if
                        // none exists yet or seeking the current one.
                        VideoLastPositionMs = 0;
                        if (player == null) {
                            Play();
                        } else {
                            player.seekTo(currentIndex, VideoLastPositionMs);
                        }
                    }
                }
            } catch (Exception exception) {
                if (output.contains("{\"Message\":\"Data not found !\"}")) {
                    Toast.makeText(this, "Data not found", Toast.LENGTH_LONG).show();
                } else {
                    if (exception.getMessage().contains("portal.campus.example")) {
                        Toast.makeText(this, "Server Connection Lost.Please try again", Toast.LENGTH_LONG).show();
                    } else {
                        Toast.makeText(this, exception.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                }
            }
        }
    }

    /**
     * Of the gesture callbacks only onDoubleTap acts; the rest return false and leave events to
     * onTouchEvent.
     */
    @Override
    public boolean onDown(MotionEvent e) {
        return false;
    }

    @Override
    public void onShowPress(MotionEvent e) {

    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        return false;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        return false;
    }

    @Override
    public void onLongPress(MotionEvent e) {

    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        return false;
    }

    @Override
    public boolean onDoubleTapEvent(MotionEvent e) {
        return false;
    }

    @Override
    public void onLoadingChanged(boolean isLoading) {

    }

    /**
     * The backdrop covers the player while it is idle or buffering and is hidden once ready;
     * STATE_ENDED leaves it as it was.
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


    @Override
    public void onSeekProcessed() {

    }

    /**
     * Retries from the alternate host only while FullPath does not already point there; FullPath
     * is updated before rebuilding, so a second error on the same video does not retry again,
     * though prev/next resets it to the main host.
     */
    @Override
    public void onPlayerError(ExoPlaybackException error) {
        // retry the current video from the alternate server
        if (!FullPath.contains(alternatevideourl)) {
            FullPath = alternatevideourl + finalPublishVideos.get(currentIndex).getVideoURL() + "/playlist.m3u8";
            // Rebuilds the playlist from the alternate host, so window indexes still match list
            // indexes.
            ConcatenatingMediaSource alternateSource = new ConcatenatingMediaSource();
            for (int i = 0; i < finalPublishVideos.size(); i++) {
                HlsMediaSource mediaSource = new HlsMediaSource.Factory(dataSourceFactory).createMediaSource(Uri.parse(alternatevideourl + finalPublishVideos.get(i).getVideoURL() + "/playlist.m3u8"));
                alternateSource.addMediaSource(mediaSource);
            }
            player.addListener(this);
            player.prepare(alternateSource);
            // Playback restarts at VideoLastPositionMs from the last code-9 or resume value, not
            // at the position reached when the error occurred.
            player.seekTo(currentIndex, VideoLastPositionMs);
        }
    }

    @Override
    public void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections) {

    }

    @Override
    public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {

    }

    @Override
    public void onTimelineChanged(Timeline timeline, Object manifest, int reason) {

    }

    @Override
    public void onPositionDiscontinuity(int reason) {
    }

    @Override
    public void onquerydelete() {
        GetTotalQueryCount(VideoLectureID);
    }
}
