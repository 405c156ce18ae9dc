/*
 * Shows a fixed-size panel with a field image, where each mouse press records the point in a list
 * and extends a blue polyline drawn over the image. A bottom button passes that same list to
 * DistanceCalculator to write the movement lines. The Reset button empties the path and the list
 * and clears the drawing flag, so the next press starts a fresh path. display() builds the frame
 * around the panel.
 */
package ObveVik;

import java.awt.BasicStroke;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Point;
import java.awt.RenderingHints;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.geom.GeneralPath;
import java.util.ArrayList;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JPanel;

@SuppressWarnings("serial")
public class LineDrawer extends JPanel {
    private MouseHandler mouseHandler = new MouseHandler();
    /**
     * Stays null until the first press, and paintComponent skips drawing while it is null.
     */
    GeneralPath path = null;
    /**
     * When false, the next press starts a new subpath with moveTo; when true, presses extend it
     * with lineTo.
     */
    private boolean drawing = false;
    Image background;
    /**
     * This list object is shared with every DistanceCalculator built from the button, so Reset
     * also empties what later runs read.
     */
    ArrayList<Point> clickPositions = new ArrayList<Point>();
    JButton rsbtn = new JButton("Reset");

    public LineDrawer() {
        setPreferredSize(new Dimension(750, 750));
        addMouseListener(mouseHandler);
        addMouseMotionListener(mouseHandler);
        
        // Load the field image as a resource
        ImageIcon image = new ImageIcon(getClass().getResource("/images/field.png"));
        background = image.getImage();
    }

    @Override
    protected void paintComponent(Graphics g) {
        super.paintComponent(g);
        // The image is drawn first so the path is painted on top of it.
        g.drawImage(background, 0, 0, this);
        Graphics2D g2d = (Graphics2D) g; 
        g2d.setColor(Color.blue);
        g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        g2d.setStroke(new BasicStroke(4.0f, BasicStroke.CAP_ROUND, BasicStroke.JOIN_BEVEL));
        if (path != null) {
            g2d.draw(path);
        }
    }

    private class MouseHandler extends MouseAdapter {
        /**
         * Only presses are handled; moves and drags fall through to MouseAdapter's empty methods.
         * For example, presses at (10,10), (20,10) and (20,30) give one moveTo and two lineTo
         * calls, which draw two segments.
         */
        public void mousePressed(MouseEvent e) {
            Point clickPosition = e.getPoint();
            clickPositions.add(clickPosition); // Record the point in the list
            System.out.println("Mouse clicked at: " + clickPosition);

            if (!drawing) {
                path = new GeneralPath();
                path.moveTo(clickPosition.x, clickPosition.y);
                drawing = true;
            } else {
                path.lineTo(clickPosition.x, clickPosition.y);
            }
            repaint();
        }
    }

    public void display() {
        JFrame f = new JFrame("Path Generator");
        f.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
        f.setResizable(false);
        setLayout(new BorderLayout());
        JButton btn = new JButton("Run Distance Calculator");
        btn.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // A new calculator is built on each press, so it sees every point added since the
                // last run.
                DistanceCalculator dc = new DistanceCalculator(clickPositions);
                dc.calculateDistance();
            }
        });
        f.add(rsbtn, BorderLayout.NORTH);
        rsbtn.addActionListener(new ResetListener());
        f.add(btn, BorderLayout.SOUTH);
        f.add(this);
        f.pack();
        f.setVisible(true);
    }

    private class ResetListener implements ActionListener {

        @Override
        public void actionPerformed(ActionEvent e) {
            // Remove lines from the panel
            if (path != null) {
                // This keeps the same path object but removes its segments; the next press
                // replaces the object because drawing is set back to false.
                path.reset();
            }
            
            // Reset click positions list
            clickPositions.clear();
            
            // Reset drawing flag
            drawing = false;
            
            // Repaint the panel to reflect changes
            repaint();
        }
    }
    
    public static void main(String[] args) {
        LineDrawer ld = new LineDrawer();
        ld.display();
    }
}
