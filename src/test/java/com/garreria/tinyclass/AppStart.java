/*
 * Drives the whole app as a user would, for one scripted run. It starts SchoolServer, opens the
 * launcher activity and, for each step from the steps property, calls act and then show. act
 * performs the step against the top of a hand-kept activity stack, lets the main looper run, and
 * then calls follow. follow opens activities the app started, pops finished ones and passes
 * results down, much as the system would. show prints the visible texts, any dialog, toast or
 * outside start, and draws the dialog or the screen into a numbered PNG.
 */
package com.garreria.tinyclass;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.support.design.widget.NavigationView;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import stubs.server.SchoolServer;

/**
 * The app's start under Robolectric: the school server's stand-in, then the manifest's launcher
 * activity. After each step it prints the screen's visible texts and saves a PNG of it in
 * target/screens. Steps, given as -Dsteps="a;b;...", act as a user would:
 * wait:MS, type:ID=TEXT, click:ID (ID#K: the K-th shown view of that id, from 0), row:N (row N of the list), nav:ID (drawer item),
 * select:ID=N (entry N of a spinner), menu:N (item N of a popup menu),
 * tap:ID@X,Y and drag:ID@X,Y>X,Y (a finger on a view), item:N (item N of a list dialog),
 * dialog:positive|negative, allow|deny (the system's permission dialog), back.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    /**
     * The top is the current screen; open pushes, and follow pops activities once they are
     * finishing.
     */
    private final Deque<Activity> stack = new ArrayDeque<>();
    /**
     * Activities opened from a start-for-result; when one finishes, follow hands its result to the
     * activity below.
     */
    private final Set<Activity> forResult = new HashSet<>();
    /**
     * Running count of screenshots, used as each PNG file name's order prefix.
     */
    private int shot;
    /**
     * Describes a start that left the app; the next show prints it once and then clears it.
     */
    private String outside;
    /**
     * Permission names of the latest request-permissions intent, which the allow and deny steps
     * answer.
     */
    private String[] asking;

    @Test
    public void start() throws Exception {
        // listFiles returns null when the folder does not exist yet, hence the null check.
        File[] old = new File("target/screens").listFiles();
        for (int i = 0; old != null && i < old.length; i++) old[i].delete();
        // The server runs before any screen opens, so the first screen's requests get answers.
        SchoolServer.start();
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        // Resolves the launcher activity through the package manager from the manifest; get(0)
        // throws if the manifest declares none.
        List<ResolveInfo> launchers = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(launch, 0);
        open(launch.setClassName(RuntimeEnvironment.getApplication(), launchers.get(0).activityInfo.name));
        show("start");
        // Without the property the run only waits 2 s. Blank pieces, such as after a trailing ';',
        // are skipped.
        for (String step : System.getProperty("steps", "wait:2000").split(";")) {
            if (!step.trim().isEmpty()) {
                act(step.trim());
                show(step.trim());
            }
        }
    }

    private void act(String step) {
        Activity current = stack.peek();
        // The limit of 2 keeps later colons in the argument: "type:et=a:b" gives the argument
        // "et=a:b".
        String[] kv = step.split(":", 2);
        String arg = kv.length > 1 ? kv[1] : "";
        switch (kv[0]) {
            case "wait":
                // both clocks move on: the screen's and the one the server's answers come in by
                for (long waited = 0; waited < Long.parseLong(arg); waited += 10) {
                    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
                    try {
                        Thread.sleep(10);
                    } catch (InterruptedException e) {
                        throw new IllegalStateException(e);
                    }
                }
                break;
            case "type":
                ((TextView) view(current, arg.split("=", 2)[0])).setText(arg.split("=", 2)[1]);
                break;
            case "click":
                view(current, arg).performClick();
                break;
            case "row": {
                // A RecyclerView row is a laid-out child index, not an adapter position, so only
                // rows on screen can be reached.
                View list = visibleList(current.getWindow().getDecorView());
                int row = Integer.parseInt(arg);
                if (list instanceof ListView) {
                    clickItem((ListView) list, row);
                } else {
                    ((RecyclerView) list).getChildAt(row).performClick();
                }
                break;
            }
            case "select":
                ((AdapterView<?>) current.findViewById(id(arg.split("=")[0]))).setSelection(Integer.parseInt(arg.split("=")[1]));
                break;
            case "menu":
                // The popup's list is found inside the latest popup window's content, not in the
                // activity.
                clickItem((ListView) find(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), ListView.class), Integer.parseInt(arg));
                break;
            case "nav":
                NavigationView nav = current.findViewById(id("nav_view"));
                ((NavigationView.OnNavigationItemSelectedListener) current).onNavigationItemSelected(nav.getMenu().findItem(id(arg)));
                break;
            case "dialog":
                ((MaterialDialog) ShadowDialog.getLatestDialog())
                        .getActionButton("positive".equals(arg) ? DialogAction.POSITIVE : DialogAction.NEGATIVE).performClick();
                break;
            case "tap":
            case "drag": {
                String[] at = arg.split("@");
                View target = view(current, at[0]);
                String[] points = at[1].split(">");
                // from is the first point and to is the last, the same point for a tap.
                // "drag:v@0,0>100,40" sends down at 0,0, moves to 50,20 and then 100,40, and up at
                // 100,40. Points between the first and the last are not sent.
                float[] from = point(points[0]), to = point(points[points.length - 1]);
                touch(target, MotionEvent.ACTION_DOWN, from);
                if (points.length > 1) {
                    touch(target, MotionEvent.ACTION_MOVE, new float[]{(from[0] + to[0]) / 2, (from[1] + to[1]) / 2});
                    touch(target, MotionEvent.ACTION_MOVE, to);
                }
                touch(target, MotionEvent.ACTION_UP, to);
                break;
            }
            case "item":
                clickItem((ListView) find(dialogView(), ListView.class), Integer.parseInt(arg));
                break;
            case "allow":
            case "deny": {
                // the system's permission dialog answering the pending request
                d.a.d_2.RequestFragment request = (d.a.d_2.RequestFragment) current.getFragmentManager().findFragmentByTag("permission-request");
                String[] asked = asking;
                // 0 and -1 are PackageManager's granted and denied codes. Only allow grants in the
                // shadow app, so later permission checks agree with the answer. Needs a request
                // seen earlier by follow, or asking is null.
                int[] results = new int[asked.length];
                if ("allow".equals(kv[0])) shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(asked);
                java.util.Arrays.fill(results, "allow".equals(kv[0]) ? 0 : -1);
                request.onRequestPermissionsResult(1, asked, results);
                break;
            }
            case "back":
                current.onBackPressed();
                break;
            default:
                throw new IllegalArgumentException("unknown step " + step);
        }
        // A condition that is already true returns at once after idle() runs what is queued; the
        // 300 ms after it lets animations and delayed posts run before follow looks at starts.
        Await.until(() -> true);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        follow();
    }

    private static void clickItem(ListView items, int item) {
        // A fresh row view from the adapter stands in for the clicked child; position and id are
        // both the item index.
        items.performItemClick(items.getAdapter().getView(item, null, items), item, item);
    }

    private static float[] point(String xy) {
        String[] parts = xy.split(",");
        return new float[]{Float.parseFloat(parts[0]), Float.parseFloat(parts[1])};
    }

    private static void touch(View view, int action, float[] at) {
        long now = SystemClock.uptimeMillis();
        // One timestamp for down and event time, with meta state 0.
        MotionEvent event = MotionEvent.obtain(now, now, action, at[0], at[1], 0);
        view.dispatchTouchEvent(event);
        event.recycle();
        // 20 ms after each event lets handlers posted by gesture detection run before the next
        // event.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
    }

    /** Opens what the current activity started, and drops finished activities, handing their results on. */
    private void follow() {
        // The started intent is read before finished activities are popped, because the starter
        // may itself be finishing, as when a screen opens the next one and closes.
        ShadowActivity.IntentForResult started = stack.isEmpty() ? null : shadowOf(stack.peek()).getNextStartedActivityForResult();
        Intent next = started == null ? null : started.intent;
        // Unwinds every finishing activity from the top, so a chain of finishes goes away in one
        // pass.
        while (!stack.isEmpty() && stack.peek().isFinishing()) {
            Activity done = stack.pop();
            // as on a device, one started for a result hands its result to the activity below
            if (forResult.remove(done) && !stack.isEmpty()) {
                shadowOf(stack.peek()).receiveResult(done.getIntent(), shadowOf(done).getResultCode(), shadowOf(done).getResultIntent());
            }
        }
        // Only intents that name a class of this app's package are opened; implicit or foreign
        // ones are only reported.
        if (next != null && next.getComponent() != null
                && next.getComponent().getPackageName().equals(RuntimeEnvironment.getApplication().getPackageName())) {
            // CLEAR_TASK drops every earlier activity without handing on results.
            if ((next.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0) stack.clear();
            open(next);
            // A plain startActivity goes through a request code of -1, so only real
            // start-for-results are tracked.
            if (started.requestCode >= 0) forResult.add(stack.peek());
        } else if (next != null) {
            outside = "  [started outside the app] " + next;
            if (PackageManager.ACTION_REQUEST_PERMISSIONS.equals(next.getAction())) {
                asking = next.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES);
            }
        }
    }

    private void open(Intent intent) {
        try {
            // asSubclass throws ClassCastException if the named class is not an Activity.
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            // a shown activity's window has the focus, as on a device
            stack.push(Robolectric.buildActivity(type, intent).setup().windowFocusChanged(true).get());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
        Await.until(() -> true);
        // 500 ms of looper time lets the new screen's first posts and animations settle before the
        // next step.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    private void show(String step) throws Exception {
        Activity current = stack.peek();
        // The header prints even with an empty stack, so a run that closed every screen still
        // shows it.
        System.out.println("== " + step + " -> " + (current == null ? "(no screen)" : current.getClass().getSimpleName()
                + " \"" + current.getTitle() + "\""));
        if (current == null) return;
        StringBuilder texts = new StringBuilder();
        texts(current.getWindow().getDecorView(), texts);
        View dialog = dialogView();
        if (dialog != null) {
            texts.append("\n  [dialog]");
            texts(dialog, texts);
        }
        System.out.println(texts.toString().trim().isEmpty() ? "  (no text)" : texts);
        if (ShadowToast.getLatestToast() != null) System.out.println("  [toast] " + ShadowToast.getTextOfLatestToast());
        if (outside != null) System.out.println(outside);
        outside = null;
        // A showing dialog is drawn alone instead of the activity behind it.
        View root = dialog != null ? dialog : current.getWindow().getDecorView();
        // createBitmap rejects a zero width or height, which a view that has not been laid out
        // has.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File dir = new File("target/screens");
        dir.mkdirs();
        // Shot 3 on MainActivity gives "03-MainActivity.png"; past 99 the prefix grows to three
        // digits.
        File png = new File(dir, String.format("%02d-%s.png", shot++, current.getClass().getSimpleName()));
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("  [png] " + png.getPath());
    }

    private static View dialogView() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // A latest dialog that was dismissed counts as none.
        return dialog != null && dialog.isShowing() ? dialog.getWindow().getDecorView() : null;
    }

    private static void texts(View view, StringBuilder out) {
        // isShown also checks ancestors, so a hidden subtree is skipped whole.
        if (!view.isShown()) return;
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            // An empty field prints its hint instead, so blank forms still show what each field is
            // for.
            if (text.length() == 0) text = ((TextView) view).getHint();
            if (text != null && text.length() > 0) out.append("\n  ").append(text);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) texts(((ViewGroup) view).getChildAt(i), out);
        }
    }

    /** The shown view named ID, or ID#K the K-th of them (from 0), in a shown dialog first. */
    private static View view(Activity current, String spec) {
        // Dialog matches are collected first, so index 0 prefers the dialog; "btn#1" is the second
        // match. get throws if nothing matched.
        String[] name = spec.split("#");
        List<View> found = new ArrayList<>();
        if (dialogView() != null) shown(dialogView(), id(name[0]), found);
        shown(current.getWindow().getDecorView(), id(name[0]), found);
        return found.get(name.length > 1 ? Integer.parseInt(name[1]) : 0);
    }

    private static void shown(View view, int id, List<View> found) {
        if (!view.isShown()) return;
        if (view.getId() == id) found.add(view);
        // Children are searched even after a match, so nested views with the same id are counted
        // in pre-order.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            shown(((ViewGroup) view).getChildAt(i), id, found);
        }
    }

    /** The first shown list: a RecyclerView, or the ListView of a settings screen. */
    private static View visibleList(View view) {
        // A RecyclerView anywhere wins over a ListView that comes earlier in the tree.
        View list = find(view, RecyclerView.class);
        return list != null ? list : find(view, ListView.class);
    }

    private static View find(View view, Class<?> type) {
        // Depth-first; a match that is not shown is passed over, but its children are still
        // searched.
        if (type.isInstance(view) && view.isShown()) return view;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), type);
            if (found != null) return found;
        }
        return null;
    }

    private static int id(String name) {
        // getIdentifier returns 0 for a name the app's resources lack.
        return RuntimeEnvironment.getApplication().getResources().getIdentifier(name, "id",
                RuntimeEnvironment.getApplication().getPackageName());
    }
}
