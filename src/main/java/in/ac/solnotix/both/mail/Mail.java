/*
 * Serializable record of one mail as listed, with sender and receiver names and codes, subject,
 * body, send date, ID and an attachment flag. After construction only Status and the isChecked
 * selection mark can change. The two date getters turn the stored timestamp into display text
 * through AppUtility.convertDate and return "NA" when the date is missing.
 */
package in.ac.solnotix.both.mail;

import in.ac.solnotix.core.AppUtility;

import java.io.Serializable;

class Mail implements Serializable {

    private final String NSender, SendDate, Subject, MailBody, Namere, EmployeeCodeSender, EmployeeCodeReceiver;
    private final int id, Isattached;
    private boolean isChecked;
    private String Status;

    void setStatus(String Status) {
        this.Status = Status;
    }

    String getStatus() {
        return Status;
    }

    int getIsattached() {
        return Isattached;
    }

    /**
     * All text parameters are Strings, so the order matters: Namere comes before MailBody, and the
     * receiver code before the sender code.
     */
    Mail(String NSender, String SendDate, String Subject, String Namere, String MailBody, int id, String EmployeeCodeReceiver, String EmployeeCodeSender, String Status, int Isattached) {
        this.NSender = NSender;
        this.SendDate = SendDate;
        this.Subject = Subject;
        this.Namere = Namere;
        this.MailBody = MailBody;
        this.id = id;
        this.EmployeeCodeReceiver = EmployeeCodeReceiver;
        this.EmployeeCodeSender = EmployeeCodeSender;
        // Every new mail starts unchecked whatever the source data holds.
        this.isChecked = false;
        this.Status = Status;
        this.Isattached = Isattached;
    }

    String getEmployeeCodeSender() {
        return this.EmployeeCodeSender;
    }

    String getEmployeeCodeReceiver() {
        return this.EmployeeCodeReceiver;
    }

    boolean isChecked() {
        return isChecked;
    }

    void setChecked(boolean checked) {
        isChecked = checked;
    }

    int getId() {
        return this.id;
    }

    String getNamere() {
        return this.Namere;
    }

    String getMailBody() {
        return this.MailBody;
    }

    String getNSender() {
        return this.NSender;
    }

    String getSendDate() {
        // Both a real null and the literal text "null", in any letter case, count as missing and
        // yield "NA".
        if (SendDate != null && !SendDate.equalsIgnoreCase("null")) {
            // Replacing the T separator turns a timestamp of the form yyyy-MM-ddTHH:mm:ss into
            // space-separated text before it is parsed with the date-only input pattern and
            // printed as day, short month name and year.
            return AppUtility.convertDate(SendDate.replace("T", " "), "yyyy-MM-dd ", "dd MMM, yyyy");
        } else {
            return "NA";
        }
    }

    String getSendDateWithTime() {
        if (SendDate != null && !SendDate.equalsIgnoreCase("null")) {
            // Here the full date and time are parsed, and the output pattern asks for a 12-hour
            // clock with an AM/PM marker.
            return AppUtility.convertDate(SendDate.replace("T", " "), "yyyy-MM-dd HH:mm:ss", "dd MMM, yyyy hh:mm a");
        } else {
            return "NA";
        }
    }

    String getSubject() {
        return this.Subject;
    }
}
