/*
 * Holds a message's text, its sender's name and designation and an int id, all set once by the
 * constructor and read back through getters.
 */
package in.ac.solnotix.model;

public class Message {
    private final String name;
    private final String designation;
    private final String message;
    private final int id;

    /**
     * The fields are final, so a changed message needs a new instance.
     */
    public Message(String name, String designation, String message, int id) {
        this.name = name;
        this.designation = designation;
        this.message = message;
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public String getDesignation() {
        return designation;
    }

    public String getMessage() {
        return message;
    }

    public int getId() {
        return id;
    }
}
