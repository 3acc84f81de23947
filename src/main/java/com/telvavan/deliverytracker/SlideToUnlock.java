package com.telvavan.deliverytracker;

/**
 * The slide control Single_deliveryActivity keeps a field for; nothing uses it yet.
 */
public class SlideToUnlock {
}
