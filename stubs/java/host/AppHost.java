package host;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import backend.Backend;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.daltetro.daltetro.R;
import com.daltetro.daltetro.network.ApiClient;

import okhttp3.Dispatcher;
import okhttp3.OkHttpClient;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.function.BooleanSupplier;

/**
 * Stand-in for the Android host, on Robolectric: starts the backend replacement, opens the
 * launcher activity that the manifest names (Robolectric has already created the Application G),
 * answers the permission prompt as a person would, and follows the activities the app starts.
 */
public final class AppHost {
    static final long TIMEOUT_MS = 20000;

    static {
        // Retrofit hands its callbacks to the main thread only on Android's VM, which it knows by
        // this name; the name is put back once Retrofit has looked.
        String vm = System.getProperty("java.vm.name");
        System.setProperty("java.vm.name", "Dalvik");
        try {
            Class.forName("retrofit2.Platform", true, AppHost.class.getClassLoader());
        } catch (ClassNotFoundException e) {
            throw new ExceptionInInitializerError(e);
        } finally {
            System.setProperty("java.vm.name", vm);
        }
    }

    public static Activity launch() throws Exception {
        Backend.start();
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        TelephonyManager phone = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
        shadowOf(phone).setSimOperatorName("IR-MCI");
        shadowOf(phone).setNetworkOperatorName("IR-MCI");
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        return open(launcher);
    }

    /** Creates, starts and resumes the activity an intent names, as Android would. */
    @SuppressWarnings("unchecked")
    public static Activity open(Intent intent) throws Exception {
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Runs the main thread until the condition holds; fails after the time-out. */
    public static void waitFor(String what, BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + TIMEOUT_MS;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting for " + what);
            Thread.sleep(20);
        }
    }

    /** Runs the main thread until the app has handled the replies to every request it sent. */
    public static void waitForReplies() throws InterruptedException {
        Dispatcher dispatcher = ((OkHttpClient) ApiClient.getRetrofit().callFactory()).dispatcher();
        waitFor("the replies", () -> dispatcher.runningCallsCount() + dispatcher.queuedCallsCount() == 0);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits for the app to start an activity and returns that intent. */
    public static Intent nextStarted() throws InterruptedException {
        Intent[] started = new Intent[1];
        waitFor("an activity to start", () -> (started[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        return started[0];
    }

    /** Waits for the next activity the app starts and opens it. */
    public static Activity follow() throws Exception {
        return open(nextStarted());
    }

    /** Waits for the SweetAlert reply dialog that follows the app's wait dialog. */
    public static SweetAlertDialog sweetReply() throws InterruptedException {
        waitFor("a reply dialog", () -> ShadowDialog.getLatestDialog() instanceof SweetAlertDialog
                && ((SweetAlertDialog) ShadowDialog.getLatestDialog()).getAlertType() != SweetAlertDialog.PROGRESS_TYPE);
        return (SweetAlertDialog) ShadowDialog.getLatestDialog();
    }

    /** A phone number nobody has registered yet. */
    public static String newNumber() {
        return "09" + System.nanoTime() % 1000000000L;
    }

    /** Fills the login screen's register form, sends it and returns the reply dialog. */
    public static SweetAlertDialog register(Activity login, String name, String number, String password, String email) throws InterruptedException {
        login.findViewById(R.id.txtSabteNam).performClick();
        ((EditText) login.findViewById(R.id.edtdisplayName)).setText(name);
        ((EditText) login.findViewById(R.id.edtPhone)).setText(number);
        ((EditText) login.findViewById(R.id.edtPass)).setText(password);
        ((EditText) login.findViewById(R.id.edtEmail)).setText(email);
        login.findViewById(R.id.btnRegister).performClick();
        return sweetReply();
    }

    /** Fills the login form and sends it. */
    public static void logIn(Activity login, String number, String password) {
        ((EditText) login.findViewById(R.id.edtUserlogin)).setText(number);
        ((EditText) login.findViewById(R.id.edtPasslogin)).setText(password);
        login.findViewById(R.id.btnlogin).performClick();
    }

    /** A new user's way to the home screen: register, log in, splash; returns the home screen with its books. */
    public static Activity home(String number) throws Exception {
        Activity login = launch();
        register(login, "Maria Rossi", number, "secret", "maria@example.com").getButton(SweetAlertDialog.BUTTON_CONFIRM).performClick();
        logIn(login, number, "secret");
        follow();
        Activity home = follow();
        waitFor("the books", () -> ((RecyclerView) home.findViewById(R.id.recBook)).getChildCount() > 0);
        return home;
    }

    /**
     * Taps the text a person sees, in the topmost window that shows it (an activity, a dialog or a
     * popup menu), as a finger on it would.
     */
    public static void tap(String text) {
        shadowOf(Looper.getMainLooper()).idle();
        String[] windows = WindowManagerGlobal.getInstance().getViewRootNames();
        for (int w = windows.length - 1; w >= 0; w--) {
            View view = find(WindowManagerGlobal.getInstance().getRootView(windows[w]), text);
            for (View v = view; v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
                if (v.getParent() instanceof AdapterView) {
                    AdapterView<?> list = (AdapterView<?>) v.getParent();
                    int position = list.getPositionForView(v);
                    list.performItemClick(v, position, list.getItemIdAtPosition(position));
                    return;
                }
                if (v.hasOnClickListeners()) {
                    v.performClick();
                    return;
                }
            }
        }
        throw new AssertionError("nothing to tap shows " + text);
    }

    static View find(View view, String text) {
        if (!view.isShown()) return null;
        if (view instanceof TextView && ((TextView) view).getText().toString().equals(text)) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** The texts and hints a person sees on a view tree, one per line. */
    public static String screen(View view) {
        StringBuilder out = new StringBuilder();
        collect(view, out);
        return out.toString();
    }

    static void collect(View view, StringBuilder out) {
        if (!view.isShown()) return;
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            CharSequence shown = text.getText().length() > 0 ? text.getText() : text.getHint();
            if (shown != null && shown.length() > 0) out.append(shown).append('\n');
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) collect(group.getChildAt(i), out);
        }
    }
}
