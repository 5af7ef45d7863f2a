/*
 * Shows event photos full screen in a swipeable pager, opening at the "position" extra (0 if
 * absent). When a page's download button is pressed, it saves that page's photo. It serves both as
 * the pager adapter's download listener and as the AsyncRequest callback, and it shows one toast
 * for any reply.
 */
package in.ac.solnotix.both.event;

import android.os.Bundle;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import in.ac.solnotix.R;
import in.ac.solnotix.core.AsyncRequest;
import in.ac.solnotix.model.DownloadFile;

public class EventImagePagerActivity extends AppCompatActivity implements AsyncRequest.OnAsyncRequestComplete, EventImagePagerAdapter.OnEventImagePagerLisrtener {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_event_image_slider);
        ViewPager viewPager = findViewById(R.id.viewPagerImages);
        EventImagePagerAdapter eventImagePagerAdapter = new EventImagePagerAdapter(EventImagesList.EventImages, this);
        viewPager.setAdapter(eventImagePagerAdapter);
        // ViewPager raises limits below 1 to 1, so one page on each side of the current one stays
        // loaded.
        viewPager.setOffscreenPageLimit(0);
        int position = getIntent().getIntExtra("position", 0);
        viewPager.setCurrentItem(position);
    }


    @Override
    public void onEventImageDownload(EventImage image) {
        DownloadFile download = new DownloadFile();
        download.setName(image.getName());
        download.setExtension("png");
        download.setDownloadUrl(image.getPath(this));
        download.setMessage();
        new AsyncRequest(this, this, download, 1).execute(download.getDownloadUrl());
    }

    @Override
    public void asyncResponse(String response, int request) {
        Toast.makeText(this, "Your Image is Downloaded in AKSData Folder.", Toast.LENGTH_LONG).show();
    }
}
