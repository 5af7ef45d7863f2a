package in.ac.solnotix.emp.admission;

/**
 * One row of the admission summary ("studentfilter/Admlist" data), filled by Gson: a course with
 * its admissions, confirmations, cancellations and tuition fees. Field names are the JSON keys;
 * the counts may come as numbers or as text, AdmissionSummaryActivity parses them.
 */
class AdmissionReport {

    private String CourseName;
    private String TotalAdmission;
    private String TotalConfirm;
    private String AdmissionCancelled;
    private String TUTIONFEES;

    String getCourseName() {
        return CourseName;
    }

    String getTotalAdmission() {
        return TotalAdmission;
    }

    String getTotalConfirm() {
        return TotalConfirm;
    }

    String getAdmissionCancelled() {
        return AdmissionCancelled;
    }

    String getTUTIONFEES() {
        return TUTIONFEES;
    }
}
