/*
 * Robolectric tests that take three form screens through the photo picker and the file picker,
 * submit, and then read back what the in-process server stored for the record. Each test starts
 * from the state setUp builds: a new server, three small PNGs registered in the media store and
 * two files under Documents. The private helpers tap a grid's add cell, work the picker screen,
 * hand its result back to the form and wait, so each test only chooses positions and names.
 * Uploads are checked through the server's attachment store, looked up by the id carried by the
 * stored form record.
 */
package com.alleto.plateformwoker;

import android.Manifest;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.app.Activity;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.alleto.plateformwoker.Activity.DisBlindHelpActivity;
import com.alleto.plateformwoker.Activity.DisChildrenHelpActivity;
import com.alleto.plateformwoker.Activity.FamilyBarrierFreeTransformActivity;
import com.alleto.plateformwoker.Utils.FileSelect.FilePickerActivity;
import com.alleto.plateformwoker.View.PhotoSelect.PhotoPickerActivity;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.imageio.ImageIO;

import newhy.server.NewHyServer;

import static com.alleto.plateformwoker.FormsTest.choose;
import static com.alleto.plateformwoker.FormsTest.openBlindWalk;
import static com.alleto.plateformwoker.FormsTest.openProject;
import static com.alleto.plateformwoker.FormsTest.stored;
import static com.alleto.plateformwoker.FormsTest.submitAndAwait;
import static com.alleto.plateformwoker.FormsTest.tap;
import static com.alleto.plateformwoker.FormsTest.text;
import static com.alleto.plateformwoker.FormsTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Photos and documents attached to the forms: the pickers, the grids and the upload linked to the submitted record.
 * In native graphics, as the start runs, so that the photos are decoded and compressed for real.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AttachmentsTest {

    /**
     * Server for the current test; submitted records and their attachments are read back from its
     * store.
     */
    private NewHyServer server;
    /**
     * External storage root, kept so the file picker's path line can be compared with it after
     * backing out of Documents.
     */
    private File storage;

    /** A fresh server, three photos in the device's picture folder (listed in the media store) and two files in Documents. */
    @Before
    public void setUp() throws Exception {
        server = AppDriver.startServer();
        // Reading external storage is granted before any screen opens, so the photo and file
        // pickers can list the files created below.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        storage = Environment.getExternalStorageDirectory();
        File docs = new File(storage, "Documents");
        docs.mkdirs();
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        // Three photos, i = 1 to 3, which the picker lists at positions 0 to 2 in the tests.
        for (int i = 1; i <= 3; i++) {
            ContentValues v = new ContentValues();
            v.put(MediaStore.Images.Media.DISPLAY_NAME, "photo" + i + ".png");
            v.put(MediaStore.Images.Media.MIME_TYPE, "image/png");
            v.put(MediaStore.Images.Media.RELATIVE_PATH, "DCIM/");
            // Inserting into the media store yields a URI, and querying its DATA column gives the
            // file path that entry points to; no file exists there yet.
            Cursor c = resolver.query(resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, v),
                    new String[]{MediaStore.Images.Media.DATA}, null, null, null);
            c.moveToFirst();
            File png = new File(c.getString(0));
            c.close();
            // The folder is created first because ImageIO.write does not create missing parent
            // directories.
            png.getParentFile().mkdirs();
            // Each photo is 30 pixels high and 40 * i wide, so 40, 80 and 120 pixels, which keeps
            // the three files distinct.
            ImageIO.write(new BufferedImage(40 * i, 30, BufferedImage.TYPE_INT_RGB), "png", png);
        }
        // Six CJK characters at three UTF-8 bytes each make this file 18 bytes, the fileSize the
        // first test expects on the server.
        write(new File(docs, "plan.docx"), "家庭情况说明");
        // A file that is not a Word document, used to see the file picker refuse it.
        write(new File(docs, "song.mp3"), "not a document");
    }

    /**
     * Replaces f's content with the UTF-8 bytes of s; setUp and the damaged-photo test both rely
     * on it.
     */
    private static void write(File f, String s) throws Exception {
        FileOutputStream out = new FileOutputStream(f);
        out.write(s.getBytes("UTF-8"));
        out.close();
    }

    /**
     * R.id.recycle is the photo grid and R.id.recycle_file the file grid in the calls below.
     */
    private static RecyclerView grid(Activity a, int id) {
        return (RecyclerView) a.findViewById(id);
    }

    /** Taps the add cell of the photo grid, ticks these photos (by position) in the picker, confirms and waits out the compression; returns the picker. */
    private static PhotoPickerActivity pickPhotos(final Activity form, int... positions) {
        final RecyclerView photos = grid(form, R.id.recycle);
        // The add cell is the grid's last row, so its index is the current item count minus one.
        final int before = photos.getAdapter().getItemCount();
        tap(AppDriver.row(photos, before - 1).findViewById(R.id.photo_add_iv));
        PhotoPickerActivity picker = (PhotoPickerActivity) AppDriver.next(form);
        RecyclerView rv = (RecyclerView) picker.findViewById(R.id.rv_photo);
        for (int p : positions) tap(AppDriver.row(rv, p).findViewById(R.id.iv_photo));
        tap(picker.findViewById(R.id.btn_confirm));
        // The picker must finish on confirm; only then is its result handed back to the form.
        assertTrue(picker.isFinishing());
        AppDriver.returnResult(form, picker);
        // Waits until the form's pending work ends, so grid counts read afterwards already include
        // the compressed photos.
        AppDriver.awaitReply((BaseActivity) form);
        return picker;
    }

    /** Taps the add cell of the file grid, opens the Documents folder and taps the named file. */
    private static FilePickerActivity pickFile(Activity form, String name) {
        RecyclerView files = grid(form, R.id.recycle_file);
        tap(AppDriver.row(files, files.getAdapter().getItemCount() - 1).findViewById(R.id.photo_add_iv));
        FilePickerActivity picker = (FilePickerActivity) AppDriver.next(form);
        // The first tap enters the Documents folder, the second taps the file's row inside it.
        tap(rowWith(picker, "Documents").findViewById(R.id.imgFileIcon));
        tap(rowWith(picker, name).findViewById(R.id.imgFileIcon));
        // The picker closes only when it accepts the file; a refused file leaves it open with a
        // toast, so a result is returned only in the first case.
        if (picker.isFinishing()) AppDriver.returnResult(form, picker);
        return picker;
    }

    private static View rowWith(Activity picker, String name) {
        // Returns the first row whose combined text contains name, a substring match, and fails
        // with the whole list's text when no row does.
        RecyclerView rv = (RecyclerView) picker.findViewById(R.id.rv_file);
        for (int i = 0; i < rv.getAdapter().getItemCount(); i++) {
            View row = AppDriver.row(rv, i);
            if (AppDriver.allText(row).contains(name)) return row;
        }
        throw new AssertionError("no " + name + " in " + AppDriver.allText(rv));
    }

    private List<String> names(JsonArray files) {
        // Collects each attachment's fileName in the order the store returns them.
        List<String> list = new ArrayList<>();
        for (int i = 0; i < files.size(); i++) list.add(files.get(i).getAsJsonObject().get("fileName").getAsString());
        return list;
    }

    /**
     * Blind-walk form: photos at positions 0 and 2 plus plan.docx are expected to arrive as three
     * attachments of the stored record.
     */
    @Test
    public void blindWalkPhotosAndDocumentAreUploadedWithTheRecord() {
        DisBlindHelpActivity a = openBlindWalk(AppDriver.signIn(AppDriver.LI));
        choose(a, R.id.tv_read_level, "高中/中专");
        choose(a, R.id.tv_money_recive, "工资收入");
        choose(a, R.id.tv_rang, "小区内");
        PhotoPickerActivity picker = pickPhotos(a, 0, 2);
        // The confirm button counts two ticked out of eight.
        assertEquals("确定(2/8)", text(picker, R.id.btn_confirm));
        // Two photos plus the add cell.
        assertEquals(3, grid(a, R.id.recycle).getAdapter().getItemCount());
        pickFile(a, "plan.docx");
        assertTrue(AppDriver.allText(AppDriver.row(grid(a, R.id.recycle_file), 0)).contains("plan.docx"));
        submitAndAwait(a, true, "提交成功");
        // The first record stored for LI under "1" is taken as the one just submitted.
        JsonObject record = stored(server, AppDriver.LI, "1").get(0);
        // Attachments are looked up by the "dxxz" key together with the record's id.
        JsonArray files = server.store().attachments("dxxz", record.get("id").getAsString());
        assertEquals(3, files.size());
        // The first photo is expected under a .jpg name although its source was a PNG, so it
        // passed through compression.
        assertTrue(names(files).get(0).endsWith(".jpg"));
        // Photos come first, so index 2, after the two photos, holds the document.
        assertEquals("plan.docx", names(files).get(2));
        // The 18 bytes written in setUp.
        assertEquals("18", files.get(2).getAsJsonObject().get("fileSize").getAsString());
    }

    /**
     * Barrier-free form: a second picker's remaining room, deleting a photo, refusing a non-Word
     * file and the style key of the upload.
     */
    @Test
    public void pickerLimitsDeletionAndBarrierFreeUploadKeys() {
        Activity home = AppDriver.signIn(AppDriver.ZHANG);
        final FamilyBarrierFreeTransformActivity f = (FamilyBarrierFreeTransformActivity) AppDriver.openService(home, "无障碍改造");
        AppDriver.awaitReply(f);
        pickPhotos(f, 0, 1);
        RecyclerView photos = grid(f, R.id.recycle);
        // After two photos the grid has three rows, so row 2 is the add cell.
        tap(AppDriver.row(photos, 2).findViewById(R.id.photo_add_iv));
        PhotoPickerActivity again = (PhotoPickerActivity) AppDriver.next(f);
        // The second picker opens with room for 6 and nothing ticked.
        assertEquals(6, again.getIntent().getIntExtra("max_select_size", 0));
        assertEquals("确定(0/6)", text(again, R.id.btn_confirm));
        // Closed without a result; onTop brings the form back to the front.
        again.finish();
        AppDriver.onTop(f);

        File first = new File(firstPhoto(f));
        assertTrue(first.exists());
        tap(AppDriver.row(photos, 0).findViewById(R.id.delete_btn));
        // Deleting a photo removes its file on disk as well as its cell, leaving one photo and the
        // add cell.
        assertFalse(first.exists());
        assertEquals(2, photos.getAdapter().getItemCount());

        // Cleared so the toast read below can only come from the refused file.
        ShadowToast.reset();
        FilePickerActivity picker = pickFile(f, "song.mp3");
        assertEquals("请选择word文档", ShadowToast.getTextOfLatestToast());
        assertFalse(picker.isFinishing());
        // Back inside Documents moves up one level to the storage root instead of closing the
        // picker.
        tap(picker, R.id.tv_titleview_back);
        assertEquals(storage.getAbsolutePath(), text(picker, R.id.tv_path));
        // A second back at the root closes the picker.
        tap(picker, R.id.tv_titleview_back);
        assertTrue(picker.isFinishing());
        AppDriver.onTop(f);
        // Only the add cell remains: no file was added.
        assertEquals(1, grid(f, R.id.recycle_file).getAdapter().getItemCount());

        choose(f, R.id.tv_resident, "平房");
        type(f, R.id.et_area, "45");
        choose(f, R.id.tv_gaizaoneirong, "门槛去除");
        submitAndAwait(f, true, "提交成功");
        JsonObject record = stored(server, AppDriver.ZHANG, "3").get(0);
        // A null key asks the store for attachments of any style; the single one is the remaining
        // photo, tagged "jtwza".
        JsonArray files = server.store().attachments(null, record.get("id").getAsString());
        assertEquals(1, files.size());
        assertEquals("jtwza", files.get(0).getAsJsonObject().get("style").getAsString());
    }

    /**
     * Photos that fail to decode are dropped on two forms, and switching projects on the children
     * form discards what the first project picked.
     */
    @Test
    public void damagedPhotosEndTheCompressionAndAnotherProjectStartsEmpty() throws Exception {
        // Every file the media store lists is overwritten with text, so decoding any of them
        // fails.
        Cursor c = RuntimeEnvironment.getApplication().getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media.DATA}, null, null, null);
        while (c.moveToNext()) write(new File(c.getString(0)), "not a picture");
        c.close();
        Activity home = AppDriver.signIn(AppDriver.LI);
        DisBlindHelpActivity b = openBlindWalk(home);
        pickPhotos(b, 0);
        // The failed photo is not added; the grid keeps only its add cell.
        assertEquals(1, grid(b, R.id.recycle).getAdapter().getItemCount());
        b.finish();
        FamilyBarrierFreeTransformActivity f = (FamilyBarrierFreeTransformActivity) AppDriver.openService(home, "无障碍改造");
        AppDriver.awaitReply(f);
        pickPhotos(f, 1);
        // The barrier-free form drops the damaged photo the same way.
        assertEquals(1, grid(f, R.id.recycle).getAdapter().getItemCount());
        f.finish();

        DisChildrenHelpActivity a = (DisChildrenHelpActivity) AppDriver.openService(home, "残疾儿童康复救助");
        // Project 0 gets a photo, a document and a money state, then is left through back.
        openProject(a, 0);
        pickPhotos(a, 2);
        pickFile(a, "plan.docx");
        choose(a, R.id.tv_money_state, "低收入家庭");
        tap(a, R.id.tv_titleview_back);
        openProject(a, 2);
        // Project 2 shows only the file grid's add cell and an empty money state, so nothing
        // carried over.
        assertEquals(1, grid(a, R.id.recycle_file).getAdapter().getItemCount());
        assertEquals("", text(a, R.id.tv_money_state));
        choose(a, R.id.tv_money_state, "一般家庭");
        choose(a, R.id.tv_xiagnshoubaoxian, "无");
        submitAndAwait(a, true, "提交成功");
        JsonObject record = stored(server, AppDriver.LI, "4").get(0);
        // The stored form records projectType "7" for the project opened at position 2.
        assertEquals("7", record.getAsJsonObject("form").get("projectType").getAsString());
        // No attachment reaches the record: the damaged photo was never added and the document
        // belonged to the abandoned project.
        assertEquals(0, server.store().attachments(null, record.get("id").getAsString()).size());
    }

    private static String firstPhoto(Activity a) {
        // The photo grid keeps each cell's file path as a tag on its image view under
        // R.id.TAG_VIEWHOLDER.
        View cell = AppDriver.row(grid(a, R.id.recycle), 0).findViewById(R.id.photo_show_iv);
        return (String) cell.getTag(R.id.TAG_VIEWHOLDER);
    }
}
