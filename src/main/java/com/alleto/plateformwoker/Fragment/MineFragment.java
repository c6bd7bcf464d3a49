/*
 * Shows the logged-in user's profile page: name, avatar, cache size and three counters for matched
 * policies, applications and consultations. The counters are first read from spUtils and are
 * fetched again from the server whenever the fragment becomes visible through onHiddenChanged.
 * getCountInfo sends the id card and token as JSON, and its callback turns the reply into a
 * Message whose what code tells the handler how to refresh the labels. Successful counts are
 * written back to spUtils, so initViews and the failure path show the last known values. The rows
 * open other activities, and clearing the cache or logging out asks for confirmation first.
 */
package com.alleto.plateformwoker.Fragment;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.alleto.plateformwoker.Activity.DisablesWholeLiftShowActivity;
import com.alleto.plateformwoker.Activity.MeshingServerActivity;
import com.alleto.plateformwoker.Activity.MineAboutActivity;
import com.alleto.plateformwoker.Activity.MineXiugaiMimaActivity;
import com.alleto.plateformwoker.Activity.MineXiugaiZiliaoActivity;
import com.alleto.plateformwoker.Activity.MineYinsiXieyiActivity;
import com.alleto.plateformwoker.Activity.MyApplicationsListActivity;
import com.alleto.plateformwoker.Activity.MyConsultListShowActivity;
import com.alleto.plateformwoker.Activity.PolicyAdapterListShowActivity;
import com.alleto.plateformwoker.Activity.UserBaseInfoShowActivity;
import com.alleto.plateformwoker.BaseFragment;
import com.alleto.plateformwoker.BaseFragmentActiviy;
import com.alleto.plateformwoker.Bean.UserBean;
import com.alleto.plateformwoker.R;
import com.alleto.plateformwoker.Utils.DataCleanManager;
import com.alleto.plateformwoker.Utils.SPUtils;
import com.alleto.plateformwoker.Utils.ToastUtils;
import com.alleto.plateformwoker.View.TitleView;
import com.alleto.plateformwoker.config.NewHYConfig;

import org.json.JSONException;
import org.json.JSONObject;

/*****
 * 我
 *****/
public class MineFragment extends BaseFragment {

    private static  String url_mine=NewHYConfig.HTTP+ "/m/sys/user/modifyInfo";
    private  String scache;


    private TitleView titleView;
    private ImageView imagb_touxiang;
    private TextView tv_name;
    private LinearLayout row_xgziliao;              //修改资料
    private LinearLayout row_aqzhongxin;            //个人安全中心
    private  LinearLayout row_qchuancun;
    private LinearLayout row_about;
    private  LinearLayout row_ysxieyi;              //隐私协议提示
    private  LinearLayout row_backlogin;
    private TextView tv_cache;
    private DataCleanManager cacheManager=new DataCleanManager();     //缓存管理


    private UserBean user;                                          //存储的用户信息
    private SPUtils shareSP;

    private String imageload;
    private Bitmap bitmap;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        shareSP=new SPUtils(getActivity(),"userInfo");
        setContentView(R.layout.fragment_mine);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initViews() {
        titleView= (TitleView) findViewById(R.id.titleview_mine);
        titleView.setOnTitleClik(null,null);
        imagb_touxiang= (ImageView) findViewById(R.id.imagb_mine_touxiang);
        tv_name= (TextView) findViewById(R.id.tv_mine_name);
        row_xgziliao= (LinearLayout) findViewById(R.id.tablerow_mine_xgziliao);
        row_aqzhongxin= (LinearLayout) findViewById(R.id.tablerow_mine_aqzhongxin);
        row_qchuancun= (LinearLayout) findViewById(R.id.tablerow_mine_qchuancun);
        row_about= (LinearLayout) findViewById(R.id.tablerow_mine_about);
        row_ysxieyi= (LinearLayout) findViewById(R.id.tablerow_mine_ysxieyi);
        row_backlogin= (LinearLayout) findViewById(R.id.tablerow_mine_backlogin);
        tv_cache= (TextView) findViewById(R.id.tv_mine_clearcache);

        // getCacheSize returns an empty string when DataCleanManager throws, so the label is then
        // blank instead of the fragment failing.
        tv_cache.setText(getCacheSize());
        scache=getCacheSize();


        // The hosting activity must be a BaseFragmentActiviy, because the cast throws
        // ClassCastException for any other host.
        user = ((BaseFragmentActiviy) getActivity()).getLoginUser();

        tv_name.setText(user.name);
        // The avatar URL is the server base plus the stored relative photoPath, and the launcher
        // icon is shown if Glide cannot load it.
        Glide.with(getActivity()).load(NewHYConfig.HTTP+user.photoPath).error(R.mipmap.ic_launcher).into(imagb_touxiang);


        ((TextView) findViewById(R.id.tv_shipeizhengce)).setText("适配政策(" + spUtils.getString("shipeiNum") + ")");
        ((TextView) findViewById(R.id.tv_yewubanshi)).setText("业务办事(" + spUtils.getString("shenqingNum") + ")");
        ((TextView) findViewById(R.id.tv_wodezixun)).setText("我的咨询(" + spUtils.getString("zixunNum") + ")");
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // The counters are refreshed only when the fragment is shown again, not when it is hidden.
        if (!hidden) {
            getCountInfo();
        }
    }

