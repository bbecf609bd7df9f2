// Stand-in for the host program's action: it tells its own listeners, with itself as the event's
// source and its command as the event's command.
package beldetia.marvin.swing;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractAction;

public class MAction extends AbstractAction {
    private final String command;
    private final List<ActionListener> listeners = new ArrayList<>();

    public MAction(String command, String name) {
        super(name);
        this.command = command;
    }

    public void addActionListener(ActionListener listener) {
        listeners.add(listener);
    }

    public void actionPerformed(ActionEvent e) {
        ActionEvent event = new ActionEvent(this, ActionEvent.ACTION_PERFORMED, command);
        for (ActionListener listener : listeners)
            listener.actionPerformed(event);
    }
}
