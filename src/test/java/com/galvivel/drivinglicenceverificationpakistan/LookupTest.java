/*
 * Robolectric tests that drive the province forms, the lookup screens and the web screens against
 * a VerificationServer built once for the class from stubs/register.txt. Screens make real Volley
 * requests, so each check polls with waitUntil, idling the main looper until the answer is
 * delivered. Helpers open a screen with its extras, read the rows the RecyclerView lays out, press
 * share and read the chooser's text, and submit a form. The interstitial field is static, so it is
 * cleared before each test, and the server-down test stops and then restarts the server.
 */
package com.galvivel.drivinglicenceverificationpakistan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galvivel.drivinglicenceverificationpakistan.activity.BalochistanDrivingLicence.BalochistanDrivingLicence;
import com.galvivel.drivinglicenceverificationpakistan.activity.BalochistanDrivingLicence.BalochistanDrivingLicenceVerificationForm;
import com.galvivel.drivinglicenceverificationpakistan.activity.IslamabadDrivingLicence.IslamabadDrivingLicenceActivity;
import com.galvivel.drivinglicenceverificationpakistan.activity.KpkDrivingLicence.KpkDrivingLicence;
import com.galvivel.drivinglicenceverificationpakistan.activity.KpkDrivingLicence.KpkDrivingLicenceVerificationForm;
import com.galvivel.drivinglicenceverificationpakistan.activity.PunjabDrivingLicence.PunjabDrivingLicence;
import com.galvivel.drivinglicenceverificationpakistan.activity.PunjabDrivingLicence.PunjabDrivingLicenceVerificationForm;
import com.galvivel.drivinglicenceverificationpakistan.activity.SindhDrivingLicence.SindhDrivingLicenceActivity;
import com.galvivel.drivinglicenceverificationpakistan.ads.Admob;
import com.google.android.gms.ads.interstitial.InterstitialAd;

import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stub.VerificationServer;

