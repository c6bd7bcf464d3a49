/*
 * Holds three rehabilitation dictionary lists: household type, family economic status and medical
 * insurance.
 */
package com.alleto.plateformwoker.Bean;

import java.util.List;

/**
 * 康复数据字典的封装
 */

public class DiskangFuDicBean {

    public List<DictionaryBean> hukouleixing;   //户口类型

    public List<DictionaryBean> jiatingjingjizhuangkuang;//家庭经济状况

    public List<DictionaryBean> xiangshouyiliaobaoxiang;  //享受医疗保险


}
