/*
 * Keeps an immutable record made of name, photo, detail and message strings. The constructor sets
 * each final field once, and the getters return them unchanged.
 */
package in.ac.solnotix.model;

public class Testimonial {
    private final String name;
    private final String photo;
    private final String detail;
    private final String message;

    public Testimonial(String name, String photo, String detail, String message) {
        this.name = name;
        this.photo = photo;
        this.detail = detail;
        this.message = message;
    }

    public String getName() {
        return name;
    }

    public String getPhoto() {
        return photo;
    }

    public String getDetail() {
        return detail;
    }

    public String getMessage() {
        return message;
    }
}
