/*
 * Covers the download manager, which lists the .txt files in StorageUtils' storage folder, and the
 * review screen, which sends a comment for book b2. storageHolds sets the folder to exactly the
 * given empty files before each manager screen is built, since the screen reads the folder while
 * being set up. The review tests check the screen, the toast and what the server stored or logged.
 */
package com.garreza.yue;

import android.content.Intent;
import android.os.Environment;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.garreza.yue.app.storage.StorageUtils;
import com.garreza.yue.module.book.BookSubmitCommentActivity;
import com.garreza.yue.module.download.DownloadManageActivity;
import com.mia.commons.widget.CommonHeader;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class DownloadAndReviewTest extends AppTestBase {

    /** The storage folder with exactly the given files in it. */
    private static void storageHolds(String... names) throws Exception {
        // External storage is marked mounted before StorageUtils is asked for the folder.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        File dir = StorageUtils.getStorageDir();
        // The folder must already exist as a directory; otherwise listFiles returns null and the
        // loop throws.
        for (File old : dir.listFiles()) {
            assertTrue(old.delete());
        }
        // With no names the folder is left empty.
        for (String name : names) {
            assertTrue(new File(dir, name).createNewFile());
        }
    }

    @Test
    public void cacheManagerListsTheTxtBooksInTheStorageFolder() throws Exception {
        // The .jpg file is there to show that only .txt files are listed.
        storageHolds("山海旧事.txt", "星河渡口.txt", "cover.jpg");
        DownloadManageActivity cache = Robolectric.buildActivity(DownloadManageActivity.class).setup().get();
        RecyclerView list = cache.findViewById(R.id.recycler_view);
        assertTrue(list.isShown());
        List<String> shown = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            shown.add(((TextView) list.getChildAt(i).findViewById(R.id.book_name_view)).getText().toString());
        }
        // Rows may come in any order, so they are sorted before comparing.
        shown.sort(null);
        // File names are shown whole, extension included.
        assertEquals(Arrays.asList("山海旧事.txt", "星河渡口.txt"), shown);
    }

    @Test
    public void cacheManagerWithoutBooksShowsTheEmptyText() throws Exception {
        storageHolds("cover.jpg");
        DownloadManageActivity cache = Robolectric.buildActivity(DownloadManageActivity.class).setup().get();
        assertTrue(showsText(cache.getWindow().getDecorView(), "暂没有下载任何书籍..."));
        // With no books the list itself is hidden, not just empty.
        assertFalse(cache.findViewById(R.id.recycler_view).isShown());
    }

    @Test
    public void cacheManagerWithAnUnreadableFolderShowsTheEmptyText() throws Exception {
        storageHolds();
        File dir = StorageUtils.getStorageDir();
        // The folder is replaced by a plain file of the same name, so it cannot be listed as a
        // directory.
        assertTrue(dir.delete() && dir.createNewFile());
        try {
            DownloadManageActivity cache = Robolectric.buildActivity(DownloadManageActivity.class).setup().get();
            assertTrue(showsText(cache.getWindow().getDecorView(), "暂没有下载任何书籍..."));
        } finally {
            // The plain file is removed even when the check fails, so the next storageHolds does
            // not meet it.
            assertTrue(dir.delete());
        }
    }

    private BookSubmitCommentActivity openReview() {
        // The book id b2 is the one the server's comments are read back for below.
        Intent intent = new Intent().putExtra("book_id", "b2");
        return Robolectric.buildActivity(BookSubmitCommentActivity.class, intent).setup().get();
    }

    private static void publish(BookSubmitCommentActivity review) {
        ((CommonHeader) review.findViewById(R.id.header)).getRightButton().performClick();
    }

    @Test
    public void reviewIsSubmittedStoredAndTheScreenCloses() {
        BookSubmitCommentActivity review = openReview();
        ((EditText) review.findViewById(R.id.edit_comment_view)).setText("文笔细腻，值得一读");
        publish(review);
        // The screen finishing marks that the review was sent and accepted.
        waitFor("the review to be sent", review::isFinishing);
        assertTrue(server.comments("b2").contains("文笔细腻，值得一读"));
        assertEquals("评价成功！", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void emptyReviewIsRefused() {
        BookSubmitCommentActivity review = openReview();
        int before = requests("/app/book/comment");
        publish(review);
        idle(500);
        assertEquals("请先填写评论", ShadowToast.getTextOfLatestToast());
        assertFalse(review.isFinishing());
        // An unchanged count on the comment path shows the refusal happens before any request is
        // sent.
        assertEquals(before, requests("/app/book/comment"));
    }
}
