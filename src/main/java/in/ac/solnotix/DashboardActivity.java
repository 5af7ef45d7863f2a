/*
 * Runs the main dashboard screen. It reads the stored person from SqLite, turns their photo (or a
 * fallback logo) into a round toolbar home icon, and places DashboardFragment at the bottom of a
 * fragment back stack. Screens are pushed through openFragment and popped in onBackPressed. The
 * home icon's content description, "MENU" or "BACK", is shared state that the toolbar click
 * listener reads to choose between opening a profile and going back. Badge counts are fetched on
 * every resume. Intent extras can add a forced photo check and, for self-declared students with
 * status 1, a class-mode check that may end in a request dialog.
 */
package in.ac.solnotix;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import in.ac.solnotix.both.mail.MailActivity;
import in.ac.solnotix.both.notice.NoticeFragment;
import in.ac.solnotix.core.AsyncRequest;
import in.ac.solnotix.core.SqLite;
import in.ac.solnotix.emp.Profile;
import in.ac.solnotix.model.Menu;
import in.ac.solnotix.model.Person;
import in.ac.solnotix.std.ChangeProfileImageActivity;

import org.json.JSONArray;
import org.json.JSONObject;

public class DashboardActivity extends AppCompatActivity implements MenuClickedListener, AsyncRequest.OnAsyncRequestComplete {

    /**
     * The three fields below are filled from intent extras in onCreate; each keeps its default
     * (false, false, 0) when its extra is absent.
     */
    boolean IsPhotoDialogShow = false;
    boolean IsSelfDeclared =false;
    int StudentStatus;

    /**
     * When set, this handles a back press made with one or no back stack entries; without it, that
     * press finishes the activity.
     */
    private BackClick backClick;

    public void setBackClick(BackClick backClick) {
        this.backClick = backClick;
    }

    /**
     * Callback that setBackClick installs for the last back press, in place of finish().
     */
    interface BackClick {
        void Back();
    }


