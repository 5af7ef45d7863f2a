/*
 * Binds a list of IssueTracker items to rows of the issue_tracker layout, and passes taps on the
 * two remark icons to a Listener given to the constructor. The adapter keeps its own copy of the
 * items; addAll and clear change that copy and call notifyDataSetChanged so the list redraws.
 * getView reuses rows through a ViewHolder stored as the row tag. It sets each text with a leading
 * colon, colours the status and maps priority codes to words. It also decodes an optional Base64
 * photo and shows it in a dialog when tapped.
 */
package in.ac.solnotix.both.issuetracker;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import in.ac.solnotix.R;
import in.ac.solnotix.core.AppUtility;
import in.ac.solnotix.core.TouchImageView;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Objects;

@SuppressWarnings("ALL")
class IssueTrackerAdapter extends BaseAdapter {

    /**
     * The adapter's own list, so later changes to the list passed to the constructor do not reach
     * it.
     */
    private final ArrayList<IssueTracker> issueTrackers = new ArrayList<>();
    private final Context context;
    private final Listener listener;

    IssueTrackerAdapter(Context context, ArrayList<IssueTracker> listIssueTracker, Listener listener) {
        this.issueTrackers.addAll(listIssueTracker);
        this.context = context;
        this.listener = listener;
    }

    void addAll(Collection<? extends IssueTracker> issueTrackers) {
        this.issueTrackers.addAll(issueTrackers);
        notifyDataSetChanged();
    }

    public void clear() {
        this.issueTrackers.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return issueTrackers.size();
    }

    @Override
    public IssueTracker getItem(int i) {
        return issueTrackers.get(i);
    }

    /**
     * Every row reports id 0, so ids cannot tell rows apart.
     */
    @Override
    public long getItemId(int i) {
        return 0;
    }

    /**
     * Caches a row's child views so findViewById runs only when the row is first inflated.
     */
    static class ViewHolder {
        TextView textViewTicketNo;
        TextView textViewRaisedBy;
        TextView textVieSubject;
        TextView textViewTentativeDate;
        TextView textViewPriority;
        TextView textViewSendGroup;
        TextView textViewStatus;
        ImageView imageViewIssueImage;
        ImageView imageViewAddRemark;
        ImageView imageViewViewRemark;
        TextView textViewIssueImage;
    }

