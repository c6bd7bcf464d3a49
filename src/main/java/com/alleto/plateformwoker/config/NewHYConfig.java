/*
 * Holds the app's shared constants: the server base address, the endpoint URLs for each service,
 * the preferences name, a debug flag, the online-application notice text, and limits for paging,
 * voice recording and picked photos and files. Every endpoint except REQUIRE_URL and
 * WHOLE_LIFE_URL is built by appending a path to HTTP during static initialization, so all of them
 * are fixed when the class first loads. Callers read the fields directly.
 */
package com.alleto.plateformwoker.config;

public class NewHYConfig {

    /**
     * Read once, when the class loads, from the newhy.http system property, with the default used
     * if it is unset. The property must therefore be set before any field of this class is first
     * touched. Reassigning HTTP afterwards changes none of the URLs below, since each was already
     * concatenated from the value HTTP had at load time.
     */
    public static String HTTP=System.getProperty("newhy.http", "http://203.0.113.1:8080/");


    /**
     * Key strings under which a chosen file's path and name are passed, so the sending and
     * receiving sides must both use these constants.
     */
    public static final String EXTRA_FILE_PATH = "file_chooser_path";
    public static final String EXTRA_FILE_NAME = "file_chooser_name";
    /**
     * The annotation only silences the IDE spell check on the field's name; renaming the field is
     * harmless, but changing the value userInfo gives callers a different preferences name.
     */
    @SuppressWarnings("SpellCheckingInspection")
    public static final String SHARED_PREFRENCE_NAME = "userInfo";
    /**
     * 是否为调试模式
     */
    public static boolean DEBUG = true;
    /**
     * 网上申请须知
     */
    public static String LAW_STRING = "为规范通过互联网以电子文件形式提交申请的有关程序和要求，根据实施条例的相关规定，制定本办法。"
            +" \n1、申请人应当真实、完整、准确地填写网上申请的申请信息。"
            +" \n2、申请人可以直接提交网上申请，不可以委托代理组织办理。"
            +" \n3、提交网上申请的，因所提交的申请信息不真实、不完整或不准确所造成的后果由其自行承担。"
            +" \n4、严禁向网上政务大厅网上办理系统发送计算机病毒或以任何手段进行网络攻击。因发送计算机病毒、网络攻击造成后果的，由其承担相应的法律责任，并赔偿相应损失。"
            +" \n5、如在网上办事系统递交相关电子申请材料与递交的纸质申请材料不一致的，将暂停使用网上办理系统。"
            +" \n6、具有不诚信行为或其他违法行为的，将暂停使用网上办理系统。"
            +" \n网上预审：公众通过电子政务大厅的网站在线提交需要审核的形式要件（即申请材料），行政机关审查通过后即会通知申请人到政务服务中心办证大厅进行一次正式受理。"
            +" \n网上受理：公众通过电子政务大厅的网站在线提交需要审核的形式要件（即申请材料），行政机关审查通过后可直接受理（无需提交纸质申请材料），审批结束后可通过短信等渠道通知申请人到政务服务中心办证大厅取件，或在网上办理系统中完成取件手续，出具取件通知书，实现全业务流程网上办理。";
    public final static  String URL_LOGIN=HTTP+"/m/citizen/login";//登录
    /**
     * Unlike its neighbours, this URL is not final, so code elsewhere can reassign it at runtime;
     * its initial value still comes from HTTP as it stood at load time.
     */
    public static  String URL_PASS_UP=HTTP+"/m/frontlogin/updatePsw";//修改密码

    //残疾儿童康复
    public final static String DIS_CHILD_TYPE =HTTP+"/m/frontlogin/Rehabilitation";//康复类型
    public final static String DIS_CHILD_ADD =HTTP+"/m/frontlogin/addRehabilitation";//提交残联中心申请
   public final static String DIS_CHILD_DICTIONARY =HTTP+"/m/frontlogin/cjetdic";//获取申请字典

    /**
     * 盲人行走
     */
    public final static String GET_DIS_INFO = HTTP+"/m/citizen/getCitizenInfo";//获取残疾人信息
    public final static String BLIND_WALK_DIC = HTTP+"/m/frontlogin/blind";//盲人行走字典
    public final static String BLIND_WALK_ADD = HTTP+"/m/frontlogin/addblind";//提交残联中心申请

    public final static String MY_APPLY_AND_POLICY_COUNT = HTTP+"/m/frontlogin/DataInquiry";//统计总数

    /**
     * 附件上传和查看
     */
    public final static String FILE_UP=HTTP+"/m/lxcl/attachment/addlist";
    public final static String FILE_SEE=HTTP+"/m/lxcl/attachment/callback";

    /**
     * //残疾人辅助器具
     */
    public final static  String FUJU_DIC=HTTP+"/m/frontlogin/profjgxh";//辅助器具名称
    public final static  String FUJU_GEXING_ADD=HTTP+"/m/frontlogin/addfjgxh";//残疾人个性化辅助器具服务
    public final static  String FUJU_SHIPEI_ADD=HTTP+"/m/frontlogin/addfjspbt";//残疾辅助器具适配补贴
    //残疾人家庭安装无障碍设施
    public final static  String JIATIGN_WUZHANGAI_DIC=HTTP+"/m/frontlogin/prosbFamilyReform";
    public final static  String JIATIGN_WUZHANGAI_ADD=HTTP+"/m/frontlogin/addsbFamilyReform";//残联补贴添加

