/*
 * Robolectric tests that open each information screen from a home tile, a list row or the Mine tab
 * and compare what it shows with the server's replies. The screens covered are work guides with
 * attachments, offices and grid staff that dial and show maps, subsidy tables, and the whole-life
 * record. setUp starts the server and empties FileProvider's static root cache so that each test's
 * downloads resolve under its own storage folder. The helpers wait for content before reading it:
 * row and table poll until enough rows exist, and opened polls started intents for an ACTION_VIEW.
 * table turns a TableLayout into one string per row, with cells joined by "|".
 */
package com.alleto.plateformwoker;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TableLayout;
import android.widget.TextView;

import com.alleto.plateformwoker.Activity.HomeFragActivity;
import com.alleto.plateformwoker.Fragment.FirstPageFragment;
import com.alleto.plateformwoker.Fragment.ZcQueryFragment;
import com.alleto.plateformwoker.Activity.MapShowActivity;
import com.alleto.plateformwoker.Activity.WorkGuideActivity;
import com.alleto.plateformwoker.Utils.LargerPhoto.AvatarBean;
import com.alleto.plateformwoker.Utils.LargerPhoto.ShowLargerPhotoActivity;
import com.alleto.plateformwoker.Utils.LargerPhoto.view.HackyViewPager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The information screens, each from the tile or row a user taps, against the replacement server. */
@RunWith(RobolectricTestRunner.class)
public class InfoScreensTest {

    @Before
    public void setUp() throws Exception {
        AppDriver.startServer();
        // FileProvider keeps the roots it found first in a static cache; each test has its own storage folder
        java.lang.reflect.Field cache = android.support.v4.content.FileProvider.class.getDeclaredField("sCache");
        // sCache is private, so reflection needs setAccessible. The map is cleared in place, so
        // the same static instance stays in use.
        cache.setAccessible(true);
        ((java.util.Map<?, ?>) cache.get(null)).clear();
    }

    /**
     * The tab picks the fragment class: rh_0 means FirstPageFragment and any other id means
     * ZcQueryFragment. openTile returns the screen that the tile starts.
     */
    static Activity tile(HomeFragActivity home, int tab, String label) {
        return AppDriver.openTile(home, tab, tab == R.id.rh_0 ? FirstPageFragment.class : ZcQueryFragment.class, label);
    }

    /** Row i of a RecyclerView once it holds at least n rows. */
    static View row(final RecyclerView rv, final int n, int i) {
        // Polls until the adapter holds n rows so that rows loaded from the server exist before
        // AppDriver.row reads position i. Callers keep i below n.
        AppDriver.idleUntil(new AppDriver.Check() {
            public boolean ok() { return rv.getAdapter().getItemCount() >= n; }
        });
        return AppDriver.row(rv, i);
    }

    /** The rows of a panel, each as its cells' texts joined by "|". */
    static List<String> table(View panel) {
        View v = panel;
        while (!(v instanceof TableLayout)) v = ((ViewGroup) v).getChildAt(0);
        List<String> rows = new ArrayList<>();
        TableLayout t = (TableLayout) v;
        for (int r = 0; r < t.getChildCount(); r++) {
            ViewGroup row = (ViewGroup) t.getChildAt(r);
            StringBuilder sb = new StringBuilder();
            for (int c = 0; c < row.getChildCount(); c++) {
                // Each cell's text is trimmed before joining, so cells "1" and " 张 " give "1|张".
                sb.append(c > 0 ? "|" : "").append(AppDriver.allText(row.getChildAt(c)).trim());
            }
            rows.add(sb.toString());
        }
        return rows;
    }

    /** The panel sp_list of a table screen once it shows at least n rows. */
    static List<String> table(final Activity a, final int n) {
        // The table is re-read on every poll. n counts the header row, which is why callers pass
        // header plus data rows.
        AppDriver.idleUntil(new AppDriver.Check() {
            public boolean ok() { return table(a.findViewById(R.id.sp_list)).size() >= n; }
        });
        return table(a.findViewById(R.id.sp_list));
    }

