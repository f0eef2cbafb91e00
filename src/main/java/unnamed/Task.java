/*
 * Contract for a unit that reports whether it can proceed and accepts Message objects; Operation
 * implements it.
 */
package unnamed;

public interface Task {
    boolean isReady();

    void handle(Message message);
}
