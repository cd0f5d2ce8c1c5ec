/*
 * Drives RaldadorPay with a callback layer that counts paid and unpaid answers in told. By default
 * the purchase answers unpaid. payingBilling swaps in billing that pays and returns the old
 * object, which the finally block writes back into the pay field. Answers are posted to the main
 * looper, so each purchase idles it before the checks.
 */
package com.raldador.race.pay;

import static com.raldador.race.GameHost.payingBilling;
import static com.raldador.race.GameHost.setField;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.raldador.race.GameHost;
import com.raldador.race.data.UserData;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w854dp-h480dp-land-mdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RaldadorPayTest {
	GameHost h;
	/** What the buying layer was told: paid, unpaid. */
	final int[] told = new int[2];
	/**
	 * The callback only counts, so each assert reads how many answers of each kind reached the
	 * buying layer.
	 */
	final RaldaDorPayCallback layer = new RaldaDorPayCallback() {
		public void onSuccess(int fee) { told[0]++; }
		public void onFaild(int fee) { told[1]++; }
	};

	@Before
	public void launch() {
		h = GameHost.launch();
	}

	@After
	public void close() {
		h.close();
	}

	private void buy(int fee) {
		assertTrue(RaldadorPay.getInstance().pay(fee, layer));
		// Idling runs the posted answer, so the callback and any gold credit have happened before
		// the caller asserts.
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void purchaseAnswersUnpaidCreditsNothingAndFreesTheLock() {
		int gold = UserData.instance().getGold();
		assertTrue(RaldadorPay.getInstance().pay(RaldadorPay.FEE_GOLD_6, layer));
		// While the first purchase is waiting for its answer, a second pay is refused outright.
		assertFalse(RaldadorPay.getInstance().pay(RaldadorPay.FEE_GOLD_6, layer));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("支付失败", ShadowToast.getTextOfLatestToast());
		// Once the first answer has run, the lock is free and a new purchase is accepted.
		buy(RaldadorPay.FEE_GOLD_6);
		assertEquals(0, told[0]);
		// Two unpaid answers: the first purchase and the one after the lock was freed. The refused
		// call never reached the layer, and no gold was credited.
		assertEquals(2, told[1]);
		assertEquals(gold, UserData.instance().getGold());
	}

	@Test
	public void paidPurchaseCreditsItsPackOnceAndTheFirstChargeBonusOnce() {
		Object unpaid = payingBilling();
		try {
			int fee = RaldadorPay.FEE_GOLD_10, gold = UserData.instance().getGold();
			buy(fee);
			// The first paid pack credits BUY_GOLD_COUNT[fee] plus the one-time
			// FIRST_GIFT_GOLD[fee], both indexed by the fee code.
			assertEquals(gold + RaldadorPay.BUY_GOLD_COUNT[fee] + RaldadorPay.FIRST_GIFT_GOLD[fee], UserData.instance().getGold());
			assertEquals("购买成功", ShadowToast.getTextOfLatestToast());
			buy(fee);
			// The second purchase of the same fee adds only the pack, so the first-charge bonus is
			// counted once.
			assertEquals(gold + 2 * RaldadorPay.BUY_GOLD_COUNT[fee] + RaldadorPay.FIRST_GIFT_GOLD[fee], UserData.instance().getGold());
			assertEquals(2, told[0]);
			assertEquals(0, told[1]);
		} finally {
			// Restoring the saved object puts the unpaid billing back even if an assert failed.
			setField(RaldadorPay.getInstance(), "pay", unpaid);
		}
	}
}
