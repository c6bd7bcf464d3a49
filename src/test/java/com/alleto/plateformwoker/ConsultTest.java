/*
 * Robolectric tests of the consult features: the consult tab's list, search, paging and refresh,
 * sending text and voice consults, a consult's message thread with voice playback, the my-consults
 * list and the permission prompt. Each test signs in through AppDriver against a fresh in-process
 * server and, after acting on the screens, checks row texts, toasts, dialogs and what the server's
 * store holds. The shadow media player gets durations computed from WAV file sizes, so recordings
 * and downloaded replies have lengths without a real decoder. Helpers here synthesize touch
 * gestures, wait on the looper for list sizes and drive send screens through their closing dialog.
 */
package com.alleto.plateformwoker;

import android.Manifest;
import android.app.Activity;
import android.graphics.drawable.AnimationDrawable;
import android.os.Environment;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alleto.plateformwoker.Activity.ConsultDetailShowActivity;
import com.alleto.plateformwoker.Activity.ConsultSearchActivity;
import com.alleto.plateformwoker.Activity.HomeFragActivity;
import com.alleto.plateformwoker.Activity.MyConsultListShowActivity;
import com.alleto.plateformwoker.Activity.SendNewConsultActivity;
import com.alleto.plateformwoker.Activity.SendVoiceConsultActivity;
import com.alleto.plateformwoker.Fragment.ConsultFragment;
import com.alleto.plateformwoker.Fragment.FirstPageFragment;
import com.alleto.plateformwoker.Fragment.MineFragment;
import com.alleto.plateformwoker.View.TitleView;
import com.alleto.plateformwoker.View.refresh.RefreshLoadmoreLayout;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import newhy.server.NewHyServer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** The consult tab, consult search, new text / voice consults, the consult thread and "my consults". */
@RunWith(RobolectricTestRunner.class)
public class ConsultTest {

    /**
     * Fresh for each test; consults and their sound attachments are read back from its store.
     */
    private NewHyServer server;

    @Before
    public void setUp() {
        server = AppDriver.startServer();
        // Granted up front so the recording screens start without a prompt; the permission test
        // denies them again.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The media engine of the device: a WAV lasts as long as its samples (16 kHz, 16-bit mono).
        ShadowMediaPlayer.setMediaInfoProvider(new ShadowMediaPlayer.MediaInfoProvider() {
            public ShadowMediaPlayer.MediaInfo get(DataSource source) {
                // The file path is read from DataSource's private "dataSource" field through
                // reflection.
                String path = org.robolectric.util.ReflectionHelpers.getField(source, "dataSource");
                long bytes = new File(path).length() - 44;
                // After the 44-byte header, 16 kHz 16-bit mono is 32 bytes per millisecond: a
                // 32044-byte file gives (32044 - 44) / 32 = 1000 ms. A file shorter than the
                // header clamps to 0, and the second argument is a zero preparation delay.
                return new ShadowMediaPlayer.MediaInfo((int) Math.max(bytes / 32, 0), 0);
            }
        });
    }

