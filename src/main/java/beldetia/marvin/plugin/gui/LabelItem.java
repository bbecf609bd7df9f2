/*
 * Shows fixed text as a read-only parameter item with a null key. Its value is the text itself,
 * and save, reload and restoreDefault do nothing because there is no input to keep.
 */
package beldetia.marvin.plugin.gui;

import beldetia.edu.stanford.ejalbert.BrowserLauncher;

import java.awt.Component;
import java.awt.SystemColor;
import java.io.IOException;

import javax.swing.JEditorPane;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;

public class LabelItem extends ParameterItem {
    private String text = null;

    public LabelItem(String text, String tooltip) {
        super(null);
        this.text = text;
        this.tooltip = tooltip;

        JPanel panel = new JPanel();
        
        // Text counts as HTML only when, once trimmed, it both starts with "<html>" and ends with
        // "</html>"; it then goes in a non-editable transparent JEditorPane with clickable links,
        // otherwise in a plain JLabel.
        if (text.trim().startsWith("<html>") && text.trim().endsWith("</html>")) {
	        JEditorPane ep = new JEditorPane();
	        ep.setContentType("text/html");
	        // Makes the HTML pane use the component's font and colour rather than the HTML kit's
	        // defaults.
	        ep.putClientProperty(JEditorPane.HONOR_DISPLAY_PROPERTIES, Boolean.TRUE);
	        ep.setOpaque(false);
	        ep.setEditable(false);
	        ep.setText(text);
            ep.setBackground(SystemColor.window);

	        LabelItem.addLinkListener(ep);

	        panel.add(ep);
        } else
	        panel.add(new JLabel(text));
        
        panel.setToolTipText(getToolTipText());
        b = new Component[]{panel};
    }


    private static void addLinkListener(JEditorPane ep) {
        ep.addHyperlinkListener(new HyperlinkListener() {
            public void hyperlinkUpdate(HyperlinkEvent evt) {
                // Only clicks open the link in the browser; hover events are ignored, and a launch
                // failure is only printed.
                if (evt.getEventType() == HyperlinkEvent.EventType.ACTIVATED) {
                    try {
                        BrowserLauncher.openURL(evt.getURL().toString());
                    } catch (IOException ex) {
                        ex.printStackTrace();
                    }
                }
            }
        });
    }

    public boolean isEnabled() {
        return b[0].isEnabled();
    }


    public String getValue() {
        return text;
    }


    public void save() {}
    public void reload() {}
    public void restoreDefault() {}
}
