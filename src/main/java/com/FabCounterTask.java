package com;

import com.zenverix.funnyvideos.fab.SpringFabMenu;

/**
 * Counter step for SpringFabMenu that writes the menu's fields directly.
 */
public class FabCounterTask implements Runnable {
    public final SpringFabMenu menu;

    // Counts one step; once the target count is reached the counter is reset and the menu is notified.
    @Override
    public void run() {
        SpringFabMenu springFabMenu = this.menu;
        int count = springFabMenu.counter + 1;
        springFabMenu.counter = count;
        // Only an exact match resets the counter. If counter already starts past counterTarget, it
        // keeps climbing until int overflow.
        if (count == springFabMenu.counterTarget) {
            this.menu.counter = 0;
            // The flag is set on the field and then again through setCounterDone, so both paths
            // see it true.
            this.menu.counterDone = true;
            SpringFabMenu.setCounterDone(this.menu, true);
        }
    }

    public FabCounterTask(SpringFabMenu menu) {
        this.menu = menu;
    }
}
