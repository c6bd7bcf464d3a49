/*
 * Shows a fixed grid of service tiles, each an icon with a label, and opens the matching screen
 * when a tile is tapped. photoList and nameList are parallel arrays passed to the inner
 * RecyclerView adapter. onCreate sets the layout and logs an arrival event, and initViews finds
 * the title bar and the list and then calls initRecycle to lay the tiles out three per row. Each
 * tap is routed by comparing the tapped label with string literals, so the label text, not the
 * index, picks the target. Some labels first open a single-choice dialog, and the barrier-free
 * tile is gated by checkKind on the user's idtKind.
 */
package com.alleto.plateformwoker.Fragment;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alleto.plateformwoker.Activity.AssistiveDeviceApplyActivity;
import com.alleto.plateformwoker.Activity.AssistiveDeviceIndividuationalApplyActivity;
import com.alleto.plateformwoker.Activity.CertificateAboutActivity;
import com.alleto.plateformwoker.Activity.DisBlindHelpActivity;
import com.alleto.plateformwoker.Activity.DisChildrenHelpActivity;
import com.alleto.plateformwoker.Activity.EduAndWorkActivity;
import com.alleto.plateformwoker.Activity.FamilyBarrierFreeTransformActivity;
import com.alleto.plateformwoker.Activity.PolicysShowActivity;
import com.alleto.plateformwoker.Activity.PovertyHandicappedActivity;
import com.alleto.plateformwoker.Activity.SeveralDisabledHomeActivity;
import com.alleto.plateformwoker.Activity.SeverelyDisabledActivity;
import com.alleto.plateformwoker.Activity.TrainedApplyActivity;
import com.alleto.plateformwoker.Activity.WorkApplyActivity;
import com.alleto.plateformwoker.Activity.WorkGuideActivity;
import com.alleto.plateformwoker.Activity.WorkingBodyActivity;
import com.alleto.plateformwoker.BaseFragment;
import com.alleto.plateformwoker.R;
import com.alleto.plateformwoker.Utils.LocationAddrUtil;
import com.alleto.plateformwoker.Utils.StastisticUtil;
import com.alleto.plateformwoker.Utils.ToastUtils;
import com.alleto.plateformwoker.View.Dialog.MyDialog;
import com.alleto.plateformwoker.View.TitleView;

import java.util.HashMap;

/**
 * 政策
 */

public class ZcQueryFragment extends BaseFragment implements View.OnClickListener {

