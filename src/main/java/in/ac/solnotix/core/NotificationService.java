/*
 * Service that posts the same security-code notification every 5000 ms while it runs. A Timer
 * fires TimeDisplay on its own background thread, and TimeDisplay hands Show to a Handler so that
 * the notification is built on the main thread. Each post uses the same id, so repeats replace one
 * another rather than stacking. Binding is not supported, and onDestroy stops the timer.
 */
package in.ac.solnotix.core;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.widget.Toast;

import androidx.core.app.NotificationCompat;

import in.ac.solnotix.R;

import java.util.Timer;
import java.util.TimerTask;

public class NotificationService extends Service {

    public static final int notify = 5000;  //interval in milliseconds between two notifications
    /**
     * Created during field initialisation, so it is bound to the looper of the thread that
     * constructs the service, the main thread.
     */
    private Handler mHandler = new Handler();   //posts the timer work back to the main thread
    private Timer mTimer = null;
    private NotificationManager notificationManager;
    private NotificationCompat.Builder builder;
    private static final int NOTIFICATION_ID = 1;
    private static final String NOTIFICATION_CHANNEL_ID = "1";


    @Override
    public IBinder onBind(Intent intent) {
        // Binding always throws, so the service can only be used as a started service.
        throw new UnsupportedOperationException("Not yet implemented");
    }

    /**
     * Recreates the channel and a fresh builder on every tick; creating a channel with an existing
     * id does not add a second channel.
     */
    private void Show() {
        notificationManager = (NotificationManager)
                getSystemService(Context.NOTIFICATION_SERVICE);


        int importance = NotificationManager.IMPORTANCE_LOW; //Set the importance level

        NotificationChannel notificationChannel = new NotificationChannel(NOTIFICATION_CHANNEL_ID,
                "My Notifications", importance);

        notificationChannel.setDescription("Channel description");
        notificationChannel.enableLights(true);
        notificationChannel.setSound(null, null);

        notificationManager.createNotificationChannel(notificationChannel);

        builder = new NotificationCompat.Builder(this, NOTIFICATION_CHANNEL_ID)
                .setSmallIcon(R.drawable.ic_security_code)
                .setPriority(Notification.PRIORITY_LOW)
                .setWhen(System.currentTimeMillis())
                .setTicker("Success")
                .setContentTitle("Security Code")
                .setContentText("Your Security Code for Marksheet Distribution is 323232.")
                .setDefaults(Notification.DEFAULT_LIGHTS)
                .setContentInfo("Info");

        notificationManager.notify(NOTIFICATION_ID, builder.build());
    }

    int count = 0;

    @Override
    public void onCreate() {
        // On a newly created instance mTimer is null, so this branch makes the Timer.
        if (mTimer != null) {
            mTimer.cancel();
        } else {
            // recreate new
            mTimer = new Timer();
        }

        // The first run happens immediately, then one every notify milliseconds. At a fixed rate,
        // runs that were delayed are made up in quick succession.
        mTimer.scheduleAtFixedRate(new TimeDisplay(), 0, notify);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // cancel stops future runs, but a Show already posted to the Handler may still run after
        // this.
        mTimer.cancel();
        Toast.makeText(this, "Service is Destroyed", Toast.LENGTH_SHORT).show();
    }

    /**
     * TimerTask.run executes on the Timer thread, hence the post to mHandler.
     */
    class TimeDisplay extends TimerTask {
        @Override
        public void run() {
            // show the notification on the handler's thread
            mHandler.post(new Runnable() {
                @Override
                public void run() {

                    Show();

                }
            });
        }
    }
}
