/*
 * Shows the detail of one application: the header comes from intent extras and the logged-in user,
 * and a RecyclerView lists status rows. initViews fills the list with placeholder rows, 3 for
 * types "5" and "6" and 4 otherwise. onCreate then fills the header and, when both the type and id
 * extras exist, calls requestData. requestData empties the list, posts token, type and id to the
 * detail endpoint, adds the parsed bean two or three times and signals the handler, which puts an
 * applicant row first and refreshes the adapter. The delete button asks for confirmation before
 * closing the screen.
 */
package com.alleto.plateformwoker.Activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.alleto.plateformwoker.Adapter.DiaApplicationDetailAdapter;
import com.alleto.plateformwoker.BaseActivity;
import com.alleto.plateformwoker.Bean.DisApplicationItemBean;
import com.alleto.plateformwoker.Bean.UserBean;
import com.alleto.plateformwoker.R;
import com.alleto.plateformwoker.Utils.DataUtil;
import com.alleto.plateformwoker.Utils.ToastUtils;
import com.alleto.plateformwoker.View.TitleView;
import com.alleto.plateformwoker.config.NewHYConfig;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MyApplicationsDetailActivity extends BaseActivity implements View.OnClickListener {

	private RecyclerView recyclerView;
	/**
	 * The list handed to the adapter in initRecycle; requestData and the handler edit it in place
	 * and then notify the adapter.
	 */
	private List<DisApplicationItemBean> dataList;
	private DiaApplicationDetailAdapter disAdapter;
	/**
	 * Type extra; "5" and "6" give one row fewer than any other value, including null.
	 */
	private String type;
	/**
	 * Logged-in user, set in onCreate and read later by the handler for the applicant row's photo.
	 */
	private UserBean user;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		this.setContentView(R.layout.activity_my_applications_detail);
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		type = intent.getStringExtra("type");
		String id = intent.getStringExtra("id");
		String state = intent.getStringExtra("state");
		String starttime = intent.getStringExtra("starttime");
		String typeName = intent.getStringExtra("typeName");
		// disAdapter already exists here because initRecycle ran during super.onCreate; a missing
		// or empty type leaves the adapter's type unset.
		if (type != null && type.length() > 0) {
			disAdapter.setType(type);
		}

		user = getLoginUser();
		setTextInfo(R.id.tv_wait_check, state);
		setTextInfo(R.id.tv_name, getLoginUser().name);
		setTextInfo(R.id.tv_shenpi_bianhao, "审批编号 : " + id);
		// The photo URL is the server base plus the user's photo path; if loading fails the
		// default avatar drawable is shown.
		Glide.with(mContext).load(NewHYConfig.HTTP + user.photoPath)
				.error(R.drawable.touxiang)
				.into((ImageView) findViewById(R.id.iv_photo));

		// Index 0 exists because initRecycle always adds at least 3 placeholder rows.
		dataList.get(0).photoPath = user.photoPath;
		setTextInfo(R.id.tv_reason, "审批事由 : " + typeName);
		setTextInfo(R.id.tv_starttime, "开始时间 : " + DataUtil.formatDateOther(starttime));
		// Without both extras no request is made and the placeholder rows stay on screen.
		if (type != null && id != null) {
			requestData(type, id);
		}
	}

	@Override
	public void initViews() {
		TitleView titleview = (TitleView) findViewById(R.id.titleview);
		titleview.setOnTitleClik(null, null);
		recyclerView = (RecyclerView) findViewById(R.id.rv_state_show);
		initRecycle();
	}

	private void initRecycle() {
		dataList = new ArrayList<>();
		// initViews runs inside super.onCreate, before onCreate reads the extras.
		type = getIntent().getStringExtra("type");
		// "5".equals is null-safe, so a missing type extra falls to the 4-row branch.
		if ("5".equals(type) || "6".equals(type)) {
			for (int i = 0; i < 3; i++) {
				DisApplicationItemBean dis = new DisApplicationItemBean();
				dataList.add(dis);
			}
		} else {
			for (int i = 0; i < 4; i++) {
				DisApplicationItemBean dis = new DisApplicationItemBean();
				dataList.add(dis);
			}
		}
		LinearLayoutManager manager = new LinearLayoutManager(this);
		recyclerView.setLayoutManager(manager);
		disAdapter = new DiaApplicationDetailAdapter(this, dataList);
		recyclerView.setAdapter(disAdapter);
	}

	@Override
	public void setListener() {
		findViewById(R.id.tv_break).setOnClickListener(this);
		findViewById(R.id.tv_taik).setOnClickListener(this);
		findViewById(R.id.tv_see_detail).setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_break://删除
			// Confirming shows a toast and closes the screen; cancelling only dismisses the
			// dialog.
			ChoiceTishiDialog("您确定删除此条申请?",true, new OnChoiceDialogYes() {
				@Override
				public void onChoiceDialogYes(DialogInterface dialog, int which) {
					ToastUtils.showShortToast(MyApplicationsDetailActivity.this, "删除成功");
					finish();
				}
			}, new OnChoiceDialogNo() {
				@Override
				public void onChoiceDialogNo(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			});
			break;
		case R.id.tv_taik://评论
			ToastUtils.showShortToast(MyApplicationsDetailActivity.this, "评论成功");
			break;
		}
	}

	/**
	 * Created in a field initializer while the activity is built on the UI thread, so this Handler
	 * runs its messages there. Message 1 follows a successful load; message 2 shows an error
	 * dialog that closes the screen when tapped.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
				case 1:
					DisApplicationItemBean disApplicationItemBean = new DisApplicationItemBean();
					disApplicationItemBean.photoPath = user.photoPath;
					// The applicant row goes first. For types 5 and 6 the list becomes 1 + 2 = 3
					// rows, otherwise 1 + 3 = 4, all new since the list was cleared.
					dataList.add(0, disApplicationItemBean);
					disAdapter.notifyDataSetChanged();
					break;
				case 2:
					TishiDialog("申请数据错误,请退出重试!", false, new OnTishiDialogClicked() {
						@Override
						public void onTishiDialogClicked(DialogInterface dialog, int which) {
							finish();
						}
					});
					break;

			}
		}
	};

	public void requestData(final String type, final String id) {
		// The size is read before clearing so notifyItemRangeRemoved can report how many rows went
		// away, e.g. 4 placeholders removed starting at position 0.
		int count = dataList.size();
		dataList.clear();
		disAdapter.notifyItemRangeRemoved(0, count);
		JSONObject object = new JSONObject();
		try {
			object.put("token", spUtils.getString("token"));
			object.put("type", type);
			object.put("id", id);
			RequestHttpsJson(NewHYConfig.MY_APPLY_DETAIL, object.toString(), "正在获取数据", new RequestListenner() {
				@Override
				public void Successful(String response) {
					try {
						JSONObject object = new JSONObject(response);
						// Gson may return null when the data field is missing or empty, so an
						// empty bean is substituted and the rows can still be built.
						DisApplicationItemBean data = new Gson().fromJson(object.optString("data"), DisApplicationItemBean.class);
						if (data == null) {
							data = new DisApplicationItemBean();
						}
						// The same bean is added two or three times, so every status row reads
						// from one response.
						if ("5".equals(type) || "6".equals(type)) {
							dataList.add(data);
							dataList.add(data);
						} else {
							dataList.add(data);
							dataList.add(data);
							dataList.add(data);
						}
						// The list is edited here, but the adapter is refreshed only when the
						// handler receives this message.
						handler.sendEmptyMessage(1);
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}

				@Override
				public void Failuer(String response) {

				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}

	}


}
