/*
 * Holds one mutable boolean, set by the constructor and read or replaced through its getter and
 * setter.
 */
package com.ralledex.myapplication.receive;

public class FlagHolder {
    private boolean enabled;

    public boolean getEnabled() {
        return this.enabled;
    }

    public void setEnabled(boolean en) {
        this.enabled = en;
    }

    public FlagHolder(boolean ena) {
        this.enabled = ena;
    }
}
