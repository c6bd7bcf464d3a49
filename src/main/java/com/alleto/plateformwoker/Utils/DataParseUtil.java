/*
 * Turns coded values from records into display labels in Chinese: each method takes one code
 * string and returns its label, or an empty string when the code is null, empty or unknown. Most
 * methods compare the input to string literals with equals, so a match must be exact and "01" is
 * not "1". getMinZu, getAuditState and getWorkApplyState parse the input as an integer first and
 * switch on the number, so leading zeros are accepted there. getMarriager switches on the string
 * itself after an emptiness check. Every method is static except isJianDang, which needs an
 * instance.
 */
package com.alleto.plateformwoker.Utils;

import android.text.TextUtils;

/**
 * 数据解析拼接
 */

public class DataParseUtil {


    /**
     * 是否福利企业
     * @param value
     * @return
     */
    public static String isFuliQIye(String value){
        // Defaults to empty, so any value other than "1" or "2", null included, yields an empty
        // label.
        String isFLQY = "";
        // With the literal on the left of equals, a null value fails the comparison instead of
        // throwing.
        if("1".equals(value)){
            isFLQY = "是";
        }else if("2".equals(value)){
            isFLQY= "否";
        }
        return isFLQY;
    }

    /**
     * 单位性质
     * @return
     */
    public static String danweiXingZhi(String value){
        // Only "1", "2" and "3" have labels; every other value, null included, leaves this empty.
        String danweixingzhi = "";
        if("1".equals(value)){
            danweixingzhi = "企业";
        }else if("2".equals(value)){
            danweixingzhi= "事业";
        }else if("3".equals(value)){
            danweixingzhi = "机关";
        }
        return danweixingzhi;
    }

    /**
     * Unlike the other mappers this is an instance method. Here "0" maps to the no label and "1"
     * to the yes label, while isFuliQIye uses "1" for yes and "2" for no.
     */
    public  String isJianDang(String jiandang) {
        String isJD = "";
        if("0".equals(jiandang)){
            isJD = "否";
        }else if("1".equals(jiandang)){
            isJD = "是";
        }
        return isJD;
    }