    @SuppressLint("InflateParams")
    @Override
    public View getView(final int position, View convertView, ViewGroup viewGroup) {
        final IssueTracker item = getItem(position);
        ViewHolder viewHolder;

        // A new row is inflated and wired once; a recycled row reuses the holder saved in its tag.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = Objects.requireNonNull((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.issue_tracker, viewGroup, false);

            viewHolder.textViewTicketNo = convertView.findViewById(R.id.textViewTicketNo);
            viewHolder.textViewRaisedBy = convertView.findViewById(R.id.textViewRaisedOn);
            viewHolder.textVieSubject = convertView.findViewById(R.id.textVieSubject);
            viewHolder.textViewTentativeDate = convertView.findViewById(R.id.textViewTentativeDate);
            viewHolder.textViewPriority = convertView.findViewById(R.id.textViewPriority);
            viewHolder.textViewSendGroup = convertView.findViewById(R.id.textViewSendGroup);
            viewHolder.textViewStatus = convertView.findViewById(R.id.textViewStatus);
            viewHolder.imageViewIssueImage = convertView.findViewById(R.id.imageViewIssueImage);
            viewHolder.textViewIssueImage = convertView.findViewById(R.id.textViewIssueImage);

            viewHolder.imageViewAddRemark = convertView.findViewById(R.id.imageViewAddRemark);
            viewHolder.imageViewViewRemark = convertView.findViewById(R.id.imageViewViewRemark);

            // Listeners are attached only when the row is created, so they cannot capture item.
            // Instead they read the current item from the icon's tag, which is reset on every bind
            // below.
            viewHolder.imageViewViewRemark.setOnClickListener(view -> {
                final IssueTracker issueTracker = (IssueTracker) viewHolder.imageViewViewRemark.getTag();
                listener.onViewRemark(issueTracker);
            });

            viewHolder.imageViewAddRemark.setOnClickListener(view -> {
                final IssueTracker issueTracker = (IssueTracker) viewHolder.imageViewAddRemark.getTag();
                listener.onRemark(issueTracker);
            });

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Each value gets a leading colon; for example ticket number 42 is shown as ": 42".
        viewHolder.textViewTicketNo.setText(String.format(": %s", item.getTicketNo()));
        viewHolder.textVieSubject.setText(String.format(": %s", item.getSubject()));
        viewHolder.textViewRaisedBy.setText(String.format(": %s", item.getIssueDateAndTime()));
        // A null time becomes an empty string so the row does not show the word null; with no date
        // and no time the text reads ": NA ".
        String time = item.getTentativeTime() != null ? item.getTentativeTime() : "";
        viewHolder.textViewTentativeDate.setText(String.format(": %s", item.getTentativeDate() + " " + time));
        viewHolder.textViewSendGroup.setText(String.format(": %s", item.getWorkerGroup()));

        // getStatus must not be null here. Only these four exact, case-sensitive values set a
        // colour; any other value leaves the text colour unchanged.
        if (item.getStatus().equals("Not Start")) {
            viewHolder.textViewStatus.setTextColor(AppUtility.getColor(context, R.color.blueGray));
        } else if (item.getStatus().equals("Open")) {
            viewHolder.textViewStatus.setTextColor(AppUtility.getColor(context, R.color.green));
        } else if (item.getStatus().equals("Close")) {
            viewHolder.textViewStatus.setTextColor(AppUtility.getColor(context, R.color.red));
        } else if (item.getStatus().equals("Hold")) {
            viewHolder.textViewStatus.setTextColor(AppUtility.getColor(context, R.color.dark_gray));
        }
        viewHolder.textViewStatus.setText(String.format(": %s", item.getStatus()));

        // The photo is held as Base64 text and is decoded into a Bitmap every time the row is
        // bound.
        if (item.getPhoto() != null) {
            viewHolder.textViewIssueImage.setVisibility(View.VISIBLE);
            viewHolder.imageViewIssueImage.setVisibility(View.VISIBLE);
            byte[] decodedString = Base64.decode(item.getPhoto(), Base64.DEFAULT);
            // decodeByteArray returns null when the bytes are not a decodable image, which leaves
            // the image view empty.
            Bitmap decodedByte = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length);
            viewHolder.imageViewIssueImage.setImageBitmap(decodedByte);

            // The tap reuses the bitmap already decoded for this bind and shows it in the
            // thumbnail view of the imageview_popup_dialog layout, so there is no second decode.
            viewHolder.imageViewIssueImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    final AlertDialog.Builder imageDialog = new AlertDialog.Builder(context);
                    LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                    @SuppressLint("InflateParams")
                    View layout = inflater != null ? inflater.inflate(R.layout.imageview_popup_dialog,
                            null) : null;

                    assert layout != null;
                    TouchImageView thumbnail_view = layout.findViewById(R.id.thumbnail_IMAGEVIEW);
                    thumbnail_view.setImageBitmap(decodedByte);

                    imageDialog.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface arg0, int arg1) {
                            imageDialog.setCancelable(true);
                        }
                    });
                    imageDialog.setView(layout);
                    imageDialog.create();
                    imageDialog.show();
                }
            });
        } else {
            // Clearing the bitmap and hiding both views stops a recycled row from showing the
            // previous item's photo.
            viewHolder.imageViewIssueImage.setImageBitmap(null);
            viewHolder.imageViewIssueImage.setVisibility(View.GONE);
            viewHolder.textViewIssueImage.setVisibility(View.GONE);
        }

        // This must run on every bind, because the remark click listeners find their item through
        // these tags.
        viewHolder.imageViewAddRemark.setTag(item);
        viewHolder.imageViewViewRemark.setTag(item);

        // A switch on a String throws NullPointerException if getPriority is null. L maps to Low,
        // M to Medium and H to High; anything else, such as lower-case m, shows N/A.
        switch (item.getPriority()) {
            case "L":
                viewHolder.textViewPriority.setText(String.format(": %s", "Low"));
                break;
            case "M":
                viewHolder.textViewPriority.setText(String.format(": %s", "Medium"));
                break;
            case "H":
                viewHolder.textViewPriority.setText(String.format(": %s", "High"));
                break;
            default:
                viewHolder.textViewPriority.setText(String.format(": %s", "N/A"));
                break;
        }

        return convertView;
    }

    /**
     * Given to the constructor; each method receives the item whose add-remark or view-remark icon
     * was tapped.
     */
    public interface Listener {
        void onRemark(IssueTracker issueTracker);

        void onViewRemark(IssueTracker issueTracker);
    }
}
