/*
 * Wraps a printer-module adapter so callers work through int handles and named commands. Each
 * public method looks up the module for objCode, then packs its arguments either as Integer slots
 * in m_dataPara or as decimal strings in param. It then hands a command name such as "text" or
 * "l_barcode_1dprint" to SendCommand and passes the module's result back. Without a module, most
 * methods return 0. The DRAW_ methods render onto a PrintDrawGraphic instead, and the usual order
 * is page start, drawing or commands, page end, then page send. Driect_CPCLData parses command
 * text into DRAW_ calls, and the QT_ methods parse delimited strings through apiMethod.
 */
package rego.printlib.export;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.util.Log;

import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

import rego.printlib.export.preDefiniation.AlignType;
import rego.printlib.export.preDefiniation.BarcodeType;
import rego.printlib.export.preDefiniation.RotatAngle;
import rego.printlib.export.preDefiniation.ValignType;
import rego.printlib.printcontentorganizer.graphic.PrintDrawBarcode;
import rego.printlib.printcontentorganizer.graphic.PrintDrawFont;
import rego.printlib.printcontentorganizer.graphic.PrintDrawGraphic;
import rego.printlib.printcontentorganizer.graphic.PrintDrawMultShape;
import rego.printlib.printcontentorganizer.graphic.PrintDrawShape;
import rego.printlib.printcontentorganizer.graphic.PrintDrawTable;
import rego.printlib.printdeviceorganizer.command.PrintModuleAdapter;
import rego.printlib.printdeviceorganizer.command.PrintModules;
import rego.printlib.printdeviceorganizer.interacion.BluetoothPort;
import rego.printlib.printdeviceorganizer.interacion.EthernetPort;
import rego.printlib.printutil.Utils;

public class regoPrinter {
	
	@SuppressWarnings("unused")
	private String printname;
	/**
	 * Static, so one flag is shared by every instance; this class only ever sets it to true, when
	 * CON_ConnectDevices gets a positive state.
	 */
	public  static boolean     verify     = false;

	/**
	 * Shared string argument list. The CPCL, EPL, TSPL and LASCII methods clear and refill it
	 * before each SendCommand, so its contents belong to whichever call ran last.
	 */
	ArrayList<String> param = new ArrayList<String>();
	/**
	 * Resolves each objCode to its PrintModules and PrintDrawGraphic; every public command goes
	 * through this one adapter.
	 */
	private PrintModuleAdapter mPrinterAdapter = new PrintModuleAdapter();
	private static final String[] mSupportPageMode = { "NONE", "RG-DT1", "RG-DT2" };
	/**
	 * Set by CON_SetRotateArea and read then cleared by CON_PageEnd. It is held per instance, not
	 * per objCode, so a rotate area on one handle affects the next page end on any handle.
	 */
	private boolean bRotate = false;
	/**
	 * Reused Integer argument array; many methods replace it before sending, and
	 * ASCII2_CtrlLabelPage sends whatever it holds at that moment.
	 */
	Integer[]             m_dataPara;
	
	/**
	 * The context goes into a static field of PrintModuleAdapter, so the most recently constructed
	 * instance decides the context every instance uses.
	 */
	public  regoPrinter(Context context)
	{
		PrintModuleAdapter.mContext = context;
	}
	
	public ArrayList<String> CON_GetSupportPrinters() {
		// Hands back the adapter's static list itself rather than building a new one.
		return PrintModuleAdapter.mSupportPrinters;
	}

	public String[] CON_GetSupportPageMode() {
		return mSupportPageMode;
	}

	/**
	 * Chooses which port class lists its bound devices by the numeric transport index.
	 */
	public ArrayList<String> CON_GetWirelessDevices( int typeIndex ) {
		ArrayList<String> mBoundedDevices = null;
		// 0 = Bluetooth, 1 = Ethernet
		if ( typeIndex == 0 ) {
			mBoundedDevices = BluetoothPort.GetBoundDevices();
		}
		else if ( typeIndex == 1 )
			mBoundedDevices = EthernetPort.GetBoundDevices();
		// Any typeIndex other than 0 or 1 leaves the list null, and null is returned.
		return mBoundedDevices;
	}

	/**
	 * Returns the adapter's state code unchanged; only a positive code sets the static verify
	 * flag.
	 */
	public int CON_ConnectDevices( String printer, String to, int iType ) {
		printname=printer;
		
		int state = mPrinterAdapter.CreatePrinterModule( printer, to, iType );
		if ( state > 0 )
			verify = true;
		return state;
	}
	public int CON_ConnectDevices2( String printer, String ip,String to, int iType ) {
		// Joins ip and to with a semicolon into one address string, so "a" and "b" become "a;b".
		// Unlike CON_ConnectDevices it leaves printname and verify alone.
		return mPrinterAdapter.CreatePrinterModule( printer, ip+";"+to, iType );
	}

	public int CON_CloseDevices( int objCode ) {
		return mPrinterAdapter.FreePrinterModule( objCode );
	}


	/**
	 * The last two arguments of the five-argument setPageStart are fixed at 0 and 1 here;
	 * CPCL_PageStart and LCON_PageStart pass their own values in those slots.
	 */
	public int CON_PageStart( int objCode, boolean isLabel, int nPageWidth, int nPageHeight ) {
		PrintModules owner = mPrinterAdapter.GetPrintModules( objCode );
		if ( owner != null )
			return owner.setPageStart( isLabel, nPageWidth, nPageHeight, 0, 1 );
		else{
			// With no module the requested size and mode are only logged, and 0 reports the
			// failure.
			Log.v("REGO","jar高度为："+nPageHeight);
			Log.v("REGO","jar宽度为："+nPageWidth);
			Log.v("REGO","jar的graphicMode为："+isLabel);
			return 0;
		}
	}
	/**
	 * Uses the four-argument setPageStart, which takes explicit x and y offsets and no label flag.
	 */
	public int ASCII2_PageStart( int objCode, int width, int height, int xOffset, int yOffset ) {
		PrintModules owner = mPrinterAdapter.GetPrintModules( objCode );
		if ( owner != null )
			return owner.setPageStart( width, height, xOffset, yOffset );
		 return 0;
	}
	/**
	 * Sends left, top, width and height as decimal strings in that order; on success the next
	 * CON_PageEnd ends the page with "labelrotate" instead of "labelend".
	 */
	public int CON_SetRotateArea( int objCode, int left, int top, int width, int height ) {
		int iRet = 0;
		PrintModules owner = mPrinterAdapter.GetPrintModules( objCode );
		
		if ( owner != null )
			param.clear();
		
		param.add(Integer.toString(left));
		param.add(Integer.toString(top));
		param.add(Integer.toString(width));
		param.add(Integer.toString(height));
		
		
		if ( owner != null ){
			iRet = owner.SendCommand("labelrotatearea", param, null );
			// Set only when a module took the command, so a failed lookup leaves the next page end
			// unrotated.
			bRotate = true;
		}
		return iRet;
	}

	/**
	 * method is turned into a TransferMode by getEnum before the page is ended.
	 */
	public int CON_PageEnd( int objCode, int method ) {
		int iReturn = 0;
		PrintModules owner = mPrinterAdapter.GetPrintModules( objCode );
		if ( owner != null ) {
			
			// The rotate-area flag picks the end command, and it is cleared at once, so only the
			// page directly after CON_SetRotateArea ends rotated.
			if(bRotate)
			{
				iReturn = owner.setPageEnd(preDefiniation.TransferMode.getEnum(method), "labelrotate");
				
				bRotate = false;
			}
			else {
				iReturn = owner.setPageEnd( preDefiniation.TransferMode.getEnum( method ), "labelend" );
			}
		}
		// Stays 0 when objCode has no module.
		return iReturn;
	}

	/**
	 * Sends the page finished by CON_PageEnd; returns 0 without a module.
	 */
	public int CON_PageSend( int objCode ) {
		PrintModules owner = mPrinterAdapter.GetPrintModules( objCode );
		if ( owner != null )
			return owner.setPageSend();
		return 0;
	}

	public int CON_SetSpeed( int objCode, int speed ) {
		PrintModules owner = mPrinterAdapter.GetPrintModules( objCode );
		// Each of these one-value settings wraps its value in a new one-slot array, built before
		// the module check, so m_dataPara is replaced even when nothing is sent.
		m_dataPara = new Integer[] {
				speed
		};
		if ( owner != null )
			return owner.SendCommand( "speed", m_dataPara, null, null );
		return 0;
	}

	public int CON_SetDensity( int objCode, int density ) {
		PrintModules owner = mPrinterAdapter.GetPrintModules( objCode );
		m_dataPara = new Integer[] {
				density
		};
		if ( owner != null )
			return owner.SendCommand( "density", m_dataPara, null, null );
		return 0;
	}

	/**
	 * Sends the same "direction" command as EPL_SetPrintDirection.
	 */
	public int CON_SetPrintDirection( int objCode, int direct ) {
		PrintModules owner = mPrinterAdapter.GetPrintModules( objCode );
		m_dataPara = new Integer[] {
				direct
		};
		if ( owner != null )
			return owner.SendCommand( "direction", m_dataPara, null, null );
		return 0;
	}

	/**
	 * Unlike most methods here, a missing module yields 4 rather than 0.
	 */
	public int CON_QueryStatus( int objCode ) {
		PrintModules owner = mPrinterAdapter.GetPrintModules( objCode );
		if ( owner != null )
			return owner.makeQueryPrinterStatus();
		else
			return 4;
	}

	/**
	 * Same as CON_QueryStatus but passes a timeout to the module; a missing module also yields 4.
	 */
	public int CON_QueryStatus2( int objCode, int timeout ) {
		PrintModules owner = mPrinterAdapter.GetPrintModules( objCode );
		if ( owner != null )
			return owner.makeQueryPrinterStatus(timeout);
		else
			return 4;
	}
	
