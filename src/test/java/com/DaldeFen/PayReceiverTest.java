/*
 * Follows a donation from the sender's dashboard through ReceiverBanks to BankUploadSlip, and
 * checks what the server records. The sender picks a receiver, sees masked account numbers, opens
 * one bank in full, picks a payment type, photographs the slip and uploads it; the server then
 * marks the donation paid with that type and account. The other tests cover refusals: no payment
 * mode, no slip, missing permissions, a donation the server does not know, and a server that never
 * answers. openSlip comes before fillIn, since fillIn works on an activity that is already set up.
 */
package com.DaldeFen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Map;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

public class PayReceiverTest extends AppTestBase {
    /** Opens BankUploadSlip for the donation. */
    static BankUploadSlip openSlip(String donationId) {
        // A bare donation id opens the slip screen without going through ReceiverBanks.
        return openSlip(new Intent(RuntimeEnvironment.getApplication(), BankUploadSlip.class)
                .putExtra("id", donationId));
    }

    static BankUploadSlip openSlip(Intent intent) {
        BankUploadSlip slip = Robolectric.buildActivity(BankUploadSlip.class, intent).setup().get();
        // Idling the looper lets the screen's startup work finish before the caller touches its
        // views.
        ShadowLooper.idleMainLooper();
        return slip;
    }

    /** Picks the payment type and takes the slip photo with the camera, which the member allows. */
    static void fillIn(BankUploadSlip slip, int paymentType) {
        // The selection is handled through posted work, so the looper is idled before the camera
        // step.
        slip.paymentTypeSpinner.setSelection(paymentType);
        ShadowLooper.idleMainLooper();
        // Permissions are granted first; without them the tap shows the permission dialog instead
        // of the chooser, as the second test shows.
        DashboardTest.allowCameraAndStorage();
        slip.slipImageView.performClick();
        // Item 0 of the chooser starts the camera; item 1, used in the second test, picks a file.
        shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(0);
        Intent camera = shadowOf(slip).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        Bitmap photo = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        photo.eraseColor(0xFF2196F3);
        // The photo comes back as the "data" bitmap extra, the form in which a camera capture
        // intent returns a thumbnail.
        shadowOf(slip).receiveResult(camera, Activity.RESULT_OK, new Intent().putExtra("data", photo));
    }

