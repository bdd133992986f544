/* Stand-in for Simple Facebook's Attributes (sign-in service). */
package com.sromku.simple.fb.utils;

public abstract class Attributes {

    public static PictureAttributes createPictureAttributes() {
        return new PictureAttributes();
    }
}
