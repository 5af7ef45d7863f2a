/*
 * Chooses the first screen. onCreate stores the default API address from a string resource when
 * none is saved yet. If the stored person's status is true, it forwards that person to PinActivity
 * after 500 ms; otherwise it requests the dashboard JSON. asyncResponse passes a successful
 * payload to HomeActivity, and any failure shows a blocking alert whose OK recreates this
 * activity, repeating the whole check.
 */
package in.ac.solnotix;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import in.ac.solnotix.core.AsyncRequest;
import in.ac.solnotix.core.SqLite;
import in.ac.solnotix.model.Person;

import org.json.JSONObject;

public class SplashActivity extends AppCompatActivity implements AsyncRequest.OnAsyncRequestComplete {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        SqLite sqLite = new SqLite(this);
        if (sqLite.getValues("API").equals(""))
            sqLite.setValues("API", getString(R.string.api));
        Person person= sqLite.getPerson();
        // Only the login code, type and contact go to PinActivity here, unlike the fresh login
        // path, which also sends session and app IDs.
        if (person.getStatus())
            new Handler().postDelayed(() -> {
                Intent intent = new Intent(SplashActivity.this, PinActivity.class);
                intent.putExtra("EmployeeId",person.getLoginCode());
                intent.putExtra("UserType",person.getLoginType());
                intent.putExtra("Number",person.getPrimaryContact());
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();
                }, 500);
        else
        {
            // The dashboard address comes from its own string resource, not from the stored API
            // value.
            String url= getString(R.string.dashboard_api)+"dashboard";
            AsyncRequest request = new AsyncRequest(this,"GET",null, null, 1);
            request.execute(url);
        }

    }

    @Override
    public void asyncResponse(String result, int responseCode) {
        try {
            JSONObject jsonObject = new JSONObject(result);
            if (jsonObject.optBoolean("status"))
            {
                // The payload is kept in the static FinalData field rather than in the intent.
                FinalData.jsonObject = jsonObject;
                Intent intent = new Intent(SplashActivity.this,HomeActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();
            }
            else
                alert();
        }catch (Exception e)
        {
            alert();
        }
    }

    private void alert()
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(SplashActivity.this);
        builder.setIcon(R.drawable.aks_logo);
        builder.setTitle("Server not Working");
        builder.setMessage("Please try after Sometime");
        builder.setPositiveButton("OK", (dialog, which) -> {
            dialog.dismiss();
            // recreate runs onCreate again, so the dashboard request is retried.
            recreate();
        });
        builder.setCancelable(false);
        builder.show();
    }
    private void show(String text)
    {
        Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
    }
}
