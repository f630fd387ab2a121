/*
 * Drives SkyMet under Robolectric against the data server replacement, which the Server rule
 * starts before each test and stops after it. It checks that an unpaid user gets one full-screen
 * ad over the map and finds the next ad ready on the following launch. It checks that owning
 * "skymetpro" adds no ad on a later launch. It checks that a push message in the launcher intent
 * is posted as a notification, and that tapping it opens PushActivity's dialog, which leads to the
 * store page.
 */
package com.peltemex.skymet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ContentProvider;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.os.Looper;
import android.view.ViewGroup;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleRegistry;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.peltemex.skymet.activity.PushActivity;
import com.peltemex.skymet.activity.SplashActivity;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/** The app-open ad over the map, and a push message opened from its notification. */
@RunWith(RobolectricTestRunner.class)
public class AdAndPushTest {

    /**
     * Before each test it also clears the owned SKUs and the billing helper, so each test starts
     * with nothing bought.
     */
    @Rule
    public final AppRun.Server server = new AppRun.Server();

    @After
    public void tearDown() {
        // the process ends; later tests' apps start without its process lifecycle
        ((LifecycleRegistry) ProcessLifecycleOwner.get().getLifecycle()).setCurrentState(Lifecycle.State.CREATED);
    }

    @Test
    public void unpaidSeesOneAdOnTheMapAndTheNextIsLoaded() throws Exception {
        // Called before openMap, as the system would at process start; the other tests skip it.
        startProcessProviders();
        MapActivity map = AppRun.openMap();
        List<Dialog> ads = ads();
        assertEquals(1, ads.size());
        assertTrue(ads.get(0).isShowing());
        // The ad dialog's context wraps the activity, so unwrapping once must give this map
        // screen.
        assertEquals(map, ((ContextWrapper) ads.get(0).getContext()).getBaseContext());

        ((ViewGroup) ads.get(0).findViewById(android.R.id.content)).getChildAt(0).performClick();
        // Runs the work posted by the click so the dismissal and the next ad load happen before
        // the checks.
        shadowOf(Looper.getMainLooper()).idle();
        // Still 1 because getShownDialogs keeps dismissed dialogs; the same dialog is now just
        // hidden.
        assertEquals(1, ads().size());
        assertFalse(ads.get(0).isShowing());

        // the ad loaded after the dismissal is there as soon as the map comes up again
        MapActivity again = AppRun.next(AppRun.launch(AppRun.launcherIntent(), true), MapActivity.class);
        // The relaunch adds exactly one dialog, 1 becomes 2, and the new one belongs to the new
        // map screen.
        assertEquals(2, ads().size());
        assertEquals(again, ((ContextWrapper) ads().get(1).getContext()).getBaseContext());
    }

    @Test
    public void paidSeesNoAd() {
        AppRun.owned().add("skymetpro");
        AppRun.openMap();
        // an ad fetched before billing answered may show once on this first start; close it
        for (Dialog ad : ads())
            ad.dismiss();
        shadowOf(Looper.getMainLooper()).idle();
        // Baseline taken after the first start, so only dialogs from the second launch can change
        // the count.
        int shown = ads().size();

        AppRun.next(AppRun.launch(AppRun.launcherIntent(), true), MapActivity.class);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(shown, ads().size());
    }

    @Test
    public void pushMessageNotifiesAndOpensItsDialog() throws Exception {
        // The title and description are checked again on the notification and in the dialog.
        Intent launch = AppRun.launcherIntent().putExtra("firebasemessage", "1").putExtra("TITLE", "New charts")
                .putExtra("DESCRIPTION", "Update SkyMet for the new charts").putExtra("FLAG", "1")
                .putExtra("PACKAGE_NAME", "com.peltemex.skymet");
        SplashActivity splash = AppRun.launch(launch, true);
        // Agrees to the disclaimer so the splash goes on to the map, as openMap does.
        AppRun.tapDialog(DialogInterface.BUTTON_POSITIVE);
        AppRun.next(splash, MapActivity.class);

        Context app = RuntimeEnvironment.getApplication();
        List<Notification> posted = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE))
                .getAllNotifications();
        assertEquals(1, posted.size());
        assertEquals("New charts", posted.get(0).extras.getString(Notification.EXTRA_TITLE));
        // Sending the content intent records the started activity on the application, where the
        // next line reads it.
        posted.get(0).contentIntent.send();
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        PushActivity push = Robolectric.buildActivity(PushActivity.class, opened).setup().get();

        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("New charts", shadowOf(dialog).getTitle().toString());
        assertEquals("Update SkyMet for the new charts", shadowOf(dialog).getMessage().toString());
        AppRun.tapDialog(DialogInterface.BUTTON_POSITIVE);
        // The positive button opens the store page for the PACKAGE_NAME extra and finishes the
        // push screen.
        assertEquals("market://details?id=com.peltemex.skymet", shadowOf(push).getNextStartedActivity().getDataString());
        assertTrue(push.isFinishing());
    }

    /** The ad stand-in's full-screen placeholders shown so far (the app's other dialogs are AlertDialogs). */
    private static List<Dialog> ads() {
        List<Dialog> ads = new ArrayList<Dialog>();
        // Dismissed dialogs stay in this list, and the exact class test leaves out AlertDialog and
        // other subclasses.
        for (Dialog dialog : ShadowDialog.getShownDialogs())
            if (dialog.getClass() == Dialog.class)
                ads.add(dialog);
        return ads;
    }

    /** The system starts the providers the manifest declares with the app's process; Robolectric doesn't. */
    @SuppressWarnings("unchecked")
    private static void startProcessProviders() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // Each manifest provider is created under its authority; the cast takes every declared
        // name to be a ContentProvider class.
        for (ProviderInfo provider : app.getPackageManager()
                .getPackageInfo(app.getPackageName(), PackageManager.GET_PROVIDERS).providers)
            Robolectric.setupContentProvider((Class<? extends ContentProvider>) Class.forName(provider.name), provider.authority);
    }

}
