/*
 * Builds one pager page per event photo. Each page shows the photo's name, fetches the image
 * through Viewer into a zoomable view, and passes its download button presses to the listener
 * given at construction. The list is held by reference, so add and removeAll change it in place
 * and tell the pager to refresh. Each page is its inflated view itself, which is why
 * isViewFromObject compares by identity and destroyItem removes the returned object.
 */
package in.ac.solnotix.both.event;

import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.viewpager.widget.PagerAdapter;

import in.ac.solnotix.R;
import in.ac.solnotix.both.notice.Viewer;
import in.ac.solnotix.custom.ZoomImageView;

import java.util.List;

public class EventImagePagerAdapter extends PagerAdapter implements View.OnClickListener {
   //event image list//
    private final List<EventImage> EventImages;
    private final OnEventImagePagerLisrtener onEventImagePagerLisrtener;

    EventImagePagerAdapter(List<EventImage> eventImage, OnEventImagePagerLisrtener lisrtener) {
        EventImages = eventImage;
        onEventImagePagerLisrtener = lisrtener;
    }

    @Override
    public int getCount() {
        return EventImages.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        LayoutInflater inflater = LayoutInflater.from(container.getContext());
        // Declared final so the click listener below downloads this page's photo.
        final EventImage image = EventImages.get(position);
        View itemView = inflater.inflate(R.layout.event_image_slider, container, false);
        ZoomImageView zoomImageView = itemView.findViewById(R.id.zoomImageView);
        TextView textViewName = itemView.findViewById(R.id.textviewimagename);

        ImageButton imageButton = itemView.findViewById(R.id.imageButtondownload);
        imageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onEventImagePagerLisrtener.onEventImageDownload(image);
            }
        });
        textViewName.setText(image.getName());
        // Each page starts its own fetch. onReady puts the bitmap into the zoom view, and onError
        // shows the message as a toast.
        Viewer viewer = new Viewer(new Viewer.OnReadyImage() {
            @Override
            public void onStartDownload() {
            }


            @Override
            public void onReady(Bitmap bitmap) {
                zoomImageView.setImageBitmap(bitmap);
            }

            @Override
            public void onException(Exception e) {
                // called from the download thread, so the toast is posted to the UI thread
                container.post(() -> Toast.makeText(container.getContext(), e.getMessage(), Toast.LENGTH_LONG).show());
            }

            @Override
            public void onError(String error) {
                Toast.makeText(container.getContext(), error, Toast.LENGTH_LONG).show();
            }
        });
        viewer.execute(image.getPath(container.getContext()));
        // instantiateItem must add the page to the container itself before returning it.
        container.addView(itemView);
        return itemView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Relies on the root of the inflated page being a FrameLayout, since the object is cast to
        // one.
        container.removeView((FrameLayout) object);
    }



    @Override
    public CharSequence getPageTitle(int position) {
        return EventImages.get(position).getName();
    }


    public void add(EventImage eventImage) {
        EventImages.add(eventImage);
        notifyDataSetChanged();
    }

    public void removeAll() {
        EventImages.clear();
        notifyDataSetChanged();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public void onClick(View view) {
    }


    /**
     * Callback the hosting screen implements to save the photo of a page whose download button was
     * pressed.
     */
    interface OnEventImagePagerLisrtener {
        void onEventImageDownload(EventImage image);
    }
}
