/*
 * Serializable holder of one photo path, letting photo lists pass as Intent extras.
 */
package com.alleto.plateformwoker.Utils.LargerPhoto;

import java.io.Serializable;

public class AvatarBean implements Serializable {
    private String photoPath;

    public AvatarBean(String photoPath) {
        this.photoPath = photoPath;
    }

    public String getPhotoPath() {
        return photoPath;
    }
}
