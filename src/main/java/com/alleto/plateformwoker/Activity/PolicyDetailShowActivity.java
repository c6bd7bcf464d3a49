/*
 * Shows one policy record passed in the launching Intent under "policy_detail": plain text fields,
 * dictionary-resolved type, kind and level labels, checkbox groups ticked from the record's
 * category codes, and the policy body rendered as HTML in a WebView. onCreate sets the layout,
 * reads the record and calls freshData, which reads the view fields that initViews assigns, so
 * those must already be set when it runs. A null record leaves every view unfilled. Each opening
 * also logs a statistics event carrying location parameters.
 */
package com.alleto.plateformwoker.Activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.alleto.plateformwoker.BaseActivity;
import com.alleto.plateformwoker.Bean.ZhengCeBean;
import com.alleto.plateformwoker.R;
import com.alleto.plateformwoker.Utils.DataBaseUtils.DictionaryDatabaseManager;
import com.alleto.plateformwoker.Utils.DataUtil;
import com.alleto.plateformwoker.Utils.LocationAddrUtil;
import com.alleto.plateformwoker.Utils.StastisticUtil;
import com.alleto.plateformwoker.View.TitleView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 政策详情
 */
public class PolicyDetailShowActivity extends BaseActivity {
    private TitleView mTitleview;
    private TextView mTitleTv;
    private TextView mSubTitleTv;
    private TextView mKeywordsTv;
    private TextView mReferenceTv;
    private TextView mFromTv;
    private TextView mDateTv;
    private TextView mTypeTv;
    private TextView mFileTv;
    private TextView mLevelTv;
    private LinearLayout mO151;
    private LinearLayout mO152;
    private LinearLayout mO153;
    private LinearLayout mO154;
    private LinearLayout mO155;
    private LinearLayout mO156;
    private LinearLayout mO15;
    private WebView mContentTv;
    private TextView mRemarkTv;
    private LinearLayout mRemarkLl;
    /**
     * Record read from the Intent; when the extra is absent it stays null and freshData fills
     * nothing.
     */
    private ZhengCeBean bean = null;
    /**
     * Group containers indexed by group number minus one: code 01 maps to index 0 (O15_1) up to
     * index 5 (O15_6), and index 6 holds O15, whose children are arranged differently (see
     * freshData).
     */
    private ArrayList<LinearLayout> linearLayouts = null;
    private LinearLayout mReferenceLy;
    private LinearLayout contentLy = null;
    private DictionaryDatabaseManager dictionaryDatabaseManager;
    private ProgressBar mBar = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout is set before super.onCreate, so any view lookup made during the base class's
        // creation already finds these views.
        setContentView(R.layout.activity_policy_detail_show);
        super.onCreate(savedInstanceState);
        bean = (ZhengCeBean) getIntent().getSerializableExtra("policy_detail");
        // The dictionary manager must exist before freshData, which resolves the type, kind and
        // level codes through it.
        dictionaryDatabaseManager = new DictionaryDatabaseManager(mContext);
        freshData();
        goStatistics();
    }

    /**
     * Logs the arrival event together with the location parameter map from LocationAddrUtil.
     */
    public void goStatistics() {
        HashMap<String, String> map = LocationAddrUtil.getInstance().getLocationParam(mContext);
        StastisticUtil.getInstance().onEvent(mContext, "arrivePolicyDetailShowActivity", map);
    }

    @Override
    public void initViews() {
        mTitleview = (TitleView) findViewById(R.id.titleview);
        mTitleview.setOnTitleClik(null, null);
        mTitleTv = (TextView) findViewById(R.id.title_tv);
        mSubTitleTv = (TextView) findViewById(R.id.sub_title_tv);
        mKeywordsTv = (TextView) findViewById(R.id.keywords_tv);
        mReferenceTv = (TextView) findViewById(R.id.reference_tv);
        mFromTv = (TextView) findViewById(R.id.from_tv);
        mDateTv = (TextView) findViewById(R.id.date_tv);
        mTypeTv = (TextView) findViewById(R.id.type_tv);
        mFileTv = (TextView) findViewById(R.id.file_tv);
        mLevelTv = (TextView) findViewById(R.id.level_tv);
        mO151 = (LinearLayout) findViewById(R.id.O15_1);
        mO152 = (LinearLayout) findViewById(R.id.O15_2);
        mO153 = (LinearLayout) findViewById(R.id.O15_3);
        mO154 = (LinearLayout) findViewById(R.id.O15_4);
        mO155 = (LinearLayout) findViewById(R.id.O15_5);
        mO156 = (LinearLayout) findViewById(R.id.O15_6);
        mO15 = (LinearLayout) findViewById(R.id.O15);
        linearLayouts = new ArrayList<>();
        linearLayouts.add(0, mO151);
        linearLayouts.add(1, mO152);
        linearLayouts.add(2, mO153);
        linearLayouts.add(3, mO154);
        linearLayouts.add(4, mO155);
        linearLayouts.add(5, mO156);
        linearLayouts.add(6, mO15);
        contentLy = (LinearLayout) findViewById(R.id.content_ly);
        mContentTv = (WebView) findViewById(R.id.content_tv);
        mBar = (ProgressBar) findViewById(R.id.myProgressBar);
        mRemarkTv = (TextView) findViewById(R.id.remark_tv);
        mRemarkLl = (LinearLayout) findViewById(R.id.remark_ll);
        mReferenceLy = (LinearLayout) findViewById(R.id.reference_ly);
        // JavaScript stays off while DOM storage is on; the page is laid out as one column fitted
        // to the screen width and can be zoomed.
        WebSettings webSettings = mContentTv.getSettings();
        //禁用JavaScript脚本
        webSettings.setJavaScriptEnabled(false);
        //设置默认编码
        webSettings.setDefaultTextEncodingName("UTF-8");
        // 禁止js自动打开窗口
        webSettings.setJavaScriptCanOpenWindowsAutomatically(false);
        //支持缩放

        webSettings.setSupportZoom(true);
        // 设置自适应屏幕

        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        //将图片调整到适合Webview的大小
        webSettings.setLoadWithOverviewMode(true);
        //自适应屏幕
        webSettings.setUseWideViewPort(true);
        webSettings.setDomStorageEnabled(true);


        // Shows the bar with the current percentage while the page loads and hides it at 100, e.g.
        // 40 shows the bar at 40, then 100 hides it.
        mContentTv.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                if (newProgress == 100) {
                    mBar.setVisibility(View.GONE);
                } else {
                    mBar.setVisibility(View.VISIBLE);
                    mBar.setProgress(newProgress);
                }
                super.onProgressChanged(view, newProgress);
            }
        });
        // Returning true consumes every long press, so the WebView's own long-press handling does
        // not start.
        mContentTv.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return true;
            }
        });
    }

    @Override
    public void setListener() {

    }

    /**
     * Fills every view from bean and does nothing when bean is null. Dictionary labels are looked
     * up by keys of the form category_code, e.g. a policy kind of 3 becomes "policyKind_3" in
     * category "policyKind".
     */
    public void freshData() {
        if (bean != null) {
            mTitleTv.setText(bean.getTitle());
            mSubTitleTv.setText(bean.getSubtitle());
            mKeywordsTv.setText(bean.getKeyWord());
            // With no reference the whole reference row is hidden; otherwise only its text view is
            // made visible and filled.
            if (isNull(bean.getReference())) {
                mReferenceLy.setVisibility(View.GONE);
            } else {
                mReferenceTv.setVisibility(View.VISIBLE);
                mReferenceTv.setText(bean.getReference());
            }
            mFromTv.setText(bean.getIssueNumber());
            mDateTv.setText(DataUtil.formatDateOther(bean.getPublishDate()));
            // Only the issue type is trimmed before it is joined to its prefix; kind and level are
            // used as they are.
            mTypeTv.setText(dictionaryDatabaseManager.keyTOvalue("issueType_" + bean.getIssueType().trim(), "issueType"));
            mFileTv.setText(dictionaryDatabaseManager.keyTOvalue("policyKind_" + bean.getPolicyKind(), "policyKind"));
            mLevelTv.setText(dictionaryDatabaseManager.keyTOvalue("projectLevel_" + bean.getPolicyLevel(), "projectLevel"));
            // Holds the second-level selections, keyed as idtLevel plus a group number.
            JSONObject jsonObject = null;
            try {
                jsonObject = new JSONObject(bean.getJson());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            String idtKind = bean.getIdtKind();// A_01,A_02
            HashMap<String, String[]> map = new HashMap<>();
            if (!isNull(idtKind)) {
                // A trailing comma is removed before splitting, e.g. "A_01,A_02," becomes
                // "A_01,A_02".
                if (idtKind.endsWith(",")) {
                    idtKind = idtKind.substring(0, idtKind.length() - 1);
                }
                String[] idsKindArr = idtKind.split(",");// 获取到一级Id A_01,A_02
                int i = 0;
                for (i = 0; i < idsKindArr.length; i++) {
                    // The number after the underscore names the group: "A_02" gives "02", whose
                    // second-level list is read from key "idtLevel02".
                    String num = idsKindArr[i].split("_")[1];   // 获取到字母后的数字
                    String key = "idtLevel" + num;
                    String secondKey = jsonObject.optString(key);// bean二级数据JSON字符串   A_01,A_05,
                    if (!isNull(secondKey)) {              // 如果二级数据不为空
                        if (secondKey.endsWith(",")) {
                            secondKey = secondKey.substring(0, secondKey.length() - 1);
                        }
                        String[] secondidsKindArr = secondKey.split(",");
                        String[] arr = new String[secondidsKindArr.length];
                        for (int j = 0; j < secondidsKindArr.length; j++) {
                            String secondNum = secondidsKindArr[j].split("_")[1];
                            arr[j] = secondNum;
                        }
                        // The map keeps full codes such as "A_05", not just their numbers; a group
                        // with no second-level list maps to null so it is still ticked below. A
                        // repeated group code overwrites its earlier entry.
                        map.put(num, secondidsKindArr);
                    } else {    // 如果为空
                        map.put(num, null);
                    }
                }
                // HashMap iteration order is unspecified, but each entry only ticks checkboxes
                // inside its own group, so the order does not change the result.
                Iterator<Map.Entry<String, String[]>> iter = map.entrySet().iterator();//获取迭代器
                while (iter.hasNext()) {
                    Map.Entry<String, String[]> entry = iter.next();
                    // parseInt drops leading zeros, so "02" gives 2 and selects linearLayouts
                    // index 1.
                    int k = Integer.parseInt(entry.getKey());
                    String[] vals = entry.getValue();
                    LinearLayout outLayout = linearLayouts.get(k - 1);
                    // Groups at indices 0 to 5 carry their own checkbox as the first child of
                    // their first child, and that box is ticked; the group at index 6 has no such
                    // header.
                    if (k - 1 != 6) {
                        LinearLayout innerLayout = (LinearLayout) outLayout.getChildAt(0);
                        CheckBox checkBox = (CheckBox) innerLayout.getChildAt(0);
                        checkBox.setChecked(true);
                    }
                    if (vals != null && vals.length > 0) {
                        for (i = 0; i < vals.length; i++) {
                            // Second-level "A_05" gives 5: in groups 0 to 5 it is child 5, since
                            // child 0 is the header; in group 6, which has no header, it is
                            // decremented to child 4.
                            int index = Integer.parseInt(vals[i].split("_")[1]);
                            if (k - 1 == 6) {
                                index--;
                            }

                            LinearLayout ly = (LinearLayout) outLayout.getChildAt(index);
                            CheckBox checkBox = (CheckBox) ly.getChildAt(0);
                            checkBox.setChecked(true);
                        }

                    }
                }
            }
            // Wraps the body in a UTF-8 page with a device-width viewport and a style block that
            // pads the wrapper and sets paragraph text to 16px with double line height.
            String html = "<html><head><meta http-equiv='content-type' content='text/html; charset=UTF-8'/>" +
                    "<meta name='viewport' id='viewport' content='width=device-width,initial-scale=1.0, " +
                    "minimum-scale=1.0, maximum-scale=1.0, user-scalable=yes'></head>";

            String cssLayout = html + "<style>*{padding: 0;margin: 0}#webview_content_wrapper{margin: 10px 15px 0 15px;} p{color: #191919;line-height: 2em;font-size:16px;opacity: 1;}";
            String content = bean.getPolicyContent().toString();
            // Removes tabs and line breaks; spaces stay, so tags keep their attributes: "a b\n" becomes "a b".
            Pattern p = Pattern.compile("\t|\r|\n");
            Matcher m = p.matcher(content);
            content = m.replaceAll("");
            // Every question mark is also removed from the body.
            content = content.replaceAll("\\?", "");
            String htmlcontent = cssLayout + "</style><body><div id='webview_content_wrapper'>"
                    + content + "</div></body><html>";
            // With a null base URL the page is loaded straight from the string.
            mContentTv.loadDataWithBaseURL(null, htmlcontent, "text/html", "UTF-8", null);
            // Without remarks the remark section is hidden and the content block gets a bottom
            // margin from dimen_20 instead; setLayoutParams is called again so the changed margin
            // is applied.
            if (!isNull(bean.getRemarks())) {
                mRemarkLl.setVisibility(View.VISIBLE);
                mRemarkTv.setText(bean.getRemarks());
            } else {
                mRemarkLl.setVisibility(View.GONE);
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) contentLy.getLayoutParams();
                params.bottomMargin = getResources().getDimensionPixelSize(R.dimen.dimen_20);
                contentLy.setLayoutParams(params);
            }
        }
    }


}
