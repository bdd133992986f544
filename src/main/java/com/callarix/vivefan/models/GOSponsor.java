/*
 * Holds one sponsor's details, social links and flags as Gson reads them from JSON, and passes the
 * sponsor between Android components as a Parcelable. Gson fills the annotated fields from their
 * named keys, and fills liveEventSubtitle and liveEventId from keys equal to their field names.
 * writeToParcel and the private Parcel constructor share one long order of an int, strings and
 * writeValue-encoded values. Any new field must be added to both at the same position. log()
 * prints the main fields, but only the length of the description.
 */
package com.callarix.vivefan.models;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import com.google.gson.annotations.SerializedName;

/**
 * Model Class for the sponsor info.
 */
public class GOSponsor implements Parcelable {

    // ------------ Member Fields ------------ //

    private static final String TAG = GOSponsor.class.getSimpleName();

    @SerializedName("id")
    private Integer id;

    @SerializedName("name")
    private String name;

    @SerializedName("subtitle")
    private String subtitle;

    @SerializedName("picURL")
    private String picURL;

    /**
     * These are Boolean objects, not primitives, so a flag missing from the JSON stays null rather
     * than defaulting to false.
     */
    @SerializedName("likedByUser")
    private Boolean likedByUser;

    /**
     * The field name matches the JSON key "isOnFront", and its accessors are named getIsOnFront
     * and setIsOnFront.
     */
    @SerializedName("isOnFront")
    private Boolean isOnFront;

    @SerializedName("description")
    private String description;

    @SerializedName("hasLiveEvent")
    private Boolean hasLiveEvent;

    /**
     * These two fields have no annotation, so Gson maps them from the keys "liveEventSubtitle" and
     * "liveEventId" and leaves them null when absent. The full constructor and the setters can
     * also fill them.
     */
    private String liveEventSubtitle;
    private Integer liveEventId;

    @SerializedName("socialUrl")
    private String socialUrl;

    @SerializedName("socialPrettyUrl")
    private String socialPrettyUrl;
    
    /**
     * The Twitter and Facebook profile values and ids are stored as plain text. Nothing in this
     * class builds links from them.
     */
    @SerializedName("socialTwitterProfile")
    private String socialTwitterProfile;
    
    @SerializedName("socialTwitterId")
    private String socialTwitterId;
    
    @SerializedName("socialFacebookProfile")
    private String socialFacebookProfile;
    
    @SerializedName("socialFacebookId")
    private String socialFacebookId;
    
    /**
     * Like the other flags, this is a nullable Boolean that is parceled with writeValue.
     */
    @SerializedName("gamesRelated")
    private Boolean gamesRelated;

    @SerializedName("moreInfoUrl")
    private String moreInfoUrl;
    // ------------ Constructor Section ------------ //

    public GOSponsor() {

    }

    /**
     * All values are stored as given. writeToParcel needs the id passed here to be non-null.
     */
    public GOSponsor(Integer id, String name, String subtitle, String picURL,
            Boolean likedByUser, Boolean isOnFront, String description, 
            Boolean hasLiveEvent, String liveEventSubtitle, Integer liveEventId,
            String socialUrl,String socialPrettyUrl, String socialTwitterProfile,
            String socialTwitterId,String socialFacebookProfile,String socialFacebookId,
            Boolean gamesRelated,String moreInfoUrl) {

        this.id = id;
        this.name = name;
        this.subtitle = subtitle;
        this.picURL = picURL;
        this.likedByUser = likedByUser;
        this.isOnFront = isOnFront;
        this.description = description;
        this.hasLiveEvent = hasLiveEvent;
        this.liveEventSubtitle = liveEventSubtitle;
        this.liveEventId = liveEventId;
        this.socialUrl = socialUrl;
        this.socialPrettyUrl = socialPrettyUrl;
        this.socialTwitterProfile = socialTwitterProfile;
        this.socialTwitterId = socialTwitterId;
        this.socialFacebookProfile = socialFacebookProfile;
        this.socialFacebookId = socialFacebookId;
        this.gamesRelated = gamesRelated;
        this.moreInfoUrl = moreInfoUrl;
    }

    // ------------ Getters and Setters Section ------------ //

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public String getPicURL() {
        return picURL;
    }

    public void setPicURL(String picURL) {
        this.picURL = picURL;
    }

    /**
     * Returns the boxed value, which may be null after parsing or parceling. Unboxing it directly
     * in a condition throws on null.
     */
    public Boolean getLikedByUser() {
        return likedByUser;
    }

    public void setLikedByUser(Boolean liked_by_user) {
        this.likedByUser = liked_by_user;
    }

    public Boolean getIsOnFront() {
        return isOnFront;
    }

    public void setIsOnFront(Boolean is_on_front) {
        this.isOnFront = is_on_front;
    }

