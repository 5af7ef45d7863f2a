/*
 * Holds one approved payment record as fourteen text fields, filled in by its constructor from a
 * single JSON object of the server's list response and read back through getters. The fields are
 * public and also have plain getters and setters, so either route reads or changes the same value.
 * Because it is Serializable, an instance can be carried in a Bundle or Intent extra.
 */
package in.ac.solnotix.emp.voucher;

import java.io.Serializable;

/**
 * No values are checked; whatever strings the constructor or setters receive, including null, are
 * stored as given.
 */
public class MyApprovedPayment implements Serializable {

    /**
     * Field names match the JSON keys read in MyApprovedPaymentActivity.setList, where each key's
     * string is passed in this constructor's parameter order.
     */
    public String AdvanceDate;
    public String PaymentByName;
    public String PaymentByCode;
    public String Narration;
    public String Name;
    public String OtherPerson;
    public String CompanyName;
    public String IdentityName;
    public String TrnsSTUDENTCode;
    public String TrnsEmployeeCode;
    public String RegisteredpersonCode;
    public String RegisteredBenificiaryName;
    public String PaymentMode;
    public String Narration2;

    /**
     * The arguments are positional and all of type String, so swapping two of them still compiles
     * but stores values under the wrong field; this order must stay in step with the call in
     * setList.
     */
    public MyApprovedPayment(String advanceDate, String paymentByName, String paymentByCode, String narration, String name, String otherPerson, String companyName, String identityName, String trnsSTUDENTCode, String trnsEmployeeCode, String registeredpersonCode, String registeredBenificiaryName, String paymentMode, String narration2) {
        AdvanceDate = advanceDate;
        PaymentByName = paymentByName;
        PaymentByCode = paymentByCode;
        Narration = narration;
        Name = name;
        OtherPerson = otherPerson;
        CompanyName = companyName;
        IdentityName = identityName;
        TrnsSTUDENTCode = trnsSTUDENTCode;
        TrnsEmployeeCode = trnsEmployeeCode;
        RegisteredpersonCode = registeredpersonCode;
        RegisteredBenificiaryName = registeredBenificiaryName;
        PaymentMode = paymentMode;
        Narration2 = narration2;
    }

    public String getNarration2() {
        return Narration2;
    }

    public void setNarration2(String narration2) {
        Narration2 = narration2;
    }

    public String getPaymentMode() {
        return PaymentMode;
    }

    public void setPaymentMode(String paymentMode) {
        PaymentMode = paymentMode;
    }

    public String getOtherPerson() {
        return OtherPerson;
    }

    public void setOtherPerson(String otherPerson) {
        OtherPerson = otherPerson;
    }

    public String getCompanyName() {
        return CompanyName;
    }

    public void setCompanyName(String companyName) {
        CompanyName = companyName;
    }

    public String getIdentityName() {
        return IdentityName;
    }

    public void setIdentityName(String identityName) {
        IdentityName = identityName;
    }

    public String getTrnsSTUDENTCode() {
        return TrnsSTUDENTCode;
    }

    public void setTrnsSTUDENTCode(String trnsSTUDENTCode) {
        TrnsSTUDENTCode = trnsSTUDENTCode;
    }

    public String getTrnsEmployeeCode() {
        return TrnsEmployeeCode;
    }

    public void setTrnsEmployeeCode(String trnsEmployeeCode) {
        TrnsEmployeeCode = trnsEmployeeCode;
    }

    /**
     * The accessor pair spells PersonCode with a capital P, while the field it reads and writes is
     * RegisteredpersonCode.
     */
    public String getRegisteredPersonCode() {
        return RegisteredpersonCode;
    }

    public void setRegisteredPersonCode(String registeredPersonCode) {
        RegisteredpersonCode = registeredPersonCode;
    }

    public String getRegisteredBenificiaryName() {
        return RegisteredBenificiaryName;
    }

    public void setRegisteredBenificiaryName(String registeredBenificiaryName) {
        RegisteredBenificiaryName = registeredBenificiaryName;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public String getAdvanceDate() {
        return AdvanceDate;
    }

    public void setAdvanceDate(String advanceDate) {
        AdvanceDate = advanceDate;
    }

    public String getPaymentByName() {
        return PaymentByName;
    }

    public void setPaymentByName(String paymentByName) {
        PaymentByName = paymentByName;
    }

    public String getPaymentByCode() {
        return PaymentByCode;
    }

    public void setPaymentByCode(String paymentByCode) {
        PaymentByCode = paymentByCode;
    }

    public String getNarration() {
        return Narration;
    }

    public void setNarration(String narration) {
        Narration = narration;
    }
}
