package valroNo;

import java.util.Vector;

/**
 * Collection of start and end entries for a time span. Implemented as a
 * table lookup list
 */
public final class TimeSpanTable {
    /**
     * Static, so every TimeSpanTable instance shares the same lists; keys are kept as decimal
     * strings.
     */
    private static Vector startKeys = new Vector();
    private static Vector startValues = new Vector();

    private static Vector endKeys = new Vector();
    private static Vector endValues = new Vector();

    /**
     * Adds a value to the start list under its start time.
     *
     * @param newStart
     *            start time of the entry
     * @param valueAtTime
     *            value at a given time
     */
    public final void addStart(final long newStart, final Object valueAtTime) {
        startKeys.addElement("" + newStart);
        startValues.addElement(valueAtTime);
    }

    /**
     * @param newEnd :
     *            The absolute time in milliseconds to add to
     *            the list of valid end times for the current
     *            span
     * @param valueAtTime
     *            value at a given time
     */
    public final void addEnd(final long newEnd, final Object valueAtTime) {
        endKeys.addElement("" + newEnd);
        endValues.addElement(valueAtTime);
    }

    /**
     * @param time :
     *            The absolute time to compare the start keys with
     * @return The value of the first start entry on or after
     *         the required time, or null when there is none
     */
    public static Object valueAtOrAfter(final long time) {
        Object val = null;
        for (int i = 0; i < startKeys.size(); i++) {
            // Assumes the start keys are in ascending order, as valueAtOrBefore does.
            if (Long.parseLong((String) startKeys.elementAt(i)) >= time) {
                val = startValues.elementAt(i);
                break;
            }
        }
        return val;
    }

    /**
     * @param time
     *            :The absolute time to obtain the value at or just
     *            before the required time
     * @return The Object at time, This will return the
     *         last entry which is on or before the
     *         required time
     */
    public static Object valueAtOrBefore(final long time) {
        Object val = null;
        // Assumes the end keys are in ascending order: the loop stops at the first key after time
        // and keeps the last one at or before it.
        for (int i = 0; i < endKeys.size(); i++) {
            final long el = Long.parseLong((String) endKeys.elementAt(i));
            if (el <= time) {
                val = endValues.elementAt(i);
            } else {
                break;
            }
        }
        return val;
    }

}
