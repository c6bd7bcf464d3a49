/*
 * Groups the dictionary lists used by the assistive-device forms. Each is a DictionaryBean option
 * list except fujumulu, which holds AssistiveMuLuBean catalogue entries with price and type.
 */
package com.alleto.plateformwoker.Bean;

import java.util.List;

/**
 * 因无障碍需要的各种列表字典表
 */
public class AssistiveDeviceListBean {

    //需要的无障碍设施的目录
    public List<AssistiveMuLuBean> fujumulu;
    //行动自理困难
    public List<DictionaryBean> zilikunnan;
    public List<DictionaryBean> shanghuokunnan;
    //家人经济状况
    public List<DictionaryBean> jiatingjingjizhuangkuang;
    //需要的无障碍设施的类别
    public List<DictionaryBean> fujuleibie;

    //理解交流困难
    public  List<DictionaryBean> jiaoliukunnan;

    public  List<DictionaryBean> xuexikunnan;

    public  List<DictionaryBean> yidongkunnan;

    public  List<DictionaryBean> banwukunnan;

    //享受医疗保障组项：
    public  List<DictionaryBean> xiangshouyibaozhuangkuang;
}