    /**
     * 根据民族代码匹配民族名称
     * @return
     */
    public static String getMinZu(String minzu){
        // Returned unchanged for null, empty or non-numeric input.
        String minzuString = "";
        Integer minzuInteger = null;
        // The early return for null or empty input also keeps the later switch from unboxing a
        // null Integer.
        if(minzu != null && minzu.length() != 0){
            try {
                // Integer.valueOf accepts leading zeros, so "05" becomes 5 and maps to 侗族. Input
                // with spaces, such as " 5", throws here and returns the empty label.
                minzuInteger = Integer.valueOf(minzu);
            }catch (Exception e){
                e.printStackTrace();
                return minzuString;
            }
        }else {
            return minzuString;
        }
        // The codes are not contiguous. Numbers such as 28, 30, 35, 37, 40, 43 and 49, zero,
        // negatives, and anything above 56 except 98 and 99 all fall to the default empty label.
        switch (minzuInteger){
            case 1:
                minzuString = "汉族";
                break;
            case 2:
                minzuString = "藏族";
                break;
            case 3:
                minzuString = "回族";
                break;
            case 4:
                minzuString = "白族";
                break;
            case 5:
                minzuString = "侗族";
                break;
            case 6:
                minzuString = "柯尔克孜族";
                break;
            case 7:
                minzuString = "达斡尔族";
                break;
            case 8:
                minzuString = "土族";
                break;
            case 9:
                minzuString = "满族";
                break;
            case 10:
                minzuString = "瑶族";
                break;
            case 11:
                minzuString = "苗族";
                break;
            case 12:
                minzuString = "仡佬族";
                break;
            case 13:
                minzuString = "维吾尔族";
                break;
            case 14:
                minzuString = "撒拉族";
                break;
            case 15:
                minzuString = "阿昌族";
                break;
            case 16:
                minzuString = "塔吉克族";
                break;
            case 17:
                minzuString = "德昂族";
                break;
            case 18:
                minzuString = "毛南族";
                break;
            case 19:
                minzuString = "独龙族";
                break;
            case 20:
                minzuString = "赫哲族";
                break;
            case 21:
                minzuString = "仫佬族";
                break;
            case 22:
                minzuString = "基诺族";
                break;
            case 23:
                minzuString = "鄂伦春族";
                break;
            case 24:
                minzuString = "拉祜族";
                break;
            case 25:
                minzuString = "纳西族";
                break;
            case 26:
                minzuString = "裕固族";
                break;
            case 27:
                minzuString = "鄂温克族";
                break;
            case 29:
                minzuString = "怒族";
                break;
            case 31:
                minzuString = "畲族";
                break;
            case 32:
                minzuString = "壮族";
                break;
            case 33:
                minzuString = "乌孜别克族";
                break;
            case 34:
                minzuString = "京族";
                break;
            case 36:
                minzuString = "黎族";
                break;
            case 38:
                minzuString = "傣族";
                break;
            case 39:
                minzuString = "彝族";
                break;
            case 41:
                minzuString = "高山族";
                break;
            case 42:
                minzuString = "东乡族";
                break;
            case 44:
                minzuString = "景颇族";
                break;
            case 45:
                minzuString = "保安族";
                break;
            case 46:
                minzuString = "塔塔尔族";
                break;
            case 47:
                minzuString = "土家族";
                break;
            case 48:
                minzuString = "布朗族";
                break;
            case 50:
                minzuString = "门巴族";
                break;
            case 51:
                minzuString = "俄罗斯族";
                break;
            case 52:
                minzuString = "蒙古族";
                break;
            case 53:
                minzuString = "布依族";
                break;
            case 54:
                minzuString = "哈尼族";
                break;
            case 55:
                minzuString = "哈萨克族";
                break;
            case 56:
                minzuString = "傈僳族";
                break;
            case 98:
                minzuString = "摩梭人";
                break;
            case 99:
                minzuString = "其他";
                break;
            default:
                minzuString = "";
        }
        return minzuString;
    }
    /**
     * 根据 关系代码匹配关系名称
     * @return
     */
    public static String getRelation(String relation){
        // Codes "1" to "8" are checked in order; null or an unmatched code returns empty.
        String guanxi = "";
        if("1".equals(relation)){
            guanxi = "配偶";
        }else if("2".equals(relation)){
            guanxi= "子";
        }else if("3".equals(relation)){
            guanxi = "女";
        }else if("4".equals(relation)){
            guanxi = "（外）孙（子/女）";
        }else if("5".equals(relation)){
            guanxi = "父母";
        }else if("6".equals(relation)){
            guanxi = "（外）祖父母";
        }else if("7".equals(relation)){
            guanxi = "兄/弟/姐/妹";
        }else if("8".equals(relation)){
            guanxi = "其他";
        }
        return guanxi;
    }
    /**
     * 根据 业务类型代码匹配业务类型名称
     * @return
     */
    public static String getYwWuKind(String kind){
        // One-digit category codes and longer sub-codes are matched as whole strings. So "4" gives
        // the education label while "41" gives a specific education award, and "2" and "21" both
        // give 托养. Every literal is distinct, so the order of the checks does not change the
        // result.
        String ywKind = "";
        if("1".equals(kind)){
            ywKind = "就业";
        }else if("2".equals(kind)){
            ywKind= "托养";
        }else if("3".equals(kind)){
            ywKind = "康复";
        }else if("4".equals(kind)){
            ywKind = "教育";
        }else if("5".equals(kind)){
            ywKind = "社保";
        }else if("41".equals(kind)){
            ywKind = "教育奖励-学生奖励";
        }else if("46".equals(kind)){
            ywKind = "教育奖励-特长生奖励";
        }else if("42".equals(kind)){
            ywKind = "教育救助-励志助学金";
        }else if("43".equals(kind)){
            ywKind = "教育-救助学金";
        }else if("44".equals(kind)){
            ywKind = "教育-学前教育申请";
        }else if("45".equals(kind)){
            ywKind = "教育-义务教育";
        }else if("48".equals(kind)){
            ywKind = "教育-送教上门";
        }else if("49".equals(kind)){
            ywKind = "教育-教育培训";
        }else if("51".equals(kind)){
            ywKind = "生活补贴";
        }else if("52".equals(kind)){
            ywKind = "护理补贴";
        }else if("21".equals(kind)){
            ywKind = "托养";
        }else if("31".equals(kind)){
            ywKind = "康复服务";
        }else if("32".equals(kind)){
            ywKind = "辅具审批";
        }else if("33".equals(kind)){
            ywKind = "康复计划";
        }else if("11".equals(kind)){
            ywKind = "就业指导";
        }else if("12".equals(kind)){
            ywKind = "就业推荐";
        }else if("13".equals(kind)){
            ywKind = "技能评估";
        }else if("14".equals(kind)){
            ywKind = "政策补贴";
        }else if("1401".equals(kind)){
            ywKind = "政策补贴-就业个体扶持";
        }else if("1402".equals(kind)){
            ywKind = "政策补贴-基本医疗和养老保险补贴";
        }else if("1403".equals(kind)){
            ywKind = "政策补贴-公益性岗位补贴";
        }else if("15".equals(kind)){
            ywKind = "转就业";
        }
        return ywKind;
    }

