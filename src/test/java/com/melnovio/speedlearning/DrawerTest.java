/*
 * Drives Homescreen's navigation drawer: each row is clicked, and the page or outside intent it
 * starts is checked. The rewards page reached through the share row is then tested for its copy
 * and invite actions. Both tests sign in through startAs with different accounts. The share row's
 * label differs between the two tests, so that text depends on who is signed in.
 */
package com.melnovio.speedlearning;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.melnovio.speedlearning.Activity.Aboutusscreen;
import com.melnovio.speedlearning.Activity.Downloaded_video;
import com.melnovio.speedlearning.Activity.Facultyscreen;
import com.melnovio.speedlearning.Activity.Historyscreen;
import com.melnovio.speedlearning.Activity.RewardsActivity;
import com.melnovio.speedlearning.Activity.Topperscreen;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The rows of Homescreen's drawer. */
public class DrawerTest extends AppTestBase {

    /**
     * Returns a view's text as a String. It throws ClassCastException if the id names a view that
     * is not a TextView.
     */
    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void eachRowOpensItsPage() {
        Activity home = startAs("9000000002", "secret2", "10");
        assertEquals("Refer a friend", text(home, R.id.tshareapp));
        // rows and pages are parallel arrays, so rows[i] must open pages[i]. Adding a row means
        // adding its page at the same index.
        int[] rows = {R.id.topper, R.id.faculty, R.id.aboutus, R.id.shareapp, R.id.chatid, R.id.history};
        Class<?>[] pages = {Topperscreen.class, Facultyscreen.class, Aboutusscreen.class, RewardsActivity.class,
                Downloaded_video.class, Historyscreen.class};
        for (int i = 0; i < rows.length; i++) {
            home.findViewById(rows[i]).performClick();
            Start.idle();
            Activity page = Start.follow(home);
            assertEquals(pages[i], page.getClass());
            // The page is finished so that home is again the screen the next row is clicked on and
            // followed from.
            page.finish();
        }

        home.findViewById(R.id.contactus).performClick();
        // Contact us does not open an in-app page. It starts a chooser that wraps the mail intent,
        // so the inner intent is read from EXTRA_INTENT.
        Intent chooser = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        // SENDTO with a bare mailto: URI limits the choice to mail apps, and the recipient travels
        // in EXTRA_EMAIL instead of the URI.
        assertEquals("mailto:", mail.getDataString());
        assertArrayEquals(new String[]{"support@helpdesk.example"}, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));

        home.findViewById(R.id.payment).performClick();
        // Payment leaves the app with a plain VIEW intent for a web address.
        Intent pay = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, pay.getAction());
        assertEquals("https://www.payments.example/", pay.getDataString());
    }

    @Test
    public void rewardsShowTheInviteCodeAndBalanceAndSendInvites() {
        // This account's share row reads Rewards, unlike the account in the first test.
        Activity home = startAs("9000000001", "secret1", "10");
        assertEquals("Rewards", text(home, R.id.tshareapp));
        home.findViewById(R.id.shareapp).performClick();
        Activity rewards = Start.follow(home);
        assertEquals("Rewards", text(rewards, R.id.title));
        assertEquals("INV001", text(rewards, R.id.code));
        // The balance is shown as the rupee sign, a space and the amount.
        assertEquals("₹ 150", text(rewards, R.id.amount));
        assertEquals(View.VISIBLE, rewards.findViewById(R.id.rewardview).getVisibility());

        rewards.findViewById(R.id.copy).performClick();
        assertEquals("Copied your invite code!", ShadowToast.getTextOfLatestToast());
        // Copying is checked twice: once by its toast and once by the system clipboard's primary
        // clip.
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(android.content.Context.CLIPBOARD_SERVICE);
        assertEquals("INV001", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        rewards.findViewById(R.id.image3).performClick();
        // The invite is started for a result, so it is read from the for-result queue and not from
        // getNextStartedActivity.
        ShadowActivity.IntentForResult invite = shadowOf(rewards).getNextStartedActivityForResult();
        assertEquals("com.google.android.gms.appinvite.ACTION_APP_INVITE", invite.intent.getAction());
        StringBuilder extras = new StringBuilder();
        Bundle b = invite.intent.getExtras();
        // No extra key is pinned down. Every extra value is joined and searched, so the check
        // holds whichever extra carries the text, and a failure prints them all.
        for (String k : b.keySet()) {
            extras.append(b.get(k)).append('\n');
        }
        assertTrue(extras.toString(), extras.toString().contains("Use my referral code (INV001)"));
    }
}