    @Test
    public void senderPaysIntoAReceiverBankAndUploadsTheSlip() throws Exception {
        MainActivity main = DashboardTest.open("DF1002", "sita123", null);
        // The second row of the sender list is receiver DF1003, whose id reaches ReceiverBanks as
        // the userid extra.
        main.senderList.getChildAt(1).performClick();
        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals(ReceiverBanks.class.getName(), started.getComponent().getClassName());
        assertEquals("DF1003", started.getStringExtra("userid"));

        final ReceiverBanks banks = Robolectric.buildActivity(ReceiverBanks.class, started).setup().get();
        // The bank list is filled from the server, so the rows are read only once both are laid
        // out.
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return banks.recyclerView.getChildCount() == 2;
            }
        });
        View first = banks.recyclerView.getChildAt(0);
        assertEquals("STATE BANK OF INDIA", text(first, R.id.BankName));
        // The list keeps only the first and last four digits of each account number; the slip
        // screen below shows the number whole.
        assertEquals("3021******9012", text(first, R.id.AccountNo));
        assertEquals("SBIN0001234", text(first, R.id.IFSCNo));
        assertEquals("5010******7890", text(banks.recyclerView.getChildAt(1), R.id.AccountNo));
        // Tapping the row's backImg opens the slip screen with that bank's details in the intent.
        first.findViewById(R.id.backImg).performClick();
        started = shadowOf(banks).getNextStartedActivity();
        assertEquals(BankUploadSlip.class.getName(), started.getComponent().getClassName());

        BankUploadSlip slip = openSlip(started);
        assertEquals("State Bank of India", text(slip, R.id.BankName));
        assertEquals("30211456789012", text(slip, R.id.AccountNo));
        assertEquals("SBIN0001234", text(slip, R.id.IFSCNo));
        assertEquals("Andheri East", text(slip, R.id.Branch));
        assertEquals("Amit Verma", text(slip, R.id.AccountName));
        // Payment type index 1 is what the server later records as NEFT.
        fillIn(slip, 1);
        slip.uploadButton.performClick();
        Dialog thanks = waitForDialog("\nFor most valuable help. \n Wait For Receiver Response!");
        assertEquals("Thank You !!!", shadowOf((AlertDialog) thanks).getTitle());
        // The donation record is read straight from the test server to prove the upload changed
        // paid, senderStatus, ptype, accno and slip.
        Map<String, Object> paid = server.donation("109");
        assertNotNull(paid.get("paid"));
        assertEquals("Success", paid.get("senderStatus"));
        assertEquals("NEFT", paid.get("ptype"));
        assertEquals("30211456789012", paid.get("accno"));
        assertEquals("http://api.example/images/slip109.png", paid.get("slip"));

        ((AlertDialog) thanks).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        Intent back = shadowOf(slip).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), back.getComponent().getClassName());
        // Reopening the dashboard with the intent the slip screen sent back, and tapping the same
        // receiver, now gives a wait toast because the payment is on record.
        main = DashboardTest.open("DF1002", "sita123", back);
        main.senderList.getChildAt(1).performClick();
        waitForToast("Wait for Receiver Response !");
    }

    @Test
    public void uploadNeedsPaymentModeSlipAndKnownDonation() throws Exception {
        logIn("DF1002", "sita123");
        BankUploadSlip slip = openSlip("109");
        // Nothing is chosen yet, so this press meets the payment-mode check; with a mode chosen,
        // the next press meets the slip check.
        slip.uploadButton.performClick();
        waitForToast("Please Select Payment mode");
        slip.paymentTypeSpinner.setSelection(2);
        ShadowLooper.idleMainLooper();
        slip.uploadButton.performClick();
        waitForToast("Please Upload Slip");
        slip.slipImageView.performClick();
        waitForDialog(" You need to allow Camera and Storage Permissions to Upload slip Image");
        // Without permissions the tap both shows the explanation dialog and starts the system
        // permission request.
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", shadowOf(slip).getNextStartedActivity().getAction());
        DashboardTest.allowCameraAndStorage();
        slip.slipImageView.performClick();
        shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(1);
        // A real PNG is written to the cache directory so that the file URI in the result can be
        // decoded into slipBitmap.
        File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "slip.png");
        FileOutputStream out = new FileOutputStream(picture);
        Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        shadowOf(slip).receiveResult(shadowOf(slip).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(picture)));
        assertNotNull(slip.slipBitmap);

        // The server does not know donation 999, so a complete upload gets a retry toast instead
        // of the thanks dialog.
        final BankUploadSlip unknown = openSlip("999");
        fillIn(unknown, 2);
        unknown.uploadButton.performClick();
        waitForToast("Try again later!");

        // no answer at all: the wait ends, the slip stays to upload again
        server.stop();
        unknown.uploadButton.performClick();
        // The progress dialog shows while the request is pending; the wait ends only once the
        // failed request dismisses it.
        assertTrue(unknown.progressDialog.isShowing());
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !unknown.progressDialog.isShowing();
            }
        });
    }

    @Test
    public void receiverBanksWithoutBanksOrServer() throws Exception {
        // The test server has no receiver banks for this donation and member, so the screen shows
        // its message and hides the list.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ReceiverBanks.class)
                .putExtra("id", "108").putExtra("userid", "DF1002");
        final ReceiverBanks banks = Robolectric.buildActivity(ReceiverBanks.class, intent).setup().get();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return banks.messageText.getVisibility() == View.VISIBLE;
            }
        });
        assertEquals(View.GONE, banks.recyclerView.getVisibility());

        server.stop();
        // The built activity is not kept; only the Network Error toast from the stopped server is
        // checked.
        Robolectric.buildActivity(ReceiverBanks.class, intent).setup();
        waitForToast("Network Error");
    }
}
