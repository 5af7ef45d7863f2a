/*
 * Runs sign-in and related startup checks. onCreate wires a password show/hide toggle, the login
 * button and a hidden editor for the API address. It then requests the app version record (reply
 * code 2) and asks for any runtime permissions not yet granted. The version reply stores
 * AndroidAppID, which the login post (reply code 1) later sends and passes on. asyncResponse
 * routes both replies by that code: a successful login becomes a Person whose fields Login hands
 * to PinActivity, while denied permissions are gathered and shown by alertScrollView, which sends
 * the user to this app's settings page.
 */
package in.ac.solnotix;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.MotionEvent;
import android.view.Window;
import android.widget.EditText;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.Gson;

import in.ac.solnotix.core.AppUtility;
import in.ac.solnotix.core.AsyncRequest;
import in.ac.solnotix.core.ExceptionHandler;
import in.ac.solnotix.core.SqLite;
import in.ac.solnotix.model.Person;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.json.JSONObject;

public class LoginActivity extends AppCompatActivity implements AsyncRequest.OnAsyncRequestComplete {
    private EditText editTextLoginCode,editTextPassword;
    /**
     * Filled from the "ID" of the version reply; it stays 0 if the user signs in before that reply
     * arrives or if the reply fails, and that 0 is then posted and forwarded.
     */
    int AndroidAppID;
    /**
     * The login code exactly as typed, not trimmed or upper-cased, captured at the button press
     * and forwarded to PinActivity under the same key.
     */
    String LoginCodeCaption;
    private SqLite sqLite;
    /**
     * Counts long presses on the logo since the dialog last opened; it is reset to 0 when the
     * dialog opens.
     */
    private int inc = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        sqLite = new SqLite(this);
        editTextLoginCode = findViewById(R.id.editTextLoginCode);
        editTextPassword = findViewById(R.id.editTextPassword);
        // The password field's tag holds its visibility state, "1" masked and "2" shown, so the
        // tag must already be set before the first touch or getTag().toString() throws.
        editTextPassword.setOnTouchListener((v, event) -> {
            if (event.getAction() == MotionEvent.ACTION_UP) {
                // Touch landed on the trailing (eye) drawable
                if (editTextPassword.getMeasuredWidth() - event.getX() <= editTextPassword.getCompoundDrawables()[2].getBounds().width()){
                    // Tag "1" means the text is masked, so this branch reveals it and swaps in the
                    // invisible-eye icon; the else branch masks it again.
                    if (editTextPassword.getTag().toString().equals("1")) {
                        editTextPassword.setTag("2");
                        editTextPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                        editTextPassword.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.ic_password, 0, R.drawable.ic_eye_invisible, 0);
                    }else{
                        editTextPassword.setTag("1");
                        editTextPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
                        editTextPassword.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.ic_password,0,R.drawable.ic_eye_visible,0);
                    }
                    // Consuming the release keeps the field's own touch handling from also acting
                    // on the icon tap.
                    return true;
                }
            }
            // Any other touch falls through to normal EditText handling.
            return false;
        });
        findViewById(R.id.buttonLogin).setOnClickListener(v -> {
            // Both fields must be non-blank after trimming; otherwise only a toast is shown and no
            // request is made.
            if (editTextLoginCode.getText().toString().trim().length()>0 && editTextPassword.getText().toString().trim().length()>0) {
                JSONObject data = new JSONObject();
                LoginCodeCaption=editTextLoginCode.getText().toString();
                try {
                    AppUtility appUtility = new AppUtility(LoginActivity.this);
                    // The payload starts from AppUtility's device details, replacing the empty
                    // object, then adds the upper-cased login code, trimmed password, an empty
                    // GcmRegID and the current AndroidAppID; if any step throws, the request still
                    // goes out with whatever data holds.
                    data= appUtility.DeviceDetail();
                    data.accumulate("LoginCode", editTextLoginCode.getText().toString().toUpperCase().trim().toUpperCase());
                    data.accumulate("Password", editTextPassword.getText().toString().trim());
                    data.accumulate("GcmRegID", "");
                    data.accumulate("AndroidAppID",AndroidAppID);
                }catch (Exception e){

                }
                // Reply code 1 marks this as the login reply for asyncResponse.
                AsyncRequest request = new AsyncRequest(LoginActivity.this, "Post", data.toString(),"Signing in..", 1);
                request.execute("loginfirst");
            } else
                Toast.makeText(LoginActivity.this, "Please enter Username and Password..",Toast.LENGTH_LONG).show();
        });

        // Every third long press on the logo opens the API address editor
        findViewById(R.id.imageViewAKS).setOnLongClickListener(v -> {
            if (inc == 2)
            {
                inc=0;
                Dialog dialog = new Dialog(LoginActivity.this);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                Objects.requireNonNull(dialog.getWindow()).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                // Not cancelable, so only the dismiss calls in the OK handler close it.
                dialog.setCancelable(false);
                dialog.setContentView(R.layout.edit_api_dialog);
                EditText editTextApiUssd = dialog.findViewById(R.id.editTextApiUssd);
                dialog.findViewById(R.id.buttonOK).setOnClickListener(v1 -> {
                    // The input's tag drives two steps: in state "1" the text must match a fixed
                    // code, which loads the stored API address into the field and moves to state
                    // "2", while any other text closes the dialog; state "2" tests and saves the
                    // address; any other tag just closes it.
                    switch (editTextApiUssd.getTag().toString())
                    {
                        case "1":
                        {
                            if (editTextApiUssd.getText().toString().equals("AKSU8IT"))
                            {
                                editTextApiUssd.setHint("Enter Api");
                                editTextApiUssd.setText(sqLite.getValues("API"));
                                editTextApiUssd.setTag("2");
                            }else
                                dialog.dismiss();
                            break;
                        }
                        case "2":
                        {
                            try {
                                // A missing trailing slash is added so paths can be joined, e.g.
                                // "base/api" becomes "base/api/" and the check goes to
                                // "base/api/utility/checkapi".
                                String url = (editTextApiUssd.getText().toString()) +
                                        (editTextApiUssd.getText().toString().endsWith("/") ? "" :"/");
                                // The address is saved only when the check replies with exactly
                                // "true"; otherwise the dialog stays open for another try.
                                AsyncRequest asyncRequest = new AsyncRequest((result, responseCode) -> {
                                    if (result.equals("true")){
                                        sqLite.setValues("API", url);
                                        Toast.makeText(LoginActivity.this,"Success...",Toast.LENGTH_SHORT).show();
                                        dialog.dismiss();
                                    }
                                    else
                                        Toast.makeText(LoginActivity.this, "URL not Working...", Toast.LENGTH_SHORT).show();
                                }, LoginActivity.this,"GET", "","Please Wait...", 1);
                                asyncRequest.execute(url+ "utility/checkapi");
                            }catch (Exception e)
                            {
                                Toast.makeText(LoginActivity.this, e.getMessage(), Toast.LENGTH_SHORT).show();
                            }
                            break;
                        }
                        default:
                            dialog.dismiss();
                    }
                });
                dialog.show();
            }
            else
                inc += 1;
            // Returning false leaves the long click unconsumed.
            return false;
        });

        // The version lookup is keyed by package name and tagged with code 2; its reply fills
        // AndroidAppID and triggers the version comparison.
        String url = "appversion?id=" + getPackageName();
        AsyncRequest request=new AsyncRequest(this, "get",null,null, 2);
        request.execute(url);
        checkPermission();
    }

    /**
     * Puts the permission prompt string before the gathered reasons; the only button opens this
     * app's system settings page and finishes this activity.
     */
    private void alertScrollView(String message) {
        String endMessage = getString(R.string.allow_give_permission)+message;
        new AlertDialog.Builder(LoginActivity.this)
                .setCancelable(false)
                .setMessage(endMessage)
                .setTitle("App Permission") //App permission
                .setPositiveButton("OK", (dialog, which) -> {
                    dialog.cancel();
                    Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                    Uri uri = Uri.fromParts("package", getPackageName(), null);
                    intent.setData(uri);
                    startActivity(intent);
                    finish();
                }).show();
    }

    /*CHecking for App Permission*/
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        StringBuilder PermissionError = new StringBuilder();
        // Code 0 matches the request made in checkPermission; any other code goes to the
        // superclass.
        if (requestCode == 0) {
            for (int iLoop = 0; iLoop < permissions.length; iLoop++) {
                // Each denied permission among the five checked adds one line, so denying both
                // location permissions adds the same location line twice; grants are only logged.
                if (grantResults[iLoop] == PackageManager.PERMISSION_GRANTED)
                    Log.d("Permissions", "Permission Granted: " + permissions[iLoop]);
                else if (grantResults[iLoop] == PackageManager.PERMISSION_DENIED) {
                    //permissions[loop] contain permission name which is denied by user
                    if (permissions[iLoop].equals("android.permission.WRITE_EXTERNAL_STORAGE"))
                        PermissionError.append(" * Write external storage is required by the app to download and view notice\n");
                    if (permissions[iLoop].equals("android.permission.CAMERA"))
                        PermissionError.append(" * This app requires permission to capture image.\n");
                    if (permissions[iLoop].equals("android.permission.READ_EXTERNAL_STORAGE"))
                        PermissionError.append(" * This app requires permission to read external storage.\n");
                    if (permissions[iLoop].equals("android.permission.ACCESS_FINE_LOCATION"))
                        PermissionError.append(" * This app requires permission to location.\n");
                    if (permissions[iLoop].equals("android.permission.ACCESS_COARSE_LOCATION"))
                        PermissionError.append(" * This app requires permission to location.\n");
                }
            }
            // The alert appears only when at least one listed permission was denied.
            if (!PermissionError.toString().equals(""))
                alertScrollView(PermissionError.toString());
            return;
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * From API 23 up, collects whichever of camera, external storage write and read, and fine and
     * coarse location are not granted, then requests them all at once with code 0; below API 23
     * nothing is requested.
     */
    private void checkPermission() {
        List<String> permissionsList = new ArrayList<>();
        //Checking SDK version is at least Marshmallow {23}
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

            int Phone_State = checkSelfPermission(Manifest.permission.READ_PHONE_STATE);
            int WriteExternal = checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            int int_ReadExternal = checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE);
            int Camera = checkSelfPermission(Manifest.permission.CAMERA);
            int ACCESS_FINE_LOCATION = checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION);
            int ACCESS_COARSE_LOCATION = checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION);

            if (Camera != PackageManager.PERMISSION_GRANTED)
                permissionsList.add(Manifest.permission.CAMERA);
            if (WriteExternal != PackageManager.PERMISSION_GRANTED)
                permissionsList.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            if (int_ReadExternal != PackageManager.PERMISSION_GRANTED)
                permissionsList.add(Manifest.permission.READ_EXTERNAL_STORAGE);
            if (ACCESS_FINE_LOCATION != PackageManager.PERMISSION_GRANTED)
                permissionsList.add(Manifest.permission.ACCESS_FINE_LOCATION);
            if (ACCESS_COARSE_LOCATION != PackageManager.PERMISSION_GRANTED)
                permissionsList.add(Manifest.permission.ACCESS_COARSE_LOCATION);

            // An empty list means all of them are already granted, so no prompt is shown.
            if (!permissionsList.isEmpty())
                //show dialog with permissions which is needed in app
                requestPermissions(permissionsList.toArray(new String[0]), 0);
        }
    }

    @Override
    public void asyncResponse(String result, int responseCode) {
        // The login reply carries "dataObject" as a JSON string, which is parsed a second time
        // before its "APILogin" object is mapped to Person by Gson; a false status or any parse
        // error is passed to ExceptionHandler and shown as a toast.
        if (responseCode == 1) {
            try {
                JSONObject jsonObject = new JSONObject(result);
                if (jsonObject.getBoolean("status")) {
                    jsonObject = new JSONObject(jsonObject.getString("dataObject"));
                    Person person = new Gson().fromJson(jsonObject.getJSONObject("APILogin").toString(), Person.class);
                    if (person != null) {
                        Login(person);
                    } else
                        Toast.makeText(LoginActivity.this, "Error in login", Toast.LENGTH_SHORT).show();
                } else {
                    // The raw reply becomes the exception message, so the handler receives the
                    // full server body.
                    Exception exception = new Exception(result);
                    new ExceptionHandler(this).caughtException(exception);
                    Toast.makeText(this, jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                new ExceptionHandler(this).caughtException(e);
                Toast.makeText(LoginActivity.this, e.getMessage(), Toast.LENGTH_SHORT).show();
            }
        } else if (responseCode == 2) {
            try {
                JSONObject jsonObject = new JSONObject(result);
                if (jsonObject.getBoolean("status")) {
                    JSONObject jsonObject1 = jsonObject.getJSONArray("data").getJSONObject(0);
                    AndroidAppID=jsonObject1.optInt("ID");
                    AppUtility appUtility = new AppUtility(this);
                    appUtility.compareVersionCode(jsonObject1.optInt("VersionCode"), jsonObject1.optBoolean("ForceUpdate"), jsonObject1.optString("WhatsNew"));
                }
            } catch (Exception e) {
                new ExceptionHandler(this).caughtException(e);
            }
        }
    }

    /**
     * Passes the person's code, type, contact and session ID, the typed caption, FirstTime true
     * and AndroidAppID to PinActivity; the flags clear the task, so Back cannot return to this
     * screen.
     */
    private void Login(Person person) {
        Intent intent = new Intent(LoginActivity.this, PinActivity.class);
        intent.putExtra("EmployeeId", person.getLoginCode());
        intent.putExtra("UserType", person.getLoginType());
        intent.putExtra("Number", person.getPrimaryContact());
        intent.putExtra("UserSessionID", person.getUserSessionID());
        intent.putExtra("LoginCodeCaption", LoginCodeCaption);
        intent.putExtra("FirstTime", true);
        intent.putExtra("AndroidAppID", AndroidAppID);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
    }
}
