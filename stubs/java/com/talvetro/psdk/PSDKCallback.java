// Stand-in for the player-profile SDK callback (not available here).
package com.talvetro.psdk;

public interface PSDKCallback {
    void finish(PlayerInfo info);
}
