/*
 * Holds a unit's name and description for reading through getters. The constructor takes a UnitID
 * argument but does not store it.
 */
package in.ac.solnotix.std.attendance;

class UnitList {


    private String UnitName;
    private String UnitDescription;

    String getUnitName() {
        return UnitName;
    }

    UnitList(String UnitID, String UnitName, String UnitDescription) {
        this.UnitName = UnitName;
        this.UnitDescription = UnitDescription;
    }
    String getUnitDescription() {
        return UnitDescription;
    }

}
