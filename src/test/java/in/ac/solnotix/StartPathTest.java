package in.ac.solnotix;

import static in.ac.solnotix.StandIn.nextStarted;
import static in.ac.solnotix.StandIn.open;
import static in.ac.solnotix.StandIn.waitFor;
import static in.ac.solnotix.StandIn.waitForToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import in.ac.solnotix.core.AppUtility;
import in.ac.solnotix.core.SqLite;

/** R1–R4, R15: splash, the public home page, login with code and password, the API dialog. */
@RunWith(RobolectricTestRunner.class)
public class StartPathTest {

    @BeforeClass
    public static void serve() {
        StandIn.serve();
    }

    @Before
    public void seedApi() {
        StandIn.seedApi();
    }

    /**
     * Returns right after the click. The request may still be running, so callers wait on the
     * toast or read the started intent.
     */
    private static LoginActivity login(String code, String password) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.editTextLoginCode)).setText(code);
        ((EditText) login.findViewById(R.id.editTextPassword)).setText(password);
        login.findViewById(R.id.buttonLogin).performClick();
        return login;
    }

    @Test
    public void splashOpensTheHomePageWithTheServersData() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        HomeActivity home = open(nextStarted(splash));
        assertEquals("http://localhost:8085/", new SqLite(home).getValues("API"));
        assertEquals(2, ((RecyclerView) home.findViewById(R.id.recyclerViewQuality)).getAdapter().getItemCount());
        assertEquals(2, ((RecyclerView) home.findViewById(R.id.recyclerViewVisitorsTestimonials)).getAdapter().getItemCount());
        home.findViewById(R.id.buttonLogin).performClick();
        assertEquals(LoginActivity.class.getName(), nextStarted(home).getComponent().getClassName());
    }

    @Test
    public void splashGoesToThePinForTheActivePerson() {
        // With a person already stored locally, the splash skips the home page. It goes to
        // PinActivity carrying that person's login code and login type.
        new SqLite(RuntimeEnvironment.getApplication()).insertNewPerson(new com.google.gson.Gson().fromJson(
                "{\"PersonID\":1042,\"LoginCode\":\"EMP1042\",\"LoginType\":\"E\"}", in.ac.solnotix.model.Person.class), new java.util.ArrayList<>());
        Intent intent = nextStarted(Robolectric.buildActivity(SplashActivity.class).setup().get());
        assertEquals(PinActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("EMP1042", intent.getStringExtra("EmployeeId"));
        assertEquals('E', intent.getCharExtra("UserType", ' '));
    }

    @Test
    public void loginSendsTheUserToTheOtp() {
        // The code is typed with spaces and in lower case, and the extra shows it normalised: "
        // stu21cs045 " becomes "STU21CS045".
        Intent intent = nextStarted(login(" stu21cs045 ", "Rahul#2003"));
        assertEquals(PinActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("STU21CS045", intent.getStringExtra("EmployeeId"));
        assertEquals('S', intent.getCharExtra("UserType", ' '));
        assertTrue(intent.getBooleanExtra("FirstTime", false));
        assertEquals(1, intent.getIntExtra("AndroidAppID", 0));
    }

    @Test
    public void loginRefusesEmptyFieldsAWrongPasswordAndASilentServer() {
        // A password of blanks counts as empty. That toast appears during the click itself, so it
        // is read at once, while the server replies below are waited for.
        login("EMP1042", "  ");
        assertEquals("Please enter Username and Password..", ShadowToast.getTextOfLatestToast());
        login("EMP1042", "wrong");
        waitForToast("Invalid Login Code or Password");
        // Points the stored address at a port where the test expects the connection to be refused,
        // so the third login fails in the network layer and not on the server.
        new SqLite(RuntimeEnvironment.getApplication()).setValues("API", "http://localhost:1/");
        login("EMP1042", "Anjali@1042");
        waitFor(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).contains("refused"));
    }

    @Test
    public void thirdLongPressOnTheLogoChangesTheApiAddress() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        for (int i = 0; i < 3; i++) {
            login.findViewById(R.id.imageViewAKS).performLongClick();
        }
        Dialog dialog = ShadowDialog.getLatestDialog();
        EditText field = dialog.findViewById(R.id.editTextApiUssd);
        field.setText("AKSU8IT");
        dialog.findViewById(R.id.buttonOK).performClick();
        assertEquals("http://localhost:8085/", field.getText().toString());
        field.setText("http://localhost:1");
        dialog.findViewById(R.id.buttonOK).performClick();
        waitForToast("URL not Working...");
        field.setText("http://127.0.0.1:8085");
        dialog.findViewById(R.id.buttonOK).performClick();
        waitForToast("Success...");
        assertEquals("http://127.0.0.1:8085/", new SqLite(login).getValues("API"));
        assertFalse(dialog.isShowing());
    }

    @Test
    public void aNewerVersionAsksForTheUpdate() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // Passing 45 brings no dialog, while 46 brings an AlertDialog whose message is the HTML
        // with its tags stripped, so "<b>New screens</b>" shows as "New screens".
        new AppUtility(login).compareVersionCode(45, true, "same");
        assertEquals(null, ShadowDialog.getLatestDialog());
        new AppUtility(login).compareVersionCode(46, true, "<b>New screens</b>");
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("New screens", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        assertEquals(View.GONE, dialog.getButton(AlertDialog.BUTTON_NEGATIVE).getVisibility());
    }
}
