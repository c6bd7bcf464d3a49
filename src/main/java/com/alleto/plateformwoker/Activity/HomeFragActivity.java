/*
 * Hosts five tab fragments in one container, switched by a radio group, and offers shared helpers
 * for network requests and a progress dialog. A tab change maps the checked button to an index and
 * calls setSelection. setSelection hides every fragment created so far, then adds or shows only
 * the chosen one, so each fragment is built once and kept. onAttachFragment fills the same five
 * fields, so fragments the manager brings back on its own are reused rather than added again.
 * RequestJsonStream checks connectivity, opens the shared dialog and hands the HttpUtil result to
 * a RequestListenner.
 */
package com.alleto.plateformwoker.Activity;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.alleto.plateformwoker.BaseFragmentActiviy;
import com.alleto.plateformwoker.Fragment.ConsultFragment;
import com.alleto.plateformwoker.Fragment.FirstPageFragment;
import com.alleto.plateformwoker.Fragment.MineFragment;
import com.alleto.plateformwoker.Fragment.VoiceRecognizationFragment;
import com.alleto.plateformwoker.Fragment.ZcQueryFragment;
import com.alleto.plateformwoker.R;
import com.alleto.plateformwoker.Utils.HttpUtils.HttpUtil;
import com.alleto.plateformwoker.Utils.ToastUtils;

public class HomeFragActivity extends BaseFragmentActiviy {
    private SharedPreferences pref;
    private SharedPreferences.Editor editor;
    private RadioGroup radiogr_home;
    private FirstPageFragment firstPageFragment;
    private ZcQueryFragment zcQueryFragment;
    private VoiceRecognizationFragment voiceRecognitionFragment;
    private ConsultFragment consultFragment;
    private MineFragment mineFragment;
    /**
     * Back-press state: 1 before the first press and 2 afterwards; it never returns to 1, since
     * state 2 handles every later press.
     */
    private int backNum = 1;
    /**
     * firstBackTime starts the 2000 ms exit window; secondBackTime is the press being checked
     * against it.
     */
    private long firstBackTime, secondBackTime;
    /**
     * Shared by showProgress, cancleProgress and RequestJsonStream; null means no dialog is held,
     * and RequestJsonStream only opens one in that case.
     */
    public ProgressDialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout is set before super.onCreate so that findViewById calls in initViews can find
        // their views; the listener below needs radiogr_home to be assigned by then.
        setContentView(R.layout.page_home);
        super.onCreate(savedInstanceState);

