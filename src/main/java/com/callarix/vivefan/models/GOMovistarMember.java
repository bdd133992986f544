/*
 * Holds one team member's profile as Gson reads it from JSON, and moves it between Android
 * components as a Parcelable. An instance comes from Gson through the empty constructor, from the
 * full constructor, or from CREATOR reading a Parcel. writeToParcel and the private Parcel
 * constructor share one field order that mixes ints and strings. Every Integer field passes
 * through writeInt, so id, height, weight, kmsMade and competitionDays must all be non-null before
 * parceling.
 */
package com.callarix.vivefan.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * Model Class for the team member info.
 */
public class GOMovistarMember implements Parcelable {

    // ------------ Member Fields ------------ //

    @SerializedName("id")
    private Integer id;

    @SerializedName("name")
    private String name;

    @SerializedName("picURL")
    private String picURL;

    @SerializedName("claim")
    private String claim;

    /**
     * The keys "BirthPlace" and "BirthDay" are capitalised, and Gson matches them
     * case-sensitively. The birth day is kept as the raw JSON string, with no date parsing.
     */
    @SerializedName("BirthPlace")
    private String birthPlace;

    @SerializedName("BirthDay")
    private String birthDay;

    @SerializedName("height")
    private Integer height;

    @SerializedName("weight")
    private Integer weight;

    @SerializedName("kmsMade")
    private Integer kmsMade;

    @SerializedName("competitionDays")
    private Integer competitionDays;

    @SerializedName("countryCode")
    private String countryCode;

    // ------------ Constructor Section ------------ //

    public GOMovistarMember() {
    }

    /**
     * The daysInCompetition argument is stored in competitionDays, the field Gson fills from the
     * key "competitionDays".
     */
    public GOMovistarMember(Integer id, String name, String picURL, String claim, String birthPlace,
            String birthDay, Integer height, Integer weight, Integer kmsMade, Integer daysInCompetition,
            String countryCode) {
        this.id = id;
        this.name = name;
        this.picURL = picURL;
        this.claim = claim;
        this.birthPlace = birthPlace;
        this.birthDay = birthDay;
        this.height = height;
        this.weight = weight;
        this.kmsMade = kmsMade;
        this.competitionDays = daysInCompetition;
        this.countryCode = countryCode;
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

    public String getPicURL() {
        return picURL;
    }

    public void setPicURL(String picURL) {
        this.picURL = picURL;
    }

    public String getClaim() {
        return claim;
    }

    public void setClaim(String claim) {
        this.claim = claim;
    }

    public String getBirthPlace() {
        return birthPlace;
    }

    public void setBirthPlace(String birthPlace) {
        this.birthPlace = birthPlace;
    }

    public Integer getHeight() {
        return height;
    }

    public void setHeight(Integer height) {
        this.height = height;
    }

    public Integer getWeight() {
        return weight;
    }

    public void setWeight(Integer weight) {
        this.weight = weight;
    }

    public Integer getKmsMade() {
        return kmsMade;
    }

    public void setKmsMade(Integer kmsMade) {
        this.kmsMade = kmsMade;
    }

    public Integer getCompetitionDays() {
        return competitionDays;
    }

    public void setCompetitionDays(Integer daysInCompetition) {
        this.competitionDays = daysInCompetition;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public String getBirthDay() {
        return birthDay;
    }

    public void setBirthDay(String birthDay) {
        this.birthDay = birthDay;
    }

    // ------------ Parcelable Methods Section ------------ //

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes in the order the Parcel constructor reads: an int, five strings, four ints, then
        // a string. writeInt unboxes each Integer, so an instance made with the empty constructor
        // and never filled throws NullPointerException here.
        dest.writeInt(this.id);
        dest.writeString(this.name);
        dest.writeString(this.picURL);
        dest.writeString(this.claim);
        dest.writeString(this.birthPlace);
        dest.writeString(this.birthDay);
        dest.writeInt(this.height);
        dest.writeInt(this.weight);
        dest.writeInt(this.kmsMade);
        dest.writeInt(this.competitionDays);
        dest.writeString(this.countryCode);
    }

    /**
     * Mirrors writeToParcel exactly. Swapping two reads would put one field's bytes into another
     * or misread an int as a string.
     */
    private GOMovistarMember(Parcel in) {
        this.id = in.readInt();
        this.name = in.readString();
        this.picURL = in.readString();
        this.claim = in.readString();
        this.birthPlace = in.readString();
        this.birthDay = in.readString();
        this.height = in.readInt();
        this.weight = in.readInt();
        this.kmsMade = in.readInt();
        this.competitionDays = in.readInt();
        this.countryCode = in.readString();
    }

    /**
     * Android finds this field by name to rebuild members from a Parcel. newArray creates typed
     * arrays of them.
     */
    public static final Parcelable.Creator<GOMovistarMember> CREATOR = new Parcelable.Creator<GOMovistarMember>() {
        public GOMovistarMember createFromParcel(Parcel in) {
            return new GOMovistarMember(in);
        }

        public GOMovistarMember[] newArray(int size) {
            return new GOMovistarMember[size];
        }
    };

}
