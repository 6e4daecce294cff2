package host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.daltetro.daltetro.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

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

        String number = "0912" + (System.currentTimeMillis() % 10000000);
        login.findViewById(R.id.txtSabteNam).performClick();
        ((EditText) login.findViewById(R.id.edtdisplayName)).setText("Maria Rossi");
        ((EditText) login.findViewById(R.id.edtPhone)).setText(number);
        ((EditText) login.findViewById(R.id.edtPass)).setText("secret");
        ((EditText) login.findViewById(R.id.edtEmail)).setText("maria@example.com");
        login.findViewById(R.id.btnRegister).performClick();
        AppHost.waitFor("the register reply", () -> ShadowDialog.getLatestDialog() instanceof SweetAlertDialog
                && ((SweetAlertDialog) ShadowDialog.getLatestDialog()).getAlertType() != SweetAlertDialog.PROGRESS_TYPE);
        SweetAlertDialog reply = (SweetAlertDialog) ShadowDialog.getLatestDialog();
        System.out.println("== register " + number + ": " + reply.getContentText());
        reply.getButton(SweetAlertDialog.BUTTON_CONFIRM).performClick();

        ((EditText) login.findViewById(R.id.edtUserlogin)).setText(number);
        ((EditText) login.findViewById(R.id.edtPasslogin)).setText("secret");
        login.findViewById(R.id.btnlogin).performClick();
        Activity splash = AppHost.follow();
        System.out.println("== logged in, now: " + splash.getClass().getSimpleName());
        Activity home = AppHost.follow();
        RecyclerView books = home.findViewById(R.id.recBook);
        AppHost.waitFor("the books", () -> books.getAdapter() != null);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        ViewPager slides = home.findViewById(R.id.viewPager);
        System.out.println("== home screen: " + home.getClass().getSimpleName() + ", " + slides.getAdapter().getCount() + " slides\n"
                + AppHost.screen(home.getWindow().getDecorView()));
    }
}
