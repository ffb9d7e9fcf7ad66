package com.lorrario.rundayfree.ui.app;

import static org.junit.Assert.assertTrue;

import com.lorrario.rundayfree.R;
import com.lorrario.rundayfree.ui.app.training.TrainingFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void opensOnTrainingAndKeepsTheLobbyClosedWhileTheServiceIsOff() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.container) instanceof TrainingFragment);

        main.findViewById(R.id.btnLobby).performClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.container) instanceof TrainingFragment);
        ShadowDialog.getLatestDialog().dismiss();
    }
}
