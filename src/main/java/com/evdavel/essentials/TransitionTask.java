/*
 * Timer task that drives a screen transition through its `progress` value. On the first qualifying
 * run it loads the images for Transition.target, marking progress with width/2 while loading and
 * jumping it to width-20 afterwards. After that, progress grows by 4 per run, and once it passes
 * Utils.width the target screen is shown, progress is reset and the transition's timer is
 * cancelled.
 */
package com.evdavel.essentials;

import java.io.IOException;
import java.util.TimerTask;

import javax.microedition.lcdui.Image;

final class TransitionTask extends TimerTask {
    private Transition transition;

    TransitionTask(Transition t) {
        this.transition = t;
    }

    public final void run() {
        Transition trans;
        Image image;
        // Loading happens only when progress is below width-20 and not at the width/2 loading
        // mark.
        if (this.transition.progress != Utils.width / 2) {
            if (this.transition.progress < Utils.width - 20) {
                trans = this.transition;
                this.transition.progress = Utils.width / 2;
                if (Transition.target == 1) {
                    SplashCanvas splashCanvas = trans.midlet.cpm;
                    try {
                        image = Image.createImage("/images/essentials/splash.png");
                        splashCanvas.splashImage = Utils.scaleImage(image, Utils.width, Utils.height);
                        System.out.println("LOADED PREMENU IMAGES");
                        splashCanvas.loading = false;
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                } else if (Transition.target == 2) {
                    trans.midlet.cm.loadImages();
                } else if (Transition.target == 4) {
                    trans.midlet.cls.loadImages();
                } else if (Transition.target == 3) {
                    trans.midlet.cg.loadImages();
                } else if (Transition.target == 5) {
                    trans.midlet.cms.loadImages();
                }
                // Jumping to width-20 means the next check below starts the 4 px steps in this
                // same run.
                trans.progress = Utils.width - 20;
            }
        }
        if (this.transition.progress >= Utils.width - 20) {
            // With width 240 progress goes 220, 224, and so on up to 244, the first value above
            // 240 and the one that triggers the switch.
            this.transition.progress += 4;
        }
        if (this.transition.progress > Utils.width) {
            trans = this.transition;
            if (Transition.target == 1) {
                trans.midlet.Display_Canvas_PreMenu();
            } else if (Transition.target == 2) {
                trans.midlet.Display_Canvas_Menu();
            } else if (Transition.target == 4) {
                trans.midlet.Display_Canvas_Level();
            } else if (Transition.target == 3) {
                trans.midlet.Display_Canvas_Game();
            } else if (Transition.target == 5) {
                trans.midlet.Display_Canvas_Mode();
            }
            // Reset to 10 so that the next transition starts below width-20 and loads its images
            // again.
            trans.progress = 10;
            // Cancelling the transition's timer stops further runs of this task once the target
            // screen is shown.
            if (trans.timer != null) {
                trans.timer.cancel();
                trans.timer = null;
            }
        }
    }
}
