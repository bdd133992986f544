/* Stand-in for Simple Facebook's Profile (sign-in service): the signed-in profile's id. */
package com.sromku.simple.fb.entities;

import com.sromku.simple.fb.utils.Attributes;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Only the id exists here; fields asked for through Properties are collected and never filled.
 */
public class Profile {

    private final String mId;

    public Profile(String id) { mId = id; }

    public String getId() { return mId; }

    public static class Properties {
        final Map<String, Attributes> fields;

        Properties(Map<String, Attributes> fields) { this.fields = fields; }

        public static class Builder {
            private final Map<String, Attributes> fields = new LinkedHashMap<String, Attributes>();

            public Builder add(String property) { fields.put(property, null); return this; }
            public Builder add(String property, Attributes attributes) { fields.put(property, attributes); return this; }
            public Properties build() { return new Properties(fields); }
        }
    }
}
