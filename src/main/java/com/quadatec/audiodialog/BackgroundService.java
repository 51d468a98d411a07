/*
 * Plays a fixed playlist of 47 bundled audio tracks in a started service, and other code controls
 * playback directly through static fields and methods. onCreate fills two parallel lists, titles
 * and raw resource ids, whose indexes must stay aligned. onStartCommand records the requested
 * track, shows a foreground notification on Android O and later, and starts playback through
 * setup, which every track change goes through. The current position is always recovered by
 * looking audio_name up in names, so audio_name must keep naming the playing track. The static
 * context is only set in onStartCommand, so next, previous, replay and the completion listener
 * need the service started first.
 */
package com.quadatec.audiodialog;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.util.Log;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class BackgroundService extends Service {

    /**
     * Used both as the notification channel id and as the channel passed to the notification
     * builder.
     */
    public static final String ID = "12234";
    public static final int UniqueId = 1823;
    private static final String TAG = "BackgroundService";
    /**
     * Application context captured in onStartCommand; it is null until the service has been
     * started, and the static playback methods pass it to setup.
     */
    public static Context context;
    public static MediaPlayer mediaPlayer;
    /**
     * Set by setup, pauseAudio, resumeAudio and stopAudio, but not cleared when a track ends on
     * its own with no repeat mode chosen.
     */
    public static Boolean isPlaying = false;
    /**
     * Title of the current track; its index in names is the playlist position that every
     * navigation method starts from.
     */
    public static String audio_name = "";
    private static List<String> names;
    private static List<Integer> files;
    public static int audio_file;
    public static PrefManager prefManager;
    public static NotificationManager notificationManager;
    /**
     * Runs when a track ends and picks the next one from the stored repeat mode: "one" restarts
     * the same index, "all" advances and wraps to the start, "shuffle" picks any index at random
     * (the current one included), and any other value leaves playback stopped.
     */
    public static MediaPlayer.OnCompletionListener listener = new MediaPlayer.OnCompletionListener() {
        @Override
        public void onCompletion(MediaPlayer mp) {
            int pos = names.indexOf(audio_name);
            Log.d(TAG, "onCompletion: " + audio_name);
            Log.d(TAG, "onCompletion: " + prefManager.getRepeatMode());
            Log.d(TAG, "onCompletion:current " + pos);
            if (prefManager.getRepeatMode().equals("one")) {
                setup(context, files.get(pos));
                audio_name = names.get(pos);
            } else if (prefManager.getRepeatMode().equals("all")) {
                // 46 is the last index of the 47 entries, so position 46 becomes -1 and the
                // increment below lands on 0.
                pos = pos == 46 ? -1 : pos;
                pos++;
                setup(context, files.get(pos));
                audio_name = names.get(pos);
            } else if (prefManager.getRepeatMode().equals("shuffle")) {
                pos = new Random().nextInt(files.size());
                setup(context, files.get(pos));
                audio_name = names.get(pos);
            }
        }
    };
    /**
     * Kept from buildNotification so that onStartCommand can build the foreground notification
     * from it.
     */
    private static NotificationCompat.Builder notification;
    /**
     * Created in buildNotification, so it is null until a command has arrived on Android O or
     * later.
     */
    public static RemoteViews views;

    @Override
    public void onCreate() {
        super.onCreate();
        // The lists are created and filled once per service instance, before any command arrives,
        // because onStartCommand and the static controls index into them.
        prefManager = new PrefManager(getApplicationContext());
        names = new ArrayList<>();
        files = new ArrayList<>();
        setupdata();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A sticky restart after the process was killed passes no intent, and the track is gone.
        if (intent == null) {
            stopSelf();
            return START_NOT_STICKY;
        }
        // Callers must supply a "name" that matches an entry in names and a "file" raw resource
        // id; the id decides what plays now, and the name decides later navigation.
        Bundle bundle = intent.getExtras();
        context = getApplicationContext();
        audio_name = bundle.getString("name");
        audio_file = bundle.getInt("file");
        // Below Android O the service runs without any notification.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            buildNotification();
            startForeground(UniqueId, notification.build());
        }
        setup(getApplicationContext(), audio_file);
        // START_STICKY asks the system to recreate the service after it is killed; that restart
        // delivers the null intent handled above.
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        // Releases the player so that audio stops when the service goes away.
        stopAudio();
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null makes the service start-only; clients control it through the static
        // methods instead of binding.
        return null;
    }

    /**
     * Moves to the following track and wraps from the last to the first; if audio_name is not in
     * names, indexOf gives -1 and this plays index 0.
     */
    public static void next() {
        int pos = names.indexOf(audio_name);
        // Uses the same wrap as the completion listener.
        pos = pos == 46 ? -1 : pos;
        pos++;
        setup(context, files.get(pos));
        audio_name = names.get(pos);
    }

    public static void previous() {
        int pos = names.indexOf(audio_name);
        // At the first track, 0 becomes 1 and the decrement returns to 0, so previous() replays
        // the first track instead of wrapping; an unknown name gives -2 and files.get throws.
        pos = pos == 0 ? 1 : pos;
        pos--;
        setup(context, files.get(pos));
        audio_name = names.get(pos);
    }

    /**
     * Restarts the current track from the beginning by recreating the player; it needs audio_name
     * to be in names.
     */
    public static void replay() {
        int pos = names.indexOf(audio_name);
        setup(context, files.get(pos));
        audio_name = names.get(pos);
    }

    /**
     * Stops and releases any existing player first, so only one player is held and two tracks do
     * not overlap.
     */
    public static void setup(Context context, int audio) {
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
        }

        Log.d(TAG, "setup: ");
        // MediaPlayer.create returns null when the resource cannot be prepared; the
        // NullPointerException that follows is caught below, leaving nothing playing and isPlaying
        // unchanged.
        mediaPlayer = MediaPlayer.create(context, audio);
        try {
            // Attaching the shared listener to each new player is what chains one track to the
            // next.
            mediaPlayer.setOnCompletionListener(listener);
            mediaPlayer.start();
            isPlaying = true;
        } catch (Exception error) {
            Log.d(TAG, "playAudio: " + error.getMessage());
        }
    }

    public static void stopAudio() {
        if (mediaPlayer != null) {
            isPlaying = false;
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    /**
     * This and resumeAudio require an existing player; after stopAudio, mediaPlayer is null.
     */
    public static void pauseAudio() {
        mediaPlayer.pause();
        isPlaying = false;
    }

    public static void resumeAudio() {
        mediaPlayer.start();
        isPlaying = true;
    }

    /**
     * Converts milliseconds to whole seconds by integer division, for example 95500 ms gives 95.
     */
    public static int getDuration() {
        return mediaPlayer.getDuration() / 1000;
    }

    public static int getPos() {
        return names.indexOf(audio_name);
    }

    public static int getCurrentPosition() {
        return (mediaPlayer.getCurrentPosition() / 1000);
    }

    /**
     * Unlike the getters, pos here is in milliseconds, which is what MediaPlayer.seekTo expects.
     */
    public static void seekTo(int pos) {
        mediaPlayer.seekTo(pos);
    }

    private void buildNotification() {
        notification = new NotificationCompat.Builder(this, ID);
        Intent stopIntent = new Intent(getApplicationContext(), StopServiceReciver.class);
        // FLAG_UPDATE_CURRENT with request code 2 lets a rebuilt notification replace the existing
        // stop intent rather than add a new one.
        PendingIntent stopPendingIntent = PendingIntent.getBroadcast(getApplicationContext(), 2, stopIntent, PendingIntent.FLAG_UPDATE_CURRENT);



        Intent playerIntent = new Intent(getApplicationContext(), PlayerActivity.class);
        // The extras capture the track at build time; later next or previous calls do not update
        // them.
        playerIntent.putExtra("name", audio_name);
        playerIntent.putExtra("file", audio_file);
        PendingIntent pendingIntent = PendingIntent.getActivity(getApplicationContext(), 902, playerIntent, PendingIntent.FLAG_UPDATE_CURRENT);





        views = new RemoteViews(getPackageName(), R.layout.noti_layout);
        notification.setSmallIcon(R.drawable.ic_stat_onesignal_default)
                .setCustomContentView(views)
                .setContentIntent(pendingIntent)
                .setSound(null)
                .setWhen(System.currentTimeMillis());

        views.setOnClickPendingIntent(R.id.cancel, stopPendingIntent);






        notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // On Android O and later a notification must name an existing channel; IMPORTANCE_LOW
        // keeps this one from making sound.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            int importance = NotificationManager.IMPORTANCE_LOW;
            NotificationChannel channel = new NotificationChannel(ID, "Channel human readable title", importance);
            notificationManager.createNotificationChannel(channel);
            notification.setChannelId(ID);
        }
    }

    /**
     * Fills names and files as parallel lists: entry i of names titles the resource at entry i of
     * files, so both must keep the same order and the same length of 47.
     */
    private void setupdata() {
        names.add("1.1 Экзамены (Imtihonlar)");
        names.add("1.2 Человеческое качество (Inson sifatlari)");
        names.add("1.3 Плохие отношения (Yomon munosabatlar)");
        names.add("1.4 В офисе (Ofisda)");
        names.add("1.5 Аварийные службы (Avariya xizmatlari)");
        names.add("1.6 Спрашивать разрешение (Ruxsat so'rash)");
        names.add("1.7 Ушиб (Jarohat)");
        names.add("1.8 Части тела (Tana a'zolari)");
        names.add("1.9 В магазине (Do'konda)");
        names.add("1.10 Домашняя уборка (Uy yig'ishtirish)");
        names.add("1.11 Покупка одежды (Kiyim haridi)");
        names.add("1.12 Аксессуары (Aksessuarlar)");
        names.add("1.13 В ресторане (Restoranda)");
        names.add("1.14 Заказ еды (Taom buyurtmasi)");
        names.add("1.15 Завтрак (Nonushta)");
        names.add("1.16 На кухне (Oshxonada)");
        names.add("1.17 Отдых на пляже (Plyajda dam olish)");
        names.add("1.18 Планировать (Rejalashtirish)");
        names.add("1.19 Кататься на лыжах (Chang'ida uchish)");
        names.add("1.20 Прогноз погоды (Ob-havo)");
        names.add("2.1 Где ты живёшь? (Qayerda qayerda yashaysan?)");
        names.add("2.2 Знакомство (Tanishuv)");
        names.add("2.3 Одежда (Kiyim)");
        names.add("2.4 Описание внешности (Tashqi ko'rinishni tasvirlash)");
        names.add("2.5 Партнер (Hamkor)");
        names.add("2.6 Происшествие (Hodisa)");
        names.add("2.7 Разговор по телефону (Telefonda suhbat)");
        names.add("2.8 Расписание (Dars jadvali)");
        names.add("2.9 Объяснение (Tushuntirish)");
        names.add("2.10 У доктора (Shifokorda)");
        names.add("2.11 Я сегодня занят (Men bugund bandman)");
        names.add("3.1 День рождения (Tug'ilgan kun)");
        names.add("3.2 Заказ такси (Taksi buyurtmasi)");
        names.add("3.3 Корпоратив (Ziyofat)");
        names.add("3.4 Летний отдых (Yozgi ta'til)");
        names.add("3.5 Нелёгкий выбор (Mushkul tanlov)");
        names.add("3.6 Нетерпеливый посетитель (Sabrsiz mehmon)");
        names.add("3.7 Нищета (Qashshoqlik)");
        names.add("3.8 Здоровый образе жизни (Sog'lom hayot tarzi)");
        names.add("3.9 Страхи (Qo'rquv)");
        names.add("4.1 Хвастовство (Maqtanchoqlik)");
        names.add("4.2 Больная тема (Og'riqli mavzu)");
        names.add("4.3 Воспитание (Tarbiya)");
        names.add("4.4 Гороскопы (Munajjimlar)");
        names.add("4.5 Депрессия (Tushkunlik)");
        names.add("4.6 Опоздание (Kech qolish)");
        names.add("4.7 Фотосессия (Fotosessiya)");

        files.add(R.raw.audio_1);
        files.add(R.raw.audio_2);
        files.add(R.raw.audio_3);
        files.add(R.raw.audio_4);
        files.add(R.raw.audio_5);
        files.add(R.raw.audio_6);
        files.add(R.raw.audio_7);
        files.add(R.raw.audio_8);
        files.add(R.raw.audio_9);
        files.add(R.raw.audio_10);
        files.add(R.raw.audio_11);
        files.add(R.raw.audio_12);
        files.add(R.raw.audio_13);
        files.add(R.raw.audio_14);
        files.add(R.raw.audio_15);
        files.add(R.raw.audio_16);
        files.add(R.raw.audio_17);
        files.add(R.raw.audio_18);
        files.add(R.raw.audio_19);
        files.add(R.raw.audio_20);
        files.add(R.raw.audio_21);
        files.add(R.raw.audio_22);
        files.add(R.raw.audio_23);
        files.add(R.raw.audio_24);
        files.add(R.raw.audio_25);
        files.add(R.raw.audio_26);
        files.add(R.raw.audio_27);
        files.add(R.raw.audio_28);
        files.add(R.raw.audio_29);
        files.add(R.raw.audio_30);
        files.add(R.raw.audio_31);
        files.add(R.raw.audio_32);
        files.add(R.raw.audio_33);
        files.add(R.raw.audio_34);
        files.add(R.raw.audio_35);
        files.add(R.raw.audio_36);
        files.add(R.raw.audio_37);
        files.add(R.raw.audio_38);
        files.add(R.raw.audio_39);
        files.add(R.raw.audio_40);
        files.add(R.raw.audio_41);
        files.add(R.raw.audio_42);
        files.add(R.raw.audio_43);
        files.add(R.raw.audio_44);
        files.add(R.raw.audio_45);
        files.add(R.raw.audio_46);
        files.add(R.raw.audio_47);
    }
}