    /**
     * Gives callers the same log tag as log() without needing an instance.
     */
    public static String getTag() {
        return TAG;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public Boolean getHasLiveEvent() {
        return hasLiveEvent;
    }

    public void setHasLiveEvent(Boolean has_live_event) {
        this.hasLiveEvent = has_live_event;
    }

    public String getLiveEventSubtitle() {
        return liveEventSubtitle;
    }

    public void setLiveEventSubtitle(String live_event_subtitle) {
        this.liveEventSubtitle = live_event_subtitle;
    }

    public Integer getLiveEventId() {
        return liveEventId;
    }

    public void setLiveEventId(Integer live_event_id) {
        this.liveEventId = live_event_id;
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

    public String getSocialTwitterProfile() {
        return socialTwitterProfile;
    }

    public void setSocialTwitterProfile(String socialTwitterProfile) {
        this.socialTwitterProfile = socialTwitterProfile;
    }

    public String getSocialTwitterId() {
        return socialTwitterId;
    }

    public void setSocialTwitterId(String socialTwitterId) {
        this.socialTwitterId = socialTwitterId;
    }

    public String getSocialFacebookProfile() {
        return socialFacebookProfile;
    }

    public void setSocialFacebookProfile(String socialFacebookProfile) {
        this.socialFacebookProfile = socialFacebookProfile;
    }

    public String getSocialFacebookId() {
        return socialFacebookId;
    }

    public void setSocialFacebookId(String socialFacebookId) {
        this.socialFacebookId = socialFacebookId;
    }

    public Boolean getGamesRelated() {
        return gamesRelated;
    }

    public void setGamesRelated(Boolean gamesRelated) {
        this.gamesRelated = gamesRelated;
    }

    public String getMoreInfoUrl() {
        return moreInfoUrl;
    }

    public void setMoreInfoUrl(String moreInfoUrl) {
        this.moreInfoUrl = moreInfoUrl;
    }

    // ------------ Debug Section ------------ //
    public void log() {
        Log.d(TAG, "ID: " + getId());
        Log.d(TAG, "Name: " + getName());
        Log.d(TAG, "Subtitle: " + getSubtitle());
        Log.d(TAG, "Image: " + getPicURL());
        Log.d(TAG, "Liked by User: " + getLikedByUser());
        Log.d(TAG, "Is in front: " + getIsOnFront());
        // Prints the description's length instead of its text. Calling length() here needs
        // description to be non-null.
        Log.d(TAG, "Description: " + getDescription().length());
        Log.d(TAG, "Has Live event: " + getHasLiveEvent());
        Log.d(TAG, "Live Event subtitle: " + getLiveEventSubtitle());
        Log.d(TAG, "Live Event id: " + getLiveEventId());
        Log.d(TAG, "++++++++++++++++++++++++++++++++++++++++++++++");
    }

    // ------------ Parcelable Methods Section ------------ //

    @Override
    public int describeContents() {
        // No file descriptors are written, so the content flags are 0.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must match the Parcel constructor field for field. writeInt unboxes id,
        // which must be non-null. liveEventId and the four flags go as values, so a sponsor from
        // JSON that lacks them keeps them null.
        dest.writeInt(this.id);
        dest.writeString(this.name);
        dest.writeString(this.subtitle);
        dest.writeString(this.picURL);
        dest.writeValue(this.likedByUser);
        dest.writeValue(this.isOnFront);
        dest.writeString(this.description);
        dest.writeValue(this.hasLiveEvent);
        dest.writeString(this.liveEventSubtitle);
        dest.writeValue(this.liveEventId);
        dest.writeString(this.socialUrl);
        dest.writeString(this.socialPrettyUrl);
        dest.writeString(this.socialTwitterProfile);
        dest.writeString(this.socialTwitterId);
        dest.writeString(this.socialFacebookProfile);
        dest.writeString(this.socialFacebookId);
        dest.writeValue(this.gamesRelated);
        dest.writeString(this.moreInfoUrl);
    }

    /**
     * Reads in write order. The four flags and liveEventId come back as they were, null included.
     */
    private GOSponsor(Parcel in) {
        this.id = in.readInt();
        this.name = in.readString();
        this.subtitle = in.readString();
        this.picURL = in.readString();
        this.likedByUser = (Boolean) in.readValue(Boolean.class.getClassLoader());
        this.isOnFront = (Boolean) in.readValue(Boolean.class.getClassLoader());
        this.description = in.readString();
        this.hasLiveEvent = (Boolean) in.readValue(Boolean.class.getClassLoader());
        this.liveEventSubtitle = in.readString();
        this.liveEventId = (Integer) in.readValue(Integer.class.getClassLoader());
        this.socialUrl = in.readString();
        this.socialPrettyUrl = in.readString();
        this.socialTwitterProfile = in.readString();
        this.socialTwitterId = in.readString();
        this.socialFacebookProfile = in.readString();
        this.socialFacebookId = in.readString();
        this.gamesRelated = (Boolean) in.readValue(Boolean.class.getClassLoader());
        this.moreInfoUrl = in.readString();
    }

    /**
     * Android finds this field by name to rebuild sponsors from a Parcel. newArray creates typed
     * arrays of them.
     */
    public static final Parcelable.Creator<GOSponsor> CREATOR = new Parcelable.Creator<GOSponsor>() {
        public GOSponsor createFromParcel(Parcel in) {
            return new GOSponsor(in);
        }

        public GOSponsor[] newArray(int size) {
            return new GOSponsor[size];
        }
    };

}
