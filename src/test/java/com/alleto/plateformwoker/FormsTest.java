/*
 * Drives the services-tab application forms and the survey page through their real views, then
 * checks what reached the server. The static helpers here tap views and pump the looper, pick
 * labels in choice dialogs, press 提交 and either collect its toast or wait for the success dialog,
 * and read the applications the server stored for a citizen and type; DeviceFormsTest imports them
 * too. Each test gets a new server in setUp, signs a citizen in, opens a form, fills it and
 * compares the stored JSON fields, or checks the toasts that block a submit and that the stored
 * count is unchanged.
 */
package com.alleto.plateformwoker;

import android.app.Activity;
import android.content.DialogInterface;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.alleto.plateformwoker.Activity.DisBlindHelpActivity;
import com.alleto.plateformwoker.Activity.DisChildrenHelpActivity;
import com.alleto.plateformwoker.Activity.FamilyBarrierFreeTransformActivity;
import com.alleto.plateformwoker.Activity.RequirementInvestigationActivity;
import com.alleto.plateformwoker.Activity.TrainedApplyActivity;
import com.alleto.plateformwoker.Activity.WorkApplyActivity;
import com.alleto.plateformwoker.Fragment.FirstPageFragment;
import com.alleto.plateformwoker.config.NewHYConfig;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.URL;
import java.util.List;
import java.util.Scanner;

import newhy.server.NewHyServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The application forms of the services tab and the survey, filled through their views and sent to the replacement server. */
@RunWith(RobolectricTestRunner.class)
public class FormsTest {

    /**
     * Fresh per test; the store behind it is read back to check submitted forms.
     */
    private NewHyServer server;

    @Before
    public void setUp() {
        server = AppDriver.startServer();
    }

