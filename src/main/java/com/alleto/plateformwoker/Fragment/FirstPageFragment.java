/*
 * A home-page fragment that, when created, fetches the user's profile from the server using the
 * stored token. Once the profile is parsed it fetches the application and consultation counts.
 * Both responses are turned into Messages for the Handler, which binds the profile and counts to
 * the views or shows error dialogs. On API 23 and above it also requests storage and location
 * permissions and records an "arrive_index" statistics event, either at once or after a
 * LOCATION_SUCCESS EventBus event. A three-column grid of service tiles opens a screen chosen by
 * matching the tile's label, with a two-second guard against repeated taps.
 */
package com.alleto.plateformwoker.Fragment;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.alleto.plateformwoker.Activity.AssistiveDeviceApplyActivity;
import com.alleto.plateformwoker.Activity.AssistiveDeviceIndividuationalApplyActivity;
import com.alleto.plateformwoker.Activity.CertificateAboutActivity;
import com.alleto.plateformwoker.Activity.DisBlindHelpActivity;
import com.alleto.plateformwoker.Activity.DisChildrenHelpActivity;
import com.alleto.plateformwoker.Activity.EduAndWorkActivity;
import com.alleto.plateformwoker.Activity.FamilyBarrierFreeTransformActivity;
import com.alleto.plateformwoker.Activity.MeshingServerActivity;
import com.alleto.plateformwoker.Activity.MyApplicationsListActivity;
import com.alleto.plateformwoker.Activity.MyConsultListShowActivity;
import com.alleto.plateformwoker.Activity.PolicysShowActivity;
import com.alleto.plateformwoker.Activity.PovertyHandicappedActivity;
import com.alleto.plateformwoker.Activity.RequirementInvestigationActivity;
import com.alleto.plateformwoker.Activity.SeveralDisabledHomeActivity;
import com.alleto.plateformwoker.Activity.SeverelyDisabledActivity;
import com.alleto.plateformwoker.Activity.WorkGuideActivity;
import com.alleto.plateformwoker.Activity.WorkingBodyActivity;
import com.alleto.plateformwoker.BaseFragment;
import com.alleto.plateformwoker.BaseLocation;
import com.alleto.plateformwoker.Bean.MessageEvent;
import com.alleto.plateformwoker.Bean.UserBean;
import com.alleto.plateformwoker.R;
import com.alleto.plateformwoker.Utils.DataBaseUtils.DictionaryDatabaseManager;
import com.alleto.plateformwoker.Utils.LocationAddrUtil;
import com.alleto.plateformwoker.Utils.StastisticUtil;
import com.alleto.plateformwoker.Utils.ToastUtils;
import com.alleto.plateformwoker.View.Dialog.MyDialog;
import com.alleto.plateformwoker.View.TitleView;
import com.alleto.plateformwoker.config.NewHYConfig;

import java.util.Calendar;
import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as the click listener for the count text views at the top of the page.
 */
