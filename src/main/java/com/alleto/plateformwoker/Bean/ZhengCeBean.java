/*
 * Holds one policy record as private strings reached only through getters and setters.
 * Implementing Serializable lets the whole record go through Java serialization, for example as an
 * Android intent extra. The record keeps its text fields, its issue and publish details, and a set
 * of kind and level codes in separate fields. An extra json string sits alongside the typed fields
 * and is never derived from them or kept in step with them.
 */
package com.alleto.plateformwoker.Bean;

import java.io.Serializable;

public class ZhengCeBean implements Serializable{

    /**
     * Free-standing string with no link to the other fields: setJson stores it and getJson returns
     * it unchanged.
     */
    private  String json ;

    /**
     * idtKind, the six idtLevel fields and remarks have no initializer, so they read as null until
     * set. Every field from title down to ext1 reads as "" instead.
     */
    private String idtKind;
    private  String idtLevel1;
    private  String idtLevel2;
    private  String idtLevel3;
    private  String idtLevel4;
    private String idtLevel5;
    private String idtLevel6;

    private String remarks;

    /**
     * Because these fields start empty, a caller can concatenate or compare them without a null
     * check unless a setter has stored null.
     */
    private  String title = "";
    private  String subtitle = "";
    private String issueNumber = "";
    private String  issuetype="";
    private String publishDate = "";
    private String isPublish = "";
    private String otherPublishRange = "";
    private String otherPublishRangeName="";
    private String policyKind = "";

    private String policyLevel = "";
    private String keyWord = "";
    private  String reference = "";
    private  String policyContent = "";
    private  String publishState = "";
    private  String ext1 = "";



    public  void setJson(String json){
        this.json = json;
    }
    public  String getJson(){
        return json ;
    }


    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public String getIssueNumber() {
        return issueNumber;
    }

    public void setIssueNumber(String issueNumber) {
        this.issueNumber = issueNumber;
    }

    /**
     * The accessor pair is spelled IssueType while the backing field is issuetype. A tool that
     * reads fields by name sees the lowercase spelling, and one that reads bean properties sees
     * issueType.
     */
    public String getIssueType() {
        return issuetype;
    }

    public void setIssueType(String issueType) {
        this.issuetype = issueType;
    }

    public String getPublishDate() {
        return publishDate;
    }

    public void setPublishDate(String publishDate) {
        this.publishDate = publishDate;
    }

    public String getIsPublish() {
        return isPublish;
    }

    public void setIsPublish(String isPublish) {
        this.isPublish = isPublish;
    }

    public String getOtherPublishRange() {
        return otherPublishRange;
    }

    public void setOtherPublishRange(String otherPublishRange) {
        this.otherPublishRange = otherPublishRange;
    }

    public String getOtherPublishRangeName() {
        return otherPublishRangeName;
    }

    public void setOtherPublishRangeName(String otherPublishRangeName) {
        this.otherPublishRangeName = otherPublishRangeName;
    }

    public  String getReference() {
        return reference;
    }

    public void setReference(String reference) {
        this.reference = reference;
    }

    public String getPolicyKind() {
        return policyKind;
    }

    public void setPolicyKind(String policyKind) {
        this.policyKind = policyKind;
    }

    public String getPolicyLevel() {
        return policyLevel;
    }

    public void setPolicyLevel(String policyLevel) {
        this.policyLevel = policyLevel;
    }

    public String getKeyWord() {
        return keyWord;
    }

    public void setKeyWord(String keyWord) {
        this.keyWord = keyWord;
    }

    public String getPolicyContent() {
        return policyContent;
    }

    public void setPolicyContent(String policyContent) {
        this.policyContent = policyContent;
    }

    public String getPublishState() {
        return publishState;
    }

    public void setPublishState(String publishState) {
        this.publishState = publishState;
    }

    public String getExt1() {
        return ext1;
    }

    public void setExt1(String ext1) {
        this.ext1 = ext1;
    }

    /**
     * The getters for idtKind and idtLevel1 to idtLevel6 return each field as stored. Each one
     * returns null until its matching setter below has run.
     */
    public String getIdtKind() {
        return idtKind;
    }

    public String getIdtLevel1() {
        return idtLevel1;
    }

    public String getIdtLevel2() {
        return idtLevel2;
    }

    public String getIdtLevel3() {
        return idtLevel3;
    }

    public String getIdtLevel4() {
        return idtLevel4;
    }

    public String getIdtLevel5() {
        return idtLevel5;
    }

    public String getIdtLevel6() {
        return idtLevel6;
    }

    public void setIdtKind(String idtKind) {
        this.idtKind = idtKind;
    }

    public void setIdtLevel1(String idtLevel1) {
        this.idtLevel1 = idtLevel1;
    }

    public void setIdtLevel2(String idtLevel2) {
        this.idtLevel2 = idtLevel2;
    }

    public void setIdtLevel3(String idtLevel3) {
        this.idtLevel3 = idtLevel3;
    }

    public void setIdtLevel4(String idtLevel4) {
        this.idtLevel4 = idtLevel4;
    }

    public void setIdtLevel5(String idtLevel5) {
        this.idtLevel5 = idtLevel5;
    }

    public void setIdtLevel6(String idtLevel6) {
        this.idtLevel6 = idtLevel6;
    }

    /**
     * remarks is null by default, unlike the other text fields.
     */
    public String getRemarks() {
        return remarks;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }

}
