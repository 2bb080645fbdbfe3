/*
 * Tests the update prompt on the start screen. openUpdateDialog publishes version 2.0.0 on the
 * backend, opens StartActivity, grants its permissions and waits for a dialog showing the
 * backend's upgrade text; its second button downloads the update and its first closes the app.
 * resetBackend restores the backend after each test so the published version does not carry over.
 */
package com.zq.ysyk.ui;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import app.common.AppManager;

import com.azhon.appupdate.service.DownloadService;
import com.zq.ysyk.R;
import com.zq.ysyk.Screens;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import stub.backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class UpdateJobTest {
    final Application app = RuntimeEnvironment.getApplication();
    StartActivity start;

    Dialog openUpdateDialog() {
        Screens.startBackend();
        BackendServer.publishedVersion = "2.0.0";
        // Clearing the static instance lets this StartActivity set up the app state again.
        AppManager.instance = null;
        start = Screens.open(StartActivity.class, null);
        Screens.grantPermissions(start);
        // Activities started before the dialog are cleared, so later checks see only what the
        // dialog's buttons start.
        shadowOf(app).clearNextStartedActivities();
        assertTrue(Screens.runUntil(() -> ShadowDialog.getLatestDialog() != null, 5000));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(BackendServer.upgradeInfo, ((TextView) dialog.findViewById(R.id.tv1)).getText().toString());
        return dialog;
    }

    @After
    public void resetBackend() {
        BackendServer.reset();
    }

    @Test
    public void updateDownloadsTheApkWithProgressAndStartsItsInstall() throws Exception {
        openUpdateDialog().findViewById(R.id.btn2).performClick();
        Intent[] started = new Intent[1];
        assertTrue(Screens.runUntil(() -> (started[0] = shadowOf(app).getNextStartedService()) != null, 5000));
        assertEquals("http://download.server.example:57626/app-version/app.apk", start.updateInfo.downloadUrl);
        assertEquals(View.VISIBLE, start.layout.getVisibility());
        // Robolectric does not run a started service on its own, so the service is built from the
        // captured intent and its start command is run by hand.
        Robolectric.buildService(DownloadService.class, started[0]).create().startCommand(0, 1);
        assertTrue(Screens.runUntil(() -> (started[0] = Screens.nextStarted()) != null, 5000));
        assertEquals(Intent.ACTION_VIEW, started[0].getAction());
        assertEquals("application/vnd.android.package-archive", started[0].getType());
        assertEquals(Uri.parse("content://com.zq.ysyk.fileProvider/apk/app.apk"), started[0].getData());
        // The saved file must match the served apk byte for byte.
        assertArrayEquals(Files.readAllBytes(Paths.get("stubs/app.apk")),
                Files.readAllBytes(new File(app.getExternalCacheDir(), "app.apk").toPath()));
        // After the last chunk, the bar and its label are expected to show a full 100.
        assertEquals(100, start.progressBar.getProgress());
        assertEquals("100%", start.tv_progressbar.getText().toString());
    }

    @Test
    public void cancelClosesTheApp() {
        // Cancel must finish the start screen and start neither an activity nor the download
        // service.
        openUpdateDialog().findViewById(R.id.btn1).performClick();
        assertTrue(start.isFinishing());
        assertNull(Screens.nextStarted());
        assertNull(shadowOf(app).getNextStartedService());
    }
}
