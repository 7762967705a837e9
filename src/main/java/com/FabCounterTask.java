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
        menu.counter++;
        // Only an exact match resets the counter. If counter already starts past counterTarget, it
        // keeps climbing until int overflow.
        if (menu.counter == menu.counterTarget) {
            menu.counter = 0;
            menu.counterDone = true;
        }
    }

    public FabCounterTask(SpringFabMenu menu) {
        this.menu = menu;
    }
}
