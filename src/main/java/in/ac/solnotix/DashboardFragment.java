/*
 * Shows the dashboard: a grid of the person's services that can drill into child menus, a bottom
 * navigation bar, and a code card refreshed from the stored person record. init binds the views
 * and builds the dialog that mirrors the code once. onResume starts a repeating timer whose ticks
 * call updateCode, and onPause or onDestroy cancel it. The menu field is the only navigation
 * state: non-null means the grid shows that menu's children, and Back, onClickMenu and
 * onViewCreated choose the grid adapter from it. Childless menu clicks, child clicks and some
 * navigation items are handed to the hosting DashboardActivity, which the fragment casts its
 * activity to.
 */
package in.ac.solnotix;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.util.Linkify;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import de.hdodenhof.circleimageview.CircleImageView;

import in.ac.solnotix.adapter.ChildMenuAdapter;
import in.ac.solnotix.adapter.MenuAdapter;
import in.ac.solnotix.core.AppUtility;
import in.ac.solnotix.core.AsyncRequest;
import in.ac.solnotix.core.SqLite;
import in.ac.solnotix.emp.Profile;
import in.ac.solnotix.model.Menu;
import in.ac.solnotix.model.Person;

import java.util.Objects;

import org.json.JSONObject;

/**
 * One object serves as click listener for both grid adapters, as the back handler registered with
 * the activity, and as receiver of async responses.
 */
public class DashboardFragment extends Fragment implements MenuAdapter.OnClickListenerMenu, ChildMenuAdapter.OnClickListenerChildMenu, DashboardActivity.BackClick, AsyncRequest.OnAsyncRequestComplete {

    /**
     * The top-level menu whose children the grid currently shows, or null while the grid lists the
     * person's services.
     */
    private Menu menu;
    private GridView gridView;
    /**
     * Called when a child menu opens or closes; it is used without a null check, so it must be set
     * before any menu with children is opened.
     */
    private MenuClickedListener menuClickedListener;

    void setMenuClickedListener(MenuClickedListener menuClickedListener) {
        this.menuClickedListener = menuClickedListener;
    }

    private SqLite sqLite;
    private TextView textViewASP, textViewDialogASP;
    private CardView cardViewASP;
    private AlertDialog alertDialog;
    private CircleImageView circleImageView;
    /**
     * Non-null only while a refresh cycle runs; startCounter uses null to avoid starting a second
     * timer, and finishCounter resets it.
     */
    private CountDownTimer countDownTimer;

    public DashboardFragment() {
    }

