package com.dralaren.document.models;

/**
 * The zoom state that a MultiTouchZoomImpl works on; the handler holds it and asks nothing of it
 * yet.
 */
public class ZoomModel {
}
