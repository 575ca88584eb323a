/*
 * Robolectric tests for the app's money screens: wallet deposits and withdrawals, phone recharge,
 * moving winnings into the playable balance, and the transaction history. Each test signs in as
 * Rahim, drives the activities through clicks and typed text, and then checks both the toast or
 * snackbar shown and the records read back with db(...). The helpers wrap the repeated steps.
 * openWallet gates on the screen having loaded, deposit fills and confirms one deposit, and
 * onlyRecord asserts that a list node holds exactly one record. The expected numbers start from
 * the balance of 200 and winnings of 150 that the wallet first shows.
 */
package com.pro.gaamer.bd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.firebase.database.Store;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

public class MoneyTest extends AppTestBase {

    /**
     * Runs before every test, so each one starts signed in as Rahim; the deposit test signs in as
     * Karim partway through.
     */
    @Before
    public void signInRahim() {
        signIn("rahim@player.example", "Rahim@1234");
    }

    /**
     * Returns only after MinWi contains 100, the sign that the wallet's data has arrived;
     * asserting straight after open could read the text before it is filled.
     */
    private static WalletActivity openWallet() throws Exception {
        WalletActivity a = open(WalletActivity.class);
        waitUntil(() -> text(a, R.id.MinWi).contains("100"));
        return a;
    }

