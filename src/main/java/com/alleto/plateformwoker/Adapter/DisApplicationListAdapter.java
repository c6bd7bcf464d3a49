/*
 * Binds one summary row of the user's application list: a fixed title, the type name, a status
 * text and the application date. Both the status field and the date field are chosen by the item's
 * type code.
 */
package com.alleto.plateformwoker.Adapter;

import android.content.Context;

import com.alleto.plateformwoker.Bean.MyApplicationListItemBean;
import com.alleto.plateformwoker.R;
import com.alleto.plateformwoker.Utils.DataParseUtil;
import com.alleto.plateformwoker.Utils.TextUtils;
import com.alleto.plateformwoker.Utils.recycleViewUtils.CommonAdapter;
import com.alleto.plateformwoker.Utils.recycleViewUtils.base.ViewHolder;

import java.util.List;

public class DisApplicationListAdapter extends CommonAdapter<MyApplicationListItemBean> {
    public DisApplicationListAdapter(Context context, List<MyApplicationListItemBean> list) {
        super(context, R.layout.item_application, list);
    }

    @Override
    protected void convert(ViewHolder holder, MyApplicationListItemBean item, int position) {
        holder.setText(R.id.tv_title,"我的申请");
        holder.setText(R.id.tv_type,"申请类型:"+(item.typeName!=null&&item.typeName.length()>0?item.typeName:"暂无状态"));
        // The status code comes from a different field per type: ext2 for "1", state for "2" and
        // "4", auditState for "3" and ext1 for "5", each through getAuditState, and state through
        // getWorkApplyState for "6". Any other type leaves tv_state unset.
        if("1".equals(item.type)){
            holder.setText(R.id.tv_state, DataParseUtil.getAuditState(item.ext2));
        }else if("2".equals(item.type)||"4".equals(item.type)){
            holder.setText(R.id.tv_state, DataParseUtil.getAuditState(item.state));
        }else if("3".equals(item.type)){
            holder.setText(R.id.tv_state, DataParseUtil.getAuditState(item.auditState));
        }else if("5".equals(item.type)){
            holder.setText(R.id.tv_state, DataParseUtil.getAuditState(item.ext1));
        }else if("6".equals(item.type)){
            holder.setText(R.id.tv_state, DataParseUtil.getWorkApplyState(item.state));
        }

        // The date is the first ten characters of createTime for types "5" and "6", or of
        // createDate otherwise. So any value that TextUtils.isNull does not reject must have at
        // least ten characters.
        if("5".equals(item.type)||"6".equals(item.type)){
            //格式化时间的
            holder.setText(R.id.tv_time,"申请时间:"+(!TextUtils.isNull(item.createTime) ? item.createTime.substring(0,10):"暂无时间"));
        }else {
            holder.setText(R.id.tv_time,"申请时间:"+(!TextUtils.isNull(item.createDate) ? item.createDate.substring(0,10):"暂无时间"));
        }
    }
}
