/*
 * Paints the running environment's map points on a white panel, CELL pixels a cell, with Y flipped
 * so larger Y is higher. It paints in two passes so that images from the second pass lie over the
 * colour dots. The preferred size comes from the limits given at construction, while each paint
 * reads the environment again and paints only the background when none runs.
 */
package org.valvoVo.tools.instanceManager;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;

import javax.swing.JPanel;

import org.valvoVo.components.entities.PlanEnvironment;
import org.valvoVo.components.entities.PlanEnvironmentService;
import org.valvoVo.components.map.ALPoint;
import org.valvoVo.components.map.PlanLimits;
import org.valvoVo.components.map.PointList;

/**
 * Paints the map of the running environment, North up: colours as dots, then images centred on
 * their cell.
 */
class MapPanel extends JPanel {

    /** Pixels a cell. */
    private static final int CELL = 2;

    MapPanel(PlanLimits limits) {
        // Limits are inclusive: X from 0 to 299 gives 300 cells, so 600 pixels.
        setPreferredSize(new Dimension((limits.getMaxX() - limits.getMinX() + 1) * CELL,
                (limits.getMaxY() - limits.getMinY() + 1) * CELL));
        setBackground(Color.WHITE);
    }

    protected void paintComponent(Graphics g) {
        super.paintComponent(g);
        PlanEnvironment environment = PlanEnvironmentService.getRunningEnvironment();
        // The environment may stop while the map frame is open.
        if (environment == null) return;
        PlanLimits limits = environment.getLimits();
        PointList points = environment.getMap().getPoints();
        // The false pass fills dots for points without an image; the true pass draws the images
        // over them.
        for (boolean images : new boolean[] {false, true}) {
            for (ALPoint point : points) {
                int x = (point.getLocation().getX() - limits.getMinX()) * CELL;
                // Flips Y: a point at maxY lands on pixel row 0, one at minY on row (maxY - minY)
                // * CELL.
                int y = (limits.getMaxY() - point.getLocation().getY()) * CELL;
                Image image = point.getImage();
                if (images && image != null) {
                    // Centres the image on its cell: a 10-pixel image starts at x + (2 - 10) / 2 =
                    // x - 4.
                    g.drawImage(image, x + (CELL - image.getWidth(null)) / 2,
                            y + (CELL - image.getHeight(null)) / 2, null);
                } else if (!images && image == null) {
                    // A point with no colour is drawn black.
                    g.setColor(point.getColor() == null ? Color.BLACK : point.getColor());
                    g.fillRect(x, y, CELL, CELL);
                }
            }
        }
    }
}
