package com.torterex.passenger.beans;

/**
 * This bean is used to parse the settings menu setting corresponding to mode.
 */
public class MenuDataModel {

    /**
     * This represents unpressed image uri of settings menu option corresponding to mode.
     */
    private String mUnselected;

    /**
     * Option type of any specific settings menu selected or not selected.
     */
    private String mType;

    /**
     * Name of settings menu option corresponding to mode.
     */
    private String mName;

    /**
     * This represents pressed image uri of settings menu option corresponding to mode.
     */
    private String mSelected;

    /**
     * This represents data of settings menu option corresponding to mode.
     */
    private String mData;

    /**
     * This represents Image uri of settings menu option corresponding to mode.
     */
    private String mImageURL;

    /**
     * @return returns unpressed Image uri of settings menu option corresponding to mode.
     */
    public String getUnselected() {
        // Every field is stored exactly as given, with no null or format checks. An unset field
        // reads back as null, so callers must handle null image URIs and names.
        return mUnselected;
    }

    /**
     * @param unselected sets unpressed Image uri of settings menu option corresponding to mode.
     */
    public void setUnselected(String unselected) {
        this.mUnselected = unselected;
    }

    /**
     * @return Option type of any specific settings menu option corresponding to mode.
     */
    public String getType() {
        return mType;
    }

    /**
     * @param type Option type of any specific settings corresponding to mode.
     */
    public void setType(String type) {
        // The type is kept as a free string and not checked against any fixed set of values.
        this.mType = type;
    }

    /**
     * @return name of name of settings menu option corresponding to mode.
     */
    public String getName() {
        return mName;
    }

    /**
     * @param name name of settings menu option corresponding to mode.
     */
    public void setName(String name) {
        this.mName = name;
    }

    /**
     * @return pressed Image uri of settings menu setting corresponding to mode.
     */
    public String getSelected() {
        return mSelected;
    }

    /**
     * @param selected pressed image uri of settings menu corresponding to mode.
     */
    public void setSelected(String selected) {
        this.mSelected = selected;
    }

    /**
     * @return data of settings menu option corresponding to mode.
     */
    public String getData() {
        return mData;
    }

    /**
     * @param data sets data of settings menu option corresponding to mode.
     */
    public void setData(String data) {
        // The data string is passed through untouched. Any parsing of it happens wherever it is
        // read.
        this.mData = data;
    }

    /**
     * @return returns image uri of settings menu option corresponding to mode.
     */
    public String getImageURL() {
        return mImageURL;
    }

    /**
     * @param imageURL sets image uri of settings menu option corresponding to mode.
     */
    public void setImageURL(String imageURL) {
        this.mImageURL = imageURL;
    }

}
