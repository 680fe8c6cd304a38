// Stand-in for the player-profile SDK result (not available here).
package com.talvetro.psdk;

public class PlayerInfo {
    public String p;
    public String m;

    @Override
    public String toString() {
        return "PlayerInfo{p=" + p + ", m=" + m + "}";
    }
}
