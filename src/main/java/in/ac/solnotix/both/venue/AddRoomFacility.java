/*
 * Serializable facility option for a room, holding an ID, name, a checked flag and a quantity
 * string. New instances start unchecked with an empty quantity until the setters change them.
 */
package in.ac.solnotix.both.venue;

import java.io.Serializable;

public class AddRoomFacility implements Serializable {
    private int ID;
    private String FacilityName;
    /**
     * Selection state, false after construction; only setChkFacility changes it.
     */
    private boolean chkFacility;

    public String getQuan() {
        return quan;
    }

    public void setQuan(String quan) {
        this.quan = quan;
    }

    /**
     * Quantity entered for this facility, kept as text and never validated here.
     */
    private String quan;

    public int getID() {
        return ID;
    }

    public AddRoomFacility(int ID, String facilityName) {
        this.ID = ID;
        FacilityName = facilityName;
        // The constructor resets both extra fields so every new option begins unselected with no
        // quantity.
        chkFacility = false;
        quan = "";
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

    public boolean isChkFacility() {
        return chkFacility;
    }

    public void setChkFacility(boolean chkFacility) {
        this.chkFacility = chkFacility;
    }


}
