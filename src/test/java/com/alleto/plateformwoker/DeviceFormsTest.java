/*
 * Exercises the two assistive-device application forms end to end through their views. Each test
 * starts a fresh server, signs a citizen in, opens a form through the services tab and its dialog,
 * and adds devices through the two-list picker activity, whose result is handed back to the form.
 * It then sets prices and household category, reads the city/self share labels, and either submits
 * and checks the JSON the server stored or checks the toasts and dialogs that block submission.
 * The shared tap, choose, submit and store helpers come from FormsTest.
 */
package com.alleto.plateformwoker;

import android.app.Activity;
import android.content.DialogInterface;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.alleto.plateformwoker.Activity.AssistiveDeviceApplyActivity;
import com.alleto.plateformwoker.Activity.AssistiveDeviceIndividuationalApplyActivity;
import com.alleto.plateformwoker.Activity.AssistiveDeviceSelectActivity;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import newhy.server.NewHyServer;

import static com.alleto.plateformwoker.FormsTest.choose;
import static com.alleto.plateformwoker.FormsTest.last;
import static com.alleto.plateformwoker.FormsTest.str;
import static com.alleto.plateformwoker.FormsTest.stored;
import static com.alleto.plateformwoker.FormsTest.submitAndAwait;
import static com.alleto.plateformwoker.FormsTest.submitToast;
import static com.alleto.plateformwoker.FormsTest.tap;
import static com.alleto.plateformwoker.FormsTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** 辅具适配补贴 and 辅具需求个性化 with the device picker, against the replacement server. */
@RunWith(RobolectricTestRunner.class)
public class DeviceFormsTest {

    /**
     * Fresh per test; the tests read stored applications back from it to check what the form sent.
     */
    private NewHyServer server;

    @Before
    public void setUp() {
        // Started before any sign-in, so the profile and dictionary requests of each test reach
        // this instance.
        server = AppDriver.startServer();
    }

    /** From the services tab's 辅具申请 tile, the form chosen in its dialog, once its dictionary has come. */
    private static Activity openForm(Activity home, String which) {
        AppDriver.openService(home, "辅具申请");
        // Picks the form's label in the chooser dialog that the 辅具申请 tile opens.
        AppDriver.dialogPick(which);
        BaseActivity a = (BaseActivity) AppDriver.next(home);
        // Waits for the form's first server reply; choice fields tapped before a dictionary
        // arrives only toast an error (see FormsTest.choiceFieldsWaitForADictionaryThatFailed).
        AppDriver.awaitReply(a);
        return a;
    }

    private static RecyclerView devices(Activity a) {
        // Rows 0..n-2 are the devices added so far, in the order they were added, and the final
        // row is the add row.
        return (RecyclerView) a.findViewById(R.id.rv_show);
    }

    /** Taps the 新增 row, picks category then device in the picker and hands the pick back. */
    private static void addDevice(Activity form, String category, String device) {
        RecyclerView rv = devices(form);
        // The add row is always the last adapter position, so each new device lands just before
        // it; price(form, 1, …) in the share test relies on this order.
        tap(AppDriver.row(rv, rv.getAdapter().getItemCount() - 1).findViewById(R.id.tv_type));
        AssistiveDeviceSelectActivity pick = (AssistiveDeviceSelectActivity) AppDriver.next(form);
        RecyclerView left = (RecyclerView) pick.findViewById(R.id.rv_left);
        RecyclerView right = (RecyclerView) pick.findViewById(R.id.rv_right);
        tap(rowWith(left, category));
        tap(rowWith(right, device));
        // Picking a device in the right list closes the picker by itself; the result can only be
        // handed back once it is finishing.
        assertTrue(pick.isFinishing());
        AppDriver.returnResult(form, pick);
    }

    /**
     * Linear scan returning the first row whose visible text contains the label as a substring, so
     * a short label can match a longer one further up.
     */
    private static View rowWith(RecyclerView rv, String label) {
        for (int i = 0; i < rv.getAdapter().getItemCount(); i++) {
            View row = AppDriver.row(rv, i);
            if (AppDriver.allText(row).contains(label)) return row;
        }
        // The failure message carries the text of the whole list to show which labels were on
        // offer.
        throw new AssertionError("no row " + label + " in " + AppDriver.allText(rv));
    }

