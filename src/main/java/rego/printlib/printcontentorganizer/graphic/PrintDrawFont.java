/*
 * Draws black text onto a PrintDrawGraphic's background canvas in two ways. The first DrawText
 * wraps text with a StaticLayout at the width set by SetFont, or at the full background bitmap
 * width when that width is 0. Its bold, skew and typeface settings live in static fields, so they
 * persist for every later call until changed. The second DrawText fits text into a cell given by
 * two corners: it splits on newlines, breaks lines wider than the cell, and places each line by
 * alignment. PrintDrawTable uses the second form for cell contents.
 */
package rego.printlib.printcontentorganizer.graphic;

import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;

import java.util.ArrayList;

import rego.printlib.export.preDefiniation;

public class PrintDrawFont {

    private static TextPaint mTextPaint = new TextPaint();
    private static int lineWidth = 0;
    private static Paint mPaint = new Paint();
    private static boolean underline = false;

    public static int rotate = 0;

    public static void SetFont(	boolean bold, float skewX, boolean under, Typeface font, int wide) {
        // A width of 0 makes DrawText fall back to the bitmap width; DrawText stores that fallback
        // here, so it stays in force until SetFont sets another width.
        lineWidth = wide;
        mTextPaint.setFakeBoldText(bold);
        mTextPaint.setTextSkewX(skewX);
        underline = under;
        // A null font keeps whatever typeface the shared paint already has.
        if (font != null)
        {
            mTextPaint.setTypeface(font);
        }
    }


    public static boolean DrawText(PrintDrawGraphic pdg, int x, int y, String strTxt, int size) {
        mTextPaint.setFlags(Paint.LINEAR_TEXT_FLAG | Paint.DITHER_FLAG );
        mTextPaint.setColor(Color.BLACK);
        mTextPaint.setTextSize(size);
        mTextPaint.setStyle(Paint.Style.FILL);
        // Integer division: sizes below 8 give a stroke width of 0, and size 20 gives 2.
        mTextPaint.setStrokeWidth(size / 8);
        if (lineWidth == 0) {
            lineWidth = pdg.mBK_bmp.getWidth();
        }
        StaticLayout myStaticLayout = new StaticLayout(strTxt, mTextPaint, lineWidth, Layout.Alignment.ALIGN_NORMAL, 1.0f, 0.0f, false);
        // StaticLayout draws from the canvas origin, so the canvas is shifted to (x, y) for the
        // draw and shifted back; without the undo, later drawing on this canvas would be offset. x
        // and y are used raw here, not mapped through GetPosX and GetPosY.
        pdg.mBK_Canvas.translate(x, y);
        myStaticLayout.draw(pdg.mBK_Canvas);
        pdg.mBK_Canvas.translate(-x, -y);
        pdg.mBK_Path.reset();
        return true;
    }



    public static boolean DrawText(PrintDrawGraphic pdg,int x1, int y1, int x2, int y2, String strTxt, int fontSize,preDefiniation.AlignType align,preDefiniation.ValignType valign) {
        mPaint.setColor(Color.BLACK);
        mPaint.setTextSize(fontSize);
        mPaint.setStyle(Paint.Style.FILL);
        float dx = 0;
        float dy = 0;
        int pad = 3;

        Rect bounds = new Rect();
        // One height, measured over the whole text, serves as the line step for every output line
        // below.
        mPaint.getTextBounds(strTxt, 0, strTxt.length(), bounds);
        int strHeight = bounds.height();
        int[] strWidth = null;
        String[] strList = null;
        if(strTxt.indexOf("\n")!=-1){
            strList=strTxt.split("\n");
            strWidth = new int[strList.length];
        }else{
            strList=new String[1];
            strList[0]=strTxt;
            strWidth = new int[1];
        }

        // wrap lines that are wider than the cell
        ArrayList<String> strSend = new ArrayList<String>();
        // Usable text width: a cell from x 10 to 110 leaves 97 pixels.
        int wd = x2 - x1 - pad ;
        for (int k=0; k<strList.length; k++){
            mPaint.getTextBounds(strList[k], 0, strList[k].length(), bounds);
            strWidth[k]=bounds.width();
            // A line wider than the cell is broken until the rest fits.
            if(strWidth[k]>wd){
                int t=0;
                int i = 0;
                while(i<=strList[k].length()){
                    mPaint.getTextBounds(strList[k], t, i, bounds);
                    if(bounds.width()>wd){
                        // Once the prefix from t to i is too wide, the piece ending two characters
                        // before i is emitted and the next piece starts there; the loop ends when
                        // the remainder fits.
                        strSend.add(strList[k].substring(t, i-2));
                        t=i-2;
                        mPaint.getTextBounds(strList[k], t, strList[k].length(), bounds);
                        if(bounds.width()<=wd){
                            strSend.add(strList[k].substring(t, strList[k].length()));
                            break;
                        }
                    }
                    i++;
                }
            }else{
                strSend.add(strList[k]);
            }
        }
        // iLeng counts the lines still below the current one. Any multi-line text has align forced
        // to left and bottom turned into middle on its first pass.
        int iLeng=strSend.size()-1;
        int iCount=0;
        for(String strOne : strSend) {
            if(iLeng>0){
                align = preDefiniation.AlignType.AT_LEFT;
                if(valign==preDefiniation.ValignType.VT_BOTTOM){
                    valign=preDefiniation.ValignType.VT_MIDDLE;
                }
            }

            if(align == preDefiniation.AlignType.AT_LEFT){
                dx = x1 + pad;
            }else if(align == preDefiniation.AlignType.AT_CENTER){
                // Center and right are reached only for a single output line, so strWidth[0] is
                // that line's measured width.
                dx = ((x2 + x1 - strWidth[iCount]) / 2);
            }else if(align == preDefiniation.AlignType.AT_RIGHT){
                dx = x2 - strWidth[iCount] - pad;
            }

            if(valign == preDefiniation.ValignType.VT_TOP){
                // dy is the text baseline for drawText, so top alignment puts the baseline one
                // text height plus pad below y1.
                dy = y1 + strHeight + pad ;
            }else if(valign == preDefiniation.ValignType.VT_MIDDLE ){
                // With one line of height 10 in a cell from y 0 to 40, this gives (0+40+10-0)/2 =
                // 25. Each extra line below lifts the first baseline by half a line height.
                dy = ((y1+y2 + strHeight) - iLeng * strHeight) / 2;
            }else if(valign == preDefiniation.ValignType.VT_BOTTOM){
                dy = y2 - strHeight / 2 - pad - (iLeng*strHeight);
            }
            pdg.mBK_Canvas.drawText(strOne, dx, dy, mPaint);
            // Both edges move down one line step per pass, and iLeng drops by one, so each next
            // baseline lands lower.
            y1 += strHeight + pad ;
            y2 += strHeight + pad ;
            iLeng--;
            iCount++;
        }
        pdg.mBK_Path.reset();
        return true;
    }
}
