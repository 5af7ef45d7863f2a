/*
 * Drives the venue booking screens, each opened from a dashboard menu item through fromMenu.
 * pickVenue fills a venue grid and taps a cell. formLoaded treats the booking form as ready only
 * once its slot and facility counts arrive. pickDate sets dates through the picker dialog each
 * date field opens. Real spinner selection is switched on in signIn and off again in
 * spinnersAsBefore, so spinner listeners fire only on a change. Tests that call Session.refusing
 * check three outcomes: refused loads leave lists empty, a refused delete is reported, and a
 * booking is still sent after its form's loads were refused.
 */
package in.ac.solnotix.both;

import static in.ac.solnotix.StandIn.nextStarted;
import static in.ac.solnotix.StandIn.open;
import static in.ac.solnotix.StandIn.waitFor;
import static in.ac.solnotix.StandIn.waitForToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.tabs.TabLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import in.ac.solnotix.DashboardActivity;
import in.ac.solnotix.R;
import in.ac.solnotix.Session;
import in.ac.solnotix.both.venue.AddRoomFacility;
import in.ac.solnotix.both.venue.Booking;
import in.ac.solnotix.both.venue.BookingList;
import in.ac.solnotix.both.venue.RoomBookingFilterActivity;
import in.ac.solnotix.both.venue.RoomBookingListActivity;
import in.ac.solnotix.model.SpinnerItem;
import server.StandInServer;

/** B12 pick a venue, B13 book it, B14 edit a booking, B15 a venue's day, B16 the booking list, B17 its filter. */
@RunWith(RobolectricTestRunner.class)
public class VenueTest {
    private DashboardActivity dashboard;

    @Before
    public void signIn() {
        // Spinners report a selection to their listener only when it changes, which matters where
        // the booking form sets its end-time slot.
        System.setProperty("robolectric.useRealSpinnerSelection", "true");
        dashboard = Session.dashboard();
    }

    @After
    public void spinnersAsBefore() {
        // The property is JVM-wide, so it is cleared after each test.
        System.clearProperty("robolectric.useRealSpinnerSelection");
    }

