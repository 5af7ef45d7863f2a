package in.ac.solnotix.custom;

import android.content.Context;
import android.util.AttributeSet;

import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;

import in.ac.solnotix.adapter.SliderAdapter;

/**
 * A pager of images, one page per URL, through SliderAdapter.
 */
public class SliderView extends ViewPager {

    private final SliderAdapter sliderAdapter = new SliderAdapter(new ArrayList<>());

    public SliderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setAdapter(sliderAdapter);
    }

    public void add(String url) {
        sliderAdapter.add(url);
    }

    public void removeAll() {
        sliderAdapter.removeAll();
    }
}
