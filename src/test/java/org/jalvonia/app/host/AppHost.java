package org.jalvonia.app.host;

import android.accounts.Account;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.ISyncAdapter;
import android.content.ISyncContext;
import android.content.Intent;
import android.content.SyncResult;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;

import org.jalvonia.app.activities.LauncherActivity;
import org.jalvonia.app.mqtt.ConnectionSingleton;
import org.jalvonia.app.syncs.SyncService;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowBinder;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.Properties;

import stub.backend.BackendServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * Runs the app in its host, as a phone would: the stand-ins on this machine, the launcher's start,
 * the sync framework's hand-over of each requested sync to SyncService's adapter, and the wake-up
 * alarm. The start command and every job test go through it.
 */
public final class AppHost {
    /** The broker's port: the app's own (1883), unless a run sets -Dbroker.port to keep runs apart. */
    public static final int BROKER_PORT = Integer.getInteger("broker.port", 1883);
    public static final File DATA_DIR = new File("target/stand-ins");
    private static BackendServer backend;
    private static Object broker;
    private static ISyncAdapter syncAdapter;
    private static volatile boolean syncRunning;
    private static Bundle runningExtras;
    /** The activities the host has started, so that those which finish can be destroyed. */
    private static final java.util.List<Activity> started = new java.util.ArrayList<>();

    private AppHost() {
    }

    /**
     * Starts the backend stand-in and the broker once per run (or uses a broker already on the port)
     * and points the app's host setting at them. Call before the application is created.
     */
    public static synchronized void startStandIns() throws IOException {
        if (backend != null) {
            return;
        }
        // The phone keeps the shop's time zone, in which the app reads and writes every server
        // time (CalendarAdapter), so its days are the server's days.
        java.util.TimeZone.setDefault(java.util.TimeZone.getTimeZone("GMT+7"));
        // The device's log, which the logcat stand-in (stubs/host) prints, unless a run shows it
        if (System.getProperty("robolectric.logging") == null) {
            System.setProperty("robolectric.logging", "target/logcat.txt");
        }
        if (!listening(BROKER_PORT)) {
            io.moquette.broker.Server server = new io.moquette.broker.Server();
            Properties config = new Properties();
            config.setProperty("host", "127.0.0.1");
            config.setProperty("port", String.valueOf(BROKER_PORT));
            config.setProperty("allow_anonymous", "true");
            config.setProperty("persistence_enabled", "false");
            config.setProperty("telemetry_enabled", "false");
            config.setProperty("data_path", new File(DATA_DIR, "broker").getAbsolutePath());
            server.startServer(config);
            broker = server;
        }
        backend = BackendServer.start(0, "tcp://127.0.0.1:" + BROKER_PORT, DATA_DIR);
        System.setProperty("app.backend", "http://127.0.0.1:" + backend.port());
    }

    public static BackendServer backend() {
        return backend;
    }

    /**
     * Registers a new shop owner on the backend stand-in, as a user does once before the app is
     * used, sets the password through the invite token mailed, and returns the e-mail address.
     */
    public static String newOwner(String name, String password) throws IOException {
        String email = name + System.nanoTime() + "@shop.test";
        post("/api/Shop/CreateWithNewUser", "{\"name\":\"" + name + " shop\",\"address\":\"1 Main St\","
                + "\"businessAreaId\":1,\"user\":{\"email\":\"" + email + "\"}}");
        post("/api/User/LoginByInviteToken", "{\"inviteToken\":\"" + mailed(email, "Token") + "\",\"password\":\""
                + password + "\"}");
        return email;
    }

    /**
     * The value of the header line of the last mail the stand-in sent to the address.
     */
    public static String mailed(String email, String header) throws IOException {
        File[] mails = new File(DATA_DIR, "mail").listFiles((dir, file) -> file.endsWith("-" + email + ".txt"));
        java.util.Arrays.sort(mails);
        for (String line : java.nio.file.Files.readAllLines(mails[mails.length - 1].toPath())) {
            if (line.startsWith(header + ": ")) {
                return line.substring(header.length() + 2).trim();
            }
        }
        throw new AssertionError("no " + header + " mailed to " + email);
    }

    private static void post(String path, String json) throws IOException {
        java.net.HttpURLConnection connection = (java.net.HttpURLConnection) new java.net.URL(
                System.getProperty("app.backend") + path).openConnection();
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", "application/json; charset=UTF-8");
        connection.getOutputStream().write(json.getBytes(java.nio.charset.StandardCharsets.UTF_8));
        if (connection.getResponseCode() != 200) {
            throw new AssertionError(path + " answered " + connection.getResponseCode());
        }
        connection.getInputStream().close();
    }

