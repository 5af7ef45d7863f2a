package in.ac.solnotix.std.attendance;

import android.os.Bundle;

/**
 * Plays a topic's live-class recordings. StudentLiveClassVideoAdapter starts it with the extras
 * of the lecture player plus the live-class servers: the recordings stream from liveclassurl, and
 * from liveclassurlbackup when that fails; watching, likes, reports and questions work as for a
 * lecture video.
 */
public class StudentLiveClassVideoActivity extends StudentPeriodVideoActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        getIntent().putExtra("videoUrl", getIntent().getStringExtra("liveclassurl"));
        getIntent().putExtra("alternateurl", getIntent().getStringExtra("liveclassurlbackup"));
        super.onCreate(savedInstanceState);
    }
}
