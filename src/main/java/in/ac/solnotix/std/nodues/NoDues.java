/*
 * Holds one no-dues row, a label and whether it is cleared; Gson fills both fields from the
 * fetched JSON by their field names.
 */
package in.ac.solnotix.std.nodues;

class NoDues {
    private final String NoDues;
    private final boolean NoDuesValue;

    NoDues() {
        NoDues = "";
        NoDuesValue = false;
    }

    NoDues(String noDues, boolean noDuesValue) {
        NoDues = noDues;
        NoDuesValue = noDuesValue;
    }

    boolean getNoDuesValue() {
        return NoDuesValue;
    }

    String getNoDues() {
        return NoDues;
    }
}
