package unnamed;

/**
 * Holds a title, a url and an Image; only these three constructor arguments are kept.
 */
final class Candidate {
    public Candidate(AppContext context, String title, String txt, String url, boolean redirect, Image icon) {
        
        this.title = title;
        this.url = url;
        
        this.icon = icon;
           
    }

    private String title;
    
    public final String getTitle() {
        return title;
    }
    
    private Image icon;
    
    public final Image getIcon() {
        return icon;
    }
    
    private String url;   
    
    /**
     * Static accessor, so package code reads the url through a Candidate argument.
     */
    static String getUrl(Candidate candidate) {
        return candidate.url;
    }
}
