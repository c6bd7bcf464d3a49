/*
 * Robolectric tests that sign in through the real screens against the replacement server and check
 * the application-category list, a category's application rows, and one application's detail
 * screen with its approval trail. Each test gets a fresh server from setUp, edits its store where
 * needed before signing in, and then drives the app through AppDriver. Replies arrive on the main
 * looper, so every wait goes through idleUntil with a condition on the visible text. The helpers
 * at the bottom open the list from the first tab, open a detail screen directly by intent, and
 * read row texts and state icons from laid-out RecyclerViews.
 */
package com.alleto.plateformwoker;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alleto.plateformwoker.Activity.HomeFragActivity;
import com.alleto.plateformwoker.Activity.MyApplicationsDetailActivity;
import com.alleto.plateformwoker.Activity.MyApplicationsListActivity;
import com.alleto.plateformwoker.Fragment.FirstPageFragment;
import com.alleto.plateformwoker.Fragment.MineFragment;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import newhy.server.NewHyServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** "My applications": the six categories, a category's applications, and one application's approval trail. */
@RunWith(RobolectricTestRunner.class)
public class ApplicationsTest {

    /**
     * Replaced for every test by setUp; tests write to its store before signing in so the app's
     * first requests see that data.
     */
    private NewHyServer server;

    @Before
    public void setUp() {
        // startServer also drops image loads left over from the previous test before returning the
        // new server.
        server = AppDriver.startServer();
    }

    @Test
    public void categoriesWithCountsThenACategorysApplications() {
        JsonObject form = new JsonObject();
        form.addProperty("applicationer", "张明");
        // Adds a second application of type "2" beside the seeded one, so the second category
        // counts 2 and its list gets a row dated today.
        server.store().addApplication(server.store().citizen(AppDriver.ZHANG), "2", form);
        HomeFragActivity home = AppDriver.signIn(AppDriver.ZHANG);
        MyApplicationsListActivity list = openFromFirstPage(home);

        RecyclerView types = (RecyclerView) list.findViewById(R.id.rl_list_type_show);
        // Each row text ends with a newline because allText appends one after every TextView; zero
        // and non-zero counts are spaced differently and are asserted exactly as shown.
        assertEquals(Arrays.asList("盲人定向行走 (1条)\n", "辅具申请 (2条)\n", "家庭无障碍改造 (0 条)\n", "康复救助 (0 条)\n",
                "盲导中心培训申请 (0 条)\n", "求职申请 (1条)\n"), AppDriver.rowTexts(types));

        // Tapping the second category hides the category list and loads that category's
        // applications into the other RecyclerView.
        AppDriver.row(types, 1).performClick();
        RecyclerView apps = (RecyclerView) list.findViewById(R.id.rl_list_show);
        // Waits until exactly two rows exist and the first has text, so the assertions never read
        // an adapter that is still empty.
        List<String> rows = waitRows(apps, 2);
        assertEquals(View.GONE, types.getVisibility());
        // The application added above comes first and carries today's date in yyyy-MM-dd, so its
        // expected text is built at run time; the seeded one follows.
        assertEquals("我的申请\n已提交未审核\n申请类型:辅具申请\n申请时间:" + new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date()) + "\n", rows.get(0));
        assertEquals("我的申请\n街道审核通过\n申请类型:辅具申请\n申请时间:2026-10-10\n", rows.get(1));

