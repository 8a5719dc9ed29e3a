package com.evdavel.essentials;

import javax.microedition.lcdui.game.Sprite;

/**
 * The player's car, centred on x and y. It moves by GameScreen.steer, 5% of tempSize a tick, and
 * stays inside the centred tempSize square.
 */
public final class PlayerCar {
    public GameCanvas game;
    public Sprite sprite;
    public Sprite nitroSprite;
    /**
     * The sheets hold 3x3 frames, like the enemy's. MicroEmulator's pixel-level collision reads
     * outside a one-row sheet for any frame but the first.
     */
    public int columns = 3;
    public int rows = 3;
    public int[] frameSequence = {0, 1, 2};
    public int x;
    public int y;

    public PlayerCar(GameCanvas gc) {
        this.game = gc;
    }

    public final void reset() {
        this.x = Utils.width / 2;
        this.y = Utils.height / 2;
    }

    public final void update() {
        this.sprite.nextFrame();
        this.nitroSprite.nextFrame();
        move();
    }

    /** The first step of a direction key comes at once; the next ones come with the ticks. */
    public final void keyPressed(int keyCode) {
        if (keyCode >= -4 && keyCode <= -1) {
            move();
        }
    }

    /** The touch form of the fire key: the car brakes until the touch is released. */
    public final void screenTapped() {
        GameScreen.steer = GameScreen.STEER_BRAKE;
    }

    private void move() {
        int step = (int) (Midlet.tempSize * 0.05);
        if (GameScreen.steer == GameScreen.STEER_LEFT) {
            this.x -= step;
        } else if (GameScreen.steer == GameScreen.STEER_RIGHT) {
            this.x += step;
        } else if (GameScreen.steer == GameScreen.STEER_UP) {
            this.y -= step;
        } else if (GameScreen.steer == GameScreen.STEER_DOWN) {
            this.y += step;
        }
        // The frames are tempSize/4 square, so the centre keeps tempSize/8 from each side.
        int half = Midlet.tempSize / 8;
        this.x = Math.max((Utils.width - Midlet.tempSize) / 2 + half, Math.min((Utils.width + Midlet.tempSize) / 2 - half, this.x));
        this.y = Math.max((Utils.height - Midlet.tempSize) / 2 + half, Math.min((Utils.height + Midlet.tempSize) / 2 - half, this.y));
    }
}
