/*
 * Holds one friend entry: an acceptance flag, a numeric user id, a screen name, picture and level
 * URLs, totals for badges, points and ranking, and a separate text id, name and picture. Gson
 * fills it from the annotated JSON keys, or the eleven-argument constructor sets every field in
 * declaration order. As a Parcelable, writeToParcel and the private Parcel constructor must agree
 * exactly on field order and encoding, because the Parcel carries no field names.
 */
package com.callarix.vivefan.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class GOFriend implements Parcelable {

    /*
     *   Atributos
     */
    // JSON params
    @SerializedName("isAccepted")
    private Boolean checked;
    @SerializedName("friendUserId")
    private Integer friendUserId;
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
     * This id is a String and is separate from the Integer friendUserId. Both are stored and both
     * are parceled.
     */
    @SerializedName("id")
    private String id;
    @SerializedName("name")
    private String name;
    @SerializedName("picture")
    private String picture;


    /*
     *   Metodos
     */

    // Constructores
    // Wizard
    public GOFriend (){        
    }

    // Carga manual
    public GOFriend (Boolean checked, Integer friendUserId, String screenName, String picURL, String currentLevelURL, Integer totalizatedNumberOfBadges, Integer totalizatedPoints, Integer totalizatedRanking, String id, String name, String picture) {
        // Each parameter maps one to one onto the field of the same name. The parameters follow
        // declaration order, starting with checked.
        this.checked = checked;
        this.friendUserId = friendUserId;
        this.screenName = screenName;
        this.picURL = picURL;
        this.currentLevelURL = currentLevelURL;
        this.totalizatedNumberOfBadges = totalizatedNumberOfBadges;
        this.totalizatedPoints = totalizatedPoints;
        this.totalizatedRanking = totalizatedRanking;
        this.id = id;
        this.name = name;
        this.picture = picture;
    }

    // Getters & Setters

    public void setChecked(Boolean checked) {
        this.checked = checked;
    }

    public Boolean getChecked() {
        return checked;
    }

    public Integer getFriendUserId() {
        return friendUserId;
    }

    public void setFriendUserId(Integer friendUserId) {
        this.friendUserId = friendUserId;
    }

    public String getScreenName() {
        return screenName;
    }

    public void setScreenName(String screenName) {
        this.screenName = screenName;
    }

    public String getPicURL() {
        return picURL;
    }

    public void setPicURL(String picURL) {
        this.picURL = picURL;
    }

    public String getCurrentLevelURL() {
        return currentLevelURL;
    }

    public void setCurrentLevelURL(String currentLevelURL) {
        this.currentLevelURL = currentLevelURL;
    }

    public Integer getTotalizatedNumberOfBadges() {
        return totalizatedNumberOfBadges;
    }

    public void setTotalizatedNumberOfBadges(Integer totalizatedNumberOfBadges) {
        this.totalizatedNumberOfBadges = totalizatedNumberOfBadges;
    }

    public Integer getTotalizatedPoints() {
        return totalizatedPoints;
    }

    public void setTotalizatedPoints(Integer totalizatedPoints) {
        this.totalizatedPoints = totalizatedPoints;
    }

    public Integer getTotalizatedRanking() {
        return totalizatedRanking;
    }

    public void setTotalizatedRanking(Integer totalizatedRanking) {
        this.totalizatedRanking = totalizatedRanking;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPicture() {
        return picture;
    }

    public void setPicture(String picture) {
        this.picture = picture;
    }  

    // Implementación de Parcelable
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        // The Boolean is stored as a single byte, for example true becomes 1 and false becomes 0.
        // checked, friendUserId and the three totals are unboxed in this method, so all five must
        // be non-null before parceling, or it throws NullPointerException. The six strings may be
        // null.
        out.writeByte((byte) (checked ? 1 : 0));        
        out.writeInt(friendUserId);
        out.writeString(screenName);
        out.writeString(picURL);
        out.writeString(currentLevelURL);
        out.writeInt(totalizatedNumberOfBadges);
        out.writeInt(totalizatedPoints);
        out.writeInt(totalizatedRanking);
        out.writeString(id);
        out.writeString(name);
        out.writeString(picture);
    }

    public static final Creator<GOFriend> CREATOR
            = new Creator<GOFriend>() {
        // Each call reads one instance's fields from the current Parcel position through the
        // private constructor.
        public GOFriend createFromParcel(Parcel in) {
            return new GOFriend(in);
        }

        public GOFriend[] newArray(int size) {
            return new GOFriend[size];
        }
    };

    /**
     * Mirrors writeToParcel field by field: a byte, an int, three strings, three ints, then three
     * strings. Any non-zero byte reads back as true. After this, checked and every Integer field
     * are non-null.
     */
    private GOFriend (Parcel in){
        checked = in.readByte() != 0;
        friendUserId = in.readInt();
        screenName = in.readString();
        picURL = in.readString();
        currentLevelURL = in.readString();
        totalizatedNumberOfBadges = in.readInt();
        totalizatedPoints = in.readInt();
        totalizatedRanking = in.readInt();
        id = in.readString();
        name = in.readString();
        picture = in.readString();
    }



}
