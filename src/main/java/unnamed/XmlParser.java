package unnamed;

import java.io.IOException;
import java.util.Vector;

/**
 * Minimal tag reader for the settings file and the server's answers: finds elements by name and
 * returns their inner text. Nested elements of the same name are not supported.
 */
public final class XmlParser {

    /**
     * Inner text of the first &lt;tag&gt;...&lt;/tag&gt;; "" when absent or xml is null.
     */
    public static String getTagValue(String xml, String tag) {
        Vector values = find(xml, tag, true);
        // Only the first match is looked for.
        return values.isEmpty() ? "" : (String) values.elementAt(0);
    }

    /**
     * Inner texts of every &lt;tag&gt;...&lt;/tag&gt;, in document order; empty when none.
     */
    public static Vector getElements(String xml, String tag) {
        return find(xml, tag, false);
    }

    /**
     * Reads the language code from the settings file at path; throws when the file is missing or
     * names no language.
     */
    public String readLanguageCode(String path) throws IOException {
        // Whitespace-only text counts as no language.
        String code = getTagValue(readResource(path), "language").trim();
        if (code.length() == 0) {
            throw new IOException("no language in " + path);
        }
        return code;
    }

    /**
     * Reads a resource file of the jar as UTF-8 text; throws when it is missing.
     */
    static String readResource(String path) throws IOException {
        return new String(ResourceFile.read(path), "UTF-8");
    }

    private static Vector find(String xml, String tag, boolean firstOnly) {
        Vector found = new Vector();
        // A null text or tag finds nothing.
        if (xml == null || tag == null) {
            return found;
        }
        String open = "<" + tag;
        String close = "</" + tag + ">";
        int from = 0;
        while (true) {
            int start = xml.indexOf(open, from);
            if (start == -1) {
                break;
            }
            int after = start + open.length();
            // A name at the very end of the text cannot be a tag, so the search stops.
            if (after >= xml.length()) {
                break;
            }
            char c = xml.charAt(after);
            // "<tag>", "<tag attr=..>" or "<tag/>"; anything else is a longer name such as "<tagX>".
            if (c != '>' && c != '/' && c != ' ' && c != '\t' && c != '\r' && c != '\n') {
                // Searching again past this prefix.
                from = after;
                continue;
            }
            int gt = xml.indexOf('>', after);
            if (gt == -1) {
                break;
            }
            // A "/" just before ">" is a self-closing tag, giving "", as in "<a/><a>3</a>".
            if (xml.charAt(gt - 1) == '/') {
                found.addElement("");
                from = gt + 1;
            } else {
                // The first closing tag after the start ends the element, so a nested one of the
                // same name ends it early.
                int end = xml.indexOf(close, gt + 1);
                // An unclosed element ends the search, keeping what was found before; "<a>open"
                // gives "".
                if (end == -1) {
                    break;
                }
                found.addElement(unescape(xml.substring(gt + 1, end)));
                from = end + close.length();
            }
            if (firstOnly) {
                break;
            }
        }
        return found;
    }

    /**
     * Decodes the five predefined entities in plain text; text holding elements is kept as it is
     * so that it can be parsed further.
     */
    private static String unescape(String text) {
        // Text with '<' is returned raw, entities included: "<b>&amp;</b>" stays as it is.
        if (text.indexOf('&') == -1 || text.indexOf('<') != -1) {
            return text;
        }
        StringBuffer sb = new StringBuffer();
        int i = 0;
        while (i < text.length()) {
            char c = text.charAt(i);
            if (c == '&') {
                int semi = text.indexOf(';', i);
                // An unknown name or a missing ';' copies the '&' as it is and goes on from the
                // next character.
                String name = semi == -1 ? "" : text.substring(i + 1, semi);
                String ch = null;
                if (name.equals("amp")) {
                    ch = "&";
                } else if (name.equals("lt")) {
                    ch = "<";
                } else if (name.equals("gt")) {
                    ch = ">";
                } else if (name.equals("quot")) {
                    ch = "\"";
                } else if (name.equals("apos")) {
                    ch = "'";
                }
                if (ch != null) {
                    sb.append(ch);
                    i = semi + 1;
                    continue;
                }
            }
            sb.append(c);
            i++;
        }
        return sb.toString();
    }
}
