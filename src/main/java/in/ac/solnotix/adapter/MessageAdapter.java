/*
 * Pages through Message items in a ViewPager, each page showing the sender's name, designation and
 * the message text rendered as HTML in a WebView. instantiateItem inflates a page, adds it to the
 * container and returns the view itself as the page key, which is why isViewFromObject compares by
 * identity and destroyItem removes that same object. The adapter keeps the caller's list, and add
 * or removeAll change it and trigger a refresh.
 */
package in.ac.solnotix.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import in.ac.solnotix.R;
import in.ac.solnotix.custom.DynamicHeightViewPager;
import in.ac.solnotix.model.Message;

import java.util.List;

public class MessageAdapter extends PagerAdapter {

    private final List<Message> messages;

    public MessageAdapter(List<Message> messages) {
        this.messages = messages;
    }

    @Override
    public int getCount() {
        return messages.size();
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        LayoutInflater layoutInflater = LayoutInflater.from(container.getContext());
        final Message message = messages.get(position);

        View view = layoutInflater.inflate(R.layout.message, container, false);
        WebView webViewMessage = view.findViewById(R.id.webViewMessage);

        TextView textViewName = view.findViewById(R.id.textViewName);
        TextView textViewDesignation = view.findViewById(R.id.textViewDesignation);

        textViewName.setText(message.getName());
        textViewDesignation.setText(message.getDesignation());

        // The message goes into a 12px justified paragraph; String.format replaces the single %s,
        // and percent signs inside the message itself are copied as they are because it is an
        // argument, not the format.
        String string = "<html><body>" +
                "<p style=\"font-size:12px;\" align=\"justify\">%s</p>" +
                "</body></html>";

        string = String.format(string, message.getMessage());
        webViewMessage.loadDataWithBaseURL(null, string, "text/html", "utf-8", null);

        container.addView(view);
        return view;
    }

    // Lets a DynamicHeightViewPager size itself to the current page
    @Override
    public void setPrimaryItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        super.setPrimaryItem(container, position, object);
        if (container instanceof DynamicHeightViewPager) {
            // The cast needs the root of the message layout to be a LinearLayout; destroyItem
            // relies on the same.
            LinearLayout linearLayout = (LinearLayout) object;
            ((DynamicHeightViewPager) container).measureCurrentView(linearLayout);
        }
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((LinearLayout) object);
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        // POSITION_NONE tells the ViewPager every page is stale, so after add or removeAll all
        // pages are destroyed and rebuilt from the list.
        return POSITION_NONE;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Page titles are the sender names.
        return messages.get(position).getName();
    }

    public void add(Message message) {
        messages.add(message);
        notifyDataSetChanged();
    }

    public void removeAll() {
        messages.clear();
        notifyDataSetChanged();
    }
}
