/*
 * Plain serializable record of one COVID-19 vaccination entry, read and written through getters
 * and setters.
 */
package in.ac.solnotix.std.vaccination;

import java.io.Serializable;

/**
 * Gson fills this class by field name in CovidVaccinationListActivity. The capitalised field names
 * must therefore match the JSON keys, and renaming a field stops that key from being read.
 */
public class CovidVaccination implements Serializable {


    private String ID;
    private String VaccineDose;
    private String VaccineName;
    private String VaccinationDate;
    private String VaccineFileName;
    private String VaccineID;
    private String CertificateID;
    private String BeneficiaryID;
    /**
     * There is no no-arg constructor, so Gson builds instances without running any constructor. A
     * key missing from the JSON leaves its field null, or false here.
     */
    private boolean IsVerify;

    /**
     * The argument order differs from the field order: vaccineID comes after beneficiaryID, not
     * after vaccineFileName.
     */
    public CovidVaccination(String ID, String vaccineDose, String vaccineName, String vaccinationDate, String vaccineFileName, String certificateID, String beneficiaryID, String vaccineID, boolean isVerify) {
        this.ID = ID;
        this.VaccineDose = vaccineDose;
        this.VaccineName = vaccineName;
        this.VaccinationDate = vaccinationDate;
        this.VaccineFileName = vaccineFileName;
        this.CertificateID = certificateID;
        this.BeneficiaryID = beneficiaryID;
        this.VaccineID = vaccineID;
        this.IsVerify = isVerify;
    }

    /**
     * The list adapter uses this flag to choose between showing a "Verified" status and showing
     * the delete button.
     */
    public boolean isVerify() {
        return IsVerify;
    }

    public void setVerify(boolean verify) {
        IsVerify = verify;
    }

    public String getVaccineID() {
        return VaccineID;
    }

    public void setVaccineID(String vaccineID) {
        VaccineID = vaccineID;
    }

    public String getID() {
        return ID;
    }

    public void setID(String ID) {
        this.ID = ID;
    }

    public String getVaccineDose() {
        return VaccineDose;
    }

    public void setVaccineDose(String vaccineDose) {
        VaccineDose = vaccineDose;
    }

    public String getVaccineName() {
        return VaccineName;
    }

    public void setVaccineName(String vaccineName) {
        VaccineName = vaccineName;
    }

    public String getVaccinationDate() {
        return VaccinationDate;
    }

    public void setVaccinationDate(String vaccinationDate) {
        VaccinationDate = vaccinationDate;
    }

    public String getVaccineFileName() {

        return VaccineFileName;
    }

    public void setVaccineFileName(String vaccineFileName) {
        VaccineFileName = vaccineFileName;
    }

    public String getCertificateID() {
        return CertificateID;
    }

    public void setCertificateID(String certificateID) {
        CertificateID = certificateID;
    }

    public String getBeneficiaryID() {
        return BeneficiaryID;
    }

    public void setBeneficiaryID(String beneficiaryID) {
        BeneficiaryID = beneficiaryID;
    }
}
