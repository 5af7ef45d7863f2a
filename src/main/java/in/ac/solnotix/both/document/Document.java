/*
 * Holds one document record, filled by Gson from a JSON row whose keys match the field names, and
 * returns display-ready values: null text fields come back as empty strings, and the date is
 * reformatted for display.
 */
package in.ac.solnotix.both.document;

import in.ac.solnotix.core.AppUtility;

class Document {
    private String FirstName;
    private String MiddleName;
    private String LastName;
    private int DocumentUploadID;
    private String FileTitle;
    private String OriginalName;
    private String ContentType;
    private String Description;
    private String DateFrom;
    private String Status;
    private String LoginCode;

    int getDocumentUploadID() {
        return DocumentUploadID;
    }

    String getFileTitle() {
        return FileTitle == null ? "" : FileTitle;
    }

    String getOriginalName() {
        return OriginalName;
    }

    String getContentType() {
        return ContentType;
    }

    String getDescription() {
        return Description == null ? "" : Description;
    }

    /**
     * A missing date, or the literal text "null", shows as "NA"; any other value is rewritten from
     * yyyy-MM-dd to dd/MM/yyyy.
     */
    String getDateFrom() {
        return DateFrom == null || DateFrom.equalsIgnoreCase("null") ? "NA" : AppUtility.convertDate(DateFrom, "yyyy-MM-dd", "dd/MM/yyyy");
    }

    String getLoginCode() {
        return LoginCode == null ? "" : LoginCode;
    }

    String getStatus() {
        return Status == null ? "" : Status;
    }


}
