/*
 * Holds one label and value pair, read through two getters; the class gives no way to set them in
 * code.
 */
package com.alleto.plateformwoker.Bean;

/**
 * 服务器字典项 {"label","value"}
 */
public class DictionaryBean {
    private String label;
    private String value;

    public String getLabel() {
        return label;
    }

    public String getValue() {
        return value;
    }
}
