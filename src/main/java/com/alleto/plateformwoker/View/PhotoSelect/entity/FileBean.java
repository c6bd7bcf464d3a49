package com.alleto.plateformwoker.View.PhotoSelect.entity;

/**
 * One file of an attachment grid. type 2 is a document (shown with a file icon); uri is a local
 * file path and id stays null until the file is an attachment stored on the server.
 */
public class FileBean {

    public String uri;
    private String name;
    private String id;
    private int type;

    public FileBean(String uri, String name, int type) {
        this.uri = uri;
        this.name = name;
        this.type = type;
    }

    public String getUri() {
        return uri;
    }

    public String getName() {
        return name;
    }

    public String getId() {
        return id;
    }

    public int getType() {
        return type;
    }
}