    /** The ACTION_VIEW intent the screen starts once a download has finished. */
    static Intent opened(final Activity a) {
        // The one-element array lets the anonymous Check store the intent it finds.
        final Intent[] open = new Intent[1];
        AppDriver.idleUntil(new AppDriver.Check() {
            public boolean ok() {
                // Each poll takes one started intent off the queue. Non-VIEW intents are dropped,
                // so earlier starts are consumed before the download's VIEW intent is returned.
                Intent i = shadowOf(a).getNextStartedActivity();
                if (i != null && Intent.ACTION_VIEW.equals(i.getAction())) open[0] = i;
                return open[0] != null;
            }
        });
        return open[0];
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void workGuideShowsGuidesDetailsAndAttachments() throws Exception {
        HomeFragActivity home = AppDriver.signIn(AppDriver.ZHANG);
        Activity guide = tile(home, R.id.rh_0, "康复救助指南");
        assertTrue(guide instanceof WorkGuideActivity);
        RecyclerView list = (RecyclerView) guide.findViewById(R.id.rl_list_show);
        // Waits for all three guides and reads the second guide's title.
        assertEquals("辅助器具适配补贴", ((TextView) row(list, 3, 1).findViewById(R.id.tv_content)).getText());
        // The tap swaps the list for the detail view inside the same activity, so the title bar
        // changes to the guide's name.
        row(list, 3, 0).performClick();
        assertEquals("残疾儿童康复救助指南", text(guide, R.id.tv_titleview_name));
        assertEquals(View.VISIBLE, guide.findViewById(R.id.sl_content_show).getVisibility());
        assertEquals("市残联康复部", text(guide, R.id.tv_dept));
        // The process text is loaded as HTML through loadDataWithBaseURL, so the check reads the
        // last data passed to the WebView.
        String html = shadowOf((WebView) guide.findViewById(R.id.wv_banlichegnxu)).getLastLoadDataWithBaseURL().data;
        assertTrue(html.contains("<p>2.区县残联初审</p>"));

        // The phone link must start ACTION_DIAL with a tel: URI; the address link then opens
        // MapShowActivity with coordinates as string extras.
        guide.findViewById(R.id.tv_zixun_phone).performClick();
        Intent dial = shadowOf(guide).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:0531-86000001", dial.getData().toString());
        guide.findViewById(R.id.tv_work_address).performClick();
        Activity map = AppDriver.next(guide);
        assertTrue(map instanceof MapShowActivity);
        assertEquals("36.6655", map.getIntent().getStringExtra("latitude"));
        AppDriver.onTop(guide);

        // attachments: image, document, image; the second image opens the viewer at "2/2"
        RecyclerView files = (RecyclerView) guide.findViewById(R.id.fujian);
        // Row 2 is the second of the two images. The viewer pages only the images, so it shows
        // "2/2", and moving to page 0 shows "1/2".
        row(files, 3, 2).performClick();
        ShowLargerPhotoActivity viewer = (ShowLargerPhotoActivity) AppDriver.next(guide);
        assertEquals("2/2", text(viewer, R.id.tv_index));
        ((HackyViewPager) viewer.findViewById(R.id.view_pager)).setCurrentItem(0);
        assertEquals("1/2", text(viewer, R.id.tv_index));

        // The document row downloads the file and then opens it with ACTION_VIEW, the pdf MIME
        // type and a URI ending in the encoded file name.
        row(files, 3, 1).performClick();
        Intent open = opened(guide);
        assertEquals("下载成功", ShadowToast.getTextOfLatestToast());
        assertEquals("application/pdf", open.getType());
        assertTrue(open.getData().toString().endsWith("NF/%E5%BA%B7%E5%A4%8D%E6%95%91%E5%8A%A9%E7%94%B3%E8%AF%B7%E8%A1%A8.pdf"));

        // Back from the detail view must restore the list and its title rather than finish the
        // screen.
        guide.onBackPressed();
        assertEquals(View.VISIBLE, list.getVisibility());
        assertEquals("康复救助指南", text(guide, R.id.tv_titleview_name));
    }

    @Test
    public void workingBodiesListOfficesDialAndShowTheMap() {
        HomeFragActivity home = AppDriver.signIn(AppDriver.ZHANG);
        Activity offices = tile(home, R.id.rh_0, "办事机构");
        RecyclerView list = (RecyclerView) offices.findViewById(R.id.rv_list_show);
        // Five offices are expected. allText joins the second row's texts with newlines in view
        // order.
        View second = row(list, 5, 1);
        assertEquals(5, list.getAdapter().getItemCount());
        assertEquals("2\n大明湖街道\n济南市历下区明湖路20号\n0531-86100002\n", AppDriver.allText(second));
        second.findViewById(R.id.tv_phonenumber).performClick();
        assertEquals("tel:0531-86100002", shadowOf(offices).getNextStartedActivity().getData().toString());
        // The address tap first shows a warning dialog. Only its positive button starts
        // MapShowActivity with the address and latitude extras.
        second.findViewById(R.id.tv_address).performClick();
        AppDriver.idleUntil(new AppDriver.Check() {
            public boolean ok() { return AppDriver.dialogText().contains("地图显示位置与实际位置可能存在偏差"); }
        });
        AppDriver.dialogButton(DialogInterface.BUTTON_POSITIVE);
        Activity map = AppDriver.next(offices);
        assertTrue(map instanceof MapShowActivity);
        assertEquals("济南市历下区明湖路20号", map.getIntent().getStringExtra("address"));
        assertEquals("36.6740", map.getIntent().getStringExtra("latitude"));
    }

    @Test
    public void subsidyTablesShowTheCitizensRecords() {
        HomeFragActivity home = AppDriver.signIn(AppDriver.ZHANG);
        // The expected age follows the current year for a birth year of 1990, so a year Y gives Y
        // - 1990 and the rows stay right in any year.
        String age = String.valueOf(Calendar.getInstance().get(Calendar.YEAR) - 1990);
        String card = "32010219900101123442";
        // Each entry holds the name to tap, then the header row, then the data rows, in on-screen
        // order.
        String[][] expected = {
                {"重度残疾人补贴", "编号|姓名|年龄|残疾证号|年度|月份|补贴金额",
                        "1|张明|" + age + "|" + card + "|2017|1-6月|480.00", "2|张明|" + age + "|" + card + "|2017|7-12月|480.00"},
                {"贫困残疾人生活补贴", "编号|姓名|年龄|残疾证号|年度|月份|补贴金额",
                        "1|张明|" + age + "|" + card + "|2017|1-6月|600.00", "2|张明|" + age + "|" + card + "|2017|7-12月|600.00",
                        "3|张明|" + age + "|" + card + "|2016|1-12月|1080.00"},
                {"一户多残家庭扶助金", "编号|姓名|身份证号|残疾证号|年度",
                        "1|张明|320102199001011234|" + card + "|2017", "2|张华|320102196203034511|32010219620303451163|2017"},
                {"教育奖励", "编号|姓名|性别|残疾证号|毕业学校|学历|年度|奖励标准",
                        "1|张明|男|" + card + "|南京工业职业技术学院|大专|2011|2000元", "2|张明|男|" + card + "|南京市第九中学|中专|2008|1000元"},
                {"残疾学生教育救助", "编号|姓名|性别|就读学校|学历|入学时间|年度|救助标准",
                        "1|张明|男|南京工业职业技术学院|大专|2008-09-01|2009|3000元", "2|张明|男|南京工业职业技术学院|大专|2008-09-01|2010|3000元"},
                {"残疾子女教育救助", "编号|救助类型|姓名|性别|就读学校|学历|入学时间|年度",
                        "1|一户多残家庭子女|张小明|男|南京市第十三中学|高中|2016-09-01|2017",
                        "2|一户多残家庭子女|张小红|女|南京市莫愁中等专业学校|中专|2015-09-01|2017"}};
        Activity edu = null;
        for (String[] t : expected) {
            Activity a;
            // Only 教育奖励 starts with 教育, and it opens the education screen once. From then on edu
            // is non-null, so that entry and the two after it are opened from edu's list rows.
            if (t[0].startsWith("教育")) {
                edu = tile(home, R.id.rh_1, "教育救助及奖励");
            }
            if (edu == null) {
                a = tile(home, R.id.rh_1, t[0]);
            } else {
                // findByText returns the text view. Climbing parents up to the list's direct child
                // gives the row view, which handles the click.
                View r = AppDriver.findByText(edu.findViewById(R.id.rv_list_show), t[0]);
                while (r.getParent() != edu.findViewById(R.id.rv_list_show)) r = (View) r.getParent();
                r.performClick();
                a = AppDriver.next(edu);
            }
            // t.length - 1 counts the header plus the data rows, and it is both the row count
            // waited for and the size compared.
            assertEquals(Arrays.asList(t).subList(1, t.length), table(a, t.length - 1));
            // The table screen is finished so that the next tile is tapped from home.
            a.finish();
        }
    }

    /** The names on the grid staff cards the citizen's own street answers. */
    static List<String> staffNames(Activity staff, int n) {
        // Waits for n rows once, then reads rows 0 to n-1. The list comes from the signed-in
        // citizen's own tile, so its length differs per citizen.
        RecyclerView list = (RecyclerView) staff.findViewById(R.id.rv_list_show);
        row(list, n, 0);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < n; i++) names.add(((TextView) AppDriver.row(list, i).findViewById(R.id.tv_name)).getText().toString());
        return names;
    }