public class FirstPageFragment extends BaseFragment implements View.OnClickListener {
    private RecyclerView contentShow;
    private TextView tv_name, tv_sex, tv_age, tv_number, tv_address;
    private TextView tv_my_applys, tv_policy, tv_my_quests;
    private TitleView titleView;
    /**
     * photoList and nameList are parallel arrays, and index i of each forms one grid tile.
     * getItemCount uses photoList.length while binding reads nameList[position], so the two must
     * stay the same length.
     */
    private int[] photoList = {R.drawable.azhengcechaxun, R.drawable.jigou, R.drawable.axuqiudiaocha, R.drawable.abanzhengbuzhegn, R.drawable.abanshizhinan, R.drawable.wanggehuazhuanyuan, R.drawable.afujushangchegn};
    private String[] nameList = {"政策查询", "办事机构", "需求调查", "补证办证流程", "康复救助指南", "网格化服务专员", "辅具商城"};
    /**
     * Null until getDisINFO parses a profile. getCountInfo and bindInfo both read it, so it must
     * be set before either one runs.
     */
    private UserBean data;
    /**
     * Set from arg1 of a what 1 message. It stays 0 until counts arrive, which keeps the
     * applications screen closed until then.
     */
    private int myApplyCount;
    private ImageView iv_photo;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        setContentView(R.layout.fragment_public);
        super.onCreate(savedInstanceState);
        // Registration here pairs with unregister in onDestroy, so EventBus stops delivering to
        // this fragment once it is destroyed.
        EventBus.getDefault().register(this);
        // The profile request starts before any permission handling, and its result comes back
        // later through the handler.
        getDisINFO();
        // Below API 23 none of this block runs, so no permission request, location start or
        // statistics event happens here.
        if (Build.VERSION.SDK_INT >= 23) {
            int storagePermission = ContextCompat.checkSelfPermission(mContext,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE);
            if (storagePermission != PackageManager.PERMISSION_GRANTED) {
                // 权限还没有授予，需要在这里写申请权限的代码
                ActivityCompat.requestPermissions(getActivity(), new String[]{
                        Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, 129);
            }
            // Location is checked separately from storage, so both permission requests can be
            // issued in one onCreate.
            int readCoarsePermission = ContextCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_COARSE_LOCATION);
            if (readCoarsePermission != PackageManager.PERMISSION_GRANTED) {
                // 权限还没有授予，需要在这里写申请权限的代码
                ActivityCompat.requestPermissions(getActivity(), new String[]{
                        Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.ACCESS_COARSE_LOCATION}, 130);
                // When location is not yet granted, statistics are sent right away. Otherwise
                // location starts, and statistics are sent only on a LOCATION_SUCCESS MessageEvent.
                goStatistics();
            } else {
                //开始定位
                BaseLocation.getInstance().startLocation(mContext);
            }

        }
    }

    @Subscribe
    public void onEventMainThread(MessageEvent change) {
        // Only LOCATION_SUCCESS is acted on; any other event type is ignored.
        switch (change.getType()) {
            case NewHYConfig.LOCATION_SUCCESS:
                goStatistics();
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    public void goStatistics() {
        // Builds the location parameters with LocationAddrUtil and sends them with the
        // "arrive_index" statistics event.
        HashMap<String, String> map = LocationAddrUtil.getInstance().getLocationParam(mContext);
        StastisticUtil.getInstance().onEvent(mContext, "arrive_index", map);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_my_applys:
                // myApplyCount only becomes non-zero after a count response, so tapping before
                // then shows the "no applications yet" toast.
                if (myApplyCount > 0) {
                    startActivity(new Intent(getActivity(), MyApplicationsListActivity.class));
                } else {
                    ToastUtils.showShortToast(mContext, "您还未发起过申请");
                }

                break;
            case R.id.tv_my_quests:
                // zixunNum is written as a string by getCountInfo from the "data3" field. If the
                // key is absent or empty, the tap does nothing at all.
                if (spUtils.contains("zixunNum") && spUtils.getString("zixunNum").length() > 0) {
                    if (Integer.valueOf(spUtils.getString("zixunNum")) > 0) {
                        startActivity(new Intent(mContext, MyConsultListShowActivity.class));
                    } else {
                        ToastUtils.showShortToast(mContext, "您还未发起过咨询");
                    }

                }
                break;
        }
    }

    @Override
    public void initViews() {
        titleView = (TitleView) findViewById(R.id.titleview_public);
        titleView.setTv_back(false);//左侧没有返回按钮
        // Both title listeners have empty bodies, so taps on the title bar have no effect.
        titleView.setOnTitleClik(new TitleView.BackListenner() {
            @Override
            public void BackSet() {

            }
        }, new TitleView.RightListenner() {
            @Override
            public void RightSet() {
            }
        });
        tv_name = (TextView) findViewById(R.id.tv_name);
        tv_sex = (TextView) findViewById(R.id.tv_sex);
        tv_age = (TextView) findViewById(R.id.tv_age);
        tv_number = (TextView) findViewById(R.id.tv_number);
        tv_address = (TextView) findViewById(R.id.tv_address);
        tv_my_applys = (TextView) findViewById(R.id.tv_my_applys);
        tv_my_applys.setOnClickListener(this);
        tv_my_quests = (TextView) findViewById(R.id.tv_my_quests);
        tv_my_quests.setOnClickListener(this);

        tv_policy = (TextView) findViewById(R.id.tv_policy);
        tv_policy.setOnClickListener(this);
        contentShow = (RecyclerView) findViewById(R.id.rc_content_show);
        initRecycle();

    }

    /**
     * 初始化内容展示区块
     */
    private void initRecycle() {
        // Three columns, so the seven tiles lay out in rows of 3, 3 and 1.
        GridLayoutManager glm = new GridLayoutManager(mContext, 3);
        contentShow.setLayoutManager(glm);
        ContentAdapter contentAdapter = new ContentAdapter(mContext, photoList, nameList);
        contentShow.setAdapter(contentAdapter);
    }


    @Override
    public void setListener() {
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Only counts are refreshed when the fragment is shown again; the profile is not fetched
        // again.
        if (hidden) {
            //不在最前端显示
        } else {
            //重新显示到最前端中
            getCountInfo();
        }
    }

    /**
     * Sends the token and branches on the reply. If result is true, errorcode is "0" and data is
     * present, the profile is parsed: a null parse gives what 5, otherwise it gives what 1. If
     * result is false, errorcode "100" gives what 256, and "1" gives what 4 with the server's msg.
     */
    public void getDisINFO() {
        JSONObject obj = new JSONObject();
        try {
            obj.put("token", spUtils.getString("token"));
            RequestHttpsJson(NewHYConfig.GET_DIS_INFO, obj.toString(), "正在获取数据", new RequestListenner() {
                @Override
                public void Successful(String result) {
                    try {
                        // One Message is obtained up front, so every branch fills in the same
                        // object and it is sent once at the end.
                        Message msg = handler.obtainMessage();
                        JSONObject obj = new JSONObject(result);
                        if (obj.optBoolean("result")) {
                            if ("0".equals(obj.optString("errorcode"))) {
                                if (obj.has("data")) {
                                    // A null result from dealUserData is reported as a what 5
                                    // error, whose dialog leads to ReLogin.
                                    data = dealUserData(obj.optString("data"));
                                    if (data == null) {
                                        msg.what = 5;
                                        msg.obj = mContext.getString(R.string.get_userinfo_error);
                                        handler.sendMessage(msg);
                                        // The return skips the shared sendMessage below, because
                                        // this message has already been sent.
                                        return;
                                    }
                                    // The raw profile JSON is kept in preferences under
                                    // "user_info".
                                    spUtils.putString("user_info", obj.optString("data"));
                                    // Chained here because the count request needs data.citizenId.
                                    // data has just been set, so the ReLogin branch is not taken.
                                    // The what 1 sent next has arg1 and arg2 at 0, so the counts
                                    // briefly show "0" until the count reply overwrites them.
                                    getCountInfo();
                                    msg.what = 1;
                                } else {
                                    msg.what = 80;
                                }
                            }
                        } else {
                            if ("100".equals(obj.optString("errorcode"))) {
                                msg.what = 256;
                            } else if ("1".equals(obj.optString("errorcode"))) {
                                msg.what = 4;
                                msg.obj = obj.optString("msg");
                            }
                        }
                        handler.sendMessage(msg);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void Failuer(String response) {
                    // A network failure is reported the same way as a bad parse: what 5, followed
                    // by ReLogin on confirm.
                    Message msg = handler.obtainMessage();
                    msg.what = 5;
                    msg.obj = mContext.getString(R.string.get_userinfo_error);
                    handler.sendMessage(msg);
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
            Message msg = handler.obtainMessage();
            msg.what = 5;
            msg.obj = mContext.getString(R.string.get_userinfo_error);
            handler.sendMessage(msg);
        }
    }

    private UserBean dealUserData(String jsonString) {
        Gson gson = new Gson();
        // Gson fills UserBean fields by matching JSON keys to field names.
        return gson.fromJson(jsonString, UserBean.class);

    }

    public void getCountInfo() {
        // Reached without a profile when onHiddenChanged fires before getDisINFO has succeeded. In
        // that case the user is sent to log in again.
        if (data == null) {
            ReLogin();
            ToastUtils.showShortToast(mContext, R.string.login_state_error);
        } else {
            JSONObject obj = new JSONObject();
            try {
                obj.put("idcard", data.citizenId);
                obj.put("token", spUtils.getString("token"));
                RequestHttpsJson(NewHYConfig.MY_APPLY_AND_POLICY_COUNT, obj.toString(), "正在获取数据", new RequestListenner() {
                    @Override
                    public void Successful(String result) {
                        try {
                            Message msg = handler.obtainMessage();
                            JSONObject obj = new JSONObject(result);
                            if (obj.optBoolean("result")) {
                                if ("0".equals(obj.optString("errorcode"))) {
                                    if (obj.has("data")) {
                                        // "data" is the application count (arg1) and "data3" the
                                        // consultation count (arg2). "data2" is only stored, as
                                        // shipeiNum. optInt yields 0 when a field is missing or
                                        // not numeric, while the preferences keep the raw strings.
                                        msg.arg1 = obj.optInt("data");
                                        msg.arg2 = obj.optInt("data3");
                                        spUtils.putString("shipeiNum", obj.optString("data2"));
                                        spUtils.putString("shenqingNum", obj.optString("data"));
                                        spUtils.putString("zixunNum", obj.optString("data3"));
                                        // This what 1 also calls bindInfo again, so the profile
                                        // views are re-bound along with the counts.
                                        msg.what = 1;
                                    } else {
                                        msg.what = 80;
                                    }
                                }
                            } else {
                                if ("100".equals(obj.optString("errorcode"))) {
                                    msg.what = 256;
                                } else if ("1".equals(obj.optString("errorcode"))) {
                                    msg.what = 4;
                                    msg.obj = obj.optString("msg");
                                }
                            }
                            handler.sendMessage(msg);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void Failuer(String response) {
                        // Unlike a profile failure, a count failure shows a what 4 dialog that
                        // only closes and does not force a login.
                        Message msg = handler.obtainMessage();
                        msg.what = 4;
                        msg.obj = "服务器连接失败";
                        handler.sendMessage(msg);
                    }
                });
            } catch (JSONException e) {
                e.printStackTrace();
                Message msg = handler.obtainMessage();
                msg.what = 4;
                msg.obj = "服务器连接失败";
                handler.sendMessage(msg);
            }
        }


    }

    /**
     * A no-argument Handler is bound to the Looper of the thread that creates the fragment.
     * handleMessage therefore runs there, which lets network callbacks update views.
     */
    Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Runs for every message code, including codes with no case below, so the loading
            // indicator is always dismissed.
            cancleProgress();
            switch (msg.what) {
                case 1:
                    bindInfo();
                    // Stored before the text is set, so the tap check in onClick matches the
                    // number shown.
                    myApplyCount = msg.arg1;
                    setText(R.id.tv_my_applys, msg.arg1 + "\n我的申请");
                    setText(R.id.tv_my_quests, msg.arg2 + "\n我的咨询");
                    break;
                case 5:
                    // Confirming the dialog sends the user to log in again.
                    TishiDialog(msg.obj.toString(), true, new OnTishiDialogClicked() {

                        @Override
                        public void onTishiDialogClicked(DialogInterface dialog, int which) {
                            ReLogin();
                        }
                    });
                    break;
                case 4:
                    TishiDialog(msg.obj.toString(), true, new OnTishiDialogClicked() {

                        @Override
                        public void onTishiDialogClicked(DialogInterface dialog, int which) {
                        }
                    });
                    break;
            }
        }
    };

    /**
     * Only called for what 1, and every what 1 is sent after data is non-null. A
     * DictionaryDatabaseManager is opened for the gender lookup and closed at the end of the
     * method.
     */
    public void bindInfo() {
        DictionaryDatabaseManager manager = new DictionaryDatabaseManager(mContext);
        setText(R.id.tv_user_name, data.name);
        // The gender code may arrive with or without its "O18_" prefix. A bare code such as "1"
        // becomes "O18_1", so keyTOvalue always receives a prefixed key from dictionary "O18".
        if (data.gender != null && data.gender.contains("O18_")) {
            setText(R.id.tv_sex, manager.keyTOvalue(data.gender, "O18"));
        } else {
            setText(R.id.tv_sex, manager.keyTOvalue("O18_" + data.gender, "O18"));
        }
        // 年龄从身份证号中取
        setText(R.id.tv_age, String.valueOf(getAge(data.citizenId)) + "岁");
        setText(R.id.tv_address, data.nowAdd);
        setText(R.id.tv_discard, data.cardNum);
        // photoPath is appended to the NewHYConfig.HTTP base URL. If loading fails, the launcher
        // icon is shown instead.
        Glide.with(this).load(NewHYConfig.HTTP + data.photoPath).error(R.mipmap.ic_launcher).into((ImageView) findViewById(R.id.iv_photo));
        manager.closeDB();
    }

    /**
     * The id must refer to a TextView in this fragment's layout, because the view is cast before
     * use.
     */
    public void setText(int id, String text) {
        ((TextView) findViewById(id)).setText(text);
    }

    /**
     * @param citizenId 身份证号，第7到10位为出生年份
     * @return 年龄
     */
    private int getAge(String citizenId) {
        // A null or empty id returns -1, which is displayed as "-1岁".
        if (citizenId == null || citizenId.length() == 0) {
            return -1;
        } else {
            int age = 0;
            // substring(6, 10) takes characters 7 to 10 of the id as the birth year.
            int year = Integer.parseInt(citizenId.substring(6, 10));// 得到年
            int nowYear = Calendar.getInstance().get(Calendar.YEAR);// 得到当前年份
            // Only years are compared, ignoring month and day. Someone whose birthday has not yet
            // come this year is counted one year older.
            age = nowYear - year;
            return age;
        }
    }

    /**
     * Builds grid tiles from the parallel icon and label arrays and routes each tap by the tile's
     * label.
     */
    class ContentAdapter extends RecyclerView.Adapter<ContentAdapter.ViewHolder> {
        private int[] photoList;
        private String[] nameList;
        private Context context;

        public ContentAdapter(Context context, int[] photoList, String[] nameList) {
            this.photoList = photoList;
            this.nameList = nameList;
            this.context = context;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View v = View.inflate(context, R.layout.item_public_content, null);
            ViewHolder vh = new ViewHolder(v);
            return vh;
        }

        @Override
        public void onBindViewHolder(final ViewHolder holder, final int position) {
            // position indexes both arrays, so tile i shows photoList[i] with nameList[i].
            holder.iv_type_pic.setImageResource(photoList[position]);
            holder.tv_title.setText(nameList[position]);
            // A fresh array is made on every bind, so the guard resets whenever a holder is
            // re-bound to a position.
            final long[] mHits = new long[2];//用来确定点击是否在2000毫秒内重复
            holder.ll_root.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Keeps the two most recent tap times. For example, the first tap gives [0, t]
                    // and opens the screen. A tap at t+500 gives [t, t+500], and t is not below
                    // t+500−2000, so it is ignored. A tap at t+2600 gives [t+500, t+2600], and
                    // t+500 is below t+600, so it opens again.
                    System.arraycopy(mHits, 1, mHits, 0, mHits.length - 1);
                    //实现左移，然后最后一个位置更新距离开机的时间，如果最开始的时间在2000毫秒内，即重复点击
                    mHits[mHits.length - 1] = SystemClock.uptimeMillis();
                    if (mHits[0] < SystemClock.uptimeMillis() - 2000) {

                        // Routing compares label text exactly, so a label changed in nameList must
                        // be changed to match here as well.
                        if ("残疾儿童康复救助".equals(nameList[position])) {
                            // DisChildrenHelpActivity serves two cases, told apart by the "type"
                            // extra: "child" or "psychic".
                            startActivity(new Intent(context, DisChildrenHelpActivity.class).putExtra("type", "child"));
                        } else if ("精神残疾康复救助".equals(nameList[position])) {
                            startActivity(new Intent(context, DisChildrenHelpActivity.class).putExtra("type", "psychic"));
                        } else if ("盲人定向行走".equals(nameList[position])) {
                            startActivity(new Intent(getActivity(), DisBlindHelpActivity.class));
                        } else if ("无障碍改造".equals(nameList[position])) {
                            startActivity(new Intent(getActivity(), FamilyBarrierFreeTransformActivity.class));
                        } else if ("办事机构".equals(nameList[position])) {
                            startActivity(new Intent(getActivity(), WorkingBodyActivity.class));
                        } else if ("辅具申请".equals(nameList[position])) {

                            String[] options = new String[]{"辅具需求个性化", "辅具适配补贴"};
                            // A single-choice dialog whose listener receives the selected option's
                            // text. The chosen text decides which application screen opens.
                            final MyDialog myDialog = new MyDialog(context, options, "辅具申请", "取消", true);
                            myDialog.setOnDiaLogListener(new MyDialog.OnDialogListenerD() {
                                @Override
                                public void dialogDanxuanListener(View customView, String select, int which) {
                                    if ("辅具需求个性化".equals(select)) {
                                        startActivity(new Intent(context, AssistiveDeviceIndividuationalApplyActivity.class));

                                    } else if ("辅具适配补贴".equals(select)) {
                                        startActivity(new Intent(context, AssistiveDeviceApplyActivity.class));
                                    }

                                }
                            }, new MyDialog.OnDialogListenerN() {

                                @Override
                                public void dialogNegativeListener(View customView, DialogInterface dialog, int which) {
                                    // The cancel button only closes the dialog.
                                    dialog.dismiss();
                                }
                            });
                            myDialog.showDialog();
                        } else if ("政策查询".equals(nameList[position])) {
                            startActivity(new Intent(context, PolicysShowActivity.class));
                        } else if ("补证办证流程".equals(nameList[position])) {
                            startActivity(new Intent(context, CertificateAboutActivity.class));
                        } else if ("康复救助指南".equals(nameList[position])) {
                            startActivity(new Intent(mContext, WorkGuideActivity.class));
                        } else if ("重度残疾人护理补贴".equals(nameList[position])) {
                            startActivity(new Intent(mContext, SeverelyDisabledActivity.class));
                        } else if ("贫困残疾人生活补贴".equals(nameList[position])) {
                            startActivity(new Intent(mContext, PovertyHandicappedActivity.class));
                        } else if ("一户多残扶助金".equals(nameList[position])) {
                            startActivity(new Intent(mContext, SeveralDisabledHomeActivity.class));
                        } else if ("教育就业".equals(nameList[position])) {
                            startActivity(new Intent(mContext, EduAndWorkActivity.class));
                        } else if ("网格化服务专员".equals(nameList[position])) {
                            startActivity(new Intent(mContext, MeshingServerActivity.class));
                        } else if ("辅具商城".equals(nameList[position])) {
                            // The mall tile only shows a "not yet available" toast.
                            ToastUtils.showShortToast(mContext, "此功能暂未开放");
                        } else if ("需求调查".equals(nameList[position])) {
                            // The survey screen opens only when testConnectivityManager() returns
                            // true; otherwise a toast asks the user to check the network.
                            if (testConnectivityManager())
                                startActivity(new Intent(mContext, RequirementInvestigationActivity.class));
                            else
                                ToastUtils.showShortToast(mContext, "请先检查网络");
                        }
                    }
                }
            });

        }

        @Override
        public int getItemCount() {
            // The tile count comes from photoList, so nameList must be at least as long.
            return photoList.length;
        }

        /**
         * Looks up the icon, title and clickable root once per holder, so binding does not search
         * the view tree again.
         */
        public class ViewHolder extends RecyclerView.ViewHolder {
            private ImageView iv_type_pic;
            private TextView tv_title;
            private LinearLayout ll_root;

            public ViewHolder(View itemView) {
                super(itemView);
                iv_type_pic = (ImageView) itemView.findViewById(R.id.iv_type_pic);
                tv_title = (TextView) itemView.findViewById(R.id.tv_title);
                ll_root = (LinearLayout) itemView.findViewById(R.id.ll_root);

            }
        }


    }

}
