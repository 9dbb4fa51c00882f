package com.hs.yjseller.view.UIComponent.Graphics.CircleSector;

/**
 * One sector of a GraphicCircleSector: its value, its colour (as "#RRGGBB") and the angle it
 * takes.
 */
public class CircleSector {

    private float value;
    private String color;
    private float angle;

    public float getValue() {
        return value;
    }

    public void setValue(float value) {
        this.value = value;
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public float getAngle() {
        return angle;
    }

    public void setAngle(float angle) {
        this.angle = angle;
    }
}
