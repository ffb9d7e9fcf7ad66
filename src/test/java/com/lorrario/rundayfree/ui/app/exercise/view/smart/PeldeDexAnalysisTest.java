/*
 * Opens the smart plan's analysis screen with a plan id and checks both the request it sends and
 * the figures it shows. The ScreenServer rule answers the plan-info call with a fixed plan and
 * records each request body under its path. The test then reads back what the screen sent.
 */
package com.lorrario.rundayfree.ui.app.exercise.view.smart;

import static com.lorrario.rundayfree.ui.app.ScreenServer.settle;
import static com.lorrario.rundayfree.ui.app.ScreenServer.start;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.TextView;

import com.lorrario.rundayfree.R;
import com.lorrario.rundayfree.common.db.ContentValue;
import com.lorrario.rundayfree.common.db.MintyDatabaseManager;
import com.lorrario.rundayfree.common.db.table.User;
import com.lorrario.rundayfree.ui.app.ScreenServer;
import com.lorrario.rundayfree.ui.app.exercise.view.smart.activity.PeldeDexAnalysisActivity;

import java.util.Map;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import app.prefs.AppSession;

/** The smart plan's analysis screen shows the plan the server holds, in the level group of the bundled table. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "retrofit2")
public class PeldeDexAnalysisTest {

    @Rule
    public final ScreenServer server = new ScreenServer();

    @Test
    public void theAnalysisAsksForThePlanAndShowsItsSummary() {
        User user = AppSession.getInstance(RuntimeEnvironment.getApplication()).getUser();
        ContentValue nickname = new ContentValue();
        nickname.put("nickName", "Swift Kim");
        MintyDatabaseManager.getInstance(RuntimeEnvironment.getApplication()).updateObject(user, user.getId(), nickname);
        server.answers = Map.of("/PeldeDex/GetMyPlanInfo", "{\"Result\":30000,\"userLevel\":3,\"avgLevel\":4,\"planGoal\":0,"
                + "\"targetTime\":3720,\"targetPace\":6.5,\"targetCount\":12,\"planList\":[],"
                + "\"trainingDay\":[true,false,true,false,true,false,false],\"planCreateDate\":\"2026-01-04\",\"startDate\":\"2026-01-05\",\"endDate\":\"2026-03-01\"}");
        // The plan id goes in as the extra_smart_training_id extra, and settle() then lets the
        // answer arrive and be shown.
        PeldeDexAnalysisActivity screen = start(PeldeDexAnalysisActivity.class, new Intent().putExtra("extra_smart_training_id", 17));
        settle();

        // The id from the extra, 17, has to reach the server as peldeDexID.
        assertEquals(17, server.sent.get("/PeldeDex/GetMyPlanInfo").get("peldeDexID").getAsInt());
        // targetCount 12 from the answer, shown as is.
        assertEquals("12", ((TextView) screen.findViewById(R.id.tvCount)).getText().toString());
        // targetTime 3720 in the answer is 62 minutes, shown as one hour and two minutes.
        assertEquals("1h 02m", ((TextView) screen.findViewById(R.id.tvTime)).getText().toString());
    }
}
