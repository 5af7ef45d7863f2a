/*
 * Holds one student complaint. ComplaintListActivity fills it with Gson from the server's JSON
 * list, and Gson matches JSON keys to field names by default, so each capitalised field name must
 * equal its key exactly. The getters and setters pass values through unchanged, except getAddDate,
 * which reshapes the stored timestamp for display.
 */
package in.ac.solnotix.std.complaint;

import in.ac.solnotix.core.AppUtility;

class Complaint {

    private String ComplainID;

    private String ResponseBy;

    private String Detail;

    private String ComplainRegarding;

    private int ComplainRegardingID;

    private String ComplainNature;

    private String AddDate;

    private String Response;

    String getResponseBy() {
        return ResponseBy;
    }

    String getComplainID() {
        return ComplainID;
    }

    void setComplainID(String complainID) {
        ComplainID = complainID;
    }

    void setResponseBy(String responseBy) {
        ResponseBy = responseBy;
    }

    String getDetail() {
        return Detail;
    }

    void setDetail(String detail) {
        Detail = detail;
    }

    String getComplainRegarding() {
        return ComplainRegarding;
    }

    void setComplainRegarding(String complainRegarding) {
        ComplainRegarding = complainRegarding;
    }

    String getComplainNature() {
        return ComplainNature;
    }

    void setComplainNature(String complainNature) {
        ComplainNature = complainNature;
    }

    /**
     * A null date, or the literal text "null", gives NA. Otherwise the T separator of an ISO-style
     * timestamp becomes a space, so the value fits the yyyy-MM-dd HH:mm:ss input pattern before it
     * is converted to day, short month, year and 12-hour time.
     */
    String getAddDate() {
        if (AddDate != null && !AddDate.equalsIgnoreCase("null"))
            return AppUtility.convertDate(AddDate.replace("T", " "), "yyyy-MM-dd HH:mm:ss", "dd MMM, yyyy hh:mm a");
        else
            return "NA";
    }

    void setAddDate(String addDate) {
        AddDate = addDate;
    }

    String getResponse() {
        return Response;
    }

    void setResponse(String response) {
        Response = response;
    }

    int getComplainRegardingID() {
        return ComplainRegardingID;
    }

    void setComplainRegardingID(int complainRegardingID) {
        ComplainRegardingID = complainRegardingID;
    }
}