    @Override
    public void setListener() {
        row_xgziliao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(getActivity(),MineXiugaiZiliaoActivity.class);
                // Request code 2 tells this result apart from the password screen, which uses 1.
                startActivityForResult(intent,2);
            }
        });
        row_aqzhongxin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(getActivity(),MineXiugaiMimaActivity.class);
                startActivityForResult(intent,1);
            }
        });
        row_qchuancun.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ChoiceTishiDialog("此操作将清除缓存数据,不会影响程序运行", true, new OnChoiceDialogYes() {
                    @Override
                    public void onChoiceDialogYes(DialogInterface dialog, int witch) {
                        // The size is read again after clearing, so the label shows whatever cache
                        // remains.
                        cacheManager.clearAllCache(getActivity());
                        tv_cache.setText(getCacheSize());
                    }
                }, new OnChoiceDialogNo() {
                    @Override
                    public void onChoiceDialogNo(DialogInterface dialog, int witch) {
                        dialog.dismiss();
                    }
                });
            }
        });
        row_about.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), MineAboutActivity.class));
            }
        });
        row_ysxieyi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), MineYinsiXieyiActivity.class));
            }
        });
        row_backlogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TishiDialog("确定退出登录吗？", true, new OnTishiDialogClicked() {
                    @Override
                    public void onTishiDialogClicked(DialogInterface dialog, int witch) {
                        ToastUtils.showShortToast(mContext, "正在退出登录");
                        // The toast is shown before ReLogin, while mContext is still in use by
                        // this screen.
                        ReLogin();
                    }
                });
            }
        });

        findViewById(R.id.ll_whole_life).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(mContext, DisablesWholeLiftShowActivity.class));
            }
        });
        findViewById(R.id.tv_yewubanshi).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A missing or empty count makes the click do nothing. Otherwise the string is
                // parsed: "3" opens the list and "0" shows a toast. A non-numeric value would
                // throw NumberFormatException from Integer.valueOf.
                if (spUtils.contains("shenqingNum") && spUtils.getString("shenqingNum").length() > 0) {
                    if (Integer.valueOf(spUtils.getString("shenqingNum")) > 0) {
                        startActivity(new Intent(mContext, MyApplicationsListActivity.class));
                    } else {
                        ToastUtils.showShortToast(mContext, "您还未发起过申请");
                    }
                }
            }
        });

        findViewById(R.id.tv_wodezixun).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This uses the same guard as the applications counter, here for the stored
                // consultation count.
                if (spUtils.contains("zixunNum") && spUtils.getString("zixunNum").length() > 0) {
                    if (Integer.valueOf(spUtils.getString("zixunNum")) > 0) {
                        startActivity(new Intent(mContext, MyConsultListShowActivity.class));
                    } else {
                        ToastUtils.showShortToast(mContext, "您还未发起过咨询");
                    }
                }
            }
        });

        findViewById(R.id.tv_shipeizhengce).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This uses the same guard again, for the stored matched-policy count.
                if (spUtils.contains("shipeiNum") && spUtils.getString("shipeiNum").length() > 0) {
                    if (Integer.valueOf(spUtils.getString("shipeiNum")) > 0) {
                        startActivity(new Intent(mContext, PolicyAdapterListShowActivity.class));
                    } else {
                        ToastUtils.showShortToast(mContext, "暂未找到适合您的政策");
                    }
                }
            }
        });

        findViewById(R.id.ll_base_info).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(mContext, UserBaseInfoShowActivity.class));
            }
        });

        findViewById(R.id.ll_wanggehua).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(mContext, MeshingServerActivity.class));
            }
        });
    }

    /**
     * The exception is swallowed, so callers always get a string and never an exception.
     */
    private String getCacheSize(){
        String cachesize="";
        try {
            cachesize=cacheManager.getTotalCacheSize(getActivity());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return cachesize;
    }

    public void getCountInfo() {
        // Without a user no request is sent, and the user is sent to log in again.
        if (user==null){
            ReLogin();
            ToastUtils.showShortToast(mContext,"您登录状态异常,请重新登录");
        }else {
            JSONObject obj = new JSONObject();
            try {
                obj.put("idcard", user.citizenId);
                obj.put("token", spUtils.getString("token"));

                // The third argument is the progress text. The handler calls cancleProgress for
                // every message, so each path below must send one message to dismiss it.
                RequestHttpsJson(NewHYConfig.MY_APPLY_AND_POLICY_COUNT, obj.toString(), "正在获取数据", new RequestListenner() {
                    @Override
                    public void Successful(String response) {
                        try {
                            // An obtained Message starts with what = 0, which the handler treats
                            // like an unknown code and only closes the progress.
                            Message msg = handler.obtainMessage();
                            JSONObject obj = new JSONObject(response);
                            // When result is true and errorcode is "0", a reply with data becomes
                            // what 1. Its fields map as data2 to shipeiNum, data to shenqingNum
                            // and data3 to zixunNum. For example
                            // {"result":true,"errorcode":"0","data":"2","data2":"5","data3":"0"}
                            // gives the labels 适配政策(5), 业务办事(2) and 我的咨询(0).
                            if (obj.optBoolean("result")) { //操作成功
                                if ("0".equals(obj.optString("errorcode"))) {    //请求成功
                                    if (obj.has("data")) {
                                        Bundle bundle = new Bundle();
                                        bundle.putString("shipeiNum", obj.optString("data2"));
                                        bundle.putString("shenqingNum", obj.optString("data"));
                                        bundle.putString("zixunNum", obj.optString("data3"));
                                        msg.setData(bundle);
                                        msg.what = 1;
                                    } else {
                                        // A successful reply without data becomes code 80, which
                                        // the handler does not match, so only the progress closes.
                                        msg.what = 80;
                                    }
                                }
                            } else {
                                // When result is false, errorcode "100" maps to 256, which only
                                // closes the progress. Errorcode "1" maps to 4, which shows the
                                // server's msg text in a dialog. Any other code leaves what at 0.
                                if ("100".equals(obj.optString("errorcode"))) {
                                    msg.what = 256;
                                } else if ("1".equals(obj.optString("errorcode"))) {
                                    msg.what = 4;
                                    msg.obj = obj.optString("msg");
                                }
                            }
                            // The message is sent even when no branch set what, so the progress is
                            // still dismissed.
                            handler.sendMessage(msg);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }

                    @Override
                    public void Failuer(String response) {
                        // A network failure uses code 4 with a fixed text, so the labels fall back
                        // to the stored counts.
                        Message msg = handler.obtainMessage();
                        msg.what = 4;
                        msg.obj = "服务器连接失败";
                        handler.sendMessage(msg);
                    }
                });
            } catch (JSONException e) {
                e.printStackTrace();
                // A failure while building the request body is reported the same way as a
                // connection failure.
                Message msg = handler.obtainMessage();
                msg.what = 4;
                msg.obj = "服务器连接失败";
                handler.sendMessage(msg);
            }
        }
    }


    /**
     * This handler receives getCountInfo's results and applies them to the UI. Code 1 shows the
     * new counts and persists them, and code 4 shows the stored counts plus a dialog. Every other
     * code only dismisses the progress.
     */
    Handler handler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            cancleProgress();
            switch (msg.what){
                case 1:
                    Bundle b=msg.getData();
                    if (b==null) {
                        ((TextView) findViewById(R.id.tv_shipeizhengce)).setText("适配政策(" + spUtils.getString("shipeiNum") + ")");
                        ((TextView) findViewById(R.id.tv_yewubanshi)).setText("业务办事(" + spUtils.getString("shenqingNum") + ")");
                        ((TextView) findViewById(R.id.tv_wodezixun)).setText("我的咨询(" + spUtils.getString("zixunNum") + ")");
                    }else {
                        ((TextView) findViewById(R.id.tv_shipeizhengce)).setText("适配政策(" + b.getString("shipeiNum") + ")");
                        ((TextView) findViewById(R.id.tv_yewubanshi)).setText("业务办事(" + b.getString("shenqingNum") + ")");
                        ((TextView) findViewById(R.id.tv_wodezixun)).setText("我的咨询(" + b.getString("zixunNum") + ")");
                        // The counts are saved so that the next initViews, the counter clicks and
                        // any later code 4 use these values.
                        spUtils.putString("shipeiNum", b.getString("shipeiNum"));
                        spUtils.putString("shenqingNum", b.getString("shenqingNum"));
                        spUtils.putString("zixunNum", b.getString("zixunNum"));
                    }
                    break;
                case 4:
                    ((TextView) findViewById(R.id.tv_shipeizhengce)).setText("适配政策(" + spUtils.getString("shipeiNum") + ")");
                    ((TextView) findViewById(R.id.tv_yewubanshi)).setText("业务办事(" + spUtils.getString("shenqingNum") + ")");
                    ((TextView) findViewById(R.id.tv_wodezixun)).setText("我的咨询(" + spUtils.getString("zixunNum") + ")");
                    // msg.obj is always a String for code 4, and the dialog has no click listener.
                    TishiDialog(msg.obj.toString(), true,null);
                    break;
            }
        }
    };

}
