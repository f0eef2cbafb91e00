/*
 * Fills the screen with the system messages taken from the current user XML. It installs a new
 * content card and resets the layout first. Empty XML adds no panel and turns off showAfterAdd.
 * Otherwise the text of the sysMsgs tag goes into a two-column, unbordered panel placed in the
 * Center region.
 */
package unnamed;

import valroNo.NearConn;

public final class SystemMessageScreen extends BaseScreen {
    protected final void buildContent(ScreenManager sm) {
        System.out.println("NearConn.userXml" + NearConn.userXml);
        sm.setContentCard(new ContentCard());
        sm.resetLayout();
        ScreenPanel sp = new ScreenPanel();

        // Expects userXml to be non-null, since equals is called on it.
        if (NearConn.userXml.equals("")) {
            showAfterAdd = false;
        } else {
            sp.setFocusable(true);
            sp.setSelectable(false);
            sp.setColumns(2);
            sp.setBorder(false);
            String sbuf = XmlParser.getTagValue(NearConn.userXml, "sysMsgs");
            System.out.println("sysmsg " + sbuf);
            sp.setContent(sbuf);
            sm.addComponent("Center", sp);
        }

    }

    public final String getName() {
        return "NcMessgae";
    }

    public final String getTitle() {
        return "NcMessgae";
    }
}
