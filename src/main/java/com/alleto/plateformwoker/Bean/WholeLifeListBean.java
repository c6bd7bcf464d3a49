/*
 * Groups service records into five category lists of WholeLifeSevererBean entries; each list is
 * null until assigned.
 */
package com.alleto.plateformwoker.Bean;

import java.util.List;

/**
 * 全程服务包的bean
 */
public class WholeLifeListBean {

    public List<WholeLifeSevererBean> kangfuList; //康复类
    public List<WholeLifeSevererBean> jiaoyuList; //教育类
    public List<WholeLifeSevererBean> jiuyeList; //就业类
    public List<WholeLifeSevererBean> shbzList; //社会保障类
    public List<WholeLifeSevererBean> tyList; //托养类

}
