/*
 * Holds the blind-service dictionaries as one DictionaryBean list per field, such as referral,
 * counselling and guidance-tool options, instead of one generic list.
 */
package com.alleto.plateformwoker.Bean;

import java.util.List;

/**
 * 盲人数据字典，和其他的不一样，所以单独做个封装
 */

public class DisBlindDicBean {

    public List<DictionaryBean> zhuanjiefuwu;   //转介服务
    public List<DictionaryBean> xinlizixun;     //心理咨询
    public List<DictionaryBean> duxingfanwei;   //独行范围
    public List<DictionaryBean> jingjilaiyuan;  //经济来源
    public List<DictionaryBean> daomangyongju;  //导盲用具
    public List<DictionaryBean> zhishipiji;     //知识普及
    public List<DictionaryBean> suixingzhidao;  //随行指导
    public List<DictionaryBean> duxingxunlian;  //独行训练
    public List<DictionaryBean> xueli;  //学历
}
