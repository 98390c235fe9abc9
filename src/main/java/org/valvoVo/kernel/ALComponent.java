package org.valvoVo.kernel;

/**
 * Base of every framework component; a component knows the component that holds it.
 */
public class ALComponent {

    /**
     * Volatile because the parent may be set on one thread and read on another; null for a
     * component nobody holds.
     */
    private volatile ALComponent parentALComponent;

    public ALComponent getParentALComponent() {
        return parentALComponent;
    }

    public void setParentALComponent(ALComponent parentALComponent) {
        this.parentALComponent = parentALComponent;
    }
}
