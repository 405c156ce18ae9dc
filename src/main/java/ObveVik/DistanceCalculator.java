package ObveVik;

import java.awt.Point;
import java.io.BufferedWriter;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;

public class DistanceCalculator {
    
    ArrayList<Point> clickPositions;

    public DistanceCalculator(ArrayList<Point> clickPositions) {
        this.clickPositions = clickPositions;
    }

    /**
     * Writes one output line per consecutive pair, so no point or a single point yields an empty
     * file.
     */
    public void calculateDistance() {
        Point lastPoint = clickPositions.isEmpty() ? null : clickPositions.get(0);
        String filePath = System.getProperty("user.home") + "/positions.txt";
        
        // Overwrites any earlier file, since FileWriter is not in append mode.
        try (BufferedWriter bw = new BufferedWriter(new FileWriter(filePath))) {
            System.out.println("File created: " + filePath);
            
            for (int i = 1; i < clickPositions.size(); i++) { // Start from the second point since the first one is always the initial lastPoint
                Point currentPoint = clickPositions.get(i);
                double distance = lastPoint.distance(currentPoint.getX(), currentPoint.getY());
                // A 100 pixel segment gives 1.60 feet.
                double distanceFeet = distance * 0.016;
                // Absolute heading from the +x axis, not a turn from the previous segment; screen
                // y points down, so a point directly below reads 90.
                double angleRadians = Math.atan2(currentPoint.getY() - lastPoint.getY(), currentPoint.getX() - lastPoint.getX());
                double angleDegrees = Math.toDegrees(angleRadians);
                
                // Format the data into the required format
                String line = String.format("driving(%.2f, %.2f, 0, 50);", distanceFeet, angleDegrees);
                
                // Write the line to the file
                bw.write(line);
                bw.newLine();
                
                lastPoint = currentPoint; // Update lastPoint for the next iteration
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public static void main(String[] args) {
        ArrayList<Point> clickPositions = new ArrayList<Point>();
        DistanceCalculator dc = new DistanceCalculator(clickPositions);
        dc.calculateDistance();
    }
}
