package org.valvoVo.examples;

import org.valvoVo.tools.common.ALTool;
import org.valvoVo.tools.instanceManager.InstanceManagerFrame;

/**
 * This class permits to display the InstanceManager.
 */
public class InstanceManager extends ALTool {

    /**
     * Creates a new instance of InstanceManager.
     */
    public InstanceManager() {
        super(new InstanceManagerFrame());
    }

    /**
     * Entry point: builds the tool around a new InstanceManagerFrame and hands control to the
     * inherited run().
     */
    public static void main(String[] args) {
        InstanceManager instanceManager = new InstanceManager();
        instanceManager.run();
    }

}
