package com.alleto.plateformwoker.Utils.FileSelect;

import com.alleto.plateformwoker.config.NewHYConfig;

import java.util.Arrays;

/**
 * One row of the file chooser: a directory or a file. isPPTFile is true for the document types
 * the forms accept (NewHYConfig.fileStyle).
 */
public class FileInfoBean {

    private String fileName;
    private String filePath;
    private boolean isDirectory;

    public FileInfoBean(String fileName, String filePath, boolean isDirectory) {
        this.fileName = fileName;
        this.filePath = filePath;
        this.isDirectory = isDirectory;
    }

    public String getFileName() {
        return fileName;
    }

    public String getFilePath() {
        return filePath;
    }

    public boolean isDirectory() {
        return isDirectory;
    }

    public boolean isPPTFile() {
        int dot = fileName.lastIndexOf(".");
        return dot >= 0 && Arrays.asList(NewHYConfig.fileStyle.split(","))
                .contains(fileName.substring(dot + 1).toLowerCase());
    }
}
