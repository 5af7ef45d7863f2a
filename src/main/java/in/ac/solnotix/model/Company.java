/*
 * Holds an immutable record of a name, photo, year string and integer id. The constructor sets all
 * four final fields once, and the getters only read them back.
 */
package in.ac.solnotix.model;

public class Company {
    private final String name;
    private final String photo;
    private final String year;
    private final int id;

    public Company(String name, String photo, String year, int id) {
        this.name = name;
        this.photo = photo;
        this.year = year;
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public String getPhoto() {
        return photo;
    }

    public String getYear() {
        return year;
    }

    public int getId() {
        return id;
    }
}
