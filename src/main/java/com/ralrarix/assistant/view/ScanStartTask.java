/*
 * First frame of a scan, posted by startScan. It advances the sweep one step as ScanTask does but
 * skips the scanning check, then queues owner.scanTask 20 ms later to carry the animation on.
 */
package com.ralrarix.assistant.view;

import android.graphics.Matrix;

public final class ScanStartTask implements Runnable {
    final RadarScanView owner;

    public ScanStartTask(RadarScanView owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        owner.angle += 4;
        owner.sweepLength += 4;
        if (owner.sweepLength >= 120) {
            owner.sweepLength = 120;
        }
        // Angles are multiples of 4 from 0, so 360 is reached once per turn, and a blip is placed
        // before the modulo wraps angle to 0.
        if (owner.angle >= 360) {
            owner.spawnBlip();
        }
        owner.rotateMatrix = new Matrix();
        owner.angle = owner.angle % 360;
        owner.rotateMatrix.postRotate(owner.angle, owner.centerX, owner.centerY);
        if (owner.angle < 90) {
            // An angle of 60 gives alpha 60*153/90 = 102.
            int alpha = (int) ((owner.angle * 1.0f) * 153 / 90);
            owner.blipPaint.setAlpha(alpha);
        } else if (owner.angle <= 300) {
            owner.blipPaint.setAlpha(153);
        } else if (owner.angle > 240 && owner.angle <= 360) {
            // An angle of 330 gives alpha 30*153/120 = 38.
            int alpha = (int) (((360 - owner.angle) * 1.0f) * 153 / 120);
            owner.blipPaint.setAlpha(alpha);
        }
        owner.postInvalidate();
        owner.handler.postDelayed(owner.scanTask, 20);
    }

}