	/**
	 * Sends raw bytes and waits for a reply in data. Returns -1 if not every byte was written;
	 * otherwise it returns the received count.
	 */
	public int CON_QueryStatusTest(int objCode,byte[] send,byte[] data,long timeout)
	{
		PrintModules owner = mPrinterAdapter.GetPrintModules( objCode );
		// Starts at -1, so a missing module also returns -1, not 0.
		int iRet = -1;
		if ( owner != null )
		{
			iRet = owner.DirectData(send, 0, send.length);
			if(iRet != send.length){
		        
				return -1;
			}
			
			iRet = owner.directReceive(data, timeout);
		}
			
		return iRet;
	}

	/**
	 * Both CON_QueryPrintStatus overloads return 0 when objCode has no module; this one passes
	 * returnType and timeout to makeQueryStatus.
	 */
	public int CON_QueryPrintStatus( int objCode, int timeout, boolean returnType ) {
		PrintModules owner = mPrinterAdapter.GetPrintModules( objCode );
		if ( owner != null )
			return owner.makeQueryStatus( returnType, timeout );
		else
			return 0;
	}

	/**
	 * Passes the four values through to makeQueryStatus unchanged.
	 */
	public int CON_QueryPrintStatus( int objCode, int value1, int value2, int value3, int value4 ) {
		PrintModules owner = mPrinterAdapter.GetPrintModules( objCode );
		if ( owner != null )
			return owner.makeQueryStatus( value1, value2, value3, value4 );
		else
			return 0;
	}

	/**
	 * A fixed string for the library version; no printer is contacted and objCode is not needed.
	 */
	public String CON_QueryVersion() {
		return "3.01.02";
	}

	/**
	 * Writes three raw bytes straight to the port instead of a named command; only the last byte
	 * changes, 1 for isOpen true and 0 for false.
	 */
	public int CON_SetBuzzer( int objCode, boolean isOpen ) {
		int iOffset = 0;// 设置偏移量
		PrintModules owner = mPrinterAdapter.GetPrintModules( objCode );
		if ( owner != null ) {
			
			byte temp[] = new byte[3];
			temp[0] = 0x1b;
			temp[1] = 0x29;
			temp[2] = isOpen ? (byte) 0x01 : (byte) 0x00;
			
			// The result is DirectData's count from offset 0 over all three bytes.
			return owner.DirectData( temp, iOffset, temp.length );
		}
		
		return 0;
	}
	
	
	/**
	 * Always opens a non-label page; offset and nQuantity fill the two trailing slots that
	 * CON_PageStart fixes at 0 and 1.
	 */
	public  int CPCL_PageStart( int objCode, int width, int height, int offset, int nQuantity ) {
		PrintModules owner = mPrinterAdapter.GetPrintModules( objCode );
		if ( owner != null )
			return owner.setPageStart( false, width, height, offset, nQuantity );
		return 0;
	}
	
	
	/**
	 * Each single-value CPCL setter clears the shared param list, adds its value as a string and
	 * sends one named command, returning 0 without a module.
	 */
	public int CPCL_PreFeed( int objCode, int undot ) {
		int iReturn = 0;
		PrintModules owner = mPrinterAdapter.GetPrintModules( objCode );
		if ( owner != null ) {
			param.clear();
			param.add(undot+"");
			iReturn = owner.SendCommand("l_prefeed", param, null );
		}
		return iReturn;
	}

	public int CPCL_PostFeed( int objCode, int feeddot ) {
		int iReturn = 0;
		PrintModules owner = mPrinterAdapter.GetPrintModules( objCode );
		if ( owner != null )
		{
			param.clear();
			
			param.add(feeddot+"");
			iReturn = owner.SendCommand("l_postfeed", param, null );
		}
		return iReturn;
	}
	
	/**
	 * The value goes out under the "l_rowspace" command.
	 */
	public int CPCL_UnderLine( int objCode, int underlinedot ) {
		int iReturn = 0;
		PrintModules owner = mPrinterAdapter.GetPrintModules( objCode );
		if ( owner != null ) {
			
			param.clear();
			
			param.add(underlinedot+"");
			iReturn = owner.SendCommand("l_rowspace", param, null );
		}
		return iReturn;
	}
	
	/**
	 * The boolean is sent as the string "1" or "0".
	 */
	public int CPCL_SetBold( int objCode, boolean bold ) {
		int iReturn = 0;
		PrintModules owner = mPrinterAdapter.GetPrintModules( objCode );
		if ( owner != null ) {
				
			param.clear();
			
			param.add(bold ? "1" : "0");
			iReturn = owner.SendCommand("l_bold", param, null );
		}
		return iReturn;
	}
	
	/**
	 * Sent as "1" or "0" under "l_opposite".
	 */
	public int CPCL_InverseText( int objCode, boolean Inverse ) {
		int iReturn = 0;
		PrintModules owner = mPrinterAdapter.GetPrintModules( objCode );
		if ( owner != null ) {
			
			param.clear();
			
			param.add(Inverse ? "1" : "0");
			iReturn = owner.SendCommand("l_opposite", param, null );
		}
		return iReturn;
	}
	
	/**
	 * Sent under "l_chchar_spac", the same command LASCII_RowSpace uses.
	 */
	public int CPCL_FontSpace( int objCode, int space ) {
		int iReturn = 0;
		PrintModules owner = mPrinterAdapter.GetPrintModules( objCode );
		if ( owner != null ) {
			param.clear();
			param.add(space+"");
			iReturn = owner.SendCommand("l_chchar_spac", param, null );
		}
		return iReturn;
	}
	
	public int CPCL_AlignType( int objCode, int align ) {
		int iReturn = 0;
		String acLastAlign = "";
		PrintModules owner = mPrinterAdapter.GetPrintModules( objCode );
		if ( owner != null ) {
			
			param.clear();
			
			// Maps 0 to LEFT, 1 to CENTER and 2 to RIGHT; any other number, negative ones
			// included, falls back to LEFT.
			switch ( align ) {
				case 0:
					acLastAlign = "LEFT";
					break;
				case 1:
					acLastAlign = "CENTER";
					break;
				case 2:
					acLastAlign = "RIGHT";
					break;
				default:
					acLastAlign = "LEFT";
			}
			
			param.add(acLastAlign);
			iReturn = owner.SendCommand("l_align", param, null );
		}
		return iReturn;
	}
	

	/**
	 * Returns 0 when objCode has no module.
	 */
	public int CPCL_PrintString( int objCode, int posX, int posY, int vWidth, int vHeight, int direction, int font, String strData, String sCoding) {
		int iReturn = 0;
		PrintModules owner = mPrinterAdapter.GetPrintModules( objCode );
		if ( owner == null )
			return 0;
		param.clear();
		// A direction of 0 becomes an empty first field; any other value is sent as its decimal
		// string.
		param.add( ( direction == 0 ? "" : Integer.toString(direction)));
		param.add( Integer.toString(font));
		// Width and height share one number as vWidth*16+vHeight, so 2 and 1 give 33; values of 16
		// or more spill into the neighbouring part.
		param.add( Integer.toString( ( vWidth ) * 16 + ( vHeight )));
		param.add( Integer.toString( posX ));
		param.add( Integer.toString( posY ));
		param.add( strData );

		iReturn = owner.SendCommand("l_text", param, sCoding);

		return iReturn;
	}
	
	/**
	 * Returns 0 when objCode has no module.
	 */
	public int CPCL_Print1DBarcode( int objCode, int bc1DType, int posX, int posY, int iWidth, int iRatio, int iHeight, int hri, String strData, String sCoding ) {
		int iReturn = 0;
		// Chooses the barcode name the command expects; any type without its own case is sent as
		// "128".
		BarcodeType tempType = BarcodeType.getEnum( bc1DType );
		PrintModules owner = mPrinterAdapter.GetPrintModules( objCode );
		String querdata = null;
		if ( owner != null ) {
			switch ( tempType ) {
				case BT_UPCA:
					querdata = "UPCA";
					break;
				case BT_UPCE:
					querdata = "UPCE";
					break;
				case BT_EAN13:
					querdata = "EAN13";
					break;
				case BT_EAN8:
					querdata = "EAN8";
					break;
				case BT_CODE39:
					querdata = "39";
					break;
				case BT_CODEITF:
					querdata = "I2OF5";
					break;
				case BT_CODE128:
					querdata = "128";
					break;
				case BT_CODABAR:
					querdata = "CODABAR";
					break;
				case BT_CODE93:
					querdata = "93";
					break;
				default:
					querdata = "128";
			}
		}

		// querdata is only filled when a module exists, and this early return makes sure it is
		// never sent while still null.
		if ( owner == null )
			return 0;
		param.clear();
		// A zero hri gives an empty first field; any other value gives "V".
		param.add( (hri==0?"":"V"));
		param.add( querdata);
		param.add( Integer.toString(iWidth));
		param.add( Integer.toString(iRatio));
		param.add( Integer.toString(iHeight));
		param.add( Integer.toString(posX));
		param.add( Integer.toString(posY));
		// The data is the last field, so the fields before it are sent in the order type, width,
		// ratio, height, x, y.
		param.add( strData );

		iReturn = owner.SendCommand("l_barcode_1dprint", param, sCoding);
		
		return iReturn;
	}
	
