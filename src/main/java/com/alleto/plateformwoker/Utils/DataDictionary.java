/*
 * Builds, once when the class is loaded, one JSON array text of dictionary entries and stores it
 * in the static Data field. The static block calls add once per entry, and each call leaves a
 * trailing comma. The last step then turns that final comma into the closing bracket. Entries are
 * grouped by part, and every key is its part, an underscore and a running number starting at 1,
 * for example O10_B_3 in part O10_B.
 */
package com.alleto.plateformwoker.Utils;

/**
 * 内置数据字典: JSON 数组, 每项 {"key","value","part"}; key 为 part_编号.
 * SplashActivity 在版本变化时导入本地数据库(DictionaryDatabaseManager.add).
 */
public class DataDictionary {

    /**
     * Set by the static block before any other code of the class can read it, for example
     * [{"key":"O18_1","value":"男","part":"O18"},...] with every entry in the order added.
     */
    public static String Data;

    static {
        StringBuilder sb = new StringBuilder("[");
        // O18 性别
        add(sb, "O18_1", "男", "O18");
        add(sb, "O18_2", "女", "O18");
        // O15 残疾类别
        add(sb, "O15_1", "视力", "O15");
        add(sb, "O15_2", "听力", "O15");
        add(sb, "O15_3", "言语", "O15");
        add(sb, "O15_4", "肢体", "O15");
        add(sb, "O15_5", "智力", "O15");
        add(sb, "O15_6", "精神", "O15");
        add(sb, "O15_7", "多重", "O15");
        // O16 残疾等级
        add(sb, "O16_1", "一级", "O16");
        add(sb, "O16_2", "二级", "O16");
        add(sb, "O16_3", "三级", "O16");
        add(sb, "O16_4", "四级", "O16");
        // G3 户口性质
        add(sb, "G3_1", "非农业", "G3");
        add(sb, "G3_2", "农业", "G3");
        // G12 婚姻状况
        add(sb, "G12_1", "未婚", "G12");
        add(sb, "G12_2", "已婚", "G12");
        add(sb, "G12_3", "离婚", "G12");
        add(sb, "G12_4", "丧偶", "G12");
        // d_education 文化程度
        add(sb, "d_education_1", "文盲", "d_education");
        add(sb, "d_education_2", "小学", "d_education");
        add(sb, "d_education_3", "初中", "d_education");
        add(sb, "d_education_4", "高中", "d_education");
        add(sb, "d_education_5", "中专", "d_education");
        add(sb, "d_education_6", "大专", "d_education");
        add(sb, "d_education_7", "大学及以上", "d_education");
        // O1 致残原因
        add(sb, "O1_1", "先天", "O1");
        add(sb, "O1_2", "疾病", "O1");
        add(sb, "O1_3", "外伤", "O1");
        add(sb, "O1_4", "其他", "O1");
        // issueType 政策发布类型
        add(sb, "issueType_1", "政策法规", "issueType");
        add(sb, "issueType_2", "通知公告", "issueType");
        add(sb, "issueType_3", "办事指南", "issueType");
        // policyKind 政策文件类别
        add(sb, "policyKind_1", "法律法规", "policyKind");
        add(sb, "policyKind_2", "规范性文件", "policyKind");
        add(sb, "policyKind_3", "政策解读", "policyKind");
        // projectLevel 政策级别
        add(sb, "projectLevel_1", "国家级", "projectLevel");
        add(sb, "projectLevel_2", "省级", "projectLevel");
        add(sb, "projectLevel_3", "市级", "projectLevel");
        // G36 康复需求
        add(sb, "G36_1", "无需求", "G36");
        add(sb, "G36_2", "有需求", "G36");
        // O4 康复手术需求
        add(sb, "O4_1", "白内障复明手术", "O4");
        add(sb, "O4_2", "小儿麻痹矫治手术", "O4");
        add(sb, "O4_3", "人工耳蜗植入手术", "O4");
        add(sb, "O4_4", "其他手术", "O4");
        // O5 功能训练需求
        add(sb, "O5_1", "视力训练", "O5");
        add(sb, "O5_2", "听力言语训练", "O5");
        add(sb, "O5_3", "肢体功能训练", "O5");
        add(sb, "O5_4", "智力训练", "O5");
        add(sb, "O5_5", "精神康复训练", "O5");
        // O22 假肢类型
        add(sb, "O22_1", "上肢假肢", "O22");
        add(sb, "O22_2", "下肢假肢", "O22");
        // O6 辅助器具需求
        add(sb, "O6_1", "假肢", "O6");
        add(sb, "O6_2", "矫形器", "O6");
        add(sb, "O6_3", "轮椅", "O6");
        add(sb, "O6_4", "助听器", "O6");
        add(sb, "O6_5", "助视器", "O6");
        add(sb, "O6_6", "盲杖", "O6");
        add(sb, "O6_7", "其他辅具", "O6");
        // O7 康复服务类型
        add(sb, "O7_1", "医疗服务", "O7");
        add(sb, "O7_2", "康复训练", "O7");
        add(sb, "O7_3", "辅助器具", "O7");
        add(sb, "O7_4", "心理支持", "O7");
        // O10 教育需求
        add(sb, "O10_1", "无需求", "O10");
        add(sb, "O10_2", "有需求", "O10");
        // O10_B 义务教育需求
        add(sb, "O10_B_1", "普通学校随班就读", "O10_B");
        add(sb, "O10_B_2", "特殊教育学校就读", "O10_B");
        add(sb, "O10_B_3", "送教上门", "O10_B");
        // O10_C 高中及以上教育需求
        add(sb, "O10_C_1", "普通高中", "O10_C");
        add(sb, "O10_C_2", "中等职业教育", "O10_C");
        add(sb, "O10_C_3", "高等教育", "O10_C");
        add(sb, "O10_C_4", "盲人医疗按摩", "O10_C");
        // O10_D 教育资助需求
        add(sb, "O10_D_1", "学费减免", "O10_D");
        add(sb, "O10_D_2", "助学金", "O10_D");
        // O11 就业需求
        add(sb, "O11_1", "无需求", "O11");
        add(sb, "O11_2", "有需求", "O11");
        add(sb, "O11_3", "职业指导", "O11");
        add(sb, "O11_4", "职业介绍", "O11");
        add(sb, "O11_5", "就业援助", "O11");
        add(sb, "O11_6", "自主创业扶持", "O11");
        // O11C 职业指导类型
        add(sb, "O11C_1", "就业咨询", "O11C");
        add(sb, "O11C_2", "职业能力评估", "O11C");
        // O12 培训需求
        add(sb, "O12_1", "无需求", "O12");
        add(sb, "O12_2", "有需求", "O12");
        add(sb, "O12_3", "职业技能培训", "O12");
        add(sb, "O12_4", "农村实用技术培训", "O12");
        add(sb, "O12_5", "创业培训", "O12");
        // G30 托养需求
        add(sb, "G30_1", "无需求", "G30");
        add(sb, "G30_2", "有需求", "G30");
        add(sb, "G30_3", "居家服务", "G30");
        add(sb, "G30_4", "日间照料", "G30");
        add(sb, "G30_5", "寄宿制托养", "G30");
        // G38 家庭无障碍需求
        add(sb, "G38_1", "无需求", "G38");
        add(sb, "G38_2", "有需求", "G38");
        add(sb, "G38_3", "出入口改造", "G38");
        add(sb, "G38_4", "卫生间改造", "G38");
        add(sb, "G38_5", "厨房改造", "G38");
        add(sb, "G38_6", "加装扶手", "G38");
        // O13 困难及其他问题
        add(sb, "O13_1", "无需求", "O13");
        add(sb, "O13_2", "有需求", "O13");
        add(sb, "O13_3", "生活困难", "O13");
        add(sb, "O13_4", "医疗困难", "O13");
        add(sb, "O13_5", "住房困难", "O13");
        add(sb, "O13_6", "出行困难", "O13");
        // Replaces the comma left by the last add with ']', so the text ends in ...}] and not
        // ...},. It relies on at least one entry having been added; with none, this would
        // overwrite the opening '['.
        sb.setCharAt(sb.length() - 1, ']');
        Data = sb.toString();
    }

    /**
     * Appends {"key":"…","value":"…","part":"…"} and a comma. The three strings are copied in
     * without escaping, so none of them may contain a double quote or a backslash, or the array
     * stops being valid JSON.
     */
    private static void add(StringBuilder sb, String key, String value, String part) {
        sb.append("{\"key\":\"").append(key)
                .append("\",\"value\":\"").append(value)
                .append("\",\"part\":\"").append(part).append("\"},");
    }
}