    /**
     * Presses the positive button of the latest dialog, which is the confirmation each send
     * raises, then calls idle() so the caller checks results after the click's follow-up work.
     */
    private static void confirmYes() {
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    /** Picks the method tile, fills the deposit form, sends it and confirms. */
    private static void deposit(WalletActivity a, int method, String amount, String number, String tranxId) {
        // The method tile must be clicked before Send; without it the screen refuses with 'Select
        // Payment Method', as the deposit test shows.
        a.findViewById(method).performClick();
        type(a, R.id.EditAmount, amount);
        type(a, R.id.EditNumber, number);
        type(a, R.id.EditTransection, tranxId);
        a.findViewById(R.id.SendDone).performClick();
        confirmYes();
    }

    /** The one record under a list node, as the worker wrote it. */
    private static Map<?, ?> onlyRecord(String node) {
        // Fails the test unless the node holds exactly one child, which is how these tests prove a
        // request was written once; a missing node gives null and fails on size().
        Map<?, ?> records = (Map<?, ?>) db(node);
        assertEquals(1, records.size());
        return (Map<?, ?>) records.values().iterator().next();
    }

    /** Waits for a Snackbar (the recharge screen's messages) with this text. */
    private static void waitForSnackbar(Activity a, String message) throws Exception {
        // Snackbars are not toasts, so this searches the activity's whole view tree for the text
        // instead of reading the toast shadow.
        waitUntil(() -> findByText(a.getWindow().getDecorView(), message) != null);
    }

    @Test
    public void walletShowsBalancesNumbersAndMinimumsAndSwitchesPanels() throws Exception {
        installBrowser();
        WalletActivity a = openWallet();
        // Tv2 shows the balance (200) and WT2 the winnings (150); the arithmetic in the later
        // tests starts from these two values.
        assertEquals("৳ 200", text(a, R.id.Tv2));
        assertEquals("৳ 150", text(a, R.id.WT2));
        assertEquals("Minimum Deposits ৳50", text(a, R.id.MinDe));
        assertTrue(text(a, R.id.BKashTv).contains("01711000001"));
        assertTrue(text(a, R.id.NagadTv).contains("01811000002"));
        assertTrue(text(a, R.id.RocketTv).contains("01911000003"));

        // BG7 copies the Nagad number, and the clipboard must hold exactly NagadTv's full text,
        // not just the digits the earlier assertion looked for.
        a.findViewById(R.id.BG7).performClick();
        assertEquals("Nagad Copied", ShadowToast.getTextOfLatestToast());
        ClipboardManager clipboard = (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(text(a, R.id.NagadTv), clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        // Menu2 swaps the payment panel for the withdraw panel; pressing back then restores the
        // payment panel.
        a.findViewById(R.id.Menu2).performClick();
        assertEquals(View.VISIBLE, a.findViewById(R.id.WithdrawBg).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.PaymentBg).getVisibility());
        a.onBackPressed();
        assertEquals(View.VISIBLE, a.findViewById(R.id.PaymentBg).getVisibility());

        // BG4 starts an activity whose data is the tutorial link, and RechargeBg starts
        // RechargeActivity.
        a.findViewById(R.id.BG4).performClick();
        assertEquals("https://video.example/tutorial", shadowOf(a).getNextStartedActivity().getDataString());
        a.findViewById(R.id.RechargeBg).performClick();
        assertEquals(RechargeActivity.class.getName(), nextStarted(a));
    }

    @Test
    public void depositCreatesThePendingRecordOnce() throws Exception {
        WalletActivity a = openWallet();
        // Filling the form without picking a method tile is refused at once with a toast and no
        // dialog, and it writes nothing, since AddMoney later holds a single record.
        type(a, R.id.EditAmount, "100");
        type(a, R.id.EditNumber, "01755555555");
        type(a, R.id.EditTransection, "TX12345");
        a.findViewById(R.id.SendDone).performClick();
        assertEquals("Select Payment Method", ShadowToast.getTextOfLatestToast());

        // BG6 selects BKash; the fields typed above are still filled, so only Send and the
        // confirmation are needed.
        a.findViewById(R.id.BG6).performClick();
        a.findViewById(R.id.SendDone).performClick();
        confirmYes();
        waitForToast("Add Money Placed Successfully");
        // The deposit stores the amount as Coin and leaves Balance at 200, so nothing is credited
        // while Hold is Pending.
        Map<?, ?> record = onlyRecord("AddMoney");
        assertEquals(RAHIM, record.get("Uid"));
        assertEquals(100L, record.get("Coin"));
        assertEquals("BKash", record.get("Method"));
        assertEquals("TX12345", record.get("TranxID"));
        assertEquals("Pending", record.get("Hold"));
        assertEquals(200L, db("Users/" + RAHIM + "/Balance"));

        // Resending the same transaction ID from the same account is answered with 'already
        // received' and adds no second record.
        deposit(a, R.id.BG6, "100", "01755555555", "TX12345");
        waitForToast("Deposit request already received");
        assertEquals(1, ((Map<?, ?>) db("AddMoney")).size());

        // Karim reuses TX12345 with another method (BG8) and 60, which is above the 50 minimum, so
        // the refusal comes from the repeated ID across accounts and the count stays at 1.
        signIn("karim@player.example", "Karim@1234");
        WalletActivity b = openWallet();
        deposit(b, R.id.BG8, "60", "01866666666", "TX12345");
        waitForToastContaining("\u0987\u09a4\u09bf\u09ae\u09a7\u09cd\u09af\u09c7");
        assertEquals(1, ((Map<?, ?>) db("AddMoney")).size());

        // 20 is below the 50 minimum, so the screen answers from the field check with a toast and
        // no dialog.
        type(b, R.id.EditAmount, "20");
        b.findViewById(R.id.SendDone).performClick();
        assertEquals("Minimum Deposits ৳ 50", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void withdrawTakesFromWinning() throws Exception {
        WalletActivity a = openWallet();
        // Menu2 opens the withdraw panel and WL5 picks Nagad, the method that the record later
        // shows.
        a.findViewById(R.id.Menu2).performClick();
        a.findViewById(R.id.WL5).performClick();
        // 500 exceeds the 150 winnings, so the send is refused before any dialog appears.
        type(a, R.id.WithdrawAmount, "500");
        type(a, R.id.WithdrawNumber, "01755555555");
        a.findViewById(R.id.WithdrawDone).performClick();
        assertEquals("Insufficient Balance", ShadowToast.getTextOfLatestToast());

        // 120 fits: after confirming, Winning drops to 150 − 120 = 30, and one pending record
        // stores the amount as Money and the payout number as Received.
        type(a, R.id.WithdrawAmount, "120");
        a.findViewById(R.id.WithdrawDone).performClick();
        confirmYes();
        waitForToast("Withdraw Placed Successfully");
        assertEquals(30L, db("Users/" + RAHIM + "/Winning"));
        Map<?, ?> record = onlyRecord("Withdraw");
        assertEquals(120L, record.get("Money"));
        assertEquals("01755555555", record.get("Received"));
        assertEquals("Nagad", record.get("Method"));
        assertEquals("Pending", record.get("Hold"));

        // The ban is written straight into the store. The refusal arrives only after the
        // confirmation dialog and Winning stays at 30, so the ban is checked when the request is
        // processed, not when Send is pressed.
        Store.shared().write("Users/" + RAHIM + "/UsersBan", "Ban");
        type(a, R.id.WithdrawAmount, "10");
        a.findViewById(R.id.WL4).performClick();
        a.findViewById(R.id.WithdrawDone).performClick();
        confirmYes();
        waitForToastContaining("\u09a8\u09bf\u09b7\u09bf\u09a6\u09cd\u09a7");
        assertEquals(30L, db("Users/" + RAHIM + "/Winning"));
    }

    @Test
    public void rechargeTakesFromWinningAndShowsIt() throws Exception {
        // Recharge works from the winnings, so WinId must show ৳ 150 before typing starts.
        RechargeActivity a = open(RechargeActivity.class);
        waitUntil(() -> text(a, R.id.WinId).equals("৳ 150"));
        // The short number is rejected as 'Invalid Number'; the full number then passes, and the
        // missing operator is reported next.
        type(a, R.id.Phone, "0175555");
        type(a, R.id.Money, "50");
        a.findViewById(R.id.send).performClick();
        waitForSnackbar(a, "Invalid Number");

        type(a, R.id.Phone, "01755555555");
        a.findViewById(R.id.send).performClick();
        waitForSnackbar(a, "Select Operator");

        // R3 is Robi. The 50 is taken from Winning at once (150 − 50 = 100), both on screen and in
        // the store, while the record's Progress stays Pending.
        a.findViewById(R.id.R3).performClick();
        a.findViewById(R.id.send).performClick();
        waitForToast("Request Successful");
        assertEquals("৳ 100", text(a, R.id.WinId));
        assertEquals(100L, db("Users/" + RAHIM + "/Winning"));
        Map<?, ?> record = onlyRecord("Recharge");
        assertEquals(RAHIM, record.get("UserUID"));
        assertEquals(50L, record.get("Amount"));
        assertEquals("Robi", record.get("Operator"));
        assertEquals("Pending", record.get("Progress"));
    }

    @Test
    public void transferMovesWinningToBalance() throws Exception {
        // Moves 40 from Winning to Balance, turning 150 and 200 into 110 and 240, which is checked
        // both on screen and in the store.
        TransferActivity a = open(TransferActivity.class);
        waitUntil(() -> text(a, R.id.Winning).equals("150"));
        type(a, R.id.Money, "40");
        a.findViewById(R.id.Send).performClick();
        waitUntil(() -> text(a, R.id.Balance).equals("240"));
        assertEquals("110", text(a, R.id.Winning));
        assertEquals(240L, db("Users/" + RAHIM + "/Balance"));
        assertEquals(110L, db("Users/" + RAHIM + "/Winning"));

        // 500 exceeds the 110 left, so a toast naming the winning balance appears and Winning is
        // unchanged.
        type(a, R.id.Money, "500");
        a.findViewById(R.id.Send).performClick();
        assertTrue(ShadowToast.getTextOfLatestToast().contains("Winning Balance"));
        assertEquals(110L, db("Users/" + RAHIM + "/Winning"));
    }

    @Test
    public void historyListsOnlyTheUsersRecordsNewestFirst() throws Exception {
        Store db = Store.shared();
        // The short sleep makes the second key created later than the first, so 'newer' is the
        // record the list must put first.
        String older = db.pushKey();
        Thread.sleep(2);
        String newer = db.pushKey();
        db.write("AddMoney/" + older, Map.of("Uid", RAHIM, "Coin", 100, "SendN", "01700000001", "Method", "BKash", "TranxID", "OLD", "Hold", "Complete", "Time", "t1"));
        db.write("AddMoney/" + newer, Map.of("Uid", RAHIM, "Coin", 70, "SendN", "01700000001", "Method", "Nagad", "TranxID", "NEW", "Hold", "Rejected", "Time", "t2"));
        // Karim's deposit must be filtered out, leaving two rows; the Withdraw and Recharge
        // records feed the other two tabs.
        db.write("AddMoney/" + db.pushKey(), Map.of("Uid", KARIM, "Coin", 999, "TranxID", "KARIM", "Hold", "Pending"));
        db.write("Withdraw/" + db.pushKey(), Map.of("Uid", RAHIM, "Money", 120, "Received", "01700000001", "Method", "Rocket", "Hold", "Pending"));
        db.write("Recharge/" + db.pushKey(), Map.of("UserUID", RAHIM, "Amount", 50, "Number", "01700000001", "Operator", "Robi", "Progress", "Success", "TxID", ""));

        TranxActivity a = open(TranxActivity.class);
        ListView deposits = a.findViewById(R.id.TranxView);
        // Row 0 is the newer Rejected deposit, whose Hold is coloured 0xFFF44336; row 1 is the
        // Complete one, coloured 0xFF009688.
        assertEquals(2, deposits.getAdapter().getCount());
        View first = deposits.getAdapter().getView(0, null, deposits);
        assertEquals("NEW", ((TextView) first.findViewById(R.id.TranxID)).getText().toString());
        assertEquals(0xFFF44336, ((TextView) first.findViewById(R.id.Hold)).getCurrentTextColor());
        View second = deposits.getAdapter().getView(1, null, deposits);
        assertEquals(0xFF009688, ((TextView) second.findViewById(R.id.Hold)).getCurrentTextColor());

        // Menu2 and Menu3 switch to the withdraw and recharge lists: the withdraw list holds
        // Rahim's one withdrawal, and the recharge row shows the operator in its Method field.
        a.findViewById(R.id.Menu2).performClick();
        ListView withdraws = a.findViewById(R.id.WithdrawView);
        assertEquals(View.VISIBLE, withdraws.getVisibility());
        assertEquals(1, withdraws.getAdapter().getCount());
        a.findViewById(R.id.Menu3).performClick();
        ListView recharges = a.findViewById(R.id.RechargeView);
        assertEquals(View.VISIBLE, recharges.getVisibility());
        assertEquals("Robi", ((TextView) recharges.getAdapter().getView(0, null, recharges).findViewById(R.id.Method)).getText().toString());
    }
}
