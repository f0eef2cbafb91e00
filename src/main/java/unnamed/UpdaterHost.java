/*
 * Background thread that fetches the user's info from the server, applies it and then schedules a
 * follow-up task on a Timer. run posts to getUserInfo.asp and stores the response in
 * NearConn.userXml. It then reacts to the forced-close and update flags, updates the user record
 * and calls onLoad on every registered screen. Next it picks an interval from TimeSpanTable keyed
 * by the time scheduled so far, falling back to the app default, and schedules an UpdaterTask
 * after it.
 */
package unnamed;

import java.util.Timer;

import valroNo.TimeSpanTable;
import valroNo.NearConn;

public final class UpdaterHost extends Thread {
    /**
     * Delay in milliseconds until the next task; zero or less stops scheduling.
     */
    private int intervalMs;
    /**
     * Starts at 0 and grows by each scheduled delay, so two 60000 ms schedules make it 120000.
     */
    private long lastRunTime;
    private boolean loaded;
    private BrowserLauncher request;
    private Timer timer;

    public UpdaterHost() {
        this.request = new BrowserLauncher();
        this.intervalMs = 0;
        this.lastRunTime = 0L;
        AppServices.initialize();
    }
    public final void run() {
        this.fetchUserInfo();

        try {
            // Takes the table entry at or before the elapsed total; a missing or non-numeric value
            // makes parsing throw, which selects the default interval.
            this.intervalMs = Integer.parseInt((String) TimeSpanTable.valueAtOrBefore(this.lastRunTime));
        } catch (Exception e) {
            this.intervalMs = AppServices.getDefaultInterval();
        }

        long nextExec;
        // A non-positive interval ends the cycle without scheduling anything.
        if (this.intervalMs <= 0) {
            return;
        } else {
            nextExec = this.intervalMs;
        }

        // Every run uses one Timer. If scheduling throws, lastRunTime is left unchanged.
        try {
            if (this.timer == null) {
                this.timer = new Timer();
            }
            this.timer.schedule(new UpdaterTask(this), nextExec);
        } catch (Exception e) {
            return;
        }

        this.lastRunTime += nextExec;
    }

    private void fetchUserInfo() {
        try {
            this.request.setServerUrl(AppServices.getServerUrl());
            this.request.setMethod("post");
            this.request.setPage("getUserInfo.asp");
            String params = "?" + AppServices.instance.searchenabler.getQueryString();
            this.request.setParams(params);
            // Only a result of 0 replaces userXml and sets loaded; otherwise the earlier userXml
            // is parsed again below.
            if (this.request.execute() == 0) {
                NearConn.userXml = this.request.getResponse();
                this.loaded = true;
            }

            String userXml = NearConn.userXml;
            boolean forceClose = XmlParser.getTagValue(userXml, "forceClose").equals("1");
            String quitMsg = XmlParser.getTagValue(userXml, "quitMsg");
            // A forced close shows the server's quit message and then asks the platform to destroy
            // the app.
            if (forceClose) {
                Dialogs.showConfirm("quit", quitMsg, "quit");
                AppServices.instance.notifyDestroyed();
            }

            XmlParser.getTagValue(userXml, "userKey");
            String userName = XmlParser.getTagValue(userXml, "userName");
            String userUserName = XmlParser.getTagValue(userXml, "userUserName");
            boolean registered = XmlParser.getTagValue(userXml, "registered").equals("1");
            XmlParser.getTagValue(userXml, "duplicated").equals("1");
            String version = XmlParser.getTagValue(userXml, "version");
            String versionCritical = XmlParser.getTagValue(userXml, "versionCritical");
            String versionUpdate = XmlParser.getTagValue(userXml, "versionUpdate");
            String versionNote = XmlParser.getTagValue(userXml, "versionNote");
            String updateUrl = XmlParser.getTagValue(userXml, "updateUrl");
            AppServices.instance.me.setName(userName);
            AppServices.instance.me.setUsername(userUserName);
            AppServices.instance.me.setRegistered(registered);
            // Critical updates offer only an Update button, and others add Later. Accepting opens
            // updateUrl through platformRequest and then exits, and errors from either call are
            // ignored.
            if (!versionUpdate.equals("") && versionUpdate.equals("1")) {
                if (versionCritical.equals("1")) {
                    if (Dialogs.showConfirm("Update", versionNote, "Update")) {
                        try {
                            AppServices.instance.platformRequest(updateUrl);
                            AppServices.instance.notifyDestroyed();
                        } catch (Exception e) {
                        }
                    }
                } else if (Dialogs.showConfirm("NewVersion", versionNote, "Update", "Later")) {
                    try {
                        AppServices.instance.platformRequest(updateUrl);
                        AppServices.instance.notifyDestroyed();
                    } catch (Exception e) {
                    }
                }
            }

            // Each screen's onLoad runs in its own try, so a failing screen does not stop the
            // rest; LinkScreen uses this call to refresh its button labels.
            for (int i = 0; i < NearConn.getScreens().length; i++) {
                try {
                    BaseScreen s = NearConn.getScreens()[i];
                    s.onLoad();
                } catch (Exception e) {
                }
            }
        } catch (Exception e) {
            // Any other exception sets loaded to false, even if the response had just been stored.
            this.loaded = false;
        }

    }
}
