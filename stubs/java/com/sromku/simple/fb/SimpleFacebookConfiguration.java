/* Stand-in for Simple Facebook's configuration (sign-in service): holds the values it is given. */
package com.sromku.simple.fb;

import com.facebook.SessionDefaultAudience;

/**
 * build returns the builder's own object each time, so setters called after build still change it.
 */
public class SimpleFacebookConfiguration {

    String appId, namespace;
    Permission[] permissions;
    SessionDefaultAudience defaultAudience;
    boolean askForAllPermissionsAtOnce;

    public static class Builder {
        private final SimpleFacebookConfiguration c = new SimpleFacebookConfiguration();

        public Builder setAppId(String appId) { c.appId = appId; return this; }
        public Builder setNamespace(String namespace) { c.namespace = namespace; return this; }
        public Builder setPermissions(Permission[] permissions) { c.permissions = permissions; return this; }
        public Builder setDefaultAudience(SessionDefaultAudience audience) { c.defaultAudience = audience; return this; }
        public Builder setAskForAllPermissionsAtOnce(boolean all) { c.askForAllPermissionsAtOnce = all; return this; }
        public SimpleFacebookConfiguration build() { return c; }
    }
}
