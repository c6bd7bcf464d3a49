/*
 * Collects search filters for the consultation list and hands them back to the calling screen. A
 * three-slot query array holds the keyword at 0, a reply-state code at 1 and a consultation-type
 * value at 2, and any slot left unchosen stays null. The type options come from a dictionary
 * requested when the screen opens. Searching returns the array with RESULT_OK and finishes the
 * screen.
 */
package com.alleto.plateformwoker.Activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.alleto.plateformwoker.BaseActivity;
import com.alleto.plateformwoker.Bean.ConsultDicBean;
import com.alleto.plateformwoker.R;
import com.alleto.plateformwoker.Utils.LocationAddrUtil;
import com.alleto.plateformwoker.Utils.StastisticUtil;
import com.alleto.plateformwoker.Utils.ToastUtils;
import com.alleto.plateformwoker.View.Dialog.MyDialog;
import com.alleto.plateformwoker.View.TitleView;
import com.alleto.plateformwoker.config.NewHYConfig;

import java.util.HashMap;

/**咨询投诉搜索页面*/
public class ConsultSearchActivity extends BaseActivity implements View.OnClickListener {
    private EditText et_content;
    private TextView tv_state;
    private TextView tv_type;
    /**
     * showChoiceDialog fills slots 1 and 2, and searchDate fills slot 0.
     */
    private String[] query = new String[3];
    /**
     * Null until requestDic succeeds; the type chooser refuses to open while it is null.
     */
    private ConsultDicBean consultDicBean;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_consult_search);
        super.onCreate(savedInstanceState);
        requestDic();

        goStatistics();
    }

    public void goStatistics()
    {
        HashMap<String,String> map = LocationAddrUtil.getInstance().getLocationParam(mContext);
        StastisticUtil.getInstance().onEvent(mContext,"arriveConsultSearchActivity", map);
    }


    @Override
    public void initViews() {
        TitleView tv_title = (TitleView) findViewById(R.id.titleview);
        tv_title.setOnTitleClik(null, null);
        et_content = (EditText) findViewById(R.id.et_content);
        tv_state = (TextView) findViewById(R.id.tv_state);
        tv_type = (TextView) findViewById(R.id.tv_type);
    }

    @Override
    public void setListener() {
        findViewById(R.id.tv_state).setOnClickListener(this);
        findViewById(R.id.tv_type).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_state:
                String[] state = {"已回复", "未回复"};
                showChoiceDialog(R.id.tv_state, "回复状态", state);
                break;

            case R.id.tv_type:
                // Without the dictionary there are no type options, so a toast is shown instead of
                // the dialog.
                if (consultDicBean==null){
                    ToastUtils.showShortToast(mContext,"未获取到咨询类型,请选择其他选项");
                    return;
                }
                String[] type = getArrayFromList(consultDicBean.data);

                showChoiceDialog(R.id.tv_type, "咨询类型", type);
                break;
        }
    }

    /**
     * 清空筛选数据
     */
    public void clearDate(View veiw) {
        et_content.setText("");
        tv_state.setText("");
        tv_type.setText("");

        // A fresh array resets all three slots to null, so cleared filters are not sent.
        query = new String[3];
    }

    /**
     * 点击查询
     */
    public void searchDate(View view) {
        // The keyword is read from the text box only here, at search time.
        query[0] = et_content.getText().toString();
        Intent intent = new Intent();
        intent.putExtra("query", query);
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * 筛选条件选项框
     */
    public void showChoiceDialog(final int id, String title, final String[] str) {

        MyDialog myDialog = new MyDialog(this, str, title, "取消", false);
        myDialog.setOnDiaLogListener(new MyDialog.OnDialogListenerD() {
            @Override
            public void dialogDanxuanListener(View v, String checkStr, int which) {

                ((TextView) findViewById(id)).setText(checkStr);
                switch (id) {
                    case R.id.tv_state:
                        // Index 0, the first state option, stores "01"; any other index stores
                        // "00".
                        if (which == 0) {
                            query[1] = "01";
                        } else {
                            query[1] = "00";
                        }
                        break;
                    case R.id.tv_type:
                        // The chosen index is looked up in consultDicBean.data, so the options
                        // must be in the same order as that list.
                        query[2] = consultDicBean.data.get(which).getValue();
                        break;
                }
            }
        }, new MyDialog.OnDialogListenerN() {
            @Override
            public void dialogNegativeListener(View v, DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        myDialog.showDialog();
    }

    private void requestDic(){
        // Posts an empty body; if the request fails or parsing throws, consultDicBean stays null.
        RequestHttpsJson(NewHYConfig.CONSULT_DIC, "", "正在获取数据", new RequestListenner() {
            @Override
            public void Successful(String response) {
                try {
                    consultDicBean = new Gson().fromJson(response,ConsultDicBean.class);
                }catch (Exception e){
                    e.printStackTrace();
                }

            }

            @Override
            public void Failuer(String response) {

            }
        });
    }

}
