/*
 * Screen that, when built, opens an external URL formed from a base URL, its ref id and the query
 * string from AppServices, instead of filling a form. Its onDisplayed does nothing, so show()
 * never calls screenManager.show() for it. onLoad, which UpdaterHost calls on each registered
 * screen after fetching user info, reads counters from NearConn.userXml. It uses them to relabel
 * the main screen's Inbox and Surprise buttons and to start an alert thread when the new-message
 * count has grown.
 */
package unnamed;

import valroNo.AlertThread;
import valroNo.NearConn;

public final class LinkScreen extends BaseScreen {
    private String refId;
    private String label;
    private String backLabel;
    private String baseUrl = "";
    public final String getName() {
       return this.refId;
    }
    public final String getTitle() {
       return this.label;
    }
    public final String getBackTitle() {
       return this.backLabel;
    }
    protected final void buildContent(ScreenManager screenManager) {
       // The "&" joins assume that baseUrl already holds a query part: baseUrl "x?a=1" with refId
       // "inbox" gives "x?a=1&ref=inbox&" followed by the query string.
       BrowserLauncher.openUrl(this.baseUrl + "&ref=" + this.refId + "&" + AppServices.instance.searchenabler.getQueryString());
    }
    public final void onDisplayed(ScreenManager screenManager) {
    }
    public final void onLoad() {
        MenuButton btn;
        // Matches the id case-insensitively, so both "Inbox" and "INBOX" qualify.
        if (!NearConn.userXml.equals("") && this.refId.toLowerCase().equals("inbox")) {
            AlertThread alert = new AlertThread(AppServices.instance);
            String lastCount = AppServices.instance.msgNum;
            int diff=0;
            //parse xml newMessages
            String incomingNum=XmlParser.getTagValue(NearConn.userXml , "newMessages");
            // The stored count is replaced before the comparison. The previous value is kept only
            // in lastCount.
            AppServices.instance.msgNum=incomingNum;
            if(incomingNum==null||incomingNum.equals("")){
                incomingNum="0";
            }
            if(lastCount==null||lastCount.equals("")){
                lastCount="0";
            }
            try{
                if(lastCount != null && incomingNum != null){
                    // A stored "3" and an incoming "5" give diff 2; non-numeric values leave diff
                    // at 0.
                    diff=Integer.parseInt(incomingNum)-Integer.parseInt(lastCount);
                }
            }catch (Exception e) {
                diff=0;
            }
            try {
                
                // The alert starts only when the new count is positive and above the stored one: 5
                // after 3 starts it, while 3 after 5 or 0 after 0 do not.
                if(Integer.parseInt(incomingNum)>0 && !incomingNum.equals(lastCount) && diff>0){
                    //create alert
                    alert.start();
                }

                if ((btn = (MenuButton) (NearConn.getMainScreenButtonHash().get("Inbox"))) != null) {
                    if (incomingNum != null && !incomingNum.equals(""))  {
                        // Five new messages give the localized Inbox string followed by " (5)".
                        btn.setText(ThemeManager.getInstance().getStrings().get("Inbox")  + " (" + incomingNum + ")");
                        btn.repaint();
                    }
                    else btn.setText("Inbox");
                }
            } catch (Exception ex) {
            }
        }
        if (!NearConn.userXml.equals("") && this.refId.toLowerCase().equals("surprise")) {
            String incomingNews=XmlParser.getTagValue(NearConn.userXml , "surprise");
           if ((btn = (MenuButton) (NearConn.getMainScreenButtonHash().get("Surprise"))) != null) {
            int sp=0;
            try{
                if(incomingNews != null && !incomingNews.equals("")){
                    // Only a value of exactly 1 switches the label to NewSurprise; a missing,
                    // empty, non-numeric or other number keeps Surprise.
                    sp=Integer.parseInt(incomingNews);
                }
            }catch (Exception e) {}
                if ((1==sp)) {
                    btn.setText("NewSurprise");
                }
                else btn.setText("Surprise");
            }
        }
    }
    /**
     * Fields are first set to empty strings and then overwritten with the arguments, so a null
     * argument ends up stored as null.
     */
    public LinkScreen(String id, String name, String backTitle, String baseUrl) {
       this.refId = "";
       this.label = "";
       this.backLabel = "";
       this.baseUrl = "";
       this.refId = id;
       this.label = name;
       this.backLabel = backTitle;
       this.baseUrl = baseUrl;
    }
}