    @Test
    public void gridStaffCardsDialAndShowThePhoto() {
        // LI's list has three staff and ZHANG's has four, which shows that the list depends on the
        // signed-in citizen.
        Activity other = tile(AppDriver.signIn(AppDriver.LI), R.id.rh_0, "网格化服务专员");
        assertEquals(Arrays.asList("孙丽", "周涛", "吴刚"), staffNames(other, 3));
        other.finish();
        HomeFragActivity home = AppDriver.signIn(AppDriver.ZHANG);
        Activity staff = tile(home, R.id.rh_0, "网格化服务专员");
        assertEquals(Arrays.asList("王芳", "刘强", "陈静", "赵军"), staffNames(staff, 4));
        RecyclerView list = (RecyclerView) staff.findViewById(R.id.rv_list_show);
        final View card = row(list, 4, 0);
        assertEquals("王芳\n网格员\n办公电话：\n0531-86200001\n手机号码：\n13800000001\n工作职责:  负责泉城路社区第一网格残疾人走访、需求登记\n",
                AppDriver.allText(card));
        // the photo Glide loaded from the server, not the fallback avatar
        final ImageView photo = (ImageView) card.findViewById(R.id.iv_photo);
        // The image loads asynchronously. A GlideDrawable shows that the server photo was loaded
        // rather than the fallback.
        AppDriver.idleUntil(new AppDriver.Check() {
            public boolean ok() { return photo.getDrawable() != null; }
        });
        assertTrue(photo.getDrawable() instanceof com.bumptech.glide.load.resource.drawable.GlideDrawable);
        card.findViewById(R.id.tv_number2).performClick();
        assertEquals("tel:13800000001", shadowOf(staff).getNextStartedActivity().getData().toString());
        // Drains every started intent so that the null check below sees only what the
        // office-number tap starts.
        while (shadowOf(staff).getNextStartedActivity() != null) { } // drop what was started before
        AppDriver.row(list, 3).findViewById(R.id.tv_number1).performClick(); // no office number: nothing
        assertEquals(null, shadowOf(staff).getNextStartedActivity());
        photo.performClick();
        ShowLargerPhotoActivity viewer = (ShowLargerPhotoActivity) AppDriver.next(staff);
        assertEquals("1/1", text(viewer, R.id.tv_index));
        // The photos extra lists the images the viewer pages. The single entry is the staff photo
        // from the server.
        ArrayList<?> photos = (ArrayList<?>) viewer.getIntent().getSerializableExtra("photos");
        assertTrue(((AvatarBean) photos.get(0)).getPhotoPath().endsWith("/files/staff/staff-1.png"));
    }

