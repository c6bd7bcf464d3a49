package com.alleto.plateformwoker.View.PhotoSelect.entity;

/**
 * One photo of an attachment grid. uri is a local file path; id stays null until the photo is an
 * attachment stored on the server.
 */
public class Photo {

    public String uri;
    private String id;

    public Photo(String uri) {
        this.uri = uri;
    }

    public String getUri() {
        return uri;
    }

    public String getId() {
        return id;
    }
}
