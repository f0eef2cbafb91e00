package unnamed;

/**
 * Holds a title, a url and a Picture; only these three constructor arguments are kept.
 */
final class Candidate {
    public Candidate(AppContext context, String title, String txt, String url, boolean redirect, Picture imgs) {
        
        this.title = title;
        this.url = url;
        
        this.callback = imgs;
           
    }

    private String title;
    
    public final String getTitle() {
        return title;
    }
    
    private Picture callback;
    
    public final Picture getCallback() {
        return callback;
    }
    
    private String url;   
    
    /**
     * Static accessor, so package code reads the url through a Candidate argument.
     */
    static String getUrl(Candidate candidate) {
        return candidate.url;
    }
}
