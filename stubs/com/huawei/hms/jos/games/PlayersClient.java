package com.huawei.hms.jos.games;

import com.huawei.hmf.tasks.Task;
import com.huawei.hms.common.ApiException;
import com.huawei.hms.jos.games.player.Player;

/** Stand-in for HMS' PlayersClient: returns a signed-in player at once unless a test asks otherwise. */
public class PlayersClient {
    /**
     * Test hook for the next getGamePlayer call, then reset to 0: 0 succeeds, -1 returns a task
     * that never completes, -2 one that succeeds after 10 s, any other value fails with
     * ApiException(nextFailureCode).
     */
    public static int nextFailureCode;

    PlayersClient() {}

    public Task<Player> getGamePlayer() {
        int code = nextFailureCode;
        nextFailureCode = 0;
        if (code == -1) {
            return Task.never();
        }
        if (code == -2) {
            return Task.later(new Player("Player"), 10000);
        }
        return code == 0 ? new Task<>(new Player("Player"), null) : new Task<>(null, new ApiException(code));
    }
}