    static String text(Activity a, int id) {
        // Reads any TextView subclass, so EditText fields work too.
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    static void type(Activity a, int id, String s) {
        ((TextView) a.findViewById(id)).setText(s);
    }

    /** Taps a view and shows the dialog it opens. */
    static void tap(View v) {
        v.performClick();
        // A check that is true at once makes idleUntil run the pending main-looper work a single
        // time, which is enough for a dialog opened by the click to appear.
        AppDriver.idleUntil(new AppDriver.Check() { public boolean ok() { return true; } });
    }

    static void tap(Activity a, int id) {
        tap(a.findViewById(id));
    }

    /** Taps a choice field and picks these labels (a multi-choice list is confirmed). */
    static void choose(Activity a, int id, String... labels) {
        tap(a, id);
        // Only the multi-choice dialog has a 确定 button in its text; a single-choice list closes on
        // the pick itself, so pressing a button would hit the wrong dialog.
        boolean multi = AppDriver.dialogText().contains("确定");
        AppDriver.dialogPick(labels);
        if (multi) AppDriver.dialogButton(DialogInterface.BUTTON_POSITIVE);
    }

    /** Presses 提交 (and 确定 in its confirm dialog when confirm) and returns the toast, or waits for the success dialog. */
    static void submitAndAwait(final Activity a, boolean confirm, final String success) {
        tap(a, R.id.hand_btn);
        // Some forms ask for confirmation before sending and some send at once, so the caller says
        // which.
        if (confirm) AppDriver.dialogButton(DialogInterface.BUTTON_POSITIVE);
        try {
            // Polls the dialog text until the given success message appears; the reply comes back
            // through the server, so it can take several looper passes.
            AppDriver.idleUntil(new AppDriver.Check() { public boolean ok() { return AppDriver.dialogText().contains(success); } });
        } catch (AssertionError e) {
            // On timeout, rethrows with the current dialog and the latest toast, which usually
            // holds the validation message that stopped the submit.
            throw new AssertionError("no " + success + "; dialog: " + AppDriver.dialogText() + "; toast: " + ShadowToast.getTextOfLatestToast());
        }
        // Dismissing the success dialog is what closes the form, so finishing is checked only
        // afterwards.
        AppDriver.dialogButton(DialogInterface.BUTTON_POSITIVE);
        assertTrue(a.isFinishing());
    }

    /** Presses 提交 (confirming) and returns the toast shown. */
    static String submitToast(Activity a, boolean confirm) {
        // Cleared first so a toast left over from earlier steps is not taken for this one; the
        // result is null if no toast was shown.
        ShadowToast.reset();
        tap(a, R.id.hand_btn);
        if (confirm) AppDriver.dialogButton(DialogInterface.BUTTON_POSITIVE);
        return ShadowToast.getTextOfLatestToast();
    }

    static List<JsonObject> stored(NewHyServer server, String citizenId, String type) {
        // Resolves the citizen record by ID, then lists that citizen's applications of the given
        // type in stored order.
        return server.store().applications(server.store().citizen(citizenId), type);
    }

    /** The form the citizen submitted last of this application type, as the server stored it. */
    static JsonObject last(NewHyServer server, String citizenId, String type) {
        List<JsonObject> list = stored(server, citizenId, type);
        // Each stored entry wraps the submitted fields under "form"; an empty list makes the index
        // -1 and throws.
        return list.get(list.size() - 1).getAsJsonObject("form");
    }

    static String str(JsonObject o, String key) {
        // A missing key makes o.get return null and the call throw, so an absent field fails the
        // test.
        return o.get(key).getAsString();
    }

    /** Opens the blind-walk form from the services tab and agrees to the statement. */
    static DisBlindHelpActivity openBlindWalk(Activity home) {
        DisBlindHelpActivity a = (DisBlindHelpActivity) AppDriver.openService(home, "盲人定向行走");
        // The statement dialog has to be accepted before the form loads; only after that does the
        // test wait for the reply.
        assertTrue(AppDriver.dialogText().contains("关于服务办理的相关声明"));
        AppDriver.dialogButton(DialogInterface.BUTTON_POSITIVE);
        AppDriver.awaitReply(a);
        return a;
    }

    @Test
    public void blindWalkIsSubmitted() {
        DisBlindHelpActivity a = openBlindWalk(AppDriver.signIn(AppDriver.ZHANG));
        assertEquals("张明", text(a, R.id.tv_name));
        assertEquals("1990-01-01", text(a, R.id.tv_brondate));
        assertEquals("13900000001", text(a, R.id.tv_link_phone));
        choose(a, R.id.tv_read_level, "初中");
        choose(a, R.id.tv_money_recive, "低保");
        choose(a, R.id.tv_rang, "家中", "市区");
        // Picked labels are shown joined by " ; " in pick order.
        assertEquals("家中 ; 市区", text(a, R.id.tv_rang).trim());
        choose(a, R.id.tv_daomangyongju, "盲杖");
        submitAndAwait(a, true, "提交成功");
        // Blind-walk forms are stored under type "1".
        JsonObject f = last(server, AppDriver.ZHANG, "1");
        assertEquals("2", str(f, "eduDegree"));
        assertEquals("3", str(f, "ecoSource"));
        // Two picks, 家中 and 市区, give the codes 1 and 4, each comma-terminated.
        assertEquals("1,4,", str(f, "indeRange"));
        assertEquals("1,", str(f, "guideTool"));
        // The address is not typed; it comes from the citizen's profile on the server.
        assertEquals("南京市玄武区中山路100号3栋201室", str(f, "address"));
        // One blind-walk application already exists for this citizen, so the new one makes two.
        assertEquals(2, stored(server, AppDriver.ZHANG, "1").size());
    }

    /** Taps a project of the rehabilitation list and agrees to the statement. */
    static void openProject(DisChildrenHelpActivity a, int position) {
        // Each row is a rehabilitation project; the tap opens its statement dialog.
        tap(AppDriver.row((RecyclerView) a.findViewById(R.id.rl_list_show), position));
        AppDriver.dialogButton(DialogInterface.BUTTON_POSITIVE);
        AppDriver.awaitReply(a);
    }

    @Test
    public void rehabilitationReliefIsSubmittedForChildAndPsychic() {
        Activity home = AppDriver.signIn(AppDriver.LI);
        DisChildrenHelpActivity a = (DisChildrenHelpActivity) AppDriver.openService(home, "残疾儿童康复救助");
        assertTrue(AppDriver.allText(a.findViewById(R.id.rl_list_show)).contains("脑瘫儿童康复训练救助申请"));
        openProject(a, 0);
        // The project form is shown inside the same activity, in place of the list.
        assertEquals(View.VISIBLE, a.findViewById(R.id.sl_content_show).getVisibility());
        assertEquals("聋儿（助听器）康复救助项目申请", text(a, R.id.tv_kangfuxuqiuxxiangmu));
        assertEquals("李芳", text(a, R.id.tv_name));
        assertEquals("是", text(a, R.id.tv_has_diacard));
        // The title back button first returns from the form to the list without finishing the
        // activity.
        tap(a, R.id.tv_titleview_back);
        assertEquals(View.VISIBLE, a.findViewById(R.id.rl_list_show).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.sl_content_show).getVisibility());
        assertFalse(a.isFinishing());
        openProject(a, 3);
        assertEquals("农业", text(a, R.id.tv_hukouleixing));
        // The household type is prefilled from the profile (农业) and can be changed before submit.
        choose(a, R.id.tv_hukouleixing, "非农业");
        choose(a, R.id.tv_money_state, "低收入家庭");
        choose(a, R.id.tv_xiagnshoubaoxian, "城乡居民医保");
        submitAndAwait(a, true, "提交成功");
        // Both rehabilitation services store under type "4".
        JsonObject f = last(server, AppDriver.LI, "4");
        assertEquals("8", str(f, "projectType"));
        assertEquals("1", str(f, "accountType"));
        assertEquals("2", str(f, "familyEconomic"));
        assertEquals("李强", str(f, "guardianName"));

        DisChildrenHelpActivity p = (DisChildrenHelpActivity) AppDriver.openService(home, "精神残疾康复救助");
        assertTrue(AppDriver.allText(p.findViewById(R.id.rl_list_show)).contains("困难精神残疾人住院救助申请"));
        openProject(p, 1);
        choose(p, R.id.tv_money_state, "低保家庭");
        choose(p, R.id.tv_xiagnshoubaoxian, "无");
        submitAndAwait(p, true, "提交成功");
        f = last(server, AppDriver.LI, "4");
        assertEquals("2", str(f, "projectType"));
        assertEquals("3", str(f, "medicalInsurance"));
        assertEquals("2", str(f, "accountType")); // the profile's 农业, not picked again
        // Both submissions of this test are stored under type "4".
        assertEquals(2, stored(server, AppDriver.LI, "4").size());
    }

