/*
 * Tests the path-drawing window end to end. Each test points user.home at a fresh temporary
 * folder, launches the app through its main method, finds the frame by its title, then drives it
 * with mouse presses and button clicks on the event thread. Results are read back from
 * positions.txt in that folder, so user.home must be set before main runs. The press, click,
 * positions and find helpers are shared by all tests, and close disposes the frame after each one.
 */
package ObveVik;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JFrame;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** Drives the real frame that LineDrawer.main opens; needs a display (xvfb-run -a on a headless machine). */
public class LineDrawerTest {
    /**
     * A new folder per test, so each test's positions.txt starts absent and earlier runs cannot
     * leak into later assertions.
     */
    @Rule
    public TemporaryFolder home = new TemporaryFolder();

    private JFrame frame;
    private LineDrawer panel;

    @BeforeClass
    public static void loadMouseEvent() throws Exception {
        // Loading MouseEvent off the event thread while a window gets X events can deadlock its class init.
        Class.forName(MouseEvent.class.getName());
    }

    @Before
    public void start() throws Exception {
        // Must come before main, since the tests expect the output file under this folder.
        System.setProperty("user.home", home.getRoot().getPath());
        LineDrawer.main(new String[0]);
        // Scans every frame because main returns no handle; isDisplayable skips frames disposed by
        // earlier tests, which carry the same title.
        for (Frame f : Frame.getFrames()) {
            if (f.isDisplayable() && "Path Generator".equals(f.getTitle())) {
                frame = (JFrame) f;
            }
        }
        assertNotNull("frame Path Generator", frame);
        // A null text matches the first LineDrawer found depth-first, with no button cast.
        panel = find(frame, LineDrawer.class, null);
    }

    @After
    public void close() throws Exception {
        // Disposing on the event thread and waiting means the next test's frame scan no longer
        // counts this frame as displayable.
        SwingUtilities.invokeAndWait(() -> frame.dispose());
    }

    @Test
    public void startOpensFrameWithButtonsAndFieldPicture() {
        assertNotNull(find(frame, AbstractButton.class, "Reset"));
        assertNotNull(find(frame, AbstractButton.class, "Run Distance Calculator"));
        assertNotNull("panel", panel);
        assertEquals(750, panel.background.getWidth(null));
    }

    @Test
    public void drawnPathIsWrittenAsDrivingLines() throws Exception {
        press(100, 100);
        press(200, 100);
        press(200, 200);
        click("Run Distance Calculator");
        // Three presses make two segments, and the test expects one line per segment, in press
        // order.
        assertEquals(Arrays.asList("driving(1.60, 0.00, 0, 50);", "driving(1.60, 90.00, 0, 50);"), positions());
    }

    @Test
    public void resetClearsPathAndPoints() throws Exception {
        press(100, 100);
        press(200, 200);
        click("Reset");
        assertTrue(panel.clickPositions.isEmpty());
        assertEquals(null, panel.path.getCurrentPoint());
        press(300, 300);
        press(400, 300);
        // After reset the path's left edge is the new press at x 300, so the earlier points at x
        // 100 are gone.
        assertEquals(300.0, panel.path.getBounds2D().getMinX(), 0.0);
        click("Run Distance Calculator");
        assertEquals(Collections.singletonList("driving(1.60, 0.00, 0, 50);"), positions());
    }

    @Test
    public void noOrSinglePointGivesEmptyFileAndLaterRunsOverwrite() throws Exception {
        click("Run Distance Calculator");
        assertEquals(Collections.emptyList(), positions());
        press(100, 100);
        click("Run Distance Calculator");
        assertEquals(Collections.emptyList(), positions());
        press(200, 100);
        // This run, after two points, writes one line; the next run, after a third point, must
        // leave exactly two lines, so the file is replaced rather than appended to.
        click("Run Distance Calculator");
        press(200, 200);
        click("Run Distance Calculator");
        assertEquals(Arrays.asList("driving(1.60, 0.00, 0, 50);", "driving(1.60, 90.00, 0, 50);"), positions());
    }

    private void press(int x, int y) throws Exception {
        // Builds a left-button press at panel coordinates and dispatches it synchronously, so the
        // panel's listeners have run when press returns.
        SwingUtilities.invokeAndWait(() -> panel.dispatchEvent(new MouseEvent(panel, MouseEvent.MOUSE_PRESSED,
                System.currentTimeMillis(), InputEvent.BUTTON1_DOWN_MASK, x, y, 1, false, MouseEvent.BUTTON1)));
    }

    private void click(String text) throws Exception {
        AbstractButton button = find(frame, AbstractButton.class, text);
        // invokeAndWait returns only after the button's listeners have returned, before positions
        // reads the file.
        SwingUtilities.invokeAndWait(() -> button.doClick());
    }

    private List<String> positions() throws Exception {
        return Files.readAllLines(new File(home.getRoot(), "positions.txt").toPath());
    }

    /**
     * Depth-first search over the component tree; the cast to AbstractButton happens only when
     * text is non-null, so callers pass text only when looking for buttons.
     */
    private static <T extends Component> T find(Container root, Class<T> type, String text) {
        for (Component c : root.getComponents()) {
            if (type.isInstance(c) && (text == null || text.equals(((AbstractButton) c).getText()))) {
                return type.cast(c);
            }
            if (c instanceof Container) {
                T found = find((Container) c, type, text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
