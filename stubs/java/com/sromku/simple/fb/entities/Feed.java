/* Stand-in for Simple Facebook's Feed (sign-in service): the fields of a post to publish. */
package com.sromku.simple.fb.entities;

public class Feed {

    String name, description, caption, picture, link;

    public static class Builder {
        private final Feed f = new Feed();

        public Builder setName(String name) { f.name = name; return this; }
        public Builder setDescription(String description) { f.description = description; return this; }
        public Builder setCaption(String caption) { f.caption = caption; return this; }
        public Builder setPicture(String picture) { f.picture = picture; return this; }
        public Builder setLink(String link) { f.link = link; return this; }
        public Feed build() { return f; }
    }
}
