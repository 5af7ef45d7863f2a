/*
 * Shows one logo image per Company in a RecyclerView, decoding each company's Base64 photo and
 * loading the bytes through Glide. The adapter keeps the list passed to it rather than a copy, so
 * add and removeAll change the caller's list too and then redraw every row.
 */
package in.ac.solnotix.adapter;

import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import in.ac.solnotix.R;
import in.ac.solnotix.model.Company;

import java.util.List;

public class CompanyAdapter extends RecyclerView.Adapter<CompanyAdapter.ViewHolder> {

    private final List<Company> companies;

    public CompanyAdapter(List<Company> companies) {
        this.companies = companies;
    }

    public void add(Company company) {
        companies.add(company);
        notifyDataSetChanged();
    }

    public void removeAll() {
        companies.clear();
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.company, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        final Company company = companies.get(position);
        // bytes stays null when decoding throws, for instance on malformed Base64 input, and the
        // image is then hidden instead of the bind failing.
        byte[] bytes = null;
        try {
            bytes = Base64.decode(company.getPhoto(), Base64.DEFAULT);
        } catch (Exception e) {
            // ignored.
        }

        if (bytes == null) {
            holder.imageView.setVisibility(View.GONE);
        } else {
            holder.imageView.setVisibility(View.VISIBLE);
            // VISIBLE is set first because a recycled holder may have been hidden by an earlier
            // bind; Glide shows the logo placeholder until the decoded bytes are loaded.
            Glide.with(holder.imageView.getContext()).load(bytes)
                    .placeholder(R.drawable.aks_logo).into(holder.imageView);
        }
    }

    @Override
    public int getItemCount() {
        return companies.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {

        private final ImageView imageView;

        ViewHolder(View view) {
            super(view);

            imageView = view.findViewById(R.id.imageView);
        }
    }
}
