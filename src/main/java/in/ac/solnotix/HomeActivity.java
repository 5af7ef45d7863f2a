/*
 * Builds the public home screen from FinalData.jsonObject, which must already hold the content
 * when this activity is created. onCreate attaches empty adapters to a slider, three recycler
 * views and a pager, then showData fills each from a named JSON array through its own setter. The
 * buttons open the login screen or view the inquiry and course URLs read once during onCreate.
 */
package in.ac.solnotix;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import in.ac.solnotix.adapter.CompanyAdapter;
import in.ac.solnotix.adapter.MessageAdapter;
import in.ac.solnotix.adapter.QualityAdapter;
import in.ac.solnotix.adapter.TestimonialAdapter;
import in.ac.solnotix.custom.DynamicHeightViewPager;
import in.ac.solnotix.custom.SliderView;
import in.ac.solnotix.model.Testimonial;

import java.util.ArrayList;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONObject;

public class HomeActivity extends AppCompatActivity {

    private SliderView sliderView;
    private QualityAdapter qualityAdapter;
    private CompanyAdapter companyAdapter;
    private MessageAdapter messageAdapter;
    private TestimonialAdapter testimonialAdapterVisitors;

    /**
     * Adapters are attached with empty lists first so the setters only add items; showData must
     * run after every adapter field is assigned.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        sliderView = findViewById(R.id.sliderView);
        qualityAdapter = new QualityAdapter(new ArrayList<>());
        RecyclerView recyclerViewQuality = findViewById(R.id.recyclerViewQuality);
        recyclerViewQuality.setAdapter(qualityAdapter);
        RecyclerView recyclerViewCompany = findViewById(R.id.recyclerViewCompany);
        companyAdapter = new CompanyAdapter(new ArrayList<>());
        recyclerViewCompany.setAdapter(companyAdapter);
        RecyclerView recyclerViewVisitorsTestimonials = findViewById(R.id.recyclerViewVisitorsTestimonials);
        testimonialAdapterVisitors = new TestimonialAdapter(new ArrayList<>());
        recyclerViewVisitorsTestimonials.setAdapter(testimonialAdapterVisitors);
        DynamicHeightViewPager dynamicHeightViewPagerMessage = findViewById(R.id.dynamicHeightViewPagerMessage);
        messageAdapter = new MessageAdapter(new ArrayList<>());
        dynamicHeightViewPagerMessage.setAdapter(messageAdapter);
        showData();
        findViewById(R.id.buttonLogin).setOnClickListener(v -> startActivity(new Intent(this, LoginActivity.class)));
        // optString yields an empty string when the key is missing, and the value is captured
        // here, so later changes to FinalData.jsonObject do not affect these buttons.
        String inquiryUrl = FinalData.jsonObject.optString("inquiry");
        findViewById(R.id.buttonInquiry).setOnClickListener(v -> startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(inquiryUrl))));
        String searchDepartmentUrl = FinalData.jsonObject.optString("course");
        findViewById(R.id.buttonSearchCourse).setOnClickListener(v -> startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(searchDepartmentUrl))));
    }

    /**
     * Every array is required: optJSONArray returns null for a missing or non-array key, and
     * requireNonNull then throws, aborting onCreate. The slider is filled first, then quality,
     * company, message and visitors.
     */
    private void showData() {
        setSlider(Objects.requireNonNull(FinalData.jsonObject.optJSONArray("slider")));
        setQuality(Objects.requireNonNull(FinalData.jsonObject.optJSONArray("quality")));
        setCompany(Objects.requireNonNull(FinalData.jsonObject.optJSONArray("company")));
        setMessage(Objects.requireNonNull(FinalData.jsonObject.optJSONArray("message")));
        setVisitorTestimonial(Objects.requireNonNull(FinalData.jsonObject.optJSONArray("visitors")));
    }

    /**
     * Clears the adapter and adds one Message per element, so calling it again replaces rather
     * than appends; each element must be a JSON object. For example {"Name":"A","Message":"Hi"}
     * becomes Message("A", "", "Hi", 0), since absent strings default to empty and the absent
     * MessageID to 0.
     */
    private void setMessage(@NonNull JSONArray messageArray) {
        messageAdapter.removeAll();
        for (int i = 0; i < messageArray.length(); i++) {
            JSONObject jsonObject = messageArray.optJSONObject(i);
            messageAdapter.add(new in.ac.solnotix.model.Message(jsonObject.optString("Name"), jsonObject.optString("Designation"), jsonObject.optString("Message"), jsonObject.optInt("MessageID")));
        }
    }

    /**
     * Same clear-then-add pattern; Photo and Year are passed as strings and a missing CompanyID
     * becomes 0.
     */
    private void setCompany(@NonNull JSONArray companyArray) {
        companyAdapter.removeAll();
        for (int i = 0; i < companyArray.length(); i++) {
            JSONObject jsonObject = companyArray.optJSONObject(i);
            companyAdapter.add(new in.ac.solnotix.model.Company(jsonObject.optString("Name"), jsonObject.optString("Photo"), jsonObject.optString("Year"), jsonObject.optInt("CompanyID")));
        }
    }

    /**
     * Count is read with optString, so a numeric count like 120 arrives as the string "120"; only
     * QualityID is read as an int.
     */
    private void setQuality(@NonNull JSONArray qualityArray) {
        qualityAdapter.removeAll();
        for (int i = 0; i < qualityArray.length(); i++) {
            JSONObject jsonObject = qualityArray.optJSONObject(i);
            qualityAdapter.add(new in.ac.solnotix.model.Quality(jsonObject.optString("Name"), jsonObject.optString("Color"), jsonObject.optString("Count"), jsonObject.optString("Icon"), jsonObject.optInt("QualityID")));
        }
    }

    /**
     * Only each element's URL field is used; the slider receives plain strings rather than model
     * objects.
     */
    private void setSlider(@NonNull JSONArray sliderArray) {
        sliderView.removeAll();
        for (int i = 0; i < sliderArray.length(); i++) {
            JSONObject jsonObject = sliderArray.optJSONObject(i);
            sliderView.add(jsonObject.optString("URL"));
        }
    }

    /**
     * Testimonial takes no id; the fields go in the order Name, Photo, Detail, Message.
     */
    private void setVisitorTestimonial(@NonNull JSONArray visitorsArray) {
        testimonialAdapterVisitors.removeAll();
        for (int i = 0; i < visitorsArray.length(); i++) {
            JSONObject jsonObject = visitorsArray.optJSONObject(i);
            testimonialAdapterVisitors.add(new Testimonial(jsonObject.optString("Name"), jsonObject.optString("Photo"), jsonObject.optString("Detail"), jsonObject.optString("Message")));
        }
    }

}
