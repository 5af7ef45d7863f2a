/*
 * Shows event photos as rows, loading each with Glide, and handles two taps per row. Tapping the
 * photo opens EventImagePagerActivity at that row's position, and the download button saves the
 * photo as a PNG. The download goes through AsyncRequest with request code 1, and every reply gets
 * the same toast whatever it contains. The image list is kept as passed in, so addAll and clear
 * also change the caller's list.
 */
package in.ac.solnotix.both.event;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import in.ac.solnotix.R;
import in.ac.solnotix.core.AsyncRequest;
import in.ac.solnotix.model.DownloadFile;

import java.util.Collection;
import java.util.List;

public class EventImageAdapter  extends BaseAdapter implements View.OnClickListener, AsyncRequest.OnAsyncRequestComplete {
   //event list
    private List<EventImage> eventImages;
    private Context context;

    EventImageAdapter(List<EventImage> data, Context applicationContext) {
        eventImages = data;
        context = applicationContext;
    }

    public void addAll(Collection<? extends EventImage> items) {
        eventImages.addAll(items);
        notifyDataSetChanged();
    }

    public void clear() {
        eventImages.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return eventImages.size();
    }

    @Override
    public EventImage getItem(int i) {
        return eventImages.get(i);
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        if (view == null) {
            LayoutInflater inflater = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE));
            view = inflater.inflate(R.layout.event_image_view, viewGroup, false);
            holder = new ViewHolder();
            holder.imageViewEventImage = view.findViewById(R.id.imageViewEventImage);
            holder.imageButtonDownload = view.findViewById(R.id.imageButtonDownload);
            // The adapter is the one click listener for every download button and is set once per
            // inflated row. The row's current image reaches it through the button's tag.
            holder.imageButtonDownload.setOnClickListener(this);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        EventImage image = getItem(position);
        // A thumbnail at a tenth of full size shows first. The please_wait drawable covers both
        // loading and failure, and DiskCacheStrategy.ALL caches both the source and the resized
        // images.
        Glide.with(context)
                .asBitmap()
                .load(image.getPath(context))
                .placeholder(R.drawable.please_wait)
                .thumbnail(0.1f)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .error(R.drawable.please_wait)
                .into(holder.imageViewEventImage);

        // Replaced on each bind so a recycled row opens the pager at its new position.
        holder.imageViewEventImage.setOnClickListener(v -> {
            Intent intent = new Intent(context, EventImagePagerActivity.class);
            intent.putExtra("position", position);
            context.startActivity(intent);

        });
        holder.imageButtonDownload.setTag(image);
        return view;
    }

    @Override
    public void asyncResponse(String response, int request) {
        Toast.makeText(context, "Your Image is Downloaded in AKSData Folder.", Toast.LENGTH_LONG).show();
    }


    @Override
    public void onClick(View view) {
        // The tag set in getView tells which image the pressed button belongs to.
        EventImage image = (EventImage) view.getTag();
        switch (view.getId()) {
            case R.id.imageButtonDownload:
                DownloadImage(image);
                break;
        }
    }

    /**
     * The name comes from EventImage.getName, which already ends in ".png", and the URL shown in
     * the row is also the download source.
     */
    private void DownloadImage(EventImage image) {
        DownloadFile download = new DownloadFile();
        download.setName(image.getName());
        download.setExtension("png");
        download.setDownloadUrl(image.getPath(context));
        download.setMessage();
        new AsyncRequest(this, context, download, 1).execute(download.getDownloadUrl());
    }

    public static class ViewHolder {
        ImageView imageViewEventImage;
        ImageButton imageButtonDownload;

    }
}
