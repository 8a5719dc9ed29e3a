/*
 * Controls one enemy car. loadImage cuts a 3x3 frame sheet into the sprite, and respawn picks a
 * start point and a frame. move drifts the car down-left and recycles it after it passes the left
 * edge. explode hides the car, adds 100 points and starts a "100" label that render draws rising
 * from the crash point. loadImage must succeed first, because every other method reads the sprite.
 */
package com.evdavel.essentials;

import com.evdavel.essentials.GameCanvas;
import com.evdavel.essentials.Midlet;

import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

public final class EnemyCar {
	public Sprite sprite; 
	private GameCanvas game;
	private boolean exploded;
	private int x, y, frame, columns = 3, rows = 3, deathX, deathY;
	 
	public EnemyCar(GameCanvas gc) {		
		game = gc;
	}
	
	public final void loadImage() {
		try {
			Image img = null;
			img = Utils.scaleImage(Image.createImage("/images/game/game_Play/enemy.png"),(Midlet.tempSize/4)*columns, (Midlet.tempSize/4)*rows);										
			// Gives nine frames, each a quarter of tempSize square. Parking the sprite at twice
			// the screen size keeps it off screen until respawn runs.
			sprite = new Sprite(img, img.getWidth() / columns, img.getHeight() / rows);
			sprite.setPosition(2*Utils.width,2*Utils.height);
			System.out.println("ENEMY CARS GET IMAGE");
		} catch(IOException e) {
			System.out.println("ERROR ENEMY CARS GET IMAGE");
		}
	}
	
	public final void respawn(int eSpawn) {
		int  k = Utils.randomBetween(0,20);
		// An even roll keeps the frame even and shifts x left by one sprite width, so j=5 gives
		// frame 4. In the odd branch, j=4 gives frame 5, and j=8 or 9 gives frame 8.
		if (k % 2 == 0) {
			this.x = Midlet.tempSize + eSpawn - sprite.getWidth();
			int j = Utils.randomBetween(0,9);
			if (j%2 != 0) this.frame = j - 1; else
			if (j == 9) this.frame = j - 1; else
				this.frame = j;			
		} else {
			this.x = Midlet.tempSize + eSpawn;
			int j = Utils.randomBetween(0,9);
			if (j%2 == 0 && j != 8) this.frame = j + 1; else
			if (j == 9) this.frame = j - 1; else
				this.frame = j;
		}
		this.y = ((Utils.height-Midlet.tempSize-sprite.getHeight())/2) - eSpawn;
		this.deathX = 0;		
		this.deathY = 0;
		exploded = false;
		sprite.setVisible(true);
	}
	
	public final void render(Graphics g) {		
		sprite.setFrame(this.frame);
		// x is the car's horizontal centre, not its left edge.
		sprite.setPosition(x - sprite.getWidth()/2, y);
		sprite.paint(g);
		TextWriter.drawString(g, "100",deathX,deathY,4,1,0,2);
	}
	
	public final void explode() {		
		// The flag makes repeated hits score only once.
		if (!exploded) {
			exploded = true;
			deathX = this.x;  
			deathY = this.y;
			game.midlet.score.add(100);
			game.midlet.sound.play(3);			
			sprite.setVisible(false);
		}
	}
	
	public final void move() {
		// For example, a tempSize of 240 moves the car 12 pixels left and 12 down on each call.
		this.x -= (int) (Midlet.tempSize*0.05);
		this.y += (int) (Midlet.tempSize*0.05);
		if (this.x <= -sprite.getWidth()) 
			this.respawn(Utils.randomBetween(Midlet.tempSize, Midlet.tempSize + (int)(Midlet.tempSize*0.25)));
		if (deathY > 0) deathY -= (int)(Utils.height*0.02);
	}

}
