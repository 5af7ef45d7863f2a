/*
 * Reports exceptions to the server as JSON holding the stack trace, the app version code, and the
 * device and person ids read from SqLite. Uncaught exceptions are posted on the failing thread,
 * which waits for the reply before the process is killed. Caught exceptions are handed to
 * AsyncRequest with the "exception" argument, and the app keeps running.
 */
package in.ac.solnotix.core;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.StrictMode;

import in.ac.solnotix.model.Person;

import java.io.PrintWriter;
import java.io.StringWriter;

import org.json.JSONObject;

public class ExceptionHandler implements Thread.UncaughtExceptionHandler {
    private final Context context;

    public ExceptionHandler(Context ctx) {
        context = ctx;
    }

    /**
     * The target URL comes from the stored "API" value. The permit-all thread policy lets the
     * blocking network call run even if the crash is on the main thread.
     */
    public void uncaughtException(Thread t, Throwable e) {
        SqLite sqLite = new SqLite(context);
        String url = sqLite.getValues("API");
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().
                permitAll().build();

        StrictMode.setThreadPolicy(policy);

        Connection.postAPIResponse(url, generateError(e),
                sqLite.getPerson().getApiKey(), sqLite.getValues("MAC"),
                sqLite.getValues("Serial"));


        // killProcess ends the app, and System.exit(10) follows in case the process is still
        // alive.
        android.os.Process.killProcess(android.os.Process.myPid());
        System.exit(10);
    }

    /**
     * Fields are added in order, so a failure partway through (for example, no stored person)
     * leaves only the earlier fields; the result can be "{}". The exception is dropped, so
     * reporting itself never throws.
     */
    private String generateError(Throwable e) {
        StringWriter stack = new StringWriter();

        e.printStackTrace(new PrintWriter(stack));
        JSONObject jsonObject = new JSONObject();
        try {
            PackageManager manager = context.getPackageManager();
            PackageInfo info = manager.getPackageInfo(
                    context.getPackageName(), 0);
            int versionCode = info.versionCode;
            jsonObject.accumulate("StackTrace", stack.toString());
            jsonObject.accumulate("Message", "Version Code " + versionCode + "\n" + e.getMessage());
            Person person = new SqLite(context).getPerson();
            jsonObject.accumulate("DeviceID", person.getDeviceID());
            jsonObject.accumulate("PersonID", person.getPersonID());

        } catch (Exception ignored) {

        }
        return jsonObject.toString();
    }

    public void caughtException(Exception e) {
        new AsyncRequest(null, context,
                "POST", generateError(e),
                null, 0).execute("exception");
    }
}
