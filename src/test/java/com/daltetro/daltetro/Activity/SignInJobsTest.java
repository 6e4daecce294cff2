/*
 * Robolectric tests for getting into the app: first launch, registering and logging in, the splash
 * screen's version and user checks, lost network, the forgotten-password sheet and the rules
 * screen. Tests drive screens through AppHost against the Backend test server, read the stored
 * login from Activity_Login.prefs and check the intents that are started. waitForErrorToast and
 * errorStatusThenNoConnection are the shared checks for failed requests, also used by
 * ContentJobsTest: each failing step must show the R.string.error_res toast and leave no wait
 * dialog showing. Changes to G.apiKey, Backend.replies, Backend.data.version_app and the backend's
 * running state are undone in finally blocks.
 */
package com.daltetro.daltetro.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import backend.Backend;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.daltetro.daltetro.G;
import com.daltetro.daltetro.R;
import com.daltetro.daltetro.fragment.ForgetPassFragment;
import com.daltetro.daltetro.network.ApiClient;
import com.securepreferences.SecurePreferences;

import host.AppHost;

import io.github.inflationx.calligraphy3.CalligraphyInterceptor;
import io.github.inflationx.viewpump.ViewPump;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Jobs 1 to 6: start, register, log in, splash and update check, forgotten password, rules. */
@RunWith(RobolectricTestRunner.class)
public class SignInJobsTest {

    /**
     * Reads a TextView anywhere in an activity; ContentJobsTest has a variant that searches within
     * a view.
     */
    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void startFillsSettingsAndOpensTheLoginForm() throws Exception {
        Activity login = AppHost.launch();
        assertTrue(login instanceof Activity_Login);
        // Starting the app fills G's server addresses and puts the Calligraphy font interceptor
        // first in ViewPump.
        assertEquals("https://app-backend.example/api/", G.baseUrl);
        assertEquals("https://app-backend.example/media/", G.videoBaseUrl);
        assertTrue(ViewPump.get().interceptors().get(0) instanceof CalligraphyInterceptor);
        assertEquals(View.VISIBLE, login.findViewById(R.id.layoutLogin).getVisibility());
        assertEquals(View.GONE, login.findViewById(R.id.layoutRegister).getVisibility());
        // A fresh launch with no stored login starts no other screen.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void storedLoginGoesStraightToTheSplash() throws Exception {
        Activity login = AppHost.launch();
        // Storing ApiClient.separator as user_login marks a saved login; reopening the login
        // screen then finishes it and starts the splash.
        Activity_Login.prefs.edit().putString("user_login", ApiClient.separator).apply();
        Activity again = AppHost.open(login.getIntent());
        assertTrue(again.isFinishing());
        assertEquals(ActivitySplash.class.getName(), AppHost.nextStarted().getComponent().getClassName());
    }

    @Test
    public void registerThenRegisterAgainThenLogIn() throws Exception {
        Activity login = AppHost.launch();
        String number = AppHost.newNumber();
        // register returns the reply dialog; confirming a success dialog puts the form back into
        // login mode.
        SweetAlertDialog done = AppHost.register(login, "Maria Rossi", number, "secret", "maria@example.com");
        assertEquals(SweetAlertDialog.SUCCESS_TYPE, done.getAlertType());
        done.getButton(SweetAlertDialog.BUTTON_CONFIRM).performClick();
        assertEquals(View.VISIBLE, login.findViewById(R.id.layoutLogin).getVisibility());
        assertEquals(View.GONE, login.findViewById(R.id.layoutRegister).getVisibility());

        // Registering the same number again, even with another password, gets a warning reply.
        SweetAlertDialog again = AppHost.register(login, "Maria Rossi", number, "other", "maria@example.com");
        assertEquals(SweetAlertDialog.WARNING_TYPE, again.getAlertType());
        assertEquals("شما قبلا ثبت نام کرده اید", again.getContentText());
        again.getButton(SweetAlertDialog.BUTTON_CONFIRM).performClick();

        // Tapping the login text switches to the login form before logging in.
        AppHost.tap(login.getString(R.string.login));
        AppHost.logIn(login, number, "secret");
        assertEquals(ActivitySplash.class.getName(), AppHost.nextStarted().getComponent().getClassName());
        // A successful login stores the separator as user_login and the number's Base64 form,
        // padded as java.util.Base64 encodes it, as user_number, which ContentJobsTest uses to
        // mark purchases.
        assertEquals(ApiClient.separator, Activity_Login.prefs.getString("user_login", ""));
        assertEquals(java.util.Base64.getEncoder().encodeToString(number.getBytes()), Activity_Login.prefs.getString("user_number", ""));
        assertTrue(login.isFinishing());
    }