    @Test
    public void barrierFreeReformIsSubmitted() {
        final FamilyBarrierFreeTransformActivity a = (FamilyBarrierFreeTransformActivity) AppDriver.openService(AppDriver.signIn(AppDriver.ZHANG), "无障碍改造");
        AppDriver.awaitReply(a);
        // Compares only the digits of the year label with the device clock's current year.
        assertEquals(new java.text.SimpleDateFormat("yyyy").format(new java.util.Date()), text(a, R.id.tv_year).replaceAll("\\D", ""));
        assertEquals("13800000001", text(a, R.id.tv_contact));
        choose(a, R.id.tv_resident, "楼房");
        // The floor row appears only for 楼房; for 平房 it is hidden and no floor is sent, as
        // requiredFieldsFloorAndPhoneRules shows.
        assertEquals(View.VISIBLE, a.findViewById(R.id.ll_louceng).getVisibility());
        type(a, R.id.tv_floor, "3");
        type(a, R.id.et_area, "85");
        choose(a, R.id.tv_gaizaoneirong, "扶手", "闪光门铃");
        tap(a, R.id.tv_apply_time);
        AppDriver.pickDate(2026, 3, 9);
        // Shown as yyyy-MM-dd; the months passed to pickDate appear in the text unchanged, with no
        // zero-based shift.
        assertEquals("2026-03-09", text(a, R.id.tv_apply_time));
        submitAndAwait(a, true, "提交成功");
        JsonObject f = last(server, AppDriver.ZHANG, "3");
        assertEquals("2", str(f, "livingCondition"));
        assertEquals("3", str(f, "livingFloor"));
        // 扶手 and 闪光门铃 are sent as the comma-terminated codes 2 and 5.
        assertEquals("2,5,", str(f, "reformContent"));
        assertEquals("2026-03-09 00:00:00", str(f, "proposerDate"));
        assertEquals("张明", str(f, "proposerName"));
    }