    /** Opens the Mine tab's whole-life screen once its first panel shows at least n rows. */
    static Activity openWholeLife(String citizen, final int n) {
        // rh_4 is the Mine tab. Idling lets it attach before ll_whole_life is tapped, and follow
        // returns the screen that tap starts. The wait counts the header row, so n = 2 means at
        // least one data row.
        HomeFragActivity home = AppDriver.signIn(citizen);
        home.findViewById(R.id.rh_4).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        home.findViewById(R.id.ll_whole_life).performClick();
        final Activity life = AppDriver.follow(home);
        AppDriver.idleUntil(new AppDriver.Check() {
            public boolean ok() { return table(life.findViewById(R.id.sp_kangfuxuqiu)).size() >= n; }
        });
        return life;
    }

    /**
     * Clicks the header twice. The first click must turn a visible section GONE, or make any other
     * section VISIBLE, and the second click must restore the starting visibility.
     */
    static void assertToggles(Activity a, int header, int section) {
        int before = a.findViewById(section).getVisibility();
        a.findViewById(header).performClick();
        assertEquals(before == View.VISIBLE ? View.GONE : View.VISIBLE, a.findViewById(section).getVisibility());
        a.findViewById(header).performClick();
        assertEquals(before, a.findViewById(section).getVisibility());
    }