    /**
     * ZHANG starts with three consults, shown with title, time, kind and reply state.
     */
    @Test
    public void consultTabListsMyConsults() {
        HomeFragActivity home = AppDriver.signIn(AppDriver.ZHANG);
        final View tab = openConsultTab(home);
        final RecyclerView rv = (RecyclerView) tab.findViewById(R.id.rl_list_show);
        List<String> rows = AppDriver.rowTexts(rv);
        assertEquals(3, rows.size());
        // A row's lines begin with the title, then the time; the row itself is the failure
        // message.
        assertTrue(rows.get(0), rows.get(0).startsWith("求职登记后多久会有岗位推荐？\n2026-12-01 08:40:00\n"));
        assertTrue(rows.get(0).contains("文字咨询") && rows.get(0).contains("未回复"));
        assertTrue(rows.get(1).contains("辅具适配补贴的标准是多少？") && rows.get(1).contains("已回复"));

        // A downward drag refreshes, and the list still holds three rows afterward.
        pull(tab, R.id.rll_more, 300);
        assertEquals(3, waitRows(rv, 3).size());

        // The walk button only shows a toast.
        tab.findViewById(R.id.walk).performClick();
        assertEquals("咨询功能正在开发中", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void searchFiltersTheConsultTab() {
        HomeFragActivity home = AppDriver.signIn(AppDriver.ZHANG);
        View tab = openConsultTab(home);
        // The filter button opens the search screen.
        tab.findViewById(R.id.ll_shaixuan).performClick();
        ConsultSearchActivity search = (ConsultSearchActivity) AppDriver.next(home);
        ((EditText) search.findViewById(R.id.et_content)).setText("补贴");
        search.findViewById(R.id.tv_state).performClick();
        AppDriver.dialogPick("已回复");
        chooseType(search, "康复咨询");
        AppDriver.findByText(search.getWindow().getDecorView(), "查询").performClick();
        assertTrue(search.isFinishing());
        // The search screen returns keyword, state and type in the "query" extra, with the state
        // and type as codes: the chosen 已回复 became "01" and 康复咨询 "2".
        assertArrayEquals(new String[]{"补贴", "01", "2"}, shadowOf(search).getResultIntent().getStringArrayExtra("query"));
        AppDriver.returnResult(home, search);

        RecyclerView rv = (RecyclerView) tab.findViewById(R.id.rl_list_show);
        List<String> rows = waitRows(rv, 1);
        assertTrue(rows.get(0).contains("辅具适配补贴的标准是多少？"));
        TitleView title = (TitleView) tab.findViewById(R.id.titleview);
        // While a search is active the filter button is hidden; back on the title clears the
        // search and shows it again.
        assertEquals(View.GONE, tab.findViewById(R.id.ll_shaixuan).getVisibility());

        title.findViewById(R.id.tv_titleview_back).performClick();
        assertEquals(3, waitRows(rv, 3).size());
        assertEquals(View.VISIBLE, tab.findViewById(R.id.ll_shaixuan).getVisibility());
    }

    /**
     * A text consult is filled in, sent through its closing dialog and then appears first in the
     * tab.
     */
    @Test
    public void textConsultIsSentAndListed() {
        HomeFragActivity home = AppDriver.signIn(AppDriver.ZHANG);
        View tab = openConsultTab(home);
        final SendNewConsultActivity send = (SendNewConsultActivity) addConsult(tab, home, R.id.tv_add_word_consult);
        chooseType(send, "康复咨询");
        ((EditText) send.findViewById(R.id.et_input_title)).setText("助听器怎么申请");
        // Pressing the content button opens a voice-input dialog; releasing ends it, and typing
        // waits until that dialog has closed.
        press(send.findViewById(R.id.iv_content));
        assertTrue(AppDriver.dialogText().contains("说完了"));
        release(send.findViewById(R.id.iv_content));
        AppDriver.idleUntil(new AppDriver.Check() {
            public boolean ok() {
                return !AppDriver.dialogText().contains("说完了");
            }
        });
        ((EditText) send.findViewById(R.id.et_input_content)).append("孩子听力二级，想配助听器。");
        ((TitleView) send.findViewById(R.id.title)).getRightView().performClick();
        finishThroughDialog(send, "提交咨询成功");
        AppDriver.returnResult(home, send);

        List<String> rows = waitRows((RecyclerView) tab.findViewById(R.id.rl_list_show), 4);
        // The new consult is the first row, so the list runs newest first.
        assertTrue(rows.get(0).startsWith("助听器怎么申请\n"));
        assertTrue(rows.get(0).contains("文字咨询") && rows.get(0).contains("未回复"));
        JsonObject stored = storedConsult("助听器怎么申请");
        // A text consult is stored with ext1 "2" (the voice test expects "1"), and type "2", the
        // code the search screen gave 康复咨询.
        assertEquals("2", stored.get("ext1").getAsString());
        assertEquals("2", stored.get("type").getAsString());
        assertEquals("孩子听力二级，想配助听器。", stored.get("content").getAsString());
    }

    @Test
    public void voiceConsultIsRecordedPlayedAndUploaded() throws Exception {
        HomeFragActivity home = AppDriver.signIn(AppDriver.ZHANG);
        View tab = openConsultTab(home);
        final SendVoiceConsultActivity send = (SendVoiceConsultActivity) addConsult(tab, home, R.id.tv_add_voice_consult);
        final View voiceRow = send.findViewById(R.id.ll_listen_voice);
        assertEquals(View.INVISIBLE, voiceRow.getVisibility());

        // About 1.5 s of real time; the recording lands in the cache as msc/iat1.wav.
        record(send, 1500);
        File wav = new File(send.getCacheDir(), "msc/iat1.wav");
        // Longer than the 44-byte header, so samples were written.
        assertTrue(wav.length() > 44);
        assertEquals(View.VISIBLE, voiceRow.getVisibility());
        // Real sleeps make the length inexact, so either 1 or 2 seconds is accepted.
        assertTrue(((TextView) send.findViewById(R.id.tv_duration)).getText().toString().matches("[12] s"));
        send.findViewById(R.id.voice).performClick();
        // Tapping the voice starts the icon's frame animation.
        assertTrue(((AnimationDrawable) ((android.widget.ImageView) send.findViewById(R.id.voice)).getDrawable()).isRunning());

        send.findViewById(R.id.tv_delete_voice).performClick();
        assertTrue(AppDriver.dialogText().contains("您确定要删除这调语音吗?"));
        AppDriver.dialogButton(android.content.DialogInterface.BUTTON_POSITIVE);
        // Confirming the delete removes the file and hides the row again.
        assertFalse(wav.exists());
        assertEquals(View.INVISIBLE, voiceRow.getVisibility());

        record(send, 1200);
        ((EditText) send.findViewById(R.id.et_input_content)).append("请问低保家庭可以申请哪些补贴？");
        // Read before sending, to compare with the copy the server keeps.
        byte[] recorded = Files.readAllBytes(wav.toPath());
        ((TitleView) send.findViewById(R.id.title)).getRightView().performClick();
        finishThroughDialog(send, "提交成功");
        AppDriver.returnResult(home, send);

        List<String> rows = waitRows((RecyclerView) tab.findViewById(R.id.rl_list_show), 4);
        // The voice consult carries a title the app builds, not one typed in.
        assertTrue(rows.get(0).startsWith("张明的政策咨询语音咨询\n"));
        assertTrue(rows.get(0).contains("语音咨询\n"));
        JsonObject stored = storedConsult("张明的政策咨询语音咨询");
        assertEquals("1", stored.get("ext1").getAsString());
        JsonArray sounds = server.store().attachments("zxConsulting", stored.get("id").getAsString());
        assertEquals(1, sounds.size());
        JsonObject f = sounds.get(0).getAsJsonObject();
        assertEquals("iat1.wav", f.get("fileName").getAsString());
        // The server's copy sits at filePath followed by newFileName.
        File onServer = server.store().file(f.get("filePath").getAsString() + f.get("newFileName").getAsString());
        assertArrayEquals(recorded, Files.readAllBytes(onServer.toPath()));
    }

    @Test
    public void threadShowsQuestionAndRepliesAndPlaysAVoice() throws Exception {
        // 16000 samples make 32044 bytes, one second under the provider in setUp.
        byte[] wav = wavBytes(16000);
        // The sound is attached to reply "hf1002", expected on the reply row of the second
        // consult.
        JsonObject sound = server.store().addAttachment("zxReply", "hf1002", "reply.wav", wav);
        HomeFragActivity home = AppDriver.signIn(AppDriver.ZHANG);
        View tab = openConsultTab(home);
        RecyclerView list = (RecyclerView) tab.findViewById(R.id.rl_list_show);
        // Row 1 opens the consult whose thread has three messages.
        AppDriver.row(list, 1).performClick();
        ConsultDetailShowActivity thread = (ConsultDetailShowActivity) AppDriver.next(home);

        RecyclerView rv = (RecyclerView) thread.findViewById(R.id.rl_list_show);
        List<String> rows = waitRows(rv, 3);
        assertEquals("张明\n2026-11-20 10:05:00\n想申请轮椅，补贴能报多少？\n", rows.get(0));
        assertEquals("玄武区残联 王老师\n2026-11-20 16:00:00\n按辅具目录限价补贴，重度贫困残疾人全额补贴，其他按比例补贴。\n", rows.get(1));
        assertEquals("张明\n2026-11-20 16:20:00\n好的，谢谢！\n", rows.get(2));

        View voice = AppDriver.row(rv, 1).findViewById(R.id.voice);
        // The voice icon shows only on the message that has a sound.
        assertEquals(View.VISIBLE, voice.getVisibility());
        assertEquals(View.INVISIBLE, AppDriver.row(rv, 0).findViewById(R.id.voice).getVisibility());
        // The tap downloads the sound to consultVoice under external storage, named by
        // newFileName, and then plays it.
        voice.performClick();
        final File local = new File(Environment.getExternalStorageDirectory(),
                "consultVoice/" + sound.get("newFileName").getAsString());
        AppDriver.idleUntil(new AppDriver.Check() {
            public boolean ok() {
                return local.exists();
            }
        });
        assertArrayEquals(wav, Files.readAllBytes(local.toPath()));
        final android.widget.ImageView icon = (android.widget.ImageView) AppDriver.row(rv, 1).findViewById(R.id.voice);
        // Playback begins only after the download, so the running animation is waited for rather
        // than checked at once.
        AppDriver.idleUntil(new AppDriver.Check() {
            public boolean ok() {
                return icon.getDrawable() instanceof AnimationDrawable && ((AnimationDrawable) icon.getDrawable()).isRunning();
            }
        });

        // a voice the phone cannot read: the icon goes back to its still image
        ShadowMediaPlayer.addException(DataSource.toDataSource(local.getPath()), new java.io.IOException("unreadable"));
        // The player now fails on that file; the icon stops animating and the screen stays open.
        icon.performClick();
        assertFalse(icon.getDrawable() instanceof AnimationDrawable && ((AnimationDrawable) icon.getDrawable()).isRunning());
        assertFalse(thread.isFinishing());
    }

    /**
     * My-consults opens from the home counter and from the Mine tab, and reloads after a new
     * consult is sent from it.
     */
    @Test
    public void myConsultsOpenFromTheCountersAndReloadAfterASend() {
        HomeFragActivity home = AppDriver.signIn(AppDriver.ZHANG);
        View first = fragmentView(home, FirstPageFragment.class);
        AppDriver.idleUntil(new AppDriver.Check() {
            public boolean ok() {
                // The home screen saves the consult count as zixunNum in the "userInfo"
                // preferences; waiting for "3" means the counters have loaded before one is
                // tapped.
                return new com.alleto.plateformwoker.Utils.SPUtils(RuntimeEnvironment.getApplication(), "userInfo")
                        .getString("zixunNum").equals("3");
            }
        });
        first.findViewById(R.id.tv_my_quests).performClick();
        final MyConsultListShowActivity mine = (MyConsultListShowActivity) AppDriver.next(home);
        RecyclerView rv = (RecyclerView) mine.findViewById(R.id.rl_list_show);
        List<String> rows = waitRows(rv, 3);
        // The third row is the oldest consult: title, time, then its reply state.
        assertTrue(rows.get(2).startsWith("残疾证到期后如何换领？\n2026-11-02 09:15:00\n已回复"));

        // The same add popup is reached from the my-consults screen's title.
        SendNewConsultActivity send = (SendNewConsultActivity) addConsult(mine.getWindow().getDecorView(), mine, R.id.tv_add_word_consult);
        chooseType(send, "就业咨询");
        ((EditText) send.findViewById(R.id.et_input_title)).setText("盲人按摩培训");
        ((EditText) send.findViewById(R.id.et_input_content)).setText("哪里可以报名？");
        ((TitleView) send.findViewById(R.id.title)).getRightView().performClick();
        finishThroughDialog(send, "提交咨询成功");
        AppDriver.returnResult(mine, send);
        // After the send the list reloads to four rows with the new one first.
        assertTrue(waitRows(rv, 4).get(0).startsWith("盲人按摩培训\n"));

        // rh_4 switches to the Mine tab; idling the looper attaches that fragment before its view
        // is searched.
        home.findViewById(R.id.rh_4).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        fragmentView(home, MineFragment.class).findViewById(R.id.tv_wodezixun).performClick();
        assertTrue(AppDriver.next(home) instanceof MyConsultListShowActivity);
    }

    @Test
    public void pagingStopsAtTheCountAndEmptyListSaysNoData() {
        // Nine added consults make twelve in all.
        addConsults(9);
        HomeFragActivity home = AppDriver.signIn(AppDriver.ZHANG);
        View tab = openConsultTab(home);
        RecyclerView rv = (RecyclerView) tab.findViewById(R.id.rl_list_show);
        // The first load shows 10 of the 12.
        assertEquals(10, AppDriver.rowTexts(rv).size());
        // An upward drag at the list's end loads the next page, the last two rows.
        pull(tab, R.id.rll_more, -300);
        List<String> rows = waitRows(rv, 12);
        // Row 11, the last, is the oldest of the original three.
        assertTrue(rows.get(11).startsWith("残疾证到期后如何换领？"));
        ShadowToast.reset();
        // A further load-more finds nothing, toasts that all data is loaded and leaves 12 rows.
        pull(tab, R.id.rll_more, -300);
        assertEquals("已加载所有数据", ShadowToast.getTextOfLatestToast());
        assertEquals(12, AppDriver.rowTexts(rv).size());
        ((ConsultFragment) fragment(home, ConsultFragment.class)).setSearchAction(new String[]{"个问题", null, null});
        assertEquals(9, waitRows(rv, 9).size());
        tab.findViewById(R.id.tv_titleview_back).performClick();
        // Clearing the search reloads page one, newest first, so 第9个问题 leads.
        assertTrue(waitRows(rv, 10).get(0).startsWith("第9个问题"));
        pull(tab, R.id.rll_more, 300);
        assertEquals(10, waitRows(rv, 10).size());

        HomeFragActivity li = AppDriver.signIn(AppDriver.LI);
        // LI has no consults, so waiting for rows would never end; the empty-data dialog is
        // awaited instead.
        openConsultTab(li, false);
        AppDriver.idleUntil(new AppDriver.Check() {
            public boolean ok() {
                return AppDriver.dialogText().contains("暂无数据");
            }
        });
    }

    @Test
    public void myConsultsRefreshAndLoadMoreKeepTheirRows() {
        addConsults(9);
        HomeFragActivity home = AppDriver.signIn(AppDriver.ZHANG);
        AppDriver.idleUntil(new AppDriver.Check() {
            public boolean ok() {
                // Three original consults plus nine added.
                return new com.alleto.plateformwoker.Utils.SPUtils(RuntimeEnvironment.getApplication(), "userInfo")
                        .getString("zixunNum").equals("12");
            }
        });
        fragmentView(home, FirstPageFragment.class).findViewById(R.id.tv_my_quests).performClick();
        MyConsultListShowActivity mine = (MyConsultListShowActivity) AppDriver.next(home);
        View root = mine.getWindow().getDecorView();
        RecyclerView rv = (RecyclerView) mine.findViewById(R.id.rl_list_show);
        waitRows(rv, 10);
        // a pull to refresh, then a scroll of the short list before the reply
        rv.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(150, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 720, 150);
        pull(root, R.id.refresh, 300);
        // A scroll between the refresh request and its reply must not change the row count.
        rv.scrollBy(0, 2000);
        assertEquals(10, waitRows(rv, 10).size());
        // a load-more without network, then again with it
        AppDriver.network(false);
        pull(root, R.id.refresh, -300);
        assertEquals("网络未连接，请检查", ShadowToast.getTextOfLatestToast());
        AppDriver.network(true);
        pull(root, R.id.refresh, -300);
        assertTrue(waitRows(rv, 12).get(11).startsWith("残疾证到期后如何换领？"));
    }

    /**
     * A recording deleted before sending leaves the stored consult without any sound attachment.
     */
    @Test
    public void aDeletedVoiceIsNotUploaded() throws Exception {
        HomeFragActivity home = AppDriver.signIn(AppDriver.ZHANG);
        View tab = openConsultTab(home);
        SendVoiceConsultActivity send = (SendVoiceConsultActivity) addConsult(tab, home, R.id.tv_add_voice_consult);
        record(send, 1200);
        send.findViewById(R.id.tv_delete_voice).performClick();
        AppDriver.dialogButton(android.content.DialogInterface.BUTTON_POSITIVE);
        ((EditText) send.findViewById(R.id.et_input_content)).append("请问低保家庭可以申请哪些补贴？");
        ((TitleView) send.findViewById(R.id.title)).getRightView().performClick();
        finishThroughDialog(send, "提交成功");
        JsonObject stored = storedConsult("张明的政策咨询语音咨询");
        // The consult itself is stored, but nothing is attached under zxConsulting.
        assertEquals(0, server.store().attachments("zxConsulting", stored.get("id").getAsString()).size());
    }

    @Test
    public void anInterruptedPermissionRequestOffersTheSettings() {
        // Both permissions are denied, so each voice-capable screen asks for them when it opens.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.RECORD_AUDIO,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        HomeFragActivity home = AppDriver.signIn(AppDriver.ZHANG);
        View tab = openConsultTab(home);
        AppDriver.row((RecyclerView) tab.findViewById(R.id.rl_list_show), 0).performClick();
        Activity thread = AppDriver.next(home);
        Activity send = addConsult(tab, home, R.id.tv_add_voice_consult);
        for (Activity screen : new Activity[]{thread, send}) {
            // Both the thread and the send screen asked with request code 1.
            assertEquals(1, shadowOf(screen).getLastRequestedPermission().requestCode);
            // the system ends an interrupted request with no results
            screen.onRequestPermissionsResult(1, new String[0], new int[0]);
            // Even with empty results each screen shows the dialog about microphone and storage
            // permission.
            assertTrue(AppDriver.dialogText().contains("此操作需要获取麦克风以及存储权限"));
        }
    }

    @Test
    public void searchNarrowsByEachFilterAlone() throws Exception {
        // A sound attached to consult zx1003 is expected to turn the tab's first row into a voice
        // consult.
        server.store().addAttachment("zxConsulting", "zx1003", "iat1.wav", wavBytes(100));
        HomeFragActivity home = AppDriver.signIn(AppDriver.ZHANG);
        View tab = openConsultTab(home);
        RecyclerView rv = (RecyclerView) tab.findViewById(R.id.rl_list_show);
        assertTrue(AppDriver.rowTexts(rv).get(0).contains("语音咨询"));
        ConsultFragment consult = (ConsultFragment) fragment(home, ConsultFragment.class);

        // Keyword alone; "材料" is not in the matching row's title, so the match comes from another
        // field of that consult.
        consult.setSearchAction(new String[]{"材料", null, null});
        assertTrue(waitRows(rv, 1).get(0).startsWith("残疾证到期后如何换领？"));
        // State code "00" alone.
        consult.setSearchAction(new String[]{"", "00", null});
        assertTrue(waitRows(rv, 1).get(0).startsWith("求职登记后多久会有岗位推荐？"));
        // Type code "2" alone.
        consult.setSearchAction(new String[]{"", null, "2"});
        assertTrue(waitRows(rv, 1).get(0).startsWith("辅具适配补贴的标准是多少？"));
        // Type code "4" matches nothing: the empty-data dialog appears and the list has no rows.
        consult.setSearchAction(new String[]{"", null, "4"});
        AppDriver.idleUntil(new AppDriver.Check() {
            public boolean ok() {
                return AppDriver.dialogText().contains("暂无数据");
            }
        });
        assertEquals(0, AppDriver.rowTexts(rv).size());
    }

    @Test
    public void threadSplitsMineFromOthersByName() {
        HomeFragActivity home = AppDriver.signIn(AppDriver.ZHANG);
        View tab = openConsultTab(home);
        RecyclerView list = (RecyclerView) tab.findViewById(R.id.rl_list_show);
        AppDriver.row(list, 0).performClick();
        ConsultDetailShowActivity alone = (ConsultDetailShowActivity) AppDriver.next(home);
        RecyclerView rv = (RecyclerView) alone.findViewById(R.id.rl_list_show);
        assertEquals(1, waitRows(rv, 1).size());
        // A consult with only its question shows one row, on the right as the user's own.
        assertEquals(android.view.Gravity.RIGHT, side(rv, 0));

        AppDriver.row(list, 1).performClick();
        ConsultDetailShowActivity thread = (ConsultDetailShowActivity) AppDriver.next(home);
        rv = (RecyclerView) thread.findViewById(R.id.rl_list_show);
        waitRows(rv, 3);
        assertEquals(android.view.Gravity.RIGHT, side(rv, 0));
        // The other party's reply sits on the left between the user's two messages.
        assertEquals(android.view.Gravity.LEFT, side(rv, 1));
        assertEquals(android.view.Gravity.RIGHT, side(rv, 2));
    }

    // ---- helpers ----

    /** Adds n text consults of ZHANG titled 第1个问题 … 第n个问题 (the last is the newest). */
    private void addConsults(int n) {
        // Each consult gets type "5" and ext1 "2", the text-consult value; each is added after the
        // previous, so the last is the newest.
        JsonObject zhang = server.store().citizen(AppDriver.ZHANG);
        for (int i = 1; i <= n; i++) {
            JsonObject c = new JsonObject();
            c.addProperty("title", "第" + i + "个问题");
            c.addProperty("content", "内容" + i);
            c.addProperty("type", "5");
            c.addProperty("ext1", "2");
            server.store().addConsult(zhang, c);
        }
    }

    private View openConsultTab(HomeFragActivity home) {
        return openConsultTab(home, true);
    }

    private View openConsultTab(HomeFragActivity home, boolean waitForRows) {
        // rh_3 switches to the consult tab; its fragment view is polled for because the switch
        // completes on the looper.
        home.findViewById(R.id.rh_3).performClick();
        AppDriver.idleUntil(new AppDriver.Check() {
            public boolean ok() {
                return fragmentView(home, ConsultFragment.class) != null;
            }
        });
        View tab = fragmentView(home, ConsultFragment.class);
        // Callers expecting an empty list pass false, since a wait for rows would then time out.
        if (waitForRows) {
            final RecyclerView rv = (RecyclerView) tab.findViewById(R.id.rl_list_show);
            AppDriver.idleUntil(new AppDriver.Check() {
                public boolean ok() {
                    return rv.getAdapter().getItemCount() > 0;
                }
            });
        }
        return tab;
    }

    private static Fragment fragment(HomeFragActivity home, Class<?> cls) {
        // First fragment of the given class in the activity's fragment manager, or null when none
        // is attached.
        for (Fragment f : home.getSupportFragmentManager().getFragments()) {
            if (cls.isInstance(f)) {
                return f;
            }
        }
        return null;
    }

    private static View fragmentView(HomeFragActivity home, Class<?> cls) {
        Fragment f = fragment(home, cls);
        // Null also while the fragment has no view yet, which openConsultTab polls on.
        return f == null ? null : f.getView();
    }

    private static List<String> waitRows(final RecyclerView rv, final int count) {
        // Waits for exactly count rows; on timeout the error is rethrown with the loaded rows and
        // any dialog text.
        try {
            AppDriver.idleUntil(new AppDriver.Check() {
                public boolean ok() {
                    return rv.getAdapter().getItemCount() == count;
                }
            });
        } catch (AssertionError e) {
            throw new AssertionError("rows " + AppDriver.rowTexts(rv) + " dialog " + AppDriver.dialogText(), e);
        }
        return AppDriver.rowTexts(rv);
    }

    /** Which side the row's name line is drawn on: Gravity.RIGHT for mine, Gravity.LEFT for others. */
    private static int side(RecyclerView rv, int position) {
        // The row's first child is a LinearLayout; masking its gravity with
        // HORIZONTAL_GRAVITY_MASK drops vertical bits, leaving RIGHT or LEFT.
        android.widget.LinearLayout line = (android.widget.LinearLayout) ((android.view.ViewGroup) AppDriver.row(rv, position)).getChildAt(0);
        return line.getGravity() & android.view.Gravity.HORIZONTAL_GRAVITY_MASK;
    }

    /** A pull on the refresh layout: down at the middle, dy pixels down (positive) or up (negative), release. */
    private static void pull(View root, int layoutId, int dy) {
        RefreshLoadmoreLayout layout = (RefreshLoadmoreLayout) root.findViewById(layoutId);
        // For a load-more the list is first scrolled as far as it goes, so the upward drag happens
        // at its end.
        if (dy < 0) {
            RecyclerView rv = (RecyclerView) layout.findViewById(R.id.rl_list_show);
            rv.scrollBy(0, 1000000);
        }
        // Down at (100, 400), ten moves of dy / 10 each 10 ms apart, then up at t + 120; for dy =
        // 300 the moves reach 430, 460 and so on to 700, where it releases.
        long t = SystemClock.uptimeMillis();
        float y = 400;
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, y, 0));
        for (int i = 1; i <= 10; i++) {
            layout.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, 100, y + dy * i / 10f, 0));
        }
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, 100, y + dy, 0));
    }

    private static void press(View v) {
        long t = SystemClock.uptimeMillis();
        // A single ACTION_DOWN at (5, 5) with no up, so the view sees a held press until release
        // sends ACTION_UP.
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
    }

    private static void release(View v) {
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 5, 5, 0));
    }

    /** Holds the talk button of the voice consult for about millis and waits for the recording's row. */
    private static void record(final SendVoiceConsultActivity send, long millis) throws InterruptedException {
        press(send.findViewById(R.id.tv_content));
        // The recording needs real elapsed time, so the loop sleeps 50 ms at a time and idles the
        // main looper between sleeps so its callbacks run meanwhile.
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            shadowOf(android.os.Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        release(send.findViewById(R.id.tv_content));
        // Done once the recording row is visible and the speaking dialog has closed.
        AppDriver.idleUntil(new AppDriver.Check() {
            public boolean ok() {
                return send.findViewById(R.id.ll_listen_voice).getVisibility() == View.VISIBLE
                        && !AppDriver.dialogText().contains("说完了");
            }
        });
    }

    /** Taps the title's add button on screen, picks the popup's word or voice item and returns the send screen. */
    private static Activity addConsult(View screen, Activity from, int item) {
        ((TitleView) screen.findViewById(R.id.titleview)).getRightView().performClick();
        // The popup opened by the title's add button is the application's latest popup window.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        popup.getContentView().findViewById(item).performClick();
        return AppDriver.next(from);
    }

    private static void chooseType(BaseActivity screen, String label) {
        // The screen's pending reply is awaited before the type dialog opens; afterwards tv_type
        // must show the chosen label.
        AppDriver.awaitReply(screen);
        screen.findViewById(R.id.tv_type).performClick();
        AppDriver.dialogPick(label);
        assertEquals(label, ((TextView) screen.findViewById(R.id.tv_type)).getText().toString());
    }

    /** Waits for the screen's message dialog, presses its button and checks that the screen closed with RESULT_OK. */
    private static void finishThroughDialog(Activity screen, final String message) {
        AppDriver.idleUntil(new AppDriver.Check() {
            public boolean ok() {
                return AppDriver.dialogText().contains(message);
            }
        });
        // The positive button closes the dialog and should end the screen with RESULT_OK.
        AppDriver.dialogButton(android.content.DialogInterface.BUTTON_POSITIVE);
        assertTrue(screen.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
    }

    private JsonObject storedConsult(String title) {
        // The first of ZHANG's stored consults whose title equals the given one; fail throws, so
        // the null return is never reached.
        for (JsonObject c : server.store().consults(server.store().citizen(AppDriver.ZHANG))) {
            if (c.get("title").getAsString().equals(title)) {
                return c;
            }
        }
        fail("no consult titled " + title);
        return null;
    }

    /** A WAV of the given number of 16-bit samples of silence. */
    private static byte[] wavBytes(int samples) {
        // A 44-byte header plus two zero bytes per sample, with only the RIFF, WAVEfmt and data
        // tags set, at offsets 0, 8 and 36; 100 samples give 244 bytes.
        byte[] b = new byte[44 + samples * 2];
        System.arraycopy("RIFF".getBytes(), 0, b, 0, 4);
        System.arraycopy("WAVEfmt ".getBytes(), 0, b, 8, 8);
        System.arraycopy("data".getBytes(), 0, b, 36, 4);
        return b;
    }
}
