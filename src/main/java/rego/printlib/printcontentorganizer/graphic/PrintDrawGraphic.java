/*
 * Turns drawn content or a rendered PDF page into 1-bit printer data in several command formats.
 * GetInterfaceObject hands out one shared instance whose white bitmap is rounded up to multiples
 * of 24. Callers draw on mBK_Canvas, may set rotation, position and threshold, then call GetBuffer
 * or GetBuffer1. Those rotate and stretch the bitmap in JoinBitmap, reduce it to a 0/1 grid and
 * pass it to a GetVerion*Cmds encoder chosen by type. DrawPDF renders a page region into mBK_bmp
 * instead and, for printers wider than 800 dots, arms a slicing mode in which GetBuffer2 renders
 * tenth-of-page slices through DrawPDF1 and sends each 24-row band straight to the port.
 */
package rego.printlib.printcontentorganizer.graphic;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.Log;

import java.util.ArrayList;

import org.vudroid.pdfdroid.codec.PdfContext;
import org.vudroid.pdfdroid.codec.PdfDocument;
import org.vudroid.pdfdroid.codec.PdfPage;

import rego.printlib.export.preDefiniation;
import rego.printlib.printcontentorganizer.pageprint.PageModules;
import rego.printlib.printcontentorganizer.pageprint.PageModulesNone;
import rego.printlib.printdeviceorganizer.interacion.PortObjects;
import rego.printlib.printutil.Utils;

/**
 * Instances are created only through GetInterfaceObject, as the constructor is private.
 */
public class PrintDrawGraphic
{
	static
	{
		// Loads the native library behind GetBufferFromJNI when the class is first initialised; if
		// the library cannot be loaded, initialisation fails and no instance can be made.
		System.loadLibrary("PrintPort");
	}
	/**
	 * Print position, set through SetPostin and read only by GetVerion3Cmds and GetVerion9Cmds.
	 */
	private int x = 0;
	private int y = 0;
	private int mBitWidth = 0;
	private int mBitHeight = 0;  
	/**
	 * Scale factors that JoinBitmap applies after rotation and that GetPosX and GetPosY divide
	 * out; 1 means no scaling.
	 */
	private float mXStretch = 1;
	private float mYStretch = 1;
	/**
	 * Gray cut-off for GetBuffer2 and the native path of GetBuffer1; GetBuffer uses its own fixed
	 * value.
	 */
	private int threshold = 128;
	/**
	 * Output of JoinBitmap, read by GetBuffer and GetBuffer1.
	 */
	private Bitmap mAfterRotateBMP;
	/**
	 * Rotation used by JoinBitmap; GetInterfaceObject sets it to null on every call, so SetRotate
	 * has to come after that call.
	 */
	private Matrix mMatrix;
	/**
	 * Page image, drawn on through mBK_Canvas or replaced by the bitmaps that DrawPDF and DrawPDF1
	 * render.
	 */
	public Bitmap mBK_bmp;
	public Bitmap mBK_Rotate;
	public Bitmap mBK_Rotatewhite;
	public Canvas mBK_Canvas;
	public Path mBK_Path;
	/**
	 * The shared instance returned by GetInterfaceObject.
	 */
	private static PrintDrawGraphic mGraphicObject;
	
	/**
	 * Returns the shared instance with both sizes rounded up to a multiple of 24 and its bitmap
	 * painted white. Example: width 100 gives (100 + 23) / 24 * 24 = 120, and 120 stays 120.
	 * Because the instance is reused, anything drawn for an earlier job is wiped by this call.
	 */
	public static PrintDrawGraphic GetInterfaceObject(int width, int height,
			float xStretch, float yStretch)
	{
		int tW = (width + 23) / 24 * 24;
		int tH = (height + 23) / 24 * 24;
		// One shared instance is kept and rebuilt only when the rounded size or the stretch factors
		// change, or when a PDF page replaced its bitmap.
		if (mGraphicObject == null || mGraphicObject.mBitWidth != tW
				|| mGraphicObject.mBitHeight != tH || mGraphicObject.pathR != null
				|| mGraphicObject.mXStretch != xStretch || mGraphicObject.mYStretch != yStretch)
		{
			mGraphicObject = new PrintDrawGraphic(tW, tH, xStretch, yStretch);
		}
		// A reused instance still holds its old pixels, so they are cleared here.
		mGraphicObject.mBK_Canvas.drawRGB(255, 255, 255);
		mGraphicObject.DrawBackGround(mGraphicObject.mBitWidth, mGraphicObject.mBitHeight);
		mGraphicObject.mMatrix = null; 
		return mGraphicObject;
	}

	private PrintDrawGraphic(int width, int height, float xStretch,
			float yStretch)
	{
		mBK_Path = new Path();
		mBitWidth = width;
		mBitHeight = height;
		mXStretch = xStretch;
		mYStretch = yStretch;
		// ARGB_4444 keeps 4 bits per channel, so drawn colours reach the gray conversion in 16
		// steps per channel.
		mBK_bmp = Bitmap.createBitmap(mBitWidth, mBitHeight,
				Bitmap.Config.ARGB_4444);
		// The canvas stays bound to this bitmap, so once DrawPDF swaps mBK_bmp for a rendered
		// page, drawing on mBK_Canvas no longer reaches mBK_bmp.
		mBK_Canvas = new Canvas(mBK_bmp);
	}

	/**
	 * 获取扫描仪绘图中的真实X坐标</br>
	 * 
	 * @param x
	 *            Canvas X坐标
	 * @return 真实X坐标
	 */
	public int GetPosX(float x)
	{
		// Divides by the stretch that JoinBitmap later multiplies by, so content drawn at the
		// returned value ends up at x after scaling. Example: x 300 with mXStretch 2 gives 150;
		// the cast truncates toward zero.
		return (int) (x / mXStretch);
	}

	/**
	 * 获取扫描仪绘图中的真实Y坐标</br>
	 * 
	 * @param y
	 *            Canvas Y坐标
	 * @return 真实Y坐标
	 */
	public int GetPosY(float y)
	{
		// Same as GetPosX but uses mYStretch: y 250 with stretch 1.5 gives 166.
		return (int) (y / mYStretch);
	}
	
	/**
	 * set point x, y</br>
	 * 
	 * @param x x point
	 * @param y y point
	 */
	public boolean SetPostin(int x , int y)
	{
		// Always returns true.
		this.x = x;
		this.y = y;
		return true;
	}
	
	/**
	 * set rotate</br>
	 * 
	 * @param rotate rotateangle
	 */
	public boolean SetRotate(preDefiniation.RotatAngle rotate)
	{
		// Each call builds a new Matrix, so the angle replaces any earlier rotation instead of
		// adding to it.
		mMatrix = new Matrix();
		mMatrix.postRotate(rotate.getValue());
		return true;
	}

