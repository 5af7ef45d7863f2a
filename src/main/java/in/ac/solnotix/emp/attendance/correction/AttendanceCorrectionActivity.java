/*
 * Runs the attendance correction screen: it fills an employee header from a server call, shows the
 * locally stored photo, and switches between two fragments through a tab bar. onCreate first puts
 * placeholder text in the header, starts the GET request, and then places LateComingFragment in
 * the frame so the content for tab 0 shows before any tab is touched. The request result comes
 * back through asyncResponse, which overwrites the placeholders. The fragment field is shared
 * between onCreate and the tab listener, and the options menu leads to the list of past
 * corrections.
 */
package in.ac.solnotix.emp.attendance.correction;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Base64;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.bumptech.glide.Glide;
import com.google.android.material.tabs.TabLayout;

import in.ac.solnotix.R;
import in.ac.solnotix.core.AsyncRequest;
import in.ac.solnotix.core.SqLite;
import in.ac.solnotix.model.Person;

import org.json.JSONException;
import org.json.JSONObject;

public class AttendanceCorrectionActivity extends AppCompatActivity implements AsyncRequest.OnAsyncRequestComplete {
    TextView textViewName, tvdep, tvdesig, txtViewMessage;
    ImageView imgphoto;
    private FragmentManager fragmentManager;
    FragmentTransaction fragmentTransaction;
    Fragment fragment = null;
    TabLayout tabLayout;
    FrameLayout frameLayout;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_attendance_correction);
        setTitle("Attendance Correction");
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        textViewName = findViewById(R.id.textViewName);
        tvdesig = findViewById(R.id.textviewdesignation);
        tvdep = findViewById(R.id.textviewdepartment);

        // These placeholders stay visible if the request fails or its JSON cannot be read, giving
        // ": N/A" in each header field.
        textViewName.setText(String.format(": %s", "N/A"));
        tvdep.setText(String.format(": %s", "N/A"));
        tvdesig.setText(String.format(": %s", "N/A"));
        imgphoto = findViewById(R.id.imgempphoto);
        // The final argument 1 is the same code asyncResponse checks before handling a result, so
        // a new request made with a different code would be ignored there unless that check is
        // extended.
        new AsyncRequest(this, "GET", null, "Loading", 1).execute("attendance/correcction/employee/detail");

        tabLayout = (TabLayout) findViewById(R.id.tablayout);
        frameLayout = (FrameLayout) findViewById(R.id.frameLayout);

        fragment = new LateComingFragment();
        fragmentManager = getSupportFragmentManager();
        fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.replace(R.id.frameLayout, fragment);
        fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        fragmentTransaction.commit();


        // Tab position 0 loads a fresh LateComingFragment and position 1 a fresh
        // ThumbMissingFragment; any other position leaves the fragment field as it was, so the
        // previous fragment object is passed to replace again.
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {

                if (tab.getPosition() == 0) {
                    fragment = new LateComingFragment();

                } else if (tab.getPosition() == 1) {
                    fragment = new ThumbMissingFragment();

                }
                // A new transaction is needed for each switch because a transaction that has been
                // committed cannot be committed again.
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
    public void asyncResponse(String response, int statusCode) {
        // Only results tagged 1 are handled; any other code is dropped without feedback to the
        // user.
        if (statusCode == 1) {
            JSONObject jObjError;
            try {
                jObjError = new JSONObject(response);
                // The response is expected as an object with a boolean "status", a string
                // "message" and a "dataObject" holding Name, EmployeeCode, DepartmentName and
                // DesignationName; any missing key makes a get call throw JSONException, which
                // lands in the catch below with the header possibly half filled.
                if (jObjError.getBoolean("status")) {

                    JSONObject jsonObject = jObjError.getJSONObject("dataObject");
                    // Worked example: Name "ABC" and EmployeeCode " E102 " give "ABC ( E102 )";
                    // trim removes only the padding around the code, and the format on the next
                    // line adds two leading spaces.
                    String name = jsonObject.getString("Name") + " ( " + jsonObject.getString("EmployeeCode").trim() + " )";
                    textViewName.setText(String.format("  %s", name));
                    tvdep.setText(String.format("  %s", jsonObject.getString("DepartmentName")));
                    tvdesig.setText(String.format("  %s", jsonObject.getString("DesignationName")));
                    // The photo comes from the locally stored Person, not from this response; its
                    // Base64 text is decoded to bytes and Glide loads those bytes as a bitmap into
                    // the image view.
                    SqLite db = new SqLite(this);
                    Person person = db.getPerson();
                    String str = person.getImage();
                    // A null or empty image string skips loading, leaving whatever image the
                    // layout already shows.
                    if (str != null &&
                            !str.equals("")) {
                        byte[] imageAsBytes = Base64.decode(person.getImage().getBytes(), Base64.DEFAULT);
                        BitmapFactory.decodeByteArray(imageAsBytes, 0, imageAsBytes.length);
                        Glide.with(this).asBitmap().load(imageAsBytes).into(imgphoto);


                    }
                } else {
                    // When status is false, the header is still filled from dataObject in the same
                    // way, and the server's message is then shown as a toast.
                    JSONObject jsonObject = jObjError.getJSONObject("dataObject");
                    String name = jsonObject.getString("Name") + " ( " + jsonObject.getString("EmployeeCode").trim() + " )";
                    textViewName.setText(String.format("  %s", name));
                    tvdep.setText(String.format("  %s", jsonObject.getString("DepartmentName")));
                    tvdesig.setText(String.format("  %s", jsonObject.getString("DesignationName")));
                    SqLite db = new SqLite(this);
                    Person person = db.getPerson();
                    String str = person.getImage();
                    if (str != null &&
                            !str.equals("")) {
                        byte[] imageAsBytes = Base64.decode(person.getImage().getBytes(), Base64.DEFAULT);
                        BitmapFactory.decodeByteArray(imageAsBytes, 0, imageAsBytes.length);
                        Glide.with(this).asBitmap().load(imageAsBytes).into(imgphoto);


                    }
                    Toast.makeText(this, jObjError.getString("message"), Toast.LENGTH_SHORT).show();
                    fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_CLOSE);
                }
            } catch (JSONException e) {
                // The toast shows the parser's own message, for example one naming a missing key.
                Toast.makeText(this, e.getMessage(), Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        MenuInflater menuInflater = getMenuInflater();
        menuInflater.inflate(R.menu.menu_item, menu);
        // The shared menu resource is reused here, and itemList is made visible on this screen.
        MenuItem itemHistory = menu.findItem(R.id.itemList);
        itemHistory.setVisible(true);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Choosing the list item starts AttendanceCorrectionListActivity on top of this screen;
        // every item still falls through to the superclass call.
        if (item.getItemId() == R.id.itemList) {
            startActivity(new Intent(AttendanceCorrectionActivity.this, AttendanceCorrectionListActivity.class));
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Up is treated as back, which leaves this screen.
        onBackPressed();
        return super.onSupportNavigateUp();
    }
}
