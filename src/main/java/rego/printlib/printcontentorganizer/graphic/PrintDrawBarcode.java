/*
 * Renders a barcode or 2D code onto a PrintDrawGraphic's background canvas. The library's barcode
 * type picks a ZXing format, and ZXing encodes the text into a bit matrix. The matrix becomes a
 * black-on-transparent ARGB bitmap, which is rotated and drawn at the position mapped through
 * GetPosX and GetPosY.
 */
package rego.printlib.printcontentorganizer.graphic;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Paint;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;

import rego.printlib.export.preDefiniation;

public class PrintDrawBarcode
{
	/**
	 * Maps the library barcode type to a ZXing format, encodes it and draws it rotated at (x, y);
	 * returns false only when encoding fails, as for content that the format does not take.
	 */
	public static boolean DrawBarcode(PrintDrawGraphic pdg, preDefiniation.BarcodeType bt, String strCode, int x, int y, int width, int height, int rotate)
	{
		BarcodeFormat bf = null;
		switch (bt)
		{
			case BT_UPCA:
				bf = BarcodeFormat.UPC_A;
				break;
			case BT_UPCE:
				bf = BarcodeFormat.UPC_E;
				break;
			case BT_EAN13:
				bf = BarcodeFormat.EAN_13;
				break;
			case BT_EAN8:
				bf = BarcodeFormat.EAN_8;
				break;
			case BT_CODE39:
				bf = BarcodeFormat.CODE_39;
				break;
			case BT_CODEITF:
				bf = BarcodeFormat.ITF;
				break;
			case BT_CODABAR:
				bf = BarcodeFormat.CODABAR;
				break;
			case BT_CODE93:
				bf = BarcodeFormat.CODE_93;
				break;
			case BT_CODE128:
				bf = BarcodeFormat.CODE_128;
				break;
			case BT_PDF417:
				bf = BarcodeFormat.PDF_417;
				break;
			case BT_QRcode:
				bf = BarcodeFormat.QR_CODE;
				break;
			case BT_DATAMATIC:
				bf = BarcodeFormat.DATA_MATRIX;
				break;
			// Any type without a case here falls back to QR code.
			default:
				bf = BarcodeFormat.QR_CODE;
				break;
		}
		try {
			MultiFormatWriter multiFormatWriter = new MultiFormatWriter();
			BitMatrix matrix = multiFormatWriter.encode(strCode, bf, width, height);
			int barwidth = matrix.getWidth();
			int barheight = matrix.getHeight();
			// Java zero-fills the array, and 0 in ARGB_8888 is fully transparent, so only set
			// modules become opaque black pixels.
			int[] pixels = new int[barwidth*barheight];
			// the encoded matrix may be larger than the requested size
			for( int j=0;j<barheight;j++)
			{
				for( int k=0;k<barwidth;k++)
				{
					// BitMatrix.get takes (x, y), so k is the column and j the row; index
					// j*barwidth+k lays the pixels out row by row with stride barwidth.
					if(matrix.get(k, j))
					{
						pixels[j*barwidth+k]=0xff000000;
					} 
				}
			}
			Bitmap bitmap =Bitmap.createBitmap(barwidth,barheight,Bitmap.Config.ARGB_8888);
			bitmap.setPixels(pixels, 0, barwidth, 0, 0,barwidth, barheight);
			Matrix mat=new Matrix();
			// rotate is in degrees. The rotated copy gets new bounds that enclose the turned
			// image, e.g. a 200x50 code turned 90 degrees becomes 50x200, and filter true smooths
			// angles that are not right angles.
			mat.postRotate(rotate);
			bitmap=Bitmap.createBitmap(bitmap,0,0,bitmap.getWidth(), bitmap.getHeight(), mat, true);
			pdg.mBK_Canvas.drawBitmap(bitmap, pdg.GetPosX(x), pdg.GetPosY(y), new Paint());
		} catch (WriterException | IllegalArgumentException e) {
			return false;
		}
		// Reached only after a successful draw; the path is reset as in the other drawing helpers,
		// though this method never adds to it.
		pdg.mBK_Path.reset();
		return true;
	}
}
