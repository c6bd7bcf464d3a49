/*
 * Robolectric tests that sign a citizen in and drive the policy screens as a user would: the full
 * list, the filter form, the Mine tab's fitting policies and a policy's detail. The helpers
 * titles, pull and filter do the shared work. titles waits until the list holds an exact row count
 * and the screen's requests are answered, then reads the row titles. pull sends a synthetic finger
 * drag to the refresh layout, and filter runs the query screen and hands its result back. Most
 * tests chain these calls, so each assertion reads the list only after the wait in titles.
 */
package com.alleto.plateformwoker;

import android.app.Activity;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alleto.plateformwoker.Activity.HomeFragActivity;
import com.alleto.plateformwoker.Activity.PolicyAdapterListShowActivity;
import com.alleto.plateformwoker.Activity.PolicyDetailShowActivity;
import com.alleto.plateformwoker.Activity.PolicyQueryActivity;
import com.alleto.plateformwoker.Activity.PolicysShowActivity;
import com.alleto.plateformwoker.Fragment.FirstPageFragment;
import com.alleto.plateformwoker.Utils.SPUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Policy search, filter, the policies fitting the citizen, and a policy's detail, against the replacement server. */
@RunWith(RobolectricTestRunner.class)
public class PolicyTest {

    /**
     * Runs before every test, so each test signs in and loads its lists against a server started
     * for that test.
     */
    @Before
    public void setUp() {
        AppDriver.startServer();
    }

    /**
     * Signs in as ZHANG and opens the 政策查询 tile of the first page; the cast throws
     * ClassCastException if that tile opens any other screen.
     */
    static PolicysShowActivity openPolicies() {
        HomeFragActivity home = AppDriver.signIn(AppDriver.ZHANG);
        return (PolicysShowActivity) AppDriver.openTile(home, R.id.rh_0, FirstPageFragment.class, "政策查询");
    }

    /**
     * The same list id is read on both the full policy list and the fitting list, so every helper
     * below works on either activity.
     */
    static RecyclerView list(Activity a) {
        return (RecyclerView) a.findViewById(R.id.rl_list_show);
    }