    private TitleView titleView;//头部
    private RecyclerView contentShow;
    /**
     * Icons are indexed in step with nameList, so entry i of each array describes the same tile
     * and both arrays must keep the same length and order. The adapter's item count comes from
     * this array alone, so a shorter nameList would throw while binding.
     */
    private int[] photoList = {
            R.drawable.fuwu_mangrendingxiang,//盲人定向行走
            R.drawable.fuwu_wuzhangaigaizao,//无障碍改造
            R.drawable.fuwu_fujushenqing,//辅具
            R.drawable.fuwu_canjiertong,//残疾儿童康复救助
            R.drawable.fuwu_jingshencnjikangfu,//精神残疾恢复
            R.drawable.peixun,//盲导中心培训
            R.drawable.qiuzhi,//求职
            R.drawable.azhongducanjirenbutie,
            R.drawable.apinkuncanjirenbutie,
            R.drawable.acanjirenjiating,
            R.drawable.ajiaoyujiuye};
    /**
     * Labels are shown under the icons and are also the routing keys in onBindViewHolder. If a
     * label changes here but the matching literal there does not, that tile does nothing when
     * tapped, because no branch handles an unmatched label.
     */
    private String[] nameList = {
            "盲人定向行走",
            "无障碍改造",
            "辅具申请",
            "残疾儿童康复救助",
            "精神残疾康复救助",
            "盲导中心培训",
            "求职申请",
            "重度残疾人补贴",
            "贫困残疾人生活补贴",
            "一户多残家庭扶助金",
            "教育救助及奖励"};


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        setContentView(R.layout.fragment_zhengce);
        super.onCreate(savedInstanceState);
        // The arrival event is recorded once each time the fragment is created, after the base
        // class's onCreate has run.
        goStatistics();
    }

    @Override
    public void initViews() {
        titleView = (TitleView) findViewById(R.id.titleview_public);

        titleView.setTv_back(false);//不可显示
        // The handlers passed for the back and right title actions have empty bodies, so this
        // fragment does no work of its own for title-bar taps.
        titleView.setOnTitleClik(new TitleView.BackListenner() {
            @Override
            public void BackSet() {
            }
        }, new TitleView.RightListenner() {
            @Override
            public void RightSet() {
            }
        });
        contentShow= (RecyclerView) findViewById(R.id.rc_content_show);

        // This must come after contentShow is looked up, because initRecycle sets the layout
        // manager and adapter on it.
        initRecycle();
    }

    private void initRecycle(){
        // Three columns: the eleven tiles fill three full rows of three and a fourth row of two.
        GridLayoutManager glm=new GridLayoutManager(mContext,3);
        contentShow.setLayoutManager(glm);

        // The adapter keeps references to the fragment's own arrays, because its constructor only
        // assigns them.
        ContentAdapter contentAdapter=new ContentAdapter(mContext,photoList,nameList);
        contentShow.setAdapter(contentAdapter);
    }


    /**
     * No listeners are registered here; each tile's tap is wired in the adapter's onBindViewHolder
     * instead.
     */
    @Override
    public void setListener() {


    }

    /**
     * The fragment implements View.OnClickListener, but this method's body is empty, so all tap
     * handling lives in the adapter.
     */
    @Override
    public void onClick(View v) {

    }

    /**
     * This is a non-static inner class, so its click handlers can call the fragment's
     * startActivity, getActivity, getUser, checkKind and mContext directly.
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
            // Because the view is inflated with a null parent, the layout_width and layout_height
            // set on the item's root are not applied, and the layout manager supplies default
            // layout params.
            View v = View.inflate(context, R.layout.item_public_content_bigger, null);
            ContentAdapter.ViewHolder viewHolder = new ContentAdapter.ViewHolder(v);
            return viewHolder;
        }


        @Override
        public void onBindViewHolder(ViewHolder holder, final int position) {


            // position runs from 0 to getItemCount() minus 1 and indexes both arrays, so the icon
            // and the label always come from the same entry.
            holder.iv_type_pic.setImageResource(photoList[position]);
            holder.tv_title.setText(nameList[position]);

            // The listener captures position at bind time. The arrays never change after the
            // adapter is built, so the captured index stays correct.
            holder.ll_root.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Both rehabilitation tiles open the same screen and differ only in the "type"
                    // extra, which is "child" or "psychic".
                    if ("残疾儿童康复救助".equals(nameList[position])) {
                        startActivity(new Intent(context, DisChildrenHelpActivity.class).putExtra("type","child"));
                    }
                    else if ("精神残疾康复救助".equals(nameList[position])) {
                        startActivity(new Intent(context, DisChildrenHelpActivity.class).putExtra("type","psychic"));
                    }
                    else if ("盲人定向行走".equals(nameList[position])){
                        startActivity(new Intent(getActivity(), DisBlindHelpActivity.class));
                    }
                    else if ("无障碍改造".equals(nameList[position])){
                        // checkKind shows a toast and returns true for the three listed kinds, so
                        // the screen opens only for other kinds. For example, idtKind "O15_5"
                        // makes checkKind return true and nothing opens.
                        if (!checkKind(getUser().idtKind)){
                            startActivity(new Intent(getActivity(), FamilyBarrierFreeTransformActivity.class));
                        }
                    }
                    else if ("办事机构".equals(nameList[position])){
                        startActivity(new Intent(getActivity(), WorkingBodyActivity.class));
                    }
                    else if ("辅具申请".equals(nameList[position])){
                        // No screen opens yet. A two-choice dialog appears with the title "辅具申请"
                        // and a "取消" button, and the choice made there decides which application
                        // screen starts.
                        final String[] items={"辅具需求个性化","辅具适配补贴"};
                        MyDialog myDialog=new MyDialog(context,items,"辅具申请","取消",true);
                        myDialog.setOnDiaLogListener(new MyDialog.OnDialogListenerD() {


                                                         @Override
                                                         public void dialogDanxuanListener(View customView, String select, int which) {
                                                             // select is matched against the same literals as
                                                             // items, so the two must be edited together, or a
                                                             // choice will open nothing.
                                                             if ("辅具需求个性化".equals(select)) {
                                                                 startActivity(new Intent(context, AssistiveDeviceIndividuationalApplyActivity.class));
                                                             } else if ("辅具适配补贴".equals(select)) {
                                                                 startActivity(new Intent(context, AssistiveDeviceApplyActivity.class));
                                                             }
                                                         }
                                                     }, new MyDialog.OnDialogListenerN() {
                                                         @Override
                                                         public void dialogNegativeListener(View customView, DialogInterface dialogInterface, int which) {
                                                             // Cancel only closes the dialog and starts no
                                                             // screen.
                                                             dialogInterface.dismiss();
                                                         }
                                                     }
                        );
                        myDialog.showDialog();
                    }
                    else if ("政策查询".equals(nameList[position])){
                        startActivity(new Intent(context, PolicysShowActivity.class));
                    }
                    else if ("办事指南".equals(nameList[position])){
                        final String[] items={"补证办证","康复救助"};
                        MyDialog myDialog=new MyDialog(context,items,"办事指南","取消",true);
                        myDialog.setOnDiaLogListener(new MyDialog.OnDialogListenerD() {

                                                         @Override
                                                         public void dialogDanxuanListener(View customView, String select, int which) {
                                                             if ("补证办证".equals(select)) {
                                                                 startActivity(new Intent(context, CertificateAboutActivity.class));
                                                             } else if ("康复救助".equals(select)) {
                                                                 startActivity(new Intent(mContext, WorkGuideActivity.class));
                                                             }
                                                         }
                                                     }, new MyDialog.OnDialogListenerN() {
                                                         @Override
                                                         public void dialogNegativeListener(View customView, DialogInterface dialogInterface, int which) {
                                                             dialogInterface.dismiss();
                                                         }
                                                     }
                        );
                        myDialog.showDialog();
                    }
                    else if ("重度残疾人补贴".equals(nameList[position])) {
                        // Each of the remaining tiles opens one screen directly and adds no
                        // extras.
                        startActivity(new Intent(mContext, SeverelyDisabledActivity.class));
                    }
                    else if ("贫困残疾人生活补贴".equals(nameList[position])) {
                        startActivity(new Intent(mContext, PovertyHandicappedActivity.class));
                    }
                    else if ("一户多残家庭扶助金".equals(nameList[position])) {
                        startActivity(new Intent(mContext, SeveralDisabledHomeActivity.class));
                    }
                    else if ("教育救助及奖励".equals(nameList[position])){
                        startActivity(new Intent(mContext, EduAndWorkActivity.class));
                    }
                    else if ("盲导中心培训".equals(nameList[position])){
                        startActivity(new Intent(mContext, TrainedApplyActivity.class));
                    }
                    else if ("求职申请".equals(nameList[position])){
                        startActivity(new Intent(mContext, WorkApplyActivity.class));
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            // The count is taken from photoList only, giving 11 tiles here.
            return photoList.length;
        }

        /**
         * The three child views are looked up once when the holder is created, so binding only
         * sets content. ll_root is the clickable tile root.
         */
        public class ViewHolder extends RecyclerView.ViewHolder {
            private ImageView iv_type_pic;
            private TextView tv_title;
            private LinearLayout ll_root;

            public ViewHolder(View itemView) {
                super(itemView);
                iv_type_pic = (ImageView) itemView.findViewById(R.id.iv_type_pic);
                tv_title = (TextView) itemView.findViewById(R.id.tv_title);
                // The cast requires ll_root in item_public_content_bigger to be a LinearLayout;
                // any other type throws ClassCastException here.
                ll_root= (LinearLayout) itemView.findViewById(R.id.ll_root);
            }
        }
    }

    /**
     * Location parameters are read into a map and sent with the event name "arrive_sever". It is
     * called from onCreate, once per fragment creation.
     */
    public void goStatistics(){
        HashMap<String, String> map = LocationAddrUtil.getInstance().getLocationParam(mContext);
        StastisticUtil.getInstance().onEvent(mContext, "arrive_sever",  map);
    }


    /**
     * Returns true, and shows a toast, only when kind equals one of the three codes. Any other
     * value, including null, returns false because the equals calls are made on the literals. The
     * caller treats true as "blocked" and false as "may open the barrier-free screen".
     */
    public boolean checkKind(String kind){
        boolean isMentl = false;
        if ("O15_6".equals(kind) || "O15_5".equals(kind) | "O15_3".equals(kind)) {//精神残疾、智力残疾、言语残疾类残疾用户不允许申请家庭无障碍改造
            ToastUtils.showShortToast(mContext,"精神残疾、智力残疾、言语残疾类残疾用户不允许申请家庭无障碍改造");
            isMentl = true;
        }
        return isMentl;
    }
}
