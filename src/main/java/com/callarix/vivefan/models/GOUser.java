/*
 * Holds one user's friend and follow flags, id, screen name, two image URLs and totals for badges,
 * points and ranking, decoded by Gson under the keys in each @SerializedName and passed between
 * Android components as a Parcelable. The no-argument constructor gives every field a non-null
 * default, so a fresh object can be parceled straight away. writeToParcel and the private Parcel
 * constructor must keep the same field order and types, because CREATOR rebuilds an object by
 * reading back exactly what was written.
 */
package com.callarix.vivefan.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class GOUser implements Parcelable {

    /**
     * The JSON key isMyFriend lands in this field, so getChecked and setChecked carry that value.
     */
    @SerializedName("isMyFriend")
    private Boolean checked;
    /**
     * Filled from the JSON key isFollowed.
     */
    @SerializedName("isFollowed")
    private Boolean followed;
    @SerializedName("id")
    private Integer id;
    @SerializedName("screenName")
    private String screenName;
    @SerializedName("picURL")
    private String picURL;
    @SerializedName("currentLevelURL")
    private String currentLevelURL;
    @SerializedName("totalizatedNumberOfBadges")
    private Integer totalizatedNumberOfBadges;
    @SerializedName("totalizatedPoints")
    private Integer totalizatedPoints;
    @SerializedName("totalizatedRanking")
    private Integer totalizatedRanking;

    /**
     * Defaults are false for both flags, -1 for id, empty strings and zero counts; none is null,
     * which matters because writeToParcel unboxes every Boolean and Integer field.
     */
    public GOUser(){
        this.checked = false;
        this.followed = false;
        this.id = -1;
        this.screenName = "";
        this.picURL = "";
        this.currentLevelURL = "";
        this.totalizatedNumberOfBadges = 0;
        this.totalizatedPoints = 0;
        this.totalizatedRanking = 0;
    }

    /**
     * Arguments are stored without null checks; a null Boolean or Integer passed here makes a
     * later writeToParcel throw NullPointerException when it unboxes that field.
     */
    public GOUser(Boolean checked, Boolean followed, Integer id, String screenName, String picURL, String currentLevelURL, Integer totalizatedNumberOfBadges, Integer totalizatedPoints, Integer totalizatedRanking) {
        this.checked = checked;
        this.followed = followed;
        this.id = id;
        this.screenName = screenName;
        this.picURL = picURL;
        this.currentLevelURL = currentLevelURL;
        this.totalizatedNumberOfBadges = totalizatedNumberOfBadges;
        this.totalizatedPoints = totalizatedPoints;
        this.totalizatedRanking = totalizatedRanking;
    }

    /**
     *
     * @param checked
     * The isMyFriend
     */
    public void setChecked(Boolean checked) {
        this.checked = checked;
    }

    /**
     *
     * @return
     * The isMyFriend
     */
    public Boolean getChecked() {
        return checked;
    }

    /**
     *
     * @return
     * The followed
     */
    public Boolean getFollowed() {
        return followed;
    }

    /**
     *
     * @param followed
     * The followed
     */
    public void setFollowed(Boolean followed) {
        this.followed = followed;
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
     * The screenName
     */
    public String getScreenName() {
        return screenName;
    }

    /**
     *
     * @param screenName
     * The screenName
     */
    public void setScreenName(String screenName) {
        this.screenName = screenName;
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
     * The currentLevelURL
     */
    public String getCurrentLevelURL() {
        return currentLevelURL;
    }

    /**
     *
     * @param currentLevelURL
     * The currentLevelURL
     */
    public void setCurrentLevelURL(String currentLevelURL) {
        this.currentLevelURL = currentLevelURL;
    }

    /**
     *
     * @return
     * The totalizatedNumberOfBadges
     */
    public Integer getTotalizatedNumberOfBadges() {
        return totalizatedNumberOfBadges;
    }

    /**
     *
     * @param totalizatedNumberOfBadges
     * The totalizatedNumberOfBadges
     */
    public void setTotalizatedNumberOfBadges(Integer totalizatedNumberOfBadges) {
        this.totalizatedNumberOfBadges = totalizatedNumberOfBadges;
    }

    /**
     *
     * @return
     * The totalizatedPoints
     */
    public Integer getTotalizatedPoints() {
        return totalizatedPoints;
    }

    /**
     *
     * @param totalizatedPoints
     * The totalizatedPoints
     */
    public void setTotalizatedPoints(Integer totalizatedPoints) {
        this.totalizatedPoints = totalizatedPoints;
    }

    /**
     *
     * @return
     * The totalizatedRanking
     */
    public Integer getTotalizatedRanking() {
        return totalizatedRanking;
    }

    /**
     *
     * @param totalizatedRanking
     * The totalizatedRanking
     */
    public void setTotalizatedRanking(Integer totalizatedRanking) {
        this.totalizatedRanking = totalizatedRanking;
    }

    @Override
    public int describeContents() {
        // Returns 0 because no field holds a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(android.os.Parcel dest, int flags) {
        // Writes the two flags as single bytes, 1 for true and 0 for false, then id, the three
        // strings and the three totals, in this order.
        dest.writeByte(checked ? (byte) 1 : (byte) 0);
        dest.writeByte(followed ? (byte) 1 : (byte) 0);
        dest.writeInt(this.id);
        dest.writeString(this.screenName);
        dest.writeString(this.picURL);
        dest.writeString(this.currentLevelURL);
        dest.writeInt(this.totalizatedNumberOfBadges);
        dest.writeInt(this.totalizatedPoints);
        dest.writeInt(this.totalizatedRanking);
    }

    /**
     * Android finds this static field by name; newArray only allocates an array of nulls of the
     * requested size.
     */
    public static final Creator<GOUser> CREATOR = new Creator<GOUser>() {
        public GOUser createFromParcel(android.os.Parcel source) {
            return new GOUser(source);
        }
        public GOUser[] newArray(int size) {
            return new GOUser[size];
        }
    };

    private GOUser(android.os.Parcel source) {
        // Reads mirror writeToParcel step for step, and any nonzero byte becomes true.
        this.checked = source.readByte() != 0;
        this.followed = source.readByte() != 0;
        this.id = source.readInt();
        this.screenName = source.readString();
        this.picURL = source.readString();
        this.currentLevelURL = source.readString();
        this.totalizatedNumberOfBadges = source.readInt();
        this.totalizatedPoints = source.readInt();
        this.totalizatedRanking = source.readInt();
    }
}