    @Test
    public void guideTrainingIsSubmitted() {
        TrainedApplyActivity a = (TrainedApplyActivity) AppDriver.openService(AppDriver.signIn(AppDriver.LI), "盲导中心培训");
        AppDriver.awaitReply(a);
        assertEquals("李芳", text(a, R.id.tv_name));
        choose(a, R.id.tv_traintype, "盲文培训");
        // false: this form sends without a confirm dialog.
        submitAndAwait(a, false, "提交成功");
        JsonObject f = last(server, AppDriver.LI, "5");
        assertEquals("2", str(f, "trainType"));
        // The phone and level are taken from the profile, not typed in this test.
        assertEquals("13900000002", str(f, "tel"));
        assertEquals("O16_1", str(f, "idtLevel"));
    }

    @Test
    public void jobApplicationIsSubmitted() {
        WorkApplyActivity a = (WorkApplyActivity) AppDriver.openService(AppDriver.signIn(AppDriver.ZHANG), "求职申请");
        AppDriver.awaitReply(a);
        choose(a, R.id.tv_marrystate, "已婚");
        choose(a, R.id.tv_edu, "大专");
        choose(a, R.id.tv_englevel, "一般");
        choose(a, R.id.tv_moneyget, "3000-5000元");
        type(a, R.id.tv_edutype, "会计");
        type(a, R.id.et_workget, "坐办公室的工作");
        // The counter shows the length of the 7-character text against the 200-character limit.
        assertEquals("7/200", text(a, R.id.tv_worgetnum));
        type(a, R.id.et_goodat, "珠算");
        submitAndAwait(a, false, "提交成功");
        JsonObject f = last(server, AppDriver.ZHANG, "6");
        assertEquals("2", str(f, "marriage"));
        assertEquals("4", str(f, "education"));
        assertEquals("3", str(f, "salaryRequirment"));
        assertEquals("坐办公室的工作", str(f, "jobRequirements"));
        assertEquals("珠算", str(f, "specialty"));
        // Taken from the citizen's profile; the test never types a street.
        assertEquals("320102001", str(f, "streetCode"));
    }

