package com.lorrario.rundayfree.ui.app.record.activity;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.os.Looper;

import com.lorrario.rundayfree.common.db.MintyDatabaseManager;
import com.lorrario.rundayfree.common.db.table.Exercise;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.util.Date;

import app.prefs.AppSession;

@RunWith(RobolectricTestRunner.class)
public class RecordSubActivityTest {

    static String dump(android.view.View v){ StringBuilder b=new StringBuilder(); if (v instanceof android.widget.TextView) b.append("[").append(((android.widget.TextView)v).getText()).append("]"); if (v instanceof android.view.ViewGroup) for(int i=0;i<((android.view.ViewGroup)v).getChildCount();i++) b.append(dump(((android.view.ViewGroup)v).getChildAt(i))); return b.toString(); }
    @Test
    public void probe() {
        android.app.Application ctx = RuntimeEnvironment.getApplication();
        remoteconfig.RemoteConfigManager.getInstance(ctx); Shadows.shadowOf(Looper.getMainLooper()).idle();
        app.prefs.PreferenceManager2.getInstance(ctx).putString("app_pref", "Master_TrainingDataTable_Key", "{\"PlanList\":[{\"T_PlanT\":5,\"T_PlanKey\":\"free\",\"T_MAP_Layer\":1}]}");
        MintyDatabaseManager db = MintyDatabaseManager.getInstance(ctx);
        Exercise e = new Exercise();
        e.setUser(AppSession.getInstance(ctx).getUser3());
        e.setPlanId(5);
        e.setDistance(5.0);
        e.setRunningTime(1500000L);
        long now = System.currentTimeMillis();
        e.setStartTime(new Date(now - 1600000L));
        e.setEndTime(new Date(now));
        e.setCompleteExercise(true);
        e.setCalorie(321);
        db.addObject(e);
        Intent intent = new Intent(ctx, RecordSubActivity.class).putExtra("id", e.getId());
        RecordSubActivity a = Robolectric.buildActivity(RecordSubActivity.class, intent).setup().get();
        for (int i = 0; i < 50; i++) { Shadows.shadowOf(Looper.getMainLooper()).idle(); try { Thread.sleep(20);} catch (Exception x) {} }
        System.out.println("PROBE finishing=" + a.isFinishing() + " id=" + e.getId());
        System.out.println("PROBE " + a.recordResultView);
        if (a.recordResultView != null) {
            for (android.view.View v : new android.view.View[]{a.recordResultView.binding.resultItem1,a.recordResultView.binding.resultItem2,a.recordResultView.binding.resultItem3,a.recordResultView.binding.resultItem6}) System.out.println("PROBE " + dump(v));
        }
    }
}
