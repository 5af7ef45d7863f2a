package in.ac.solnotix.custom;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;

import in.ac.solnotix.core.AsyncRequest;

/**
 * A dialog that fetches a photo (Base64 text) from the given server path and shows it zoomable.
 */
public class ImagePopUp extends DialogFragment {

    public static ImagePopUp newInstance(String path) {
        ImagePopUp imagePopUp = new ImagePopUp();
        Bundle bundle = new Bundle();
        bundle.putString("path", path);
        imagePopUp.setArguments(bundle);
        return imagePopUp;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ZoomImageView zoomImageView = new ZoomImageView(requireContext(), null);
        new AsyncRequest((response, requestCode) -> {
            try {
                byte[] bytes = Base64.decode(response, Base64.DEFAULT);
                Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
                if (bitmap == null) throw new IllegalArgumentException();
                zoomImageView.setImageBitmap(bitmap);
            } catch (Exception e) {
                Toast.makeText(zoomImageView.getContext(), "Unable to load image", Toast.LENGTH_SHORT).show();
            }
        }, getActivity(), "GET", null, "Loading...", 1).execute(requireArguments().getString("path"));
        return zoomImageView;
    }
}
