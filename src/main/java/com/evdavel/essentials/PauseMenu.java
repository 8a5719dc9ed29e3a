/*
 * Draws and drives the pause menu: three item sprites laid out as a carousel around the selected
 * one, its label beneath, touch arrows at the lower corners and ad strips at top and bottom. Keys
 * call selectNext, selectPrevious and activate. A press only lights an arrow, while a release
 * clicks an ad, steps the selection or activates the item under the centre box. row picks the band
 * (0 is the top ad, 1 the items, lastRow the bottom ad) and column picks the item. update must run
 * before paint to size the ad strips.
 */
package com.evdavel.essentials;

import com.evdavel.essentials.GameCanvas;
import com.evdavel.essentials.Midlet;
import com.evdavel.essentials.TouchControls;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.Sprite;

public final class PauseMenu {
    public int startRow = 0;
    public int row;
    public int lastRow = 2;
    public int column;
    public Sprite selectedSprite;
    public Sprite itemSprite;
    /**
     * Columns 0 to 2 map straight to frames and to the labels Resume, Retry and Menu.
     */
    private int maxIndex = 2;
    public int columns = 3;
    private String[] itemLabels = {"Resume","Retry","Menu"};
    private GameCanvas game;
    private int holdTimer = 0;
    /**
     * Index 0 controls the top ad row and index 1 the bottom one; both become false once ads are
     * off.
     */
    private boolean[] itemEnabled = new boolean[] { true, true };
    public int rows = 1;
    public int touchZone;
    
    public PauseMenu(GameCanvas gameCanvas) {
        this.row = 1;
        this.column = 0;
        game = gameCanvas;
    }
    
    public final void update() {
        // Midlet.AdHeight is shared, so this sets the strip size that every hit test and draw
        // below uses.
        if (Utils.height < 240) {
            Midlet.AdHeight = 35;
        } else {
            Midlet.AdHeight = 50;
        }
        
        if (!Utils.adsEnabled) {
            itemEnabled[0] = false;
            itemEnabled[1] = false;
        }
        
        if (itemEnabled[0]) {
            startRow = 0;
        } else {
            startRow = 1;
        }
        
        if (!itemEnabled[1]) {
        	lastRow = 1;
        }
        
        holdTimer = 0;
    }
    
    public final void paint(Graphics graphics) {
        int x = (Utils.width - this.selectedSprite.getWidth()) / 2;
        int y = (Utils.height - this.selectedSprite.getHeight()) / 2;        
        int yy= (Utils.height - this.itemSprite.getHeight()) / 2;
        int spacing = (int)(Utils.width * 0.01),s;
        for (int i = 0; i <= this.maxIndex; i++) {
            if (i == this.column) {
                this.selectedSprite.setFrame(i);
                this.selectedSprite.setPosition(x, y);
                this.selectedSprite.paint(graphics);
            } else {
                this.itemSprite.setFrame(i);
                
                // s counts the slots between an item and the selection: a positive s places the
                // item to the left, a negative s to the right past the selected sprite. Example:
                // with column 1 selected, sprites 60 wide, x at 90 and spacing 2, item 0 goes to
                // 90 - 60 - 2 = 28 and item 2 to 90 + 60 + 2 = 152.
                s = (this.column - i);
                if (s < 0)
                	this.itemSprite.setPosition(x - (s+1) * this.itemSprite.getWidth() + this.selectedSprite.getWidth() - s * spacing, yy);
                else
                if (s > 0)
                	this.itemSprite.setPosition(x - s * this.itemSprite.getWidth() - s * spacing, yy);
                else
                	this.itemSprite.setPosition(x - s * this.itemSprite.getWidth() - s * spacing, yy);
                	
                this.itemSprite.paint(graphics);
                
            }
        }
        graphics.setColor(0,0,0);
        graphics.setFont(game.midlet.fontBoldL);        
        // Draws the label centred just under the selected sprite, with a top-left anchor.
        graphics.drawString(itemLabels[this.column], Utils.width/2-(game.midlet.fontBoldL.stringWidth(itemLabels[this.column])/2), (Utils.height+this.selectedSprite.getHeight())/2, 0);
        
        //Touch Pad 
        if (Midlet.TouchPad) {
	        // Frame 1 highlights the held arrow. The left arrow reuses the same sprite mirrored,
	        // and both sit just above the bottom ad strip.
	        if (this.touchZone==2) TouchControls.arrowSprite.setFrame(1); else TouchControls.arrowSprite.setFrame(0);
	        TouchControls.arrowSprite.setTransform(Sprite.TRANS_NONE);
	        TouchControls.arrowSprite.setPosition(Utils.width-TouchControls.arrowSprite.getWidth(),Utils.height-(Midlet.AdHeight+TouchControls.arrowSprite.getHeight()));
	        TouchControls.arrowSprite.paint(graphics);
	        
	        if (this.touchZone==1) TouchControls.arrowSprite.setFrame(1); else TouchControls.arrowSprite.setFrame(0);
	        TouchControls.arrowSprite.setTransform(Sprite.TRANS_MIRROR);
	        TouchControls.arrowSprite.setPosition(0,Utils.height-(Midlet.AdHeight+TouchControls.arrowSprite.getHeight()));
	        TouchControls.arrowSprite.paint(graphics);
        }            
        
        game.midlet.ShowAd(graphics,0);
        game.midlet.ShowAd(graphics,2);
        
        // Outlines the ad whose row is selected.
        if (itemEnabled[0] && this.row == 0) {
        	graphics.drawImage(game.midlet.adSelected, Utils.width/2, Midlet.AdHeight, Graphics.BOTTOM|Graphics.HCENTER);
        }
        
        if (itemEnabled[1] && this.row ==  this.lastRow) {
        	graphics.drawImage(game.midlet.adSelected, Utils.width/2, Utils.height-Midlet.AdHeight, Graphics.TOP|Graphics.HCENTER);
        }        
    }
    
