// Stand-in for LaunchStarter's Task (org.jay.launchstarter, not published anywhere): one step of app start-up.
package org.jay.launchstarter;

public abstract class Task {
    public abstract void run();
}