    /**
     * Sets the activity title before inflating; init then binds the views, registers this fragment
     * as the activity's back handler and returns the same view.
     */
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        Objects.requireNonNull(getActivity()).setTitle("Dashboard");
        return this.init(inflater.inflate(R.layout.fragment_dashboard, container, false));
    }

    /**
     * Caches the views updateCode writes to and builds the code dialog once, so showASP only has
     * to show it and updateCode can keep its text current while it is hidden.
     */
    private View init(View view) {
        sqLite = new SqLite(getActivity());
        gridView = view.findViewById(R.id.gridVewList);
        ((DashboardActivity) Objects.requireNonNull(getActivity())).setBackClick(this);
        ((BottomNavigationView) (view.findViewById(R.id.bottomNavigationView))).setOnNavigationItemSelectedListener(this::onNavigationItemSelected);
        textViewASP = view.findViewById(R.id.textViewASP);
        cardViewASP = view.findViewById(R.id.cardViewASP);
        // The dialog layout is inflated against a throwaway FrameLayout with attachToParent false,
        // so layout params resolve without adding the view anywhere.
        @SuppressLint("InflateParams") View dialogView = ((LayoutInflater) Objects.requireNonNull(getActivity()).getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.asp, new FrameLayout(getActivity()), false);
        textViewDialogASP = dialogView.findViewById(R.id.textViewDialogASP);
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setView(dialogView);
        builder.setPositiveButton("OK", (dialog, which) -> dialog.dismiss());
        alertDialog = builder.create();
        circleImageView = view.findViewById(R.id.circleImageView);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        startCounter();
    }

    /**
     * Cancels and drops the timer; a second call does nothing because the field is already null.
     */
    private void finishCounter() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        finishCounter();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The timer is cancelled here, in onPause, or when updateCode fails; onResume starts it
        // again.
        finishCounter();
    }

    /**
     * Creates a 30-second timer ticking every second; onFinish restarts the same timer, so
     * updateCode keeps running about once per second until finishCounter cancels it. Repeated
     * onResume calls reuse a running timer instead of stacking a second one.
     */
    private void startCounter() {
        if (countDownTimer == null) {
            countDownTimer = new CountDownTimer(30000, 1000) {
                public void onTick(long millisUntilFinished) {
                    updateCode();
                }

                public void onFinish() {
                    countDownTimer.start();
                }
            };
            countDownTimer.start();
        }
    }

    /**
     * Reloads the person from SQLite on every tick and picks one of two displays. With a non-empty
     * API key and ASP enabled, the card and the dialog show the number AppUtility.getCode returns
     * for that key; otherwise the card hides and the avatar shows the stored photo. An exception
     * in the outer block stops the timer until the next onResume.
     */
    private void updateCode() {
        try {
            Person person = new SqLite(getActivity()).getPerson();
            Person personPhoto = new SqLite(getActivity()).getPersonPhoto(person.getPersonID());
            if (!person.getApiKey().equals("") && person.isASPEnable()) {
                cardViewASP.setVisibility(View.VISIBLE);
                circleImageView.setVisibility(View.GONE);
                textViewASP.setText(String.valueOf(AppUtility.getCode(person.getApiKey())));
                if (alertDialog != null) {
                    // Updated while the dialog is hidden, so opening it shows the current value
                    // without waiting for a tick.
                    textViewDialogASP.setText(String.valueOf(AppUtility.getCode(person.getApiKey())));
                }
            } else {
                textViewASP.setText("N/A");
                cardViewASP.setVisibility(View.GONE);
                circleImageView.setVisibility(View.VISIBLE);
                try {
                    // A missing or empty photo falls back to the launcher icon; otherwise the
                    // string is treated as Base64 image bytes.
                    if (personPhoto.getImage() == null || personPhoto.getImage().equals("")) {
                        circleImageView.setImageResource(R.mipmap.ic_launcher);
                    } else {
                        byte[] encodeByte = Base64.decode(personPhoto.getImage().getBytes(), Base64.DEFAULT);
                        // If Base64.decode throws, the catch below sets the launcher icon instead.
                        circleImageView.setImageBitmap(BitmapFactory.decodeByteArray(encodeByte, 0, encodeByte.length));
                    }
                } catch (Exception ex) {
                    circleImageView.setImageResource(R.mipmap.ic_launcher);
                }
            }
        } catch (Exception ex) {
            finishCounter();
        }
    }

    /**
     * Handles the bottom bar; returning false for every item means the bar never marks the tapped
     * item as selected, so each tap acts like a button.
     */
    private boolean onNavigationItemSelected(@NonNull MenuItem item) {
        switch (item.getItemId()) {
            case R.id.itemAks:
                Person person = new SqLite(getActivity()).getPerson();
                // Same test as updateCode: when the code is available the tap opens the code
                // dialog, otherwise it opens a profile screen chosen by login type.
                if (!person.getApiKey().equals("") && person.isASPEnable()) {
                    showASP();
                } else {
                    // Login types 'S' and 'P' get the profile screen from the std package; every
                    // other type gets the emp Profile for the person's login code.
                    if (person.getLoginType() == 'S' || person.getLoginType() == 'P') {
                        ((DashboardActivity) getActivity()).openFragment(new in.ac.solnotix.std.Profile());
                    } else {
                        ((DashboardActivity) getActivity()).openFragment(Profile.newInstance(person.getLoginCode(), true));
                    }
                }
                break;
            case R.id.itemShare:
                Intent share = new Intent(Intent.ACTION_SEND);
                share.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                share.setType("text/plain");
                share.putExtra(Intent.EXTRA_TEXT, "Hey, check out AKS app at: https://play.google.com/store/apps/details?id=in.ac.solnotix");
                startActivity(share);
                break;
            case R.id.itemInfo:
                // The about dialog is built fresh on each tap, unlike the code dialog, and Linkify
                // makes addresses in the website text tappable.
                @SuppressLint("InflateParams") View dialogView = ((LayoutInflater) Objects.requireNonNull(getActivity()).getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.aboutus_dialog, new FrameLayout(getActivity()), false);
                TextView txtVersion = dialogView.findViewById(R.id.txtVersion);
                Linkify.addLinks((TextView) dialogView.findViewById(R.id.txtWebsite), Linkify.ALL);
                txtVersion.setText("Version AKS 1.45");
                new AlertDialog.Builder(getActivity()).setView(dialogView).setPositiveButton("OK", (dialog, which) -> dialog.cancel()).show();
                break;
            case R.id.itemUsers:
                ((DashboardActivity) Objects.requireNonNull(getActivity())).openFragment(new UsersFragment());
                break;
            case R.id.itemLogout:
                // Logs out using the login code of the person currently stored in SQLite.
                new AppUtility(getActivity()).Logout(new SqLite(getActivity()).getPerson().getLoginCode());
                break;
        }
        return false;
    }

    /**
     * The isShowing check keeps repeated taps from showing a dialog that is already visible.
     */
    private void showASP() {
        if (alertDialog != null && !alertDialog.isShowing()) {
            alertDialog.show();
        }
    }

    /**
     * Runs after init, so gridView is bound. If menu is still set when the view is recreated, the
     * child grid, title and listener call are restored; otherwise the top-level service list is
     * loaded from SQLite.
     */
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (menu != null) {
            ChildMenuAdapter childMenuAdapter = new ChildMenuAdapter(Objects.requireNonNull(getActivity()), menu.getChildMenu(), this);
            gridView.setAdapter(childMenuAdapter);
            Objects.requireNonNull(getActivity()).setTitle(menu.getMenuName());
            menuClickedListener.onOpenMenu();
        } else {
            final MenuAdapter menuAdapter = new MenuAdapter(Objects.requireNonNull(getActivity()), sqLite.getPersonServiceList(), this);
            gridView.setAdapter(menuAdapter);
        }
    }

    /**
     * Called by DashboardActivity on back: inside a child menu it clears menu and reloads the
     * service list, otherwise it finishes the activity, so two presses from a child menu leave the
     * screen.
     */
    @Override
    public void Back() {
        if (menu != null) {
            menu = null;
            final MenuAdapter menuAdapter = new MenuAdapter(Objects.requireNonNull(getActivity()), sqLite.getPersonServiceList(), this);
            gridView.setAdapter(menuAdapter);
            menuClickedListener.onCloseMenu();
        } else {
            Objects.requireNonNull(getActivity()).finish();
        }
    }

    /**
     * A menu with at least one child replaces the grid with its children and becomes the current
     * menu so Back can return; a childless menu goes straight to the activity and menu stays
     * unchanged.
     */
    @Override
    public void onClickMenu(Menu menu) {
        if (menu.getChildMenu().size() > 0) {
            this.menu = menu;
            Objects.requireNonNull(getActivity()).setTitle(menu.getMenuName());
            ChildMenuAdapter childMenuAdapter = new ChildMenuAdapter(Objects.requireNonNull(getActivity()), menu.getChildMenu(), this);
            gridView.setAdapter(childMenuAdapter);
            menuClickedListener.onOpenMenu();
        } else {
            ((DashboardActivity) Objects.requireNonNull(getActivity())).onNavItemSelected(menu);
        }
    }

    /**
     * Child items never drill further; each goes to the activity's navigation handler.
     */
    @Override
    public void onClickChildMenu(Menu.ChildMenu childMenu) {
        ((DashboardActivity) Objects.requireNonNull(getActivity())).onNavItemSelected(childMenu);
    }

    /**
     * Only responses with request code 2 are handled. With status true, the first element of data
     * supplies VersionCode, ForceUpdate and WhatsNew to compareVersionCode, absent fields giving
     * 0, false and an empty string; with status false the server's message is toasted. Parse
     * errors, such as an empty data array, are swallowed and nothing is shown.
     */
    @Override
    public void asyncResponse(String jsonResponse, int requestCode) {
        try {
            if (requestCode == 2) {
                JSONObject jsonObject = new JSONObject(jsonResponse);
                if (jsonObject.getBoolean("status")) {
                    JSONObject data = jsonObject.getJSONArray("data").getJSONObject(0);
                    new AppUtility(getActivity()).compareVersionCode(data.optInt("VersionCode"), data.optBoolean("ForceUpdate"), data.optString("WhatsNew"));
                } else {
                    Toast.makeText(getActivity(), jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
                }
            }
        } catch (Exception ignored) {
        }

    }
}