        radiogr_home.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // An id not listed here, including -1 when the group is cleared, leaves num at 0
                // and so selects the first page.
                int num = 0;
                switch (checkedId) {
                    case R.id.rh_0:
                        num = 0;
                        break;
                    case R.id.rh_1:
                        num = 1;
                        break;
                    case R.id.rb_2:
                        num = 2;
                        break;
                    case R.id.rh_3:
                        num = 3;
                        break;
                    case R.id.rh_4:
                        num = 4;
                        break;
                }
                // rh_2 is kept in step with rb_2: it becomes checked when rb_2 is the checked
                // button and unchecked when any other one is.
                RadioButton rh_2 = ((RadioButton) findViewById(R.id.rh_2));
                rh_2.setChecked(((RadioButton) findViewById(R.id.rb_2)).isChecked());
                setSelection(num);
            }
        });
        // Opens the first tab at start; nothing exists yet, so this adds firstPageFragment rather
        // than showing it.
        setSelection(0);
    }

    @Override
    public void initViews() {
        radiogr_home = findViewById(R.id.radiogr_home);
        // Clicking rh_2 clicks rb_2 instead, which fires the group listener with rb_2's id,
        // selects tab 2 and then marks rh_2 checked.
        RadioButton rh_2 = findViewById(R.id.rh_2);
        rh_2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((RadioButton) findViewById(R.id.rb_2)).performClick();
                ToastUtils.showShortToast(HomeFragActivity.this, "语音识别");
            }
        });
    }

    @Override
    public void setListener() {

    }

    /**
     * 选择窗口
     *
     * @param position
     */
    private void setSelection(int position) {
        // Example: after setSelection(0) and then setSelection(3), the second transaction hides
        // firstPageFragment and adds consultFragment; a later setSelection(0) hides both and only
        // shows firstPageFragment again. A position outside 0 to 4 hides everything and shows
        // nothing.
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        // All fragments share R.id.framelayout, so hiding every one first leaves only the chosen
        // fragment visible.
        hideAllFragments(ft);
        switch (position) {
            case 0:
                if (firstPageFragment == null) {
                    firstPageFragment = new FirstPageFragment();
                    ft.add(R.id.framelayout, firstPageFragment);
                } else {
                    ft.show(firstPageFragment);
                }
                break;
            case 1:
                if (zcQueryFragment == null) {
                    zcQueryFragment = new ZcQueryFragment();
                    ft.add(R.id.framelayout, zcQueryFragment);
                } else {
                    ft.show(zcQueryFragment);
                }
                break;
            case 2:
                if (voiceRecognitionFragment == null) {
                    voiceRecognitionFragment = new VoiceRecognizationFragment();
                    ft.add(R.id.framelayout, voiceRecognitionFragment);
                } else {
                    ft.show(voiceRecognitionFragment);
                }
                break;
            case 3:
                if (consultFragment == null) {
                    consultFragment = new ConsultFragment();
                    ft.add(R.id.framelayout, consultFragment);
                } else {
                    ft.show(consultFragment);
                }
                break;
            case 4:
                if (mineFragment == null) {
                    mineFragment = new MineFragment();
                    ft.add(R.id.framelayout, mineFragment);
                } else {
                    ft.show(mineFragment);
                }
                break;
        }
        // commit schedules the hide, add and show steps as one transaction on the main thread
        // rather than running them at once.
        ft.commit();
    }

    /**
     * 把所有的Fragment都隐藏
     */
    private void hideAllFragments(FragmentTransaction ft) {
        if (firstPageFragment != null) {
            ft.hide(firstPageFragment);
        }
        if (zcQueryFragment != null) {
            ft.hide(zcQueryFragment);
        }
        if (voiceRecognitionFragment != null) {
            ft.hide(voiceRecognitionFragment);
        }
        if (consultFragment != null) {
            ft.hide(consultFragment);
        }
        if (mineFragment != null) {
            ft.hide(mineFragment);
        }
    }

    @Override
    public void onAttachFragment(Fragment fragment) {
        super.onAttachFragment(fragment);
        Log.d("测试", "onAttachFragment");
        // Each field is filled only while it is empty, so fragments this activity adds itself
        // leave it unchanged. A fragment the manager re-attaches after the activity is recreated
        // gets bound here, so setSelection shows it rather than adding a second copy.
        if (firstPageFragment == null && fragment instanceof FirstPageFragment) {
            firstPageFragment = (FirstPageFragment) fragment;
        } else if (zcQueryFragment == null && fragment instanceof ZcQueryFragment) {
            zcQueryFragment = (ZcQueryFragment) fragment;
        } else if (voiceRecognitionFragment == null && fragment instanceof VoiceRecognizationFragment) {
            voiceRecognitionFragment = (VoiceRecognizationFragment) fragment;
        } else if (consultFragment == null && fragment instanceof ConsultFragment) {
            consultFragment = (ConsultFragment) fragment;
        } else if (mineFragment == null && fragment instanceof MineFragment) {
            mineFragment = (MineFragment) fragment;
        }
    }

    @Override
    public void onBackPressed() {
        if (backNum == 1) {
            firstBackTime = System.currentTimeMillis();
            Toast.makeText(getApplicationContext(), "再按一次退出程序", Toast.LENGTH_SHORT).show();
            backNum = 2;
        } else if (backNum == 2) {
            secondBackTime = System.currentTimeMillis();
            // Example: presses at 0 ms and 1500 ms exit; presses at 0 ms and 3000 ms restart the
            // window at 3000 ms and show the hint again.
            if (secondBackTime - firstBackTime <= 2000) {
                super.onBackPressed();
            } else {
                firstBackTime = System.currentTimeMillis();
                Toast.makeText(getApplicationContext(), "再按一次退出程序", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /*
        * 请求流
        * @param surl
        * @param sJson
        * @param progts
        * @param dieName
        * @param fileName
        * @param requestListenner
        * */
    public void RequestJsonStream(String surl, String sJson, String progts,String dieName,String fileName, final RequestListenner requestListenner) {
        Log.d("请求URL", surl);
        Log.d("请求参数", sJson);
        // With no network, only a toast is shown and neither listener method is called.
        if (testConnectivityManager()) {                     //判断网络状态
            HttpUtil http = new HttpUtil();
            // An open dialog is left as it is, so a second request made while one is open keeps
            // the first message.
            if (dialog == null) {
                showProgress(progts, false);
            }
            // The dialog is not closed here; it stays open until cancleProgress is called.
            http.okhttpRequestJsonStream(this, sJson, surl,dieName,fileName, new HttpUtil.ResSuccListenner() {
                @Override
                public void resSuccess(String response) {
                    requestListenner.Successful(response);
                }
            }, new HttpUtil.ResFailListenner() {
                @Override
                public void resFailure(String response) {
                    requestListenner.Failuer(response);
                }
            });
        } else {
            Toast.makeText(this, "网络未连接，请检查", Toast.LENGTH_SHORT).show();
        }
    }

    public boolean testConnectivityManager() {
        ConnectivityManager connectManager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        NetworkInfo networkinfo = connectManager.getActiveNetworkInfo();
        // No active network gives null and so false.
        boolean avilable = networkinfo != null ? networkinfo.isAvailable() : false;
        return avilable;
    }

    public void showProgress(String msg, boolean isTouchDismiss) {
        if (dialog == null) {
            dialog = new ProgressDialog(this);
        }
        dialog.setMessage(msg);
        // One flag controls both outside-touch and back-button cancelling.
        dialog.setCanceledOnTouchOutside(isTouchDismiss);
        dialog.setCancelable(isTouchDismiss);
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
            }
        });
        dialog.show();
    }

    public void cancleProgress() {
        // The field is only cleared when the dialog is showing; a dialog already closed some other
        // way stays in the field.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
            dialog = null;
        }
    }

    /**
     * Successful and Failuer receive the strings passed to HttpUtil's success and failure
     * callbacks, unchanged.
     */
    public interface RequestListenner {
        public void Successful(String response);
        public void Failuer(String response);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Both request codes expect consultFragment to exist, which means tab 3 must have been
        // opened. Code 136 passes the "query" string array to it, and code 130 asks it to reload.
        if (requestCode == 136 && resultCode == RESULT_OK) {
            consultFragment.setSearchAction(data.getStringArrayExtra("query"));
        }
        if (requestCode == 130 && resultCode == RESULT_OK) {
            consultFragment.refreshData();
        }
    }
}
