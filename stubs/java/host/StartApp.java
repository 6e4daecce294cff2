package host;

import android.app.Activity;

import androidx.viewpager.widget.ViewPager;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.daltetro.daltetro.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The README's start command: the app as Android starts it, against the backend replacement.
 * Shows the first screen, then registers through the register form, logs in, passes the splash
 * and shows the home screen's slides and books.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
    @Test
    public void start() throws Exception {
        Activity login = AppHost.launch();
        System.out.println("== first screen: " + login.getClass().getSimpleName() + "\n" + AppHost.screen(login.getWindow().getDecorView()));

        String number = AppHost.newNumber();
        SweetAlertDialog reply = AppHost.register(login, "Maria Rossi", number, "secret", "maria@example.com");
        System.out.println("== register " + number + ": " + reply.getContentText());
        reply.getButton(SweetAlertDialog.BUTTON_CONFIRM).performClick();
        AppHost.logIn(login, number, "secret");
        Activity splash = AppHost.follow();
        System.out.println("== logged in, now: " + splash.getClass().getSimpleName());
        Activity home = AppHost.follow();
        AppHost.waitFor("the books", () -> AppHost.screen(home.findViewById(R.id.recBook)).length() > 0);
        ViewPager slides = home.findViewById(R.id.viewPager);
        System.out.println("== home screen: " + home.getClass().getSimpleName() + ", " + slides.getAdapter().getCount() + " slides\n"
                + AppHost.screen(home.getWindow().getDecorView()));
    }
}