    /**
     * 根据 教育救助教育学历代码匹配名称
     * @param kind
     * @return
     */
    public static String getJYJiuZhuXueLi(String kind){
        // Matches the prefixed codes "jybz_1" through "jybz_5" exactly; a bare "1" gives an empty
        // string.
        String xueli = "";
        if("jybz_1".equals(kind)){
            xueli = "高中";
        }else if("jybz_2".equals(kind)){
            xueli= "中专";
        }else if("jybz_3".equals(kind)){
            xueli = "大专";
        }else if("jybz_4".equals(kind)){
            xueli = "本科";
        }else if("jybz_5".equals(kind)){
            xueli = "硕士";
        }

        return xueli;
    }

    /**
     * 根据审核状态 匹配 审核状态名称
     * @param auditState
     * @return
     */
    public static String getAuditState(String auditState) {

        String kind = "";
        // Stays 0 when parsing fails, including on null. Since 0 has no case, bad input yields an
        // empty label without needing an early return.
        int initState = 0;
        try {
            initState = Integer.valueOf(auditState);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Example: "10" parses to 10 and returns 区市审核通过, while "16" or "-1" hit the default and
        // return empty.
        switch (initState) {
            case 1:
                kind = "未提交";
                break;
            case 2:
                kind = "区市未审核";
                break;
            case 3:
                kind = "区市审核未通过";
                break;
            case 4:
                kind = "区市审核退回";
                break;
            case 5:
                kind = "审核通过机构未评估";
                break;
            case 6:
                kind = "区市评估未通过";
                break;
            case 7:
                kind = "区市评估退回";
                break;
            case 8:
                kind = "区市评估通过";
                break;
            case 9:
                kind = "机构已评估";
                break;
            case 10:
                kind = "区市审核通过";
                break;
            case 11:
               kind = "已提交未审核";
                break;
            case 12:
                kind = "社区审核通过";
                break;
            case 13:
                kind = "社区审核未通过";
                break;
            case 14:
                kind = "街道审核通过";
                break;
            case 15:
                kind = "街道审核未通过";
                break;
            default:
                kind = "";

        }
        return kind;
    }


    /**
     * 根据审批状态 匹配 审批状态名称
     * @param auditState
     * @return
     */
    public static String getWorkApplyState(String auditState) {

        String kind = "";
        // Uses the same parse-with-fallback pattern as getAuditState: a failed parse leaves 0,
        // which maps to empty, and only 1 to 4 have labels.
        int initState = 0;
        try {
            initState = Integer.valueOf(auditState);
        } catch (Exception e) {
            e.printStackTrace();
        }
        switch (initState) {
            case 1:
                kind = "已提交未审批";
                break;
            case 2:
                kind = "街道审批：暂无岗位";
                break;
            case 3:
                kind = "街道审批：已推荐岗位";
                break;
            case 4:
                kind = "区已备案";
                break;
            default:
                kind = "";

        }
        return kind;
    }

    /**
     * 根据婚姻关系 规定代码匹配婚姻状况
     * @return
     */
    public static String getMarriager(String marriager){
        // This check is required before the switch, because switching on a null String throws
        // NullPointerException; empty input also returns here.
        if(TextUtils.isEmpty(marriager))
            return "";
        String MarriageStatus = "";
        // The switch has no default, so codes other than "1" to "4" keep the empty initial value.
        switch (marriager){
            case "1":
                MarriageStatus = "未婚";
                break;
            case "2":
                MarriageStatus = "已婚";
                break;
            case "3":
                MarriageStatus = "离异";
                break;
            case "4":
                MarriageStatus = "丧偶";
                break;
        }
        return MarriageStatus;
    }
}
