/*
 * Base for pooled game objects sharing an active flag. The static helpers walk a raw list, casting
 * each element to Actor, so only active actors update and render, and an inactive one can be found
 * for reuse.
 */
package app.game;

import java.util.ArrayList;

public abstract class Actor {

    private boolean active;

    public Actor() {
		// Actors start inactive, so a new one is free for findInactive until activate is called.
		this.active = false;
    }

    public void update() {
    }

    public void render() {
    }

    public void activate() {
    	this.active = true;
    }

    public void deactivate() {
    	this.active = false;
    }

    public static void updateAll(ArrayList actors) {
    	for (int i = 0, c = actors.size(); i < c; ++i) {
    		Actor a = (Actor)actors.get(i);
    		if (a.active) {
    			a.update();
    		}
    	}
    }

    public static void renderAll(ArrayList actors) {
    	for (int i = 0, c = actors.size(); i < c; ++i) {
    		Actor a = (Actor)actors.get(i);
    		if (a.active) {
    			a.render();
    		}
    	}
    }
    
    /**
     * Returns the first inactive actor in list order, or null when all are active or the list is
     * empty.
     */
    public static Actor findInactive(ArrayList actors) {
    	for (int i = 0, c = actors.size(); i < c; ++i) {
    		Actor a = (Actor)actors.get(i);
    		if (!a.active) {
    			return a;
    		}
    	}
    	return null;
    }
}
