/*
 * Carries four dictionary lists for English level, marriage status, expected salary and education
 * behind plain getters and setters. Each list is null until its setter runs.
 */
package com.alleto.plateformwoker.Bean;

import java.util.List;

public class WorkApplyBean {

    /**xueli 学历
     * xinzi 薪资
     * hunyin 婚姻状况
     * englishLevel 英语等级
     */
    private List<DictionaryBean> englishLevel;  //		  英语水平
    private List<DictionaryBean> hunyin;//		  婚姻状况
    private List<DictionaryBean> xinzi;//		  期望薪资
    private List<DictionaryBean> xueli;// 		  学历


    /**
     * Getters return the stored list itself, so changes made through it show in the bean.
     */
    public List<DictionaryBean> getEnglishLevel() {
        return englishLevel;
    }

    /**
     * Setters keep the caller's list reference, not a copy.
     */
    public void setEnglishLevel(List<DictionaryBean> englishLevel) {
        this.englishLevel = englishLevel;
    }

    public List<DictionaryBean> getHunyin() {
        return hunyin;
    }

    public void setHunyin(List<DictionaryBean> hunyin) {
        this.hunyin = hunyin;
    }

    public List<DictionaryBean> getXinzi() {
        return xinzi;
    }

    public void setXinzi(List<DictionaryBean> xinzi) {
        this.xinzi = xinzi;
    }

    public List<DictionaryBean> getXueli() {
        return xueli;
    }

    public void setXueli(List<DictionaryBean> xueli) {
        this.xueli = xueli;
    }




}
