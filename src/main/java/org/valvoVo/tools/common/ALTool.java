package org.valvoVo.tools.common;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;

/**
 * A program made of one window; closing the window ends the program.
 */
public class ALTool {

    private final JFrame frame;

    public ALTool(JFrame frame) {
        this.frame = frame;
    }

    /** Shows the window. */
    public void run() {
        // The window is set up and shown on the Swing event dispatch thread.
        SwingUtilities.invokeLater(() -> {
            frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
            // null centres the window on the screen.
            frame.setLocationRelativeTo(null);
            frame.setVisible(true);
        });
    }
}
