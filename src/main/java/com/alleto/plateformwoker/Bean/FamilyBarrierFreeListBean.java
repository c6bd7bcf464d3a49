package com.alleto.plateformwoker.Bean;

import java.util.List;

/**
 * 和肢残人家庭无障碍相关的列表类
 */
public class FamilyBarrierFreeListBean {
    //改造内容
    public List<DictionaryBean> gaizaoneirong;
    //居住情况
    public List<DictionaryBean> juzhuqingkuang;
}
