package org.valvoVo.examples.collisions;

import org.valvoVo.components.entities.ColonyService;

/**
 * Colony service of the collisions example; it adds no entity itself.
 * */
public class CollisionColonyService extends ColonyService {

	/** Creates a new instance of CollisionColonyService. */
	public CollisionColonyService() {
	}

	/**
	 * Left empty on purpose, so the colony starts with no entities of its own.
	 */
	protected void initialize() {
	}

}
