/*
 * Holds one library record as plain fields behind read-only getters; nothing in the class sets
 * them, so values arrive only through reflection-based filling such as the Gson parsing in
 * LibraryFragment, where each field name must match its JSON key exactly.
 */
package in.ac.solnotix.both.library;

class Library {
    private String TITLE;
    private String LIB_NAME;
    private String ACCESSION_NO;
    private String ISSUE_DATE;
    private String DUE_DATE;
    private String RETURN_DATE;
    private String RENEW_DATE;
    /**
     * Amounts are whole numbers; a key absent from the JSON leaves the field at 0, which the
     * adapter shows as "Rs. 0".
     */
    private int FINE_DUE;
    private int ApproxFine;

    int getApproxFine() {
        return this.ApproxFine;
    }

    String getTITLE() {
        return this.TITLE;
    }

    int getFINE_DUE() {
        return this.FINE_DUE;
    }

    String getLIB_NAME() {
        return this.LIB_NAME;
    }

    String getACCESSION_NO() {
        return this.ACCESSION_NO;
    }

    String getISSUE_DATE() {
        return this.ISSUE_DATE;
    }

    String getDUE_DATE() {
        return this.DUE_DATE;
    }

    String getRENEW_DATE() {
        return this.RENEW_DATE;
    }

    String getRETURN_DATE() {
        return this.RETURN_DATE;
    }
}
