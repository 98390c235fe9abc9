package org.valvoVo.tools.common;

import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;

import javax.swing.ImageIcon;

public class ImageToolkit {

    /**
     * Loads the image resource at the path, relative to the class.
     */
    public static ImageIcon createImageIcon(Class<?> type, String path) {
        // Class.getResource resolves the path relative to the class's package unless it starts
        // with '/'.
        return new ImageIcon(type.getResource(path));
    }

    /**
     * A copy of the image resized by the factor.
     */
    public static Image scale(Image image, double factor) {
        // At least 1 pixel, since BufferedImage needs a positive size: 50 × 0.005 = 0.25 rounds to
        // 0 and is raised to 1.
        int width = Math.max(1, (int) Math.round(image.getWidth(null) * factor));
        int height = Math.max(1, (int) Math.round(image.getHeight(null) * factor));
        BufferedImage scaled = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = scaled.createGraphics();
        // Bilinear interpolation smooths the resize.
        g.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR);
        g.drawImage(image, 0, 0, width, height, null);
        // Releases the graphics context once drawing is done.
        g.dispose();
        return scaled;
    }
}
