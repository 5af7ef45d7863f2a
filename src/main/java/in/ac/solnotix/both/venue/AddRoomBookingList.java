/*
 * Serializable record of a room booking together with the room's name and type, so one object
 * carries both the booking details and where it is. Every field is set in the constructor and has
 * a plain getter and setter. No field is checked or converted. IDs and dates stay as strings,
 * except RoomID and RequiredCapacity, which are ints.
 */
package in.ac.solnotix.both.venue;

import java.io.Serializable;

public class AddRoomBookingList implements Serializable {
    /**
     * A String here, whereas RoomID is an int, so callers must not compare the two kinds of ID
     * directly.
     */
    private String BookingID;
    private String BookingNo;
    private int RoomID;
    /**
     * Seating or head count asked for by the booking, as an int; no range is enforced, so zero or
     * negative values are stored unchanged.
     */
    private int RequiredCapacity;
    private String Purpose;
    private String BookedBy;
    private String Department;
    private String BookedOn;
    private String BookedFrom;
    private String BookedTo;
    /**
     * Free text with no format check; whatever the caller passes is returned unchanged by
     * getMobileNo.
     */
    private String MobileNo;
    private String RoomName;
    private String RoomType;
    /**
     * Declared last but its accessors sit above the constructor. It is still the fourteenth and
     * final constructor argument.
     */
    private String FacilityBookingID;

    public String getFacilityBookingID() {
        return FacilityBookingID;
    }

    public void setFacilityBookingID(String facilityBookingID) {
        FacilityBookingID = facilityBookingID;
    }

    /**
     * Takes fourteen positional values, most of them Strings, in this order: booking ID, booking
     * number, room ID, capacity, purpose, booked by, department, booked on, from, to, mobile
     * number, room name, room type and facility booking ID. A misordered String argument compiles
     * without error.
     */
    public AddRoomBookingList(String bookingID, String bookingNo, int roomID, int requiredCapacity, String purpose, String bookedBy, String department, String bookedOn, String bookedFrom, String bookedTo, String mobileNo, String roomName, String roomType, String facilityBookingID) {
        BookingID = bookingID;
        BookingNo = bookingNo;
        RoomID = roomID;
        RequiredCapacity = requiredCapacity;
        Purpose = purpose;
        BookedBy = bookedBy;
        Department = department;
        BookedOn = bookedOn;
        BookedFrom = bookedFrom;
        BookedTo = bookedTo;
        MobileNo = mobileNo;
        RoomName = roomName;
        RoomType = roomType;
        FacilityBookingID = facilityBookingID;
    }

    public String getBookingID() {
        return BookingID;
    }

    public void setBookingID(String bookingID) {
        BookingID = bookingID;
    }

    public String getBookingNo() {
        return BookingNo;
    }

    public void setBookingNo(String bookingNo) {
        BookingNo = bookingNo;
    }

    public int getRoomID() {
        return RoomID;
    }

    public void setRoomID(int roomID) {
        RoomID = roomID;
    }

    public int getRequiredCapacity() {
        return RequiredCapacity;
    }

    public void setRequiredCapacity(int requiredCapacity) {
        RequiredCapacity = requiredCapacity;
    }

    public String getPurpose() {
        return Purpose;
    }

    public void setPurpose(String purpose) {
        Purpose = purpose;
    }

    public String getBookedBy() {
        return BookedBy;
    }

    public void setBookedBy(String bookedBy) {
        BookedBy = bookedBy;
    }

    public String getDepartment() {
        return Department;
    }

    public void setDepartment(String department) {
        Department = department;
    }

    public String getBookedOn() {
        return BookedOn;
    }

    public void setBookedOn(String bookedOn) {
        BookedOn = bookedOn;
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

    public void setBookedTo(String bookedTo) {
        BookedTo = bookedTo;
    }

    public String getMobileNo() {
        return MobileNo;
    }

    public void setMobileNo(String mobileNo) {
        MobileNo = mobileNo;
    }

    public String getRoomName() {
        return RoomName;
    }

    public void setRoomName(String roomName) {
        RoomName = roomName;
    }

    public String getRoomType() {
        return RoomType;
    }

    public void setRoomType(String roomType) {
        RoomType = roomType;
    }
}
