/*
 * Serializable holder for one facility booked with a room: an int ID, the facility name and a
 * quantity. RoomBookedFacilityAdapter shows the name and quantity in a list row.
 */
package in.ac.solnotix.both.venue;

import java.io.Serializable;

public class AddRoomBookedFacility implements Serializable {
    private int ID;
    private String FacilityName;
    /**
     * Kept as text rather than a number, so the adapter can pass it straight to setText with no
     * conversion.
     */
    private String Quantity;

    public AddRoomBookedFacility(int ID, String facilityName, String quantity) {
        this.ID = ID;
        FacilityName = facilityName;
        Quantity = quantity;
    }

    public int getID() {
        return ID;
    }

    public void setID(int ID) {
        this.ID = ID;
    }

    public String getFacilityName() {
        return FacilityName;
    }

    public void setFacilityName(String facilityName) {
        FacilityName = facilityName;
    }

    public String getQuantity() {
        return Quantity;
    }

    public void setQuantity(String quantity) {
        Quantity = quantity;
    }
}
