/*
 * Builds the ongoing, silent notification shown while exercising. One shared instance keeps the
 * context it was first created with, plus the current exercise code, index and room flag.
 * setExercise or setExerciseAndRoom must run before getRunningNotification, or the zero and false
 * defaults are used. Tapping the running notification opens the room screen when in a room and
 * otherwise a run screen chosen from the exercise code. The idle notification has no tap action.
 */
package app.notification;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.lorrario.rundayfree.R;
import com.lorrario.rundayfree.common.util.AppUtilKt;
import com.lorrario.rundayfree.common.util.RundayUtil;
import com.lorrario.rundayfree.ui.app.exercise.view.run.activity.FreeRunningActivity;
import com.lorrario.rundayfree.ui.app.exercise.view.run.activity.MarathonRunningActivity;
import com.lorrario.rundayfree.ui.app.exercise.view.run.activity.PersonalMarathonRunningActivity;
import com.lorrario.rundayfree.ui.app.exercise.view.run.activity.RunningActivity;
import com.lorrario.rundayfree.ui.app.exercise.view.run.activity.StepUpRunningActivity;
import com.lorrario.rundayfree.ui.app.ralmedex.lobby.room.RoomActivity;

/**
 * RunningNotifier Class
 * 운동 기능 구분에 따라 어떤 Notification을 띄울지 구분하기 위한 Class
 **/
public class RunningNotifier {
    static RunningNotifier instance;
    Context context;

    private int exerciseCode;
    private int exerciseIndex;
    private boolean inRoom;

    private RunningNotifier(Context context) {
        this.context = context;
    }

    /**
     * Same look as the running notification but without a content intent, and it always passes a
     * channel ID.
     */
    private Notification buildSilentNotification() {
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, AppUtilKt.getLocalizedText(context, 552));
        builder.setSmallIcon(R.drawable.runday_alarm_icon_48);
        builder.setContentTitle(context.getString(R.string.app_name));
        builder.setContentText(AppUtilKt.getLocalizedText(context, 100058));
        builder.setSilent(true);
        builder.setOngoing(true);
        return builder.build();
    }

    @SuppressLint("UnspecifiedImmutableFlag")
    private Notification buildRunningNotification(int exerciseCode, int exerciseIndex) {
        NotificationCompat.Builder builder;
        // Notification channels exist only from Android O on, so older versions use the builder
        // without a channel ID.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            builder = new NotificationCompat.Builder(context, AppUtilKt.getLocalizedText(context, 447));
        } else {
            builder = new NotificationCompat.Builder(context);
        }
        builder.setSmallIcon(R.drawable.runday_alarm_icon_48);
        builder.setContentTitle(context.getString(R.string.app_name));
        builder.setSilent(true);
        builder.setContentText(AppUtilKt.getLocalizedText(context, 100058));
        builder.setOngoing(true);

        Intent intent;
        if (inRoom) {
            intent = createRoomIntent(context);
        } else {
            intent = createRunIntent(context, exerciseCode, exerciseIndex);
        }

        // The flags bring an existing instance of the target activity forward, clearing activities
        // above it, instead of stacking a new one.
        intent.putExtra("renew", true);
        intent.putExtra("restore", true);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        PendingIntent pIntent;
        // Android S and later require an explicit mutability flag. Both branches cancel any
        // earlier pending intent with request code 0, so the new intent and extras take effect.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.S) {
            pIntent = PendingIntent.getActivity(context, 0, intent,
                    PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        } else {
            pIntent = PendingIntent.getActivity(context, 0, intent,
                    PendingIntent.FLAG_CANCEL_CURRENT);
        }
        builder.setContentIntent(pIntent);

        return builder.build();
    }

    /**
     * Lazily created singleton without locking; later calls ignore their context argument.
     */
    public static RunningNotifier getInstance(Context context) {
        if (instance == null) {
            instance = new RunningNotifier(context);
        }
        return instance;
    }

    /**
     * The code is normalized first and then mapped to a run screen. Code 17 chooses between two
     * screens through isVirtualRun, using the raw code and index. Any code not listed falls back
     * to RunningActivity.
     */
    private Intent createRunIntent(Context context, int exerciseCode, int exerciseIndex) {
        switch (AppUtilKt.normalizePlanId(exerciseCode)) {
            case 4:
            case 5:
            case 7:
                return new Intent(context, FreeRunningActivity.class);
            case 17:
                if (RundayUtil.isVirtualRun(context, exerciseCode, exerciseIndex)) {
                    return new Intent(context, PersonalMarathonRunningActivity.class);
                }
                return new Intent(context, RunningActivity.class);
            case 18:
            case 95:
                return new Intent(context, StepUpRunningActivity.class);
            case 16:
                return new Intent(context, PersonalMarathonRunningActivity.class);
            case 42:
                return new Intent(context, MarathonRunningActivity.class);
            case 96:
            case 97:
            case 98:
            case 99:
                return new Intent(context, FreeRunningActivity.class);
        }

        return new Intent(context, RunningActivity.class);
    }

    private Intent createRoomIntent(Context context) {
        return new Intent(context, RoomActivity.class);
    }

    public Notification getIdleNotification() {
        return buildSilentNotification();
    }

    public Notification getRunningNotification() {
        return buildRunningNotification(exerciseCode, exerciseIndex);
    }

    /**
     * Plain exercise outside a room, so the running notification opens a run screen.
     */
    public void setExercise(int exerciseCode, int exerciseIndex) {
        setExerciseAndRoom(exerciseCode, exerciseIndex, false);
    }

    /**
     * Only stores the values; they take effect in the next getRunningNotification call.
     */
    public void setExerciseAndRoom(int exerciseCode, int exerciseIndex, boolean inRoom) {
        this.exerciseCode = exerciseCode;
        this.exerciseIndex = exerciseIndex;
        this.inRoom = inRoom;
    }
}
