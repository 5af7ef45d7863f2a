/*
 * Serializable holder for one row of a room's booking status for a day. BookingList.asyncResponse
 * builds one per run of JSON slot rows that share a BookingID. It then rewrites BookedTo as later
 * rows arrive and hands the list to RoomBookingAdapter. All times and dates are held as the
 * server's strings, unparsed.
 */
package in.ac.solnotix.both.venue;

import java.io.Serializable;

public class AddRoomBooking implements Serializable {
    private int RoomID;
    private String RoomTimeSlot;
    /**
     * True when the slot row's IsBooked value was 1; free slots produce objects with this set to
     * false.
     */
    private boolean IsBooked;
    private int TotalSlots;
    private String BookedBy;
    private String BookedOn;
    private String Department;
    private String MobileNo;
    private String Purpose;
    private String BookedFrom;
    /**
     * Starts as the server's BookedTo value. BookingList may then overwrite it with the
     * RoomTimeSlot of the next slot row, via setBookedTo.
     */
    private String BookedTo;
    /**
     * Holds the day being viewed, in dd-MMM-yyyy form, as stamped by BookingList. It is not a
     * value from the server response.
     */
    private String BookingStatusDate;

    /**
     * Arguments are positional and ten of them are Strings, so swapping two of them still compiles
     * and silently stores values in the wrong fields.
     */
    public AddRoomBooking(int roomID, String roomTimeSlot, boolean isBooked, int totalSlots, String bookedBy, String bookedOn, String department, String mobileNo, String purpose, String bookedFrom, String bookedTo, String bookingstatusdate) {
        RoomID = roomID;
        RoomTimeSlot = roomTimeSlot;
        IsBooked = isBooked;
        TotalSlots = totalSlots;
        BookedBy = bookedBy;
        BookedOn = bookedOn;
        Department = department;
        MobileNo = mobileNo;
        Purpose = purpose;
        BookedFrom = bookedFrom;
        BookedTo = bookedTo;
        BookingStatusDate = bookingstatusdate;
    }

    public String getBookingStatusDate() {
        return BookingStatusDate;
    }

    public void setBookingStatusDate(String bookingStatusDate) {
        BookingStatusDate = bookingStatusDate;
    }

    public String getBookedFrom() {
        return BookedFrom;
    }

    public void setBookedFrom(String bookedFrom) {
        BookedFrom = bookedFrom;
    }

    public String getBookedTo() {
        return BookedTo;
    }

    /**
     * BookingList calls this on the most recently added booking for every following slot row. Its
     * end therefore becomes the start slot of the row after its last one.
     */
    public void setBookedTo(String bookedTo) {
        BookedTo = bookedTo;
    }

    public String getBookedBy() {
        return BookedBy;
    }

    public void setBookedBy(String bookedBy) {
        BookedBy = bookedBy;
    }

    public String getBookedOn() {
        return BookedOn;
    }

    public void setBookedOn(String bookedOn) {
        BookedOn = bookedOn;
    }

    public String getDepartment() {
        return Department;
    }

    public void setDepartment(String department) {
        Department = department;
    }

    public String getMobileNo() {
        return MobileNo;
    }

    public void setMobileNo(String mobileNo) {
        MobileNo = mobileNo;
    }

    public String getPurpose() {
        return Purpose;
    }

    public void setPurpose(String purpose) {
        Purpose = purpose;
    }

    public int getTotalSlots() {
        return TotalSlots;
    }

    public void setTotalSlots(int totalSlots) {
        TotalSlots = totalSlots;
    }


    public int getRoomID() {
        return RoomID;
    }

    public void setRoomID(int roomID) {
        RoomID = roomID;
    }

    public String getRoomTimeSlot() {
        return RoomTimeSlot;
    }

    public void setRoomTimeSlot(String roomTimeSlot) {
        RoomTimeSlot = roomTimeSlot;
    }

    /**
     * The accessor names use ChkIsBooked while the backing field is IsBooked; both refer to the
     * same flag.
     */
    public boolean isChkIsBooked() {
        return IsBooked;
    }

    public void setChkIsBooked(boolean chkIsBooked) {
        IsBooked = chkIsBooked;
    }

}
