/*
 * Holds a service guide as public string fields. The first fourteen fields are null until set. The
 * coordinates, id and policyLibaryid start empty, while policydepend, fujian and style start with
 * fixed values.
 */
package com.alleto.plateformwoker.Bean;

public class WorkGuideBean {
    public String acceptDep;
    public String acceptTime;
    public String ageLimit;
    public String applicationMaterials;
    public String complaintTel;
    public String consultingTel;
    public String handleAddress;
    public String handleProcess;
    public String lable;
    public String manageSend;
    public String rescueConditions;
    public String serviceProject;
    public String supportObj;
    public String supportStandard;
    public String latitude = "";
    public String longitude = "";
    public String policydepend = "政策,";
    public String fujian = "无";
    public String id = "";
    public  String policyLibaryid = "";
    public String style = "kfServiceProject";
}
