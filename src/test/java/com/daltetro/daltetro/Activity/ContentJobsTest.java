/*
 * Robolectric tests that drive the app's content screens end to end, from the home slider and book
 * list through lessons, words, videos, profile, contact, the web page and the payment result. Each
 * test builds a user through AppHost, clicks rows and buttons, and checks the intents those clicks
 * start. Failure cases put null or empty-list replies into Backend.replies, or stop the backend,
 * and undo that in a finally block so later steps see normal replies. Error checks are borrowed
 * from SignInJobsTest, whose waitForErrorToast resets the toasts that later no-toast checks depend
 * on.
 */
package com.daltetro.daltetro.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.speech.tts.TextToSpeech;
import android.util.Base64;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import backend.Backend;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.daltetro.daltetro.G;
import com.daltetro.daltetro.R;
import com.daltetro.daltetro.fragment.ContactUsFragment;
import com.daltetro.daltetro.fragment.PdfListFragment;
import com.daltetro.daltetro.fragment.ProfileFragment;
import com.daltetro.daltetro.network.ApiClient;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.skyfishjy.library.RippleBackground;

import host.AppHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/** Jobs 7 to 16: home, books and payment, lessons, words, videos, profile, contact, web page, payment result. */
@RunWith(RobolectricTestRunner.class)
public class ContentJobsTest {

