/*
 * Runs one frame of the radar sweep and requeues itself every 20 ms while owner.scanning is true.
 * Each run advances angle and the wedge by 4 degrees and caps the wedge at 120. It spawns a new
 * blip on each full turn, sets the blip's alpha from the angle, stores a fresh rotation matrix and
 * requests a redraw.
 */
package com.ralrarix.assistant.view;

import android.graphics.Matrix;

final class ScanTask implements Runnable {
    final RadarScanView owner;

    ScanTask(RadarScanView owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        // When false, returns without requeueing, which ends the frame chain.
        if (owner.scanning) {
            owner.angle += 4;
            owner.sweepLength += 4;
            // After 30 frames the wedge reaches 4*30 = 120 degrees and stays there.
            if (owner.sweepLength >= 120) {
                owner.sweepLength = 120;
            }
            // Reached once per turn, from 356, before the modulo wraps angle to 0.
            if (owner.angle >= 360) {
                owner.spawnBlip();
            }
            // A new matrix each frame makes the rotation absolute rather than accumulated.
            owner.rotateMatrix = new Matrix();
            owner.angle = owner.angle % 360;
            owner.rotateMatrix.postRotate(owner.angle, owner.centerX, owner.centerY);
            // Fade in over 0-89°, e.g. 45° gives alpha 76, and out over 241-359°.
            if (owner.angle < 90) {
                int alpha = (int) ((owner.angle * 1.0f) * 153 / 90);
                owner.blipPaint.setAlpha(alpha);
            } else if (owner.angle <= 240) {
                owner.blipPaint.setAlpha(153);
            } else if (owner.angle > 240 && owner.angle <= 360) {
                int alpha = (int) (((360 - owner.angle) * 1.0f) * 153 / 120);
                owner.blipPaint.setAlpha(alpha);
            }
            owner.postInvalidate();
            // A full turn takes 90 frames, so at least 1.8 s.
            owner.handler.postDelayed(owner.scanTask, 20);
        }
    }
}