    private static boolean listening(int port) {
        try (Socket socket = new Socket()) {
            socket.connect(new InetSocketAddress("127.0.0.1", port), 200);
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Starts the app as the launcher does and follows its route to the first screen that stays.
     */
    public static Activity launch() {
        ConnectionSingleton.getInstance().port = BROKER_PORT;
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setComponent(new ComponentName(RuntimeEnvironment.getApplication(), LauncherActivity.class));
        Activity activity = Robolectric.buildActivity(LauncherActivity.class, intent).setup().get();
        started.add(activity);
        settle();
        Activity next = follow();
        return next != null ? next : activity;
    }

    /**
     * Starts the app and logs in on its login screen; returns the screen that follows.
     */
    public static Activity login(String email, String password) {
        Activity login = launch();
        ((android.widget.EditText) login.findViewById(org.jalvonia.app.R.id.eTxtUsername)).setText(email);
        ((android.widget.EditText) login.findViewById(org.jalvonia.app.R.id.eTxtPassword)).setText(password);
        login.findViewById(org.jalvonia.app.R.id.btnLogin).performClick();
        settle();
        return follow();
    }

    /**
     * A new shop owner logged in, past the first-time shop settings: the main screen with its tabs.
     */
    public static Activity ownerSession() throws IOException {
        Activity main = login(newOwner("owner", "secret1"), "secret1");
        View done = main.findViewById(org.jalvonia.app.R.id.fabDone);
        if (done != null && done.isShown()) {
            done.performClick();
            settle();
        }
        return main;
    }

    /**
     * Opens the activity the app asked for last, if any, and lets it settle.
     */
    public static Activity follow() {
        Application app = RuntimeEnvironment.getApplication();
        Activity shown = null;
        Intent intent;
        while ((intent = shadowOf(app).getNextStartedActivity()) != null) {
            destroyFinished();
            try {
                Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName())
                        .asSubclass(Activity.class);
                ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent).setup();
                shown = controller.get();
                started.add(shown);
            } catch (ClassNotFoundException e) {
                throw new AssertionError(e);
            }
            settle();
        }
        return shown;
    }

    /**
     * Brings the caller back to the front with the result of the activity it started for one, as
     * the system does once that activity has finished.
     */
    public static void returnTo(Activity caller, Activity finished) {
        ActivityController<?> controller = controller(caller).pause();
        shadowOf(caller).receiveResult(finished.getIntent(), shadowOf(finished).getResultCode(),
                shadowOf(finished).getResultIntent());
        controller.resume();
        settle();
    }

    /**
     * Destroys an activity, as the system does when its process or task ends.
     */
    public static void close(Activity activity) {
        controller(activity).pause().stop().destroy();
        settle();
    }

    /**
     * Destroys the activities that have finished, as the system does once the next one shows.
     */
    private static void destroyFinished() {
        for (java.util.Iterator<Activity> i = started.iterator(); i.hasNext(); ) {
            Activity activity = i.next();
            if (activity.isFinishing() && !activity.isDestroyed()) {
                controller(activity).pause().stop().destroy();
            }
            if (activity.isDestroyed()) {
                i.remove();
            }
        }
    }

    private static ActivityController<?> controller(Activity activity) {
        return org.robolectric.util.ReflectionHelpers.getField(shadowOf(activity), "controller");
    }