    @Test
    public void wholeLifeShowsDataPanelsAndSurveys() {
        Activity life = openWholeLife(AppDriver.ZHANG, 2);
        assertEquals("南京市玄武区中山路100号3栋201室", text(life, R.id.changyongdizhi));
        assertEquals("事业单位", text(life, R.id.tv_danweileixing));
        // The first panel is compared whole, header included. The other panels check one row,
        // where get(1) is the first data row and get(2) the second.
        assertEquals(Arrays.asList("序号|业务类型|服务内容|享受时间|金额补贴", "1|康复服务|肢体康复训练|2016-05-12|1200",
                "2|辅具审批|轮椅适配|2016-08-20|800", "3|康复计划|社区康复计划|2017-03-01|0"), table(life.findViewById(R.id.sp_kangfuxuqiu)));
        assertEquals("2|教育救助-励志助学金|励志助学金|2010-10-15|3000", table(life.findViewById(R.id.sp_jiaoyufuwu)).get(2));
        assertEquals("2|政策补贴-基本医疗和养老保险补贴|养老保险补贴|2016-01-10|1500", table(life.findViewById(R.id.sp_jiuyefuwu)).get(2));
        assertEquals("2|护理补贴|重度残疾人护理补贴|2017-01-15|480", table(life.findViewById(R.id.sp_shehuibaozhagn)).get(2));
        assertEquals("1|托养|居家托养服务|2016-11-01|900", table(life.findViewById(R.id.sp_tuoyagnfuwu)).get(1));
        // the 2016 survey
        assertEquals("(2016 批次)服务需求", text(life, R.id.tv_pici));
        assertEquals("听力言语训练,肢体功能训练", text(life, R.id.tv_disa4_gnxl));
        assertEquals("职业指导（职业能力评估）,职业介绍", text(life, R.id.tv_disa4_jy));
        assertTrue(((CheckBox) life.findViewById(R.id.chechbox_disa4_wxqjy)).isChecked());
        assertFalse(((CheckBox) life.findViewById(R.id.chechbox_disa4_wxqjtwza)).isChecked());
        assertEquals("出入口改造,卫生间改造", text(life, R.id.tv_disa4_jtwza));
        // the 2017 survey
        assertEquals("特殊教育学校就读", text(life, R.id.tv_disa4_ywjy2017));
        assertEquals("中等职业教育(助学金)", text(life, R.id.tv_disa4_gzjys2017));
        assertEquals("生活困难,医疗困难", text(life, R.id.tv_disa4_wt2017));
        assertTrue(((CheckBox) life.findViewById(R.id.chechbox_disa4_wxqjiuye2017)).isChecked());
        // Each pair is a header and the section it shows and hides, covering the data panels and
        // both surveys.
        int[][] sections = {{R.id.ll_changyong, R.id.view_changyong}, {R.id.ll_banzheng, R.id.view_banzheng},
                {R.id.ll_gognzuoxinxi, R.id.view_gongzuoxinxi}, {R.id.ll_jianhuren, R.id.view_jianhuren},
                {R.id.ll_renkouzhuangtaiyujianding, R.id.view_renkouzhuangtai}, {R.id.ll_kangfufuwu, R.id.sp_kangfuxuqiu},
                {R.id.ll_jiaoyufuwu, R.id.sp_jiaoyufuwu}, {R.id.ll_jiuyefuwu, R.id.sp_jiuyefuwu},
                {R.id.ll_shehuibaozhang, R.id.sp_shehuibaozhagn}, {R.id.ll_tuoyangfuwu, R.id.sp_tuoyagnfuwu},
                {R.id.ll_fuwuxuqiu, R.id.view_fuwuxuqiu}, {R.id.ll_fuwuxuqiu2017, R.id.view_fuwuxuqiu2017}};
        for (int[] s : sections) assertToggles(life, s[0], s[1]);
    }

