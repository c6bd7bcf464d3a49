/*
 * Plain name/value pair for one dictionary entry; the constructor takes name first, then value.
 */
package com.alleto.plateformwoker.Bean;

/**
 * 因字典表格式需要和其他不一样，所以在此重新建了bean
 */

public class DataDictionaryBean {

    public String value;
    public String name;

    public DataDictionaryBean(String name, String value) {
        this.name = name;
        this.value = value;
    }
}
