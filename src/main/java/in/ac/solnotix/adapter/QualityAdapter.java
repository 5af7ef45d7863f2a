/*
 * Shows Quality items as coloured cards in a RecyclerView, each with a count, a name and an icon
 * decoded from Base64 and loaded by Glide. Each item's colour string tints the text, the card
 * background and the icon. The list is kept by reference, so add and removeAll change the caller's
 * list and then redraw every card.
 */
package in.ac.solnotix.adapter;

import android.graphics.Color;
import android.graphics.PorterDuff;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import in.ac.solnotix.R;
import in.ac.solnotix.model.Quality;

import java.util.List;

public class QualityAdapter extends RecyclerView.Adapter<QualityAdapter.ViewHolder> {

    private final List<Quality> qualities;

    public QualityAdapter(List<Quality> qualities) {
        this.qualities = qualities;
    }

    public void add(Quality quality) {
        qualities.add(quality);
        notifyDataSetChanged();
    }

    public void removeAll() {
        qualities.clear();
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.quality, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        final Quality quality = qualities.get(position);

        holder.textViewCount.setText(quality.getCount());
        holder.textViewName.setText(quality.getName());

        // Stays null if decoding throws, in which case the icon is hidden.
        byte[] bytes = null;
        try {
            bytes = Base64.decode(quality.getIcon(), Base64.DEFAULT);
        } catch (Exception e) {
            // ignored.
        }

        if (bytes == null) {
            holder.imageView.setVisibility(View.GONE);
        } else {
            // VISIBLE is restored here because a recycled holder may have been hidden for another
            // item.
            holder.imageView.setVisibility(View.VISIBLE);
            Glide.with(holder.imageView.getContext()).load(bytes)
                    .placeholder(R.drawable.aks_logo).into(holder.imageView);
        }


        // Color.parseColor throws IllegalArgumentException on a string it cannot parse, so each
        // item's colour must be in a form it accepts such as "#RRGGBB"; it is parsed again for
        // each of the four targets.
        holder.textViewCount.setTextColor(Color.parseColor(quality.getColor()));
        holder.textViewName.setTextColor(Color.parseColor(quality.getColor()));
        // The background drawable and the icon are tinted with SRC_ATOP, which keeps their shapes
        // and fills them with the item colour; getBackground must return a drawable for this line
        // to work.
        holder.linearLayout.getBackground().setColorFilter(Color.parseColor(quality.getColor()), PorterDuff.Mode.SRC_ATOP);
        holder.imageView.setColorFilter(Color.parseColor(quality.getColor()), PorterDuff.Mode.SRC_ATOP);
    }

    @Override
    public int getItemCount() {
        return qualities.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {

        private final LinearLayout linearLayout;
        private final ImageView imageView;
        private final TextView textViewCount;
        private final TextView textViewName;

        ViewHolder(View view) {
            super(view);

            linearLayout = view.findViewById(R.id.linearLayout);
            imageView = view.findViewById(R.id.imageView);

            textViewCount = view.findViewById(R.id.textViewCount);
            textViewName = view.findViewById(R.id.textViewName);
        }
    }
}