    /** 王磊 has no whole-life record: the reply has no "data", and each service panel says so. */
    @Test
    public void wholeLifeWithoutRecordsShowsNoData() {
        // n = 1 waits only for the header. awaitReply then makes sure the reply without data has
        // been handled before the panels are read.
        Activity life = openWholeLife(HomeTabsTest.WANG, 1);
        AppDriver.awaitReply((BaseActivity) life);
        for (int id : new int[]{R.id.sp_kangfuxuqiu, R.id.sp_jiaoyufuwu, R.id.sp_jiuyefuwu, R.id.sp_shehuibaozhagn, R.id.sp_tuoyagnfuwu}) {
            // Each service panel must hold one row of two 暂无数据 cells.
            assertEquals(Arrays.asList("暂无数据|暂无数据"), table(life.findViewById(id)));
        }
        // A reply without data must not close the screen.
        assertFalse(life.isFinishing());
    }

    @Test
    public void tablesAreTheCitizensOwnAndSayWhenThereAreNone() {
        HomeFragActivity home = AppDriver.signIn(AppDriver.LI);
        Activity severe = tile(home, R.id.rh_1, "重度残疾人补贴");
        // Waits for the header plus LI's two rows, and checks that they carry LI's name and
        // amounts rather than another citizen's.
        List<String> rows = table(severe, 3);
        assertEquals(3, rows.size());
        assertTrue(rows.get(1).startsWith("1|李芳|"));
        assertTrue(rows.get(2).endsWith("|2017|7-12月|600.00"));
        severe.finish();
        Activity several = tile(home, R.id.rh_1, "一户多残家庭扶助金");
        // With no rows, the screen reports 暂无数据 in a dialog, and the table keeps only its header.
        AppDriver.idleUntil(new AppDriver.Check() {
            public boolean ok() { return AppDriver.dialogText().contains("暂无数据"); }
        });
        assertEquals(Arrays.asList("编号|姓名|身份证号|残疾证号|年度"), table(several.findViewById(R.id.sp_list)));
    }

    @Test
    public void guideAttachmentsSplitIntoImagesAndDocuments() {
        HomeFragActivity home = AppDriver.signIn(AppDriver.ZHANG);
        final Activity guide = tile(home, R.id.rh_0, "康复救助指南");
        RecyclerView list = (RecyclerView) guide.findViewById(R.id.rl_list_show);
        RecyclerView files = (RecyclerView) guide.findViewById(R.id.fujian);
        // 辅助器具适配补贴: an image and a text document
        row(list, 3, 1).performClick();
        row(files, 2, 0).performClick();
        ShowLargerPhotoActivity viewer = (ShowLargerPhotoActivity) AppDriver.next(guide);
        assertEquals("1/1", text(viewer, R.id.tv_index));
        AppDriver.onTop(guide);
        row(files, 2, 1).performClick();
        assertEquals("text/plain", opened(guide).getType());
        // While attachments are listed, the form text tv_biaoge stays hidden.
        assertEquals(View.GONE, guide.findViewById(R.id.tv_biaoge).getVisibility());
        // 精神残疾人服药补贴: no process, no attachments, the form text shows instead
        guide.onBackPressed();
        // The third guide has an empty process. The HTML's content div is empty, and the form text
        // becomes visible once the details load.
        row(list, 3, 2).performClick();
        assertTrue(shadowOf((WebView) guide.findViewById(R.id.wv_banlichegnxu)).getLastLoadDataWithBaseURL().data
                .contains("class='content'></div>"));
        AppDriver.idleUntil(new AppDriver.Check() {
            public boolean ok() { return guide.findViewById(R.id.tv_biaoge).getVisibility() == View.VISIBLE; }
        });
        // The attachment list is emptied for a guide without attachments.
        assertEquals(0, files.getAdapter().getItemCount());
    }
}
