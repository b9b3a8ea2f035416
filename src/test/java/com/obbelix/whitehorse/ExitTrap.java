package com.obbelix.whitehorse;

import java.security.Permission;

/**
 * Where the app ends its process (System.exit), throws instead, so the test goes on and sees that
 * the app asked to exit.
 */
final class ExitTrap extends SecurityManager {
    /**
     * Volatile, because checkExit may run on a thread other than the one running the asserts.
     */
    volatile boolean exited;

    void install() {
        System.setSecurityManager(this);
    }

    void remove() {
        System.setSecurityManager(null);
    }

    /** Runs the step that ends in System.exit. */
    void expectExit(Step step) throws Exception {
        try {
            step.run();
        } catch (SecurityException e) {
            // the process would have ended here
        }
    }

    @Override
    public void checkExit(int status) {
        exited = true;
        throw new SecurityException("System.exit(" + status + ")");
    }

    /**
     * Empty, so every other permission passes and only exit is trapped.
     */
    @Override
    public void checkPermission(Permission perm) {
    }

    @Override
    public void checkPermission(Permission perm, Object context) {
    }

    interface Step {
        void run() throws Exception;
    }
}
