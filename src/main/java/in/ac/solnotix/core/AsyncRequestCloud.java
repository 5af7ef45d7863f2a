package in.ac.solnotix.core;

import android.app.Activity;

/**
 * An AsyncRequest to the cloud API: the path given to execute is taken relative to the base URL
 * that the caller names (the cloudapiurl of GetFTPDetail) instead of the stored API. The reply
 * reaches the activity, which implements this class's own callback.
 */
public class AsyncRequestCloud extends AsyncRequest {

    public interface OnAsyncRequestComplete {
        void asyncResponse(String response, int requestCode);
    }

    private final String baseUrl;

    public AsyncRequestCloud(Activity activity, String method, String json, String message, int requestCode, String baseUrl) {
        super(((OnAsyncRequestComplete) activity)::asyncResponse, activity, method, json, message, requestCode);
        this.baseUrl = baseUrl;
    }

    @Override
    protected String doInBackground(String... paths) {
        return super.doInBackground(baseUrl + paths[0]);
    }
}
