/*
 * Holds one choice for a list: an int key, a string key, display text and an int reference. Each
 * constructor fills the fields it is not given with 0 or an empty string.
 */
package in.ac.solnotix.model;

public class SpinnerItem {
    private int Key;
    private String Value;
    private int Reference;
    private String StringKey;
    /**
     * The default item shows "- Select -" with key 0.
     */
    public SpinnerItem()
    {
        this.Key = 0;
        this.Value = "- Select -";
        this.Reference = 0;
        this.StringKey = "";
    }
    public SpinnerItem(String Value)
    {
        this.Key = 0;
        this.Value = Value;
        this.Reference = 0;
        this.StringKey = "";
    }
    public SpinnerItem(int Key, String Value)
    {
        this.Key = Key;
        this.Value = Value;
        this.Reference = 0;
        this.StringKey = "";
    }
    /**
     * Sets the string key only; getKey() still returns 0 for an item built here.
     */
    public SpinnerItem(String Key, String Value)
    {
        this.Value = Value;
        this.StringKey = Key;
        this.Key = 0;
        this.Reference = 0;
    }
    public void setStringKey(String Key)
    {
        this.StringKey = Key;
    }
    public String getValue()
    {
        return this.Value;
    }
    public void setValue(String Value)
    {
        this.Value = Value;
    }
    /**
     * Returns the int field boxed as Integer; the matching setters unbox, so passing null to them
     * throws NullPointerException.
     */
    public Integer getReference()
    {
        return this.Reference;
    }
    public void setReference(Integer Reference)
    {
        this.Reference = Reference;
    }
    public Integer getKey()
    {
        return this.Key;
    }
    public void setKey(Integer Key)
    {
        this.Key = Key;
    }
    public String getStringKey()
    {
        return this.StringKey;
    }

}
