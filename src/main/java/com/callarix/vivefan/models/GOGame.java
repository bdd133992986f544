/*
 * Holds one game: a numeric id, a text identifier, a name, claim text, a picture URL, four play
 * counters and numIden. Gson fills it from the annotated JSON keys, or the ten-argument
 * constructor sets each field directly. As a Parcelable it writes and reads the same fields in the
 * same order. numIden is encoded with writeValue and readValue, so a null value survives the round
 * trip.
 */
package com.callarix.vivefan.models;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import com.google.gson.annotations.SerializedName;

public class GOGame implements Parcelable {
    private static final String TAG = GOGame.class.getSimpleName();

    /*
     *   Atributos
     */

    // JSON params
    @SerializedName("id")
    private Integer id;
    @SerializedName("identifier")
    private String identifier;
    @SerializedName("name")
    private String name;
    @SerializedName("claim")
    private String claim;
    @SerializedName("picURL")
    private String picURL;

    /**
     * The play counters are Integer, so Gson leaves a counter null rather than zero when its key
     * is absent from the JSON.
     */
    @SerializedName("playSolo")
    private Integer playSolo;
    @SerializedName("playChallenge")
    private Integer playChallenge;
    @SerializedName("playPublicChallenge")
    private Integer playPublicChallenge;
    @SerializedName("totalPendingPlays")
    private Integer totalPendingPlays;
    /**
     * numIden is the only Integer parceled as a value instead of a raw int, so it is the only
     * numeric field that may be null when parceling.
     */
    @SerializedName("numIden")
    private Integer numIden;

    /*
     *   Metodos
     */
    // Constructores
    // Wizard
    public GOGame () {
    }

    // Carga manual
    public GOGame (Integer id, String identifier, String name, String claim, String picURL, Integer playSolo, Integer playChallenge, Integer playPublicChallenge, Integer totalPendingPlays, Integer numIden) {
        // Each parameter maps one to one onto the field of the same name, in declaration order.
        this.id = id;
        this.identifier = identifier;
        this.name = name;
        this.claim = claim;
        this.picURL = picURL;
        this.playSolo = playSolo;
        this.playChallenge = playChallenge;
        this.playPublicChallenge = playPublicChallenge;
        this.totalPendingPlays = totalPendingPlays;
        this.numIden = numIden;
    }

    // Getters & Setters
    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getIdentifier() {
        return identifier;
    }

    public void setIdentifier(String identifier) {
        this.identifier = identifier;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getClaim() {
        return claim;
    }

    public void setClaim(String claim) {
        this.claim = claim;
    }

    public String getPicURL() {
        return picURL;
    }

    public void setPicURL(String picURL) {
        this.picURL = picURL;
    }

    public Integer getPlaySolo() {
        return playSolo;
    }

    public void setPlaySolo(Integer playSolo) {
        this.playSolo = playSolo;
    }

    public Integer getPlayChallenge() {
        return playChallenge;
    }

    public void setPlayChallenge(Integer playChallenge) {
        this.playChallenge = playChallenge;
    }

    public Integer getPlayPublicChallenge() {
        return playPublicChallenge;
    }

    public void setPlayPublicChallenge(Integer playPublicChallenge) {
        this.playPublicChallenge = playPublicChallenge;
    }

    public Integer getTotalPendingPlays() {
        return totalPendingPlays;
    }

    public void setTotalPendingPlays(Integer totalPendingPlays) {
        this.totalPendingPlays = totalPendingPlays;
    }

    public Integer getNumIden() {
        return numIden;
    }

    public void setNumIden(Integer numIden) {
        this.numIden = numIden;
    }

    // Log de valores
    public void log () {
        // numIden is not printed. Null fields appear as the text "null" because of string
        // concatenation.
        Log.d(TAG, "ID: " + this.getId());
        Log.d(TAG, "Identifier: " + this.getIdentifier());
        Log.d(TAG, "Name: " + this.getName());
        Log.d(TAG, "Claim: " + this.getClaim());
        Log.d(TAG, "PicUrl: " + this.getPicURL());
        Log.d(TAG, "Play Solo: " + this.getPlaySolo());
        Log.d(TAG, "Play Challenge: " + this.getPlayChallenge());
        Log.d(TAG, "Play Pub Challenge: " + this.getPlayPublicChallenge());
        Log.d(TAG, "Pending Games: " + this.getTotalPendingPlays());
        Log.d(TAG, "++++++++++++++++++++++++++++++++++++++++++++++");
    }

    // Implementación de Parcelable
    @Override
    public int describeContents(){
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags){
        // writeInt unboxes, so id and the four play counters must be non-null before parceling, or
        // this throws NullPointerException. The strings and numIden may be null.
        out.writeInt(id);
        out.writeString(identifier);
        out.writeString(name);
        out.writeString(claim);
        out.writeString(picURL);

        out.writeInt(playSolo);
        out.writeInt(playChallenge);
        out.writeInt(playPublicChallenge);
        out.writeInt(totalPendingPlays);
        // writeValue writes a type tag before the int, or writes only a null tag. The reading side
        // therefore has to use readValue, not readInt, or every later read goes out of step.
        out.writeValue(numIden);
    }

    public static final Creator<GOGame> CREATOR
            = new Creator<GOGame>() {
        // Rebuilds one game from the current Parcel position through the private constructor.
        public GOGame createFromParcel(Parcel in) {
            return new GOGame(in);
        }

        public GOGame[] newArray(int size) {
            return new GOGame[size];
        }
    };

    /**
     * Must read in exactly the order writeToParcel writes: one int, four strings, four ints, then
     * numIden as a value.
     * Reading a string where an int was written shifts every later field.
     */
    private GOGame(Parcel in){
        id = in.readInt();
        identifier = in.readString();
        name = in.readString();
        claim = in.readString();
        picURL = in.readString();

        playSolo = in.readInt();
        playChallenge = in.readInt();
        playPublicChallenge = in.readInt();
        totalPendingPlays = in.readInt();
        // readValue returns Object, so the cast to Integer is needed. A null written by writeValue
        // reads back as null.
        numIden = (Integer) in.readValue(Integer.class.getClassLoader());
    }
}