        // Back in the title bar first returns from the application list to the categories instead
        // of closing the screen.
        list.findViewById(R.id.tv_titleview_back).performClick();
        assertEquals(View.VISIBLE, types.getVisibility());
        assertEquals(View.GONE, apps.getVisibility());
        assertEquals("申请类别", ((TextView) list.findViewById(R.id.tv_titleview_name)).getText().toString());
    }

    @Test
    public void applicationDetailShowsHeaderAndTrail() {
        HomeFragActivity home = AppDriver.signIn(AppDriver.ZHANG);
        MyApplicationsListActivity list = openFromFirstPage(home);
        AppDriver.row((RecyclerView) list.findViewById(R.id.rl_list_type_show), 1).performClick();
        RecyclerView apps = (RecyclerView) list.findViewById(R.id.rl_list_show);
        waitRows(apps, 1);
        AppDriver.row(apps, 0).performClick();
        // next launches whatever the list started; the cast fails if tapping the row opened some
        // other screen.
        MyApplicationsDetailActivity detail = (MyApplicationsDetailActivity) AppDriver.next(list);

        assertEquals("张明", text(detail, R.id.tv_name));
        assertEquals("街道审核通过", text(detail, R.id.tv_wait_check));
        assertEquals("审批编号 : sq1001", text(detail, R.id.tv_shenpi_bianhao));
        assertEquals("审批事由 : 辅具申请", text(detail, R.id.tv_reason));
        assertEquals("开始时间 : 2026-10-10", text(detail, R.id.tv_starttime));
        RecyclerView trail = (RecyclerView) detail.findViewById(R.id.rv_state_show);
        // Four trail rows: the applicant, two stages with a name, opinion and date, and a last
        // stage still waiting.
        assertEquals(Arrays.asList("我\n发起申请\n\n", "中山路社区 刘敏\n情况属实，同意上报。\n2026-10-12\n",
                "玄武门街道 陈刚\n同意。\n2026-10-15\n", "区市\n等待审核\n\n"), waitRows(trail, 4));
        // Only rows 1 to 3 carry a state icon checked here; each is matched by the resource id its
        // drawable was created from.
        assertEquals(Arrays.asList(R.drawable.tongyi, R.drawable.tongyi, R.drawable.tongyi), icons(trail, 1, 3));

        // Both actions answer with a toast; deleting first asks for confirmation and then finishes
        // the screen.
        detail.findViewById(R.id.tv_taik).performClick();
        assertEquals("评论成功", ShadowToast.getTextOfLatestToast());
        detail.findViewById(R.id.tv_break).performClick();
        assertTrue(AppDriver.dialogText().contains("您确定删除此条申请?"));
        AppDriver.dialogButton(DialogInterface.BUTTON_POSITIVE);
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        assertTrue(detail.isFinishing());
    }

    @Test
    public void categoryCountsComeFromEachCitizensForms() {
        HomeFragActivity home = AppDriver.signIn(AppDriver.LI);
        // Opens the fourth home tab and waits until shenqingNum in the userInfo preferences reads
        // "1" before using that tab.
        home.findViewById(R.id.rh_4).performClick();
        AppDriver.idleUntil(new AppDriver.Check() {
            public boolean ok() {
                return "1".equals(new com.alleto.plateformwoker.Utils.SPUtils(RuntimeEnvironment.getApplication(), "userInfo")
                        .getString("shenqingNum"));
            }
        });
        // Opens the same list from the mine tab instead of the first tab.
        fragmentView(home, MineFragment.class).findViewById(R.id.tv_yewubanshi).performClick();
        final MyApplicationsListActivity list = (MyApplicationsListActivity) AppDriver.next(home);
        RecyclerView types = (RecyclerView) list.findViewById(R.id.rl_list_type_show);
        // Counts arrive asynchronously; the first row shows its count text only after the reply.
        AppDriver.idleUntil(new AppDriver.Check() {
            public boolean ok() {
                return AppDriver.rowTexts((RecyclerView) list.findViewById(R.id.rl_list_type_show)).get(0).contains("条");
            }
        });
        // This citizen has a single application, in the fifth category, so every other category
        // shows zero.
        assertEquals(Arrays.asList("盲人定向行走 (0 条)\n", "辅具申请 (0 条)\n", "家庭无障碍改造 (0 条)\n", "康复救助 (0 条)\n",
                "盲导中心培训申请 (1条)\n", "求职申请 (0 条)\n"), AppDriver.rowTexts(types));
        // Opening a category with no applications ends in a dialog instead of rows.
        AppDriver.row(types, 0).performClick();
        AppDriver.idleUntil(new AppDriver.Check() {
            public boolean ok() {
                return AppDriver.dialogText().contains("暂无数据");
            }
        });
    }

    @Test
    public void trailRowsFollowTheTypeAndTheStoredState() {
        // Audit fields are changed before sign-in so the detail screen reads them; a community
        // state of "2" here goes with the rejected icons asserted below.
        server.store().setAudit("sq1002", "communityName", "中山路社区 刘敏");
        server.store().setAudit("sq1002", "communityState", "2");
        server.store().setAudit("sq1002", "communityIdea", "材料不全");
        server.store().setAudit("sq1002", "communityTime", "2026-11-06 09:00:00");
        AppDriver.signIn(AppDriver.ZHANG);

        // Type "1" gives four trail rows; after the rejected community stage the later stages have
        // empty text.
        RecyclerView trail = openDetail("1", "sq1002", "社区审核未通过");
        assertEquals(Arrays.asList("我\n发起申请\n\n", "中山路社区 刘敏\n材料不全\n2026-11-06\n", "街道\n\n\n", "区市\n\n\n"),
                waitRows(trail, 4));
        assertEquals(Arrays.asList(R.drawable.weitongyi, R.drawable.weitongyi, R.drawable.weitongyi), icons(trail, 1, 3));

        // A type "6" application shows three rows, going from the applicant straight to a street
        // stage.
        trail = openDetail("6", "sq1003", "街道审批：暂无岗位");
        assertEquals(Arrays.asList("我\n发起申请\n\n", "玄武门街道 陈刚\n暂无合适岗位，已登记备案。\n2026-11-20\n", "区市\n待备案\n\n"),
                waitRows(trail, 3));

        // Switches to the other citizen within the same test and on the same server.
        AppDriver.signIn(AppDriver.LI);
        trail = openDetail("5", "sq2001", "街道审核通过");
        assertEquals(Arrays.asList("我\n发起申请\n\n", "宁海路街道 赵丽\n同意参加培训。\n2026-09-03\n", "区市\n待审批\n\n"),
                waitRows(trail, 3));
    }

    @Test
    public void aCategoryTappedWithoutTheListStaysOnTheCategories() {
        HomeFragActivity home = AppDriver.signIn(AppDriver.ZHANG);
        // Opened with the network off, so the screen reports no connection instead of loading
        // counts.
        MyApplicationsListActivity list = openFromFirstPage(home, false);
        assertEquals("网络未连接，请检查", ShadowToast.getTextOfLatestToast());
        RecyclerView types = (RecyclerView) list.findViewById(R.id.rl_list_type_show);
        // With no application list loaded, tapping a category has to leave the categories visible
        // and the title unchanged.
        AppDriver.row(types, 1).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, types.getVisibility());
        assertEquals("申请类别", ((TextView) list.findViewById(R.id.tv_titleview_name)).getText().toString());
    }

    // ---- helpers ----

    private static MyApplicationsListActivity openFromFirstPage(HomeFragActivity home) {
        return openFromFirstPage(home, true);
    }

    /** Waits for the first tab's counters, then taps "我的申请", with the network on (waiting for the counts) or off. */
    private static MyApplicationsListActivity openFromFirstPage(HomeFragActivity home, boolean online) {
        final View first = fragmentView(home, FirstPageFragment.class);
        AppDriver.idleUntil(new AppDriver.Check() {
            public boolean ok() {
                // A counter still starting with "0" means the first tab's data has not arrived;
                // the network is switched only after it has.
                return !((TextView) first.findViewById(R.id.tv_my_applys)).getText().toString().startsWith("0");
            }
        });
        AppDriver.network(online);
        first.findViewById(R.id.tv_my_applys).performClick();
        final MyApplicationsListActivity list = (MyApplicationsListActivity) AppDriver.next(home);
        // Offline there are no counts to wait for, so the screen is returned at once.
        if (!online) {
            return list;
        }
        AppDriver.idleUntil(new AppDriver.Check() {
            public boolean ok() {
                return AppDriver.rowTexts((RecyclerView) list.findViewById(R.id.rl_list_type_show)).get(0).contains("条");
            }
        });
        return list;
    }

    /** Opens the detail screen with the extras the list passes for an application of that type. */
    private static RecyclerView openDetail(String type, String id, String state) {
        // The start time and type name are fixed; only type, id and state change between calls.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MyApplicationsDetailActivity.class)
                .putExtra("type", type).putExtra("id", id).putExtra("state", state)
                .putExtra("starttime", "2026-11-05 11:20:00").putExtra("typeName", "申请");
        // Launched directly instead of through the list, so any application id in the store can be
        // opened.
        MyApplicationsDetailActivity detail = AppDriver.launch(MyApplicationsDetailActivity.class, intent);
        assertEquals(state, text(detail, R.id.tv_wait_check));
        return (RecyclerView) detail.findViewById(R.id.rv_state_show);
    }

    private static String text(android.app.Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static View fragmentView(HomeFragActivity home, Class<?> cls) {
        // Returns the view of the first attached fragment of that class, or null when none
        // matches.
        for (Fragment f : home.getSupportFragmentManager().getFragments()) {
            if (cls.isInstance(f)) {
                return f.getView();
            }
        }
        return null;
    }

    private static List<String> waitRows(final RecyclerView rv, final int count) {
        AppDriver.idleUntil(new AppDriver.Check() {
            public boolean ok() {
                // Both conditions are needed: the exact row count and bound text in row 0, because
                // rowTexts lays out and reads every row.
                return rv.getAdapter().getItemCount() == count && !AppDriver.rowTexts(rv).get(0).isEmpty();
            }
        });
        return AppDriver.rowTexts(rv);
    }

    /** The resource ids of the state icons of rows from..to. */
    private static List<Integer> icons(RecyclerView rv, int from, int to) {
        List<Integer> out = new ArrayList<Integer>();
        for (int i = from; i <= to; i++) {
            ImageView icon = (ImageView) AppDriver.row(rv, i).findViewById(R.id.iv_state);
            // getCreatedFromResId is Robolectric's record of which resource the drawable was
            // loaded from.
            out.add(shadowOf(icon.getDrawable()).getCreatedFromResId());
        }
        return out;
    }
}
