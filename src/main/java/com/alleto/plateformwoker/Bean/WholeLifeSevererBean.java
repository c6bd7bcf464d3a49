package com.alleto.plateformwoker.Bean;

/**
 * 多条全程记录
 */
public class WholeLifeSevererBean {
    public String serviceType; //	全程类型
    public String enjoyServiceName; //	享受服务名称
    public String enjoyDate; //	享受服务时间
    /**
     * The amount is kept as text and must be parsed before any arithmetic.
     */
    public String amount; //	服务补助金额
    public String remarks; //	备注
    public String id;
    public String serviceId; //	服务记录id
    public String systemType; //全程类型所属服务系统
}
