/*
 * A notification that displays itself when show is called.
 */
package com.renrerel;

public interface NotifiableItem {

    public void show();

}