    /** The titles shown once the list holds n rows (and its requests are answered). */
    static List<String> titles(Activity a, final int n) {
        // The wait matches an exact count, so asking for 10 while 14 rows show only passes once
        // the list shrinks back, as after a refresh or back.
        final RecyclerView rv = list(a);
        AppDriver.idleUntil(new AppDriver.Check() {
            public boolean ok() { return rv.getAdapter().getItemCount() == n; }
        });
        // Row counts can settle before the last reply is handled, so the titles are read only
        // after this second wait.
        AppDriver.awaitReply((BaseActivity) a);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < n; i++) {
            // Each row's title comes from its tv_item_title view; n larger than the row count
            // would fail in row().
            titles.add(((TextView) AppDriver.row(rv, i).findViewById(R.id.tv_item_title)).getText().toString());
        }
        return titles;
    }

    /** A finger drags the list's refresh layout by dy pixels (down > 0 refreshes, up < 0 at the end loads more). */
    static void pull(Activity a, int dy) {
        View layout = a.findViewById(R.id.refresh);
        // Load-more only fires with the last row in view, so an upward drag first scrolls there; a
        // downward drag keeps the list at the top for a refresh.
        if (dy < 0) list(a).scrollToPosition(list(a).getAdapter().getItemCount() - 1); // the user scrolled to the end
        // Gives the detached layout a 1080×1920 size and position; without a measure and layout
        // pass it has zero size and the drag would have nothing to act on.
        layout.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        layout.layout(0, 0, 1080, 1920);
        long t = SystemClock.uptimeMillis();
        // The finger lands at x 500, y 960, the vertical middle, leaving room to drag 600 px
        // either way.
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 500, 960, 0));
        for (int i = 1; i <= 10; i++) {
            // Ten moves, 20 ms apart, each step a tenth of dy: for dy = -600, i = 1 gives y 900
            // and i = 10 gives y 360; dy * i is computed before the division, so no rounding is
            // lost.
            layout.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 20, MotionEvent.ACTION_MOVE, 500, 960 + dy * i / 10, 0));
        }
        // The finger lifts 300 ms after touching down, 100 ms after the last move, at the full
        // drag distance.
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 300, MotionEvent.ACTION_UP, 500, 960 + dy, 0));
    }

    /** Opens the filter from the title's right button, lets fill() set it, presses 查询 and hands the result back. */
    static void filter(Activity policies, Fill fill) {
        // The title's right button opens the query screen, which AppDriver.next returns as the
        // started activity.
        policies.findViewById(R.id.tv_titleview_right).performClick();
        PolicyQueryActivity query = (PolicyQueryActivity) AppDriver.next(policies);
        // The form is filled only after the query screen's own requests are answered.
        AppDriver.awaitReply(query);
        fill.in(query);
        AppDriver.findByText(query.getWindow().getDecorView(), "查询").performClick();
        // Pressing 查询 must finish the query screen; the test fails here if it stays open.
        assertTrue(query.isFinishing());
        // The list screen is put back on top before it receives the query screen's result,
        // matching the order Android delivers them in.
        AppDriver.onTop(policies);
        AppDriver.returnResult(policies, query);
    }

    /**
     * One step of setting up the query form, run between opening it and pressing 查询.
     */
    interface Fill { void in(PolicyQueryActivity q); }

    /**
     * Types value into the EditText with the given id, leaving the rest of the form empty.
     */
    static Fill text(final int id, final String value) {
        return new Fill() {
            public void in(PolicyQueryActivity q) { ((EditText) q.findViewById(id)).setText(value); }
        };
    }

    /**
     * The title expected first in the unfiltered list; it is also the first result of the 国发 and
     * 政策法规 filters.
     */
    static final String NEWEST = "关于建立残疾儿童康复救助制度的意见";

    @Test
    public void policiesPageByTenAndFilterByTheForm() {
        PolicysShowActivity policies = openPolicies();
        // The first page is ten rows.
        List<String> first = titles(policies, 10);
        assertEquals(NEWEST, first.get(0));
        View row = AppDriver.row(list(policies), 1);
        // allText joins the row's texts, each followed by a newline: title, subtitle, document
        // number, type and date.
        assertEquals("市残疾人职业技能培训补贴办法\n技能培训\n济残联发〔2017〕25号\n办事指南\n2017-09-12\n", AppDriver.allText(row));

        // Pulling up at the end loads page two, which brings the list to 14 rows, so the second
        // page holds 4.
        pull(policies, -600);
        assertEquals("残疾人就业条例", titles(policies, 14).get(13));

        // the filter: type chosen in the dialog, start date from the date picker
        filter(policies, new Fill() {
            public void in(PolicyQueryActivity q) {
                q.findViewById(R.id.tv_check_state).performClick();
                AppDriver.dialogPick("通知公告");
                q.findViewById(R.id.et_start_date).performClick();
                AppDriver.pickDate(2016, 5, 1);
            }
        });
        // A type and a start date together leave two policies.
        assertEquals(Arrays.asList("省盲人定向行走训练实施方案", "省肢体残疾人康复训练项目实施方案"), titles(policies, 2));
        // The filter button is hidden while a filter is in force and shown again after back.
        assertEquals(View.GONE, policies.findViewById(R.id.tv_titleview_right).getVisibility());

        // back clears the filter and shows the first page again
        policies.onBackPressed();
        // Back under a filter clears it and reloads page one, giving the same ten titles as before
        // filtering.
        assertEquals(first, titles(policies, 10));
        assertEquals(View.VISIBLE, policies.findViewById(R.id.tv_titleview_right).getVisibility());
        // The first back only leaves the filter; it does not close the list screen.
        assertFalse(policies.isFinishing());
    }

    @Test
    public void pagingStopsAtTheCountAndRefreshStartsAgain() {
        PolicysShowActivity policies = openPolicies();
        titles(policies, 10);
        pull(policies, -600);
        List<String> all = titles(policies, 14);
        // 14 distinct titles show page two added new policies instead of repeating page one.
        assertEquals(14, new java.util.HashSet<>(all).size());
        pull(policies, -600);
        // A third upward pull, with all 14 loaded, only shows the "all loaded" toast and leaves
        // the list as it was.
        assertEquals("已加载所有数据", ShadowToast.getTextOfLatestToast());
        assertEquals(all, titles(policies, 14));
        // Pulling down refreshes back to page one only, the first ten of the same order.
        pull(policies, 600);
        assertEquals(all.subList(0, 10), titles(policies, 10));

        // two pages, then two pages of an empty filter; back starts the full list at page one again
        pull(policies, -600);
        titles(policies, 14);
        filter(policies, new Fill() {
            // An empty form still presses 查询, so the filtered list holds every policy and pages
            // like the full one.
            public void in(PolicyQueryActivity q) { }
        });
        titles(policies, 10);
        pull(policies, -600);
        // Paging the empty filter gives the same 14 titles as paging the full list.
        assertEquals(all, titles(policies, 14));
        policies.onBackPressed();
        // After back, the full list restarts at page one, so the next pull loads page two rather
        // than a third page.
        assertEquals(all.subList(0, 10), titles(policies, 10));
        pull(policies, -600);
        assertEquals(all, titles(policies, 14));
    }

    @Test
    public void eachFilterFieldNarrowsThePolicies() {
        PolicysShowActivity policies = openPolicies();
        titles(policies, 10);
        // Each of the next five filters sets one field alone, and back clears it before the next
        // one.
        filter(policies, text(R.id.et_name, "教育"));
        assertEquals(Arrays.asList("市残疾人教育奖励办法", "市残疾学生教育救助办法"), titles(policies, 2));
        policies.onBackPressed();
        titles(policies, 10); // the user waits for the full list again
        filter(policies, text(R.id.et_cid, "SD-"));
        assertEquals(Arrays.asList("省盲人定向行走训练实施方案", "省残疾人辅助器具适配补贴办法"), titles(policies, 2));
        policies.onBackPressed();
        titles(policies, 10); // the user waits for the full list again
        filter(policies, text(R.id.et_zihao, "国发"));
        assertEquals(Arrays.asList(NEWEST, "困难残疾人生活补贴和重度残疾人护理补贴制度"), titles(policies, 2));
        policies.onBackPressed();
        titles(policies, 10); // the user waits for the full list again
        filter(policies, new Fill() {
            public void in(PolicyQueryActivity q) {
                q.findViewById(R.id.tv_check_state).performClick();
                AppDriver.dialogPick("政策法规");
            }
        });
        assertEquals(Arrays.asList(NEWEST, "困难残疾人生活补贴和重度残疾人护理补贴制度", "残疾人保障法(摘要)", "残疾人就业条例"),
                titles(policies, 4));
        policies.onBackPressed();
        titles(policies, 10); // the user waits for the full list again
        filter(policies, new Fill() {
            public void in(PolicyQueryActivity q) {
                q.findViewById(R.id.tv_end_date).performClick();
                AppDriver.pickDate(2015, 12, 31);
            }
        });
        assertEquals(Arrays.asList("困难残疾人生活补贴和重度残疾人护理补贴制度", "残疾人保障法(摘要)", "残疾人就业条例"), titles(policies, 3));
        policies.onBackPressed();
        // 清空 empties a filled form, which then finds everything
        filter(policies, new Fill() {
            public void in(PolicyQueryActivity q) {
                ((EditText) q.findViewById(R.id.et_name)).setText("没有这样的政策");
                q.findViewById(R.id.tv_check_state).performClick();
                AppDriver.dialogPick("办事指南");
                // 清空 is pressed inside the fill, before 查询, so the query is sent from the cleared
                // form.
                AppDriver.findByText(q.getWindow().getDecorView(), "清空").performClick();
                assertEquals("", ((TextView) q.findViewById(R.id.tv_check_state)).getText().toString());
            }
        });
        // The cleared form finds everything, so the newest policy heads a full first page.
        assertEquals(NEWEST, titles(policies, 10).get(0));
    }

    /** 张明's 11 fitting policies come by pages of ten, stop at their count, and the filter narrows them. */
    @Test
    public void fittingPoliciesOpenFromTheMineCounterPageAndFilter() {
        // ZHANG's counter shows 11, so paging gives ten rows and then one more.
        Activity fit = fitting(AppDriver.ZHANG, 11);
        titles(fit, 10);
        pull(fit, -600);
        // One upward pull brings the last fitting policy.
        List<String> mine = titles(fit, 11);
        assertEquals(11, new java.util.HashSet<>(mine).size());
        assertTrue(mine.contains("省肢体残疾人康复训练项目实施方案"));
        // The blind and psychiatric policies are left out of ZHANG's fit.
        assertFalse(mine.contains("省盲人定向行走训练实施方案"));
        assertFalse(mine.contains("市精神残疾人服药补贴实施细则"));
        pull(fit, -600);
        assertEquals("已加载所有数据", ShadowToast.getTextOfLatestToast());
        assertEquals(mine, titles(fit, 11));

        // The filter on the fitting list narrows within ZHANG's policies.
        filter(fit, text(R.id.et_name, "教育"));
        assertEquals(Arrays.asList("市残疾人教育奖励办法", "市残疾学生教育救助办法"), titles(fit, 2));
        fit.onBackPressed();
        // Back from the filter shows the fitting list's first page, not the full policy list.
        assertEquals(mine.subList(0, 10), titles(fit, 10));
        pull(fit, -600); // paging starts again at page two
        assertEquals(mine, titles(fit, 11));
    }

    /** The fit follows the citizen's kind (李芳: 视力) and level (一级). */
    @Test
    public void fittingPoliciesFollowTheCitizensKindAndLevel() {
        // LI's counter shows 10, so one page holds all her fitting policies.
        List<String> li = titles(fitting(AppDriver.LI, 10), 10);
        assertTrue(li.contains("省盲人定向行走训练实施方案"));
        assertTrue(li.contains("困难残疾人生活补贴和重度残疾人护理补贴制度")); // 一级, 二级 only
        assertFalse(li.contains("省肢体残疾人康复训练项目实施方案"));
        assertFalse(li.contains("市残疾人居家托养服务办法"));
    }

    /** Signs the citizen in and opens the fitting policies from the Mine tab's 适配政策 (n). */
    static Activity fitting(String citizen, int n) {
        // The counter n must match the number the Mine tab shows, or the assertion below fails
        // before the list opens.
        final HomeFragActivity home = AppDriver.signIn(citizen);
        // the home tab stores the counts the Mine tab shows when it opens
        AppDriver.idleUntil(new AppDriver.Check() {
            public boolean ok() { return new SPUtils(home, "userInfo").contains("shipeiNum"); }
        });
        // rh_4 is the Mine tab; idling the main looper lets it build its views and set the counter
        // text.
        home.findViewById(R.id.rh_4).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // The label is the count in brackets, such as 适配政策(11) for n = 11.
        assertEquals("适配政策(" + n + ")", ((TextView) home.findViewById(R.id.tv_shipeizhengce)).getText().toString());
        home.findViewById(R.id.tv_shipeizhengce).performClick();
        // Tapping the counter opens the fitting list, checked to be PolicyAdapterListShowActivity.
        Activity fit = AppDriver.next(home);
        assertTrue(fit instanceof PolicyAdapterListShowActivity);
        return fit;
    }

    /**
     * Each row of a kind's box group is a ViewGroup whose first child is the CheckBox.
     */
    static boolean ticked(ViewGroup group) {
        return ((CheckBox) group.getChildAt(0)).isChecked();
    }

    /** Which boxes of one kind are ticked: the kind's header, then levels 1..4. */
    static String boxes(Activity detail, int kind) {
        // One character per row, x for ticked and - for not; "xxx--" means the header, 一级 and 二级
        // are ticked and the other two levels are not.
        LinearLayout ly = (LinearLayout) detail.findViewById(kind);
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < ly.getChildCount(); i++) sb.append(ticked((ViewGroup) ly.getChildAt(i)) ? 'x' : '-');
        return sb.toString();
    }

    @Test
    public void policyDetailShowsFieldsContentAndTargetGroups() {
        PolicysShowActivity policies = openPolicies();
        titles(policies, 10);
        AppDriver.row(list(policies), 2).performClick();
        PolicyDetailShowActivity detail = (PolicyDetailShowActivity) AppDriver.next(policies);
        // Pairs of expected text and view id, the id kept as a string and parsed back below.
        String[][] fields = {{"市残疾人居家托养服务办法", "" + R.id.title_tv}, {"居家托养", "" + R.id.sub_title_tv},
                {"托养", "" + R.id.keywords_tv}, {"JN-2017-018", "" + R.id.reference_tv}, {"济残联发〔2017〕18号", "" + R.id.from_tv},
                {"2017-07-01", "" + R.id.date_tv}, {"办事指南", "" + R.id.type_tv}, {"政策解读", "" + R.id.file_tv}, {"市级", "" + R.id.level_tv}};
        for (String[] f : fields) {
            assertEquals(f[0], ((TextView) detail.findViewById(Integer.parseInt(f[1]))).getText().toString());
        }
        // The remark block is hidden for a policy without remarks.
        assertEquals(View.GONE, detail.findViewById(R.id.remark_ll).getVisibility());
        // The content is loaded into a WebView, so its HTML is read from the shadow's last
        // loadDataWithBaseURL call.
        String html = shadowOf((WebView) detail.findViewById(R.id.content_tv)).getLastLoadDataWithBaseURL().data;
        assertTrue(html.contains("<p>为重度肢体、智力、精神和多重残疾人提供居家托养服务。</p>"));
        // A_4..A_7 with levels B_1, B_2: 肢体, 智力, 精神 ticked with 一级 and 二级; 多重 (no header row) likewise
        assertEquals("-----", boxes(detail, R.id.O15_1));
        assertEquals("-----", boxes(detail, R.id.O15_3));
        assertEquals("xxx--", boxes(detail, R.id.O15_4));
        assertEquals("xxx--", boxes(detail, R.id.O15_6));
        assertEquals("xx--", boxes(detail, R.id.O15));

        // a policy with remarks, for every kind
        detail.finish();
        AppDriver.row(list(policies), 1).performClick();
        detail = (PolicyDetailShowActivity) AppDriver.next(policies);
        assertEquals(View.VISIBLE, detail.findViewById(R.id.remark_ll).getVisibility());
        assertEquals("参加培训并取得证书后发放。", ((TextView) detail.findViewById(R.id.remark_tv)).getText().toString());
        html = shadowOf((WebView) detail.findViewById(R.id.content_tv)).getLastLoadDataWithBaseURL().data;
        assertTrue(html.contains("<p style=\"text-indent: 2em\">对参加职业技能培训的残疾人给予培训补贴。</p>"));
        // A policy for every kind ticks the header and all four levels, and all four rows of the
        // group without a header.
        assertEquals("xxxxx", boxes(detail, R.id.O15_2));
        assertEquals("xxxx", boxes(detail, R.id.O15));
    }
}