    /**
     * Waits until the list has bound a view holder at that adapter position, then returns its row
     * view; without the wait the lookup returns null while the list is still loading or being laid
     * out. Position 1 of R.id.recBook is the second book row.
     */
    static View row(Activity activity, int list, int position) throws InterruptedException {
        RecyclerView recycler = activity.findViewById(list);
        AppHost.waitFor("row " + position, () -> recycler.findViewHolderForAdapterPosition(position) != null);
        return recycler.findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * Throws ClassCastException if the id is not a TextView and NullPointerException if no such
     * view exists; tests pass a screen's decor view to search the whole screen.
     */
    static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /** The home screen of a new user who owns the given books. */
    static Activity home(int... bought) throws Exception {
        String number = AppHost.newNumber();
        Activity home = AppHost.home(number);
        // Purchases are recorded after the home screen is open, keyed by the stored user_number,
        // which holds the Base64 form of the number as SignInJobsTest checks; the tests only rely
        // on them when a book row is clicked later.
        for (int book : bought) Backend.markBought(Activity_Login.prefs.getString("user_number", ""), book);
        return home;
    }

    @Test
    public void homeShowsSlidesBooksAndOpensLinks() throws Exception {
        Activity home = home();
        ViewPager pager = home.findViewById(R.id.viewPager);
        // The slider holds three pages and starts on the middle one, position 1.
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals(1, pager.getCurrentItem());
        assertEquals("Italiano 2", text(row(home, R.id.recBook, 1), R.id.row_category_name));
        // The loading overlay is hidden once the slider and book list have been shown.
        assertEquals(View.GONE, home.findViewById(R.id.layoutloading).getVisibility());

        // Clicking the ripple view starts a screen whose url extra is the intro page under
        // ApiClient.baseUrl.
        home.findViewById(R.id.content).performClick();
        assertEquals(ApiClient.baseUrl + "/intro.html", AppHost.nextStarted().getStringExtra("url"));

        ((View) pager.getAdapter().instantiateItem(pager, 0)).performClick();
        // instantiateItem returns each slide's view, so its click handler can be run directly;
        // slide 0 carries the offer page address.
        assertEquals("https://app-backend.example/media/offer.html", AppHost.nextStarted().getStringExtra("url"));
        ((View) pager.getAdapter().instantiateItem(pager, 1)).performClick();
        // Slide 1 has no link, so its click must leave no started activity behind.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    /** Opens the screen an intent names while the backend answers every action with an error status. */
    static Activity openWithErrorStatus(Intent intent, String... actions) throws Exception {
        // A null entry is how Backend is told to answer an action with an error status; several
        // actions can be failed at once.
        for (String action : actions) Backend.replies.put(action, null);
        try {
            Activity screen = AppHost.open(intent);
            // Returns only after the error toast has shown and any wait dialog is closed.
            SignInJobsTest.waitForErrorToast(screen);
            return screen;
        } finally {
            // Clears every reply, not only these actions, and does so even when the wait fails, so
            // the next open gets normal answers.
            Backend.replies.clear();
        }
    }

    /** A reply that holds an empty list under each name and nothing else. */
    static Map<String, Object> emptyLists(String... names) {
        // Putting the same name twice just overwrites the key, so duplicates yield one empty list.
        Map<String, Object> reply = new HashMap<>();
        for (String name : names) reply.put(name, new ArrayList<>());
        return reply;
    }

    /** Opens the screen an intent names while the backend answers the action with empty lists; no error shows. */
    static Activity openWithEmptyLists(Intent intent, String action, String... lists) throws Exception {
        // Only this one action is replaced; any other action the screen calls still gets its
        // normal reply.
        Backend.replies.put(action, emptyLists(lists));
        try {
            Activity screen = AppHost.open(intent);
            // The loading overlay going away marks that the empty reply was handled.
            AppHost.waitFor("the empty screen", () -> screen.findViewById(R.id.layoutloading).getVisibility() == View.GONE);
            // Holds only if no toast is left from earlier steps; openWithErrorStatus resets the
            // toasts before it returns, so tests call it before this helper.
            assertNull(ShadowToast.getTextOfLatestToast());
            return screen;
        } finally {
            Backend.replies.clear();
        }
    }

    @Test
    public void homeWithAnErrorOrNoIntroHidesTheLoading() throws Exception {
        Activity home = home();
        Intent intent = home.getIntent();
        // The home screen is reopened from its own intent, first with info_slider failing, then
        // with empty slide, books and intro lists.
        assertEquals(View.GONE, openWithErrorStatus(intent, "info_slider").findViewById(R.id.layoutloading).getVisibility());
        openWithEmptyLists(intent, "info_slider", "slide", "books", "intro").findViewById(R.id.content).performClick();
        // With an empty intro list, clicking the content view starts nothing.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void exitFromTheMenuClearsTheLogin() throws Exception {
        Activity home = home();
        home.findViewById(R.id.btn_exit_app).performClick();
        // The exit button raises a confirmation, and tapping the text of R.string.exit confirms
        // it.
        AppHost.tap(home.getString(R.string.exit));
        assertEquals(Activity_Login.class.getName(), AppHost.nextStarted().getComponent().getClassName());
        // Leaving empties the stored user_login and finishes the home screen.
        assertEquals("", Activity_Login.prefs.getString("user_login", ""));
        assertTrue(home.isFinishing());
    }

    @Test
    public void unpaidBookShowsThePriceAndPayLink() throws Exception {
        Activity home = home();
        row(home, R.id.recBook, 1).performClick();
        // The price dialog appears only after the book's reply arrives, so the test waits for it.
        AppHost.waitFor("the price", () -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog price = ShadowAlertDialog.getLatestAlertDialog();
        // For a new user the book at row 1 is unpaid, so its dialog message ends with the expected
        // price text.
        assertTrue(shadowOf(price).getMessage().toString().endsWith("مبلغ پرداختی: ۱۵۰٬۰۰۰"));
        price.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Uri pay = AppHost.nextStarted().getData();
        // The positive button starts a VIEW intent whose address starts with G.payUrl and a query
        // string.
        assertTrue(pay.toString().startsWith(G.payUrl + "?"));
        // The query parameters are read by ApiClient's key names: tokenKey holds the splash's
        // latestVersion, amountKey the stored user number, and bookIdKey a Base64 value that
        // decodes to 2 for row 1.
        assertEquals(ActivitySplash.instance.latestVersion, pay.getQueryParameter(ApiClient.tokenKey));
        assertEquals(Activity_Login.prefs.getString("user_number", ""), pay.getQueryParameter(ApiClient.amountKey));
        assertEquals("2", new String(Base64.decode(pay.getQueryParameter(ApiClient.bookIdKey), 0)));
    }

    @Test
    public void boughtBooksOpenLessonsOrVideos() throws Exception {
        // With books 2 and 7 bought, row 1 starts the lessons screen with less=2 and the book
        // name, and row 2 starts the video screen.
        Activity home = home(2, 7);
        row(home, R.id.recBook, 1).performClick();
        Intent lessons = AppHost.nextStarted();
        assertEquals(Activity_Show_Lesson.class.getName(), lessons.getComponent().getClassName());
        assertEquals(2, lessons.getIntExtra("less", 0));
        assertEquals("Italiano 2", lessons.getStringExtra("namebook"));
        row(home, R.id.recBook, 2).performClick();
        assertEquals(Activity_Show_video.class.getName(), AppHost.nextStarted().getComponent().getClassName());
    }

    @Test
    public void badKeyAndNetworkErrorShowTheToast() throws Exception {
        Activity home = home();
        // latestVersion is sent with the book request; replacing it makes the request fail with
        // the connection toast, and the old value is put back before the next step.
        String token = ActivitySplash.instance.latestVersion;
        ActivitySplash.instance.latestVersion = "bad";
        row(home, R.id.recBook, 0).performClick();
        AppHost.waitFor("the failure toast", () -> "خطا در برقراری ارتباط با سرور".equals(ShadowToast.getTextOfLatestToast()));
        ActivitySplash.instance.latestVersion = token;
        // Clearing the toasts keeps the earlier connection toast from satisfying the next wait.
        ShadowToast.reset();
        // The row is looked up once, when the method reference is made, so both runs inside
        // errorStatusThenNoConnection click the same row view.
        SignInJobsTest.errorStatusThenNoConnection(home, "user_license", row(home, R.id.recBook, 0)::performClick);
        // Neither failure may start the lessons screen.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void lessonsThenWordsWithTheReviewList() throws Exception {
        Activity home = home();
        row(home, R.id.recBook, 0).performClick();
        Activity lessons = AppHost.follow();
        assertEquals("Saluti", text(row(lessons, R.id.recLesson, 0), R.id.txtLessonName));
        // The header count reads 5 while lesson 0's word list holds 3 rows, so the two numbers are
        // checked separately.
        assertEquals("مجموع کلمات: 5", text(lessons.getWindow().getDecorView(), R.id.countWord));
        row(lessons, R.id.recLesson, 0).performClick();
        Activity words = AppHost.follow();
        assertEquals("Saluti", text(words.getWindow().getDecorView(), R.id.txtlessonName));
        View first = row(words, R.id.recWord, 0);
        assertEquals("Ciao", text(first, R.id.txtword));
        assertEquals("سلام", text(first, R.id.txtwordMean));
        assertEquals(3, ((RecyclerView) words.findViewById(R.id.recWord)).getAdapter().getItemCount());
        // A word not yet under review has its add-to-review button enabled.
        assertTrue(first.findViewById(R.id.txtMoroor).isEnabled());

        first.findViewById(R.id.txtMoroor).performClick();
        AppHost.waitFor("the added toast", () -> "کلمه مورد نظر به لیست مرور اضافه شد".equals(ShadowToast.getTextOfLatestToast()));
        // The moroor button swaps the list to the review words; the wait guards against reading
        // the list before an adapter is set.
        words.findViewById(R.id.moroor).performClick();
        AppHost.waitFor("the review list", () -> ((RecyclerView) words.findViewById(R.id.recWord)).getAdapter() != null);
        RecyclerView review = words.findViewById(R.id.recWord);
        assertEquals(1, review.getAdapter().getItemCount());
        View reviewed = row(words, R.id.recWord, 0);
        assertTrue(reviewed.findViewById(R.id.txtMoroor_remove).isEnabled());
        reviewed.findViewById(R.id.txtMoroor_remove).performClick();
        // The removed row leaves the adapter at once, before the test waits for the removal toast.
        assertEquals(0, review.getAdapter().getItemCount());
        AppHost.waitFor("the removed toast", () -> "کلمه مورد نظر از لیست مرور حذف شد".equals(ShadowToast.getTextOfLatestToast()));

        // Switching to all words and back to review loads the review list again, and it must now
        // be empty.
        words.findViewById(R.id.hameLoghat).performClick();
        words.findViewById(R.id.moroor).performClick();
        AppHost.waitFor("the empty review list", () -> ((RecyclerView) words.findViewById(R.id.recWord)).getAdapter() != null);
        assertEquals(0, ((RecyclerView) words.findViewById(R.id.recWord)).getAdapter().getItemCount());
    }

    @Test
    public void lessonAndWordErrorsHideTheLoading() throws Exception {
        Activity home = home();
        row(home, R.id.recBook, 0).performClick();
        Intent lessons = AppHost.nextStarted();
        // The same lessons intent is opened twice: once with list_lesson failing, then with an
        // empty les list.
        assertEquals(View.GONE, openWithErrorStatus(lessons, "list_lesson").findViewById(R.id.layoutloading).getVisibility());
        openWithEmptyLists(lessons, "list_lesson", "les");

        // A words intent is built directly with book 1, lesson 1 and the lesson name, without
        // going through the lessons screen.
        Intent words = new Intent(home, Activity_Word.class).putExtra("book", 1).putExtra("less", 1).putExtra("namelesson", "Saluti");
        assertEquals(View.GONE, openWithErrorStatus(words, "words").findViewById(R.id.layoutloading).getVisibility());
        Activity page = AppHost.open(words);
        // Waiting for the first row makes sure the word list has loaded before the backend is
        // stopped.
        row(page, R.id.recWord, 0);
        // With the backend stopped, the review request fails with the error toast; the backend is
        // started again in finally for the tests that follow.
        Backend.stop();
        try {
            page.findViewById(R.id.moroor).performClick();
            SignInJobsTest.waitForErrorToast(page);
        } finally {
            Backend.start();
        }
    }

    @Test
    public void playSpeaksTheWordInItalian() throws Exception {
        Activity home = home();
        row(home, R.id.recBook, 0).performClick();
        Activity lessons = AppHost.follow();
        row(lessons, R.id.recLesson, 1).performClick();
        Activity words = AppHost.follow();
        // Italian is made available to the shadow speech engine before the click so the screen can
        // select it.
        ShadowTextToSpeech.addLanguageAvailability(Locale.ITALIAN);
        row(words, R.id.recWord, 1).findViewById(R.id.play).performClick();
        TextToSpeech speech = ShadowTextToSpeech.getLastTextToSpeechInstance();
        // The test fires onInit with SUCCESS itself; the word of row 1, Libro, is only checked as
        // spoken after that callback.
        shadowOf(speech).getOnInitListener().onInit(TextToSpeech.SUCCESS);
        assertEquals("Libro", shadowOf(speech).getLastSpokenText());
        assertEquals(Locale.ITALIAN, shadowOf(speech).getCurrentLanguage());

        // Each play click makes a new engine and shuts down the previous one, and leaving for the
        // review list shuts down the current one.
        row(words, R.id.recWord, 0).findViewById(R.id.play).performClick();
        assertTrue(shadowOf(speech).isShutdown());
        TextToSpeech second = ShadowTextToSpeech.getLastTextToSpeechInstance();
        words.findViewById(R.id.moroor).performClick();
        assertTrue(shadowOf(second).isShutdown());
        // Waits for outstanding backend replies, such as the review list request, before the test
        // ends.
        AppHost.waitForReplies();
    }

    @Test
    public void videosListPlayAndPdfTab() throws Exception {
        // Book 7 is bought, so row 2 opens the video screen rather than a price dialog.
        Activity home = home(7);
        row(home, R.id.recBook, 2).performClick();
        Activity videos = AppHost.follow();
        // The count text stays empty until the video list arrives, so a non-empty text marks that
        // the list loaded.
        AppHost.waitFor("the videos", () -> ((TextView) videos.findViewById(R.id.countvideo)).getText().length() > 0);
        assertEquals("مجموع ویدئوها: 2", text(videos.getWindow().getDecorView(), R.id.countvideo));
        assertEquals(View.GONE, videos.findViewById(R.id.layoutloading).getVisibility());
        row(videos, R.id.recVideo, 1).performClick();
        // Clicking video row 1 adds a player whose address is G.videoBaseUrl plus video2.mp4.
        AppHost.waitFor("the player", () -> videos.findViewById(R.id.video_link) != null);
        assertEquals(G.videoBaseUrl + "video2.mp4", shadowOf((VideoView) videos.findViewById(R.id.video_link)).getVideoURIString());

        ((BottomNavigationView) videos.findViewById(R.id.tabvideo)).setSelectedItemId(R.id.itempdf);
        // Selecting the PDF menu item puts a PdfListFragment into framlayout_tab.
        AppHost.waitFor("the PDF tab", () -> ((AppCompatActivity) videos).getSupportFragmentManager().findFragmentById(R.id.framlayout_tab) instanceof PdfListFragment);
    }

    @Test
    public void videoListErrorsAndMissingCount() throws Exception {
        Activity home = home(7);
        row(home, R.id.recBook, 2).performClick();
        Intent intent = AppHost.nextStarted();
        // Three failures on one intent: an error status, a stopped backend and an empty vid list;
        // each leaves the loading overlay hidden, and only the first two show the error toast.
        assertEquals(View.GONE, openWithErrorStatus(intent, "list_video").findViewById(R.id.layoutloading).getVisibility());
        Backend.stop();
        try {
            Activity videos = AppHost.open(intent);
            SignInJobsTest.waitForErrorToast(videos);
            assertEquals(View.GONE, videos.findViewById(R.id.layoutloading).getVisibility());
        } finally {
            Backend.start();
        }
        openWithEmptyLists(intent, "list_video", "vid");
    }

    @Test
    public void profileLoadsChecksAndSaves() throws Exception {
        Activity home = home();
        // The profile is a sheet opened from the menu text; its fields fill only after the user
        // reply, so the wait also requires a non-empty name.
        AppHost.tap(home.getString(R.string.profile));
        AppHost.waitFor("the profile", () -> ProfileFragment.instance != null && ProfileFragment.instance.isResumed()
                && ((EditText) ProfileFragment.instance.getView().findViewById(R.id.name_user_change)).length() > 0);
        ProfileFragment sheet = ProfileFragment.instance;
        EditText name = sheet.getView().findViewById(R.id.name_user_change), email = sheet.getView().findViewById(R.id.email_user_change);
        assertEquals("Maria Rossi", name.getText().toString());
        assertEquals("maria@example.com", email.getText().toString());

        email.setText("");
        sheet.getView().findViewById(R.id.btn_edit_profile).performClick();
        // An empty email is rejected on the field with R.string.editexvalidate.
        assertEquals(home.getString(R.string.editexvalidate), email.getError().toString());

        name.setText("Maria Bianchi");
        email.setText("bianchi@example.com");
        sheet.getView().findViewById(R.id.btn_edit_profile).performClick();
        // sweetReply returns the dialog that the save reply raised; confirming it closes the
        // sheet.
        SweetAlertDialog done = AppHost.sweetReply();
        assertEquals("ویرایش شد", done.getContentText());
        done.getButton(SweetAlertDialog.BUTTON_CONFIRM).performClick();
        AppHost.waitFor("the sheet to close", () -> !sheet.isAdded());

        AppHost.tap(home.getString(R.string.profile));
        // Reopening makes a new ProfileFragment.instance, so the wait compares it with the old
        // sheet before reading the saved name.
        AppHost.waitFor("the saved profile", () -> ProfileFragment.instance != sheet && ProfileFragment.instance.isResumed()
                && ((EditText) ProfileFragment.instance.getView().findViewById(R.id.name_user_change)).length() > 0);
        ProfileFragment saved = ProfileFragment.instance;
        assertEquals("Maria Bianchi", ((EditText) saved.getView().findViewById(R.id.name_user_change)).getText().toString());

        // The stored number is changed after the sheet has loaded, so the next save is answered
        // with R.string.registernumber_n.
        Activity_Login.prefs.edit().putString("user_number", "bm9ib2R5").apply();
        saved.getView().findViewById(R.id.btn_edit_profile).performClick();
        SweetAlertDialog unknown = AppHost.sweetReply();
        assertEquals(home.getString(R.string.registernumber_n), unknown.getContentText());
        unknown.getButton(SweetAlertDialog.BUTTON_CONFIRM).performClick();
        AppHost.waitFor("the sheet to close", () -> !saved.isAdded());
    }

    @Test
    public void profileOfAnUnknownNumberAndSaveErrors() throws Exception {
        Activity home = home();
        // The number is replaced before the sheet opens, so the profile reply fills nothing and
        // the name field stays empty.
        Activity_Login.prefs.edit().putString("user_number", "bm9ib2R5").apply();
        AppHost.tap(home.getString(R.string.profile));
        AppHost.waitFor("the profile", () -> ProfileFragment.instance != null && ProfileFragment.instance.isResumed());
        // Waiting for replies makes the empty name the loaded state rather than a reply still on
        // its way.
        AppHost.waitForReplies();
        View sheet = ProfileFragment.instance.getView();
        assertEquals(0, ((EditText) sheet.findViewById(R.id.name_user_change)).length());
        ((EditText) sheet.findViewById(R.id.name_user_change)).setText("Maria");
        ((EditText) sheet.findViewById(R.id.email_user_change)).setText("maria@example.com");
        // The save button is looked up once, so both failing runs press the same button.
        SignInJobsTest.errorStatusThenNoConnection(home, "update_user", sheet.findViewById(R.id.btn_edit_profile)::performClick);
    }

    @Test
    public void contactUsButtonsAndBack() throws Exception {
        Activity home = home();
        AppHost.tap(home.getString(R.string.contact_us));
        androidx.fragment.app.FragmentManager fragments = ((AppCompatActivity) home).getSupportFragmentManager();
        AppHost.waitFor("the contact page", () -> fragments.findFragmentById(R.id.fromlayout_main) instanceof ContactUsFragment);
        View page = fragments.findFragmentById(R.id.fromlayout_main).getView();
        page.findViewById(R.id.f_instagram).performClick();
        // Each contact button starts its own intent: Instagram by package, Telegram and both phone
        // numbers by data string, and the site with the browsable category.
        assertEquals("com.instagram.android", AppHost.nextStarted().getPackage());
        page.findViewById(R.id.f_telegram).performClick();
        assertEquals("https://telegram.me/sample_account", AppHost.nextStarted().getDataString());
        page.findViewById(R.id.f_call).performClick();
        assertEquals("tel://00000000000", AppHost.nextStarted().getDataString());
        page.findViewById(R.id.f_call_2).performClick();
        assertEquals("tel://00000000001", AppHost.nextStarted().getDataString());
        page.findViewById(R.id.f_site).performClick();
        assertTrue(AppHost.nextStarted().hasCategory(Intent.CATEGORY_BROWSABLE));
        page.findViewById(R.id.imgback).performClick();
        // The back image removes the contact fragment, leaving the container empty.
        AppHost.waitFor("the page to close", () -> fragments.findFragmentById(R.id.fromlayout_main) == null);
    }

    @Test
    public void webPageLoadsFollowsLinksAndCloses() throws Exception {
        // launch sets the app up before the web page screen is opened directly with a url extra.
        AppHost.launch();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Activity_Webview.class).putExtra("url", "https://app-backend.example/media/offer.html");
        Activity page = AppHost.open(intent);
        WebView web = page.findViewById(R.id.webview);
        assertEquals("https://app-backend.example/media/offer.html", shadowOf(web).getLastLoadedUrl());
        // The screen's WebViewClient returns true for a link and loads it in the same WebView.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "https://app-backend.example/media/next.html"));
        assertEquals("https://app-backend.example/media/next.html", shadowOf(web).getLastLoadedUrl());
        page.findViewById(R.id.back).performClick();
        // The back view finishes the screen.
        assertTrue(page.isFinishing());
    }

    static Activity payment(String link) throws Exception {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
        // Asks the package manager which activity handles a VIEW intent for the link and makes the
        // intent explicit with it; resolveActivity returns null when nothing matches, which would
        // end the test with a NullPointerException.
        intent.setComponent(RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0).getComponentInfo().getComponentName());
        return AppHost.open(intent);
    }

    @Test
    public void paymentResultLinks() throws Exception {
        AppHost.launch();
        // A link of three star-separated parts, with a date and time joined by #, opens
        // Activity_Payment with the done layout and each part shown in its own field.
        Activity done = payment("learningitalianocallback://123456*2024-03-20#14:05*150000");
        assertTrue(done instanceof Activity_Payment);
        assertEquals(View.VISIBLE, done.findViewById(R.id.payment_done).getVisibility());
        assertEquals("۱۲۳۴۵۶", text(done.getWindow().getDecorView(), R.id.shomare_p_variz));
        assertEquals("۱ فروردین ۱۴۰۳ ساعت ۱۴:۰۵", text(done.getWindow().getDecorView(), R.id.date_variz));
        assertEquals("۱۵۰٬۰۰۰", text(done.getWindow().getDecorView(), R.id.mablagh_p));

        // Each failing link breaks the expected form once: no separators, month 13, a date without
        // the # time, and an amount that is not a number.
        for (String failed : new String[]{"99", "123*2024-13-01#10:00*5", "123*20240320*5", "123*2024-03-20#10:00*x"}) {
            Activity page = payment("learningitalianocallback://" + failed);
            // The link is the assertion message, so a failing case names its own link.
            assertEquals(failed, View.VISIBLE, page.findViewById(R.id.payment_fauiler).getVisibility());
            assertEquals(failed, View.GONE, page.findViewById(R.id.payment_done).getVisibility());
        }
    }

    @Test
    public void mainActivityOpensWithItsRippleAndEmptyList() throws Exception {
        AppHost.launch();
        Activity main = AppHost.open(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        // MainActivity starts its ripple at once and sets a vertical list that has no adapter.
        assertTrue(((RippleBackground) main.findViewById(R.id.content)).isRippleAnimationRunning());
        RecyclerView books = main.findViewById(R.id.recBook);
        assertEquals(LinearLayoutManager.VERTICAL, ((LinearLayoutManager) books.getLayoutManager()).getOrientation());
        assertNull(books.getAdapter());
    }
}