    @Test
    public void wrongPasswordShowsTheToast() throws Exception {
        Activity login = AppHost.launch();
        AppHost.logIn(login, AppHost.newNumber(), "nothing");
        // A number that was never registered gets the wrong-credentials toast, and the login
        // screen stays open.
        AppHost.waitFor("the toast", () -> "نام کاربری یا رمز عبور اشتباه می باشد".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(login.isFinishing());
    }

    /**
     * Waits for the R.string.error_res toast, then requires the latest dialog, if any, to be
     * closed, so a failed request may not leave its wait dialog up. Resetting the toasts
     * afterwards stops this toast from satisfying the next wait.
     */
    static void waitForErrorToast(Activity activity) throws InterruptedException {
        AppHost.waitFor("the error toast", () -> activity.getString(R.string.error_res).equals(ShadowToast.getTextOfLatestToast()));
        Dialog latest = ShadowDialog.getLatestDialog();
        assertTrue(latest == null || !latest.isShowing());
        ShadowToast.reset();
    }

    /** Takes a step once while the backend answers the action with an error status, then once while it is down. */
    static void errorStatusThenNoConnection(Activity activity, String action, Runnable step) throws Exception {
        // First run: a null reply makes Backend answer the action with an error status. The step
        // runs twice, so it must do something on each run; the rules test flips its radio button
        // for that reason.
        Backend.replies.put(action, null);
        try {
            step.run();
            waitForErrorToast(activity);
        } finally {
            Backend.replies.clear();
        }
        // Second run: with the backend stopped the same step must fail the same way. Replies are
        // cleared and the backend restarted in finally blocks, so a failed wait still leaves a
        // working backend.
        Backend.stop();
        try {
            step.run();
            waitForErrorToast(activity);
        } finally {
            Backend.start();
        }
    }

    @Test
    public void loginErrorsAndMissingPermissionCloseTheWaitDialog() throws Exception {
        Activity login = AppHost.launch();
        errorStatusThenNoConnection(login, "login", () -> AppHost.logIn(login, AppHost.newNumber(), "secret"));

        String[] phoneState = {Manifest.permission.READ_PHONE_STATE};
        // With READ_PHONE_STATE denied, a login attempt leaves no wait dialog showing.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(phoneState);
        AppHost.logIn(login, AppHost.newNumber(), "secret");
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // A denied result without a rationale asks for nothing again; once the rationale flag is
        // set, a denied result asks again with request code 1.
        login.onRequestPermissionsResult(1, phoneState, new int[]{PackageManager.PERMISSION_DENIED});
        assertNull(shadowOf(login).getLastRequestedPermission());
        shadowOf(login.getPackageManager()).setShouldShowRequestPermissionRationale(phoneState[0], true);
        login.onRequestPermissionsResult(1, phoneState, new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals(1, shadowOf(login).getLastRequestedPermission().requestCode);
    }

    @Test
    public void registerFieldChecksEmulatorAndMissingPermissionSendNothing() throws Exception {
        Activity login = AppHost.launch();
        login.findViewById(R.id.txtSabteNam).performClick();
        EditText name = login.findViewById(R.id.edtdisplayName), phone = login.findViewById(R.id.edtPhone);
        EditText pass = login.findViewById(R.id.edtPass), email = login.findViewById(R.id.edtEmail);
        // With name M and an email that is not valid, the name field takes the
        // R.string.editexvalidate error.
        name.setText("M");
        phone.setText("0912000");
        pass.setText("secret");
        email.setText("not-an-email");
        login.findViewById(R.id.btnRegister).performClick();
        assertEquals(login.getString(R.string.editexvalidate), name.getError().toString());

        name.setText("Maria");
        login.findViewById(R.id.btnRegister).performClick();
        // Once the name passes, the email field takes its own error.
        assertEquals("لطفا یک ایمیل معتبر وارد کنید", email.getError().toString());

        email.setText("maria@example.com");
        TelephonyManager phoneState = (TelephonyManager) login.getSystemService(Context.TELEPHONY_SERVICE);
        // A SIM operator name of Android is treated as an emulator: a notice appears on screen and
        // no dialog opens.
        shadowOf(phoneState).setSimOperatorName("Android");
        login.findViewById(R.id.btnRegister).performClick();
        AppHost.waitFor("the emulator notice", () -> AppHost.screen(login.getWindow().getDecorView()).contains("امکان ثبت نام با شبیه ساز وجود ندارد"));
        assertNull(ShadowDialog.getLatestDialog());
        // A normal operator name is restored so later clicks pass the emulator check.
        shadowOf(phoneState).setSimOperatorName("IR-MCI");

        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.READ_PHONE_STATE);
        login.findViewById(R.id.btnRegister).performClick();
        // Idling the main looper runs any posted work before the check that no dialog opened.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertNull(ShadowDialog.getLatestDialog());

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        String key = G.apiKey;
        // A wrong API key makes the register call fail with the connection toast; with the key
        // still wrong, a null register reply then gives the error_res toast. The key and the
        // replies are restored in finally.
        G.apiKey = "not-the-key";
        try {
            login.findViewById(R.id.btnRegister).performClick();
            AppHost.waitFor("the error toast", () -> "خطا در برقراری ارتباط با سرور".equals(ShadowToast.getTextOfLatestToast()));
            ShadowToast.reset();
            Backend.replies.put("register", null);
            login.findViewById(R.id.btnRegister).performClick();
            waitForErrorToast(login);
        } finally {
            G.apiKey = key;
            Backend.replies.clear();
        }
    }

    @Test
    public void splashWithVersion3OpensTheHomeScreen() throws Exception {
        // With Backend.data.version_app at 3, the value the other tests restore, the splash goes
        // on to the book screen and leaves a non-empty latestVersion, which ContentJobsTest sends
        // with book requests.
        Activity home = AppHost.home(AppHost.newNumber());
        assertTrue(home instanceof Activity_Show_Book);
        assertFalse(ActivitySplash.instance.latestVersion.isEmpty());
    }

    @Test
    public void splashWithAnotherVersionShowsTheUpdateDialog() throws Exception {
        Activity login = AppHost.launch();
        String number = AppHost.newNumber();
        AppHost.register(login, "Maria", number, "secret", "maria@example.com").getButton(SweetAlertDialog.BUTTON_CONFIRM).performClick();
        AppHost.logIn(login, number, "secret");
        // A server version of 4 makes the splash show the update dialog; the finally block puts 3
        // back for other tests.
        Backend.data.version_app = 4;
        try {
            Activity splash = AppHost.follow();
            AppHost.waitFor("the update dialog", () -> ShadowDialog.getLatestDialog() != null
                    && ShadowDialog.getLatestDialog().findViewById(R.id.btn_up) != null);
            Dialog update = ShadowDialog.getLatestDialog();
            update.findViewById(R.id.btn_up).performClick();
            Intent download = AppHost.nextStarted();
            assertEquals(Intent.ACTION_VIEW, download.getAction());
            // The update button opens the APK address in a VIEW intent and finishes the splash.
            assertEquals("https://app-backend.example/media/app-3.apk", download.getDataString());
            assertTrue(splash.isFinishing());
        } finally {
            Backend.data.version_app = 3;
        }
    }

    @Test
    public void splashForAnUnknownUserClearsTheLoginAndReturns() throws Exception {
        AppHost.launch();
        Context app = RuntimeEnvironment.getApplication();
        // Writes the login straight into the SecurePreferences file login_italiano, then drops the
        // cached Activity_Login.prefs so the splash reads these values when it loads the
        // preferences again.
        new SecurePreferences(app, ApiClient.prefsPassword, "login_italiano").edit()
                .putString("user_login", ApiClient.separator).putString("user_number", "bm9ib2R5").apply();
        Activity_Login.prefs = null;
        Activity splash = AppHost.open(new Intent(app, ActivitySplash.class));
        // For this stored number the splash empties user_login, returns to the login screen and
        // finishes.
        Intent back = AppHost.nextStarted();
        assertEquals(Activity_Login.class.getName(), back.getComponent().getClassName());
        assertEquals("", Activity_Login.prefs.getString("user_login", ""));
        assertTrue(splash.isFinishing());
    }

    @Test
    public void lostNetworkShowsTheNoInternetView() throws Exception {
        AppHost.launch();
        Context app = RuntimeEnvironment.getApplication();
        Activity splash = AppHost.open(new Intent(app, ActivitySplash.class));
        // Removing the active network and sending the connectivity broadcast reaches the splash's
        // receiver; idling the main looper delivers it.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, splash.findViewById(R.id.layout_internet).getVisibility());
        assertEquals(View.GONE, splash.findViewById(R.id.layout_splash_loding).getVisibility());
        splash.findViewById(R.id.internet_connect).performClick();
        // The retry button starts a new splash, which replaces ActivitySplash.instance.
        AppHost.waitFor("the splash to start again", () -> ActivitySplash.instance != splash);
    }

    @Test
    public void failedUpdateCheckShowsTheNoInternetView() throws Exception {
        AppHost.launch();
        String key = G.apiKey;
        // A wrong key, then a stopped backend, each make the update check fail and show the
        // no-internet view.
        G.apiKey = "not-the-key";
        try {
            Activity splash = AppHost.open(new Intent(RuntimeEnvironment.getApplication(), ActivitySplash.class));
            AppHost.waitFor("the no-internet view", () -> splash.findViewById(R.id.layout_internet).getVisibility() == View.VISIBLE);
        } finally {
            G.apiKey = key;
        }
        Backend.stop();
        try {
            Activity splash = AppHost.open(new Intent(RuntimeEnvironment.getApplication(), ActivitySplash.class));
            AppHost.waitFor("the no-internet view", () -> splash.findViewById(R.id.layout_internet).getVisibility() == View.VISIBLE);
            assertEquals(View.GONE, splash.findViewById(R.id.layout_splash_loding).getVisibility());
        } finally {
            Backend.start();
        }
    }

    @Test
    public void forgottenPasswordSheet() throws Exception {
        Activity login = AppHost.launch();
        String number = AppHost.newNumber();
        AppHost.register(login, "Maria", number, "secret", "maria@example.com").getButton(SweetAlertDialog.BUTTON_CONFIRM).performClick();

        AppHost.tap(login.getString(R.string.forget_pass));
        AppHost.waitFor("the sheet", () -> ForgetPassFragment.instance != null && ForgetPassFragment.instance.isResumed());
        ForgetPassFragment sheet = ForgetPassFragment.instance;
        EditText phone = sheet.getView().findViewById(R.id.phone_user_forget);
        // A one-digit phone fails validation on the sheet.
        phone.setText("1");
        sheet.getView().findViewById(R.id.btn_edit_pass).performClick();
        assertEquals(login.getString(R.string.editexvalidate), phone.getError().toString());

        // A number that was never registered gets the R.string.registernumber_n reply, and
        // confirming it closes the sheet.
        phone.setText(AppHost.newNumber());
        sheet.getView().findViewById(R.id.btn_edit_pass).performClick();
        SweetAlertDialog unknown = AppHost.sweetReply();
        assertEquals(login.getString(R.string.registernumber_n), unknown.getContentText());
        unknown.getButton(SweetAlertDialog.BUTTON_CONFIRM).performClick();
        AppHost.waitFor("the sheet to close", () -> !sheet.isAdded());

        AppHost.tap(login.getString(R.string.forget_pass));
        // Each reopen creates a new ForgetPassFragment.instance, so the wait compares against the
        // previous sheet before using it.
        AppHost.waitFor("a new sheet", () -> ForgetPassFragment.instance != sheet && ForgetPassFragment.instance.isResumed());
        ForgetPassFragment second = ForgetPassFragment.instance;
        ((EditText) second.getView().findViewById(R.id.phone_user_forget)).setText(number);
        // The registered number gets the R.string.sendemail reply.
        second.getView().findViewById(R.id.btn_edit_pass).performClick();
        SweetAlertDialog sent = AppHost.sweetReply();
        assertEquals(login.getString(R.string.sendemail), sent.getContentText());
        sent.getButton(SweetAlertDialog.BUTTON_CONFIRM).performClick();
        AppHost.waitFor("the sheet to close", () -> !second.isAdded());

        AppHost.tap(login.getString(R.string.forget_pass));
        AppHost.waitFor("a third sheet", () -> ForgetPassFragment.instance != second && ForgetPassFragment.instance.isResumed());
        View third = ForgetPassFragment.instance.getView();
        ((EditText) third.findViewById(R.id.phone_user_forget)).setText(number);
        // The button is looked up once from the third sheet's view, so both failing runs press
        // that same button.
        errorStatusThenNoConnection(login, "send_email", third.findViewById(R.id.btn_edit_pass)::performClick);
    }

    @Test
    public void rulesShowRuleOneThenRuleTwo() throws Exception {
        Activity login = AppHost.launch();
        login.findViewById(R.id.btn_ruls).performClick();
        Activity rules = AppHost.follow();
        AppHost.waitFor("rule 1", () -> text(rules, R.id.text_ghavanin).contains("Rule one"));
        // The rule text is shown with its HTML tags rendered, not as raw markup.
        assertFalse(text(rules, R.id.text_ghavanin).contains("<p>"));
        rules.findViewById(R.id.radio_2).performClick();
        AppHost.waitFor("rule 2", () -> text(rules, R.id.text_ghavanin).contains("Rule two"));
        RadioGroup choice = rules.findViewById(R.id.radio_group);
        // RadioGroup.check does nothing when given the id that is already checked, so each run
        // flips to the other rule to make the screen request the rules again.
        errorStatusThenNoConnection(rules, "rules", () -> choice.check(choice.getCheckedRadioButtonId() == R.id.radio_1 ? R.id.radio_2 : R.id.radio_1));
    }
}
