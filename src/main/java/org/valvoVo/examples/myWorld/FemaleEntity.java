/*
 * Female of the world simulation whose run loop either looks for food or, once paired, gives
 * birth. When food runs low it walks to the closest distributor and refills, then searches through
 * a RandomSearcher; stopping, receiveMessage and runningOutOfFood interrupt that searcher so the
 * loop can react. A same-generation adult male sent as a message sets the reproducing flag, and
 * the next pass adds a random-sex child of the next generation to the parent process list.
 */
package org.valvoVo.examples.myWorld;

import java.awt.Image;
import java.util.ArrayList;
import java.util.LinkedList;

import org.valvoVo.components.entities.LocalizableEntity;
import org.valvoVo.components.entities.Searcher;
import org.valvoVo.components.map.ALMap;
import org.valvoVo.components.map.ALPoint;
import org.valvoVo.components.map.Location;
import org.valvoVo.kernel.ALComponent;
import org.valvoVo.kernel.ALProperty;
import org.valvoVo.kernel.ProcessList;
import org.valvoVo.messenger.Message;
import org.valvoVo.tools.common.ImageToolkit;

public class FemaleEntity extends MWLivingEntity {

    private Image image;
    /**
     * Set and cleared by run but interrupted by stopping, receiveMessage and runningOutOfFood,
     * which copy it into a local before the null check, so a reset to null by run in between
     * cannot break the call.
     */
    private volatile Searcher searcher;
    private boolean reproducing;
    private long reproductionTime = 1000;
    private int maxReproduction = 3;
    private int numberOfReproductions;
    private boolean drawnAsAdult;

    public FemaleEntity() {
        super("Female");
    }

    @ALProperty(displayName = "Reproduction Time")
    public long getReproductionTime() {
        return reproductionTime;
    }

    public void setReproductionTime(long reproductionTime) {
        this.reproductionTime = reproductionTime;
    }

    @ALProperty(displayName = "Max Reproduction")
    public int getMaxReproduction() {
        return maxReproduction;
    }

    public void setMaxReproduction(int maxReproduction) {
        this.maxReproduction = maxReproduction;
    }

    @ALProperty(displayName = "Number Of Reproductions")
    public int getNumberOfReproductions() {
        return numberOfReproductions;
    }

    public void setNumberOfReproductions(int numberOfReproductions) {
        this.numberOfReproductions = numberOfReproductions;
    }

    public void stopping() {
        super.stopping();
        Searcher s = searcher;
        if (s != null) {
            s.interrupt();
        }
    }

    protected void run() {
        while (!stopRequested()) {
            if (!reproducing) {
                // recherche de nourriture
                ArrayList<Location> locations =
                        getEntityLocations().get(FoodDistributor.class);
                // Walks only when a distributor is known and the tank is low; an empty path means
                // no route, and the tank is filled only after moving along a path.
                if (locations != null && locations.size() > 0 &&
                        isRunningOutOfFood()) {
                    // le moteur peut se déplacer vers la nourriture
                    LinkedList<Location> path =
                            getClosestPathToEntity(FoodDistributor.class);
                    if (path.size() > 0) {
                        // il existe un chemin possible vers la nourriture
                        move(path, getWaitState());
                        getFoodTank().fill();
                    }
                }
                // The field holds the searcher only while search runs so the callbacks can
                // interrupt it; locations is passed as is, even when null.
                searcher = new RandomSearcher(this, locations);
                searcher.search(FoodDistributor.class);
                searcher = null;
            } else {
                try {
                    try {
                        // With the default 1000 the pauses are 666 ms before the birth and 333 ms
                        // after, by integer division; an interrupt in this first pause ends run.
                        Thread.sleep(2 * reproductionTime / 3);
                    } catch (InterruptedException ex) {
                        return;
                    }
                    MWLivingEntity e;
                    if (Math.random() <= 0.5) {
                        e = new MaleEntity();
                    } else {
                        e = new FemaleEntity();
                    }
                    e.setLocation(getLocation().duplicate());
                    e.setGeneration(getGeneration() + 1);
                    ALComponent parent = getParentALComponent();
                    // Without a parent, run ends before the child is added; the finally block
                    // still clears reproducing.
                    if (parent == null) return;
                    ((ProcessList)parent).add(e);
                    numberOfReproductions++;
                    try {
                        Thread.sleep(1 * reproductionTime / 3);
                    } catch (InterruptedException ex) {
                    }
                } finally {
                    reproducing = false;
                }
            }
        }
    }

    protected void receiveMessage(Message message) {
        // Pairs only when the content is an adult male of the same generation, this female is
        // adult and idle, and numberOfReproductions is at most maxReproduction - 1 (0 to 2 with
        // the default 3); interrupting the searcher then lets run switch to reproduction.
        if (message.getContent() instanceof MaleEntity && isAdult()
                && !reproducing && numberOfReproductions <=
                maxReproduction - 1) {
            MaleEntity m = (MaleEntity)message.getContent();
            if (m.isAdult() && m.getGeneration() == getGeneration()) {
                reproducing = true;
                Searcher s = searcher;
                if (s != null) {
                    s.interrupt();
                }
            }
        }
    }

    public boolean isReproducing() {
        return reproducing;
    }

    public void draw(ALMap map) {
        ALPoint p = new ALPoint(this);
        p.setLocation(getLocation());
        if (image == null) {
            createImage();
        } else if (!drawnAsAdult && isAdult()) {
            createImage();
            drawnAsAdult = true;
        }
        p.setImage(image);
        map.clearAndSetPoint(this, p);
    }

    private void createImage() {
        image = ImageToolkit.createImageIcon(getClass(),
                "images/female.png").getImage();
        if (isAdult()) {
            image = ImageToolkit.scale(image, 0.5);
        } else {
            image = ImageToolkit.scale(image, 0.4);
        }
    }

    /**
     * Interrupting the searcher lets run re-check food and walk to a distributor.
     */
    protected void runningOutOfFood() {
        super.runningOutOfFood();
        Searcher s = searcher;
        if (s != null) {
            s.interrupt();
        }
    }
}
