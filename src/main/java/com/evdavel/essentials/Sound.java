package com.evdavel.essentials;

import java.io.IOException;
import java.io.InputStream;

import javax.microedition.media.Manager;
import javax.microedition.media.Player;

/**
 * Plays the WAV resources through MMAPI: 1 the game loop, which loops until stopped, 2 crash, 3
 * explosion, 4 menu click. Each play makes a new player, because a player is closed once it stops.
 * A player that cannot be made is logged, and the game goes on.
 */
public final class Sound {
    static String[] files = {"/sounds/game.wav", "/sounds/crash.wav", "/sounds/explosion.wav", "/sounds/click.wav"};
    private Player[] players = new Player[files.length];

    public final void play(int id) {
        stop(id);
        try {
            InputStream in = getClass().getResourceAsStream(files[id - 1]);
            if (in == null) {
                throw new IOException(files[id - 1] + " NOT FOUND");
            }
            Player player = Manager.createPlayer(in, "audio/x-wav");
            player.realize();
            if (id == 1) {
                player.setLoopCount(-1);
            }
            player.start();
            this.players[id - 1] = player;
        } catch (Exception e) {
            System.out.println("ERROR SOUND " + id + " " + e.getMessage());
        }
    }

    public final void stop(int id) {
        if (this.players[id - 1] != null) {
            this.players[id - 1].close();
            this.players[id - 1] = null;
        }
    }
}
