/*
 * Downloads one image off the UI thread and reports the result through OnReadyImage. onPreExecute
 * calls onStartDownload on the UI thread, doInBackground fetches and decodes the image, and
 * onPostExecute delivers either onReady with the bitmap or onError with a message. A thrown
 * exception also reaches onException first, from the worker thread.
 */
package in.ac.solnotix.both.notice;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;

import java.io.InputStream;
import java.net.URL;

public class Viewer extends AsyncTask<String, Void, Bitmap> {
    private final OnReadyImage onReadyImage;
    /**
     * Written on the worker thread and read in onPostExecute, which AsyncTask runs afterwards. It
     * stays empty when no exception was caught.
     */
    private String error = "";

    public Viewer(OnReadyImage onReadyImage) {
        this.onReadyImage = onReadyImage;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        onReadyImage.onStartDownload();
    }

    @Override
    protected Bitmap doInBackground(String... parameters) {
        try {
            URL url = new URL(parameters[0]);
            InputStream inputStream = url.openStream();
            try {
                // decodeStream returns null for data it can't decode without throwing, so error
                // stays empty and onError gets "Unable to Load Image.".
                return BitmapFactory.decodeStream(inputStream);
            } finally {
                inputStream.close();
            }
        } catch (Exception e) {
            // Runs on the worker thread, so implementations must post any UI work themselves.
            onReadyImage.onException(e);
            // Some exceptions carry no message, so their toString is used instead.
            error = e.getMessage() != null ? e.getMessage() : e.toString();
            return null;
        }
    }

    @Override
    protected void onPostExecute(Bitmap result) {
        super.onPostExecute(result);
        if (result != null) {
            onReadyImage.onReady(result);
        } else {
            onReadyImage.onError(error.equals("") ? "Unable to Load Image." : error);
        }
    }

    public interface OnReadyImage {
        void onStartDownload();

        void onReady(Bitmap bitmap);

        void onException(Exception e);

        void onError(String output);
    }
}