    /**
     * Runs the main looper, each requested sync in turn and the callbacks they bring, until the app
     * has been quiet for a moment.
     */
    public static void settle() {
        long deadline = System.currentTimeMillis() + 30000;
        long quietSince = -1;
        while (System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            boolean busy = syncRunning || callingServer();
            if (!busy) {
                Object[] request;
                synchronized (SyncHostShadow.requests) {
                    request = SyncHostShadow.requests.poll();
                }
                if (request != null) {
                    startSync((Account) request[0], (String) request[1], (Bundle) request[2]);
                    busy = true;
                }
            }
            if (busy) {
                quietSince = -1;
            } else if (quietSince < 0) {
                quietSince = System.currentTimeMillis();
            } else if (System.currentTimeMillis() - quietSince > 300) {
                return;
            }
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        throw new AssertionError("the app did not settle: sync running " + syncRunning + " with " + runningExtras
                + ", " + SyncHostShadow.requests.size() + " queued");
    }

    /**
     * Settles until the condition holds, for work that arrives on its own, such as a message the
     * broker delivers.
     */
    public static void await(java.util.function.BooleanSupplier condition, String what) {
        long deadline = System.currentTimeMillis() + 20000;
        settle();
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > deadline) {
                throw new AssertionError("timed out waiting for " + what);
            }
            settle();
        }
    }

    /**
     * Settles until the server has answered the app's coming online (its XOn, with StaffConStatus,
     * which brings the user's connection state), so that the server's messages reach the app.
     * Moquette 0.17 at times drops a client whose SUBSCRIBE comes before the broker has marked it
     * connected, as the app's does; the app takes a dropped connection up again at its wake-up
     * alarm, which the host fires then.
     */
    public static void awaitOnline() {
        await(() -> {
            org.jalvonia.app.mqtt.Connection connection = ConnectionSingleton.getInstance().connection;
            if (connection != null && !connection.client.isConnected()
                    && connection.status != org.jalvonia.app.mqtt.ConnectionStatus.CONNECTING) {
                fireAlarms();
            }
            return org.jalvonia.app.models.repositories.UserRepository.getCurrentUser() != null && "online".equals(
                    org.jalvonia.app.models.repositories.UserRepository.getCurrentUser().getConnectionStatus());
        }, "the app online");
    }

    /**
     * Takes the syncs requested since the last settle off the queue, unhanded, and returns their
     * extras in request order.
     */
    public static java.util.List<Bundle> takeRequestedSyncs() {
        java.util.List<Bundle> taken = new java.util.ArrayList<>();
        synchronized (SyncHostShadow.requests) {
            for (Object[] request; (request = SyncHostShadow.requests.poll()) != null; ) {
                taken.add((Bundle) request[2]);
            }
        }
        return taken;
    }

    /**
     * Whether a call to the server is on its way: Retrofit names its thread after the call it
     * makes and "Retrofit-Idle" between calls, and hands the answer to the main looper.
     */
    private static boolean callingServer() {
        ThreadGroup all = Thread.currentThread().getThreadGroup();
        while (all.getParent() != null) {
            all = all.getParent();
        }
        Thread[] threads = new Thread[all.activeCount() + 16];
        int count = all.enumerate(threads);
        for (int i = 0; i < count; i++) {
            String name = threads[i].getName();
            if (name.startsWith("Retrofit-") && !name.equals("Retrofit-Idle")) {
                return true;
            }
        }
        return false;
    }

    private static void startSync(Account account, String authority, Bundle extras) {
        try {
            if (syncAdapter == null) {
                SyncService service = Robolectric.buildService(SyncService.class).create().get();
                syncAdapter = ISyncAdapter.Stub.asInterface(service.onBind(new Intent("android.content.SyncAdapter")));
            }
            syncRunning = true;
            runningExtras = extras;
            // The adapter takes work only from the system's sync manager, whose part this is.
            ShadowBinder.setCallingUid(android.os.Process.SYSTEM_UID);
            syncAdapter.startSync(new ISyncContext.Stub() {
                @Override
                public void sendHeartbeat() {
                }

                @Override
                public void onFinished(SyncResult result) {
                    syncRunning = false;
                }
            }, authority, account, extras);
            ShadowBinder.setCallingUid(android.os.Process.myUid());
        } catch (android.os.RemoteException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Fires the app's repeating alarms once, as their time would, and settles.
     */
    public static void fireAlarms() {
        Context context = RuntimeEnvironment.getApplication();
        ShadowAlarmManager alarms = shadowOf((AlarmManager) context.getSystemService(Context.ALARM_SERVICE));
        for (ShadowAlarmManager.ScheduledAlarm alarm : alarms.getScheduledAlarms()) {
            PendingIntent operation = alarm.operation;
            if (operation != null && shadowOf(operation).isServiceIntent()) {
                Intent intent = shadowOf(operation).getSavedIntent();
                try {
                    Class<? extends android.app.Service> type = Class.forName(intent.getComponent().getClassName())
                            .asSubclass(android.app.Service.class);
                    Robolectric.buildService(type, intent).create().startCommand(0, 1);
                } catch (ClassNotFoundException e) {
                    throw new AssertionError(e);
                }
            }
        }
        settle();
    }

    /**
     * Draws the activity's window into a PNG and returns its file.
     */
    public static File screenshot(Activity activity, String name) throws IOException {
        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()),
                Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File file = new File("target/screens", name + ".png").getAbsoluteFile();
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }
}
