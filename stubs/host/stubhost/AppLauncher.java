package stubhost;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.pm.ActivityInfo;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.net.URI;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.umeng.message.PushAgent;

import stubserver.StubServer;

/**
 * The host's start command (not part of the app): runs the app under Robolectric from an activity
 * (system property launch.activity, default the launcher), follows every activity the app starts,
 * prints each screen (activity, texts shown, dialog, toast) and writes a PNG of it under target/screens.
 * launch.taps: texts to tap one after another, separated by '|' (text#n: the n-th view showing it); an entry @id=text types the text into the view
 * with that id; an entry push:{json} has the push SDK deliver that message, then opens its notification; back is
 * the back key, end scrolls the top screen's list to its last row, pull pulls its pull-to-refresh list.
 * launch.extras: key=value pairs, separated by '|'.
 * Run: mvn test -Dtest=AppLauncher [-Dlaunch.activity=...] [-Dlaunch.taps=...]
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h740dp")
public class AppLauncher {

    private final Deque<ActivityController<? extends Activity>> stack = new ArrayDeque<>();
    private int screen;
    private String lastToast;

    @Test
    public void run() throws Exception {
        StubServer.ensureStarted(URI.create(System.getProperty("welravia.server")).getPort());
        ContactsProviderStub.register();
        Intent intent = new Intent();
        for (String pair : split(System.getProperty("launch.extras", ""))) {
            int eq = pair.indexOf('=');
            intent.putExtra(pair.substring(0, eq), pair.substring(eq + 1));
        }
        String name = System.getProperty("launch.activity", "cn.welravia.wisdom.city.WelcomeActivity");
        open(Class.forName(name).asSubclass(Activity.class), intent);
        show();
        for (String text : split(System.getProperty("launch.taps", ""))) {
            if (text.startsWith("@")) {
                type(text.substring(1, text.indexOf('=')), text.substring(text.indexOf('=') + 1));
                continue;
            }
            if (text.startsWith("push:")) {
                deliver(text.substring(5));
                continue;
            }
            if (text.equals("back")) {
                System.out.println(">>> back");
                back();
            } else if (text.equals("end") || text.equals("pull")) {
                System.out.println(">>> " + text);
                scroll(text.equals("pull"));
            } else {
                System.out.println(">>> tap \"" + text + "\"");
                if (!tap(text)) {
                    System.out.println("    (no view shows \"" + text + "\")");
                }
            }
            show();
        }
    }

    /** The push SDK's part: hands the message to the app's push service, then opens its notification. */
    private void deliver(String body) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        System.out.println(">>> push " + body);
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        List<Notification> before = new ArrayList<>(shadowOf(manager).getAllNotifications());
        PushAgent.getInstance(app).deliver(body);
        Intent service = shadowOf(app).getNextStartedService();
        if (service == null) {
            System.out.println("    (push is off)");
            return;
        }
        Robolectric.buildService(Class.forName(service.getComponent().getClassName()).asSubclass(Service.class), service)
                .create().startCommand(0, 1);
        Notification posted = null;
        for (Notification n : shadowOf(manager).getAllNotifications()) {
            posted = before.contains(n) ? posted : n;
        }
        if (posted == null) {
            System.out.println("    (no notification)");
            return;
        }
        Intent open = shadowOf(posted.contentIntent).getSavedIntent();
        System.out.println(">>> open the notification: " + open.getComponent().getClassName());
        start(open);
        show();
    }

    private static List<String> split(String s) {
        List<String> out = new ArrayList<>();
        for (String part : s.split("\\|")) {
            if (!part.trim().isEmpty()) {
                out.add(part.trim());
            }
        }
        return out;
    }

    /**
     * Starts an activity of the app as the system would: a singleTask activity, or one started with CLEAR_TOP, that
     * is already in the stack gets the intent through onNewIntent after the activities above it are closed.
     */
    private void start(Intent intent) throws Exception {
        String name = intent.getComponent().getClassName();
        ActivityController<? extends Activity> existing = null;
        for (ActivityController<? extends Activity> c : stack) {
            if (c.get().getClass().getName().equals(name)) {
                existing = c;
                break;
            }
        }
        boolean singleTask = RuntimeEnvironment.getApplication().getPackageManager()
                .getActivityInfo(intent.getComponent(), 0).launchMode == ActivityInfo.LAUNCH_SINGLE_TASK;
        if (existing != null && (singleTask || (intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0)) {
            stack.pop().pause().stop().destroy();
            while (stack.peek() != existing) {
                stack.pop().destroy();
            }
            existing.newIntent(intent).restart().resume().windowFocusChanged(true);
            return;
        }
        stack.peek().pause().stop();
        open(Class.forName(name).asSubclass(Activity.class), intent);
    }

    private void open(Class<? extends Activity> cls, Intent intent) {
        intent.setComponent(new ComponentName("cn.welravia.wisdom.edu.fashion", cls.getName()));
        stack.push(Robolectric.buildActivity(cls, intent).setup().windowFocusChanged(true));
    }

    /** Lets background work finish, follows started activities and finished ones, then prints the screen. */
    private void show() throws Exception {
        for (int round = 0; round < 40; round++) {
            settle();
            boolean moved = false;
            Activity top = stack.peek().get();
            Intent next = shadowOf(top).getNextStartedActivity();
            if (next != null) {
                moved = true;
                ComponentName c = next.getComponent();
                if (c == null) {
                    System.out.println("<<< intent leaves the app: " + next + " " + next.getExtras());
                } else {
                    start(next);
                }
            }
            if (stack.peek().get().isFinishing()) {
                moved = true;
                stack.pop().pause().stop().destroy();
                if (stack.isEmpty()) {
                    System.out.println("=== the app closed");
                    return;
                }
                stack.peek().restart().resume().windowFocusChanged(true);
            }
            if (!moved) {
                break;
            }
        }
        print(stack.peek().get());
    }

    private static void settle() throws InterruptedException {
        for (int i = 0; i < 15; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(60));
            Thread.sleep(60);
        }
    }

    private void print(Activity activity) throws Exception {
        screen++;
        View root = activity.getWindow().getDecorView();
        System.out.println("=== screen " + screen + ": " + activity.getClass().getName());
        List<String> texts = new ArrayList<>();
        collect(root, texts);
        System.out.println("    texts: " + texts);
        Dialog dialog = dialog();
        if (dialog != null) {
            List<String> dialogTexts = new ArrayList<>();
            collect(dialog.getWindow().getDecorView(), dialogTexts);
            System.out.println("    dialog: " + dialogTexts);
        }
        String toast = ShadowToast.getTextOfLatestToast();
        if (toast != null && !toast.equals(lastToast)) {
            System.out.println("    toast: " + toast);
            lastToast = toast;
        }
        File dir = new File("target/screens");
        dir.mkdirs();
        int w = root.getWidth() > 0 ? root.getWidth() : 480;
        int h = root.getHeight() > 0 ? root.getHeight() : 800;
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        root.draw(new android.graphics.Canvas(bitmap));
        File png = new File(dir, String.format("%02d-%s.png", screen, activity.getClass().getSimpleName()));
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("    png: " + png.getPath());
    }

    private static void collect(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence t = ((TextView) view).getText();
            if (t != null && t.length() > 0) {
                texts.add(t.toString());
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), texts);
            }
        }
    }

    private void type(String idName, String text) {
        Activity activity = stack.peek().get();
        int id = activity.getResources().getIdentifier(idName, "id", activity.getPackageName());
        View view = id == 0 ? null : activity.findViewById(id);
        System.out.println(">>> type \"" + text + "\" into " + idName + (view instanceof TextView ? "" : " (no such field)"));
        if (view instanceof TextView) {
            ((TextView) view).setText(text);
        }
    }

    /** The latest dialog if the top activity shows it (a finished activity's dialog is gone with its window). */
    private Dialog dialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog == null || !dialog.isShowing()) {
            return null;
        }
        Context c = dialog.getContext();
        while (c instanceof ContextWrapper && !(c instanceof Activity)) {
            c = ((ContextWrapper) c).getBaseContext();
        }
        return c == stack.peek().get() ? dialog : null;
    }

    /** The back key, to the top activity's dialog when it shows one, else to the top activity. */
    private void back() {
        Dialog dialog = dialog();
        for (int action : new int[]{KeyEvent.ACTION_DOWN, KeyEvent.ACTION_UP}) {
            KeyEvent key = new KeyEvent(action, KeyEvent.KEYCODE_BACK);
            if (dialog != null) {
                dialog.dispatchKeyEvent(key);
            } else {
                stack.peek().get().dispatchKeyEvent(key);
            }
        }
    }

    /** end: drags the top screen's first list up until its last row is in view; pull: pulls its pull-to-refresh list. */
    private void scroll(boolean pull) {
        View root = stack.peek().get().getWindow().getDecorView();
        View list = find(root, pull ? PullToRefreshBase.class : AbsListView.class);
        if (list == null) {
            System.out.println("    (no list)");
        } else if (pull) {
            ((PullToRefreshBase<?>) list).setRefreshing();
        } else {
            for (int i = 0; i < 200 && list.canScrollVertically(1); i++) {
                ((AbsListView) list).scrollListBy(list.getHeight() / 2);
            }
        }
    }

    /** The first visible view of that type, the view itself included. */
    private static View find(View view, Class<?> type) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (type.isInstance(view)) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /**
     * Taps the first visible view showing the text (text#n: the n-th one): in the latest dialog, else in the top
     * activity.
     */
    private boolean tap(String text) {
        int hash = text.lastIndexOf('#');
        int[] skip = {hash > 0 ? Integer.parseInt(text.substring(hash + 1)) - 1 : 0};
        String shown = hash > 0 ? text.substring(0, hash) : text;
        Dialog dialog = dialog();
        if (dialog != null && tap(dialog.getWindow().getDecorView(), shown, skip)) {
            return true;
        }
        return tap(stack.peek().get().getWindow().getDecorView(), shown, skip);
    }

    private static boolean tap(View view, String text, int[] skip) {
        if (view.getVisibility() != View.VISIBLE) {
            return false;
        }
        if (view instanceof TextView && text.equals(String.valueOf(((TextView) view).getText()))) {
            if (skip[0] == 0 && click(view)) {
                return true;
            }
            skip[0] = Math.max(0, skip[0] - 1);
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (tap(group.getChildAt(i), text, skip)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** Clicks the view or its nearest clickable parent; a row of a list is clicked through its list. */
    private static boolean click(View view) {
        for (View v = view; v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
            if (v.hasOnClickListeners()) {
                return v.performClick();
            }
            if (v.getParent() instanceof AdapterView) {
                AdapterView<?> list = (AdapterView<?>) v.getParent();
                int position = list.getPositionForView(v);
                return list.performItemClick(v, position, list.getItemIdAtPosition(position));
            }
            if (v.isClickable()) {
                return v.performClick();
            }
        }
        return false;
    }
}
