package in.ac.solnotix.std.onlineclass;

import android.os.Bundle;

import java.util.ArrayList;

import in.ac.solnotix.core.AppUtility;
import in.ac.solnotix.emp.attendance.PublishVideo;
import in.ac.solnotix.std.attendance.StudentPeriodVideoActivity;

/**
 * Plays a recorded lecture chosen in StudentVideoLectureListActivity. That list hands on its
 * VideoDetail records; the lecture player reads PublishVideo records, so each is carried over
 * before the player starts. A live-class recording streams from the live-class servers.
 */
public class StudentVideoActivity extends StudentPeriodVideoActivity {

    @Override
    @SuppressWarnings("unchecked")
    protected void onCreate(Bundle savedInstanceState) {
        ArrayList<PublishVideo> publishVideos = new ArrayList<>();
        for (VideoDetail v : (ArrayList<VideoDetail>) getIntent().getSerializableExtra("publishVideos")) {
            publishVideos.add(new PublishVideo(v.getVideoLectureID(), v.getName(), v.getDailyTopicID(), v.isPublish(), v.getVideoURL(),
                    AppUtility.convertDate(v.getPublishedOn(), "dd MMM, yyyy hh:mm a", "yyyy-MM-dd"), v.getCategory(), v.getFileType(), v.getUploadedOn(), v.isLiveClass(), 0, 0, ""));
            if (v.isLiveClass()) {
                getIntent().putExtra("videoUrl", getIntent().getStringExtra("liveclassurl"));
                getIntent().putExtra("alternateurl", getIntent().getStringExtra("liveclassurlbackup"));
            }
        }
        getIntent().putExtra("publishVideos", publishVideos);
        super.onCreate(savedInstanceState);
    }
}
