package com.alleto.plateformwoker.Bean;

/**
 * 重点残疾人信息
 */
public  class SeverlyDisabledBean {
    public String id;
    public String name; //姓名
    public String sex;  //性别
    public String age;  //年龄
    public String idcard; //身份证
    public String cardNum; //残疾证号
    public String education; // 文化程度
    public String helpType; // 家庭就业帮扶类别
    public String graduateSchool; // 毕业学校
    public String inschoolTime; //在校时间
    public String currentSchool;// 就读单位
    public String nowEducation;// 现在学历
    /**
     * The only int field, so it is 0 when unset while the Strings are null.
     */
    public int rescueType; // 残疾人救助类别
    public String subsidyStandard; //补贴标准
    public String year; //年份
    public String month; //开始起止月份
    /**
     * The amount is text, so parse it before summing.
     */
    public String money; //补贴金额
    public String updateDate;
    public String createDate;

}
