package com.alleto.plateformwoker.Bean;

public class MyApplicationListItemBean {

    /**
     * createDate : 2019-06-13 09:03:35
     * createTime : 2019-06-13 09:03:35
     * auditState :
     * state : 1
     * updateTime : 申请人
     * id : fbb72aa91994414286fdef45bc1751bc
     * type : fj
     */

    public String createDate = "";
    public String createTime = "";
    public String auditState = "";
    public String state = "";
    public String ext1 = "";
    public String ext2 = "";
    public String updateDate = "";
    public String updateTime = "";
    public String id = "";
    public String type = "";//"fj 无障碍改造；jtwza 家庭无障碍；kf 康复训练",
    public String typeName =""; //type的名称
//    审核状态

    /**
     * state == 1 未审核  state == 2 通过  state == 3 拒绝
     * mAdapter.push(new MyApplicationListItemBean("重度残疾救助","dxxz"));
     * mAdapter.push(new MyApplicationListItemBean("残联上门跟岗服务","gbfw"));
     */
    public MyApplicationListItemBean(String typeName,String type) {
        // Only type and typeName are set here; every other field keeps its "" default.
        this.type = type;
        this.typeName = typeName;
    }
}
