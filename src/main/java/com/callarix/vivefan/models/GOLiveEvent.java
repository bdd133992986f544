/*
 * Holds one live event, read by Gson from JSON using the keys in the @SerializedName annotations,
 * and carries it between Android components as a Parcelable. An instance comes from the
 * no-argument constructor (which Gson also uses), from the full constructor, or from CREATOR
 * rebuilding it from a Parcel. writeToParcel and the private Parcel constructor share one field
 * order: two ints, then nine strings. A new field must go into both at the same position. log()
 * prints the ids, text and dates to the debug log, tagged with the class's simple name.
 */
package com.callarix.vivefan.models;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import com.google.gson.annotations.SerializedName;

/**
 * Model Class for the live event info.
 */
public class GOLiveEvent implements Parcelable {

    // ------------ Member Fields ------------ //

    private static final String TAG = GOLiveEvent.class.getSimpleName();

    @SerializedName("id")
    private Integer id;

    /**
     * The JSON key starts with a capital S, and Gson matches keys case-sensitively, so a payload
     * sending "sponsorId" leaves this field at the constructor's -1.
     */
    @SerializedName("SponsorId")
    private Integer sponsorId;

    @SerializedName("title")
    private String title;

    @SerializedName("subtitle")
    private String subtitle;

    @SerializedName("dateFrom")
    private String dateFrom;

    @SerializedName("dateTo")
    private String dateTo;

    @SerializedName("picURL")
    private String picURL;

    @SerializedName("signUpLink")
    private String signUpLink;
    @SerializedName("socialUrl")
    private String socialUrl;

    @SerializedName("socialPrettyUrl")
    private String socialPrettyUrl;

    /**
     * This field has no annotation, so Gson reads it from the key "description", the field's own
     * name.
     */
    private String description;

    // ------------ Constructor Section ------------ //

    public GOLiveEvent() {
        // Placeholders are -1 for both ids and empty strings elsewhere, so a fresh instance holds
        // no null. Because Gson builds through this constructor, JSON that omits a key keeps these
        // values, and the unboxing of id and sponsorId in writeToParcel succeeds.
        this.id = -1;
        this.sponsorId = -1;
        this.title = "";
        this.subtitle = "";
        this.dateFrom = "";
        this.dateTo = "";
        this.picURL = "";
        this.signUpLink = "";
        this.socialUrl = "";
        this.description = "";
        this.socialPrettyUrl = "";
    }

    /**
     * Every argument is stored as given with no check. id and sponsorId must be non-null here, or
     * writeToParcel throws when writeInt unboxes them.
     */
    public GOLiveEvent(Integer id, Integer sponsorId, String title, String subtitle, String dateFrom,
            String dateTo, String picURL, String signUpLink,String socialUrl,String description,String socialPrettyUrl) {
        this.id = id;
        this.sponsorId = sponsorId;
        this.title = title;
        this.subtitle = subtitle;
        this.dateFrom = dateFrom;
        this.dateTo = dateTo;
        this.picURL = picURL;
        this.signUpLink = signUpLink;
        this.socialUrl = socialUrl;
        this.description = description;
        this.socialPrettyUrl =socialPrettyUrl;
    }

    // ------------ Getters and Setters Section ------------ //

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public Integer getSponsorId() {
        return sponsorId;
    }

    public void setSponsorId(Integer sponsorId) {
        this.sponsorId = sponsorId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public String getDateFrom() {
        return dateFrom;
    }

    public void setDateFrom(String date_from) {
        this.dateFrom = date_from;
    }

    public String getDateTo() {
        return dateTo;
    }

    public void setDateTo(String date_to) {
        this.dateTo = date_to;
    }

    public String getPicURL() {
        return picURL;
    }

    public void setPicURL(String picURL) {
        this.picURL = picURL;
    }

    public String getSignUpLink() {
        return signUpLink;
    }

    public void setSignUpLink(String sign_up_link) {
        this.signUpLink = sign_up_link;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getSocialUrl() {
        return socialUrl;
    }

    public void setSocialUrl(String socialUrl) {
        this.socialUrl = socialUrl;
    }

    public String getSocialPrettyUrl() {
        return socialPrettyUrl;
    }

    public void setSocialPrettyUrl(String socialPrettyUrl) {
        this.socialPrettyUrl = socialPrettyUrl;
    }

    // ------------ Debug Section ------------ //
    public void log() {
        Log.d(TAG, "ID: " + getId());
        Log.d(TAG, "Sponsor ID: " + getSponsorId());
        Log.d(TAG, "Title: " + getTitle());
        Log.d(TAG, "Subtitle: " + getSubtitle());
        Log.d(TAG, "Date From: " + getDateFrom());
        Log.d(TAG, "Date To: " + getDateTo());
        Log.d(TAG, "SignUpLink: " + getSignUpLink());
        Log.d(TAG, "Description: " + getDescription());
        Log.d(TAG, "++++++++++++++++++++++++++++++++++++++++++++++");
    }

    // ------------ Parcelable Methods Section ------------ //

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order is exactly what the Parcel constructor reads back. Moving or inserting a
        // write without the matching read would shift every later field.
        dest.writeInt(this.id);
        dest.writeInt(this.sponsorId);
        dest.writeString(this.title);
        dest.writeString(this.subtitle);
        dest.writeString(this.dateFrom);
        dest.writeString(this.dateTo);
        dest.writeString(this.picURL);
        dest.writeString(this.signUpLink);
        dest.writeString(this.socialUrl);
        dest.writeString(this.description);
        dest.writeString(this.socialPrettyUrl);
    }

    /**
     * Reads in writeToParcel's order. readString returns null for a string written as null, so
     * null text fields survive the round trip.
     */
    private GOLiveEvent(Parcel in) {
        this.id = in.readInt();
        this.sponsorId = in.readInt();
        this.title = in.readString();
        this.subtitle = in.readString();
        this.dateFrom = in.readString();
        this.dateTo = in.readString();
        this.picURL = in.readString();
        this.signUpLink = in.readString();
        this.socialUrl = in.readString();
        this.description = in.readString();
        this.socialPrettyUrl = in.readString();
    }

    /**
     * Android looks up this static field by name to rebuild events from a Parcel, for example one
     * passed in an Intent or Bundle. newArray creates typed arrays of them.
     */
    public static final Parcelable.Creator<GOLiveEvent> CREATOR = new Parcelable.Creator<GOLiveEvent>() {
        public GOLiveEvent createFromParcel(Parcel in) {
            return new GOLiveEvent(in);
        }

        public GOLiveEvent[] newArray(int size) {
            return new GOLiveEvent[size];
        }
    };

}
