/*
 * Fills one row of an application's approval timeline from a DisApplicationItemBean. It picks the
 * row's content from its list position and from the type string set through setType. For types "5"
 * and "6", positions 0 to 2 are drawn from street and city fields. For any other type, including a
 * null type, positions 0 to 3 are drawn from community, street and county fields. Position 0
 * always shows the applicant. In the four-row layout each step's outcome passes forward through
 * the two boolean fields, so rows must be bound in ascending order for the later icons to be
 * right.
 */
package com.alleto.plateformwoker.Adapter;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.alleto.plateformwoker.Bean.DisApplicationItemBean;
import com.alleto.plateformwoker.R;
import com.alleto.plateformwoker.Utils.DataUtil;
import com.alleto.plateformwoker.Utils.TextUtils;
import com.alleto.plateformwoker.Utils.recycleViewUtils.CommonAdapter;
import com.alleto.plateformwoker.Utils.recycleViewUtils.base.ViewHolder;
import com.alleto.plateformwoker.config.NewHYConfig;

import java.util.List;

public class DiaApplicationDetailAdapter extends CommonAdapter<DisApplicationItemBean> {

    /**
     * These flags carry one row's outcome into the next. Position 2 reads communityPassed as set
     * by position 1, and position 3 reads streetPassed as set by position 2. So a row is
     * correct only when bound after the row before it; a row rebound on its own uses whatever the
     * last binding left.
     */
    boolean communityPassed;
    boolean streetPassed;
    /**
     * Selects the layout and which bean fields give the auditor name. It is null until setType is
     * called, and a null type routes binding to the four-row branch and to the communityName,
     * streetName and countyName fields.
     */
    private String type;
    /**
     * Hands the context, the row layout item_dis_applicatin_detail and the list to CommonAdapter;
     * the mContext used by the Glide calls below is inherited from it.
     */
    public DiaApplicationDetailAdapter(Context context, List<DisApplicationItemBean> datas) {
        super(context, R.layout.item_dis_applicatin_detail, datas);
    }

