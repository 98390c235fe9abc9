package org.valvoVo.examples.myWorld;

import org.valvoVo.components.entities.Orientation;
import org.valvoVo.components.entities.PlanEnvironmentService;
import org.valvoVo.components.map.Location;
import org.valvoVo.components.map.PlanLimits;

public class MWEnvironmentService extends PlanEnvironmentService {

    private boolean initialized;

    /**
     * Objects are added only once, even if the environment is initialized again; the base setup
     * still runs every time.
     */
    protected void initializeEnvironment() {
        super.initializeEnvironment();

        if (!initialized) {
            PlanLimits limits = getLimits();

            // construire les sanctuaires

            // nourriture près du coin (minX, maxY)
            addFoodDistributor(limits.getMinX() + 50,
                    limits.getMaxY() - 50);

            // mur orienté au sud
            addWall(limits.getMinX() + 100, limits.getMaxY() - 50 + 24,
                    Orientation.South, 75);
            // mur orienté à l'est
            addWall(limits.getMinX() + 25, limits.getMaxY() - 100,
                    Orientation.East, 75);

            // nourriture près du coin (maxX, maxY)
            addFoodDistributor(limits.getMaxX() - 50,
                    limits.getMaxY() - 50);

            // mur orienté au sud
            addWall(limits.getMaxX() - 100, limits.getMaxY() - 50 + 24,
                    Orientation.South, 75);
            // mur orienté à l'ouest
            addWall(limits.getMaxX() - 25, limits.getMaxY() - 100,
                    Orientation.West, 75);

            // nourriture près du coin (minX, minY)
            addFoodDistributor(limits.getMinX() + 50,
                    limits.getMinY() + 50);

            // mur orienté au sud
            addWall(limits.getMinX() + 100, limits.getMinY() + 100,
                    Orientation.South, 75);
            // mur orienté à l'est
            addWall(limits.getMinX() + 25, limits.getMinY() + 100,
                    Orientation.East, 75);

            // nourriture près du coin (maxX, minY)
            addFoodDistributor(limits.getMaxX() - 50,
                    limits.getMinY() + 50);

            // mur orienté au sud
            addWall(limits.getMaxX() - 100, limits.getMinY() + 100,
                    Orientation.South, 75);
            // mur orienté à l'ouest
            addWall(limits.getMaxX() - 25, limits.getMinY() + 100,
                    Orientation.West, 75);

            initialized = true;
        }
    }

    /**
     * Adds a wall to the environment's object list.
     */
    private void addWall(int x, int y, Orientation orientation, int length) {
        Wall wall = new Wall();
        wall.setLocation(new Location(x, y));
        wall.setOrientation(orientation);
        wall.setLength(length);
        getEnvironment().getObjects().add(wall);
    }

    /**
     * Adds a food distributor at the given location to the environment's object list.
     */
    private void addFoodDistributor(int x, int y) {
        FoodDistributor foodDistributor = new FoodDistributor();
        foodDistributor.setLocation(new Location(x, y));
        getEnvironment().getObjects().add(foodDistributor);
    }
}