/** The forms, and the lookups and pages against the stand-in verification server. */
@RunWith(RobolectricTestRunner.class)
public class LookupTest {
    /**
     * Shared by all tests; it is null while stopped, which stopServer checks before stopping.
     */
    static VerificationServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = new VerificationServer(Paths.get("stubs/register.txt"));
    }

    @AfterClass
    public static void stopServer() {
        if (server != null) server.stop();
        server = null;
    }

    /**
     * Admob.mInterstitialAd is static and survives between tests; clearing it keeps a screen from
     * showing an ad left by an earlier test.
     */
    @Before
    public void noAd() {
        Admob.mInterstitialAd = null;
    }

    static void waitUntil(BooleanSupplier condition) throws InterruptedException {
        // Polls at most 500 times, 20 ms apart, which is about ten seconds. Each pass idles the
        // main looper so Volley callbacks posted to it run; if the condition still fails, the
        // assertion fails the test.
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(condition.getAsBoolean());
    }

    static <T extends Activity> T open(Class<T> screen, String cnic, String make) {
        // Both extras are always set; each screen reads only the ones it uses, and a null value is
        // passed along as null.
        Intent intent = new Intent().putExtra("CNIC", cnic).putExtra("MAKE", make);
        // setup drives the activity through create, start and resume, so its request is already
        // sent on return.
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    static List<String> rows(Activity activity, int listId) throws InterruptedException {
        RecyclerView list = activity.findViewById(listId);
        waitUntil(() -> list.getAdapter() != null);
        // An exact 1000 by 5000 pixel size and a layout pass make the RecyclerView bind children;
        // only the rows that fit in that height are returned.
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1000, 5000);
        List<String> rows = new ArrayList<>();
        // Each child is taken to be the TextView of item_licence_row, so its text is the joined
        // row.
        for (int i = 0; i < list.getChildCount(); i++) rows.add(((TextView) list.getChildAt(i)).getText().toString());
        return rows;
    }

    static String share(Activity activity) {
        View shareBtn = activity.findViewById(R.id.shareBtn);
        // Requires share to be visible first, since the screens show it only for answers with more
        // than one row.
        assertEquals(View.VISIBLE, shareBtn.getVisibility());
        shareBtn.performClick();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        // The chooser wraps the ACTION_SEND intent in EXTRA_INTENT, and the shared text sits in
        // that inner intent.
        return ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
    }

    static Intent submit(Activity form, String number) {
        EditText cnicNoTxt = form.findViewById(R.id.cnicNoTxt);
        cnicNoTxt.setText(number);
        form.findViewById(R.id.findLicenceBtn).performClick();
        // Null when the form refused the number, since no activity was started.
        return shadowOf(form).getNextStartedActivity();
    }

    static void checkLengthRule(Activity form) {
        // A 12-digit number must start nothing and must set the field's error to the validation
        // string.
        assertNull(submit(form, "173011234567"));
        assertEquals(form.getString(R.string.cnic_number_validation), ((EditText) form.findViewById(R.id.cnicNoTxt)).getError().toString());
    }

    @Test
    public void kpkFormChecksLengthAndPassesCnic() {
        KpkDrivingLicenceVerificationForm form = Robolectric.buildActivity(KpkDrivingLicenceVerificationForm.class).setup().get();
        checkLengthRule(form);
        Intent next = submit(form, "1730112345671");
        assertEquals(KpkDrivingLicence.class.getName(), next.getComponent().getClassName());
        assertEquals("1730112345671", next.getStringExtra("CNIC"));
    }

    @Test
    public void kpkLookupListsRowsSharesOneToNineAndShowsHeldInterstitial() throws Exception {
        // Loads an ad first so the screen has one to show; idling the looper lets the load
        // callback store it.
        Admob.loadInterstitialAd(Robolectric.buildActivity(Activity.class).setup().get());
        shadowOf(Looper.getMainLooper()).idle();
        InterstitialAd held = Admob.mInterstitialAd;
        assertNotNull(held);
        KpkDrivingLicence screen = open(KpkDrivingLicence.class, "1730112345671", null);
        List<String> rows = rows(screen, R.id.KpkLicenceDataRecyclerView);
        // 11 rows are listed, but the shared text must hold only rows 1 to 9 of them.
        assertEquals(11, rows.size());
        assertEquals("Name: Ali Khan", rows.get(1));
        assertEquals("\nName Ali Khan\nFather Name Gul Khan\nCNIC 17301-1234567-1\nLicence No KPK-2019-0001"
                + "\nLicence Type Motor Car Motorcycle\nIssue Date 10-01-2019\nExpiry Date 09-01-2024"
                + "\nIssuing Authority Peshawar\nStatus Valid", share(screen));
        // After the screen has run, the held ad must be replaced by a newly loaded one, not just
        // cleared.
        assertNotNull(Admob.mInterstitialAd);
        assertNotSame(held, Admob.mInterstitialAd);
    }

    @Test
    public void unknownCnicListsNotFoundRowWithShareHidden() throws Exception {
        KpkDrivingLicence screen = open(KpkDrivingLicence.class, "1111111111111", null);
        // A one-row answer lists just that row, and with no second row share stays hidden.
        assertEquals(List.of("No record found for 1111111111111"), rows(screen, R.id.KpkLicenceDataRecyclerView));
        assertEquals(View.GONE, screen.findViewById(R.id.shareBtn).getVisibility());
    }

    @Test
    public void balochistanFormChecksLengthAndPassesSearchType() {
        BalochistanDrivingLicenceVerificationForm form = Robolectric.buildActivity(BalochistanDrivingLicenceVerificationForm.class).setup().get();
        checkLengthRule(form);
        // The default search type is sent as MAKE "0". Choosing the licence-number option switches
        // it to "1", and a 13-character licence number passes the same length rule.
        assertEquals("0", submit(form, "5440012345673").getStringExtra("MAKE"));
        form.findViewById(R.id.radioLicenceNo).performClick();
        Intent next = submit(form, "BLN-2020-0042");
        assertEquals(BalochistanDrivingLicence.class.getName(), next.getComponent().getClassName());
        assertEquals("1", next.getStringExtra("MAKE"));
    }

    @Test
    public void balochistanLookupByCnicAndByLicenceNumberSharesOneToSix() throws Exception {
        String expected = "\nName Zahid Baloch\nFather Name Karim Baloch\nCNIC 54400-1234567-3\nLicence No BLN-2020-0042"
                + "\nLicence Type LTV\nExpiry Date 01-03-2025";
        // Lookup by CNIC and lookup by licence number must share the same six lines, rows 1 to 6
        // of the eight rows awaited.
        assertEquals(expected, share(awaitRows(open(BalochistanDrivingLicence.class, "5440012345673", "0"))));
        assertEquals(expected, share(awaitRows(open(BalochistanDrivingLicence.class, "BLN-2020-0042", "1"))));
    }

    @Test
    public void shortRecordSharesTheRowsItHas() throws Exception {
        KpkDrivingLicence kpk = open(KpkDrivingLicence.class, "1730198765431", null);
        // Short answers share every row after the heading: four rows give three lines, and three
        // rows give two.
        assertEquals(4, rows(kpk, R.id.KpkLicenceDataRecyclerView).size());
        assertEquals("\nName Bilal Shah\nLicence No KPK-2021-0007\nStatus Valid", share(kpk));
        BalochistanDrivingLicence balochistan = open(BalochistanDrivingLicence.class, "BLN-2022-0100", "1");
        assertEquals(3, rows(balochistan, R.id.BalochistanLicenceDataRecyclerView).size());
        assertEquals("\nName Naveed Baloch\nStatus Valid", share(balochistan));
    }

    static Activity awaitRows(Activity screen) throws InterruptedException {
        // Waits for the Balochistan list and requires all eight rows before sharing.
        assertEquals(8, rows(screen, R.id.BalochistanLicenceDataRecyclerView).size());
        return screen;
    }

    @Test
    public void punjabFormAndLookup() throws Exception {
        PunjabDrivingLicenceVerificationForm form = Robolectric.buildActivity(PunjabDrivingLicenceVerificationForm.class).setup().get();
        checkLengthRule(form);
        Intent next = submit(form, "3520212345675");
        assertEquals(PunjabDrivingLicence.class.getName(), next.getComponent().getClassName());
        // Opens the result screen with the form's own intent, so the CNIC extra travels exactly as
        // the form set it.
        PunjabDrivingLicence screen = Robolectric.buildActivity(PunjabDrivingLicence.class, next).setup().get();
        assertEquals("Licence No: PB-LHR-7788", rows(screen, R.id.PunjabLicenceDataRecyclerView).get(4));
        // Only the tail is checked: the last two rows, each on its own line.
        assertTrue(share(screen).endsWith("\nExpiry Date 14-06-2026\nStatus Valid"));
        screen = open(PunjabDrivingLicence.class, "3520200000000", null);
        assertEquals(List.of("No record found for 3520200000000"), rows(screen, R.id.PunjabLicenceDataRecyclerView));
        assertEquals(View.GONE, screen.findViewById(R.id.shareBtn).getVisibility());
    }

    static void checkPage(Activity screen, String url) throws Exception {
        WebView webView = screen.findViewById(R.id.webview_bill);
        // Waits for the URL from the API's answer to reach the WebView; the dialog must still be
        // showing, because only a finished or failed page closes it.
        waitUntil(() -> shadowOf(webView).getLastLoadedUrl() != null);
        assertEquals(url, shadowOf(webView).getLastLoadedUrl());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // Calls the client's onPageFinished directly and expects it to close the dialog.
        shadowOf(webView).getWebViewClient().onPageFinished(webView, url);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void islamabadPageLoadsTheAnswersUrl() throws Exception {
        checkPage(Robolectric.buildActivity(IslamabadDrivingLicenceActivity.class).setup().get(),
                "https://mobile-api.example/public/licence-page/islamabad");
    }

    @Test
    public void sindhPageLoadsTheAnswersUrl() throws Exception {
        checkPage(Robolectric.buildActivity(SindhDrivingLicenceActivity.class).setup().get(),
                "https://mobile-api.example/public/licence-page/sindh");
    }

    static void checkLookupsFail(String cnic) throws Exception {
        // Each lookup screen must show both the error text and the toast, and must close the
        // dialog. The toast is reset first so an earlier toast cannot satisfy the wait.
        for (Class<? extends Activity> screen : List.of(KpkDrivingLicence.class, BalochistanDrivingLicence.class, PunjabDrivingLicence.class)) {
            ShadowToast.reset();
            Activity activity = open(screen, cnic, "0");
            waitUntil(() -> "Something went wrong".equals(ShadowToast.getTextOfLatestToast()));
            assertEquals(View.VISIBLE, activity.findViewById(R.id.textViewErrorMsg).getVisibility());
            assertFalse(ShadowDialog.getLatestDialog().isShowing());
        }
    }

    @Test
    public void answerOtherThan200ShowsErrorTextAndToast() throws Exception {
        // The server is expected to answer this hyphenated number with a response other than
        // "200".
        checkLookupsFail("17301-1234567");
    }

    @Test
    public void serverDownShowsErrorTextAndToast() throws Exception {
        // With the server stopped, every request fails at the network level, which exercises the
        // Volley error listener rather than the "200" check.
        stopServer();
        checkLookupsFail("1730112345671");
        // The web screens have no error text, so only the toast and the closed dialog are checked.
        for (Class<? extends Activity> screen : List.of(IslamabadDrivingLicenceActivity.class, SindhDrivingLicenceActivity.class)) {
            ShadowToast.reset();
            Robolectric.buildActivity(screen).setup();
            waitUntil(() -> "Something went wrong".equals(ShadowToast.getTextOfLatestToast()));
            assertFalse(ShadowDialog.getLatestDialog().isShowing());
        }
        // Restarted so that tests running afterwards have a server again.
        startServer();
    }
}
