/*
 * Holds the shared Facebook settings for the simple-fb library. These are the read permissions
 * asked for at login, the publish permission, and the profile fields to fetch, where the picture
 * field asks for a 150 by 150 square image.
 */
package com.callarix.vivefan.facebook;

import com.sromku.simple.fb.Permission;
import com.sromku.simple.fb.entities.Profile;
import com.sromku.simple.fb.utils.Attributes;
import com.sromku.simple.fb.utils.PictureAttributes;

public class FacebookHelper {

    public static Permission[] basicPermissions = new Permission[]{
            Permission.PUBLIC_PROFILE,
            Permission.USER_FRIENDS,
            Permission.EMAIL
    };
    public static Permission[] publisPermissions = new Permission[]{
            Permission.PUBLISH_ACTION
    };

    /**
     * Built once when the class loads. Calling getPictureAttributes from this initializer works
     * because that helper reads no other static field of the class.
     */
    public static Profile.Properties profileProperties = new Profile.Properties.Builder()
            .add("id")
            .add("name")
            .add("cover")
            .add("picture", getPictureAttributes())
            .build();

    private static PictureAttributes getPictureAttributes() {
        PictureAttributes pictureAttributes = Attributes.createPictureAttributes();
        pictureAttributes.setHeight(150);
        pictureAttributes.setWidth(150);
        pictureAttributes.setType(PictureAttributes.PictureType.SQUARE);
        return pictureAttributes;
    }
}
