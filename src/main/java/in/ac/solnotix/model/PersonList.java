/*
 * Holds three string fields with getters only. Its sole constructor is package-private and sets
 * all three to empty strings.
 */
package in.ac.solnotix.model;

public class PersonList {
    private final String Name;
    private final String Code;
    private final String ID;

    PersonList()
    {
        this.Name = "";
        this.Code = "";
        this.ID = "";
    }

    public String getName() {
        return Name;
    }

    public String getCode() {
        return Code;
    }

    public String getID() {
        return ID;
    }
}
