/*
 * Hosts the topic resources screen, with one tab for video resources and one for documents. It
 * reads the topic details from its intent and packs them into one Bundle, turning the topic ID
 * into text. It then shows the video fragment at once and swaps in a new fragment each time a tab
 * is selected: position 0 gives the video fragment, position 1 the document fragment.
 */
package in.ac.solnotix.emp.attendance;

import android.os.Bundle;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.material.tabs.TabLayout;

import in.ac.solnotix.R;

public class TopicResourcesActivity extends AppCompatActivity {

    TabLayout tabLayout;
    FrameLayout frameLayout;
    Fragment fragment = null;
    FragmentTransaction fragmentTransaction;
    private FragmentManager fragmentManager;
    TextView textViewTopicName;

    /**
     * A boxed Integer stays null when the intent has no "TopicID" extra, because only the branch
     * below assigns it.
     */
    Integer DailyTopicID;
    String CrsSubjectCode = null, topicname = null, batchname = null, subjectname = null, UnitName = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_topic_add_resource);
        setTitle("Add Resources");
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        textViewTopicName = findViewById(R.id.textViewTopicName);
        tabLayout=findViewById(R.id.tablayout);
        frameLayout=findViewById(R.id.frameLayout);

        if (getIntent().hasExtra("TopicID")) {
            // The default 0 applies only when the extra exists under "TopicID" but is not an int.
            DailyTopicID = getIntent().getIntExtra("TopicID", 0);
        }
        if (getIntent().hasExtra("CrsSubjectCode")) {
            CrsSubjectCode = getIntent().getStringExtra("CrsSubjectCode");
        }
        if (getIntent().hasExtra("TopicName")) {
            topicname = getIntent().getStringExtra("TopicName");
        }
        if (getIntent().hasExtra("BatchName")) {
            batchname = getIntent().getStringExtra("BatchName");
        }
        if (getIntent().hasExtra("SubjectName")) {
            subjectname = getIntent().getStringExtra("SubjectName");
        }
        if (getIntent().hasExtra("UnitName")) {
            UnitName = getIntent().getStringExtra("UnitName");
        }

        textViewTopicName.setText(topicname);

        Bundle bundle = new Bundle();
        //add your data to bundle
        bundle.putString("TopicID", String.valueOf(DailyTopicID));
        bundle.putString("CrsSubjectCode", CrsSubjectCode);
        bundle.putString("TopicName", topicname);
        bundle.putString("BatchName", batchname);
        bundle.putString("SubjectName", subjectname);
        bundle.putString("UnitName", UnitName);

        // The first tab's content is committed directly, since no tab-selected event is raised for
        // the initial tab.
        fragment=new TopicVideoFragment();
        fragment.setArguments(bundle);
        fragmentManager=getSupportFragmentManager();
        fragmentTransaction=fragmentManager.beginTransaction();
        fragmentTransaction.replace(R.id.frameLayout,fragment);
        fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        fragmentTransaction.commit();
        // All fragments built here get the same bundle instance created above, so every tab
        // receives identical arguments.
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {

                // A new fragment is created on every selection, so switching tabs discards the old
                // one's state. TopicPDFFragment fetches the server details again in its onCreate.
                if(tab.getPosition()==0){
                        fragment= new TopicVideoFragment();
                        fragment.setArguments(bundle);

                }else if(tab.getPosition()==1){
                        fragment=new TopicPDFFragment();
                        fragment.setArguments(bundle);
                }
                FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
                fragmentTransaction.replace(R.id.frameLayout, fragment);
                fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                fragmentTransaction.commit();
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

    }

    @Override
    public boolean onSupportNavigateUp() {
        // Up navigation behaves like the back button.
        onBackPressed();
        return super.onSupportNavigateUp();
    }


}
