/*
 * Runs gift-code redemption against a StubServer on port 18080, with the game waiting at its
 * cover. redeem sets the code on the LibGiftCodeSdk singleton and posts message 0 to its handler.
 * It then runs the game until a new toast or a new alert dialog appears. The tests read the answer
 * from that toast or dialog and compare gold and missiles (item 0) in UserData with their values
 * from before.
 */
package com.raldador.race.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;

import com.raldador.race.GameHost;
import com.raldador.race.data.UserData;
import com.raldador.race.xui.gamestate.XGSCover;
import com.raldador.stubserver.StubServer;

import java.net.BindException;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w854dp-h480dp-land-mdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LibGiftCodeSdkTest {
	final StubServer server = new StubServer();
	GameHost h;

	@Before
	public void launch() throws Exception {
		// A failed bind is retried every 300 ms; after the 201st failure, about a minute, the
		// BindException is rethrown.
		for (int i = 0;; i++) {
			try {
				server.start(18080);
				break;
			} catch (BindException e) {
				if (i == 200) throw e;
				Thread.sleep(300);
			}
		}
		h = GameHost.launch();
		h.runUntil(XGSCover.class, 15000);
	}

	@After
	public void close() {
		h.close();
		// The host is closed before the server stops.
		server.stop();
	}

	/** Redeems as the cover's gift-code dialog does, until a dialog or a toast answers. */
	private void redeem(String code) {
		// The toast count and the latest dialog are read before sending, so the wait below ends
		// only on a reply newer than them.
		int toasts = ShadowToast.shownToastCount();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		LibGiftCodeSdk.getInstance().setCode(code);
		LibGiftCodeSdk.getInstance().getLibGiftCodeHandler().sendEmptyMessage(0);
		// At most 100 steps of 99 ms, about ten seconds of game time; if nothing answers, redeem
		// just returns and the asserts that follow fail.
		for (int t = 0; t < 100 && toasts == ShadowToast.shownToastCount() && dialog == ShadowAlertDialog.getLatestAlertDialog(); t++) h.run(99);
	}

	@Test
	public void goodCodeGrantsEachAwardItsCountOnce() {
		UserData u = UserData.instance();
		int gold = u.getGold(), missiles = u.getItemCount(0);
		redeem("RACER2024");
		assertEquals("恭喜您获得：金币*5000,导弹*3!", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		assertEquals(gold + 5000, u.getGold());
		assertEquals(missiles + 3, u.getItemCount(0));
		// Kept so that the second redemption can be shown to open no new dialog.
		AlertDialog granted = ShadowAlertDialog.getLatestAlertDialog();
		redeem("RACER2024");
		assertEquals("兑换码已使用", ShadowToast.getTextOfLatestToast());
		// The refused second redemption answers with a toast only, and leaves the gold and the
		// missiles at their first totals.
		assertSame(granted, ShadowAlertDialog.getLatestAlertDialog());
		assertEquals(gold + 5000, u.getGold());
		assertEquals(missiles + 3, u.getItemCount(0));
	}

	@Test
	public void wrongOrEmptyCodeGrantsNothingAndShowsTheServersMessage() {
		UserData u = UserData.instance();
		int gold = u.getGold(), missiles = u.getItemCount(0);
		// The empty code is sent like any other and gets the same toast.
		for (String code : new String[] { "NOPE", "" }) {
			int toasts = ShadowToast.shownToastCount();
			redeem(code);
			assertEquals(toasts + 1, ShadowToast.shownToastCount());
			assertEquals("兑换码无效", ShadowToast.getTextOfLatestToast());
		}
		// No alert dialog was shown at any point in this test.
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		assertEquals(gold, u.getGold());
		assertEquals(missiles, u.getItemCount(0));
	}
}
