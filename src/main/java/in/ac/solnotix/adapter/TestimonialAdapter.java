/*
 * Shows Testimonial cards in a RecyclerView, each with name, detail, the message rendered as HTML
 * in a WebView, and a photo decoded from Base64 and loaded by Glide. Cards are coloured from a
 * fixed cycle of four colours chosen by position, not by content. The list is held by reference,
 * so add and removeAll change the caller's list and redraw all cards.
 */
package in.ac.solnotix.adapter;

import android.graphics.Color;
import android.graphics.PorterDuff;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import in.ac.solnotix.R;
import in.ac.solnotix.model.Testimonial;

import java.util.List;

public class TestimonialAdapter extends RecyclerView.Adapter<TestimonialAdapter.ViewHolder> {

    private List<Testimonial> testimonials;

    /**
     * Cycle of card colours, indexed by position modulo its length.
     */
    private String[] colors = {"#4285F4", "#EA4335", "#FBBC05", "#35A853"};

    public TestimonialAdapter(List<Testimonial> testimonials) {
        this.testimonials = testimonials;
    }

    public void add(Testimonial testimonial) {
        testimonials.add(testimonial);
        notifyDataSetChanged();
    }

    public void removeAll() {
        testimonials.clear();
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.testimonial, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        Testimonial testimonial = testimonials.get(position);
        holder.textViewName.setText(testimonial.getName());
        holder.textViewDetail.setText(testimonial.getDetail());

        // A small 8px justified paragraph; String.format substitutes the message for the single
        // %s.
        String string = "<html><body>" +
                "<p style='font-size:8px;' align='justify'>%s</p>" +
                "</body></html>";

        string = String.format(string, testimonial.getMessage());
        holder.webViewMessage.loadDataWithBaseURL(null, string, "text/html", "utf-8", null);

        // Stays null if decoding throws, and the photo is then hidden; otherwise VISIBLE is set
        // again because holders are recycled.
        byte[] bytes = null;
        try {
            bytes = Base64.decode(testimonial.getPhoto(), Base64.DEFAULT);
        } catch (Exception e) {
            // ignored.
        }

        if (bytes == null) {
            holder.circleImageView.setVisibility(View.GONE);
        } else {
            holder.circleImageView.setVisibility(View.VISIBLE);
            Glide.with(holder.circleImageView.getContext()).load(bytes)
                    .placeholder(R.drawable.aks_logo).into(holder.circleImageView);
        }


        // Position modulo four picks the colour, so positions 0 to 3 use the four colours in order
        // and position 5 gives index 1, "#EA4335", the same as position 1.
        int i = position % colors.length;
        holder.viewColor.getBackground().setColorFilter(Color.parseColor(colors[i]), PorterDuff.Mode.SRC_ATOP);
        // Both the colour strip and the card background are tinted with SRC_ATOP, which fills
        // their shapes with the chosen colour; each needs a background drawable.
        holder.linearLayout.getBackground().setColorFilter(Color.parseColor(colors[i]), PorterDuff.Mode.SRC_ATOP);
    }

    @Override
    public int getItemCount() {
        return testimonials.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {

        private final ImageView circleImageView;
        private final WebView webViewMessage;
        private final TextView textViewName;
        private final TextView textViewDetail;
        private final LinearLayout linearLayout;
        private final View viewColor;


        ViewHolder(View view) {
            super(view);

            circleImageView = view.findViewById(R.id.circleImageView);
            webViewMessage = view.findViewById(R.id.webViewMessage);

            textViewName = view.findViewById(R.id.textViewName);
            textViewDetail = view.findViewById(R.id.textViewDetail);

            viewColor = view.findViewById(R.id.viewColor);
            linearLayout = view.findViewById(R.id.linearLayout);

        }
    }
}
