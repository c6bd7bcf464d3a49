/*
 * Carries one application record with its audit trail at street, county, community and city
 * levels. All fields are public Strings and the class has no behaviour.
 */
package com.alleto.plateformwoker.Bean;

public class DisApplicationItemBean {
    public String id;
    /**
     * Codes arrive as strings, so compare with "0", "1" or "2", not with integers.
     */
    public String type; //0:适配的改造政策已被取消  1:1残疾程度不符合标准  2:户籍不符合标准
    public String title; //标题
    public String time;  //申请时间
    public String time2; //补录时间
    public String state; //申请件状态

    public String photoPath; //现场照片

    public String streetName; //街道级名称
    public String streetUser; //街道级用户
    public String streetIdea; //街道级审核意见
    public String streetState; //街道级申请标准
    public String streetTime;//街道级流转时间
    public String streetJob; //街道级-就业状态
    public String streetRen; //街道级-优先重残
    public String streetAuditor;//街道级-经办人
    public String streetAudittime; //街道级-申请时间
    public String streetAdvice; //街道级-审批意见
    public String streetAgree; //街道级-是否允许申请省委

    public String countyName;//区县级
    public String countyUser;
    public String countyIdea;
    public String countyState;
    public String countyTime;
    public String countyRen;

    /**
     * The same name, user, idea, state, time and Ren set as the county block, repeated for the
     * community level.
     */
    public String communityName;
    public String communityUser;
    public String communityIdea;
    public String communityState;
    public String communityTime;
    public String communityRen;

    //市级
    public String cityAuditor;
    public String cityAudittime;
    public String cityAdvice;
    public String cityAgree;
    public String nojobAdvice;
    public String jobAdvice;
    public String cityTime;
}
