package com.alleto.plateformwoker.Bean;

import java.util.List;

/**
 * 通过服务端返回来的实体，自己定义了一个bean
 */
public class MyApplicationListBean {
    //家庭无障碍
      public List<MyApplicationListItemBean> jtwza;
    //无障碍改造
    public List<MyApplicationListItemBean> fj;
    //康复训练
    public List<MyApplicationListItemBean> kf;
    //重度残疾信息
    public List<MyApplicationListItemBean> dxxz;
	//跟岗人员信息
	public List<MyApplicationListItemBean> guideList;
    //专门残联安排的就业实体
    public List<MyApplicationListItemBean> jobList;
}