    /**
     * 我的申请
     * */
    public final static  String MY_APPLY_LIST=HTTP+"/m/frontlogin/MyApply";//申请列表
    public final static  String MY_APPLY_DETAIL=HTTP+"/m/frontlogin/spxq";//详情

    /**
     * 政策查询
     */
    public final static  String POLICY_LIST=HTTP+"/m/frontlogin/serachPolicy";//政策列表
    public final static  String POLICY_SHIPEI_LIST=HTTP+"/m/frontlogin/spzc";//适配政策列表
    public final static  String POLICY_QUERY_DIC=HTTP+"/m/frontlogin/proserachPolicy";//列表字典
    /***
     *我要办事
     * */
    public final static String URL_TRAINED_ADD = HTTP + "/m/worker/employment/guideAdd";//添加接口
    /**
     * Per their comments, the employment services come in pairs: the preAdd address returns the
     * dictionary used to set up the form, and the Add address submits the filled form.
     */
    public final static String URL_TRAINED_DIC = HTTP + "/m/worker/employment/guidePreAdd";//初始化页面字典

    public final static String URL_WORKAPPLY_DIC = HTTP + "/m/worker/employment/jobPreAdd";//初始化页面字典
    public final static String URL_WORKAPPLY_ADD = HTTP + "/m/worker/employment/jobAdd";//添加接口
    public final static String URL_BANSHIZN = HTTP + "/m/frontlogin/bszn";//办事指南
    public final static String URL_BANSHIJG = HTTP + "/m/frontlogin/bsjg";//办事结果
    public final static String URL_ZHONGDUCJRHULIBT = HTTP + "/m/frontlogin/zdhl";//重度残疾人护理补贴
    public final static String URL_PINKUNCJRBT = HTTP + "/m/frontlogin/pksh";//困难残疾人生活补贴
    public final static String URL_YIHUDUOCAN = HTTP + "/m/frontlogin/yhdc";//一户多残
    public final static String URL_JIAOYUJIANGLI = HTTP + "/m/frontlogin/jyjl";//教育奖励
    public final static  String URL_CANJIXUESHENGJZ = HTTP + "/m/frontlogin/xsjz";//残疾学生救助
    public final static  String URL_CANJIZINVJZ = HTTP + "/m/frontlogin/znjz";//残疾人子女救助
    public final static  String URL_WANGGEHUA = HTTP + "/m/frontlogin/wghfw";//网格化服务

    /**
     * 咨询建议
     */
    public final static  String CONSULT_DIC = HTTP + "/m/frontlogin/preConsultation";//咨询字典
    public final static  String URL_CONSULT_ADD = HTTP + "/m/frontlogin/Consultation";//提交咨询
    public final static  String URL_CONSULT_LIST = HTTP + "/m/frontlogin/wdzx";//我的咨询列表
    public final static  String URL_CONSULT_DETAIL = HTTP + "/m/frontlogin/hflb";//回复列表


    /**
     * These two come from their own system properties and do not use HTTP, so changing the base
     * address leaves them on their defaults. REQUIRE_URL ends in a question mark, so callers
     * append query parameters to it without adding one.
     */
    public static final String REQUIRE_URL = System.getProperty("newhy.require_url", "http://203.0.113.2:7888/dtgx2017/f/FrontRegister/preAdd?");
    public static final String WHOLE_LIFE_URL = System.getProperty("newhy.whole_life_url", "http://203.0.113.3:6888/jncl/m/life/appwebLifeInfo/lifeView");
    /**
     * 分页大小
     */
    public static final int MAX_PAGE_SIZE = 20;
    /**
     * 语音最大长度，单位是s
     */
    public static final int MAX_LENGTH = 15;
    /**
     * 咨询问题语音保存路径
     */
    public static final String CONSULT_VOICE_DIR = "consultVoice";
    /**
     * 获得定位权限
     */
    public static final int LOCATION_SUCCESS = 10024;
    /**
     * 是否为多选
     */
    public static final boolean IS_MULTI_SELECT = true;
    /**
     * 是否点击空白区域关闭
     */
    public static final boolean IS_OUT_CANCEL = false;
    /**
     * 最大选择图片数量
     */
    public static final int MAX_PHOTO_SIZE = 8;
    /**
     * 图片大小
     */
    public static final int IMAGE_WIDTH = 640;
    public static final int IMAGE_HEIGHT = 3000;
    public static final int IMAGE_QUALITY = 100;
    /**
     * 最大文件 5M
     */
    public static final int MAX_IMAGE_SIZE = 1024 * 1024 * 5;
    //支持的上传文件类型
    public static String photoStyle = "jpg,jpeg,gif,png,bmp";
    /**
     * Both lists hold lower-case extensions separated by commas, with no leading dot. Neither
     * field is final, so code elsewhere can change the accepted types at runtime.
     */
    public static String fileStyle = "doc,docx,txt,pdf,xlsx,xls,ppt,pptx";

}
