package com.huawei.hms.jos.games.player;

/** Stand-in for HMS' Player: a signed-in player with a display name. */
public class Player {
    private final String displayName;

    public Player(String displayName) {
        this.displayName = displayName;
    }

    public String getDisplayName() {
        return displayName;
    }
}
