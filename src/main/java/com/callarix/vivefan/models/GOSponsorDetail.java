/*
 * Holds one sponsor detail record that Gson decodes from JSON, using each field's @SerializedName
 * as its key, and that travels between Android components as a Parcelable. Values arrive through
 * the field constructor, the setters or Gson, and log() prints them for debugging. writeToParcel
 * and the private Parcel constructor are a pair: CREATOR rebuilds an object by reading the fields
 * back in exactly the order they were written, so the two must always change together.
 */
package com.callarix.vivefan.models;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import com.google.gson.annotations.SerializedName;

public class GOSponsorDetail implements Parcelable{

    private static final String TAG = GOSponsorDetail.class.getSimpleName();

    @SerializedName("id")
    private Integer id;
    @SerializedName("title")
    private String title;
    /**
     * This JSON key starts with a capital S, unlike the other keys; Gson matches keys by exact
     * name, so a response that uses sponsorId would leave this field null.
     */
    @SerializedName("SponsorId")
    private Integer sponsorId;
    @SerializedName("subtitle")
    private String subtitle;
    @SerializedName("picURL")
    private String picURL;
    @SerializedName("isCustom")
    private Boolean isCustom;
    @SerializedName("customTypeNumber")
    private Integer customTypeNumber;
    @SerializedName("description")
    private String description;

    /**
     * Every field starts out null here, and Gson fills them afterwards; id, sponsorId, isCustom
     * and customTypeNumber must all be set before parceling, because writeToParcel unboxes them.
     */
    public GOSponsorDetail(){

    }
    public GOSponsorDetail(Integer id, String title, Integer sponsorId, String subtitle, String picURL,
                           Boolean isCustom, Integer customTypeNumber, String description) {
        this.id = id;
        this.title = title;
        this.sponsorId = sponsorId;
        this.subtitle = subtitle;
        this.picURL = picURL;
        this.isCustom = isCustom;
        this.customTypeNumber = customTypeNumber;
        this.description = description;
    }

    /**
     *
     * @return
     * The id
     */
    public Integer getId() {
        return id;
    }

    /**
     *
     * @param id
     * The id
     */
    public void setId(Integer id) {
        this.id = id;
    }

    /**
     *
     * @return
     * The title
     */
    public String getTitle() {
        return title;
    }

    /**
     *
     * @param title
     * The title
     */
    public void setTitle(String title) {
        this.title = title;
    }

    /**
     *
     * @return
     * The sponsorId
     */
    public Integer getSponsorId() {
        return sponsorId;
    }

    /**
     *
     * @param sponsorId
     * The SponsorId
     */
    public void setSponsorId(Integer sponsorId) {
        this.sponsorId = sponsorId;
    }

    /**
     *
     * @return
     * The subtitle
     */
    public String getSubtitle() {
        return subtitle;
    }

    /**
     *
     * @param subtitle
     * The subtitle
     */
    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    /**
     *
     * @return
     * The picURL
     */
    public String getPicURL() {
        return picURL;
    }

    /**
     *
     * @param picURL
     * The picURL
     */
    public void setPicURL(String picURL) {
        this.picURL = picURL;
    }

    /**
     *
     * @return
     * The isCustom
     */
    public Boolean getIsCustom() {
        return isCustom;
    }

    /**
     *
     * @param isCustom
     * The isCustom
     */
    public void setIsCustom(Boolean isCustom) {
        this.isCustom = isCustom;
    }

    /**
     *
     * @return
     * The customTypeNumber
     */
    public Integer getCustomTypeNumber() {
        return customTypeNumber;
    }

    /**
     *
     * @param customTypeNumber
     * The customTypeNumber
     */
    public void setCustomTypeNumber(Integer customTypeNumber) {
        this.customTypeNumber = customTypeNumber;
    }

    /**
     *
     * @return
     * The description
     */
    public String getDescription() {
        return description;
    }

    /**
     *
     * @param description
     * The description
     */
    public void setDescription(String description) {
        this.description = description;
    }

    /**
     * Writes each field on its own debug line under TAG, then a separator line so that records
     * logged one after another stay apart.
     */
    public void log(){
        Log.d(TAG,"ID: " + this.getId());
        Log.d(TAG,"SponsorId" + this.getSponsorId());
        Log.d(TAG,"title: " + this.getTitle());
        Log.d(TAG,"Subtitle: " + this.getSubtitle());
        Log.d(TAG,"Image: " + this.getPicURL());
        Log.d(TAG,"Is Custom " + this.getIsCustom());
        Log.d(TAG,"Custom Type Number: " + this.getCustomTypeNumber());
        Log.d(TAG,"Description: " + this.getDescription());
        Log.d(TAG,"++++++++++++++++++++++++++++++++++++++++++++++");    }



    /**
     * Customization for Serialization
     * */

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Order is id, title, sponsorId, subtitle, picURL, isCustom, customTypeNumber,
        // description; the Integer fields are unboxed to int, so a null there throws
        // NullPointerException, while writeString accepts null strings.
        dest.writeInt(this.id);
        dest.writeString(this.title);
        dest.writeInt(this.sponsorId);
        dest.writeString(this.subtitle);
        dest.writeString(this.picURL);
        // The Boolean goes out as a single byte, 1 for true and 0 for false.
        dest.writeByte(isCustom ? (byte) 1 : (byte) 0);
        dest.writeInt(this.customTypeNumber);
        dest.writeString(this.description);
    }


    /**
     * Android finds this static field by name to rebuild objects; newArray only allocates an array
     * of the requested size, filled with nulls.
     */
    public static final Parcelable.Creator<GOSponsorDetail> CREATOR
            = new Parcelable.Creator<GOSponsorDetail>() {
        public GOSponsorDetail createFromParcel(Parcel parcel) {
            return new GOSponsorDetail(parcel);
        }
        public GOSponsorDetail[] newArray(int size) {
            return new GOSponsorDetail[size];
        }
    };

    private GOSponsorDetail(Parcel source){
        // Each read must match writeToParcel in both order and type; one mismatch shifts every
        // later read.
        this.id = source.readInt();
        this.title = source.readString();
        this.sponsorId = source.readInt();
        this.subtitle = source.readString();
        this.picURL = source.readString();
        // Any nonzero byte becomes true, so after reading, isCustom and the Integer fields are
        // never null.
        this.isCustom = source.readByte() != 0;
        this.customTypeNumber = source.readInt();
        this.description = source.readString();
    }
}
