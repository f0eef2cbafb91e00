/*
 * Builds the friends screen from the XML that NearConn holds for the signed-in user, and keeps the
 * friends button on the main menu showing how many friends are online. onLoad parses each friend
 * element into a Candidate and stores the array in friendEntries. buildContent later wraps that
 * array in a one-column list with listeners that point back to this screen. onLoad must therefore
 * run before buildContent. If the user XML is empty, onLoad keeps the previous array, and
 * buildContent adds no list and clears showAfterAdd.
 */
package unnamed;

import java.util.Hashtable;
import java.util.Vector;

import valroNo.NearConn;

public final class AppContext extends BaseScreen {

    private String currentFriendXml = "";

    private String currentUserName = "";

    private String currentUserId = "";

    private boolean currentOnline = false;

    /**
     * Filled by onLoad and read by buildContent. It holds either one Candidate per friend element,
     * or a single placeholder entry when the XML has no friends.
     */
    private Candidate[] friendEntries;
    
    /**
     * Screen name.
     * 
     * @return String
     */
    public final String getName() {
        return "friends";
    }

    /**
     * Back title key.
     * 
     * @return String
     */
    public final String getBackTitle() {
        return "yourFriends";
    }

    /**
     * Key of the screen to load for this screen.
     * 
     * @return String
     */
    public final String getLoadUrl() {
        return "yourFriends";
    }

    public final String getTitle() {
        return "friendsListBtn";
    }

    /**
     * Builds the screen content.
     * 
     * @param manager
     *            ScreenManager
     */
    protected final void buildContent(ScreenManager manager) {
        // A fresh ContentCard is set on every build, so a rebuild starts from an empty card.
        manager.setContentCard(new ContentCard());
        if (!NearConn.userXml.equals("")) {

            Candidate[] arrFriendsData = this.friendEntries;
            FriendListListener friendListener = new FriendListListener(this);

            ConnectionEvent listFriend = new ConnectionEvent(arrFriendsData);
            listFriend.setColumns(1);
            listFriend.getStyle().setAlign(0);
            listFriend.addListListener(friendListener);
            listFriend.setOrientation(0);
            listFriend.addActionListener(new FriendMessageAction(this));
            manager.addComponent("Center", listFriend);
        } else {
            // With no user XML there is nothing to list, so the flag that onLoad set to true is
            // turned back off.
            showAfterAdd = false;
        }
    }

    public final void onLoad() {
    	
        Vector vctFriends;
        String strFriends;
        // Set before the XML check so that it is true after every load; buildContent clears it
        // again when there is no user XML.
        showAfterAdd = true;
        
        // Counts friends whose isOnline tag is exactly "1"; it only sets the menu caption below.
        int onlineCount = 0; // track the online friends
        
        if (!NearConn.userXml.equals("")) {
            // Cleared first, so a branch below always supplies a new array whenever user XML is
            // present.
            this.friendEntries = null;
            Candidate clsMydata;

            String strUserXml = NearConn.userXml;

            strFriends = XmlParser.getTagValue(strUserXml, "userFriends");

            vctFriends = XmlParser.getElements(strFriends, "friend");
            // Placeholder row with id "-1" and no icon. It is used only when the userFriends tag
            // yields no friend elements, and it fills a one-element array.
            clsMydata = new Candidate(this,
                    "clickHereToTellYourFriends", "", "-1", false, null);
            if (vctFriends != null) {
                if (vctFriends.size() > 0) {

                    this.friendEntries = new Candidate[vctFriends.size()];

                    Image imgOnline = null;

                    Image imgOffline = null;

                    // If the theme lookup fails, the exception is printed and a null image stays
                    // in place, so rows are built with a null icon rather than aborting the load.
                    try {
                        imgOnline = AppServices.instance.theme.getImage("onlineImg");
                        imgOffline = AppServices.instance.theme.getImage("offlineImg");
                    } catch (Exception ex) {
                        System.out.println(ex.toString());
                    }

                    Image icon;
                    // Example: three friend elements, two with isOnline "1", give a three-entry
                    // array, two online icons and onlineCount 2.
                    for (int i = 0; i < vctFriends.size(); i++) {

                        // The current* fields are rewritten for each friend, so after the loop
                        // they hold the last friend's values.
                        this.currentFriendXml = (String) vctFriends
                                .elementAt(i);

                        this.currentUserName = XmlParser.getTagValue(
                                this.currentFriendXml, "username");

                        this.currentUserId = XmlParser.getTagValue(
                                this.currentFriendXml, "userid");

                        // Any value other than "1", including an empty tag, counts as offline.
                        this.currentOnline = XmlParser.getTagValue(
                                this.currentFriendXml, "isOnline").equals("1");

                        if (this.currentOnline) {
                            icon = imgOnline;
                            onlineCount++;

                        } else {
                            icon = imgOffline;
                        }
                        XmlParser.getTagValue(this.currentFriendXml,
                                "userPic");
                        Candidate clsFriend = new Candidate(this,
                                this.currentUserName, "", this.currentUserId,
                                this.currentOnline, icon);

                        this.friendEntries[i] = clsFriend;
                    }
                } else {
                    // A friends element that holds no friend entries gets the same single
                    // placeholder as a missing list.
                    this.friendEntries = new Candidate[1];

                    this.friendEntries[0] = clsMydata;
                }
            } else {
                this.friendEntries = new Candidate[1];

                this.friendEntries[0] = clsMydata;
            }
        }
        
        // update the caption of the main screen button
        Hashtable mainScreenButtonHash = NearConn.getMainScreenButtonHash();
        // Keyed by the same "friends" name that getName returns; if no button is registered, the
        // caption is left alone.
        MenuButton button = (MenuButton) mainScreenButtonHash.get("friends");
        if (button != null) {
            // With two online friends the caption becomes the localized yourFriends text followed
            // by " (2)". With none, the raw key is set.
            if (onlineCount > 0) {
                button.setText(ThemeManager.getInstance()
                        .getStrings().get("yourFriends")
                        + " (" + onlineCount + ")");
            }
            else {
                button.setText("yourFriends");
            }
        } 
    }
}
