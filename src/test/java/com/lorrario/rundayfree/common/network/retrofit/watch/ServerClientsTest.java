package com.lorrario.rundayfree.common.network.retrofit.watch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;

import androidx.appcompat.app.AppCompatActivity;

import com.lorrario.rundayfree.common.billing.model.BillingMapperKt;
import com.lorrario.rundayfree.common.billing.model.membership.MembershipInfo;
import com.lorrario.rundayfree.common.network.retrofit.RetrofitApiBase;
import com.lorrario.rundayfree.common.network.retrofit.watch.model.response.ResMembershipInfo;

import exception.ApiException;
import network.WatchNetworkManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import app.order.OrderClient;
import app.version.UserAuthInfo;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import server.ReplacementServer;

/** The app's clients, built on RetrofitApiBase, calling the replacement server. */
@RunWith(RobolectricTestRunner.class)
public class ServerClientsTest {

    private ReplacementServer server;
    private AppCompatActivity activity;
    private Object answer;
    private boolean called;

    @Before
    public void pointTheServersHere() throws Exception {
        server = new ReplacementServer();
        System.setProperty(RetrofitApiBase.SERVER_PROPERTY, server.start());
        activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
    }

    @After
    public void stopTheServer() {
        System.clearProperty(RetrofitApiBase.SERVER_PROPERTY);
        server.stop();
    }

    private <T> Callback<T> keep() {
        return new Callback<T>() {
            @Override
            public void onResponse(Call<T> call, Response<T> response) {
                answer = response.body();
                called = true;
            }

            @Override
            public void onFailure(Call<T> call, Throwable t) {
                answer = t;
                called = true;
            }
        };
    }

    private void waitForTheAnswer() throws Exception {
        for (int i = 0; i < 500 && !called; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(called);
    }

    @Test
    public void theWatchMembershipComesBackUnpaid() throws Exception {
        new WatchNetworkManager(activity).queryMembershipInfo(new UserAuthInfo(activity, 7L, "token", "lseq"), keep());
        waitForTheAnswer();

        assertEquals("[POST /Watch/MembershipInfo -> 30000]", server.calls().toString());
        MembershipInfo membership = BillingMapperKt.convertToMembershipInfo((ResMembershipInfo) answer);
        assertTrue(membership.getPaymentList().isEmpty());
        assertFalse(membership.isBlackConsumer());
    }

    @Test
    public void aCallTheServerLacksFailsWithItsCodeAndClosesTheWaitingDialog() throws Exception {
        OrderClient.obtain(activity).likeStore(3, this.<okhttp3.ResponseBody>keep());
        Dialog waiting = ShadowDialog.getLatestDialog();
        assertNotNull(waiting);
        assertTrue(waiting.isShowing());
        waitForTheAnswer();

        assertTrue(((ApiException) answer).getMessage().startsWith("404 "));
        for (int i = 0; i < 100 && waiting.isShowing(); i++) { // the dialog closes after the caller is answered
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertFalse(waiting.isShowing());
    }

    @Test
    public void aServerThatCannotBeReachedReachesTheCallerAsItsFailure() throws Exception {
        int closedPort;
        try (java.net.ServerSocket socket = new java.net.ServerSocket(0)) {
            closedPort = socket.getLocalPort();
        }
        System.setProperty(RetrofitApiBase.SERVER_PROPERTY, "http://localhost:" + closedPort);

        new WatchNetworkManager(activity).queryMembershipInfo(new UserAuthInfo(activity, 7L, "token", "lseq"), keep());
        waitForTheAnswer();

        assertTrue(answer instanceof java.net.ConnectException);
    }
}
