package in.ac.solnotix.both.messagetochairman;

import android.os.Bundle;
import android.widget.ListView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.json.JSONObject;

import java.util.ArrayList;

import in.ac.solnotix.R;
import in.ac.solnotix.core.AsyncRequest;

/**
 * The messages students sent to the chairman, loaded from the server and handed to
 * MTCActionAdapter, whose rows mark a message read, save the reply or discard it.
 */
public class MessageToChairmanActivity extends AppCompatActivity implements AsyncRequest.OnAsyncRequestComplete {

    private MTCActionAdapter mtcActionAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message_to_chairman);
        setSupportActionBar(findViewById(R.id.toolbar));
        setTitle("Message to Chairman");
        mtcActionAdapter = new MTCActionAdapter(this, new ArrayList<>());
        ((ListView) findViewById(R.id.listView)).setAdapter(mtcActionAdapter);
        new AsyncRequest(this, "GET", null, "Please Wait...", 1).execute("messagetochairman");
    }

    @Override
    public void asyncResponse(String response, int requestCode) {
        try {
            JSONObject jsonObject = new JSONObject(response);
            if (jsonObject.getBoolean("status")) {
                mtcActionAdapter.addAll(new Gson().<ArrayList<MTC>>fromJson(jsonObject.getJSONArray("data").toString(), new TypeToken<ArrayList<MTC>>() {
                }.getType()));
            } else {
                Toast.makeText(this, jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            Toast.makeText(this, e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }
}