	/**
	 * set buffer threshold</br>
	 * 
	 * @param thresholdvalue threshold
	 */
	public boolean SetThreshold(int thresholdvalue)
	{
		// Pixels whose gray value is at or below this count as dark, so a higher value darkens
		// more of the image; the value is not range-checked.
		threshold = thresholdvalue;
		return true;
	}
	
	/**
	 * 创建旋转页面的bitmap</br>
	 * 
	 * @param x 真实X坐标
	 * @param y 真实Y坐标
	 * @param width 宽度
	 * @param height 高度
	 * @param rotate 旋转角度
	 * 
	 */	
	public boolean CreateRotateBlock(int x, int y, int width , int height, int rotate)
	{
		// Cuts the block at x, y out of mBK_bmp, rotates it and draws it back with its top-left
		// corner at the same point. Bitmap.createBitmap throws IllegalArgumentException if the
		// block reaches outside mBK_bmp. A turn of 90 or 270 degrees swaps the copy's width and
		// height, while the white cover keeps the original size: a 200 by 100 block turned 90
		// degrees is covered as 200 by 100 and redrawn as 100 by 200.
		Matrix mat = new Matrix();
		mat.postRotate(rotate);
		mBK_Rotate = Bitmap.createBitmap(mBK_bmp, x, y, width, height, mat, true);		
		mBK_Rotatewhite= Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_4444);		
		mBK_Rotatewhite.eraseColor(Color.WHITE);
		// The white bitmap clears the block first and the rotated copy goes on top of it at the
		// same origin.
		mBK_Canvas.drawBitmap(mBK_Rotatewhite, x, y,null);
		mBK_Canvas.drawBitmap(mBK_Rotate, x, y,null);		
        return true;
	}
	
	/**
	 * 创建bitmap并旋转</br>
	 * 
	 */	
	public void JoinBitmap()
	{
		// 设置旋转角度
		mAfterRotateBMP = Bitmap.createBitmap(mBK_bmp, 0, 0, mBK_bmp.getWidth(),
				mBK_bmp.getHeight(), mMatrix, true);
		// Width and height are the rotated bitmap's, which a 90 or 270 degree turn swaps.
		int width = mAfterRotateBMP.getWidth();
		int height = mAfterRotateBMP.getHeight();

		/** 如果x,y 方向缩放比率不为 1 **/
		if (mXStretch != 1 || mYStretch != 1)
		{
			// Scaling comes after rotation, so mXStretch acts on the rotated bitmap's horizontal
			// axis. Example: 240 by 480 turned 90 degrees becomes 480 by 240, and stretches 2 and
			// 1 then make it 960 by 240.
			Matrix mat = new Matrix();
			mat.postScale(mXStretch, mYStretch);
			mAfterRotateBMP = Bitmap.createBitmap(mAfterRotateBMP, 0, 0, width,
					height, mat, true);
		}
	}
	
	//误差扩散
	public int error(int k1, int er, int eg, int eb, int err)
	{
		// Adds er, eg and eb, each times err / 16, to the matching channel of ARGB pixel k1,
		// clamps each channel to 0..255 and returns an opaque pixel, dropping k1's alpha. Integer
		// division truncates toward zero. Example: red 128 with er 32 and err 7 gains 32 * 7 / 16
		// = 14 and becomes 142; with er -32 it loses 14 and becomes 114.
		int r2 = (k1 >> 16) & 0xff;
		int g2 = (k1 >> 8) & 0xff;
		int b2 = (k1 >> 0) & 0xff;
		
		r2 += (er * err / 16);
		g2 += (eg * err / 16);
		b2 += (eb * err / 16);
		
		if( r2 > 255)
		{
			r2 = 255;
		}
		else if (r2 < 0)
		{
			r2 = 0;
		}
		
		if( g2 > 255)
		{
			g2 = 255;
		}
		else if (g2 < 0)
		{
			g2 = 0;
		}
		
		if( b2 > 255)
		{
			b2 = 255;
		}
		else if (b2 < 0)
		{
			b2 = 0;
		}
		
	    k1 = (0xff << 24) | (r2 << 16)| (g2 << 8)| b2; 
	    return k1;
	}
	
	//空白不印
	private byte[] getLeftEmptyPos(byte[] bitPixel, int width, int hight, int sum)
	{
		// The buffer is sum header bytes followed by hight rows of width bytes. The scan finds the
		// first byte column from the left that has a non-zero byte in any row. If that is column
		// 0, the same array is returned. Otherwise a new array of sum + (width - left) * hight
		// bytes holds each row from that column on, after sum zero bytes left for the caller's
		// header. Example: width 10, 24 rows, header 61 and three blank columns give 61 + 7 * 24 =
		// 229 bytes. An all-blank buffer gives null.
		int left = 0;
		int sum1 = sum;
		byte[] bitpixelend = null;
		for(int i =0 ;i < width; i++)
        {	       
    		for(int j=0;j<hight;j++)
    		{
    			if(bitPixel[sum+(j*width+i)] !=0x00)
    			{
    				if (left != 0)
    				{
    					bitpixelend = new byte[(width-left)*hight +sum1];
    					for (int i1 = 0 ; i1 < hight;i1++)
    					{
    						for(int j1=left;j1<width;j1++)
    						{
    							bitpixelend[sum]=bitPixel[sum1+(i1*width+j1)];
    							sum++;
    						}
    					}
    					
    					return bitpixelend;
    				}
    				else
    				{
    					bitpixelend = bitPixel;    					
    					return bitpixelend;
    				}
    			}
    		}
    		left++;
        }
		return bitpixelend;		
	}
	
	//空白不印	
	private byte[] getRightEmptyPos(byte[] bitPixel, int width, int hight, int sum)
	{
		// Mirror of the left scan for blank byte columns at the right edge. Columns are scanned
		// from width - 1 downward and left counts the blank ones. Each row then keeps only its
		// first width - left bytes. As on the left side, the input comes back when the rightmost
		// column has ink, null comes back when every column is blank, and the header area of a new
		// array is zero.
		int left =0;
		int sum1 = sum;
		byte[] bitpixelend = null;
		for(int i =width-1 ;i >= 0; i--)
        {	       
    		for(int j=0;j<hight;j++)
    		{
    			if(bitPixel[sum+(j*width+i)] !=0x00)
    			{
    				if (left != 0)
    				{
    					bitpixelend = new byte[(width-left)*hight +sum1];
    					for (int i1 = 0 ; i1 < hight;i1++)
    					{
    						for(int j1=0;j1<width-left;j1++)
    						{
    							bitpixelend[sum]=bitPixel[sum1+(i1*width+j1)];						
    							sum++;
    						}
    					}
    					
    					return bitpixelend;
    				}
    				else
    				{
    					bitpixelend = bitPixel;    					
    					return bitpixelend;
    				}
    			}
    		}
    		left++;
        }
		return bitpixelend;
	}
	
	//空白不印	
	private boolean getTopEmptyPos(byte[] bitPixel,int hight, int width, int sum)
	{
		// hight is the row index to test: returns true when the width bytes starting at sum +
		// hight * width are all zero.
		for(int i =0 ;i < width; i++)
        {	
    		if(bitPixel[sum+(hight*width+i)] !=0x00)
			{
				return false;				
			}
        }
		return true;
	}
	
	/**
	 * Renders the next slice for GetBuffer2 into mBK_bmp, using the path, page and width saved by
	 * DrawPDF and the region in rectR, and reopens the document on each call. Returns 1 on success
	 * or when no path was saved, and -1 if anything is thrown.
	 */
	public int DrawPDF1(RectF rect)
	{
		int res = 1;
		try
		{
			
			if (pathR != null)
			{
				PdfContext codecContext = new PdfContext();
		  		PdfDocument d = (PdfDocument) codecContext.openDocument(pathR);
		  		PdfPage vuPage = d.getPage(pagestartR);	
		  		float pdfheight = vuPage.getHeight()
		  				* (rect.bottom - rect.top);
		  		float pdfwidth = vuPage.getWidth()
		  				* (rect.right - rect.left);
		  		// zoom makes the rendered width equal the printer width. Example: a region 600
		  		// units wide on a 1200-dot printer gives zoom 2, so a 0.1-high slice of an
		  		// 800-unit page renders 80 * 2 = 160 rows.
		  		float zoom = printerWideR/pdfwidth;
		  		mBK_bmp = vuPage.renderBitmap((int)(pdfwidth*zoom), (int)(pdfheight*zoom),rect);
		  		if (mBK_bmp != null)
		  		{
		  			vuPage.recycle();
			  		d.recycle();
			  		codecContext.recycle();
		  		}		  		
			}
		}
		catch(Throwable e)
		{
			res = -1;
		}
		
		return res;
	}
	
	float pdfHeight = 0;
	/**
	 * Set by DrawPDF; while it is non-null, the next GetInterfaceObject call builds a fresh
	 * instance.
	 */
	String pathR;
	/**
	 * After DrawPDF this is the same RectF object the caller passed in, so the slice edges that
	 * DrawPDF and GetBuffer2 move also change the caller's rect.
	 */
	RectF rectR = new RectF(0, 0, 1, 1);
	/**
	 * Holds the pageend value passed to DrawPDF, which is the page DrawPDF1 renders.
	 */
	int pagestartR;
	int printerWideR;
	/**
	 * The caller's bottom edge, kept because rect.bottom is overwritten with each slice's edge.
	 */
	float bottom;
	/**
	 * True while GetBuffer2 still has slices to render and send; DrawPDF sets it and GetBuffer2
	 * advances it.
	 */
	boolean next=false;
	/**
	 * Renders region rect of page pageend of the PDF at path into mBK_bmp, scaled so its width is
	 * printerWide pixels. Returns 0 for a null path, -1 if anything is thrown and 1 otherwise. The
	 * rect edges are fractions of the page, since they are multiplied by its width and height.
	 * Slicing is set up only when printerWide is above 800 and pageStart is -1; in any other case
	 * next keeps its earlier value.
	 */
	public int DrawPDF(String path, RectF rect, int pageend, int printerWide , int pageStart)	
	{		
		printerWideR = printerWide;
		pagestartR = pageend;
		pathR = path;
		rectR = rect;
		bottom = rect.bottom;
		int res = 1;		
		try
		{
			if (path == null)
			{
				res = 0;
			}
			else 
			{
				PdfContext codecContext = new PdfContext();
		  		PdfDocument d = (PdfDocument) codecContext.openDocument(path);
		  		PdfPage vuPage = d.getPage(pageend);	
		  		float pdfheight = vuPage.getHeight()
		  				* (rect.bottom - rect.top);
		  		float pdfwidth = vuPage.getWidth()
		  				* (rect.right - rect.left);
		  		float zoom = printerWide/pdfwidth;
				if (printerWide > 800 && pageStart == -1)
				{
					if (rect.bottom > rect.top)
			  		{
			  			// The first slice covers 0.1 of the page height below rect.top, capped at
			  			// 1: a top of 0.95 gives a bottom of 1.0, not 1.05.
			  			next = true;
			  			rect.bottom =  rect.top + 0.1f;
			  			if (rect.bottom > 1)
			  			{
			  				rect.bottom = 1.0f;
			  			}
			  		}
			  		else
			  		{
			  			next = false;
			  		}
				}
				
		  		// The height is recomputed because the slicing may have shortened rect.
		  		pdfheight = vuPage.getHeight()
	  				* (rect.bottom - rect.top);
		  		
		  		mBK_bmp = vuPage.renderBitmap((int)(pdfwidth*zoom), (int)(pdfheight*zoom),rect);
		  		// The page, document and context are released only when a bitmap came back.
		  		if (mBK_bmp != null)
		  		{
		  			vuPage.recycle();
			  		d.recycle();
			  		codecContext.recycle();
		  		}		  		
			}
        }
		catch(Throwable e)
		{
			res = -1;
		}
				
		return res;
	}
	  
	/**
	 * Converts mBK_bmp, and for sliced PDFs each further slice, into 24-row bands and sends every
	 * band to the port as it is complete; returns null. A page with no PDF slice pending is
	 * converted by GetBuffer instead and returned, to be sent once with the page.
	 */
	public byte[] GetBuffer2(int type , PortObjects mPortObjects , int tra)
	{		
		if (!next)
			return GetBuffer(type);
		int height = 0;
		int width = 0;
		// Header for the first band. Its bytes 40 to 50 follow the same layout as bt, so ver goes
		// to positions 45 and 46 and wid to 49 and 50 in either header, low byte first.
		byte[] btHead = { 0x1b, 0x40, 0x1b, 0x28, 0x47, 0x01, 0x00, 0x01, 0x1b,
				0x28, 0x55, 0x01, 0x00, 0x0a, 0x1b, 0x72, 0x00, 0x1b, 0x19,
				0x30, 0x1b, 0x28, 0x43, 0x02, 0x00, 0x66, 0x10, 0x1b, 0x28,
				0x63, 0x04, 0x00, 0x00, 0x00, 0x66, 0x10, 0x0d, 0x1b, 0x72,
				0x00, 0x1b, 0x28, 0x56, 0x02, 0x00, 0x00, 0x00, 0x1b, 0x24,
				0x00, 0x00, 0x00, 0x00 };
		// Shorter header used for every band after the first.
		byte[] bt = new byte[11];
        bt[0] = 0x1b; bt[1] = 0x28; bt[2] = 0x56; bt[3] = 0x02; bt[4] = 0x00;
        bt[5] = 0x00;bt[6] = 0x00;bt[7] = 0x1b; bt[8] = 0x24;bt[9] = 0x00;bt[10] = 0x00;
        // number counts the rows stored in the current band. ver sums the rows before the band,
        // skipped blank rows included. nulink counts blank rows skipped while stop is true, that
        // is, while the band has no non-blank row yet.
        int number = 0;
        int wid = 0;
        int num = 23;
        int ver = 0;
        int nulink = 0;
        boolean stop = true;
        ArrayList<byte[]> mBtCmdList = null;
        PageModules pm = null;
		if(mBK_bmp != null)
		{
			height = mBK_bmp.getHeight();
			width = mBK_bmp.getWidth();  
			// Bytes per row, rounded up: a 1000-pixel row needs 125 bytes and a 1001-pixel row
			// needs 126.
			int a_w = (width+7)/8;
            byte[] bt1 = new byte[8];
            bt1[0] = 0x1b; bt1[1] = 0x2e; bt1[2] = 0x00; bt1[3] = 0x0a;
            // Bytes 6 and 7 receive the band width in dots, low byte first, and are rewritten for
            // each band after trimming.
            bt1[4] = 0xa; bt1[5] = 0x18; bt1[6] = (byte)((a_w*8)%256);bt1[7] = (byte)((a_w*8)/256);
            // Length of the header at the front of bitPixel1: 53 + 8 = 61 for the first band and
            // 11 + 8 = 19 afterwards, which is how the onenum == 19 test below tells the two cases
            // apart.
            int onenum = btHead.length +bt1.length;
            byte[] bitPixel1 = new byte[onenum + a_w * 24];
  	      int tempIi = -1;
 	      
	      // Entered only when DrawPDF set next.
	      while(next)
	      {
	    	  nulink = 0;
				  height = mBK_bmp.getHeight();
		          // Each slice is read in full, and a band can span two slices because number and
		          // bitPixel1 carry over between iterations of the outer loop.
		          for (int i = 0; i < height; i++)
		          {
		        	  tempIi++;
		                for (int j = 0; j < width; j++)
		                {
		                    int col = mBK_bmp.getPixel(j, i);
		                    int red = (col & 0x00ff0000) >> 16;
		                    int green = (col & 0x0000ff00) >> 8;
		                    int blue = (col & 0x000000ff);
		                    int gray = (int) (red * 0.30 + green * 0.59 + blue * 0.11);
		                    // With weights 0.30, 0.59 and 0.11, mid gray (128, 128, 128) gives
		                    // 128, which counts as dark under the default threshold of 128.
		                    if (gray <= threshold)
		                    {
		                    	gray = 1;
		                    }
		                    else
		                    {
		                    	gray = 0;
		                    }
		                    // Pixel j sets bit 7 - j % 8 of byte j / 8, so the leftmost pixel is
		                    // the high bit; pixel 10 sets bit 5 of byte 1.
		                    bitPixel1[onenum + number * a_w + j / 8] |= gray << (7 - j % 8);
		                }
	              
		               // Until the band has a non-blank row, blank rows are not kept: number stays
		               // put, and the next row is ORed into the same zeroed slot. The first row of
		               // every band is therefore non-blank, so the trimming calls below always
		               // find ink.
		               if(stop)
		               {
		            	  if(getTopEmptyPos(bitPixel1,number,a_w, onenum))
		            	  {
		            		  nulink =nulink+1;
		            	  }
		            	  else
		            	  {		            		  
		            		  stop = false;
		            		  number =number+1;
		            	  } 
		               }
		               else
		               {
		            	   number =number+1;
		               }		                		                
		                // A full band of 24 rows is trimmed, given its header and sent at once.
		                if (number != 0 && number % 24 == 0)
		                {
		                    mBtCmdList = new ArrayList<byte[]>();    
		                    bitPixel1 = getLeftEmptyPos(bitPixel1,a_w, 24, onenum);
		                	// wid is the trimmed left margin in dots: dropping three byte columns
		                	// removes 3 * 24 = 72 bytes and gives 72 * 8 / 24 = 24.
		                	wid = (a_w * 24 +onenum - bitPixel1.length ) *8/24;
		                    // The width passed is the trimmed number of bytes per row: a 229-byte
		                    // buffer with a 61-byte header gives (229 - 61) / 24 = 7.
		                    bitPixel1 = getRightEmptyPos(bitPixel1,(bitPixel1.length -onenum)/24, 24, onenum);
		                    // Width in dots of the trimmed band: 7 bytes per row gives 168 * 8 /
		                    // 24 = 56.
		                    bt1[6] = (byte)(((bitPixel1.length -onenum)*8)/24%256);bt1[7] = (byte)(((bitPixel1.length -onenum)*8)/24/256);
		                    // Skipped blank rows are added to ver. Five skipped rows before the
		                    // first band give 5, and after the 24 added once that band is sent,
		                    // the next band gets 29 if it skips none.
		                    ver = ver + nulink;
		                    Log.d("pdf", "ver1:" +ver);		                    		                    
		                    if(onenum == 19)
		                    {
			                    bt[5] = (byte)(ver%256);
			                    bt[6] = (byte)(ver/256);
			                    bt[9]= (byte)(wid%256);
			                    bt[10]=(byte)(wid/256);
			                    for (int k = 0; k < bt.length; k++)
			                    {
			                        bitPixel1[k] = bt[k];
			                    }
			                    for (int k = 0; k < bt1.length; k++)
			                    {
			                        bitPixel1[bt.length + k] = bt1[k];
			                    }
		                    }
		                    else
		                    {
		                    	btHead[45] = (byte)(ver%256);
			                    btHead[46] = (byte)(ver/256);
			                    btHead[49]= (byte)(wid%256);
			                    btHead[50]=(byte)(wid/256);
			                    for (int k = 0; k <btHead.length; k++)
			                    {
			                        bitPixel1[k] = btHead[k];
			                    }
			                    for (int k = 0; k < bt1.length; k++)
			                    {
			                        bitPixel1[btHead.length + k] = bt1[k];
			                    }
		                    }
		                    mBtCmdList.add(bitPixel1);
		                    // Each band is sent in its own page module as soon as it is full.
		                    pm = new PageModulesNone(mPortObjects, mBtCmdList);
		                    pm.SendPage(tra);
		                    ver = ver + 24;
		                    // Later bands use the short header, so the buffer is rebuilt as 19 +
		                    // a_w * 24 bytes.
		                    onenum = bt.length + bt1.length;
		                    bitPixel1 = new byte[onenum + a_w * 24];
		                    num = i;
		                    number = 0;
		                    tempIi = -1;
		                    stop = true;
		                    nulink = 0;		                    
		                }
		          }
          
    			// Moves the region down by 0.1 of the page. The next slice runs from the new top
    			// to 0.1 below it, capped at 1, and slicing ends once the top is no longer above
    			// the saved bottom. Example: a bottom of 0.35 gives slices starting at 0, 0.1, 0.2
    			// and 0.3.
    			rectR.top = rectR.top + 0.1f;
	    		if(rectR.top > 1)
	    		{
	    			rectR.top = 1.0f;
	    		}	    		
		    	if (bottom > rectR.top)
		    	{
		    		next = true;
		    		rectR.bottom =  rectR.top + 0.1f;
		    		if (rectR.bottom > 1)
		    		{
		    			rectR.bottom = 1.0f;
		    		}
		    	}
		    	else
		    	{
		    		next = false;
		    		
		    	}	
		    	// Renders the next slice into mBK_bmp before the loop reads it again; a failed
		    	// render ends the page.
		    	if (DrawPDF1(rectR) != 1)
		    		next = false;
	       }
	      
	          mBtCmdList.add(new byte[]{0xc});
	          pm = new PageModulesNone(mPortObjects, mBtCmdList);
	          pm.SendPage(tra);
	          // Because pathR is still set after the bitmap is released here, the next
	          // GetInterfaceObject call builds a new instance.
	          if (mBK_bmp != null && !mBK_bmp.isRecycled())
			  {
	            	mBK_bmp.recycle();
	            	mBK_bmp = null;
	            	System.gc();
	          }
			
		}
		return null;
	}
	
	
	/**
	 * 获取Bitmap的打印数据</br> 
	 * 
	 * @param type
	 *           	  打印机的命令模式
	 * @return 打印命令数据
	 */	
	public byte[] GetBuffer1(int type)
	{		
		// Works like GetBuffer, except that the native GetBufferFromJNI turns the bitmap into the
		// 0/1 grid using threshold. Only types 1, 5 and 6 have their own encoder; every other type
		// goes to GetVerion9Cmds.
		int height = 0;
		int width = 0;
		int[][] bitPixel = null;

		JoinBitmap();
		if(mAfterRotateBMP != null)
		{
			height = mAfterRotateBMP.getHeight();
			width = mAfterRotateBMP.getWidth();  
            // The native call's row count must be a multiple of 24 for the band encoders.
            bitPixel = GetBufferFromJNI(mAfterRotateBMP, threshold);
		}
		if (type == 1)
		{
			return GetVerion1Cmds(bitPixel,width,height);
		}
		else if (type == 6)
		{
			return GetVerion6Cmds(bitPixel,width,height);
		}
		else if (type == 5)
		{
			return GetVerion5Cmds(bitPixel,width,height);
		}
		else
		{
			return GetVerion9Cmds(bitPixel,width,height);
		}
	}
	
	/**
	 * Implemented in the library loaded by the static block.
	 */
	public native int[][] GetBufferFromJNI(Bitmap mAfterRotateBMP,int thresholdvalue);
	
	/**
	 * 获取Bitmap的打印数据</br> 
	 * 
	 * @param type
	 *            打印机的命令模式
	 * @return 打印命令数据
	 */	
	public byte[] GetBuffer(int type)
	{
		// Runs JoinBitmap, turns mAfterRotateBMP into a grid of 0 and 1 with 1 for a dark pixel,
		// then picks an encoder by type. Types 1 to 6 each have one, and any other value goes to
		// GetVerion9Cmds. Returns null when mAfterRotateBMP is null.
		int height = 0;
		int width = 0;
		int[][] bitPixel = null;

		JoinBitmap();
		if(mAfterRotateBMP != null)
		{
			height = mAfterRotateBMP.getHeight();
			width = mAfterRotateBMP.getWidth();  
			int a_h = (height+23)/24;
            // Rows are padded up to a multiple of 24 and columns to a multiple of 8; padding stays
            // 0, which is white, so band encoders can read whole bands and bytes.
            bitPixel = new int[a_h * 24][(width + 7) / 8 * 8];
            Log.d("REGOLIB", "Pic width: " + width + " Pic height: " + height + " 2darray x:" + a_h*24 + "2darray y: " + width);
            for (int i = 0; i < width; i++)
            {
                for (int j = 0; j < height; j++)
                {
                    int col = mAfterRotateBMP.getPixel(i,j);
                    int red = (col & 0x00ff0000) >> 16;
                    int green = (col & 0x0000ff00) >> 8;
                    int blue = (col & 0x000000ff);
                    // These weights sum to 1.01 and the cut-off is a fixed 195 rather than
                    // threshold: white (255, 255, 255) gives 257 and stays 0, while black gives 0
                    // and becomes 1.
                    int gray = (int) (red * 0.06 + green * 0.77 + blue * 0.18);
                    if (gray <= 195)
                    {
                        gray = 1;
                    }
                    else
                    {
                        gray = 0;
                    }
                    // The grid is indexed [row][column], the order every encoder reads.
                    bitPixel[j][i] = gray;
                }
            }
		}
		else
		{
			return null;
		}

        if (type == 1)
        {
            return GetVerion1Cmds(bitPixel,width,height);
        }
        else if (type == 2)
        {
            return GetVerion2Cmds(bitPixel,width,height);
        }
        else if (type == 3)
        {
            return GetVerion3Cmds(bitPixel,width,height);
        }
        else if (type == 4)
        {
            return GetVerion4Cmds(bitPixel,width,height);
        }
        else if (type == 6)
        {
            return GetVerion6Cmds(bitPixel,width,height);
        }
        else if (type == 5)
        {
            return GetVerion5Cmds(bitPixel,width,height);
        }
        else
        {
            return GetVerion9Cmds(bitPixel,width,height);
        }
	}
	
	/**
	 * 绘制背景</br> 
	 * 
	 * @param width
	 *            宽度
	 * @param height
	 *            高度
	 * @return True /False
	 */	
	public boolean DrawBackGround(int width, int height)
	{
		// Fills the rectangle from 0, 0 to width, height with white through mBK_Path, then resets
		// the path so each call starts from an empty path.
		Paint paint = new Paint();
		paint.setStrokeWidth(1);
		paint.setColor(Color.WHITE);
		paint.setStyle(Style.FILL);
		RectF rect = new RectF();
		rect.left = 0;
		rect.top = 0;
		rect.right = width;
		rect.bottom = height; 
		mBK_Path.addRect(rect, Path.Direction.CCW);
		mBK_Canvas.drawPath(mBK_Path, paint);
		mBK_Path.reset();
		return true;
	}
	
	/**
	 * Packs eight pixel flags into one byte with bit0 as the high bit; only a value of exactly 1
	 * sets a bit. Example: 1,0,0,0,0,0,0,1 gives 128 | 1 = 0x81, which is -127 as a Java byte.
	 */
	private byte GetHex(int bit0, int bit1, int bit2, int bit3, int bit4,
			int bit5, int bit6, int bit7)
	{

		bit0 = bit0 == 1 ? 128 : 0;
		bit1 = bit1 == 1 ? 64 : 0;
		bit2 = bit2 == 1 ? 32 : 0;
		bit3 = bit3 == 1 ? 16 : 0;
		bit4 = bit4 == 1 ? 8 : 0;
		bit5 = bit5 == 1 ? 4 : 0;
		bit6 = bit6 == 1 ? 2 : 0;
		bit7 = bit7 == 1 ? 1 : 0;
		int value = bit0 | bit1 | bit2 | bit3 | bit4 | bit5 | bit6 | bit7;
		return (byte) value;
	}

	/**
	 * Counts the blank columns at the right end, scanning leftward from column row - 1; a column
	 * is blank when all line rows of tempArray hold 0 in it. Example: 10 columns with ink up to
	 * column 6 give 3. An all-blank array gives row itself, which callers turn into a width of 0.
	 */
	private int getEmptyWidth(byte[][] tempArray, int line, int row)
	{
		int width = 0;
		for (int i = row - 1; i >= 0; i--)
		{
			for (int j = 0; j < line; j++)
			{
				if (tempArray[j][i] != 0x00)
				{
					return width;
				}
			}
			width++;
		}

		return width;

	}

	private int getLeftEmptyPos(byte[][] tempArray, int line, int row)
	{
		int left = 0;
		for (int i = 0; i < row; i++)
		{
			for (int j = 0; j < line; j++)
			{
				if (tempArray[j][i] != 0x00)
				{
					i = row;
					break;
				}
			}
			left++;
		}

		return left;

	}

	private byte[] getOnedim4Twodim(byte[][] tempArray, int line, int row)
	{
		byte[] padArray = new byte[line * row];
		for (int i = 0; i < row; i++)
		{
			for (int j = 0; j < line; j++)
			{
				padArray[i * line + j] = tempArray[j][i];
			}
		}

		return padArray;
	}

	/**
	 * Flattens tempArray row by row, line rows of row bytes each, which is the order
	 * GetVerion5Cmds sends.
	 */
	private byte[] getOnedim41Twodim(byte[][] tempArray, int line, int row)
	{
		byte[] padArray = new byte[line * row];
		for (int i = 0; i < line; i++)
		{
			for (int j = 0; j < row; j++)
			{
				padArray[i * row + j] = tempArray[i][j];
			}
		}

		return padArray;
	}

	private byte[] getOnedim4Twodim(byte[][] tempArray, int line, int row,
			int left)
	{
		byte[] padArray = new byte[line * (row - left)];
		int iLeft = 0;
		for (int i = left; i < row; i++)
		{
			for (int j = 0; j < line; j++)
			{
				padArray[iLeft * line + j] = tempArray[j][i];
			}
			iLeft++;
		}
		return padArray;
	}

	/**
	 * Encodes 24-row bands, writing each column as three bytes with the top eight rows in the
	 * first; rows must be padded to a multiple of 24, as GetBuffer does. Trailing blank columns of
	 * each band are dropped and the remaining width goes into headLine low byte first, so 300 is
	 * sent as 44 and 1. A band with no ink becomes the fixed spaceLine instead. The parts, framed
	 * by btHead and btEnd, are copied into one array sized by totNum.
	 */
	private byte[] GetVerion1Cmds(int[][] bitPixel, int width, int height)
	{
		int a_h = (height + 23) / 24;
		ArrayList<byte[]> btCmd = new ArrayList<byte[]>();
		int totNum = 0;
		byte[] enterLine = new byte[] { 0x0a };
		byte[] btHead = new byte[] { 0x1b, 0x33, 0x00 };
		byte[] btEnd = new byte[] { 0x1b, 0x32 };
		byte[][] tempArray = new byte[3][width];
		int oNum = 0;
		btCmd.add(btHead);
		totNum += btHead.length;
		for (int i = 0; i < a_h; i++)
		{
			for (int j = 0; j < width; j++)
			{

				tempArray[0][j] = GetHex(bitPixel[i * 24 + 0][j],
						bitPixel[i * 24 + 1][j], bitPixel[i * 24 + 2][j],
						bitPixel[i * 24 + 3][j], bitPixel[i * 24 + 4][j],
						bitPixel[i * 24 + 5][j], bitPixel[i * 24 + 6][j],
						bitPixel[i * 24 + 7][j]);

				tempArray[1][j] = GetHex(bitPixel[i * 24 + 8][j],
						bitPixel[i * 24 + 9][j], bitPixel[i * 24 + 10][j],
						bitPixel[i * 24 + 11][j], bitPixel[i * 24 + 12][j],
						bitPixel[i * 24 + 13][j], bitPixel[i * 24 + 14][j],
						bitPixel[i * 24 + 15][j]);

				tempArray[2][j] = GetHex(bitPixel[i * 24 + 16][j],
						bitPixel[i * 24 + 17][j], bitPixel[i * 24 + 18][j],
						bitPixel[i * 24 + 19][j], bitPixel[i * 24 + 20][j],
						bitPixel[i * 24 + 21][j], bitPixel[i * 24 + 22][j],
						bitPixel[i * 24 + 23][j]);

			}
			int iWidth = getEmptyWidth(tempArray, 3, width);
			int vWidth = width - iWidth;

			if (vWidth == 0)
			{
				byte[] spaceLine = new byte[] { 0x1b, 0x4a, 0x18 };
				btCmd.add(spaceLine);
				totNum += spaceLine.length;
			}
			else
			{
				byte[] headLine = new byte[] { 0x1b, 0x2a, 0x21,
						(byte) (vWidth % 256), (byte) (vWidth / 256) };
				byte[] padArray = getOnedim4Twodim(tempArray, 3, vWidth);
				if (padArray != null)
				{
					btCmd.add(headLine);
					btCmd.add(padArray);
					btCmd.add(enterLine);
					totNum += headLine.length;
					totNum += padArray.length;
					totNum += enterLine.length;
				}

			}

		}

		btCmd.add(btEnd);
		totNum += btEnd.length;

		byte[] sendBuffer = new byte[totNum];
		for (byte[] one : btCmd)
		{
			for (int i = 0; i < one.length; i++)
			{
				sendBuffer[oNum++] = one[i];
			}

		}
		return sendBuffer;
	}

	/**
	 * Same scheme as GetVerion1Cmds with 8-row bands and one byte per column. Since a_h = (height
	 * + 7) / 8, 30 rows give 4 bands reading rows up to 31, which stays within the padding
	 * GetBuffer adds.
	 */
	private byte[] GetVerion2Cmds(int[][] bitPixel, int width, int height)
	{
		int a_h = (height + 7) / 8;
		ArrayList<byte[]> btCmd = new ArrayList<byte[]>();
		int totNum = 0;
		byte[] enterLine = new byte[] { 0x0a };
		byte[] btHead = new byte[] { 0x1b, 0x33, 0x00 };
		byte[] btEnd = new byte[] { 0x1b, 0x32 };
		byte[][] tempArray = new byte[1][width];
		int oNum = 0;
		btCmd.add(btHead);
		totNum += btHead.length;
		for (int i = 0; i < a_h; i++)
		{
			for (int j = 0; j < width; j++)
			{

				tempArray[0][j] = GetHex(bitPixel[i * 8 + 0][j],
						bitPixel[i * 8 + 1][j], bitPixel[i * 8 + 2][j],
						bitPixel[i * 8 + 3][j], bitPixel[i * 8 + 4][j],
						bitPixel[i * 8 + 5][j], bitPixel[i * 8 + 6][j],
						bitPixel[i * 8 + 7][j]);

			}
			int iWidth = getEmptyWidth(tempArray, 1, width);
			int vWidth = width - iWidth;

			if (vWidth == 0)
			{
				byte[] spaceLine = new byte[] { 0x1b, 0x4a, 0x08 };
				btCmd.add(spaceLine);
				totNum += spaceLine.length;
			}
			else
			{
				byte[] headLine = new byte[] { 0x1b, 0x2a, 0x01,
						(byte) (vWidth % 256), (byte) (vWidth / 256) };
				byte[] padArray = getOnedim4Twodim(tempArray, 1, vWidth);
				if (padArray != null)
				{
					btCmd.add(headLine);
					btCmd.add(padArray);
					btCmd.add(enterLine);
					totNum += headLine.length;
					totNum += padArray.length;
					totNum += enterLine.length;
				}
			}
		}

		btCmd.add(btEnd);
		totNum += btEnd.length;

		byte[] sendBuffer = new byte[totNum];
		for (byte[] one : btCmd)
		{
			for (int i = 0; i < one.length; i++)
			{
				sendBuffer[oNum++] = one[i];
			}

		}
		return sendBuffer;
	}

	/**
	 * Packs each row into a_w bytes with the left pixel in the high bit, then inverts every byte
	 * with XOR 0xff so a dark pixel becomes a 0 bit. Columns up to a_w * 8 - 1 are read, which the
	 * width padding in GetBuffer covers. The output is the text head, then the row bytes, then the
	 * two br bytes, and the buffer length is the sum of those three parts.
	 */
	private byte[] GetVerion4Cmds(int[][] bitPixel, int width, int height)
	{
		int a_w = (width + 7) / 8;
		ArrayList<byte[]> btCmd = new ArrayList<byte[]>();
		byte[][] tempArray = new byte[height][(width + 7) / 8];
		int oNum = 0;
		byte[] padArray = new byte[height * a_w];
		for (int i = 0; i < height; i++)
		{

			for (int j = 0; j < (width + 7) / 8; j++)
			{

				tempArray[i][j] = GetHex(bitPixel[i][j * 8 + 0],
						bitPixel[i][j * 8 + 1], bitPixel[i][j * 8 + 2],
						bitPixel[i][j * 8 + 3], bitPixel[i][j * 8 + 4],
						bitPixel[i][j * 8 + 5], bitPixel[i][j * 8 + 6],
						bitPixel[i][j * 8 + 7]);

				padArray[i * a_w + j] = (byte) (tempArray[i][j] ^ 0xff);
			}

		}

		String head = "BITMAP 0,0," + a_w + "," + height + "," + "1,";

		byte[] br = new byte[] { 0x0d, 0x0a };
		btCmd.add(head.getBytes());
		btCmd.add(padArray);
		btCmd.add(br);

		byte[] sendBuffer = new byte[height * a_w + head.getBytes().length + br.length];
		for (byte[] one : btCmd)
		{
			for (int j = 0; j < one.length; j++)
			{
				sendBuffer[oNum++] = one[j];
			}

		}
		return sendBuffer;
	}

	/**
	 * Wraps 24-row bands in the same fixed headers as GetBuffer2. btHead comes first, then for
	 * each band headLine, the 24 rows laid out row by row, and enterLine carrying ver. The
	 * enterLine of the last band is removed and replaced by a single 0x0c byte, and btEnd closes
	 * the data.
	 */
	private byte[] GetVerion5Cmds(int[][] bitPixel, int width, int height)
	{
		int ver = 3;
		int a_w = (width+7)/8;
		int a_h = (height + 23) / 24;
		ArrayList<byte[]> btCmd = new ArrayList<byte[]>();
		byte[][] tempArray = new byte[24][width];

		byte[] enterLine = null;
		byte[] headLine = null;
		byte[] sendBuffer = null;
		int oNum = 0;
		byte[] padArray = null;
		byte[] btHead ={0x1b,0x40,0x1b,0x28,0x47,0x01,0x00,0x01,0x1b,0x28,0x55,0x01,0x00,0x0a,0x1b,0x72,0x00,0x1b,0x19,0x30,0x1b,0x28,0x43,0x02,0x00,0x66,0x10,0x1b,0x28,0x63,0x04,0x00,0x00,0x00,0x66,0x10,0x0d,0x1b,0x72,0x00,0x1b,0x28,0x56,0x02,0x00,0x02,0x00,0x1b,0x24,(byte)0xd0,0x02,0x00,0x00};
		byte[] btEnd = {0x1b,0x40,0x1b,0x1d,0x1e,0x06,0x01,0x00,0x1b,0x1d,0x1f};
		btCmd.add(btHead);
		int totNum = btHead.length;
		for (int i = 0; i < a_h; i++)
		{
			for (int k = 0; k < 24; k++)
			{
				
				for (int j = 0; j < a_w; j++)
				{

					tempArray[k][j] = GetHex(bitPixel[i * 24 + k][j * 8 + 0],
							bitPixel[i * 24 + k][j * 8 + 1],
							bitPixel[i * 24 + k][j * 8 + 2],
							bitPixel[i * 24 + k][j * 8 + 3],
							bitPixel[i * 24 + k][j * 8 + 4],
							bitPixel[i * 24 + k][j * 8 + 5],
							bitPixel[i * 24 + k][j * 8 + 6],
							bitPixel[i * 24 + k][j * 8 + 7]);

				}
			}
			// ver starts at 3 and rises by 24 per band, so the first three bands carry 3, 27 and
			// 51, each written low byte first.
			enterLine = new byte[] { 0x1b, 0x28, 0x56, 0x02, 0x00, (byte)(ver%256), (byte)(ver/256), 0x1b, 0x24,(byte)0xd0,0x02};
			// Bytes 6 and 7 hold width * 8, low byte first: width 100 gives 800, sent as 32 and 3.
			headLine = new byte[] { 0x1b, 0x2e, 0x0, 0x0a, 0xa, 0x18, (byte)((width*8)%256),(byte)((width*8)/256) };

			padArray = getOnedim41Twodim(tempArray, 24, width);
			if (padArray != null)
			{
				btCmd.add(headLine);
				btCmd.add(padArray);
				btCmd.add(enterLine);
				totNum += headLine.length;
				totNum += padArray.length;
				totNum += enterLine.length;
				ver = ver + 24;
			}
		}
		btCmd.remove(btCmd.size() - 1);
		btCmd.add(new byte[] { 0x0c });
		btCmd.add(btEnd);
		totNum += btEnd.length;
		
		sendBuffer = new byte[totNum];
		for (byte[] one : btCmd)
		{
			for (int i = 0; i < one.length; i++)
			{
				sendBuffer[oNum++] = one[i];
			}

		}
		return sendBuffer;
	}
	
	/**
	 * Same 8-row scheme as GetVerion2Cmds; only the head, band and end bytes differ, with the band
	 * width written right after the two command bytes.
	 */
	private byte[] GetVerion6Cmds(int[][] bitPixel, int width, int height)
	{
		int a_h = (height + 7) / 8;
		ArrayList<byte[]> btCmd = new ArrayList<byte[]>();
		int totNum = 0;
		byte[] enterLine = new byte[] { 0x0a };
		byte[] btHead = new byte[] { 0x1b, 0x31, 0x00 };
		byte[] btEnd = new byte[] { 0x1b, 0x31, 0x06 };
		byte[][] tempArray = new byte[1][width];
		int oNum = 0;
		btCmd.add(btHead);
		totNum += btHead.length;
		for (int i = 0; i < a_h; i++)
		{
			for (int j = 0; j < width; j++)
			{

				tempArray[0][j] = GetHex(bitPixel[i * 8 + 0][j],
						bitPixel[i * 8 + 1][j], bitPixel[i * 8 + 2][j],
						bitPixel[i * 8 + 3][j], bitPixel[i * 8 + 4][j],
						bitPixel[i * 8 + 5][j], bitPixel[i * 8 + 6][j],
						bitPixel[i * 8 + 7][j]);

			}
			int iWidth = getEmptyWidth(tempArray, 1, width);
			int vWidth = width - iWidth;

			if (vWidth == 0)
			{
				byte[] spaceLine = new byte[] { 0x1b, 0x4a, 0x08 };
				btCmd.add(spaceLine);
				totNum += spaceLine.length;
			}
			else
			{
				byte[] headLine = new byte[] { 0x1b, 0x4b,
						(byte) (vWidth % 256), (byte) (vWidth / 256) };
				byte[] padArray = getOnedim4Twodim(tempArray, 1, vWidth);
				if (padArray != null)
				{
					btCmd.add(headLine);
					btCmd.add(padArray);
					btCmd.add(enterLine);
					totNum += headLine.length;
					totNum += padArray.length;
					totNum += enterLine.length;
				}
			}
		}

		btCmd.add(btEnd);
		totNum += btEnd.length;

		byte[] sendBuffer = new byte[totNum];
		for (byte[] one : btCmd)
		{
			for (int i = 0; i < one.length; i++)
			{
				sendBuffer[oNum++] = one[i];
			}

		}
		return sendBuffer;
	}
	
	
	/**
	 * Builds a text command from a_w, height and the SetPostin position separated by spaces, then
	 * the packed row bytes as converted by Utils.byteToHexStr, then a space and a line break. Rows
	 * are packed as in GetVerion4Cmds but not inverted, so a dark pixel stays a 1 bit, and only
	 * the first height rows are read, not the padding below them.
	 */
	private byte[] GetVerion9Cmds(int[][] bitPixel, int width, int height)
	{
		int a_w = (width + 7) /8;
		Integer[][] tempArray = new Integer[height][(width + 7) / 8];
		
		Integer[] padArray = new Integer[height * a_w];
		for (int i = 0; i < height; i++)
		{

			for (int j = 0; j < (width + 7) / 8; j++)
			{

				tempArray[i][j] = (bitPixel[i][j * 8 + 0] << 7)  
                        | (bitPixel[i][j * 8 + 1] << 6)  
                        | (bitPixel[i][j * 8 + 2] << 5)  
                        | (bitPixel[i][j * 8 + 3] << 4)  
                        | (bitPixel[i][j * 8 + 4] << 3)  
                        | (bitPixel[i][j * 8 + 5] << 2)  
                        | (bitPixel[i][j * 8 + 6] << 1)  
                        | bitPixel[i][j * 8 + 7]; 

				padArray[i * a_w + j] = tempArray[i][j];
			}

		}

		String btCmd = "EG " + a_w + " " + height + " " + x + " " + y +" ";
		btCmd += Utils.byteToHexStr(padArray);
		btCmd += " \r\n";
		Log.d("string mes", btCmd);
		byte[] sendBuffer = btCmd.getBytes();
		return sendBuffer;
	}
	
	/**
	 * Packs and inverts rows exactly as GetVerion4Cmds does; the difference is that the text head
	 * here carries the SetPostin position instead of 0,0.
	 */
	private byte[] GetVerion3Cmds(int[][] bitPixel, int width, int height)
	{
		int a_w = (width + 7) /8;
		ArrayList<byte[]> btCmd = new ArrayList<byte[]>();
		byte[][] tempArray = new byte[height][(width + 7) / 8];
		int oNum = 0;
		byte[] padArray = new byte[height * a_w];
		for (int i = 0; i < height; i++)
		{

			for (int j = 0; j < (width + 7) / 8; j++)
			{

				tempArray[i][j] = GetHex(bitPixel[i][j * 8 + 0],
						bitPixel[i][j * 8 + 1], bitPixel[i][j * 8 + 2],
						bitPixel[i][j * 8 + 3], bitPixel[i][j * 8 + 4],
						bitPixel[i][j * 8 + 5], bitPixel[i][j * 8 + 6],
						bitPixel[i][j * 8 + 7]);

				padArray[i * a_w + j] = (byte) (tempArray[i][j] ^ 0xff);
			}

		}

		String head = "GW" + x + "," + y + "," + a_w + "," + height +",";

		byte[] br = new byte[] { 0x0d, 0x0a };
		btCmd.add(head.getBytes());
		btCmd.add(padArray);
		btCmd.add(br);

		byte[] sendBuffer = new byte[height * a_w + head.getBytes().length + br.length];
		for (byte[] one : btCmd)
		{
			for (int j = 0; j < one.length; j++)
			{
				sendBuffer[oNum++] = one[j];
			}

		}
		return sendBuffer;
	}

}