	/**
	 * iEccLevel is accepted but not sent. The first field is always empty, and 0 is returned when
	 * objCode has no module.
	 */
	public int CPCL_Print2DBarcode( int objCode, int bc2DType, int posX, int posY, int codeStyle, int iEccLevel, int iWidth, String strData, String coding ) {
	
		int iReturn = 0;
		String mCommand = null;
		BarcodeType tempType = BarcodeType.getEnum( bc2DType );
		// PDF417 and DataMatrix have their own commands; every other type, QR included, goes out
		// as the QR command.
		switch ( tempType ) {
			case BT_PDF417:
				mCommand = "l_barcode_2dPDF417";
				break;
			case BT_QRcode:
				mCommand = "l_barcode_2dQRCODE";
				break;
			case BT_DATAMATIC:
				mCommand = "l_barcode_2dMATRIX";
				break;
			default:
				mCommand = "l_barcode_2dQRCODE";
		}
		
		PrintModules owner = mPrinterAdapter.GetPrintModules( objCode );
		if ( owner == null )
			return 0;
		param.clear();
		// The empty string keeps the first field slot in place so that x stays second.
		param.add( "");
		param.add( Integer.toString(posX));
		param.add( Integer.toString(posY));
		param.add( Integer.toString(codeStyle));
		param.add( Integer.toString(iWidth));
		param.add( strData );
		
		iReturn = owner.SendCommand( mCommand, param, coding);
		
		return iReturn;
	}

	
	/**
	 * Sends the start point, end point and line width as five decimal strings under "l_draw_line".
	 */
	public int CPCL_PrintLine( int objCode, int xstart, int ystart, int xend, int yend, int width ) {
		int iReturn = 0;
		PrintModules owner = mPrinterAdapter.GetPrintModules( objCode );
		if ( owner == null )
			return 0;
		param.clear();
		
		param.add( Integer.toString(xstart));
		param.add( Integer.toString(ystart));
		param.add( Integer.toString(xend));
		param.add( Integer.toString(yend));
		param.add( Integer.toString(width));
		
		iReturn = owner.SendCommand( "l_draw_line", param, null );
		
		return iReturn;
	}
	
	/**
	 * Same five-field layout as CPCL_PrintLine but under "l_draw_rectang", and a missing module
	 * also returns 0.
	 */
	public int CPCL_PrintRectangle( int objCode, int xstart, int ystart, int xend, int yend, int width ) {
		int iReturn = 0;
		PrintModules owner = mPrinterAdapter.GetPrintModules( objCode );
		if ( owner != null ) {
			param.clear();
			
			param.add( Integer.toString(xstart));
			param.add( Integer.toString(ystart));
			param.add( Integer.toString(xend));
			param.add( Integer.toString(yend));
			param.add( Integer.toString(width));

			iReturn = owner.SendCommand( "l_draw_rectang", param, null );
		}
		return iReturn;
	}
	
	
	
	
	
	public int ASCII_CtrlPrintCRLF( int objCode, int nTimes ) {
		// 执行控制换行
		PrintModules owner = mPrinterAdapter.GetPrintModules( objCode );
		int nRet = 0;
		if ( owner != null ) {
			// Sends one "crlf" command per requested line and keeps only the last result; a nTimes
			// of 0 or less sends nothing and returns 0.
			for ( int index = 0; index < nTimes; index++ )
				nRet = owner.SendCommand( "crlf", null, null, null );
			return nRet;
		}
		else {
			return nRet;
		}
	}
	
	public int ASCII_CtrlCutPaper( int objCode, int iCutType, int iFeedLen ) {
		
		int iRet = 0;
		PrintModules owner = mPrinterAdapter.GetPrintModules( objCode );
		// Cut type goes in slot 0 and feed length in slot 1.
		m_dataPara = new Integer[2];
		m_dataPara[0] = iCutType;
		m_dataPara[1] = iFeedLen;//进纸长度
		if ( owner != null ) {
			iRet = owner.SendCommand( "cutpaper", m_dataPara, null, null );
		}
		return iRet;
	}
	
	
	/**
	 * Sends "blackmark" with no arguments.
	 */
	public int ASCII_CtrlBlackMark( int objCode) {
	
		PrintModules owner = mPrinterAdapter.GetPrintModules( objCode );
		if ( owner != null ) {
			
			return owner.SendCommand( "blackmark", null, null, null );
		}
		return 0;
	}
	
	public int ASCII_PrintString( int objCode, String strPrint, String coding ) {
	
		PrintModules owner = mPrinterAdapter.GetPrintModules( objCode );
		if ( owner != null )
			return owner.SendCommand( null, null, strPrint, coding );

		return 0;
	}

	public int ASCII_PrintString( int objCode, int width, int height, int bold, int underline, int minifont, String strPrint, String sCoding) {
		// Nine slots: the first five are underline, width, height, bold and minifont, and the last
		// four repeat underline, height, width and minifont, with height now before width.
		m_dataPara = new Integer[ 9];
		
		m_dataPara[0] = underline;
		m_dataPara[1] = width;
		m_dataPara[2] = height;
		m_dataPara[3] = bold;
		m_dataPara[4] = minifont;
		
		m_dataPara[5] = underline;
		m_dataPara[6] = height;
		m_dataPara[7] = width;
		m_dataPara[8] = minifont;
		
		PrintModules owner = mPrinterAdapter.GetPrintModules( objCode );
		if ( owner != null )
			return owner.SendCommand( "text", m_dataPara, strPrint, sCoding);
		return 0;
	}

	public int ASCII_PrintString( int objCode, int posX, int posY, int width, int height, String strPrint, String sCoding ) {
		
		// Four slots, x, y, width and height, sent under the same "text" command name as the
		// nine-slot overload.
		m_dataPara = new Integer[4];
		m_dataPara[0] = posX;
		m_dataPara[1] = posY;
		m_dataPara[2] = width;
		m_dataPara[3] = height;
		
		PrintModules owner = mPrinterAdapter.GetPrintModules( objCode );
		if ( owner != null )
			return owner.SendCommand( "text", m_dataPara, strPrint, sCoding );
		return 0;
	}
	
	/**
	 * The string-list form of a line under "draw_line", with start, end and width as decimal
	 * strings.
	 */
	public int ASCII2_PrintLine( int objCode, int xstart, int ystart, int xend, int yend, int width ) {
		
		
		PrintModules owner = mPrinterAdapter.GetPrintModules( objCode );
		if ( owner == null )
			return 0;
		param.clear();
		
		param.add( Integer.toString(xstart));
		param.add( Integer.toString(ystart));
		param.add( Integer.toString(xend));
		param.add( Integer.toString(yend));
		param.add( Integer.toString(width));
		
		return owner.SendCommand( "draw_line", param, null );
				
	}
	
	public int ASCII_PrintBuffer( int objCode, byte[] buf, int nlength ) {
		
		PrintModules owner = mPrinterAdapter.GetPrintModules( objCode );
		// Writes nlength bytes of buf from index 0 straight to the port; the result is
		// DirectData's own return.
		if ( owner != null )
			return owner.DirectData( buf, 0, nlength );
		return 0;
	}

	public int ASCII_PrintFlashPic( int objCode, int picNum ) {
		
		// Uses a local array instead of m_dataPara, so this call leaves the shared array as it
		// was.
		Integer para[] = new Integer[ 1];
		para[0] = picNum;
		PrintModules owner = mPrinterAdapter.GetPrintModules( objCode );
		if ( owner != null )
			return owner.SendCommand( "printflsbitmap", para, null, null );
		
		return 0;
		
	}
	
	/**
	 * The type goes in the last slot, after the height.
	 */
	public int ASCII_Print1DBarcode( int objCode, int type, int leftMargin, int lineSpace, int height, int alignWay, String strData ) {
		
		
		
		m_dataPara = new Integer[5];
		
		m_dataPara[0] = leftMargin;
		m_dataPara[1] = lineSpace;
		// Slot 2 takes alignWay and slot 3 takes height, the reverse of the argument order.
		m_dataPara[2] = alignWay;
		m_dataPara[3] = height;
		m_dataPara[4] = type;
		
		PrintModules owner = mPrinterAdapter.GetPrintModules( objCode );
		if ( owner != null )
			return owner.SendCommand( "barcode_1dprint", m_dataPara, strData, "gb2312" );
		return 0;
	}

	public int ASCII_Print1DBarcode( int objCode, int iType, int width, int ratio, int hri, String strData ) {
		
		
		m_dataPara = new Integer[ 1];
		String strNewQuerData="";

		// type 73 is CODE128
		if(73 == iType)
			strNewQuerData= Utils.MakeCode128String(strData);
		else
			strNewQuerData = strData;

		// Slot 4 holds the character count of the string actually sent, so for type 73 it measures
		// the converted Code128 string, not strData.
		m_dataPara = new Integer[ 5];

		m_dataPara[0] = hri;
		m_dataPara[1] = ratio;
		m_dataPara[2] = width;
		m_dataPara[3] = iType;
		m_dataPara[4] = strNewQuerData.length();
		
		PrintModules owner = mPrinterAdapter.GetPrintModules( objCode );
		if ( owner != null )
			return owner.SendCommand( "barcode_1dprint", m_dataPara, strNewQuerData, "gb2312" );
		return 0;
	}


