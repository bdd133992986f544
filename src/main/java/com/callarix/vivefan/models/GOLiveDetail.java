/*
 * Holds one detail entry of a live event: its own id, the id of the event it belongs to, a title,
 * a subtitle and a picture URL. Gson fills it from the annotated keys, or the five-argument
 * constructor sets it directly. As a Parcelable it writes two ints followed by three strings, and
 * reads them back in that same order.
 */
package com.callarix.vivefan.models;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import com.google.gson.annotations.SerializedName;

public class GOLiveDetail implements Parcelable {
    private static final String TAG = GOLiveDetail.class.getSimpleName();

    /*
     *   Atributos
     */

    // JSON params
    @SerializedName("id")
    private Integer id;
    /**
     * The JSON key is LiveEventId with a capital L. Gson matches keys exactly, so a key spelled
     * liveEventId would leave this field null.
     */
    @SerializedName("LiveEventId")
    private Integer liveEventId;
    @SerializedName("title")
    private String title;
    @SerializedName("subtitle")
    private String subtitle;
    @SerializedName("picURL")
    private String picURL;

    /*
     *   Metodos
     */
    // Constructores
    // Wizard
    public GOLiveDetail () {
    }

    // Carga manual
    public GOLiveDetail (Integer id, Integer liveEventId, String title, String subtitle, String picURL) {
        this.id = id;
        this.liveEventId = liveEventId;
        this.title = title;
        this.subtitle = subtitle;
        this.picURL = picURL;
    }

    // Getters & Setters
    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public Integer getLiveEventId() {
        return liveEventId;
    }

    public void setLiveEventId(Integer liveEventId) {
        this.liveEventId = liveEventId;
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

    public String getPicURL() {
        return picURL;
    }

    public void setPicURL(String picURL) {
        this.picURL = picURL;
    }

    // Log de valores
    public void log () {
        Log.d(TAG, "ID: " + this.getId());
        // Both ids are logged under the label ID: the first line is id and the second is
        // liveEventId.
        Log.d(TAG, "ID: " + this.getLiveEventId());
        Log.d(TAG, "Name: " + this.getTitle());
        Log.d(TAG, "Subtitle: " + this.getSubtitle());
        Log.d(TAG, "Image: " + this.getPicURL());
        Log.d(TAG, "++++++++++++++++++++++++++++++++++++++++++++++");
    }

    // Implementación de Parcelable
    @Override
    public int describeContents(){
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags){
        // Both ints are unboxed here, so id and liveEventId must be non-null before parceling, or
        // this throws NullPointerException. The three strings may be null.
        out.writeInt(id);
        out.writeInt(liveEventId);
        out.writeString(title);
        out.writeString(subtitle);
        out.writeString(picURL);
    }

    public static final Creator<GOLiveDetail> CREATOR
            = new Creator<GOLiveDetail>() {
        // Rebuilds one instance from the current Parcel position through the private constructor.
        public GOLiveDetail createFromParcel(Parcel in) {
            return new GOLiveDetail(in);
        }

        public GOLiveDetail[] newArray(int size) {
            return new GOLiveDetail[size];
        }
    };

    /**
     * Reads an int, an int and then three strings, matching writeToParcel. Reordering either side
     * swaps id with liveEventId, or title with subtitle or picURL, without any error.
     */
    private GOLiveDetail(Parcel in){
        id = in.readInt();
        liveEventId = in.readInt();
        title = in.readString();
        subtitle = in.readString();
        picURL = in.readString();
    }
}
