/* Stand-in for Simple Facebook's PictureAttributes (sign-in service): the size and shape asked for. */
package com.sromku.simple.fb.utils;

public class PictureAttributes extends Attributes {

    public enum PictureType { SQUARE, SMALL, NORMAL, LARGE }

    int height, width;
    PictureType type;

    public void setHeight(int height) { this.height = height; }
    public void setWidth(int width) { this.width = width; }
    public void setType(PictureType type) { this.type = type; }
}
