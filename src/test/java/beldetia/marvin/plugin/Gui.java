/*
 * Gives tests polling helpers over the live AWT window list. await and waitFor poll every 50 ms
 * for up to about 10 seconds, and find and text walk a container's component tree depth first.
 * focus clicks a window with a Robot until it reports focus, and disposeAll closes every window
 * between tests.
 */
package beldetia.marvin.plugin;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Point;
import java.awt.Robot;
import java.awt.Window;
import java.awt.event.InputEvent;
import java.lang.reflect.InvocationTargetException;
import java.util.function.BooleanSupplier;

import javax.swing.AbstractButton;
import javax.swing.JLabel;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

/**
 * Test helper: finds windows and components as a user sees them, and waits for them.
 */
public class Gui {
    /** The first component of the type, and with the text when text is not null. */
    public static <T extends Component> T find(Container container, Class<T> type, String text) {
        for (Component c : container.getComponents()) {
            // With a text given, only buttons whose text matches are taken; a component of the
            // type that is not a button never matches a non-null text.
            if (type.isInstance(c) && (text == null || c instanceof AbstractButton && text.equals(((AbstractButton)c).getText())))
                return type.cast(c);
            // The search goes depth first, so a match nested in an earlier child wins over a later
            // sibling.
            if (c instanceof Container) {
                T found = find((Container)c, type, text);
                if (found != null)
                    return found;
            }
        }
        return null;
    }

    /** Every label's and text component's text, a line each. */
    public static String text(Container container) {
        StringBuilder sb = new StringBuilder();
        for (Component c : container.getComponents()) {
            if (c instanceof JLabel)
                sb.append(((JLabel)c).getText()).append('\n');
            else if (c instanceof JTextComponent)
                sb.append(((JTextComponent)c).getText()).append('\n');
            if (c instanceof Container)
                sb.append(text((Container)c));
        }
        return sb.toString();
    }

    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // At most 200 sleeps of 50 ms, about 10 seconds, then one last check before failing.
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++)
            Thread.sleep(50);
        if (!condition.getAsBoolean())
            throw new AssertionError("timed out");
    }

    /** A showing window with the title. */
    public static Window await(String title) throws InterruptedException {
        Window[] found = new Window[1];
        waitFor(() -> {
            // If several showing windows share the title, the last one in the list is kept.
            for (Window w : Window.getWindows())
                if (w.isShowing() && title.equals(w instanceof Dialog ? ((Dialog)w).getTitle() : w instanceof Frame ? ((Frame)w).getTitle() : null))
                    found[0] = w;
            return found[0] != null;
        });
        return found[0];
    }

    /** Clicks the window's top right corner, as a user does to bring it the focus. */
    public static void focus(Window window) throws Exception {
        Robot robot = new Robot();
        waitFor(() -> {
            if (!window.isFocused()) {
                Point p = window.getLocationOnScreen();
                // Aims 3 pixels in from the right and top edges, and clicks again on each poll
                // until the window has focus.
                robot.mouseMove(p.x + window.getWidth() - 3, p.y + 3);
                robot.mousePress(InputEvent.BUTTON1_DOWN_MASK);
                robot.mouseRelease(InputEvent.BUTTON1_DOWN_MASK);
                robot.delay(100);
            }
            return window.isFocused();
        });
    }

    public static void onEdt(Runnable r) throws InterruptedException, InvocationTargetException {
        SwingUtilities.invokeAndWait(r);
    }

    public static void disposeAll() {
        // Hidden windows are disposed as well, since Window.getWindows lists every window the
        // application created.
        for (Window w : Window.getWindows())
            w.dispose();
    }
}
