/*
 * Runs one round of the driving game: it holds the HUD, a scrolling background, the player car and
 * a fixed array of enemy cars. Each tick, update scrolls and updates them, then checks the player
 * for pixel collisions with each enemy. A hit on some enemy frames ends the round; after about
 * three seconds it may unlock the next level and switches GameCanvas.screen to the game-over menu.
 * Keys and touch zones are turned into the shared static `steer` value, and render masks
 * everything outside a centered tempSize square. loadImages must run before render or update,
 * because both use the sprites.
 */
package com.evdavel.essentials;

import com.evdavel.essentials.GameCanvas;
import com.evdavel.essentials.Midlet;

import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

public final class GameScreen {
    private GameCanvas game;
    public Hud hud;
    private Background backgrounds;
    private PlayerCar player;
    private EnemyCar[] enemyCars;
    private Sprite arrow;
    private Image blastImage;
    /**
     * Shared steering state. Input sets it to one of the STEER_ values, key and pointer releases
     * set it back to STEER_NONE, and resetGame clears it.
     */
    public static int steer;
    private static int STEER_NONE = 0;
    public static int STEER_LEFT = 1;
    public static int STEER_RIGHT = 2;
    public static int STEER_UP = 3;
    public static int STEER_DOWN = 4;
    public static int STEER_BRAKE = 5;
    /**
     * Cleared by a fatal collision; while false, input is ignored, update runs the end-of-round
     * countdown and render draws the blast.
     */
    private boolean playing;
    /**
     * Counts ticks since the crash and is reset to 0 once the countdown ends, so the next round
     * starts counting from zero.
     */
    private int pauseElapsed;
    private int pauseLimit;
    /**
     * Field initializers run before the constructor body, so the array below is allocated with 2
     * slots.
     */
    private int enemyCount = 2;

    public GameScreen(GameCanvas gc) {
        this.enemyCars = new EnemyCar[this.enemyCount];
        this.game = gc;
        this.hud = new Hud(this.game);
        this.backgrounds = new Background();
        this.player = new PlayerCar(this.game);
        for (int i = 0; i < this.enemyCount; i++) {
            this.enemyCars[i] = new EnemyCar(this.game);
        }
    }

    /**
     * Backgrounds are loaded as background1.png up to background<count>.png, each scaled to a
     * tempSize square. Because the outer catch wraps the arrow and blast loads, a missing arrow
     * file also skips the blast image.
     */
    public final void loadImages() {
        try {
            int i;
            Image image;
            this.hud.loadImages();
            Background backs = this.backgrounds;
            for (i = 0; i < backs.count; i++) {
                try {
                    backs.images[i] = Utils.scaleImage(Image.createImage("/images/game/game_Play/background" + (i + 1) + ".png"), Midlet.tempSize, Midlet.tempSize);
                } catch (IOException e) {
                    System.out.println("BACKGROUND GETIMAGES ERROR");
                }
            }
            PlayerCar car = this.player;
            try {
                // The sheet is scaled so that each frame is tempSize/4 square. For example,
                // tempSize 240 with 3 columns gives a 180 px wide sheet and 60 px frames. The path
                // depends on LevelLockManager.currentLevel, so this must run after the level is chosen.
                image = Utils.scaleImage(Image.createImage("/images/game/game_Play/level" + LevelLockManager.currentLevel + "/player.png"), (Midlet.tempSize / 4) * car.columns, (Midlet.tempSize / 4) * car.rows);
                car.sprite = new Sprite(image, image.getWidth() / car.columns, image.getHeight() / car.rows);
                car.sprite.setFrameSequence(car.frameSequence);
                image = Utils.scaleImage(Image.createImage("/images/game/game_Play/level" + LevelLockManager.currentLevel + "/nitro.png"), (Midlet.tempSize / 4) * car.columns, (Midlet.tempSize / 4) * car.rows);
                car.nitroSprite = new Sprite(image, image.getWidth() / car.columns, image.getHeight() / car.rows);
                car.nitroSprite.setFrameSequence(car.frameSequence);
                System.out.println("ENEMY CARS GET IMAGE");
            } catch (IOException e2) {
                System.out.println("ERROR ENEMY CARS GET IMAGE");
            }
            for (i = 0; i < this.enemyCount; i++) {
                this.enemyCars[i].loadImage();
            }
            // The touch arrow is a square one fifth of the screen width, for example 48 px on a
            // 240 px wide screen.
            image = Utils.scaleImage(Image.createImage("/images/game/game_Play/arrow.png"), (int) (Utils.width * 0.2d), (int) (Utils.width * 0.2d));
            this.arrow = new Sprite(image);
            Utils.scaleImage(Image.createImage("/images/game/game_Play/game_Over.png"), Midlet.tempSize, Midlet.tempSize);
            // The blast is a quarter of tempSize, the same size as a player frame.
            this.blastImage = Utils.scaleImage(Image.createImage("/images/game/game_Play/blast.png"), Midlet.tempSize / 4, Midlet.tempSize / 4);
            System.out.println("GAME HELP GET IMAGE");
        } catch (IOException e3) {
            System.out.println("ERROR GAME HELP GET IMAGE");
        }
    }

