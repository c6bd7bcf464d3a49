package com.alleto.plateformwoker.Bean;

import java.io.Serializable;

public class FuJianBean implements Serializable {


    /**
     * createDate : 2017-02-16
     * fileExt : .jpg
     * fileName : desert
     * filePath : /desktop2.eps-resource.eps-module/showfiles
     * fileSize : 829188
     * id : 451905c6af0e4b55afb82eb8f1647c00
     * newFileName : 83e5fd33707c45a2993177f6780dc30a.jpg
     * relationId : 0fdc9a12d6f042cbb7e51da5c697a56b
     * style : tpgg
     */

    public String createDate;
    public String fileExt;
    public String fileName;
    public String filePath;
    public String fileSize;
    public String id;
    /**
     * The voice delegates build the URL as NewHYConfig.HTTP + filePath + newFileName.
     */
    public String newFileName;
    public String relationId;
    public String style;

    /**
     * Defaults to false.
     */
    public boolean checked;
}
