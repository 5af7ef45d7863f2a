/*
 * Binds a list of Face records to rows that show date-time and region, each with a button that
 * opens a full-screen dialog. The button requests that record's photo by ID over GET and fills the
 * dialog with the decoded image when the reply arrives. The row button's tag holds the Face last
 * bound to it, so recycled rows open the right record. The dialog field is shared: the click
 * handler replaces it on every tap, and asyncResponse draws into whichever dialog it holds.
 */
package in.ac.solnotix.std.face;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import in.ac.solnotix.R;
import in.ac.solnotix.core.AsyncRequest;

import java.util.List;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONObject;

public class FaceAdapter extends BaseAdapter implements AsyncRequest.OnAsyncRequestComplete {
    private final List<Face> mList;
    private Dialog dialog = null;
    private final Context mContext;

    FaceAdapter(Context context, List<Face> list) {
        this.mContext = context;
        this.mList = list;

    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Face getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        MyView view;
        final LayoutInflater mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // A new row is inflated only when no recycled view is offered; its MyView holder is stored
        // in the row's tag so later binds skip the view lookups.
        if (convertView == null) {
            if (mInflater != null) {
                convertView = mInflater.inflate(R.layout.face, parent, false);
            }

            view = new MyView();
            view.InTime = Objects.requireNonNull(convertView).findViewById(R.id.textViewDateTime);
            view.Region = convertView.findViewById(R.id.textViewRegion);
            view.Image = convertView.findViewById(R.id.buttonView);

            // The listener is attached once per inflated row and reads the Face from the button
            // tag at click time, not from the position captured at inflation.
            view.Image.setOnClickListener(v -> {
                Face face = (Face) v.getTag();

                // asyncResponse fills the dialog this field holds; replies for earlier dialogs are dropped.
                dialog = new Dialog(mContext);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                Objects.requireNonNull(dialog.getWindow()).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                dialog.setContentView(R.layout.face_image_full_screen);
                // The spinner stays visible until asyncResponse decodes a bitmap; a null reply or
                // bytes that do not decode leave it showing.
                dialog.findViewById(R.id.progressBar).setVisibility(View.VISIBLE);
                dialog.setCanceledOnTouchOutside(true);

                // For a record with ID 42 the request path is faceattendancephoto/?ID=42.
                String url = "faceattendancephoto/?ID=" + face.getId();
                final Dialog requestDialog = dialog;
                final AsyncRequest.OnAsyncRequestComplete listener = (json, id) -> {
                    if (dialog == requestDialog) asyncResponse(json, id);
                };
                new AsyncRequest(listener, mContext, "GET", null, null, 1).execute(url);
                dialog.show();
            });

            convertView.setTag(view);
        } else
            view = (MyView) convertView.getTag();

        // Binding runs for new and recycled rows alike, refreshing both texts and the button tag
        // every time.
        Face face = getItem(position);
        // Date text and time text are joined by a single space; an empty time from FaceList leaves
        // a trailing space.
        view.InTime.setText(String.format("%s %s", face != null ? face.getDate() : null, Objects.requireNonNull(face).getTime()));
        view.Region.setText(String.format("Region : %s", face.getRegion()));
        view.Image.setTag(face);

        return convertView;
    }

    /**
     * Row view holder kept in each row's tag so getView finds the three widgets without searching
     * again.
     */
    private class MyView {
        TextView InTime;
        TextView Region;
        Button Image;
    }

    /**
     * Expects a JSON array whose first object carries a FaceImage Base64 string; a null reply is
     * ignored. Any parse or decode exception shows a toast with the message followed by the raw
     * reply.
     */
    @Override
    public void asyncResponse(final String JSON, int id) {
        if (JSON != null) {
            try {
                JSONArray jsonArray = new JSONArray(JSON);
                JSONObject jsonObject = jsonArray.getJSONObject(0);
                String img = jsonObject.getString("FaceImage");
                byte[] encodeByte = Base64.decode(img, Base64.NO_WRAP);
                // decodeByteArray returns null for bytes that are not an image, and then the
                // dialog is left unchanged.
                final Bitmap bitmap = BitmapFactory.decodeByteArray(encodeByte, 0, encodeByte.length);
                if (dialog != null && bitmap != null) {
                    ((ImageView) dialog.findViewById(R.id.imageView)).setImageBitmap(bitmap);
                    // Tapping the loaded image closes the dialog.
                    dialog.findViewById(R.id.imageView).setOnClickListener(v -> dialog.dismiss());
                    dialog.findViewById(R.id.progressBar).setVisibility(View.GONE);
                }
            } catch (Exception e) {
                Toast.makeText(mContext, "Error - > " + e.getLocalizedMessage() + JSON, Toast.LENGTH_LONG).show();
            }
        }
    }
}
