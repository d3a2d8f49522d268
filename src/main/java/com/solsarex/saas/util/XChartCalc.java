/*
 * Computes where a radius drawn at a given angle in degrees ends on a circle and keeps that point
 * in posX and posY, which the getters return. Call CalcArcEndPointXY before reading them. Angles
 * grow from the positive x axis toward positive y.
 */
package com.solsarex.saas.util;

public class XChartCalc {
    private float posX =0;
    private float posY = 0;

    /**
     * Each quadrant is reduced to an acute angle and the signs are applied by hand, with exact
     * values at 90, 180 and 270. Example: 135 becomes 45, giving x = cirX - 0.707r and y = cirY +
     * 0.707r. Angles below 0 take the first branch, and angles of 360 or more take the last.
     */
    public void CalcArcEndPointXY(float cirX,float cirY,float radius,float cirAngle){
        float arcAngle = (float)(Math.PI * cirAngle / 180.0);
        if (cirAngle < 90) {
            posX = cirX + (float)(Math.cos (arcAngle)) * radius;
            posY = cirY + (float)(Math.sin (arcAngle)) * radius;
        } else if (cirAngle == 90) {
            posX = cirX;
            posY = cirY + radius;
        } else if (cirAngle > 90 && cirAngle < 180) {

            arcAngle = (float)(Math.PI * (180 - cirAngle) / 180.0);
            posX = cirX - (float)(Math.cos (arcAngle)) * radius;
            posY = cirY + (float)(Math.sin (arcAngle)) * radius;
        } else if (cirAngle == 180) {
            posX = cirX - radius;
            posY = cirY;
        } else if (cirAngle > 180 && cirAngle < 270) {
            arcAngle = (float)(Math.PI * (cirAngle - 180) / 180.0);
            posX = cirX - (float)(Math.cos (arcAngle)) * radius;
            posY = cirY - (float)(Math.sin (arcAngle)) * radius;
        } else if (cirAngle == 270) {
            posX = cirX;
            posY = cirY - radius;
        } else {
            arcAngle = (float)(Math.PI * (360 - cirAngle) / 180.0);
            posX = cirX + (float)(Math.cos (arcAngle)) * radius;
            posY = cirY - (float)(Math.sin (arcAngle)) * radius;
        }
    }

    public float getPosX() {
        return posX;
    }

    public float getPosY() {
        return posY;
    }
}
