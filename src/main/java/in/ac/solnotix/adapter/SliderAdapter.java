/*
 * Feeds a ViewPager with image slides, one per string, each string handed to Glide as the image
 * source. A new ImageView is made for every page and is itself the page key, so isViewFromObject
 * compares by identity and destroyItem removes that view. The list is held by reference and
 * changed through add and removeAll, which refresh the pager.
 */
package in.ac.solnotix.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.Glide;

import java.util.List;

public class SliderAdapter extends PagerAdapter {

    private final List<String> strings;

    public SliderAdapter(List<String> strings) {
        this.strings = strings;
    }

    @Override
    public int getCount() {
        return strings.size();
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        // Every page counts as changed, so the pager rebuilds all slides after a notify.
        return POSITION_NONE;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        ImageView recyclingView = new ImageView(container.getContext());
        Glide.with(container.getContext()).load(strings.get(position)).into(recyclingView);
        // FIT_XY stretches the image to fill the page without keeping its aspect ratio.
        recyclingView.setScaleType(ImageView.ScaleType.FIT_XY);
        container.addView(recyclingView);
        return recyclingView;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((ImageView) object);
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return strings.get(position);
    }

    public void add(String string) {
        strings.add(string);
        notifyDataSetChanged();
    }

    public void removeAll() {
        strings.clear();
        notifyDataSetChanged();
    }
}
