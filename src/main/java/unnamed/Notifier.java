/*
 * Runs a repeating background poll. The constructor prepares AppServices and a UserListUpdater,
 * and scheduleNext queues a NotifierTask on one shared Timer. run refreshes the user list, then
 * picks the next delay and reschedules only while it is positive.
 */
package unnamed;

import java.util.Timer;

import valroNo.TimeSpanTable;
import valroNo.NearConn;

public final class Notifier extends Thread {
    
    private long elapsed = 0;

    public Notifier() {

        AppServices.initialize();
        if (!NearConn.search.isAlive()) {
            this.userListUpdater = new UserListUpdater(AppServices.instance, NearConn.getUserListScreen());
        }
    }
    
    private int interval = 0;
    private Timer timer;
    public final void scheduleNext(int interval) {
        System.out.println("notifier " + interval);
        
        try {
            
            // One timer, and with it one timer thread, for every call.
            if (timer == null) {
                timer = new Timer();
            }
            timer.schedule(new NotifierTask(this), interval);
            // Running total of the delays scheduled so far; for example, 30000 then 60000 gives
            // 90000. run uses it to look up the next delay.
            this.elapsed += interval;
              
        } catch (Exception e) {
        }
    }

    public final void pause(int interval) {
        
        // Always waits 300000 ms (five minutes), whatever value is passed in.
        scheduleNext(300000);
        
        NearConn.getUserListScreen().notifierPaused = true;
    }
       
    private UserListUpdater userListUpdater;

    public final void run() {
        
        if (!userListUpdater.isAlive()) {
            
            userListUpdater.run();
        }         
        
        try {
            
            this.interval = Integer.parseInt((String)TimeSpanTable.valueAtOrBefore(this.elapsed));
            
        } catch (Exception e) {
            
            // If the lookup or the parse fails, the next delay comes from the previous one.
            this.interval = AppServices.nextInterval(this.interval);            
        }
        
        if (this.interval > 0) {
            
            scheduleNext(this.interval); 
        }        
    }
}