    /** Taps a view and returns the toast it shows. */
    static String tapToast(Activity a, int id) {
        ShadowToast.reset();
        tap(a, id);
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void choiceFieldsWaitForADictionaryThatFailed() {
        Activity home = AppDriver.signIn(AppDriver.ZHANG);
        // Stopped after sign-in, so the profile is loaded but every dictionary request of the
        // forms fails.
        server.stop();
        TrainedApplyActivity t = (TrainedApplyActivity) AppDriver.openService(home, "盲导中心培训");
        AppDriver.awaitReply(t);
        // A failed load shows a connection dialog, but the activity stays open.
        assertTrue(AppDriver.dialogText().contains("服务器连接失败"));
        // With no dictionary, tapping a choice field only toasts instead of opening a list.
        assertEquals("服务器连接失败,请返回重试", tapToast(t, R.id.tv_traintype));
        t.finish();
        WorkApplyActivity w = (WorkApplyActivity) AppDriver.openService(home, "求职申请");
        AppDriver.awaitReply(w);
        assertEquals("服务器连接失败,请返回重试", tapToast(w, R.id.tv_edu));
        // Submit still runs validation and stops at the first empty field, marital status.
        assertEquals("婚姻状况不能为空", tapToast(w, R.id.hand_btn));
        w.finish();
        FamilyBarrierFreeTransformActivity f = (FamilyBarrierFreeTransformActivity) AppDriver.openService(home, "无障碍改造");
        AppDriver.awaitReply(f);
        assertEquals("服务器连接失败,请返回重试", tapToast(f, R.id.tv_resident));
        assertEquals("服务器连接失败,请返回重试", tapToast(f, R.id.tv_gaizaoneirong));
    }

    @Test
    public void surveyPageIsLoadedAndItsDialogsAnswer() throws Exception {
        Activity home = AppDriver.signIn(AppDriver.ZHANG);
        RequirementInvestigationActivity a = (RequirementInvestigationActivity) AppDriver.openTile(home, R.id.rh_0, FirstPageFragment.class, "需求调查");
        WebView web = (WebView) a.findViewById(R.id.wb_show);
        String url = shadowOf(web).getLastLoadedUrl();
        // The survey URL carries the signed-in name, percent-encoded in UTF-8, and the citizen's
        // ID number.
        assertEquals(NewHYConfig.REQUIRE_URL + "name=%E5%BC%A0%E6%98%8E&sfzNum=" + AppDriver.ZHANG, url);
        // Fetches the same URL straight from the server to check that the page is built for this
        // citizen.
        InputStream in = new URL(url).openStream();
        // With the \A delimiter, next() returns the whole stream as one token.
        String page = new Scanner(in, "UTF-8").useDelimiter("\\A").next();
        in.close();
        assertTrue(page.contains("张明"));

        // One-element arrays let the anonymous receivers pass values out to the test method.
        final String[] answer = new String[1];
        JsPromptResult prompt = new JsPromptResult(new JsResult.ResultReceiver() {
            public void onJsResultComplete(JsResult result) {
                answer[0] = ((JsPromptResult) result).getStringResult();
            }
        });
        // Calls the page's prompt handler directly, as a page script would; the app answers it
        // with its own input dialog.
        shadowOf(web).getWebChromeClient().onJsPrompt(web, url, "请输入联系电话", "", prompt);
        AppDriver.idleUntil(new AppDriver.Check() { public boolean ok() { return true; } });
        EditText input = (EditText) ShadowDialog.getLatestDialog().findViewById(R.id.prompt_input_field);
        assertEquals("请输入联系电话", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.prompt_message_text)).getText().toString());
        input.setText("13800000001");
        AppDriver.dialogButton(DialogInterface.BUTTON_POSITIVE);
        // Pressing the positive button delivers the typed text back to the page through the prompt
        // result.
        assertEquals("13800000001", answer[0]);

        final boolean[] confirmed = new boolean[1];
        // The confirm handler is driven the same way; result.getResult() is true only if the
        // positive button was pressed.
        shadowOf(web).getWebChromeClient().onJsConfirm(web, url, "确定提交调查吗?", new JsResult(new JsResult.ResultReceiver() {
            public void onJsResultComplete(JsResult result) {
                confirmed[0] = result.getResult();
            }
        }));
        AppDriver.idleUntil(new AppDriver.Check() { public boolean ok() { return true; } });
        assertTrue(AppDriver.dialogText().contains("确定提交调查吗?"));
        AppDriver.dialogButton(DialogInterface.BUTTON_POSITIVE);
        assertTrue(confirmed[0]);