    public final void activate() {
        if (this.row == 0) {
            game.midlet.ClickAd();
        } else
        if (this.row == 1 && this.column == 0) {
        	// Resume only switches GameCanvas.screen back to the game and plays sound 1, while
        	// Retry and Menu hand codes 3 and 2 to the midlet.
        	GameCanvas.screen = GameCanvas.SCREEN_GAME;
            game.midlet.sound.play(1);
        } else
        if (this.row == 1 && this.column == 1) {
        	game.midlet.Display_Canvas_MemoryCleaner(3);
        } else
        if (this.row == 1 && this.column == 2) {
        	game.midlet.Display_Canvas_MemoryCleaner(2); //Menu
        } else
        if (this.row == this.lastRow) {
            game.midlet.ClickAd();
        }
    }
    
    public final void selectNext() {
    	// Moves only while on the item row and below the last column. touchZone is cleared so the
    	// arrow highlight goes off, and sound 4 is stopped and replayed even when the column
    	// cannot move.
    	if (this.column < this.maxIndex && this.row == 1) {
    		this.column++;
    	}
    	touchZone = 0;
    	game.midlet.sound.stop(4);
        game.midlet.sound.play(4);
    }

    public final void selectPrevious() {
    	if (this.column > 0 && this.row == 1) {
    		this.column--;
    	}
    	touchZone = 0;
    	game.midlet.sound.stop(4);
        game.midlet.sound.play(4);
    }

    public final void onPointerPressed(final int x, final int y) {
    	//Touch Pad(PRESSING STATE);
	    if (x<TouchControls.arrowSprite.getWidth() && y>(Utils.height-(Midlet.AdHeight+TouchControls.arrowSprite.getHeight())) ) {touchZone=1;return;}
	    if (x>(Utils.width-(TouchControls.arrowSprite.getWidth())) && y>(Utils.height-(Midlet.AdHeight+TouchControls.arrowSprite.getHeight())) ) {touchZone=2;return;}
    	
    	if (x > (Utils.width-this.selectedSprite.getWidth())/2 &&
    		x < (Utils.width+this.selectedSprite.getWidth())/2 &&
    		y > (Utils.height-this.selectedSprite.getHeight())/2) {
    		// the selected item is activated on release
    	}
    } 

    /**
     * Ad strips are tested before the arrows because the arrow zones extend into the bottom strip.
     * A release inside the selected sprite's box activates the current column.
     */
    public final void onPointerReleased(final int x, final int y) {
    	//ADS
    	if (y < Midlet.AdHeight) {
    		game.midlet.ClickAd();
    		return;
    	} else
    	if (y > Utils.height-Midlet.AdHeight) {
    		game.midlet.ClickAd();
    		return;
    	}
    	
		//Touch Pad(RELEASING STATE);
	    if (x<TouchControls.arrowSprite.getWidth() && y>(Utils.height-(Midlet.AdHeight+TouchControls.arrowSprite.getHeight())) ) {selectPrevious();return;}
	    if (x>(Utils.width-(TouchControls.arrowSprite.getWidth())) && y>(Utils.height-(Midlet.AdHeight+TouchControls.arrowSprite.getHeight())) ) {selectNext();return;}
    	
    	if (x > (Utils.width-this.selectedSprite.getWidth())/2 &&
    			x < (Utils.width+this.selectedSprite.getWidth())/2 &&
    			y > (Utils.height-this.selectedSprite.getHeight())/2 &&
    			y < (Utils.height+this.selectedSprite.getHeight())/2
    			){
		    		activate();
		}
    }    
}
