/*
 * Robolectric unit tests of BillingManager against a billing client whose purchases each test sets
 * through BillingClient.setTestPurchases. One test checks which of the queried purchases reach a
 * consume callback. The other runs the purchase flow from a real activity and expects it to end in
 * the failure callback with BILLING_UNAVAILABLE, with no purchase list. Both run the main looper
 * before asserting, since the manager's callbacks arrive there.
 */
package billing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.Purchase;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import billing.callback.ConsumeListener;
import billing.callback.PurchasesListener;
import kotlin.Unit;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BillingManagerTest {

    /**
     * The test purchases are static on BillingClient, so each test resets them to empty
     * afterwards; without this a later test would see the previous one's purchases.
     */
    @After
    public void clearPurchases() {
        BillingClient.setTestPurchases(Collections.emptyList());
    }

    /**
     * Builds a purchase of the single product watch_basic with purchase time 0. The token also
     * forms the order id, so purchase("bought", ...) has order id order-bought and is reported by
     * its token, bought.
     */
    private static Purchase purchase(String token, int state, boolean acknowledged) {
        return new Purchase("order-" + token, Collections.singletonList("watch_basic"), 0L, token, state, acknowledged);
    }

    @Test
    public void consumesOnlyPurchasedPurchasesNotYetAcknowledged() {
        // One purchase per case: purchased and not acknowledged, pending, and purchased but
        // already acknowledged. Only the first may end in a consume.
        BillingClient.setTestPurchases(Arrays.asList(
                purchase("bought", Purchase.PurchaseState.PURCHASED, false),
                purchase("pending", Purchase.PurchaseState.PENDING, false),
                purchase("acknowledged", Purchase.PurchaseState.PURCHASED, true)));
        BillingManager manager = new BillingManager(RuntimeEnvironment.getApplication());
        List<String> consumed = new ArrayList<>();

        // The listener is a Kotlin function type, so from Java it must return Unit.INSTANCE. Each
        // purchase it receives goes on to consumePurchase, and consumed collects the tokens that
        // consume reports back.
        manager.queryPurchases(purchase -> {
            manager.consumePurchase(purchase, new ConsumeListener() {
                @Override
                public void onQuerySuccess(String purchaseToken) {
                    consumed.add(purchaseToken);
                }
            });
            return Unit.INSTANCE;
        });
        // Runs the tasks queued on the main looper; the query and consume callbacks have run only
        // once this returns.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(Collections.singletonList("bought"), consumed);
    }

    @Test
    public void purchaseFlowWithoutStoreEndsAsFailureNotPurchase() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        BillingManager manager = new BillingManager(activity);
        List<Integer> failures = new ArrayList<>();
        List<List<? extends Purchase>> purchases = new ArrayList<>();

        // The product has the id watch_basic and the title Watch, with null as its third argument.
        ProductDetails product = new ProductDetails("watch_basic", "Watch", null);

        manager.launchPurchaseFlow(activity, product, new PurchasesListener() {
            @Override
            public void onQuerySuccess(List<? extends Purchase> list) {
                purchases.add(list);
            }

            @Override
            public void onFailure(String msg, int code) {
                failures.add(code);
            }
        });
        shadowOf(Looper.getMainLooper()).idle();

        // No purchase list may arrive: with no store to reach, the flow must report exactly one
        // failure, whose code is BILLING_UNAVAILABLE.
        assertTrue(purchases.isEmpty());
        assertEquals(Collections.singletonList(BillingClient.BillingResponseCode.BILLING_UNAVAILABLE), failures);
    }
}
