package com.alleto.plateformwoker.Bean;

import java.io.Serializable;

/**
 * 残疾人基本信息表的javabean
 */
public class DiabledinfoBean implements Serializable {

   	/**
   	 * Serializable with no explicit serialVersionUID, so adding, removing or retyping a field
   	 * changes the computed id and older serialized copies fail to load. Every String field starts
   	 * as "", so an unfilled value reads as empty text rather than null.
   	 */
   	public String name = "";// 姓名
	public String code = "";// 身份证号
	public String G205 = "";// 是否看护他人
	public String G206 = "";// 看护人残疾情况
	public String age = "";// 年龄
	public String disableType = "";// 四大残疾类别
	public String disableDegree = "";// 残疾等级
	public String G207 = "";// 劳动能力情况
	public String disableCId = "";// 残疾证号
	public String sex = "";// 性别
	public String bornDate = "";// 出生日期
	public String disableID = "";// 残联编号
	public String O20 = "";// 残联审核状态
	public String G3 = "";// 户口性质
	public String G4 = "";// 所在单位
	public String O1 = "";// 地址登记-详细地址
	public String O2 = "";// 现住地址
	public String G7 = "";// 有效联系电话
	public String G9 = "";// 其他联系方式
	public String G11 = "";// 吸烟情况
	public String O3 = "";// 城镇户籍
	public String G37 = "";// 主要家庭经济来源
	public String G8 = "";// 是否领取最低生活保障
	public String G10 = "";// 是否愿意留下真实姓名
	public String G12 = "";// 婚姻状态
	public String G13 = "";// 是否离婚
	public String G14 = "";// 是否配偶去世
	public String G14_A = "";// 去世年份
	public String G14_B = "";// 去世月份
	public String G15 = "";// 文化程度
	public String G16 = "";// 是否有配偶
	public String G17 = "";// 父亲

	public String G18 = ""; // 父亲可穿子女或配偶姓名

	public String G19 = "";// 母亲

	public String G20_A = ""; // 母亲
	public String G20_B = ""; // 母亲几岁去世

	public String G22_A = "";// 祖父

	public String G22_B = ""; // 祖父几岁去世

	public String G23 = "";// 祖母

	public String G24 = ""; // 祖母可存子女姓名

	public String G25 = "";// 祖母

	public String G26 = ""; // 外祖母可存子女姓名

	public String G27_A = "";// 外祖父

	public String G27_B = ""; // 外祖父几岁去世

	public String G28_A = "";// 外祖母

	public String G28_B = ""; // 外祖母几岁去世

	public String G29 = ""; // 子女情况

	public String G31 = "";// 就读状态
	public String G32 = "";// 就读专业

	public String G33 = "";// 退学原因

	public String G34_A = ""; // 失学年龄
	public String G34_B = ""; // 谁没有让上学

	public String G35 = ""; // 从未上学原因

	public String G39 = ""; // 看护人所在单位

	public String G40 = "";// 工作类别

	public String G36 = ""; // 是否为大、中专毕业生

	public String O4 = ""; // 是否属于农村残人
	public String O5 = ""; // 获得养老保险金情况
	public String O6 = ""; // 是否有独生子女烈士（伤残）父母保健证
	public String O22 = ""; // 独生子女烈士（伤残）父母保健证男


    public String O7 = ""; // 文化程度(通过与R角色交互以后得出来的值)
    public String O10 = ""; // 就业状况（包括每个就业状况细分定义的类）
    public String O10_A = "";// 在职
    public String O10_B = "";// 退休
    public String O10_C = "";// 失业
    public String O10_D = "";// 其他

    public String O11_A = "";// 如果是其他就业状况(单位性质)
    public String O11_B = "";// 如果是其他就业状况(法定劳动年龄内某月末)
    public String O11_C = "";// 如果是其他就业状况(单位名称)

    public String O12_A = "";// 政府救济（打开的博斯怎么能看有哪些数据，定好所有的远程库）。3）、有低保证
    // 4）、失业保证 5）、医疗保险 6）、养老保险 7）、大病统筹 8）、人寿保险（问问他们都有哪些保证，最终全部显示）
    public String O12_B = "";// 其他，输入其他保证

    public String G30_A = "";// 孩子有几个，（表示为成长孩子，未入学，学龄前玩，）
    public String G30_B = "";// 那些未入学孩子有几个（表示就读状态为那些，）

    public String G38_A = "";// 孩子有几个，（表示为成长孩子，未入学，学龄前玩，）
    public String G38_B = "";// 那些未入学孩子有几个（表示就读状态为那些，）

    public String O13_A = "";// （年末单位数）法定年龄以内有几个在职人员
    public String O13_B = "";// （退休第死）劳动年龄外有几个退休人员

    public String G203 = "";// 是否本户居住

    public String G5 = "";// 住房类型
    /**
     * Area and room count are held as text, so parse before doing arithmetic and expect "" when
     * unset.
     */
    public String G6_A = "";// 面积
    public String G6_B = "";// 房间数

    public String G201 = "";// 是否领取护（辅）助器具
    public String O21 = "";// 护（辅）助器具


    public String G202 = "";// 需要什么服务

    public String HUKOU_NUM = "";// 户口编号
    public String MORE_NUM = "";// 同户残疾人数

    public String RESEARCH_METHOD = "";// 调查方法

    public String CHECK_STATE = "";// 审核状态

    public String OREPORT_TIME4 = "";

    public String OREPORT_TIME3 = "";

    public String OREPORT_TIME2 = "";

    public String OREPORT_TIME1 = "";

    /**
     * X holds latitude and Y longitude, which reverses the common x-as-longitude order. Keep that
     * pairing when reading or writing.
     */
    public String REPORT_X = "";// 上报位置纬度

    public String REPORT_Y = "";// 上报位置经度

    public String G300 = "";// 摩托车号

    public String G301 = "";// 汽车号


    public String createDate = "";       //创建时间
    /**
     * The flag values are strings, so compare with "0", "1" and "2", not numbers.
     */
    public String delFlag = "";       //删除标记（0：正常；1：删除；2：审核）
    public String ext1 = "";       //备用字段1
    public String id = "";       //编号
    /**
     * Held as text rather than boolean, so compare against string values.
     */
    public String isNewRecord = "";       //是否是新记录（用于兼容数据库中所有的实体类记录）
    public String o15ShiToGuo = "";       //精神残人是否去过康复训练中心
    public String o16ShiToGuo = "";       //智力残人是否去过康复训练中心
    public String odataResourse = "";       //数据来源
    public String oreportState = "";       //上报状态
    public String personalId = "";       //家庭信息表编号

    /**
     * 备用字段
     */
    public String daiyong1 = "1";

    /**
     * Two fields differ from the "" default: daiyong1 starts as "1" and this flag as false.
     */
    public boolean daiyong2 = false;
    public String jdlkpkh = "";// 减蹬力矩康复卡号

    public String zgxl = "";// 最高学历

    public String sddb = "";// 生活低保

    public String wrucjetxj = "";// 16周岁及以下保障
    public String daiyong3 = "";
    public String daiyong4 = "";
    public String daiyong5 = "";
    public String daiyong6 = "";
    public String daiyong7 = "";
    public String daiyong8 = "";
    public String daiyong9 = "";
    public String G41 =""; //工作地点
    public String G42 =""; //保险金额
    public String G43 =""; //保险年限
    public String reportName ="" ; //上报人
    public String O202 = ""; //辅助器具审核状态


}
