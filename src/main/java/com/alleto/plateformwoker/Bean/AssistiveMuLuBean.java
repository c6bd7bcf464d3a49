package com.alleto.plateformwoker.Bean;

/**
 * 无障碍目路设施
 */
public class AssistiveMuLuBean {
    //设施名称
    public String name;
    //id
    public String id;
    //价格
    public double xianjia;
    //1：是专项 设备（需申请价格设备数量）； 2：是大额（改造费用，我申请的是一次性申请250元）；3：国家标准；4：一次性（需申请适用于养老）
    public int fujuType;
    //设施类型值
    public String idtKind;

}