	public int ASCII_Print2DBarcode( int objCode, int barcodeType, String strPrint, int position, int dataPage ,int model) {
		
		
		String mCommand = null;
		BarcodeType tempType = BarcodeType.getEnum( barcodeType );
		// Only PDF417 and DataMatrix are picked out; every other type value is sent as the QR
		// command.
		switch ( tempType ) {
			case BT_PDF417:
				mCommand = "barcode_2dPDF417";
				break;
			case BT_DATAMATIC:
				mCommand = "barcode_2dMATRIX";
				break;
			default:
				mCommand = "barcode_2dQRCODE";
		}
		Integer[] codePrt = new Integer[5];
		codePrt[0] = position;
		codePrt[1] = dataPage;
		codePrt[2] =  model;
		try {
			// The gb2312 byte length is split into low and high parts, so 300 bytes give 44 and 1.
			// If the encoding is refused, slots 3 and 4 stay null.
			codePrt[3] = strPrint.getBytes("gb2312").length % 256;
			codePrt[4] = strPrint.getBytes("gb2312").length / 256;
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		PrintModules owner = mPrinterAdapter.GetPrintModules( objCode );
		if ( owner != null )
			return owner.SendCommand( mCommand, codePrt, strPrint, "gb2312");
		return 0;
	}
	
	public int ASCII_PrintTabString( int objCode, byte[] tabArray, ArrayList<String> strlist, String encoding ) {
		int iRet = 0;
	
		PrintModules owner = mPrinterAdapter.GetPrintModules( objCode );
		if ( owner != null ) {
			// One slot per tab stop plus a closing 0; each byte is masked with 0xff so a signed
			// byte such as -56 becomes 200.
			m_dataPara = new Integer[tabArray.length + 1];
			for ( int index = 0; index < tabArray.length; index++ )
				m_dataPara[index] = tabArray[index] & 0xff;
			m_dataPara[tabArray.length] = 0;
			iRet = owner.SendCommand( "tabposition", m_dataPara, null, null );
			// Text is only sent after "tabposition" returns nonzero. The first string goes out as
			// "text" with nine zero slots, and each later string goes out as a "tab" command.
			if ( iRet != 0 ) {
				m_dataPara = new Integer[9];
				m_dataPara[0] = 0;
				m_dataPara[1] = 0;
				m_dataPara[2] = 0;
				m_dataPara[3] = 0;
				m_dataPara[4] = 0;
				m_dataPara[5] = 0;
				m_dataPara[6] = 0;
				m_dataPara[7] = 0;
				m_dataPara[8] = 0;
				// This call's result is not kept, so when strlist has a single entry the method
				// returns the "tabposition" result. strlist must hold at least one string at this
				// point.
				owner.SendCommand( "text", m_dataPara, strlist.get( 0 ), encoding );
				for ( int index = 1; index < strlist.size(); index++ )
					iRet = owner.SendCommand( "tab", null, strlist.get( index ), encoding );
			}
		}
		return iRet;
	}
	

	/**
	 * Sends "init_printer" with no arguments.
	 */
	public int ASCII_CtrlReset( int objCode ) {
		PrintModules owner = mPrinterAdapter.GetPrintModules( objCode );
		if ( owner != null )
			return owner.SendCommand( "init_printer", null, null, null );
		return 0;
	}
	
	
	public int ASCII_CtrlSetFont( int objCode, int font, int vWidth, int vHeight ) {
		
		PrintModules owner = mPrinterAdapter.GetPrintModules( objCode );
		m_dataPara = new Integer[2];
		m_dataPara[0] = font;
		// Packs width and height as vWidth*16+vHeight, as CPCL_PrintString does; 1 and 2 give 18.
		m_dataPara[1] = vWidth * 16 + vHeight;
		if ( owner != null )
			return owner.SendCommand( "font", m_dataPara, null, null );
		return 0;
	}
	
	
	public int ASCII_CtrlFeedLines( int objCode, int val ) {
		
		PrintModules owner = mPrinterAdapter.GetPrintModules( objCode );
		// Sends the line count as a single slot under "feedlines".
		m_dataPara = new Integer[1];
		m_dataPara[0] = val;
		if ( owner != null )
			return owner.SendCommand( "feedlines", m_dataPara, null, null );
		return 0;
	}
	
	
	public int ASCII_CtrlPrintPosition( int objCode, int leftMragin, int printWidth ) {
		
		int iReturn = 0;
		PrintModules owner = mPrinterAdapter.GetPrintModules( objCode );
		if ( owner == null )
			return 0;
		// Each value is split into a low part and a high part, so a left margin of 600 gives 88
		// and 2. The same array is refilled for the width, and only the "printwidth" result is
		// returned.
		m_dataPara = new Integer[2];
		m_dataPara[0] = leftMragin % 256;
		m_dataPara[1] = leftMragin / 256;
		iReturn = owner.SendCommand( "leftmargin", m_dataPara, null, null );
		m_dataPara[0] = printWidth % 256;
		m_dataPara[1] = printWidth / 256;
		iReturn = owner.SendCommand( "printwidth", m_dataPara, null, null );
		return iReturn;
	}
	
	
	public int ASCII_CtrlOppositeColor( int objCode, boolean isOpposite ) {
		
		m_dataPara = new Integer[1];
		// The flag is sent as 1 or 0.
		m_dataPara[0] = isOpposite ? 1 : 0;
		PrintModules owner = mPrinterAdapter.GetPrintModules( objCode );
		if ( owner != null )
			return owner.SendCommand( "opposite", m_dataPara, null, null );
		return 0;
	}
	
	
	public int ASCII_CtrlSetLineSpace( int objCode, int n ) {
		
		// Sends n as a single slot under "linespace".
		m_dataPara = new Integer[1];
		m_dataPara[0] = n;
		PrintModules owner = mPrinterAdapter.GetPrintModules( objCode );
		if ( owner != null )
			return owner.SendCommand( "linespace", m_dataPara, null, null );
		return 0;
	}
	
	
	public int ASCII_CtrlAlignType( int objCode, int itype ) {
		
		// The align type is passed through as a raw number, with no mapping like the CPCL
		// version's.
		m_dataPara = new Integer[1];
		m_dataPara[0] = itype;
		PrintModules owner = mPrinterAdapter.GetPrintModules( objCode );
		if ( owner != null )
			return owner.SendCommand( "align", m_dataPara, null, null );
		return 0;
	}
	
	
	public int ASCII_SetBold( int objCode, boolean bBdold ) {
	
		m_dataPara = new Integer[1];
		// Bold is sent as 1 or 0 under the "dupprint" command.
		m_dataPara[0] = bBdold?1:0;
		
		PrintModules owner = mPrinterAdapter.GetPrintModules( objCode );
		if ( owner != null )
			return owner.SendCommand( "dupprint", m_dataPara, null, null );
		return 0;
	}
	
	
	public int ASCII_FloatPosition( int objCode, int posX, int posY ) {
		
		m_dataPara = new Integer[4];
		
		PrintModules owner = mPrinterAdapter.GetPrintModules( objCode );
		if ( owner != null ) {
			// Positions are multiplied by 8 before splitting, so posX 40 becomes 320 and goes out
			// as 64 and 1.
			m_dataPara[0] = posX * 8 % 256;
			m_dataPara[1] = posX * 8 / 256;
			m_dataPara[2] = posY * 8 % 256;
			m_dataPara[3] = posY * 8 / 256;
			return owner.SendCommand( "floatposition", m_dataPara, null, null );
		}
		return 0;
	}
	
	
	public int ASCII2_AbsolutePosition( int objCode, int posX, int posY ) {
		
		m_dataPara = new Integer[4];
		
		PrintModules owner = mPrinterAdapter.GetPrintModules( objCode );
		if ( owner != null ) {
			// No scaling here: posX 300 goes out as 44 and 1.
			m_dataPara[0] = posX % 256;
			m_dataPara[1] = posX / 256;
			m_dataPara[2] = posY % 256;
			m_dataPara[3] = posY / 256;
			return owner.SendCommand( "absoluteposition", m_dataPara, null, null );
		}
		return 0;
	}
	
	
	public int ASCII2_RelativePosition( int objCode, int posX, int posY ) {
		
		m_dataPara = new Integer[4];
		PrintModules owner = mPrinterAdapter.GetPrintModules( objCode );
		if ( owner != null ) {
			// Split the same way as ASCII2_AbsolutePosition, under "relativeposition".
			m_dataPara[0] = posX % 256;
			m_dataPara[1] = posX / 256;
			m_dataPara[2] = posY % 256;
			m_dataPara[3] = posY / 256;
			return owner.SendCommand( "relativeposition", m_dataPara, null, null );
		}
		return 0;
	}
	
	
	public int ASCII2_CtrlLabelPage( int objCode ) {
		
		PrintModules owner = mPrinterAdapter.GetPrintModules( objCode );
		// Sends m_dataPara as the most recent call that set it left it; nothing is allocated here,
		// and if no call has set it yet the field is null.
		if ( owner != null )
			return owner.SendCommand( "label", m_dataPara, null, null );
		return 0;
	}
	
	
	public int ASCII_CtrlCashDraw(int objCode) {
		PrintModules owner = mPrinterAdapter.GetPrintModules(objCode);
		if (owner != null) {
			// Uses fixed values of 70 for slots 1 and 2, with 0 in slot 0.
			m_dataPara = new Integer[3];
			//开钱箱标识位
			m_dataPara[0] = 0;
			//开钱箱，置高时间
			m_dataPara[1] = 70;
			//开钱箱，置低时间
			m_dataPara[2] = 70;
			return owner.SendCommand("cashdraw", m_dataPara, null, null);
		}
		return 0;
	}

	public int ASCII_CtrlCashDraw(int objCode, int openTimes, int ms) {
		// Slot 0 is always 0; openTimes and ms fill slots 1 and 2.
		m_dataPara = new Integer[3];
		//开钱箱标识位
		m_dataPara[0] = 0;
		//开钱箱，置高时间
		m_dataPara[1] = openTimes;
		//开钱箱，置低时间
		m_dataPara[2] = ms;
		PrintModules owner = mPrinterAdapter.GetPrintModules( objCode );
		if ( owner != null )
			return owner.SendCommand( "cashdraw", m_dataPara, null, null );
		return 0;
	}
	public int ASCII_CtrlCashDraw(int objCode, int openDrawer, int openTimes, int ms) {
		// Fills the same three slots as the three-argument overload, with 0 in slot 0.
		m_dataPara = new Integer[3];
		//开钱箱标识位
		m_dataPara[0] = 0;
		//开钱箱，置高时间
		m_dataPara[1] = openTimes;
		//开钱箱，置低时间
		m_dataPara[2] = ms;
		PrintModules owner = mPrinterAdapter.GetPrintModules( objCode );
		if ( owner != null )
			return owner.SendCommand( "cashdraw", m_dataPara, null, null );
		return 0;
	}
	
	/**
	 * Sends the orientation under the same "direction" command as CON_SetPrintDirection.
	 */
	public int EPL_SetPrintDirection( int objCode, int orientation ) {
		PrintModules owner = mPrinterAdapter.GetPrintModules( objCode );
		m_dataPara = new Integer[] {
				orientation
		};
		if ( owner != null )
			return owner.SendCommand( "direction", m_dataPara, null, null);
		return 0;
	}
	

	public int EPL_PrintString( int objCode, int posX, int posY, int vWidth, int vHeight, int direction, boolean isErase, int font, String strData, String coding) {
		int iReturn = 0;
		PrintModules owner = mPrinterAdapter.GetPrintModules( objCode );
		if ( owner == null )
			return 0;
		param.clear();
		
		// The field order is x, y, direction, font, width, height, then "R" for isErase true or
		// "N" for false, with the text last.
		param.add( Integer.toString(posX));
		param.add( Integer.toString(posY));
		param.add( Integer.toString(direction));
		param.add( Integer.toString(font));
		param.add( Integer.toString(vWidth));
		param.add( Integer.toString(vHeight));
		param.add( isErase ? "R" : "N");
		param.add( strData );
		
		
		iReturn = owner.SendCommand("text", param, coding);
		
		return iReturn;
	}
	
	
	public int EPL_Print1DBarcode( int objCode, int bc1DType, int posX, int posY, int vWidth, int iRatio, int iHeight, int direction, boolean bCheck, String strData, String coding ) {
		int iReturn = 0;
		// Maps the barcode type to its short code; any type without its own case is sent as "1",
		// the same code CODE128 gets.
		BarcodeType tempType = BarcodeType.getEnum( bc1DType );
		PrintModules owner = mPrinterAdapter.GetPrintModules( objCode );
		String querdata= "";
		if ( owner != null ) {
			switch ( tempType ) {
				case BT_UPCA:
					querdata = "UA0";
					break;
				case BT_UPCE:
					querdata = "UE0";
					break;
				case BT_EAN13:
					querdata = "E30";
					break;
				case BT_EAN8:
					querdata = "E80";
					break;
				case BT_CODE39:
					querdata = "3";
					break;
				case BT_CODEITF:
					querdata = "2";
					break;
				case BT_CODABAR:
					querdata = "K";
					break;
				case BT_CODE93:
					querdata = "9";
					break;
				case BT_CODE128:
					querdata = "1";
					break;
				default:
					querdata = "1";
			}
		}

		if ( owner == null )
			return 0;
		param.clear();
		
		
		// The ratio is placed before the width, and bCheck becomes "B" for true or "N" for false
		// just before the data.
		param.add( Integer.toString(posX));
		param.add( Integer.toString(posY));
		param.add( Integer.toString(direction));
		param.add( querdata);
		param.add( Integer.toString(iRatio));
		param.add( Integer.toString(vWidth));
		param.add( Integer.toString(iHeight));
		param.add( bCheck ? "B" : "N");
		param.add( strData );
		
		
		iReturn = owner.SendCommand( "barcode_1dprint", param, coding);
		
		return iReturn;
	}
	
	
	public int EPL_Print2DBarcode( int objCode, int bc2DType, int posX, int posY, int iVersion, int iEccLevel, int iScale, String strData, String coding ) {
		
		int iReturn = 0;
		String mCommand = null;
		
		BarcodeType tempType = BarcodeType.getEnum( bc2DType );
		String preData = "";
		// Each command gets a one-letter prefix; QR and any unmatched type use "s".
		switch ( tempType ) {
			case BT_PDF417:
				mCommand = "barcode_2dPDF417";
				preData = "y";
				break;
			case BT_QRcode:
				mCommand = "barcode_2dQRCODE";
				preData = "s";
				break;
			case BT_DATAMATIC:
				mCommand = "barcode_2dMATRIX";
				preData = "h";
				break;
			default:
				mCommand = "barcode_2dQRCODE";
				preData = "s";
		}	
		
		PrintModules owner = mPrinterAdapter.GetPrintModules( objCode );
		
		if ( owner == null )
			return 0;
		param.clear();
		
		param.add( Integer.toString(posX));
		param.add( Integer.toString(posY));
		// The prefix and scale form one field, so QR with scale 3 sends "s3".
		param.add( preData + iScale );
		param.add( strData );
		
		iReturn = owner.SendCommand( mCommand, param, coding );

		return iReturn;
	}

	
	public int EPL_PrintLine( int objCode, int xstart, int ystart, int xend, int yend ) {
		int iReturn = 0;
		PrintModules owner = mPrinterAdapter.GetPrintModules( objCode );
		if ( owner == null )
			return 0;
		param.clear();
		
		// Four decimal strings, start and end points, with no width field, under "draw_line".
		param.add( Integer.toString(xstart));
		param.add( Integer.toString(ystart));
		param.add( Integer.toString(xend));
		param.add( Integer.toString(yend));
		
		iReturn = owner.SendCommand( "draw_line", param, null );
		
		return iReturn;
	}
	
	
	
	public int TSPL_PrintString( int objCode, int x, int y, int xMul, int yMul, int rotation, boolean bReverse, int font, String strData, String coding) {
		int iReturn = 0;

		PrintModules owner = mPrinterAdapter.GetPrintModules( objCode );
		if ( owner == null )
			return 0;
		param.clear();
		
		param.add( Integer.toString(x));
		param.add( Integer.toString(y));
		param.add( Integer.toString(rotation));
		// Fonts above 8 are sent by name: 9 maps to "TST24.BF2", 10 to "TSS24.BF2" and any other
		// value above 8 to "K". Fonts of 8 or less are sent as their number.
		if ( font > 8 ) {
			String newFont;
			
			switch ( font ) 
			{
			  default:
				newFont = "K";
				break;
			  case 9:
				newFont = "TST24.BF2";
				break;
			  case 10:
				newFont = "TSS24.BF2";
			}
		
			param.add(newFont);
		}
		else {
			param.add(Integer.toString(font));
		}
		
		param.add( Integer.toString(xMul));
		param.add( Integer.toString(yMul));
		// bReverse becomes "R" for true or "N" for false.
		param.add( bReverse ? "R" : "N");
		param.add( strData );
		
		iReturn = owner.SendCommand( "text", param, coding);
		
		return iReturn;
	}
	
	
	public int TSPL_Print1DBarcode( int objCode, int bc1DType, int posX, int posY, int xMul, int iRatio, int iHeight, int rotation, int hri, String strData, String coding) {
		int iReturn = 0;
		BarcodeType tempType = BarcodeType.getEnum( bc1DType );
		PrintModules owner = mPrinterAdapter.GetPrintModules( objCode );
		// CODEITF is sent as "ITF14" and CODABAR as "CODA" here; any type without its own case is
		// sent as "128".
		String sOperator = null;
		if ( owner != null ) {
			switch ( tempType ) {
				case BT_UPCA:
					sOperator = "UPCA";
					break;
				case BT_UPCE:
					sOperator = "UPCE";
					break;
				case BT_EAN13:
					sOperator = "EAN13";
					break;
				case BT_EAN8:
					sOperator = "EAN8";
					break;
				case BT_CODE39:
					sOperator = "39";
					break;
				case BT_CODEITF:
					sOperator = "ITF14";
					break;
				case BT_CODABAR:
					sOperator = "CODA";
					break;
				case BT_CODE93:
					sOperator = "93";
					break;
				case BT_CODE128:
					sOperator = "128";
					break;
				default:
					sOperator = "128";
			}
		}
		
		if ( owner == null )
			return 0;
		param.clear();
		
		// The field order is x, y, type name, height, hri, rotation, ratio, x multiplier, then the
		// data.
		param.add( Integer.toString(posX));
		param.add( Integer.toString(posY));
		param.add( sOperator);
		param.add( Integer.toString(iHeight));
		param.add( Integer.toString(hri));
		param.add( Integer.toString(rotation));
		param.add( Integer.toString(iRatio));
		param.add( Integer.toString(xMul));
		param.add( strData );
		
		iReturn = owner.SendCommand( "barcode_1dprint", param, coding);

		return iReturn;
	}
	
	
	public int TSPL_Print2DBarcode( int objCode, int bc2DType, int x, int y, int model, String strData, String coding ) {
		int iReturn = 0;
		String mCommand = null;
		
		BarcodeType tempType = BarcodeType.getEnum( bc2DType );
		// Any type other than PDF417 or DataMatrix goes out as the QR command.
		switch ( tempType ) {
			case BT_PDF417:
				mCommand = "barcode_2dPDF417";
				break;
			case BT_QRcode:
				mCommand = "barcode_2dQRCODE";
				break;
			case BT_DATAMATIC:
				mCommand = "barcode_2dMATRIX";
				break;
			default:
				mCommand = "barcode_2dQRCODE";
		}

		PrintModules owner = mPrinterAdapter.GetPrintModules( objCode );
		if ( owner == null )
			return 0;
		param.clear();
	
		// Only x, y, model and the data are sent.
		param.add( Integer.toString(x));
		param.add( Integer.toString(y));
		param.add( Integer.toString(model));
		param.add( strData );
		
		iReturn = owner.SendCommand( mCommand, param, coding);
		
		return iReturn;
	}
	
	
	public int TSPL_PrintLine( int objCode, int xstart, int ystart, int xend, int yend ) {
		int iReturn = 0;
		PrintModules owner = mPrinterAdapter.GetPrintModules( objCode );
		if ( owner == null )
			return 0;
		param.clear();
	
		// Four decimal strings under "draw_line", with no width field.
		param.add( Integer.toString(xstart));
		param.add( Integer.toString(ystart));
		param.add( Integer.toString(xend));
		param.add( Integer.toString(yend));
		
		iReturn = owner.SendCommand( "draw_line", param, null );
		return iReturn;
	}
	
	
	public int TSPL_PrintRectangle( int objCode, int xstart, int ystart, int xend, int yend ,int thickness) {
		int iReturn = 0;
		PrintModules owner = mPrinterAdapter.GetPrintModules( objCode );
		if ( owner != null ) {
			param.clear();
			
			// Adds the thickness as a fifth field, sent under "draw_rectang".
			param.add( Integer.toString(xstart));
			param.add( Integer.toString(ystart));
			param.add( Integer.toString(xend));
			param.add( Integer.toString(yend));
			param.add( Integer.toString(thickness));

			iReturn = owner.SendCommand( "draw_rectang", param, null );
		}
		return iReturn;
	}
	
	
	/**
	 * The DRAW_ methods work on the module's PrintDrawGraphic, not on PrintModules, and map a true
	 * result to 1 and anything else, including a missing module, to 0.
	 */
	public int DRAW_SetRotate( int objCode, int iOrientation ) {
		int iRet = 0;
	
		PrintDrawGraphic owner = mPrinterAdapter.GetPrintModuleGraphic( objCode );
	
		if ( owner != null ) {
			// The numeric orientation is turned into a RotatAngle before it is applied.
			if ( owner.SetRotate( RotatAngle.getEnum( iOrientation ) ) )
				iRet = 1;
		}
	
		return iRet;
	}
	
	
	/**
	 * Sets the drawing position on the graphic through SetPostin.
	 */
	public int DRAW_SetPostion( int objCode, int iXPos, int iYPos ) {
		int iRet = 0;
		PrintDrawGraphic owner = mPrinterAdapter.GetPrintModuleGraphic( objCode );
		if ( owner != null ) {
			if ( owner.SetPostin( iXPos, iYPos ) )
				iRet = 1;
		}
		return iRet;		
	}
	
	
	/**
	 * Returns nothing. Both the module and its graphic must exist; then the threshold is set and
	 * the module's photo flag is turned on.
	 */
	public void DRAW_SetPhotoThreshold( int objCode, int iThreshold ) {
		PrintModules objCodeModule = mPrinterAdapter.GetPrintModules( objCode );
		PrintDrawGraphic owner = mPrinterAdapter.GetPrintModuleGraphic( objCode );
		if ( owner != null && objCodeModule != null ) {
			owner.SetThreshold( iThreshold );
			objCodeModule.photo = true;
		}
	}
	
	
	/**
	 * These four setters change static state in PrintDrawShape or PrintDrawFont, so they take no
	 * objCode, affect every later drawing on any handle, and always return 1.
	 */
	public int DRAW_SetLineWidth( int lineWidth ) {
		PrintDrawShape.SetLineWidth(lineWidth);
		return 1;
	}
	
	
	public int DRAW_SetLineStyle(Paint.Style style ) {
		PrintDrawShape.SetLineStyle(style);
		return 1;
	}
	
	
	public int DRAW_SetFillMode( boolean isFillMode ) {
		PrintDrawShape.SetFillMode(isFillMode );
		return 1;
	}
	
	
	public int DRAW_SetFont( boolean isBold, float baseVerticalLine, boolean isUnderLine, Typeface font, int xSpace  ) {
		PrintDrawFont.SetFont(isBold, baseVerticalLine, isUnderLine, font, xSpace);
		return 1;
	}
	
	
	/**
	 * Returns 1 only when the graphic reports that the rotated block was created.
	 */
	public int DRAW_CreateRotalBlock(int objCode, int blockLeft, int blockTop, int blockWidth, int nBlockHeight, int iRotateAngle) {
		
		int iRet = 0;
		PrintDrawGraphic owner = mPrinterAdapter.GetPrintModuleGraphic(objCode);
		if (owner != null) {
			if (owner.CreateRotateBlock(blockLeft, blockTop,
					blockWidth, nBlockHeight, iRotateAngle))
				iRet = 1;
		}
		return iRet;
		
	}
	
	
	public int DRAW_PrintLine( int objCode, int x1, int y1, int x2, int y2 ) {

		int iRet = 0;
		PrintDrawGraphic owner = mPrinterAdapter.GetPrintModuleGraphic( objCode );
	
		// The line width used is the static one last set through DRAW_SetLineWidth.
		if ( owner != null )
			if ( PrintDrawShape.DrawALine( owner, x1, y1, x2, y2 ) )
				iRet = 1;

		return iRet;
	}
	
	
	/**
	 * nRadio is passed to DrawACircle as the radius argument.
	 */
	public int DRAW_PrintCircle( int objCode, int x, int y, int nRadio ) {
		
		int iRet = 0;
		PrintDrawGraphic owner = mPrinterAdapter.GetPrintModuleGraphic( objCode );
		if ( owner != null ) {
			if ( PrintDrawShape.DrawACircle( owner, x, y, nRadio ) )
				iRet = 1;
		}
		return iRet;
	}
	
	
	/**
	 * Uses the static width, style and fill settings of PrintDrawShape for the outline or fill.
	 */
	public int DRAW_PrintRectangle( int objCode, int left, int top, int right, int bottom ) {
		int iRet = 0;
	
		PrintDrawGraphic owner = mPrinterAdapter.GetPrintModuleGraphic( objCode );
	
		if ( owner != null )
			if ( PrintDrawShape.DrawARectangle( owner, left, top, right, bottom ) )
				iRet = 1;

		return iRet;
	}
	
	
	/**
	 * The oval is given by the same left, top, right and bottom box that a rectangle uses.
	 */
	public int DRAW_PrintOval( int objCode, int left, int top, int right, int bottom ) {
		int iRet = 0;

		PrintDrawGraphic owner = mPrinterAdapter.GetPrintModuleGraphic( objCode );

		if ( owner != null )
			if ( PrintDrawShape.DrawAOval( owner, left, top, right, bottom ) )
				iRet = 1;

		return iRet;
	}
	
	
	/**
	 * nDataLength is handed to DrawText with the string; Driect_CPCLData always passes 20.
	 */
	public int DRAW_PrintText( int objCode, int x, int y, String strData, int nDataLength ) {
		int iRet = 0;

		PrintDrawGraphic owner = mPrinterAdapter.GetPrintModuleGraphic( objCode );
	
		if ( owner != null ) {
			if ( PrintDrawFont.DrawText( owner, x, y, strData, nDataLength ) )
				iRet = 1;
		}
		return iRet;
	}
	
	
	/**
	 * The three DRAW_PrintPicture overloads differ only in their source (a path string, an
	 * InputStream or a Bitmap), and each is drawn into the box from x,y to right,bottom.
	 */
	public int DRAW_PrintPicture( int objCode, String acPathData, int x, int y, int right, int bottom ) {
		int iRet = 0;
	
		PrintDrawGraphic owner = mPrinterAdapter.GetPrintModuleGraphic( objCode );

		if ( owner != null ) {
			if ( PrintDrawMultShape.DrawPicture( owner, acPathData, x, y, right, bottom ) )
				iRet = 1;
		}
		return iRet;
	}
	
	
	public int DRAW_PrintPicture( int objCode, InputStream picStream, int x, int y, int right, int bottom ) {
		int iRet = 0;
		PrintDrawGraphic owner = mPrinterAdapter.GetPrintModuleGraphic( objCode );
		if ( owner != null ) {
			if ( PrintDrawMultShape.DrawPicture( owner, picStream, x, y, right, bottom ) )
				iRet = 1;
		}
		return iRet;
	}
	
	
	public int DRAW_PrintPicture( int objCode, Bitmap bmpData, int x, int y, int right, int bottom ) {
		int iRet = 0;
		
		PrintDrawGraphic owner = mPrinterAdapter.GetPrintModuleGraphic( objCode );

		if ( owner != null ) {
			if ( PrintDrawMultShape.DrawPicture( owner, bmpData, x, y, right, bottom ) )
				iRet = 1;
		}
		return iRet;

	}
	
	
	/**
	 * The numeric type is turned into a BarcodeType, so one method covers both 1D and 2D codes.
	 */
	public int DRAW_Print1D2DBarcode( int objCode, int bcType, int vWidth, int hHeight, int xPos, int yPos, String strData, int dir ) {
		int iRet = 0;
	
		PrintDrawGraphic owner = mPrinterAdapter.GetPrintModuleGraphic( objCode );

		if ( owner != null ) {
			if ( PrintDrawBarcode.DrawBarcode( owner, BarcodeType.getEnum( bcType ), strData, vWidth, hHeight, xPos, yPos, dir ) )
				iRet = 1;
		}
		return iRet;
	}
	
	
	public int DRAW_Print1D2DBarcode( int objCode, int bcType, int vWidth, int hHeight, int xPos, int yPos, String strData ) {
		// Draws with direction 0.
		return DRAW_Print1D2DBarcode( objCode, bcType, vWidth, hHeight, xPos, yPos, strData, 0 );
	}
	
	
	/**
	 * Returns 1 when PrintDrawTable reports the cells were created; the cell sizes come from hRow
	 * and wColumn.
	 */
	public int DRAW_Table( int objCode, int x, int y, int width, int height, int rows, int columns, int[] hRow, int[] wColumn, int lineWidth ) {
		boolean isCreate = PrintDrawTable.makeTableCell(x, y, rows, columns, hRow, wColumn, width, height, lineWidth);
		return isCreate ?1:0;
	}
	
	
	public int DRAW_TableRow( int objCode, boolean[] isTrue, String[] strData, int[] fontSize, int[] align, int[] valign ) {
		PrintDrawGraphic owner = mPrinterAdapter.GetPrintModuleGraphic( objCode );
		
		if ( owner == null )
			return 0;
		
		// Each alignment number is converted to its enum; the horizontal and vertical arrays are
		// converted separately, each by its own length.
		AlignType at[] = new AlignType[ align.length];
		for ( int index = 0; index < align.length; index++ ) {
			at[index] = AlignType.getEnum( align[index] );
		}
		ValignType vat[] = new ValignType[ valign.length];
		for ( int index = 0; index < valign.length; index++ ) {
			vat[index] = ValignType.getEnum( valign[index] );
		}
		return PrintDrawTable.drawTableRow(owner, isTrue, strData, fontSize, at, vat) ? 1 : 0;
	
	}
	
	
	/**
	 * iRet starts at 1 but is always replaced by DrawPDF's result when a graphic exists; without
	 * one, 0 is returned.
	 */
	public int DRAW_PrintPDF( int objCode, String pdfPage, RectF literalRect, int iInvNumber, int pdfWidth, int starPage ) {
		int iRet = 1;
		PrintDrawGraphic owner = mPrinterAdapter.GetPrintModuleGraphic( objCode );
		if ( owner != null ) {
			iRet = PrintDrawMultShape.DrawPDF( owner, pdfPage, literalRect, iInvNumber, pdfWidth, starPage );
		}
		else
			return 0;

		return iRet;
	}
	
	
	/**
	 * This overload's param argument hides the shared field, so the caller's list is sent as is
	 * under "text".
	 */
	public int ASCII_PrintString( int objCode, ArrayList<String> param, String coding ) {
		
		PrintModules owner = mPrinterAdapter.GetPrintModules( objCode );
		if ( owner != null )
			return owner.SendCommand( "text", param, coding);
		return 0;
	}
	
	
	/**
	 * Sends the caller's list as is under "barcode_1dprint".
	 */
	public int ASCII_Print1DBarcode( int objCode, ArrayList<String> param, String coding ) {
		
		PrintModules owner = mPrinterAdapter.GetPrintModules( objCode );
		if ( owner != null )
			return owner.SendCommand( "barcode_1dprint", param, coding );
		return 0;
	}
	
	
	public int ASCII_Print2DBarcode( int objCode, int iType, ArrayList<String> param, String coding) {
		
		String mCommand = null;
		BarcodeType tempType = BarcodeType.getEnum( iType );
		// Only PDF417 and DataMatrix are picked out; every other type goes out as the QR command.
		switch ( tempType ) {
			case BT_PDF417:
				mCommand = "barcode_2dPDF417";
				break;
			case BT_DATAMATIC:
				mCommand = "barcode_2dMATRIX";
				break;
			default:
				mCommand = "barcode_2dQRCODE";
		}
		PrintModules owner = mPrinterAdapter.GetPrintModules( objCode );
		if ( owner != null )
			return owner.SendCommand( mCommand, param, coding);
		return 0;
	}
	
	
	public int ASCII_PrintLine( int objCode, ArrayList<String> param ) {
		int iRet = 0;
		PrintModules owner = mPrinterAdapter.GetPrintModules( objCode );
		if ( owner != null ) {
			// A five-entry list is converted to bytes. Entry 0 is kept as is, and the other four
			// are multiplied by 8 and split into low and high parts, so "10" becomes 80 and 0. Any
			// other size is sent as strings.
			if(param.size()==5){
			m_dataPara = new Integer[9];
			m_dataPara[0] = Integer.parseInt(param.get(0)) ;
			m_dataPara[1] = Integer.parseInt(param.get(1)) * 8 % 256;
			m_dataPara[2] = Integer.parseInt(param.get(1)) * 8 / 256;
			m_dataPara[3] = Integer.parseInt(param.get(2)) * 8 % 256;
			m_dataPara[4] = Integer.parseInt(param.get(2)) * 8 / 256;
			m_dataPara[5] = Integer.parseInt(param.get(3)) * 8 % 256;
			m_dataPara[6] = Integer.parseInt(param.get(3)) * 8 / 256;
			m_dataPara[7] = Integer.parseInt(param.get(4)) * 8 % 256;
			m_dataPara[8] = Integer.parseInt(param.get(4)) * 8 / 256;
			iRet = owner.SendCommand( "draw_line", m_dataPara, null, null );}
			else{
				iRet = owner.SendCommand( "draw_line", param, null );
			}
		}
		else{
			return 0;
		}
		return iRet;
	}
	
	
	public int ASCII_PrintRectangle( int objCode, ArrayList<String> param ) {
		int iRet = 0;
		PrintModules owner = mPrinterAdapter.GetPrintModules( objCode );
		if ( owner != null ) {
			// A null is appended to the caller's own list before sending, so a list reused across
			// calls gains one more trailing null on each call.
			param.add(null);
			iRet = owner.SendCommand( "draw_rectang", param, null );
		}
		return iRet;
	}

	/**
	 * Always opens a non-label page whatever isLabel says; iThreshold and wOffset go into the two
	 * trailing slots of setPageStart.
	 */
	public int LCON_PageStart( int objCode, boolean isLabel,int nPageWidth, int nPageHeight,int iThreshold, int wOffset ) {
		PrintModules owner = mPrinterAdapter.GetPrintModules( objCode );
		if ( owner != null )
			return owner.setPageStart( false, nPageWidth, nPageHeight,iThreshold, wOffset );
		return 0;
	}
	
	// 设置进纸
	public int LASCII_PreFeed( int objCode, int dot ) {
		int iReturn = 0;
		PrintModules owner = mPrinterAdapter.GetPrintModules( objCode );
		if ( owner != null ) {
			param.clear();
			
			// The LASCII setters repeat the CPCL ones: clear param, add the value as a string, and
			// send the same command names.
			param.add(dot+"");
			iReturn = owner.SendCommand("l_prefeed", param, null );
		}
		return iReturn;
	}
	// 设置退纸
	public int LASCII_PostFeed( int objCode, int dot ) {
		int iReturn = 0;
		PrintModules owner = mPrinterAdapter.GetPrintModules( objCode );
		if ( owner != null ) {
			param.clear();
			
			param.add(dot+"");
			iReturn = owner.SendCommand("l_postfeed", param, null );
		}
		return iReturn;
	}
	//设置下划线
	public int LASCII_UnderLine( int objCode, int underlinedot ) {
		int iReturn = 0;
		PrintModules owner = mPrinterAdapter.GetPrintModules( objCode );
		if ( owner != null ) {
			
			param.clear();
			
			param.add(underlinedot+"");
			// Like CPCL_UnderLine, this sends the value under "l_rowspace".
			iReturn = owner.SendCommand("l_rowspace", param, null );
		}
		return iReturn;
	}
	//加粗
	public int LASCII_SetBold( int objCode, int bold ) {
		int iReturn = 0;
		PrintModules owner = mPrinterAdapter.GetPrintModules( objCode );
		if ( owner != null ) {
				
			param.clear();
			
			// Unlike CPCL_SetBold, the int is sent as its decimal string, so values other than 0
			// and 1 reach the module unchanged.
			param.add(bold+"");
			iReturn = owner.SendCommand("l_bold", param, null );
		}
		return iReturn;
	}
	//反转 0 为不反转，1为反转
	public int LASCII_InverseText( int objCode, int Inverse ) {
		int iReturn = 0;
		PrintModules owner = mPrinterAdapter.GetPrintModules( objCode );
		if ( owner != null ) {
			
			param.clear();
			
			// Also sent as its decimal string under "l_opposite".
			param.add(Inverse+"");
			iReturn = owner.SendCommand("l_opposite", param, null );
		}
		return iReturn;
	}
	//设置文本行间距
	public int LASCII_RowSpace( int objCode, int space ) {
		int iReturn = 0;
		PrintModules owner = mPrinterAdapter.GetPrintModules( objCode );
		if ( owner != null ) {
			param.clear();
			// Sent under "l_chchar_spac", the command CPCL_FontSpace uses.
			param.add(space+"");
			iReturn = owner.SendCommand("l_chchar_spac", param, null );
		}
		return iReturn;
	}
	//设置对齐方式  默认左对齐
	public int LASCII_CtrlAlignType( int objCode, int align ) {
		int iReturn = 0;
		String acLastAlign = "";
		PrintModules owner = mPrinterAdapter.GetPrintModules( objCode );
		if ( owner != null ) {
			
			param.clear();
			
			// Uses the same number-to-name mapping as CPCL_AlignType, with LEFT for any unknown
			// value.
			switch ( align ) {
				case 0:
					acLastAlign = "LEFT";
					break;
				case 1:
					acLastAlign = "CENTER";
					break;
				case 2:
					acLastAlign = "RIGHT";
					break;
				default:
					acLastAlign = "LEFT";
			}
			
			param.add(acLastAlign);
			iReturn = owner.SendCommand("l_align", param, null );
		}
		return iReturn;
	}

	/**
	 * Reads the text one CRLF-separated line at a time and replays it as page and DRAW_ calls on
	 * objCode. It returns the last result of CON_PageStart or CON_PageEnd, or 0 if neither ran.
	 */
	public int Driect_CPCLData(int objCode, String strData)
	{
		String[]            strList = strData.split("\r\n");
		String[]            paraList = null;
		
		int height = 0;
		int width = 0;
		int iRet = 0;
		int iObj = objCode;
		
		try
		{
			// An objCode of 0 jumps straight to the empty catch, so nothing is drawn and 0 is
			// returned.
			if(iObj == 0 || strList == null)
			{
				throw new Exception();
			}
			
			for(int i= 0;i<strList.length;i++)
			{
				// Lines are trimmed and empty ones skipped, so each check below sees a line that
				// has at least one character.
				strList[i] = strList[i].trim();
				
				if(strList[i].length() == 0)
				{
					continue;
				}
				
				// A page header starts with '!', as in "! 0 200 200 210 1".
				if(strList[i].charAt(0) == '!') //node start page
				{
					Log.d("REGOLIB", "! node start page");
					paraList = strList[i].split(" ");
					
					if(paraList == null){
						throw new Exception();
					}
					
					// The fifth space-separated field is the page height, so "! 0 200 200 210 1"
					// gives 210. The header must come before PAGE-WIDTH, which uses this height.
					height = Integer.parseInt(paraList[4].trim());
					
					continue;
				}
				else if(strList[i].charAt(0) == ';')//no use
				{
					Log.d("REGOLIB", "no use");
					continue;
				}
				else if(strList[i].startsWith("PAGE-WIDTH")) //page width setting
				{
					Log.d("REGOLIB", "page width setting");
					paraList = strList[i].split(" ");
					
					if(paraList == null){
						throw new Exception();
					}
					
					// The page is only opened here, as a label page using the width from this line
					// and the height from the header. A failed start throws, ending the parse with
					// iRet 0.
					width = Integer.parseInt(paraList[1].trim());
					
					iRet = CON_PageStart(iObj, true, width, height);
					
					if(iRet == 0){
						throw new Exception();
					}
					
					
					// Shapes after this point are drawn as outlines unless fill mode is changed
					// again.
					DRAW_SetFillMode(false);
					
					continue;
				}
				else if(strList[i].startsWith("FORM")) //End page start print job               
                {
					Log.d("REGOLIB", "End page start print");
                    // Ends the page with method 0 and then sends "label" with whatever m_dataPara
                    // holds.
                    iRet = CON_PageEnd(iObj, 0);
                    ASCII2_CtrlLabelPage(iObj);
                    
                    continue;
                }
				else if(strList[i].startsWith("PRINT")) //node PRINT              
                {
					Log.d("REGOLIB", "node PRINT");
					
                    // A PRINT line stops the loop, so any later lines are ignored.
                    iObj = 0;
                    
                    break;
                }
				
				paraList = strList[i].split(" ");
				
				if(paraList == null){
					throw new Exception();
				}
				
				// A command is known by the word it starts with; LINE is tested before BOX, SETBOLD
				// and TEXT.
				if(strList[i].startsWith("LINE")) //Draw line                     
                {
					Log.d("REGOLIB", "Draw line");
                    // Fields 1 to 4 are the two end points and field 5 is the width, applied
                    // through the static line-width setter before drawing.
                    int x1 = Integer.parseInt(paraList[1].trim());
                    int y1 = Integer.parseInt(paraList[2].trim());
                    int x2 = Integer.parseInt(paraList[3].trim());
                    int y2 = Integer.parseInt(paraList[4].trim());
                    
                    DRAW_SetLineWidth(Integer.parseInt(paraList[5].trim()));
                    
                    DRAW_PrintLine(iObj, x1, y1, x2, y2);
                    
                    continue;
                }
				else if(strList[i].charAt(0) == 'B' && strList[i].charAt(1) == ' ' ) //Draw barcode 128              
                {
					Log.d("REGOLIB", "Draw barcode 128");
                    
					if(paraList[1].equalsIgnoreCase("128")) {
						// For "128" the module width is field 5, the height field 6, x field 2, y
						// field 4 and the data field 7; field 3 is not read.
						DRAW_Print1D2DBarcode(iObj, BarcodeType.BT_CODE128.getValue(), Integer.parseInt(paraList[5].trim()), Integer.parseInt(paraList[6].trim())
								, Integer.parseInt(paraList[2].trim()), Integer.parseInt(paraList[4].trim()), paraList[7].trim());

					}
					else if(paraList[1].equalsIgnoreCase("QR")) //Draw QR code
					{
						Log.d("REGOLIB", "Draw QR code");
						// For QR, x and y both come from field 7, the size from fields 2 and 3,
						// and the data from the next line.
						DRAW_Print1D2DBarcode(iObj, BarcodeType.BT_QRcode.getValue(), Integer.parseInt(paraList[2]
								.trim()), Integer.parseInt(paraList[3].trim())
								, Integer.parseInt(paraList[7].trim()), Integer.parseInt(paraList[7].trim()), strList[i+1].trim());
						
						// Together with the loop's own step this moves past the data line and the
						// line after it.
						i = i+2;
					}
                    
                    continue;
                }
				else if(strList[i].startsWith("BOX")) //Draw rectange                    
                {
					Log.d("REGOLIB", "Draw rectange");
                    // Fields 1 to 4 give the box corners and field 5 the line width.
                    DRAW_SetLineWidth(Integer.parseInt(paraList[5].trim()));
                    DRAW_PrintRectangle(iObj, Integer.parseInt(paraList[1].trim()), Integer.parseInt(paraList[2].trim()), Integer.parseInt(paraList[3].trim()), Integer.parseInt(paraList[4].trim()));
                    
                    continue;
                }
				else if(strList[i].startsWith("SETBOLD")) //Set bold                    
                {
					// Only a first character of '1' turns bold on; the other settings are reset to
					// false, 0 and null each time.
					if(paraList[1].charAt(0) == '1'){
						DRAW_SetFont(true, 0, false, null, 0);
					}else{
						DRAW_SetFont(false, 0, false, null, 0);
					}
					
					continue;
				}
				else if(strList[i].startsWith("TEXT")) //Draw text                  
                {
					// For "TEXT 4 0 30 40 Hello there" this draws "Hello there" at x 30, y 50; the
					// split limit of 6 keeps spaces inside the text.
					Log.d("REGOLIB", "Draw text");
                    
                    // Uses field 3 as x and field 4 plus 10 as y, the rest of the line from field 5 as
                    // the text, and a fixed length of 20.
                    DRAW_PrintText(iObj, Integer.parseInt(paraList[3].trim()), Integer.parseInt(paraList[4].trim())+10, strList[i].split(" ", 6)[5].trim(), 20);
                    
                    continue;
                }
			}
		}
		catch(Exception ex)
		{
		}
	
		// Parse errors such as a short field list or a non-number end the loop in the empty catch,
		// and the last iRet is still returned.
		return iRet;
	}	
	
	
	/**
	 * Commands are separated by ';' and fields by ','. Each command runs through apiMethod, and
	 * only the last result is returned. Text containing ',' or ';' is cut at that character.
	 */
	public int QT_TextPrint(String printtxt) {
		String[] printString = printtxt.split(";");
		int iRet=0;
		for (int i = 0; i < printString.length; i++) {
			String[] sarray = printString[i].split(",");
			iRet=apiMethod(sarray);
		}
		return iRet;
	}

	/**
	 * Same loop as QT_TextPrint. A trailing ';' adds no empty command, because String.split drops
	 * trailing empty strings.
	 */
	public int QT_CloseDevices(String string) {
		String[] printString = string.split(";");
		int iRet=0;
		for (int i = 0; i < printString.length; i++) {
			String[] sarray = printString[i].split(",");
			iRet=apiMethod(sarray);
		}
		return iRet;
	}

	/**
	 * Same parsing; for example "CON_ConnectDevices,name,port,0" calls CON_ConnectDevices with
	 * those three values.
	 */
	public int QT_ConnectDevices(String string) {
		String[] printString = string.split(";");
		int iRet=0;
		for (int i = 0; i < printString.length; i++) {
			String[] sarray = printString[i].split(",");
			iRet=apiMethod(sarray);
		}
		return iRet;
	}

	/**
	 * Dispatches on an exact, case-sensitive match of field 0. Any unknown name leaves -1. Number
	 * fields are trimmed before parsing, and a bad number throws NumberFormatException out to the
	 * caller.
	 */
	private int apiMethod(String[] sarray) {
		int iRet=-1;
		if (sarray[0].equals("CON_ConnectDevices")) {
			iRet=CON_ConnectDevices(sarray[1], sarray[2],
					Integer.parseInt(sarray[3].trim()));
		}
		else if (sarray[0].equals("CON_PageStart")) {
			iRet=CON_PageStart(
					Integer.parseInt(sarray[1].trim()),
					Boolean.valueOf(sarray[2]),
					Integer.parseInt(sarray[3].trim()),
					Integer.parseInt(sarray[4].trim()));
		}
		else if (sarray[0].equals("CON_PageEnd")) {
			iRet=CON_PageEnd(Integer.parseInt(sarray[1].trim()),
					Integer.parseInt(sarray[2].trim()));

		}
		else if (sarray[0].equals("ASCII_CtrlAlignType")) {
			iRet=ASCII_CtrlAlignType(
					Integer.parseInt(sarray[1].trim()),
					Integer.parseInt(sarray[2].trim()));
		}
		else if (sarray[0].equals("ASCII_CtrlFeedLines")) {
			iRet=ASCII_CtrlFeedLines(Integer.parseInt(sarray[1].trim()),
					Integer.parseInt(sarray[2].trim()));
		}
		else if (sarray[0].equals("ASCII_CtrlPrintCRLF")) {
			iRet=ASCII_CtrlPrintCRLF(
					Integer.parseInt(sarray[1].trim()),
					Integer.parseInt(sarray[2].trim()));
		}
		else if (sarray[0].equals("ASCII_PrintString")) {
			// Fields 1 to 6 fill the ints of the eight-argument ASCII_PrintString, field 7 is the
			// text and field 8 the encoding, both untrimmed.
			iRet=ASCII_PrintString(
					Integer.parseInt(sarray[1].trim()),
					Integer.parseInt(sarray[2].trim()),
					Integer.parseInt(sarray[3].trim()),
					Integer.parseInt(sarray[4].trim()),
					Integer.parseInt(sarray[5].trim()),
					Integer.parseInt(sarray[6].trim()), sarray[7],
					sarray[8]);
		}
		else if (sarray[0].equals("CON_CloseDevices")) {
			// The close result is not kept, so this command leaves the return value at -1.
			CON_CloseDevices(Integer.parseInt(sarray[1].trim()));

		}
		else if (sarray[0].equals("ASCII_CtrlSetFont")) {
			iRet=ASCII_CtrlSetFont(Integer.parseInt(sarray[1].trim()),
					Integer.parseInt(sarray[2].trim()),
					Integer.parseInt(sarray[3].trim()),
					Integer.parseInt(sarray[4].trim()));
		}

		else if (sarray[0].equals("ASCII_CtrlCutPaper"))
			iRet=ASCII_CtrlCutPaper(Integer.parseInt(sarray[1].trim()),
					Integer.parseInt(sarray[2].trim()), Integer.parseInt(sarray[3].trim()));

		return iRet;
	}

}
