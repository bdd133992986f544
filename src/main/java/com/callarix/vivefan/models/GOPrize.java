/*
 * Holds one prize as Gson reads it from JSON, and passes it between Android components as a
 * Parcelable. Several fields have names unlike their JSON keys: idPrize comes from "id", image
 * from "picURL" and points from "neededPoints". writeToParcel and the private Parcel constructor
 * keep one shared order. The nullable exchangeable and needsBadge fields travel through writeValue
 * and readValue, while points goes through writeInt. log() prints six of the ten fields.
 */
package com.callarix.vivefan.models;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import com.google.gson.annotations.SerializedName;

/**
 * Model Class for the prize info.
 */
public class GOPrize implements Parcelable {

    // ------------ Member Fields ------------ //

    private static final String TAG = GOPrize.class.getSimpleName();

    /**
     * The prize id is kept as a String taken straight from the JSON "id" key, with no numeric
     * conversion.
     */
    @SerializedName("id")
    private String idPrize;

    @SerializedName("title")
    private String title;

    @SerializedName("description")
    private String description;

    @SerializedName("picURL")
    private String image;

    @SerializedName("squarePicURL")
    private String squarePicURL;

    /**
     * This is the only field that writeToParcel sends with writeInt, so it must hold a value
     * before parceling.
     */
    @SerializedName("neededPoints")
    private Integer points;

    @SerializedName("status")
    private String status;

    /**
     * Stock is stored as the raw JSON string, not as a number.
     */
    @SerializedName("currentStock")
    private String currentStock;

    @SerializedName("exchangeable")
    private Boolean exchangeable;

    /**
     * This is an Integer, not a Boolean. readValue restores it as an Integer, or as null if null
     * was written.
     */
    @SerializedName("needsBadge")
    private Integer needsBadge;



    // ------------ Constructor Section ------------ //

    public GOPrize() {

    }

    /**
     * Leaves currentStock, exchangeable and needsBadge null; writeToParcel keeps them so.
     */
    public GOPrize(String id, String title, String description, String image,String squarePicURL, Integer points,
            String status) {
        this.idPrize = id;
        this.title = title;
        this.description = description;
        this.image = image;
        this.squarePicURL = squarePicURL;
        this.points = points;
        this.status = status;
    }

    // ------------ Getters and Setters Section ------------ //

    public String getIdPrize() {
        return idPrize;
    }

    public void setIdPrize(String idPrize) {
        this.idPrize = idPrize;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public Integer getPoints() {
        return points;
    }

    public void setPoints(Integer points) {
        this.points = points;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public Integer getNeedsBadge() {
        return needsBadge;
    }

    public void setNeedsBadge(Integer needsBadge) {
        this.needsBadge = needsBadge;
    }

    public Boolean getExchangeable() {
        return exchangeable;
    }

    public void setExchangeable(Boolean exchangeable) {
        this.exchangeable = exchangeable;
    }

    public String getCurrentStock() {
        return currentStock;
    }

    public void setCurrentStock(String currentStock) {
        this.currentStock = currentStock;
    }

    public String getSquarePicURL() {
        return squarePicURL;
    }

    public void setSquarePicURL(String squarePicURL) {
        this.squarePicURL = squarePicURL;
    }

    // ------------ Debug Section ------------ //
    public void log() {
        Log.d(TAG, "IdPrize: " + getIdPrize());
        // The title is logged under the label "Name".
        Log.d(TAG, "Name: " + getTitle());
        Log.d(TAG, "Description: " + getDescription());
        Log.d(TAG, "Image: " + getImage());
        Log.d(TAG, "Points: " + getPoints());
        Log.d(TAG, "Status: " + getStatus());
        Log.d(TAG, "++++++++++++++++++++++++++++++++++++++++++++++");
    }
    // ------------ Parcelable Methods Section ------------ //

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must match the Parcel constructor field for field. writeInt unboxes
        // points, which must be non-null. exchangeable and needsBadge go as values, null included.
        dest.writeString(this.idPrize);
        dest.writeString(this.title);
        dest.writeString(this.description);
        dest.writeString(this.image);
        dest.writeString(this.squarePicURL);
        dest.writeInt(this.points);
        dest.writeString(this.status);
        dest.writeString(this.currentStock);
        dest.writeValue(this.exchangeable);
        dest.writeValue(this.needsBadge);
    }

    /**
     * readValue, given the boxed type's class loader, returns the Boolean or Integer that was
     * written, or null when null was written.
     */
    private GOPrize(Parcel in) {
        this.idPrize = in.readString();
        this.title = in.readString();
        this.description = in.readString();
        this.image = in.readString();
        this.squarePicURL = in.readString();
        this.points = in.readInt();
        this.status = in.readString();
        this.currentStock = in.readString();
        this.exchangeable = (Boolean) in.readValue(Boolean.class.getClassLoader());
        this.needsBadge = (Integer) in.readValue(Integer.class.getClassLoader());
    }

    /**
     * Android finds this field by name to rebuild prizes from a Parcel. newArray creates typed
     * arrays of them.
     */
    public static final Parcelable.Creator<GOPrize> CREATOR = new Parcelable.Creator<GOPrize>() {
        public GOPrize createFromParcel(Parcel in) {
            return new GOPrize(in);
        }

        public GOPrize[] newArray(int size) {
            return new GOPrize[size];
        }
    };
}
