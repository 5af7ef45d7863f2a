/*
 * Holds a person's login and session fields in one Serializable object with plain getters and
 * setters. Every field starts at a non-null default: empty strings, zero ids, false flags and a
 * space for LoginType. A fresh instance can therefore be read field by field without null checks.
 * Setters store whatever they receive, including null, and do no validation.
 */
package in.ac.solnotix.model;

import java.io.Serializable;

public class Person implements Serializable {
    /**
     * Initializing fields here rather than in a constructor means the implicit no-argument
     * constructor already yields these defaults.
     */
    private String ApiKey = "";
    private String LoginCode = "";
    private String LoginCodeCaption = "";
    /**
     * 0 is also what a fresh object reports, so an id never set cannot be told apart from one set
     * to 0.
     */
    private int PersonID = 0;
    private int DeviceID = 0;
    private String UserName = "";
    /**
     * The starting value is a single space because a char cannot be empty; comparing against ' '
     * shows whether a type was ever set to something else.
     */
    private char LoginType = ' ';
    private boolean Status = false;
    private String LastLoginTime = "";
    private String Password = "";
    private String Image = "";
    private String PrimaryContact = "";
    private String LastAccountActivityID = "";
    private int UserSessionID = 0;
    private boolean ASPEnable = false;


    public int getUserSessionID() {
        return UserSessionID;
    }

    public void setUserSessionID(int userSessionID) {
        UserSessionID = userSessionID;
    }

    public boolean isASPEnable() {
        return ASPEnable;
    }

    public void setASPEnable(boolean ASPEnable) {
        this.ASPEnable = ASPEnable;
    }

    public String getApiKey() {
        return ApiKey;
    }

    public void setApiKey(String apiKey) {
        ApiKey = apiKey;
    }

    public String getPrimaryContact() {
        return PrimaryContact;
    }

    public void setPrimaryContact(String primaryContact) {
        PrimaryContact = primaryContact;
    }

    public int getDeviceID() {
        return DeviceID;
    }

    public void setDeviceID(int deviceID) {
        this.DeviceID = deviceID;
    }

    public String getLoginCode() {
        return LoginCode;
    }

    public void setLoginCode(String loginCode) {
        LoginCode = loginCode;
    }

    public String getLoginCodeCaption() {
        return LoginCodeCaption;
    }

    public void setLoginCodeCaption(String loginCodeCaption) {
        LoginCodeCaption = loginCodeCaption;
    }

    public String getUserName() {
        return UserName;
    }

    public void setUserName(String userName) {
        UserName = userName;
    }

    public char getLoginType() {
        return LoginType;
    }

    public void setLoginType(char loginType) {
        LoginType = loginType;
    }

    public boolean getStatus() {
        return Status;
    }

    public void setStatus(boolean status) {
        Status = status;
    }

    public int getPersonID() {
        return PersonID;
    }

    public void setPersonID(int personID) {
        PersonID = personID;
    }

    public String getPassword() {
        return Password;
    }

    public void setPassword(String password) {
        Password = password;
    }

    public String getImage() {
        return Image;
    }

    public void setImage(String image) {
        Image = image;
    }

    public String getLastLoginTime() {
        return LastLoginTime;
    }

    public void setLastLoginTime(String lastLoginTime) {
        LastLoginTime = lastLoginTime;
    }

    public String getLastAccountActivityID() {
        return LastAccountActivityID;
    }

    public void setLastAccountActivityID(String lastAccountActivityID) {
        LastAccountActivityID = lastAccountActivityID;
    }
}