    /**
     * Only drops references: render and update dereference these sprites, so loadImages must run
     * again before the next frame.
     */
    public final void unloadImages() {
        int i;
        this.hud.unloadImages();
        Background backs = this.backgrounds;
        for (i = 0; i < backs.count; i++) {
            backs.images[i] = null;
            System.out.println("DUMP BACKGROUND IMAGES");
        }
        PlayerCar car = this.player;
        car.sprite = null;
        car.nitroSprite = null;
        System.out.println("DUMPED ENEMY CARS IMAGE");
        for (i = 0; i < this.enemyCount; i++) {
            this.enemyCars[i].sprite = null;
            System.out.println("DUMPED ENEMY CARS IMAGE");
        }
        this.arrow = null;
        this.blastImage = null;
    }

    public final void resetGame() {
        int i;
        steer = STEER_NONE;
        this.hud.reset();
        this.backgrounds.reset();
        this.player.reset();
        for (i = 0; i < this.enemyCount; i++) {
            // Spaces the enemies apart: with tempSize 240, enemy 0 gets a value from
            // randomBetween(240, 480) and enemy 1 from randomBetween(360, 600) for respawn.
            int interval = Midlet.tempSize + (int) (Midlet.tempSize * (i * 0.5d));
            this.enemyCars[i].respawn(Utils.randomBetween(interval, interval + Midlet.tempSize));
        }
        this.playing = true;
    }

    public final void render(Graphics g) {
        // Draw order is background, player, nitro overlay, enemies, black mask, HUD and touch
        // arrows, so the HUD and arrows stay visible over the mask.
        this.backgrounds.draw(g);
        PlayerCar car = this.player;
        car.sprite.setPosition(car.x - car.sprite.getWidth() / 2, car.y - car.sprite.getHeight() / 2);
        car.sprite.paint(g);
        if (car.game.gameScreen.hud.nitroOn) {
            car.nitroSprite.setPosition(car.x - car.nitroSprite.getWidth() / 2, car.y - car.nitroSprite.getHeight() / 2);
            car.nitroSprite.paint(g);
        }
        for (int i = 0; i < this.enemyCount; i++) {
            this.enemyCars[i].render(g);
        }
        g.setColor(0, 0, 0);
        // The four black bars leave only a tempSize square centered on screen; on a 320x240 screen
        // with tempSize 240 the top and bottom bars have zero height and the side bars cover x <
        // 40 and x >= 280.
        g.fillRect(0, 0, Utils.width, (Utils.height / 2) - (Midlet.tempSize / 2));
        g.fillRect(0, (Utils.height / 2) + (Midlet.tempSize / 2), Utils.width, Utils.height);
        g.fillRect(0, 0, (Utils.width / 2) - (Midlet.tempSize / 2), Utils.height);
        g.fillRect((Utils.width / 2) + (Midlet.tempSize / 2), 0, Utils.width, Utils.height);
        this.hud.draw(g);
        // touch arrows on both sides of the screen
        if (Midlet.TouchPad && GameCanvas.screen == GameCanvas.SCREEN_GAME) {
            this.arrow.setTransform(Sprite.TRANS_NONE);
            this.arrow.setPosition(Utils.width - this.arrow.getWidth(), (Utils.height - this.arrow.getHeight()) / 2);
            this.arrow.paint(g);
            this.arrow.setTransform(Sprite.TRANS_MIRROR);
            this.arrow.setPosition(0, (Utils.height - this.arrow.getHeight()) / 2);
            this.arrow.paint(g);
        }
        // After a crash the blast stays centered on the player for the whole countdown.
        if (!this.playing) {
            g.drawImage(this.blastImage, this.player.x, this.player.y, Graphics.HCENTER | Graphics.VCENTER);
        }
    }

    /**
     * Maps -5/-4/-3/-2/-1 to brake/right/left/down/up, then passes the raw key to the HUD and
     * player as well.
     */
    public final void handleKeyPressed(int keyCode) {
        if (this.playing) {
            switch (keyCode) {
                case -5:
                    steer = STEER_BRAKE;
                    break;
                case -4:
                    steer = STEER_RIGHT;
                    break;
                case -3:
                    steer = STEER_LEFT;
                    break;
                case -2:
                    steer = STEER_DOWN;
                    break;
                case -1:
                    steer = STEER_UP;
                    break;
            }
            this.hud.keyPressed(keyCode);
            this.player.keyPressed(keyCode);
        }
    }

