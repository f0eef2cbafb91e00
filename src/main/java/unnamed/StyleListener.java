package unnamed;

/**
 * Told when a property of a Style changes; the name is the property ("border", "padding", ...).
 */
interface StyleListener {
    /**
     * Called after the new value is stored, also for changes that mark nothing as modified.
     */
    void onStyleChanged(String property, Style source);
}
