/*
 * Holds one badge, with an id, name, description and picture URL. Gson fills it from the JSON keys
 * in the annotations, or the four-argument constructor fills it directly. As a Parcelable it can
 * be passed between Android components: writeToParcel and the private Parcel constructor write and
 * read the four strings in one fixed order. log dumps the fields to debug output.
 */
package com.callarix.vivefan.models;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import com.google.gson.annotations.SerializedName;

public class GOBadge implements Parcelable {
    private static final String TAG = GOBadge.class.getSimpleName();

    /*
     *   Atributos
     */
    // JSON params
    @SerializedName("id")
    private String idBadge;
    @SerializedName("name")
    private String name;
    @SerializedName("description")
    private String description;
    /**
     * Gson fills image from the JSON key picURL. The field name can change freely, but changing
     * the annotation changes which key is read.
     */
    @SerializedName("picURL")
    private String image;

    /*
     *   Metodos
     */

    // Constructores
    // Wizard
    public GOBadge () {
    }

    // Carga manual
    public GOBadge (String idBadge, String name, String description, String image) {
        this.idBadge = idBadge;
        this.name = name;
        this.description = description;
        this.image = image;
    }

    // Getters & Setters
    public String getIdBadge() {
        return idBadge;
    }

    public void setIdBadge(String idBadge) {
        this.idBadge = idBadge;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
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

    // Log de valores
    public void log () {
        Log.d(TAG, "IdBage: " + this.getIdBadge());
        Log.d(TAG, "Name: " + this.getName());
        Log.d(TAG, "Description: " + this.getDescription());
        Log.d(TAG, "Image: " + this.getImage());
        Log.d(TAG, "++++++++++++++++++++++++++++++++++++++++++++++");
    }

    // Implementación de Parcelable
    @Override
    public int describeContents(){
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags){
        // All four fields are strings, and writeString accepts null, so null fields round-trip as
        // null with no precondition.
        out.writeString(idBadge);
        out.writeString(name);
        out.writeString(description);
        out.writeString(image);
    }

    /**
     * Android finds this field by name to rebuild instances, so it must stay public, static, final
     * and named CREATOR.
     */
    public static final Creator<GOBadge> CREATOR
            = new Creator<GOBadge>() {
        public GOBadge createFromParcel(Parcel in) {
            return new GOBadge(in);
        }

        public GOBadge[] newArray(int size) {
            return new GOBadge[size];
        }
    };

    /**
     * Reads the strings in the order writeToParcel writes them: id, name, description, image. All
     * four have the same type, so swapping two reads would silently swap their values instead of
     * failing.
     */
    private GOBadge(Parcel in){
        idBadge = in.readString();
        name = in.readString();
        description = in.readString();
        image = in.readString();
    }
}