    @Override
    protected void convert(ViewHolder holder, DisApplicationItemBean disApplicationItemBean, int position) {
        // A null item is replaced by a new bean, so the field reads below go through an object
        // instead of throwing NullPointerException, and the row falls back to its default labels
        // as far as the new bean's fields allow.
        if (disApplicationItemBean == null) {
            disApplicationItemBean = new DisApplicationItemBean();
        }
        // Types "5" and "6" have three rows; positions above 2 match no case and bind nothing,
        // leaving the holder as it was.
        if("5".equals(type)||"6".equals(type)){
            switch (position){
                case 0://自己：第一条记录
                    // The image URL is NewHYConfig.HTTP followed by photoPath, or the prefix alone
                    // when photoPath is null. Glide shows the error drawable if loading fails, and
                    // each row has its own: touxiang here, touxiang_3 and touxiang_4 further down.
                    Glide.with(mContext).load(NewHYConfig.HTTP + (disApplicationItemBean.photoPath == null ? "":disApplicationItemBean.photoPath)).error(R.drawable.touxiang).into((ImageView)holder.getView(R.id.iv_photo));
                    holder.setText(R.id.tv_name, "我");
                    holder.setText(R.id.tv_wait_check, "发起申请");
                    holder.setText(R.id.tv_time, "");
                    break;
                case 1:
                    Glide.with(mContext).load(NewHYConfig.HTTP + (disApplicationItemBean.photoPath == null ? "":disApplicationItemBean.photoPath)).error(R.drawable.touxiang_3).into((ImageView)holder.getView(R.id.iv_photo));
                    // For type "5" the street row is driven by streetAgree. "1" and "2" show
                    // tongyi or weitongyi, with streetTime passed to DataUtil.formatData together
                    // with a full pattern and a date-only pattern. Any other value, including
                    // null, counts as pending.
                    if("5".equals(type)){
                        holder.setText(R.id.tv_name, disApplicationItemBean.streetAuditor == null ? "街道":disApplicationItemBean.streetAuditor);
                        holder.setText(R.id.tv_wait_check, disApplicationItemBean.streetAdvice);
                        if("1".equals(disApplicationItemBean.streetAgree)){
                            holder.setImageResource(R.id.iv_state, R.drawable.tongyi);
                            holder.setText(R.id.tv_time, DataUtil.formatData(disApplicationItemBean.streetTime,"yyyy-MM-dd HH:mm:ss","yyyy-MM-dd") );

                        }else if("2".equals(disApplicationItemBean.streetAgree)){
                            holder.setImageResource(R.id.iv_state, R.drawable.weitongyi);
                            holder.setText(R.id.tv_time, DataUtil.formatData(disApplicationItemBean.streetTime,"yyyy-MM-dd HH:mm:ss","yyyy-MM-dd") );
                        } else {
                            holder.setImageResource(R.id.iv_state, R.drawable.tongyi);
                            holder.setText(R.id.tv_wait_check, "待审批");
                        }

                    }else if("6".equals(type)){
                        holder.setText(R.id.tv_name, disApplicationItemBean.streetAuditor == null ? "街道":disApplicationItemBean.streetAuditor);
                        // For type "6" the icon is tongyi whatever the outcome, and streetJob only
                        // selects the text. "1" shows nojobAdvice and "2" shows jobAdvice, each
                        // with streetAudittime; any other value shows 待审批.
                        holder.setImageResource(R.id.iv_state, R.drawable.tongyi);
                        if("1".equals(disApplicationItemBean.streetJob)){
                            holder.setText(R.id.tv_wait_check, disApplicationItemBean.nojobAdvice);
                            holder.setText(R.id.tv_time, DataUtil.formatData(disApplicationItemBean.streetAudittime,"yyyy-MM-dd HH:mm:ss","yyyy-MM-dd") );
                        }else if("2".equals(disApplicationItemBean.streetJob)){
                            holder.setText(R.id.tv_wait_check, disApplicationItemBean.jobAdvice);
                            holder.setText(R.id.tv_time, DataUtil.formatData(disApplicationItemBean.streetAudittime,"yyyy-MM-dd HH:mm:ss","yyyy-MM-dd") );
                        }else {
                            holder.setText(R.id.tv_wait_check, "待审批");
                        }

                    }
                    break;
                case 2:
                    Glide.with(mContext).load(NewHYConfig.HTTP + (disApplicationItemBean.photoPath == null ? "":disApplicationItemBean.photoPath)).error(R.drawable.touxiang_4).into((ImageView)holder.getView(R.id.iv_photo));
                    if("5".equals(type)) {//区市审批
                        holder.setText(R.id.tv_name, disApplicationItemBean.cityAuditor == null ? "区市" : disApplicationItemBean.cityAuditor);
                        holder.setText(R.id.tv_wait_check, disApplicationItemBean.cityAdvice);
                        // cityAgree "1" or "2" decides the icon and shows cityTime. Otherwise the
                        // city has not acted, and the text is explained from streetAgree: for
                        // example, a null cityAgree with streetAgree "2" gives weitongyi and
                        // 街道未通过.
                        if ("1".equals(disApplicationItemBean.cityAgree)) {
                            holder.setText(R.id.tv_time, DataUtil.formatData(disApplicationItemBean.cityTime,"yyyy-MM-dd HH:mm:ss","yyyy-MM-dd"));
                            holder.setImageResource(R.id.iv_state, R.drawable.tongyi);

                        } else if ("2".equals(disApplicationItemBean.cityAgree)) {
                            holder.setText(R.id.tv_time, DataUtil.formatData(disApplicationItemBean.cityTime,"yyyy-MM-dd HH:mm:ss","yyyy-MM-dd"));
                            holder.setImageResource(R.id.iv_state, R.drawable.weitongyi);
                        } else {
                            if("1".equals(disApplicationItemBean.streetAgree)){//街道通过，区市待审批
                                holder.setImageResource(R.id.iv_state, R.drawable.tongyi);
                                holder.setText(R.id.tv_wait_check, "待审批");

                            }else if("2".equals(disApplicationItemBean.streetAgree)){//街道未通过，区市未审批
                                holder.setImageResource(R.id.iv_state, R.drawable.weitongyi);
                                holder.setText(R.id.tv_wait_check, "街道未通过");

                            }else {
                                holder.setImageResource(R.id.iv_state, R.drawable.tongyi);
                                holder.setText(R.id.tv_wait_check, "街道未审批");

                            }
                        }
                    }else if("6".equals(type)) {
                        holder.setText(R.id.tv_name, disApplicationItemBean.cityAuditor == null ? "区市" : disApplicationItemBean.cityAuditor);
                        // The row counts as not yet filed only when TextUtils.isNull holds for
                        // both cityAuditor and cityAudittime. If either has a value, it shows 已备案
                        // and formats cityAudittime. The icon is tongyi in both cases.
                        if(TextUtils.isNull(disApplicationItemBean.cityAuditor)&&TextUtils.isNull(disApplicationItemBean.cityAudittime)){
                            holder.setText(R.id.tv_wait_check, "待备案");
                            holder.setImageResource(R.id.iv_state, R.drawable.tongyi);

                        }else {
                            holder.setText(R.id.tv_time, DataUtil.formatData(disApplicationItemBean.cityAudittime,"yyyy-MM-dd HH:mm:ss","yyyy-MM-dd") );
                            holder.setImageResource(R.id.iv_state, R.drawable.tongyi);
                            holder.setText(R.id.tv_wait_check, "已备案");
                        }
                    }
                    break;
            }
        }else {
            // This four-row layout serves every type other than "5" and "6"; positions above 3
            // match no case and bind nothing.
            switch (position) {
                case 0://自己：第一条记录
                    Glide.with(mContext).load(NewHYConfig.HTTP + (disApplicationItemBean.photoPath == null ? "" : disApplicationItemBean.photoPath)).error(R.drawable.touxiang).into((ImageView) holder.getView(R.id.iv_photo));
                    holder.setText(R.id.tv_name, "我");
                    holder.setText(R.id.tv_wait_check, "发起申请");
                    holder.setText(R.id.tv_time, "");
                    break;
                case 1://社区审批
                    Glide.with(mContext).load(NewHYConfig.HTTP + (disApplicationItemBean.photoPath == null ? "" : disApplicationItemBean.photoPath)).error(R.drawable.touxiang).into((ImageView) holder.getView(R.id.iv_photo));
                    // A non-empty communityState means the community has decided: "1" sets
                    // communityPassed to true, and any other non-empty value sets it to false.
                    if (disApplicationItemBean.communityState != null && disApplicationItemBean.communityState.length() > 0) {//有审批，根据审批结果进行显示
                        // Types "3" and "4" take the auditor name from communityUser or
                        // communityRen, and any other type uses communityName. Each falls back to
                        // 社区 when null; the street and county rows below repeat this choice with
                        // their own fields.
                        if ("3".equals(type)) {
                            holder.setText(R.id.tv_name, disApplicationItemBean.communityUser == null ? "社区" : disApplicationItemBean.communityUser);

                        } else if ("4".equals(type)) {
                            holder.setText(R.id.tv_name, disApplicationItemBean.communityRen == null ? "社区" : disApplicationItemBean.communityRen);

                        } else {
                            holder.setText(R.id.tv_name, disApplicationItemBean.communityName == null ? "社区" : disApplicationItemBean.communityName);

                        }
                        if ("1".equals(disApplicationItemBean.communityState)) {
                            holder.setImageResource(R.id.iv_state, R.drawable.tongyi);
                            communityPassed = true;
                        } else {
                            communityPassed = false;
                            holder.setImageResource(R.id.iv_state, R.drawable.weitongyi);
                        }
                        holder.setText(R.id.tv_wait_check, disApplicationItemBean.communityIdea);
                        holder.setText(R.id.tv_time, DataUtil.formatDateOther(disApplicationItemBean.communityTime));
                    } else {//没有审批，显示等待审核
                        holder.setText(R.id.tv_name, "社区");
                        holder.setText(R.id.tv_wait_check, "等待审核");
                        holder.setText(R.id.tv_time, "");
                        communityPassed = true;
                    }
                    break;
                case 2://街道审批
                    Glide.with(mContext).load(NewHYConfig.HTTP + (disApplicationItemBean.photoPath == null ? "" : disApplicationItemBean.photoPath)).error(R.drawable.touxiang_3).into((ImageView) holder.getView(R.id.iv_photo));
                    if (disApplicationItemBean.streetState != null && disApplicationItemBean.streetState.length() > 0) {//有审批，根据审批结果进行显示
                        if ("3".equals(type)) {
                            holder.setText(R.id.tv_name, disApplicationItemBean.streetUser == null ? "街道" : disApplicationItemBean.streetUser);

                        } else if ("4".equals(type)) {
                            holder.setText(R.id.tv_name, disApplicationItemBean.streetRen == null ? "街道" : disApplicationItemBean.streetRen);

                        } else {
                            holder.setText(R.id.tv_name, disApplicationItemBean.streetName == null ? "街道" : disApplicationItemBean.streetName);

                        }
                        // A community that did not pass overrides the street's own state. The icon
                        // becomes weitongyi and streetPassed is false, so the district row
                        // follows the same way.
                        if (communityPassed) {//社区通过了
                            if ("1".equals(disApplicationItemBean.streetState)) {
                                holder.setImageResource(R.id.iv_state, R.drawable.tongyi);
                                streetPassed = true;
                            } else {
                                streetPassed = false;
                                holder.setImageResource(R.id.iv_state, R.drawable.weitongyi);
                            }
                        } else {//社区未通过
                            streetPassed = false;
                            holder.setImageResource(R.id.iv_state, R.drawable.weitongyi);
                        }
                        holder.setText(R.id.tv_wait_check, disApplicationItemBean.streetIdea);
                        holder.setText(R.id.tv_time, DataUtil.formatDateOther(disApplicationItemBean.streetTime));
                    } else {//没有审批，根据第一条审批状态状态显示
                        if (communityPassed) {//社区通过了，街道等待
                            holder.setText(R.id.tv_name, "街道");
                            holder.setText(R.id.tv_wait_check, "等待审核");
                            holder.setText(R.id.tv_time, "");
                            holder.setImageResource(R.id.iv_state, R.drawable.tongyi);
                            streetPassed = true;
                        } else {//社区未通过，街道等待
                            streetPassed = false;
                            holder.setText(R.id.tv_name, "街道");
                            holder.setText(R.id.tv_wait_check, "");
                            holder.setText(R.id.tv_time, "");
                            holder.setImageResource(R.id.iv_state, R.drawable.weitongyi);
                        }

                    }
                    break;
                case 3:
                    Glide.with(mContext).load(NewHYConfig.HTTP + (disApplicationItemBean.photoPath == null ? "" : disApplicationItemBean.photoPath)).error(R.drawable.touxiang_4).into((ImageView) holder.getView(R.id.iv_photo));
                    // Example: communityState "2" with an empty streetState makes communityPassed
                    // false, so the street row shows weitongyi and sets streetPassed to false.
                    // This row then shows weitongyi with blank text when countyState is empty, or
                    // weitongyi with countyIdea even when countyState is "1".
                    if (disApplicationItemBean.countyState != null && disApplicationItemBean.countyState.length() > 0) {
                        if ("3".equals(type)) {
                            holder.setText(R.id.tv_name, disApplicationItemBean.countyUser == null ? "区市" : disApplicationItemBean.countyUser);

                        } else if ("4".equals(type)) {
                            holder.setText(R.id.tv_name, disApplicationItemBean.countyRen == null ? "区市" : disApplicationItemBean.countyRen);

                        } else {
                            holder.setText(R.id.tv_name, disApplicationItemBean.countyName == null ? "区市" : disApplicationItemBean.countyName);

                        }
                        // The final step only reads streetPassed and sets no flag; countyState
                        // affects the icon only when the street step passed.
                        if (streetPassed) {//街道通过了
                            if ("1".equals(disApplicationItemBean.countyState)) {
                                holder.setImageResource(R.id.iv_state, R.drawable.tongyi);
                            } else {
                                holder.setImageResource(R.id.iv_state, R.drawable.weitongyi);
                            }
                        } else {//街道未通过
                            holder.setImageResource(R.id.iv_state, R.drawable.weitongyi);
                        }
                        holder.setText(R.id.tv_wait_check, disApplicationItemBean.countyIdea);
                        holder.setText(R.id.tv_time, DataUtil.formatDateOther(disApplicationItemBean.countyTime));
                    } else {
                        if (streetPassed) {//街道通过了，区市等待
                            holder.setText(R.id.tv_name, "区市");
                            holder.setText(R.id.tv_wait_check, "等待审核");
                            holder.setText(R.id.tv_time, "");
                            holder.setImageResource(R.id.iv_state, R.drawable.tongyi);
                        } else {//街道未通过，区市等待
                            holder.setText(R.id.tv_name, "区市");
                            holder.setText(R.id.tv_wait_check, "");
                            holder.setText(R.id.tv_time, "");
                            holder.setImageResource(R.id.iv_state, R.drawable.weitongyi);
                        }
                    }

                    break;
            }
        }
    }
    /**
     * Must be called before rows are bound, because convert reads type on every bind; a later
     * change appears only on rows bound afterwards.
     */
    public void setType(String type){
        this.type = type;
    }
}
