/*
 * Draws lines, dashed lines, circles, rectangles and ovals onto a PrintDrawGraphic's background
 * canvas. Each draw method adds one figure to pdg.mBK_Path, with point coordinates mapped through
 * GetPosX and GetPosY. It then strokes or fills that path with the class paint and resets the path
 * so the next figure starts empty. Callers set width, style and fill through the setters before
 * drawing, as PrintDrawTable does before each cell border.
 */
package rego.printlib.printcontentorganizer.graphic;

import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathEffect;
import android.graphics.RectF;

/**
 * All shapes share one static Paint, so width and style persist across calls and across callers.
 */
public class PrintDrawShape {
    /**
     * A new Paint starts black with FILL style, so shapes are filled until SetFillMode(false) or
     * SetLineStyle changes it.
     */
    private static Paint mPaint = new Paint();

    public static void SetLineWidth(int wide) {
        mPaint.setStrokeWidth(wide);
    }

    public static void SetLineStyle(Paint.Style style) {
        // Color is set to black only here; the other setters leave it as it is.
        mPaint.setColor(Color.BLACK);
        mPaint.setStyle(style);
    }

    public static void SetFillMode(boolean mode) {
        // true fills shape interiors and false draws outlines only; FILL_AND_STROKE can be chosen
        // only through SetLineStyle.
        if (mode)
            mPaint.setStyle(Paint.Style.FILL);
        else
            mPaint.setStyle(Paint.Style.STROKE);
    }

    public static boolean DrawALine(PrintDrawGraphic pdg,int x1, int y1, int x2, int y2) {
        pdg.mBK_Path.moveTo(pdg.GetPosX(x1), pdg.GetPosY(y1));
        pdg.mBK_Path.lineTo(pdg.GetPosX(x2), pdg.GetPosY(y2));
        pdg.mBK_Canvas.drawPath(pdg.mBK_Path, mPaint);
        // The path is shared through pdg, so without this reset the next shape would redraw this
        // line as well.
        pdg.mBK_Path.reset();
        return true;
    }

    public static boolean DrawADotLine(PrintDrawGraphic pdg,int x1, int y1, int x2, int y2, int lon, int ltos, int shor, int stol, float phase) {
        // The array alternates on and off lengths: 10,4,2,4 draws a 10-pixel dash, a 4-pixel gap,
        // a 2-pixel dash and a 4-pixel gap, repeating; phase shifts where the pattern starts.
        PathEffect effects = new DashPathEffect(new float[]{lon, ltos, shor, stol}, phase);
        // The dash effect is taken off the shared paint again, so later lines stay solid.
        mPaint.setPathEffect(effects);
        pdg.mBK_Path.moveTo(pdg.GetPosX(x1), pdg.GetPosY(y1));
        pdg.mBK_Path.lineTo(pdg.GetPosX(x2), pdg.GetPosY(y2));
        pdg.mBK_Canvas.drawPath(pdg.mBK_Path, mPaint);
        mPaint.setPathEffect(null);
        pdg.mBK_Path.reset();
        return true;
    }

    public static boolean DrawACircle(PrintDrawGraphic pdg,int x, int y, int radius) {
        // Only the centre is mapped; the radius is used in raw units.
        pdg.mBK_Path.addCircle(pdg.GetPosX(x), pdg.GetPosY(y), radius, Path.Direction.CCW);
        pdg.mBK_Canvas.drawPath(pdg.mBK_Path, mPaint);
        pdg.mBK_Path.reset();
        return true;
    }

    public static boolean DrawARectangle(PrintDrawGraphic pdg,int x1, int y1, int x2, int y2) {
        RectF rect = new RectF();
        // Each corner goes through GetPosX and GetPosY on its own; x1,y1 and x2,y2 are opposite
        // corners.
        rect.left = pdg.GetPosX(x1);
        rect.top = pdg.GetPosY(y1);
        rect.right = pdg.GetPosX(x2);
        rect.bottom = pdg.GetPosY(y2);
        pdg.mBK_Path.addRect(rect, Path.Direction.CCW);
        pdg.mBK_Canvas.drawPath(pdg.mBK_Path, mPaint);
        pdg.mBK_Path.reset();
        return true;
    }


    public static boolean DrawAOval(PrintDrawGraphic pdg,int x1, int y1, int x2, int y2) {
        RectF rectOval = new RectF();
        rectOval.left = pdg.GetPosX(x1);
        rectOval.top = pdg.GetPosY(y1);
        rectOval.right = pdg.GetPosX(x2);
        rectOval.bottom = pdg.GetPosY(y2);
        pdg.mBK_Path.addOval(rectOval, Path.Direction.CCW);
        pdg.mBK_Canvas.drawPath(pdg.mBK_Path, mPaint);
        pdg.mBK_Path.reset();
        return true;
    }

}
