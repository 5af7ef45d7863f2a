/*
 * Serializable pair of a room's int ID and name, passed to BookingList under the "roomlist" intent
 * extra to choose which room's bookings are fetched.
 */
package in.ac.solnotix.both.venue;

import java.io.Serializable;

public class AddRoomDetail implements Serializable {
    /**
     * Gives 0 and an empty name. BookingList keeps this object when the "roomlist" extra is
     * absent, so it then queries RoomID "0".
     */
    public AddRoomDetail() {

        RoomID = 0;
        RoomName = "";
    }

    private int RoomID;
    private String RoomName;

    public AddRoomDetail(int roomID, String roomName) {
        RoomID = roomID;
        RoomName = roomName;
    }

    public int getRoomID() {
        return RoomID;
    }

    public void setRoomID(int roomID) {
        RoomID = roomID;
    }
    public String getRoomName() {
        return RoomName;
    }

    public void setRoomName(String roomName) {
        RoomName = roomName;
    }

}