    private TextView textViewMail, textViewNotification;
    private FragmentManager fragmentManager;
    /**
     * Built once in onCreate and reused by onCloseMenu to put the photo icon back when the user
     * returns to the dashboard.
     */
    private RoundedBitmapDrawable drawableProfile;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_dashboard);
        setTitle("Dashboard");
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        SqLite sqLite = new SqLite(this);

        // The hasExtra guards keep field defaults when an extra is missing, so the getter defaults
        // only matter if an extra is present with another type.
        if(getIntent().hasExtra("isphotodialogshow")){
            IsPhotoDialogShow = getIntent().getBooleanExtra("isphotodialogshow",false);
        }
        if(getIntent().hasExtra("IsSelfDeclared")){
            IsSelfDeclared = getIntent().getBooleanExtra("IsSelfDeclared",false);
        }
        if(getIntent().hasExtra("StudentStatus")){
            StudentStatus = getIntent().getIntExtra("StudentStatus",0);
        }

        final Person person=sqLite.getPerson();
        // A null result here is not checked; it throws inside the try below and falls back to the
        // logo icon.
        Person personPhoto=sqLite.getPersonPhoto(person.getPersonID());
        // The description tested here is the one last set by onOpenMenu or onCloseMenu. With
        // "MENU", login types 'S' and 'P' open the student profile and all other types open the
        // employee profile for their login code.
        toolbar.setNavigationOnClickListener(view -> {
            if (view instanceof ImageButton){
                ImageButton imageButton = (ImageButton) view;
                if (imageButton.getContentDescription().equals("MENU")){
                    if (person.getLoginType()=='S' || person.getLoginType()=='P')
                        openFragment(new in.ac.solnotix.std.Profile());
                    else
                        openFragment(Profile.newInstance(person.getLoginCode(), true));
                }
                else if (imageButton.getContentDescription().equals("BACK"))
                    onBackPressed();
            }
        });

        textViewNotification = findViewById(R.id.textViewNotification);
        textViewMail = findViewById(R.id.textViewMail);
        findViewById(R.id.frameLayoutNotification).setOnClickListener(view -> openFragment(new NoticeFragment()));
        findViewById(R.id.frameLayoutMail).setOnClickListener(view -> startActivity(new Intent(DashboardActivity.this,MailActivity.class)));

        fragmentManager=getSupportFragmentManager();
        DashboardFragment dashboardFragment=new DashboardFragment();
        // A fresh DashboardFragment has no arguments, so its tag matches one the fragment manager
        // restored after recreation. In that case the restored instance is wired to this activity
        // and no second dashboard is pushed.
        Fragment restoredDashboard = fragmentManager.findFragmentByTag(createFragmentTag(dashboardFragment));
        if (restoredDashboard instanceof DashboardFragment) {
            ((DashboardFragment) restoredDashboard).setMenuClickedListener(this);
        } else {
            dashboardFragment.setMenuClickedListener(this);
            openFragment(dashboardFragment);
        }


        try {
            // A null or empty stored image uses the logo. The 50 corner radius is more than half
            // of the 60-pixel side, which rounds the icon fully.
            if (personPhoto.getImage()==null || personPhoto.getImage().equals(""))
            {
                Bitmap bitmapNotFound=((BitmapDrawable)getResources().getDrawable(R.drawable.aks_logo)).getBitmap();
                drawableProfile=RoundedBitmapDrawableFactory.create(getResources(), Bitmap.createScaledBitmap(bitmapNotFound,60,60,true));
                drawableProfile.setCornerRadius(50f);
                drawableProfile.setAntiAlias(true);
            }
            else {
                // If the bytes do not form an image, decodeByteArray returns null,
                // createScaledBitmap then throws, and the catch below supplies the logo instead.
                byte[] decodeString = Base64.decode(personPhoto.getImage().getBytes(), Base64.DEFAULT);
                Bitmap bitmap = BitmapFactory.decodeByteArray(decodeString, 0, decodeString.length);
                drawableProfile = RoundedBitmapDrawableFactory.create(getResources(), Bitmap.createScaledBitmap(bitmap, 60, 60, true));
                drawableProfile.setCornerRadius(50f);
                drawableProfile.setAntiAlias(true);
            }
        }
        catch (Exception ex)
        {
            // Same fallback as the empty-image case, so drawableProfile is always set before the
            // action bar uses it.
            Bitmap bitmapNotFound=((BitmapDrawable)getResources().getDrawable(R.drawable.aks_logo)).getBitmap();
            drawableProfile=RoundedBitmapDrawableFactory.create(getResources(), Bitmap.createScaledBitmap(bitmapNotFound,60,60,true));
            drawableProfile.setCornerRadius(50f);
            drawableProfile.setAntiAlias(true);
        }

        // This must run after openFragment above, which on a fresh start already called onOpenMenu
        // and set the back arrow. Done earlier, the dashboard would start with a back icon.
        if (getSupportActionBar()!=null){
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeAsUpIndicator(drawableProfile);
            // The toolbar listener compares against this exact string.
            getSupportActionBar().setHomeActionContentDescription("MENU");
        }
        // A screen restored over the dashboard keeps its back arrow.
        if (fragmentManager.getBackStackEntryCount() > 1)
            onOpenMenu();

        // Only triggered when the launching intent asked for it; the server still decides whether
        // the photo screen opens.
        if (IsPhotoDialogShow)
            photoAlert();
        // Both conditions must hold: the self-declared extra true and StudentStatus exactly 1.
        if (IsSelfDeclared && StudentStatus == 1)
            CheckStudent();
    }

    /**
     * Sends a GET to "CheckStudent" with no body and request code 9; the response reaches
     * asyncResponse through this activity as listener.
     */
    private void CheckStudent(){

        AsyncRequest asyncRequest = new AsyncRequest(this, "GET", null, null, 9);
        asyncRequest.execute("CheckStudent");
    }

    /**
     * Pushes a fragment unless the same tag is already on top, so tapping one item twice stacks
     * nothing. The entry name equals the tag, which isFragmentOpen compares later. commit is
     * asynchronous, so the back stack count updates after this returns. onOpenMenu runs on every
     * push, the first dashboard push included.
     */
    public void openFragment(Fragment fragment) {
        if (isFragmentOpen(fragment))
            return;

        String tag = createFragmentTag(fragment);

        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.replace(R.id.frameLayout, fragment, tag);
        fragmentTransaction.addToBackStack(tag).commit();

        onOpenMenu();
    }

    /**
     * Only the top entry is compared; a matching fragment deeper in the stack is pushed again. An
     * empty stack gives false.
     */
    private boolean isFragmentOpen(Fragment fragment) {
        String tag = createFragmentTag(fragment);
        boolean flag = false;
        if (fragmentManager.getBackStackEntryCount() != 0)
            flag = fragmentManager.getBackStackEntryAt(fragmentManager.getBackStackEntryCount() - 1).getName().equals(tag);
        return flag;
    }

    /**
     * The tag is the canonical class name, a dash, then the arguments' toString. A NoticeFragment
     * with no arguments gives "in.ac.solnotix.both.notice.NoticeFragment-". Instances that
     * differ only in arguments get different tags.
     */
    private String createFragmentTag(Fragment fragment) {
        StringBuilder tag = new StringBuilder();
        tag.append(fragment.getClass().getCanonicalName());
        tag.append("-");
        if (fragment.getArguments() != null)
            tag.append(fragment.getArguments().toString());
        return tag.toString();
    }

    // Menu entries name a class inside this package, opened by reflection as an Activity or a Fragment.
    @Override
    public void onNavItemSelected(Object object) {
        // Pops all but the bottom dashboard entry before opening the chosen item. With 3 entries,
        // i runs 3 then 2, queuing two pops.
        for (int i = getSupportFragmentManager().getBackStackEntryCount(); i > 1; i--) {
            getSupportFragmentManager().popBackStack();
        }
        if (object != null) {
            try {
                if (object instanceof Menu) {
                    if (((Menu) object).getActivityName() != null) {
                        // The menu's name is appended to the package prefix. An unknown name
                        // throws ClassNotFoundException, which the outer catch shows as an update
                        // prompt. newInstance needs a public no-argument constructor; its failures
                        // show the exception message from the inner catch.
                        Class tempClass = Class.forName("in.ac.solnotix." + ((Menu) object).getActivityName());
                        try {
                            if (tempClass.newInstance() instanceof Activity) {
                                // The Activity instance is built only to read its class;
                                // openActivity starts a new one from that class.
                                openActivity((Activity) tempClass.newInstance());
                            } else if (tempClass.newInstance() instanceof Fragment) {
                                openFragment((Fragment) tempClass.newInstance());
                            } else {
                                Toast.makeText(this, "This is not Activity or Fragment", Toast.LENGTH_SHORT).show();
                            }
                        } catch (Exception e) {
                            Toast.makeText(this, e.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(this, "Update Activity in menu", Toast.LENGTH_SHORT).show();
                    }
                } else if (object instanceof Menu.ChildMenu) {
                    try {
                        if (((Menu.ChildMenu) object).getActivityName() != null) {
                            Class tempClass = Class.forName("in.ac.solnotix." + ((Menu.ChildMenu) object).getActivityName());
                            try {
                                if (tempClass.newInstance() instanceof Activity) {
                                    openActivity((Activity) tempClass.newInstance());
                                } else if (tempClass.newInstance() instanceof Fragment) {
                                    openFragment((Fragment) tempClass.newInstance());
                                } else {
                                    Toast.makeText(this, "This is not Activity or Fragment", Toast.LENGTH_SHORT).show();
                                }
                            } catch (Exception e) {
                                Toast.makeText(this, e.getMessage(), Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            Toast.makeText(this, "Update Activity in menu", Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception e) {
                        if (e instanceof ClassNotFoundException) {
                            Toast.makeText(this, "Update your application for this feature.", Toast.LENGTH_SHORT).show();
                        } else
                            Toast.makeText(this, e.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                }
            } catch (Exception e) {
                if (e instanceof ClassNotFoundException) {
                    Toast.makeText(this, "Update your application for this feature.", Toast.LENGTH_SHORT).show();
                } else
                    Toast.makeText(this, e.getMessage(), Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * GETs "badge/count" with request code 1 into its own callback. Each count hides its badge at
     * 0 and shows the nine_nine_plush string above 99. For example, Mail 150 shows that string,
     * while Mail 7 shows "7". A false status toasts the server message.
     */
    private void notifyAlert(){

        new AsyncRequest((response, requestCode) -> {
            if (requestCode == 1) {
                try {
                    JSONObject jsonObjectSucessFailed = new JSONObject(response);
                    if (jsonObjectSucessFailed.getBoolean("status")) {
                        JSONObject jsonObjectBadgeCount = jsonObjectSucessFailed.getJSONObject("dataObject");
                        int mail = jsonObjectBadgeCount.getInt("Mail");
                        if (mail == 0) {
                            textViewMail.setVisibility(View.GONE);
                        }
                        else if (mail > 99) {
                            textViewMail.setVisibility(View.VISIBLE);
                            textViewMail.setText(getString(R.string.nine_nine_plush));
                        } else {
                            textViewMail.setVisibility(View.VISIBLE);
                            textViewMail.setText(String.valueOf(mail));
                        }

                        int notification = jsonObjectBadgeCount.getInt("Notification");
                        if (notification == 0) {
                            textViewNotification.setVisibility(View.GONE);
                        } else if (notification > 99) {
                            textViewNotification.setVisibility(View.VISIBLE);
                            textViewNotification.setText(getString(R.string.nine_nine_plush));
                        } else {
                            textViewNotification.setVisibility(View.VISIBLE);
                            textViewNotification.setText(String.valueOf(notification));
                        }
                    } else
                        Toast.makeText(this, jsonObjectSucessFailed.getString("message"), Toast.LENGTH_SHORT).show();
                } catch (Exception e) {
                    Toast.makeText(this, e.getLocalizedMessage(), Toast.LENGTH_LONG).show();
                }
            }
        }, this, "GET", null, null, 1).execute("badge/count");
    }

    /**
     * GETs "getphotoforceupdate" with request code 2 into its own callback, not asyncResponse.
     * Only a successful response whose message is exactly "1" opens ChangeProfileImageActivity,
     * with fixed extras and that message.
     */
    private void photoAlert(){


        new AsyncRequest((response, requestCode) -> {
            if (requestCode == 2) {
                try {
                    JSONObject jsonObjectSucessFailed = new JSONObject(response);
                    if (jsonObjectSucessFailed.getBoolean("status")) {
                        String message = jsonObjectSucessFailed.getString("message");
                        if (message.equals("1")) {
                            Intent i = new Intent(DashboardActivity.this, ChangeProfileImageActivity.class);
                            i.putExtra("IsApprove", "null");
                            i.putExtra("photo", "");
                            i.putExtra("message", message);
                            startActivity(i);
                        }
                    } else
                        Toast.makeText(this, jsonObjectSucessFailed.getString("message"), Toast.LENGTH_SHORT).show();
                } catch (Exception e) {
                    Toast.makeText(this, e.getLocalizedMessage(), Toast.LENGTH_LONG).show();
                }
            }
        }, this, "GET", null, null, 2).execute("getphotoforceupdate");
    }

    /**
     * FLAG_ACTIVITY_CLEAR_TOP reuses an existing instance of the target in the task and clears
     * whatever is above it. A start failure, such as an activity missing from the manifest, shows
     * the update toast.
     */
    private void openActivity(Activity activity) {
        if (activity != null) {
            try {
                Intent intent = new Intent(this, activity.getClass());
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            } catch (Exception e) {
                Toast.makeText(this, "Please update your app for this feature.", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * With more than one entry, the top is popped. A count of exactly 2 leaves only the dashboard,
     * so the photo icon returns; with 3 entries the back arrow stays. At 1 or 0 entries the press
     * goes to backClick or finishes the activity.
     */
    @Override
    public void onBackPressed() {
        int count = getSupportFragmentManager().getBackStackEntryCount();
        if (count > 1) {
            getSupportFragmentManager().popBackStack();
            if (count == 2)
                onCloseMenu();
        } else {
            if (backClick != null)
                backClick.Back();
            else
                finish();
        }
    }

    /**
     * Badges refresh each time the screen returns to the foreground, for example after leaving
     * MailActivity.
     */
    @Override
    protected void onResume() {
        notifyAlert();

        super.onResume();
    }

    /**
     * Restores the dashboard look: photo icon, "MENU" description and the "Dashboard" title. It
     * does nothing when there is no action bar.
     */
    @Override
    public void onCloseMenu() {
        if (getSupportActionBar() != null) {
            getSupportActionBar().setHomeAsUpIndicator(drawableProfile);
            getSupportActionBar().setHomeActionContentDescription("MENU");
            setTitle("Dashboard");
        }
    }

    /**
     * Shows the back arrow and the "BACK" description for the toolbar listener; the title is left
     * unchanged.
     */
    @Override
    public void onOpenMenu() {
        if (getSupportActionBar() != null) {
            getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_arrow_back);
            getSupportActionBar().setHomeActionContentDescription("BACK");
        }
    }

    /**
     * Set by ClassTypeAlert and dismissed in asyncResponse after a class-mode submit answers.
     */
    AlertDialog alertDialog;
    @Override
    public void asyncResponse(String response, int requestCode) {
        try {
            // photoAlert sends its code-2 response to its own callback, so a code-2 response here
            // comes from the class-mode submit. A parse failure skips the dismiss and only toasts.
            if(requestCode==2){
                final JSONObject jsonObjectSucessFailed = new JSONObject(response);
                if (jsonObjectSucessFailed.getBoolean("status")) {
                    // Any submit response is where the class-mode dialog closes. The
                    // dialog is not cancelable and its built-in buttons have empty labels.
                    alertDialog.dismiss();
                    Toast.makeText(this,"Reqeust Send Successfully",Toast.LENGTH_SHORT).show();
                } else {
                    alertDialog.dismiss();
                    Toast.makeText(this,jsonObjectSucessFailed.getString("message"),Toast.LENGTH_SHORT).show();
                }
            }
        }catch (Exception e){
            Toast.makeText(this,e.getMessage(),Toast.LENGTH_SHORT).show();
        }


        // Code 9 is the CheckStudent reply. A true status only reads the first data row, and an
        // empty array throws into the catch. A false status opens the class-mode dialog.
        if (requestCode == 9) {
            try {
                JSONObject jsonobject = new JSONObject(response);
                if (jsonobject.getBoolean("status")) {
                    JSONArray jsonArrayData = jsonobject.getJSONArray("data");
                    JSONObject jsonObjectData = jsonArrayData.getJSONObject(0);
                }
                else{
                    ClassTypeAlert();
                }
            } catch (Exception e) {
                // When parsing fails, set response texts map to fixed messages and anything else
                // shows the exception message.
                if(response.contains("{\"Message\":\"Data not found !\"}"))
                    Toast.makeText(this,"Data not found",Toast.LENGTH_LONG).show();
                else if(response.contains("portal.campus.example"))
                    Toast.makeText(this,"Server Connection Lost.Please try again",Toast.LENGTH_LONG).show();
            else
                Toast.makeText(this,e.getMessage(),Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Builds the non-cancelable class-mode dialog. IsChecked is a one-element array because the
     * lambdas may only capture effectively final locals. The online button sets it true and the
     * offline button sets it false. If neither is clicked, Mode is sent as false.
     */
    private void ClassTypeAlert()
    {

        LayoutInflater li = LayoutInflater.from(this);
        View promptsView = li.inflate(R.layout.activity_class_choice_activity, null);

        final RadioButton rbOnline = promptsView.findViewById(R.id.rbOnline);
        final RadioButton rbOffline = promptsView.findViewById(R.id.rbOffline);
        final EditText txtreason = promptsView.findViewById(R.id.txtreason);
        Button butnSubmit = promptsView.findViewById(R.id.butnSubmit);
        RadioGroup rgTime = promptsView.findViewById(R.id.radioButtonGroupTime);
        Button btnclose = promptsView.findViewById(R.id.btnclose);
        final boolean[] IsChecked = {false};
        rbOnline.setOnClickListener(v -> {
            if (((RadioButton) v).isChecked()) {
                IsChecked[0] = true;
            }
        });

        rbOffline.setOnClickListener(v -> {
            if (((RadioButton) v).isChecked()) {
                IsChecked[0] = false;
            }
        });

        // Only clears the reason text.
        btnclose.setOnClickListener(v -> txtreason.setText(""));

        // Posts {"Mode": bool, "Reason": text} to "InsertCLassType" with request code 2 and a
        // "Please wait..." message, then clears the inputs before the reply. Choosing online with
        // reason "x" sends {"Mode":true,"Reason":"x"}. On these fresh keys accumulate acts like
        // put.
        butnSubmit.setOnClickListener(v -> {
            try {
                JSONObject jsonData = new JSONObject();
                jsonData.accumulate("Mode", IsChecked[0]);
                jsonData.accumulate("Reason", txtreason.getText().toString());
                txtreason.setText("");
                rgTime.clearCheck();
                AsyncRequest asyncRequest = new AsyncRequest(this, "post", jsonData.toString(), "Please wait...", 2);
                asyncRequest.execute("InsertCLassType");
            } catch (Exception e) {
                Toast.makeText(this, e.getMessage(), Toast.LENGTH_LONG).show();
            }
        });

        // Custom title view shown in place of the builder's plain title.
        TextView title = new TextView(this);
        title.setText("Class Mode Request");
        title.setPadding(20, 30, 20, 30);
        title.setTextSize(20F);
        title.setBackgroundColor(Color.CYAN);
        title.setTextColor(Color.BLACK);

        AlertDialog.Builder dialog = new AlertDialog.Builder(this);

        dialog.setCustomTitle(title)
                .setView(promptsView)
                .setPositiveButton("", (dialog1, his) -> {
                })
                .setNegativeButton("", null).setCancelable(false);
        // Kept in the field so that asyncResponse can dismiss this dialog when the submit answers.
        alertDialog = dialog.create();
        alertDialog.show();

    }
}
