/* Stand-in for Simple Facebook's permissions (sign-in service). */
package com.sromku.simple.fb;

public enum Permission {
    PUBLIC_PROFILE, USER_FRIENDS, EMAIL, PUBLISH_ACTION;

    public enum Type { READ, PUBLISH }
}