    /** Types a unit price for device row i in its price dialog. */
    private static void price(Activity form, int i, String price) {
        // Tapping the row's real-price cell opens a dialog; the latest dialog is the one just
        // shown.
        tap(AppDriver.row(devices(form), i).findViewById(R.id.tv_realPrice));
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.et_singlePrice)).setText(price);
        AppDriver.dialogButton(DialogInterface.BUTTON_POSITIVE);
    }

    private static String shares(Activity a) {
        // Returns "city/self", for example "1080.00/120.00", so one assertion checks both share
        // labels.
        return text(a, R.id.city_tv) + "/" + text(a, R.id.self_tv);
    }

    @Test
    public void deviceSubsidyIsSubmitted() {
        // The label passed to openForm decides which form class opens; the next line checks it.
        Activity a = openForm(AppDriver.signIn(AppDriver.ZHANG), "辅具适配补贴");
        assertEquals(AssistiveDeviceApplyActivity.class, a.getClass());
        assertEquals("张明", text(a, R.id.name_tv));
        addDevice(a, "肢体类", "手动轮椅");
        // Before any price is typed the row already shows the device's limit price of 1500.0,
        // which is later sent as limitPrice.
        assertTrue(AppDriver.allText(AppDriver.row(devices(a), 0)).contains("1500.0"));
        price(a, 0, "1200");
        choose(a, R.id.home_tv, "轻度贫困残疾人");
        // 1080.00 and 120.00 are 90% and 10% of the 1200 typed, for the 轻度贫困残疾人 category.
        assertEquals("1080.00/120.00", shares(a));
        choose(a, R.id.economics_tv, "低收入家庭");
        choose(a, R.id.medical_tv, "城镇职工医保");
        ((EditText) a.findViewById(R.id.et_apply)).setText("张明");
        tap(a, R.id.tv_apply_time_pinggu);
        AppDriver.pickDate(2026, 5, 20);
        // true: the submit is followed by a confirm dialog that must be accepted.
        submitAndAwait(a, true, "申请提交成功");
        // Both device forms are stored under application type "2".
        JsonObject f = last(server, AppDriver.ZHANG, "2");
        assertEquals("1080.00", str(f, "cityMoney"));
        assertEquals("120.00", str(f, "personalMoney"));
        // Multi-value fields are sent as comma-terminated codes, so one picked value still ends
        // with a comma.
        assertEquals("1,", str(f, "isPoor"));
        assertEquals("2", str(f, "isSevere"));
        // The picked date is sent with a zero time of day appended.
        assertEquals("2026-05-20 00:00:00", str(f, "assessorTime"));
        JsonObject d = f.getAsJsonArray("kfInstrumentDetailList").get(0).getAsJsonObject();
        assertEquals("fj101", str(d, "instrumentId"));
        assertEquals("1", str(d, "classify"));
        // price carries the typed 1200 while limitPrice keeps the picker's 1500.
        assertEquals(1200.0, d.get("price").getAsDouble(), 0);
        assertEquals(1500.0, d.get("limitPrice").getAsDouble(), 0);
    }

    @Test
    public void individualDeviceIsSubmitted() {
        Activity a = openForm(AppDriver.signIn(AppDriver.LI), "辅具需求个性化");
        assertEquals(AssistiveDeviceIndividuationalApplyActivity.class, a.getClass());
        addDevice(a, "听力类", "助听器");
        price(a, 0, "3500");
        choose(a, R.id.home_tv, "重度贫困残疾人");
        // 90% of 3500 would be 3150, but the test expects the city share to stop at 3000.00 with
        // the other 500.00 on the citizen.
        assertEquals("3000.00/500.00", shares(a));
        choose(a, R.id.move_tv, "行走困难", "上下楼困难");
        choose(a, R.id.economics_tv, "低保家庭");
        choose(a, R.id.medical_tv, "无");
        ((EditText) a.findViewById(R.id.et_apply)).setText("李芳");
        submitAndAwait(a, true, "申请提交成功");
        JsonObject f = last(server, AppDriver.LI, "2");
        // Two labels picked in the multi-choice list give two comma-terminated codes.
        assertEquals("1,2,", str(f, "moveDifficult"));
        assertEquals("3000.00", str(f, "cityMoney"));
        assertEquals("500.00", str(f, "personalMoney"));
        assertEquals("fj301", str(f.getAsJsonArray("kfInstrumentDetailList").get(0).getAsJsonObject(), "instrumentId"));
    }

    @Test
    public void sharesRequiredOrderAndEligibility() {
        Activity home = AppDriver.signIn(AppDriver.ZHANG);
        Activity a = openForm(home, "辅具适配补贴");
        // Validation stops at the first empty field, in this order: economics, medical insurance,
        // then the district share, which stays empty until a device is priced.
        assertEquals("家庭经济状况不能为空", submitToast(a, true));
        choose(a, R.id.economics_tv, "一般家庭");
        assertEquals("享受医疗保险情况不能为空", submitToast(a, true));
        choose(a, R.id.medical_tv, "无");
        assertEquals("区承担金额(元)不能为空", submitToast(a, true));
        addDevice(a, "肢体类", "假肢（小腿）");
        price(a, 0, "4000");
        choose(a, R.id.home_tv, "重度其他持证残疾人");
        // 2400/1600 is a 60/40 split of the 4000 price for 重度其他持证残疾人.
        assertEquals("2400.00/1600.00", shares(a));
        choose(a, R.id.home_tv, "重度贫困残疾人");
        // Changing the category alone recomputes the shares: 90/10 gives 3600/400.
        assertEquals("3600.00/400.00", shares(a));
        price(a, 0, "6000");
        // 90% of 6000 would be 5400; the expected 4500.00 shows the city share stops there and the
        // rest, 1500.00, falls to the citizen.
        assertEquals("4500.00/1500.00", shares(a));
        addDevice(a, "视力类", "盲杖");
        price(a, 1, "100");
        // With the city share already at 4500, the 100 of the second device is added to the
        // citizen's share, giving 1600.00.
        assertEquals("4500.00/1600.00", shares(a));
        tap(AppDriver.row(devices(a), 0).findViewById(R.id.tv_delete));
        AppDriver.dialogButton(DialogInterface.BUTTON_POSITIVE);
        // After row 0 is deleted and the delete confirmed, only the 100 device remains; the city
        // takes all of it and a zero self share is shown as "0" with no decimals.
        assertEquals("100.00/0", shares(a));
        assertEquals("申请人不能为空", submitToast(a, true));
        // One application of type "2" already exists for this citizen before the test; the count
        // staying at 1 shows no blocked submit reached the server.
        assertEquals(1, stored(server, AppDriver.ZHANG, "2").size());
        a.finish();

        // Opened from the same home screen after the first form was finished.
        Activity b = openForm(home, "辅具需求个性化");
        addDevice(b, "肢体类", "助行器");
        price(b, 0, "300");
        choose(b, R.id.home_tv, "轻度贫困残疾人");
        // Choosing a category that is not eligible on the individual form raises an explanatory
        // dialog at once.
        assertTrue(AppDriver.dialogText().contains("只有重度贫困的残疾人或者年龄在0-9岁的儿童可以进行辅具个性化申请"));
        AppDriver.dialogButton(DialogInterface.BUTTON_POSITIVE);
        // For the ineligible category the city pays nothing and the whole 300 falls to the
        // citizen.
        assertEquals("0.00/300.00", shares(b));
        choose(b, R.id.economics_tv, "一般家庭");
        choose(b, R.id.medical_tv, "无");
        ShadowToast.reset();
        // Even with the other fields filled, submit is refused with the eligibility toast.
        assertEquals("只有重度贫困的残疾人或者年龄在0-9岁的儿童可以申请", submitToast(b, true));
        assertEquals(1, stored(server, AppDriver.ZHANG, "2").size());
    }
}