    /**
     * Releasing -6 pauses the game and stops sound 1. Releasing any steering or brake key clears
     * `steer`, whatever key was last pressed.
     */
    public final void handleKeyReleased(int keyCode) {
        if (this.playing) {
            switch (keyCode) {
                case -6:
                    GameCanvas.screen = GameCanvas.SCREEN_PAUSE;
                    this.game.midlet.sound.stop(1);
                    break;
                case -5:
                    steer = STEER_NONE;
                    break;
                case -4:
                    steer = STEER_NONE;
                    break;
                case -3:
                    steer = STEER_NONE;
                    break;
                case -2:
                    steer = STEER_NONE;
                    break;
                case -1:
                    steer = STEER_NONE;
                    break;
            }
            this.hud.keyReleased(keyCode);
        }
    }

    public final void handlePointerPressed(int x, int y) {
        // Presses in the bottom-left 2*AdHeight square are ignored here because a release there
        // opens the pause screen.
        if (this.playing && (x >= 2 * Midlet.AdHeight || y <= Utils.height - 2 * Midlet.AdHeight)) {
            // The right arrow zone is the arrow's width from the right edge within its vertically
            // centered band; on 240x320 with a 48 px arrow that is x > 192 and 136 < y < 184.
            if (x > Utils.width - this.arrow.getWidth() && y > (Utils.height - this.arrow.getHeight()) / 2 && y < (Utils.height + this.arrow.getHeight()) / 2) {
                steer = STEER_RIGHT;
                return;
            }
            if (x < this.arrow.getWidth() && y > (Utils.height - this.arrow.getHeight()) / 2 && y < (Utils.height + this.arrow.getHeight()) / 2) {
                steer = STEER_LEFT;
                return;
            }
            // Excludes a centered strip one arrow wide at the very top (y < arrow height) and at
            // the very bottom (y > height minus arrow height); any other tap reaches the corner or
            // player handlers.
            if ((x <= (Utils.width - this.arrow.getWidth()) / 2 || x >= (Utils.width + this.arrow.getWidth()) / 2 || y >= this.arrow.getHeight())
                    && (x <= (Utils.width - this.arrow.getWidth()) / 2 || x >= (Utils.width + this.arrow.getWidth()) / 2 || y <= Utils.height - this.arrow.getHeight())) {
                // The bottom-right 2*AdHeight square goes to the HUD; every other remaining tap
                // goes to the player.
                if (x > Utils.width - 2 * Midlet.AdHeight && y > Utils.height - 2 * Midlet.AdHeight) {
                    this.hud.cornerTapped();
                    return;
                }
                this.player.screenTapped();
            }
        }
    }

    public final void handlePointerReleased(int x, int y) {
        if (this.playing) {
            // A release in the bottom-left corner (x < 2*AdHeight and y > height - AdHeight)
            // pauses; any other release stops steering. The HUD is told of every release while
            // playing.
            if (x >= 2 * Midlet.AdHeight || y <= Utils.height - Midlet.AdHeight) {
                steer = STEER_NONE;
            } else {
                GameCanvas.screen = GameCanvas.SCREEN_PAUSE;
                this.game.midlet.sound.stop(1);
            }
            this.hud.pointerReleased();
        }
    }

    /**
     * While playing, each enemy moves before its collision test, so the test uses its new
     * position.
     */
    public final void update() {
        int i;
        if (this.playing) {
            this.backgrounds.scroll();
            this.hud.update();
            this.player.update();
            for (i = 0; i < this.enemyCount; i++) {
                this.enemyCars[i].move();
                // A pixel-level hit on an enemy showing frame 0, 3, 4 or 5 only makes that enemy
                // explode; a hit on any other frame ends the round and switches from sound 1 to
                // sound 2.
                if (this.player.sprite.collidesWith(this.enemyCars[i].sprite, true) && this.enemyCars[i].sprite.getFrame() != 0 && this.enemyCars[i].sprite.getFrame() != 3 && this.enemyCars[i].sprite.getFrame() != 4 && this.enemyCars[i].sprite.getFrame() != 5) {
                    this.playing = false;
                    this.game.midlet.sound.stop(1);
                    this.game.midlet.sound.play(2);
                } else if (this.player.sprite.collidesWith(this.enemyCars[i].sprite, true)) {
                    this.enemyCars[i].explode();
                }
            }
            return;
        }
        // The end-of-round wait is 3000 ms expressed in ticks, for example 3000 / 100 = 30 ticks.
        this.pauseLimit = 3000 / GameCanvas.frameDelay;
        if (this.pauseElapsed < this.pauseLimit) {
            this.pauseElapsed++;
            return;
        }
        this.pauseElapsed = 0;
        // A round of at least 1000 points unlocks the next level.
        if (this.game.midlet.score.total >= 1000) {
            LevelLockManager.unlockLevel(LevelLockManager.currentLevel);
        }
        // Opens the game-over menu, which GameCanvas paints over the frozen game.
        GameCanvas.screen = GameCanvas.SCREEN_OPTIONS;
        this.game.midlet.sound.stop(1);
    }
}
