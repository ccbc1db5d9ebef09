/*
 * Position and radius, in canvas coordinates, of the single dot RadarScanView draws.
 */
package com.ralrarix.assistant.view;

final class Blip {
    public int x;
    public int y;
    public int radius;
}
