/*
 * Robolectric tests that build the start, about and province-picker screens, click their views,
 * and read which activity each click started from the shadow's queue of started intents.
 * Admob.mInterstitialAd is static state shared with the app code, so every test starts with it
 * cleared. The stub interstitial answers load and show by posting to the main looper, so ad
 * callbacks run only when a test idles the looper. An assertion made before an idle sees the
 * screen as it was before the ad work ran.
 */
package com.galvivel.drivinglicenceverificationpakistan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.ViewGroup;

import com.galvivel.drivinglicenceverificationpakistan.activity.AboutActivity;
import com.galvivel.drivinglicenceverificationpakistan.activity.BalochistanDrivingLicence.BalochistanDrivingLicenceVerificationForm;
import com.galvivel.drivinglicenceverificationpakistan.activity.IslamabadDrivingLicence.IslamabadDrivingLicenceActivity;
import com.galvivel.drivinglicenceverificationpakistan.activity.KpkDrivingLicence.KpkDrivingLicenceVerificationForm;
import com.galvivel.drivinglicenceverificationpakistan.activity.MainActivity;
import com.galvivel.drivinglicenceverificationpakistan.activity.ProvincesActivity;
import com.galvivel.drivinglicenceverificationpakistan.activity.PunjabDrivingLicence.PunjabDrivingLicenceVerificationForm;
import com.galvivel.drivinglicenceverificationpakistan.activity.SindhDrivingLicence.SindhDrivingLicenceActivity;
import com.galvivel.drivinglicenceverificationpakistan.ads.Admob;
import com.google.android.gms.ads.AdView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The start screen, the about screen and the province picker. */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

    @Before
    public void noAd() {
        // Clearing the static ad stops one test's loaded ad from carrying into the next, so the
        // later assertNotNull proves the start screen loaded one itself.
        Admob.mInterstitialAd = null;
    }

    /**
     * Each call consumes one started intent, so successive calls read successive clicks in order.
     * If a click started nothing, getNextStartedActivity returns null and this throws a
     * NullPointerException.
     */
    static String clickAndGetOpened(Activity activity, int id) {
        activity.findViewById(id).performClick();
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void startScreenOpensPickerAndAboutAndLoadsInterstitial() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(ProvincesActivity.class.getName(), clickAndGetOpened(main, R.id.provincesBtn));
        assertEquals(AboutActivity.class.getName(), clickAndGetOpened(main, R.id.aboutBtn));
        // Runs the task the stub load posted; only after it runs can the loaded ad have reached
        // mInterstitialAd.
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(Admob.mInterstitialAd);
    }

    @Test
    public void aboutClosesThroughItsAdOnBackButtonAndKey() {
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
        // Runs the screen's posted ad work before back is pressed.
        shadowOf(Looper.getMainLooper()).idle();
        about.findViewById(R.id.backBtn).performClick();
        // The stub show only posts its shown and dismissed callbacks, so the screen cannot have
        // finished until the looper runs them.
        assertFalse(about.isFinishing());
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(about.isFinishing());

        // A fresh screen is built because the first one is already finishing.
        about = Robolectric.buildActivity(AboutActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        about.onBackPressed();
        assertFalse(about.isFinishing());
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(about.isFinishing());
    }

    @Test
    public void pickerRowsOpenTheirScreensUnderABannerAndBackFinishes() {
        ProvincesActivity picker = Robolectric.buildActivity(ProvincesActivity.class).setup().get();
        assertTrue(((ViewGroup) picker.findViewById(R.id.ad_view_container)).getChildAt(0) instanceof AdView);
        assertEquals(PunjabDrivingLicenceVerificationForm.class.getName(), clickAndGetOpened(picker, R.id.punjabProvince));
        assertEquals(SindhDrivingLicenceActivity.class.getName(), clickAndGetOpened(picker, R.id.sindhProvince));
        assertEquals(KpkDrivingLicenceVerificationForm.class.getName(), clickAndGetOpened(picker, R.id.kpkProvince));
        assertEquals(BalochistanDrivingLicenceVerificationForm.class.getName(), clickAndGetOpened(picker, R.id.balochistanProvince));
        assertEquals(IslamabadDrivingLicenceActivity.class.getName(), clickAndGetOpened(picker, R.id.islamabadProvince));
        // The looper is never idled in this test, so nothing posted has run and back must finish
        // the picker straight away.
        picker.findViewById(R.id.backBtn).performClick();
        assertTrue(picker.isFinishing());
    }

    @Test
    public void pickerOfflineOpensNothingAndSaysSo() {
        ProvincesActivity picker = Robolectric.buildActivity(ProvincesActivity.class).setup().get();
        // A null active network is how the shadow reports being offline.
        shadowOf((ConnectivityManager) picker.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        picker.findViewById(R.id.kpkProvince).performClick();
        assertNull(shadowOf(picker).getNextStartedActivity());
        assertEquals(picker.getString(R.string.no_internet), ShadowToast.getTextOfLatestToast());
    }
}
