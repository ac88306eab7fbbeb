/*
 * Wraps the main activity in the ad manager's host interface; this class adds no methods, only the
 * activity reference.
 */
package com.renlerel.videocutter;

import app.cutter.AdManager;

/**
 * Lets the banner listener reach the main screen, to hide its banner container when a load fails.
 */
public class MainActivityAdHost implements AdManager.AdHostListener {
    public final MainActivity activity;

    public MainActivityAdHost(MainActivity activity) {
        this.activity = activity;
    }
}
