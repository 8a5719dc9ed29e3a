package com.evdavel.essentials;

/**
 * The points of the current round. The Hud shows them and sets them to 0 for a new round.
 */
public final class Score {
    public int total;

    public final void add(int points) {
        this.total += points;
    }
}
