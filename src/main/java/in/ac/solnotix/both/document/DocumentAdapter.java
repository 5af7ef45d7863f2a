/*
 * Binds a list of document records to ListView rows and lets each row open its file. The adapter
 * owns its own list; addAll appends later pages and asks the list to redraw. Each row's download
 * button carries its record as a tag. Tapping it starts PDFViewActivity with the file's server
 * path, content type and original name.
 */
package in.ac.solnotix.both.document;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import in.ac.solnotix.R;
import in.ac.solnotix.both.notice.PDFViewActivity;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Locale;

class DocumentAdapter extends BaseAdapter {

    /**
     * The adapter's own list, so the constructor copies the caller's elements in rather than
     * keeping the caller's list.
     */
    private final ArrayList<Document> documents = new ArrayList<>();
    private final Context context;
    DocumentAdapter(Context applicationContext, ArrayList<Document> data) {
        documents.addAll(data);
        context = applicationContext;
    }

    void addAll(Collection<? extends Document> items) {
        documents.addAll(items);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return documents.size();
    }

    @Override
    public Object getItem(int i) {
        return documents.get(i);
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        final Document document = documents.get(i);
        DocumentAdapter.ViewHolder holder;
        // A row is inflated once and its views are cached in a ViewHolder tag; a recycled row
        // reuses that holder and only rebinds the text and the listener.
        if (view == null) {
            holder = new DocumentAdapter.ViewHolder();
            LayoutInflater inflater = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE));
            view = inflater.inflate(R.layout.document, viewGroup, false);
            holder.txtFileTitle = view.findViewById(R.id.textViewFileTitle);
            holder.txtDescription = view.findViewById(R.id.textViewDescription);
            holder.txtFileName = view.findViewById(R.id.textViewFileName);
            holder.txtDate = view.findViewById(R.id.textViewDate);
            holder.btnDownloadButton=view.findViewById(R.id.buttonDownload);
            view.setTag(holder);
        } else {
            holder = (DocumentAdapter.ViewHolder) view.getTag();
        }

        // The listener is replaced on every bind, so a recycled row never opens the previous
        // record's file. The path is built from the upload ID; for example, ID 42 gives
        // "notice/pdf/42".
        holder.btnDownloadButton.setOnClickListener(v -> {
            Document document1 = (Document) v.getTag();
            Intent intent = new Intent(context, PDFViewActivity.class);
            intent.putExtra("FileURL", String.format(Locale.UK, "notice/pdf/%s", document.getDocumentUploadID()));
            intent.putExtra("mimeType", document1.getContentType());
            intent.putExtra("FileName", document1.getOriginalName());
            context.startActivity(intent);
        });
        holder.txtFileTitle.setText(String.format("Title : %s", document.getFileTitle()));
        holder.txtDescription.setText(document.getDescription());
        holder.txtFileName.setText(String.format("File Name : %s", document.getOriginalName()));
        holder.txtDate.setText(document.getDateFrom());

        // The click listener reads this tag back to get the content type and the file name.
        holder.btnDownloadButton.setTag(document);

        return view;
    }
    static class ViewHolder {
        TextView txtFileTitle;
        TextView txtDescription;
        TextView txtFileName;
        TextView txtDate;
        Button btnDownloadButton;
    }


}
