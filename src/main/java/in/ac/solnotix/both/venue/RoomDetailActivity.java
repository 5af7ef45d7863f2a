/*
 * Shows a grid of rooms loaded from a server request and opens the booking screen for the room the
 * user taps. onCreate attaches an empty adapter and starts request code 1. asyncResponse parses
 * the JSON reply into AddRoomDetail items and swaps in a new adapter. The grid's click listener
 * moves a highlight from the last tapped cell to the new one and hands the tapped item to Booking.
 * onResume clears the chosen item and re-attaches the current adapter, so the grid is redrawn
 * unhighlighted when the user comes back.
 */
package in.ac.solnotix.both.venue;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import in.ac.solnotix.R;
import in.ac.solnotix.core.AsyncRequest;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

@SuppressWarnings("All")
public class RoomDetailActivity extends AppCompatActivity implements AsyncRequest.OnAsyncRequestComplete, View.OnClickListener {

    int RoomID;
    String RoomName;
    Button buttonGoforBooking;
    /**
     * Holds the current adapter, which asyncResponse replaces once data arrives; onResume
     * re-attaches whatever this field holds at that moment.
     */
    private GridView gridViewRoomDetail;
    private RoomDetailAdapter roomDetailAdapter;
    /**
     * Item of the most recently tapped cell; onResume resets it to null.
     */
    private AddRoomDetail addRoomDetail;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_room_detail);
        final Toolbar toolbar = findViewById(R.id.toolbarimage);
        setSupportActionBar(toolbar);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        setTitle("New Booking");

        gridViewRoomDetail = findViewById(R.id.gridViewRoomDetail);
        // Starts empty so the grid has an adapter before the reply arrives; asyncResponse then
        // fills the grid by replacing this adapter.
        roomDetailAdapter = new RoomDetailAdapter(this, new ArrayList<AddRoomDetail>());
        gridViewRoomDetail.setAdapter(roomDetailAdapter);
        gridViewRoomDetail.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            // The cell view highlighted last, kept inside this one listener object so the next tap
            // can un-highlight it.
            View previous = null;

            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                RoomName = ((TextView) view.findViewById(R.id.textViewRoomName)).getText().toString();
                // Read through the grid's adapter at click time, so it comes from whichever
                // adapter asyncResponse installed.
                addRoomDetail = (AddRoomDetail) gridViewRoomDetail.getAdapter().getItem(position);
                ImageView imageViewDetail = view.findViewById(R.id.imageViewDetail);
                // A repeat tap on the same cell only keeps its border; a tap on a new cell also
                // greys the previous cell, hides its marker image and makes the new cell the one
                // remembered.
                if (previous == view) {
                    view.setBackgroundResource(R.drawable.rectangle_border);
                    imageViewDetail.setVisibility(View.VISIBLE);
                } else {
                    view.setBackgroundResource(R.drawable.rectangle_border);
                    imageViewDetail.setVisibility(View.VISIBLE);
                    if (previous != null) {
                        previous.setBackgroundResource(R.color.grey);
                        ((ImageView) previous.findViewById(R.id.imageViewDetail)).setVisibility(View.GONE);

                    }
                    previous = view;
                }
                // Runs on every tap, repeat taps included, so each tap opens Booking.
                if (addRoomDetail != null) {
                    Intent intent = new Intent(RoomDetailActivity.this, Booking.class);
                    // This putExtra overload compiles only because AddRoomDetail is Serializable
                    // or Parcelable, which lets the item travel to Booking under the key
                    // "roomlist".
                    intent.putExtra("roomlist", addRoomDetail);
                    startActivity(intent);

                } else {
                    Toast.makeText(RoomDetailActivity.this, "Please select Venue", Toast.LENGTH_LONG).show();
                }

            }
        });
        // Request code 1 is what routes the reply to the parsing branch in asyncResponse.
        new AsyncRequest(this, "GET", null, null, 1).execute("GetRoombyRoomTypeID");
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        MenuInflater menuInflater = getMenuInflater();
        menuInflater.inflate(R.menu.menu_item, menu);
        menu.findItem(R.id.itemList).setVisible(true);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.itemList) {
            Intent intent = new Intent(RoomDetailActivity.this, RoomBookingListActivity.class);
            RoomDetailActivity.this.startActivity(intent);

        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onSupportNavigateUp() {
        // The toolbar's up arrow behaves exactly like the back button.
        onBackPressed();
        return super.onSupportNavigateUp();
    }

    @Override
    protected void onResume() {
        super.onResume();
        addRoomDetail = null;
        // Re-attaching the adapter redraws every cell from scratch, dropping the border and marker
        // left on the cell tapped before leaving.
        gridViewRoomDetail.setAdapter(roomDetailAdapter);
        gridViewRoomDetail.clearChoices();
        roomDetailAdapter.notifyDataSetChanged();
    }

    @Override
    public void asyncResponse(String output, int requestcode) {
        // Replies with any other request code are ignored.
        if (requestcode == 1) {
            try {
                ArrayList<AddRoomDetail> addRoomDetails = new ArrayList<>();
                JSONObject jsonObject = new JSONObject(output);
                // When status is false, the grid is left as it was and no message is shown.
                if (jsonObject.getBoolean("status")) {
                    JSONArray jsonArray = jsonObject.getJSONArray("data");
                    // Each element must carry an integer RoomID and a string RoomName; a missing
                    // or mistyped key throws, and then the whole list is dropped and the catch
                    // shows a message.
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject object = jsonArray.getJSONObject(i);
                        final int roomId = object.getInt("RoomID");
                        final String roomName = object.getString("RoomName");

                        addRoomDetails.add(new AddRoomDetail(roomId, roomName));
                    }
                    // The field is updated along with the grid, so onResume later re-attaches the
                    // loaded list rather than the empty one.
                    roomDetailAdapter = new RoomDetailAdapter(this, addRoomDetails);
                    gridViewRoomDetail.setAdapter(roomDetailAdapter);
                }
            } catch (Exception e) {
                // A reply such as {"Message":"Data not found !"} parses but has no status key, so
                // getBoolean throws. That exception arrives here and is recognised by the reply
                // text.
                if (output.contains("{\"Message\":\"Data not found !\"}")) {
                    Toast.makeText(this, "Data not found", Toast.LENGTH_LONG).show();
                } else {
                    Toast.makeText(this, e.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    @Override
    public void onClick(View view) {
    }
}
