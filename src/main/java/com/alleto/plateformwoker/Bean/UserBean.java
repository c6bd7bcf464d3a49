/*
 * Holds one user's record as public string fields that callers read and write directly, with no
 * accessors or checks.
 */
package com.alleto.plateformwoker.Bean;

public class UserBean {
    /**
     * Only name starts as an empty string, so reading it before it is set gives "" rather than
     * null. Every other field stays null until assigned. ConsultFragment reads name when it opens
     * the detail screen.
     */
    public String name="";
    public String residentAdd;
    public String birthdate;
    public String citizenId;
    public String certName;
    public String certDate;
    public String isfuli;
    public String newType;
    public String oldname;
    public String statusRecord;
    public String phoneNo;
    public String phonetype;
    public String idtType;
    public String idtKind;
    public String idtLevel;
    public String idtComment;
    public String nowAdd;
    public String gender;
    public String marriager;
    public String race;
    public String guardian;
    public String guardianR;
    public String guardianPhone;
    public String idtDate;
    public String idtHospital;
    public String statusPerson; //残疾人现状状态
    public String holdercardState;
    public String sdpfId;//残疾人领证扶贫情况
    public String hukouKind;
    public String cardNum;
    public String workUnit;
    public String workUnitP;
    public String photoid ;
    public String memo;
    public String ideamemo;
    public String workKind ;
    public String eduLevel;
    public String levelstr;
    public String kindstr;
    public String idtName;
    public String id;
    public String zipcode;
    public String o1;
    public String familyno;
    public String cityid;
    public String photoPath;
    public String jiguanCode;
    public String jiedaoCode;

}