    /**
     * The generic return lets a caller assign the started screen to the activity class it expects.
     * If the class is wrong, the assignment throws ClassCastException.
     */
    private <T extends Activity> T fromMenu(String activityName) {
        dashboard.onNavItemSelected(Session.menu("both.venue." + activityName));
        return open(nextStarted(dashboard));
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /** Waits for the venues of a venue grid and taps one: the screen it starts. */
    private static Intent pickVenue(Activity activity, int position) {
        GridView grid = activity.findViewById(R.id.gridViewRoomDetail);
        // Every venue grid here holds three venues once loaded.
        waitFor(() -> grid.getCount() == 3);
        // Lays out the grid's children so that getChildAt has a view for the tapped position.
        shadowOf(grid).populateItems();
        // Passes that view, its position and an id of 0 to the grid's item listener, which starts
        // the screen that nextStarted returns.
        grid.performItemClick(grid.getChildAt(position), position, 0);
        return nextStarted(activity);
    }

    /** Waits for the booking form's slots and facilities. */
    private static void formLoaded(Booking booking) {
        // Five end-time slots and three facilities mean both lists have arrived. Checking only one
        // could let a test act on a half-filled form.
        waitFor(() -> ((Spinner) booking.findViewById(R.id.spinnerToTimePicker)).getCount() == 5
                && ((GridView) booking.findViewById(R.id.listViewFacility)).getCount() == 3);
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    private static ListView bookings(RoomBookingListActivity list) {
        ListView view = list.findViewById(R.id.listViewBookingList);
        waitFor(() -> view.getCount() == 2);
        return view;
    }

    private static View row(ListView list, int position) {
        return list.getAdapter().getView(position, null, list);
    }

    /** Picks the date in the date picker the field opens. */
    private static void pickDate(Activity activity, int field, int year, int month, int day) {
        activity.findViewById(field).performClick();
        // The field's click shows a DatePickerDialog, which is taken here as the latest dialog.
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // The month uses Calendar's zero-based constants.
        picker.updateDate(year, month, day);
        picker.getButton(DatePickerDialog.BUTTON_POSITIVE).performClick();
        // Idling the main looper runs the work posted by the positive button, so the field holds
        // the date before the method returns.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void pickedVenueIsBookedForADayAndForDays() {
        Activity venues = fromMenu("RoomDetailActivity");
        assertEquals("New Booking", venues.getTitle().toString());
        // Position 1 is the second venue in the grid.
        Booking booking = open(pickVenue(venues, 1));
        assertEquals("Seminar Hall 2", text(booking.findViewById(android.R.id.content), R.id.textviewroomname));
        formLoaded(booking);

        // Book Now on an empty form stops first at the missing date.
        booking.findViewById(R.id.btnbooknow).performClick();
        assertEquals("Enter Booking Date", ((EditText) booking.findViewById(R.id.editTextBookingFromDate)).getError().toString());

        pickDate(booking, R.id.editTextBookingFromDate, 2030, Calendar.MARCH, 14);
        // Picking the From date also copies the same day into the To date.
        assertEquals("14/03/2030", ((EditText) booking.findViewById(R.id.editTextBookingToDate)).getText().toString());
        ((Spinner) booking.findViewById(R.id.spinnerToTimePicker)).setSelection(0);
        // With end slot 0 the duration is too short. The check puts its error on the hidden error
        // text view, not on a spinner.
        booking.findViewById(R.id.btnbooknow).performClick();
        assertEquals("Booking Duration should be more than 30 minutes", ((TextView) booking.findViewById(R.id.tvInvisibleError)).getError().toString());

        ((Spinner) booking.findViewById(R.id.spinnerToTimePicker)).setSelection(2);
        type(booking, R.id.editTextBookingBy, "Dr. Anjali Sharma");
        type(booking, R.id.editTextMobileNo, "9876543210");
        type(booking, R.id.editTextDepartment, "Computer Science");
        booking.findViewById(R.id.btnbooknow).performClick();
        assertEquals("Enter Purpose", ((EditText) booking.findViewById(R.id.editTextPurpose)).getError().toString());
        type(booking, R.id.editTextPurpose, "Project review");
        GridView facilities = booking.findViewById(R.id.listViewFacility);
        View projector = facilities.getAdapter().getView(0, null, facilities);
        // Checking the first facility and tapping add raises that facility's quantity.
        projector.findViewById(R.id.checkBoxFacility).performClick();
        projector.findViewById(R.id.imageButtonadd).performClick();
        // the row bound again to the next facility counts from that facility's own quantity
        View next = facilities.getAdapter().getView(1, projector, facilities);
        assertEquals("0", text(next, R.id.textViewEquipmentValue));
        next.findViewById(R.id.imageButtonadd).performClick();
        // The add tap on the rebound row changes the second facility's own item, taking it from 0
        // to 1.
        assertEquals("1", ((AddRoomFacility) facilities.getAdapter().getItem(1)).getQuan());
        booking.findViewById(R.id.btnbooknow).performClick();
        waitForToast("Booked Suuccessfully");

        // Days across a month's end: the To date is later than the From date.
        ShadowToast.reset();
        TabLayout tabs = booking.findViewById(R.id.tablayout);
        // Tab 1 switches the form to a range of days, where the To date is picked on its own.
        tabs.selectTab(tabs.getTabAt(1));
        pickDate(booking, R.id.editTextBookingFromDate, 2030, Calendar.JANUARY, 28);
        pickDate(booking, R.id.editTextBookingToDate, 2030, Calendar.FEBRUARY, 2);
        type(booking, R.id.editTextBookingBy, "Dr. Anjali Sharma");
        type(booking, R.id.editTextDepartment, "Computer Science");
        type(booking, R.id.editTextPurpose, "Faculty development programme");
        booking.findViewById(R.id.btnbooknow).performClick();
        waitForToast("Booked Suuccessfully");
    }

    @Test
    public void bookNowWithoutSlotsAndFacilitiesStillSends() {
        Intent picked = pickVenue(fromMenu("RoomDetailActivity"), 1);
        // The refusal is set before the form opens, so its slot and facility loads fail and the
        // form has neither.
        Session.refusing();
        Booking booking = open(picked);
        Session.settle();
        // The dates are typed straight into the fields instead of picked, because no picker is
        // needed to fill them.
        type(booking, R.id.editTextBookingFromDate, "14/03/2030");
        type(booking, R.id.editTextBookingToDate, "14/03/2030");
        type(booking, R.id.editTextBookingBy, "Dr. Anjali Sharma");
        type(booking, R.id.editTextDepartment, "Computer Science");
        type(booking, R.id.editTextPurpose, "Project review");
        booking.findViewById(R.id.btnbooknow).performClick();
        Session.settle();
        // lastBody shows that the insert request still carried the typed name, even with no slots
        // or facilities loaded.
        assertTrue(StandInServer.lastBody("gone/InsertRoom").contains("Dr. Anjali Sharma"));
    }

    @Test
    public void venuesTheServerRefusesLeaveTheGridEmpty() {
        Session.refusing();
        Activity venues = fromMenu("RoomDetailActivity");
        Session.settle();
        // A refused venue load leaves the grid with no cells.
        assertEquals(0, ((GridView) venues.findViewById(R.id.gridViewRoomDetail)).getCount());
    }

    @Test
    public void venuesDayShowsItsBookingsAndAnotherDayPicked() {
        Activity status = fromMenu("RoomBookedStatusActivity");
        Intent intent = pickVenue(status, 1);
        // The day screen opens on today's date in dd/MM/yyyy. The test formats the same date
        // itself so the check holds on whatever day it runs.
        String today = new SimpleDateFormat("dd/MM/yyyy", Locale.US).format(Calendar.getInstance().getTime());
        assertEquals(today, intent.getStringExtra("BookingDate"));
        BookingList day = open(intent);
        ListView slots = day.findViewById(R.id.listViewBookingstatus);
        // The adapter is null until the day's slots arrive, and then it holds three rows. Row 1 is
        // a booked slot.
        waitFor(() -> slots.getAdapter() != null && slots.getCount() == 3);
        View booked = row(slots, 1);
        assertEquals("09:30 AM", text(booked, R.id.textViewTimingFrom));
        assertEquals("10:30 AM", text(booked, R.id.textViewTimingTo));
        assertEquals("Seminar Hall 2", text(day.findViewById(android.R.id.content), R.id.textviewroomname));

        RecyclerView strip = day.findViewById(R.id.calendarView);
        // Idling lets the date strip lay out its children before one is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        // Taps the item three positions after the strip's first laid-out child. The wait below
        // checks only that the shown date changes.
        View tomorrow = strip.getLayoutManager().findViewByPosition(strip.getChildAdapterPosition(strip.getChildAt(0)) + 3);
        String before = text(day.findViewById(android.R.id.content), R.id.textviewsearchdate);
        tomorrow.performClick();
        waitFor(() -> !before.equals(text(day.findViewById(android.R.id.content), R.id.textviewsearchdate)));
        Session.settle();
        // The other day also shows three rows.
        assertEquals(3, slots.getCount());
    }

    @Test
    public void bookingListSortsRefreshesShowsFacilitiesAndDeletes() throws Exception {
        RoomBookingListActivity list = fromMenu("RoomBookingListActivity");
        assertEquals("Venue List", list.getTitle().toString());
        ListView bookings = bookings(list);
        View coming = row(bookings, 0);
        assertEquals("Seminar Hall 1", text(coming, R.id.textViewRoomName));
        assertEquals(" Mar 14, 2030 10:00 AM", text(coming, R.id.textViewBookedFrom));
        // The first booking shows Delete, while the second hides Edit and disables its facilities
        // button.
        assertEquals(View.VISIBLE, coming.findViewById(R.id.buttonDelete).getVisibility());
        assertEquals(View.GONE, row(bookings, 1).findViewById(R.id.buttonEdit).getVisibility());
        assertFalse(row(bookings, 1).findViewById(R.id.buttonViewAll).isEnabled());

        // View All shows an AlertDialog with the booking's two facilities. It is dismissed so that
        // the later delete confirmation becomes the latest dialog.
        coming.findViewById(R.id.buttonViewAll).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        GridView facilities = ShadowDialog.getLatestDialog().findViewById(R.id.gridViewFacility);
        assertEquals(2, facilities.getCount());
        ShadowDialog.getLatestDialog().dismiss();

        list.findViewById(R.id.buttonSortVenue).performClick();
        Session.settle();
        assertEquals(2, bookings.getCount());
        SwipeRefreshLayout refresh = list.findViewById(R.id.swipRefreshLayout);
        // SwipeRefreshLayout has no public call that fires its listener, so the private mListener
        // field is read and invoked.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(refresh)).onRefresh();
        Session.settle();
        assertEquals(2, bookings.getCount());

        row(bookings, 0).findViewById(R.id.buttonDelete).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitForToast("Booking Deleted Successfully");
    }

    @Test
    public void deleteTheServerRefusesSaysSo() {
        ListView bookings = bookings(fromMenu("RoomBookingListActivity"));
        Session.refusing();
        row(bookings, 0).findViewById(R.id.buttonDelete).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // A refused delete is reported with a toast.
        waitForToast("Booking could not be deleted");
    }

    @Test
    public void bookingListTheServerRefusesIsEmpty() {
        Session.refusing();
        RoomBookingListActivity list = fromMenu("RoomBookingListActivity");
        Session.settle();
        // A refused list load leaves the list with no rows.
        assertEquals(0, ((ListView) list.findViewById(R.id.listViewBookingList)).getCount());
    }

    @Test
    public void editedBookingIsUpdated() {
        RoomBookingListActivity list = fromMenu("RoomBookingListActivity");
        ListView bookings = bookings(list);
        // Edit opens the booking form filled in from the chosen booking.
        row(bookings, 0).findViewById(R.id.buttonEdit).performClick();
        Booking booking = open(nextStarted(list));
        formLoaded(booking);
        assertEquals("14/03/2030", ((EditText) booking.findViewById(R.id.editTextBookingFromDate)).getText().toString());
        assertEquals("10:00 AM", ((SpinnerItem) ((Spinner) booking.findViewById(R.id.spinnerFromTimePicker)).getSelectedItem()).getValue());
        // In edit mode Book Now is hidden and the update button takes its place.
        assertEquals(View.GONE, booking.findViewById(R.id.btnbooknow).getVisibility());
        type(booking, R.id.editTextPurpose, "Alumni meet and dinner");
        booking.findViewById(R.id.btnUpdateBooking).performClick();
        waitForToast("Booking Updated Suuccessfully");
        // After the update succeeds, the form returns to new-booking mode with Book Now shown
        // again.
        assertEquals(View.VISIBLE, booking.findViewById(R.id.btnbooknow).getVisibility());
    }

    @Test
    public void filterOpensTheListOfAVenuesDates() {
        RoomBookingListActivity list = fromMenu("RoomBookingListActivity");
        list.findViewById(R.id.buttonFilterVenue).performClick();
        RoomBookingFilterActivity filter = open(nextStarted(list));
        Spinner venues = filter.findViewById(R.id.SpinnerRoomName);
        // Four entries in the venue spinner, where position 1 carries the room id 11.
        waitFor(() -> venues.getCount() == 4);
        venues.setSelection(1);
        pickDate(filter, R.id.editTextBookingFromDate, 2030, Calendar.MARCH, 1);
        pickDate(filter, R.id.editTextBookingToDate, 2030, Calendar.MARCH, 31);
        filter.findViewById(R.id.buttonApply).performClick();
        Intent applied = nextStarted(filter);
        assertEquals("11", applied.getStringExtra("RoomID"));
        // The applied dates come out month first, unlike the day-first order the booking form
        // shows.
        assertEquals("03/01/2030", applied.getStringExtra("BookingDate"));
        assertEquals("03/31/2030", applied.getStringExtra("BookingDateTo"));
        // The list opened with the filter loads its two bookings.
        bookings(open(applied));

        // Clear starts the list with neither a venue nor a date extra.
        filter.findViewById(R.id.buttonClear).performClick();
        Intent cleared = nextStarted(filter);
        assertNull(cleared.getStringExtra("RoomID"));
        assertNull(cleared.getStringExtra("BookingDate"));
    }
}
