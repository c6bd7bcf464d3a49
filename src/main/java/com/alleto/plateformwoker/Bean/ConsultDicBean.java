/*
 * Wraps a consultation dictionary response whose data field is a DictionaryBean list.
 */
package com.alleto.plateformwoker.Bean;

import java.util.List;

public class ConsultDicBean {
    public List<DictionaryBean> data;
}
