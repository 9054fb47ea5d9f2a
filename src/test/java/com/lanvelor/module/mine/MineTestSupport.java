package com.lanvelor.module.mine;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.lanvelor.AppTestSupport;
import com.lanvelor.R;
import com.lanvelor.module.main.MainActivity;
import com.lanvelor.module.mine.fragment.MineFragment;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import lanvelor.server.BackendServer;

import static org.robolectric.Shadows.shadowOf;

/** Steps the mine and settings tests share: the Mine tab of the main screen, toasts, dialogs. */
public final class MineTestSupport {

    private MineTestSupport() {
    }

    /** A returning user's start, then tab 4 (我的) of the main screen, with its data loaded. */
    public static MainActivity openMineTab(BackendServer server, String phone) throws Exception {
        final MainActivity main = AppTestSupport.startMain(server, phone);
        main.findViewById(R.id.main_tab_mine).performClick();
        AppTestSupport.waitFor("the Mine tab", () -> mine(main) != null && mine(main).isVisible()
                && mine(main).getView().findViewById(R.id.blance_money) != null);
        closeDialogs();
        return main;
    }

    /**
     * A view of the Mine tab's list; rows below the screen are scrolled into view (bound) first.
     */
    public static View find(MainActivity main, int id) {
        View root = mine(main).getView();
        RecyclerView list = root.findViewById(R.id.mine_recycle_view);
        View view = root.findViewById(id);
        for (int pos = 0; view == null && pos < list.getAdapter().getItemCount(); pos++) {
            list.scrollToPosition(pos);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            view = root.findViewById(id);
        }
        return view;
    }

    public static String text(MainActivity main, int id) {
        return ((TextView) find(main, id)).getText().toString();
    }

    /** Waits until the Mine tab's view shows this text. */
    public static void waitForText(MainActivity main, int id, String text) throws InterruptedException {
        try {
            AppTestSupport.waitFor(text, () -> text.equals(text(main, id)));
        } catch (AssertionError e) {
            throw new AssertionError(e.getMessage() + " (shows: " + text(main, id) + ")");
        }
    }

    public static MineFragment mine(MainActivity main) {
        return (MineFragment) main.getSupportFragmentManager().findFragmentByTag("MineFragment");
    }

    /** The Mine tab opens its popup ad (AdDialog) when the server has one; tests close it. */
    public static void closeDialogs() throws InterruptedException {
        AppTestSupport.waitFor("idle", () -> true);
        Dialog dialog;
        while ((dialog = AppTestSupport.latestDialog()) != null) {
            dialog.dismiss();
        }
    }

    public static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    public static void waitForToast(final String text) throws InterruptedException {
        try {
            AppTestSupport.waitFor("toast " + text, () -> text.equals(ShadowToast.getTextOfLatestToast()));
        } catch (AssertionError e) {
            throw new AssertionError(e.getMessage() + " (last toast: " + ShadowToast.getTextOfLatestToast() + ")");
        }
    }

    /** Clicks the commit button of the app's confirm dialog (CustomDialog). */
    public static void confirmDialog() throws InterruptedException {
        AppTestSupport.waitFor("a dialog", () -> AppTestSupport.latestDialog() != null);
        View commit = AppTestSupport.latestDialog().findViewById(R.id.base_dialog_commit);
        commit.performClick();
    }

    /** A small picture file, as the crop screen returns it (file Uri). */
    public static Intent croppedImage(String name) throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', 1, 2, 3, 4});
        }
        return new Intent().setData(Uri.fromFile(file));
    }
}
