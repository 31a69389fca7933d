/*
 * Stand-in for the Facebook SDK 3 (not served; a sign-in service, not rebuilt): an Open Graph
 * object to be created along with the action that shares it.
 */
package com.facebook.model;

import java.util.List;

public interface OpenGraphObject extends GraphObject {

    void setType(String type);

    void setTitle(String title);

    void setDescription(String description);

    void setImageUrls(List<String> imageUrls);

    final class Factory {

        private Factory() {
        }

        public static OpenGraphObject createForPost(String type) {
            OpenGraphObject object = GraphObject.Factory.create(OpenGraphObject.class);
            object.setType(type);
            return object;
        }
    }
}
