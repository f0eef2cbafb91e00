/*
 * Fetches and holds one user's profile from the server. The one-argument constructor sends a
 * single GET with the given id and the current user's id, reads tags from the XML reply with
 * XmlParser, and fills the fields from them. It tries to load the user's picture through UiEvent,
 * falling back to a default picture chosen by sex. The no-argument constructor sets nothing, so
 * every field is filled through the setters.
 */
package unnamed;

public final class CurrentUser {

    public CurrentUser() {
    }
    
    /**
     * Fetches this user's profile with a GET request; AppServices.instance.me must already be set,
     * since its id is sent as "me".
     */
    public CurrentUser(String mac) {
        
        // Set before the request, so the id is kept even when the request fails.
        this.userId = mac;
        
        String response;

        BrowserLauncher browser = new BrowserLauncher();
        browser.setMethod("get");
        browser.setServerUrl(AppServices.getServerUrl());
        browser.setPage(AppServices.getUserInfoPath());
        String currentmac = AppServices.instance.me.getUserId();
        // For example, mac "A1" with a current user id "B2" sends mac=A1&me=B2.
        browser.setParams("mac=" + mac + "&me=" + currentmac);
        
        try {
          
            // Only a result of 0 from execute counts as success; any other code, or an exception,
            // leaves the response empty for the parsing below.
            response = browser.execute() == 0 ? browser.getResponse() : "";
            
        } catch (Exception e) {            
            response = "";
        }
        
        String userIsLogged = XmlParser.getTagValue(response, "nearconnUser");
        // Only the exact value "1" marks the user as logged in, and only then are the other
        // profile tags read.
        if (userIsLogged.equals("1")) {
            
            loggedIn = true;
            
            String username = XmlParser.getTagValue(response, "username");
            this.username = username;
            
            //current user's sex, needed below to pick the fallback picture
            String userSex = XmlParser.getTagValue(response, "usersex");           
            // Only "1" sets male; any other value, including an empty one, gives the woman
            // fallback picture below.
            if (userSex.equals("1")) {
                male = true;
            } else {
                male = false;
            } 
                             
            //userPicture
            String userPicture = XmlParser.getTagValue(response, "userpic");
            // Stores the server's url even if loading it fails, so getPicture never returns the
            // fallback url.
            this.picture = userPicture;
            if (!userPicture.equals("")) {
                
                try {   
                    // Tried only for a non-empty url; a failure here falls back to the default
                    // picture for the user's sex, and a failure of that fallback is ignored.
                    UiEvent.loadRemoteImage(userPicture);
                    
                } catch (Exception e) {
                    
                    //fall back to the default picture for the user's sex
                    
                    try {

                        if (male) {
                            UiEvent.loadRemoteImage("http://www.mobile-site.example/images/manIcon.jpg");

                        } else {
                            UiEvent.loadRemoteImage("http://www.mobile-site.example/images/womanIcon.jpg");
                        }

                    } catch (Exception e2) {
                    }
                }                   
            }
            //user picture end
            
            
            //current user's online status
            String usersOnlineStatus = XmlParser.getTagValue(response, "online");
            if (usersOnlineStatus.equals("1")) {
                online = true;
            } else {
                online = false;
            }
            
            //current user's networks
            String usersNetworks = XmlParser.getTagValue(response, "comonNetworks");
            // Keeps the tag text exactly as the server sent it.
            this.network = usersNetworks;

            //current user's network icons
            String usersNetworkIconsUrl = XmlParser.getTagValue(response, "comonNetworksIconUrl");
                      
        } else {
            // Username, picture, online and network then keep their defaults (null or false).
            loggedIn = false;
        }
    }
    
    private String username;
    private String userId;
    private String picture;
    private boolean loggedIn;
    private boolean online;
    private boolean male;
    private String network;

    public final String getPicture(){
        return picture;
    }
    public final void setPicture(String picture) {
        this.picture = picture;
    }
    public final boolean isLoggedIn() {
        return loggedIn;
    }
    public final void setLoggedIn(boolean loggedIn) {
        this.loggedIn = loggedIn;
    }
    public final boolean isOnline() {
        return online;
    }
    //NO SETTER FOR ONLINE!
    public final String getUserId() {
        return userId;
    }
    public final void setUserId(String userId) {
        this.userId = userId;
    }
    public final String getNetwork() {
        return network;
    }
	
    public final void setNetwork(String network) {
        this.network = network;
	
    }
    public final String getUsername() {
	    return username;
    }
    public final void setUsername(String username) {
	    this.username = username;
    }

    /**
     * Neither constructor sets these two fields; they change only through their setters.
     */
    private String name;
    private boolean registered;

    public final String getName() {
        return name;
    }
    public final void setName(String name) {
        this.name = name;
    }
    public final boolean isRegistered() {
        return registered;
    }
    public final void setRegistered(boolean registered) {
        this.registered = registered;
    }
}