        // the page's form posts to its next page; the engine the host lacks would keep both in the history
        String next = server.baseUrl() + "dtgx2017/f/FrontRegister/add";
        // The client is expected to load the link in the same WebView, so it becomes the last
        // loaded URL.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, next);
        assertEquals(next, shadowOf(web).getLastLoadedUrl());
        // Both pages are pushed by hand so the WebView has a page to go back to.
        shadowOf(web).pushEntryToHistory(url);
        shadowOf(web).pushEntryToHistory(next);
        tap(a, R.id.tv_titleview_back);
        // With history present, the title back button goes back inside the page and leaves the
        // activity open.
        assertEquals(1, shadowOf(web).getGoBackInvocations());
        assertFalse(a.isFinishing());
        tap(a, R.id.tv_titleview_back);
        // With one entry left, the second back press finishes the activity.
        assertTrue(a.isFinishing());
    }

    @Test
    public void requiredFieldsFloorAndPhoneRules() {
        Activity home = AppDriver.signIn(AppDriver.ZHANG);
        DisBlindHelpActivity a = openBlindWalk(home);
        // Each submit stops at the first empty required field, in form order, and shows its
        // message.
        assertEquals("文化程度不能为空", submitToast(a, true));
        choose(a, R.id.tv_read_level, "初中");
        assertEquals("经济来源不能为空", submitToast(a, true));
        choose(a, R.id.tv_money_recive, "低保");
        assertEquals("独行范围不能为空", submitToast(a, true));
        choose(a, R.id.tv_rang, "家中");
        tap(a, R.id.tv_rang);
        // Cancelling a reopened multi-choice list clears the earlier pick, so the field again
        // counts as empty.
        AppDriver.dialogButton(DialogInterface.BUTTON_NEGATIVE);
        assertEquals("独行范围不能为空", submitToast(a, true));
        choose(a, R.id.tv_rang, "家中");
        // The contact name is prefilled from the profile; emptying it must block the submit.
        type(a, R.id.tv_link_name, "");
        assertEquals("联系人不能为空", submitToast(a, true));
        // Only the one existing blind-walk application is stored; none of the blocked submits
        // reached the server.
        assertEquals(1, stored(server, AppDriver.ZHANG, "1").size());

        a.finish();
        FamilyBarrierFreeTransformActivity f = (FamilyBarrierFreeTransformActivity) AppDriver.openService(home, "无障碍改造");
        AppDriver.awaitReply(f);
        choose(f, R.id.tv_resident, "楼房");
        type(f, R.id.et_area, "60");
        choose(f, R.id.tv_gaizaoneirong, "坡道");
        // For 楼房 the floor is required.
        assertEquals("居住楼层不能为空", submitToast(f, true));
        choose(f, R.id.tv_resident, "平房");
        assertEquals(View.GONE, f.findViewById(R.id.ll_louceng).getVisibility());
        // The hidden floor field is typed into on purpose; the stored empty livingFloor shows
        // hidden input is not sent.
        type(f, R.id.tv_floor, "5");
        submitAndAwait(f, true, "提交成功");
        assertEquals("", str(last(server, AppDriver.ZHANG, "3"), "livingFloor"));

        TrainedApplyActivity t = (TrainedApplyActivity) AppDriver.openService(home, "盲导中心培训");
        AppDriver.awaitReply(t);
        assertEquals("培训类别不能为空", submitToast(t, false));
        choose(t, R.id.tv_traintype, "盲文培训");
        tap(t, R.id.tv_traintype);
        // Cancelling a reopened single-choice list also clears the earlier choice.
        AppDriver.dialogButton(DialogInterface.BUTTON_NEGATIVE);
        assertEquals("培训类别不能为空", submitToast(t, false));
        choose(t, R.id.tv_traintype, "按摩技能培训");
        type(t, R.id.tv_link_phone, "12345678901");
        // An 11-digit number that fails the mobile check is rejected.
        assertEquals("请填写正确的联系电话", submitToast(t, false));
        // A landline with an area code and hyphen passes the phone check and is stored as typed.
        type(t, R.id.tv_link_phone, "025-84561234");
        submitAndAwait(t, false, "提交成功");
        assertEquals("025-84561234", str(last(server, AppDriver.ZHANG, "5"), "tel"));

        WorkApplyActivity w = (WorkApplyActivity) AppDriver.openService(home, "求职申请");
        AppDriver.awaitReply(w);
        assertEquals("婚姻状况不能为空", submitToast(w, false));
        choose(w, R.id.tv_marrystate, "未婚");
        choose(w, R.id.tv_edu, "初中");
        assertEquals("英语水平不能为空", submitToast(w, false));
        choose(w, R.id.tv_englevel, "无");
        choose(w, R.id.tv_moneyget, "2000元以下");
        // A 7-digit number is rejected.
        type(w, R.id.tv_link_phone, "1380000");
        assertEquals("请填写正确的联系电话", submitToast(w, false));
        type(w, R.id.tv_link_phone, "13800000001");
        assertEquals("专业不能为空", submitToast(w, false));
        type(w, R.id.tv_edutype, "无");
        assertEquals("择业要求不能为空", submitToast(w, false));
        // 230 characters are set; the field keeps 200 and its counter shows the limit reached.
        type(w, R.id.et_dis, new String(new char[230]).replace('\0', '腿'));
        assertEquals(200, text(w, R.id.et_dis).length());
        assertEquals("200/200", text(w, R.id.tv_disnum));
        // Only the one existing job application is stored; none of the blocked submits were sent.
        assertEquals(1, stored(server, AppDriver.ZHANG, "6").size());
    }
}
