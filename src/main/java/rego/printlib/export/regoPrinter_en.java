package rego.printlib.export;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.util.Log;

import java.io.InputStream;
import java.nio.charset.Charset;
import java.util.ArrayList;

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

/**
 * @description 接口提供类
 */
public class regoPrinter_en {
	Integer[] m_dataPara;
	protected static boolean verify = false;
	private boolean bRotate = false;
	ArrayList<String> param = new ArrayList<String>();
	private PrintModuleAdapter mPrinterAdapter = new PrintModuleAdapter();

	public regoPrinter_en(Context con) {
		// The context is stored in a static field, so the last instance created sets it for all
		// instances.
		PrintModuleAdapter.mContext = con;
	}

	/** 获取支持打印机类型 */
	public ArrayList<String> CON_GetSupportPrinters() {
		// Returns the adapter's own static list, so changes by the caller are seen by every
		// instance.
		return PrintModuleAdapter.mSupportPrinters;
	}

	private static final String[] mSupportPageMode = { "NONE", // 连续模式
			"RG-DT1", // 固定卡纸模式
			"RG-DT2", // 标签走纸(主板有黑标传感器)
	};

	/** 获取支持标签模式 */
	public String[] CON_GetSupportPageMode() {
		// Returns the static array itself, not a copy.
		return mSupportPageMode;
	}

	/**
	 * @param nType
	 *            0:蓝牙设备 1:网络设备
	 * @return 获取无线设备列表
	 */
	public ArrayList<String> CON_GetWirelessDevices(int nType) {
		// Any nType other than 0 or 1 returns null.
		ArrayList<String> list = null;
		if (nType == 0) {
			list = BluetoothPort.GetBoundDevices();
		} else if (nType == 1) {
			list = EthernetPort.GetBoundDevices();
		}
		return list;
	}

	/**
	 * 联机打印机
	 * 
	 * @param mModel
	 *            打印机类型
	 * @param address
	 *            连接地址：USB-无地址参数 /BT-蓝牙MAC地址 / TCP:ip地址
	 *            以COM/LPT格式串口地址，如：COM/USB...
	 * @param timeout
	 *            超时时间
	 * @return 成功：返回对象代码 失败：返回错误代码 0 失败 ，
	 */
	public int CON_ConnectDevices(String mModel, String address, int timeout) {
		return mPrinterAdapter.CreatePrinterModule(mModel, address, timeout);
	}

	/** 联机打印机，地址后以";"附加口令 */
	public int CON_ConnectDevices2(String mModel, String address, String Key,
			int timeout) {
		// The key is appended to the address after a ';' separator. For example, "A;K".
		return mPrinterAdapter.CreatePrinterModule(mModel, address + ";" + Key,
				timeout);
	}

	/**
	 * 释放指定对象代码的打印机类实例
	 * 
	 * @param obj
	 *            对象代码
	 * @return 0 打印机对象代码不存在
	 */
	public int CON_CloseDevices(int obj) {
		return mPrinterAdapter.FreePrinterModule(obj);
	}

	/**
	 * 图形打印标签页起始设置--A9# TSPL
	 * 
	 * @param obj
	 *            对象代码
	 * @param page_outpage
	 *            True:标签对应剪撕纸方式 False:固定走纸模式
	 * @param pixelX
	 *            标签页有效像素宽
	 * @param pixelY
	 *            标签页有效像素高
	 * @return 0 还未获取实例对象
	 */
	public int CON_PageStart(int obj, boolean page_outpage, int pixelX,
			int pixelY) {
		PrintModules pm = mPrinterAdapter.GetPrintModules(obj);
		if (pm != null) {
			// The graphic page start is always given offset 0 and quantity 1.
			return pm.setPageStart(page_outpage, pixelX, pixelY, 0, 1);
		} else {
			return 0;
		}
	}

	/**
	 * 文件打印标签页起始设置--I9# etsc
	 * 
	 * @param obj
	 *            对象代码
	 * @param width
	 *            页宽设置
	 * @param height
	 *            页高设置
	 * @param xStart
	 *            起始X
	 * @param yStart
	 *            起始Y
	 * @return 0 还未获取实例对象
	 */
	public int ASCII2_PageStart(int obj, int width, int height, int xStart,
			int yStart) {
		PrintModules pm = mPrinterAdapter.GetPrintModules(obj);
		if (pm != null) {
			return pm.setPageStart(width, height, xStart, yStart);
		} else {
			return 0;
		}
	}

	/**
	 * 标签 设置旋转区域 --I9# etsc
	 * 
	 * @param obj
	 *            对象代码
	 * @param rx0
	 *            旋转起始X 点
	 * @param ry0
	 *            旋转起始y 点
	 * @param rx1
	 *            旋转结束x 点
	 * @param ry1
	 *            旋转结束y 点
	 * @return 0 还未获取实例对象
	 */
	public int CON_SetRotateArea(int obj, int rx0, int ry0, int rx1, int ry1) {
		int iRet = 0;
		PrintModules pm = mPrinterAdapter.GetPrintModules(obj);
		if (pm != null) {
			// param is one list shared by all calls on this instance. It is cleared only when a
			// module was found, and then refilled.
			param.clear();
		}
		param.add(Integer.toString(rx0));
		param.add(Integer.toString(ry0));
		param.add(Integer.toString(rx1));
		param.add(Integer.toString(ry1));
		if (pm != null) {
			iRet = pm.SendCommand("labelrotatearea", param, null);
			Log.v("REGO", "setRotateArea的返回值是" + iRet);
			bRotate = true;
		}
		return iRet;
	}

	/**
	 * 结束标签页打印
	 * 
	 * @param obj
	 *            对象代码
	 * @param compress
	 *            传输模式
	 * @return 0 还未获取实例对象
	 */
	public int CON_PageEnd(int obj, int compress) {
		PrintModules pm = mPrinterAdapter.GetPrintModules(obj);
		int iRet = 0;
		if (pm != null) {
			// bRotate is set by CON_SetRotateArea and picks the rotate-end command for this page.
			// It is cleared here so the next page ends normally. The flag is shared by every
			// object code on this instance.
			if (bRotate) {
				iRet = pm.setPageEnd(preDefiniation.TransferMode.getEnum(compress),
						"labelrotate");
				bRotate = false;
			} else {
				iRet = pm.setPageEnd(preDefiniation.TransferMode.getEnum(compress),
						"labelend");
			}

		}
		return iRet;
	}

	/**
	 * 发送打印数据标签页
	 * 
	 * @param obj
	 *            对象代码
	 * @return 0 还未获取实例对象
	 */
	public int CON_PageSend(int obj) {
		PrintModules pm = mPrinterAdapter.GetPrintModules(obj);
		if (pm != null) {
			return pm.setPageSend();
		} else {
			return 0;
		}
	}

	/**
	 * 设置打印速度
	 * 
	 * @param obj
	 *            对象代码
	 * @param speed
	 *            速度值
	 * @return 0 还未获取实例对象
	 */
	public int CON_SetSpeed(int obj, int speed) {
		PrintModules pm = mPrinterAdapter.GetPrintModules(obj);
		// m_dataPara is replaced on each call. Commands that reuse it, such as the label feed, see
		// the last value stored.
		m_dataPara = new Integer[1];
		m_dataPara[0] = speed;
		if (pm != null) {
			return pm.SendCommand("speed", m_dataPara, null, null);
		} else {
			return 0;
		}
	}

	/**
	 * 设置打印浓度
	 * 
	 * @param obj
	 *            对象代码
	 * @param density
	 *            浓度值
	 * @return 0 还未获取实例对象
	 */
	public int CON_SetDensity(int obj, int density) {
		PrintModules pm = mPrinterAdapter.GetPrintModules(obj);
		m_dataPara = new Integer[1];
		m_dataPara[0] = density;
		if (pm != null) {
			return pm.SendCommand("density", m_dataPara, null, null);
		} else {
			return 0;
		}
	}

	/**
	 * 设置打印方向
	 * 
	 * @param obj
	 *            对象代码
	 * @param dir
	 *            打印方向
	 * @return 0 还未获取实例对象
	 */
	public int CON_SetPrintDirection(int obj, int dir) {
		PrintModules pm = mPrinterAdapter.GetPrintModules(obj);
		m_dataPara = new Integer[1];
		m_dataPara[0] = dir;
		if (pm != null) {
			return pm.SendCommand("direction", m_dataPara, null, null);
		} else {
			return 0;
		}
	}

	/**
	 * 查询打印机状态
	 * 
	 * @param obj
	 *            对象代码
	 * @return 4：未获取实例对象，否则为查询结果
	 */
	public int CON_QueryStatus(int obj) {
		PrintModules pm = mPrinterAdapter.GetPrintModules(obj);
		if (pm != null) {
			return pm.makeQueryPrinterStatus();
		} else {
			// With no module, 4 is returned, not 0 as in most calls here.
			return 4;
		}
	}

	/*
	 * 查询打印机异常状态
	 * 
	 * @param iType 查询类型
	 */
	public int CON_QueryStatus2(int obj, int iType) {
		PrintModules pm = mPrinterAdapter.GetPrintModules(obj);
		if (pm != null) {
			return pm.makeQueryPrinterStatus(iType);
		} else {
			return 4;
		}
	}

	/**
	 * 查询打印机状态,既要看返回的状态，也要看返回的长度，才能判定指令是否发送成功
	 * 
	 * @param obj
	 *            对象代码
	 * @return 接收到的数据长度，发送失败或未获取实例对象返回-1
	 */
	public int CON_QueryStatusTest(int obj, byte[] btQuery, byte[] btRecve,
			long num) {
		PrintModules pm = mPrinterAdapter.GetPrintModules(obj);
		int iReturn = -1;
		if (pm != null) {

			// The query counts as sent only if every byte was written. Otherwise the method
			// returns -1 without reading.
			iReturn = pm.DirectData(btQuery, 0, btQuery.length);
			if (iReturn != btQuery.length) {
				return -1;
			}
			// The returned value is the received length, which may be 0 or negative when nothing
			// was read.
			iReturn = pm.directReceive(btRecve, num);
		}
		return iReturn;
	}

	/**
	 * 查询打印机打印情况下的状态，处理多张标签合并打印的情况
	 * 
	 * @param obj
	 *            对象代码
	 * @return 0：未获取实例对象，否则为查询结果
	 */
	public int CON_QueryPrintStatus(int obj, int on) {
		PrintModules pm = mPrinterAdapter.GetPrintModules(obj);
		if (pm != null) {
			return pm.makeQueryStatus(0, 0, 0, on);
		} else {
			return 0;
		}
	}

	/**
	 * 版本号查询
	 * 
	 * @return 返回当前库的版本号
	 */
	public String CON_QueryVersion() {
		// The library version is a fixed string and does not depend on any device.
		return "3.01.02";
	}

	/**
	 * CPCL模式起始指令--A9# CPCL
	 * 
	 * @param obj
	 *            打印对象
	 * @param width
	 *            打印区域宽
	 * @param height
	 *            打印区域高
	 * @param offset
	 *            打印间隙高度
	 * @param quantity
	 *            打印份数
	 * @return 是否指令执行成功
	 */
	public int CPCL_PageStart(int obj, int width, int height, int offset,
			int quantity) {
		PrintModules pm = mPrinterAdapter.GetPrintModules(obj);
		if (pm != null) {
			// The CPCL page start always passes false for the label flag.
			return pm.setPageStart(false, width, height, offset, quantity);
		} else {
			return 0;
		}
	}

	/**
	 * 设置打印左边距
	 * 
	 * @param undot
	 *            左边距数据
	 * @return 是否指令执行成功
	 */
	public int CPCL_PreFeed(int obj, int undot) {
		int iRet = 0;
		PrintModules pm = mPrinterAdapter.GetPrintModules(obj);
		if (pm != null) {
			param.clear();
			param.add(undot + "");
			iRet = pm.SendCommand("prefeed", param, null);
		}
		return iRet;
	}

	/**
	 * 设置走纸距离
	 * 
	 * @param feeddot
	 *            走纸距离点数
	 * @return 是否指令执行成功
	 */
	public int CPCL_PostFeed(int obj, int feeddot) {
		int iRet = 0;
		PrintModules pm = mPrinterAdapter.GetPrintModules(obj);
		if (pm != null) {
			param.clear();
			param.add(feeddot + "");
			iRet = pm.SendCommand("postfeed", param, null);
		}
		return iRet;
	}

	/**
	 * 下划线命令
	 * 
	 * @param underlinedot
	 *            下划线点数设置
	 * @return 是否指令执行成功
	 */
	public int CPCL_UnderLine(int obj, int underlinedot) {
		int iRet = 0;
		PrintModules pm = mPrinterAdapter.GetPrintModules(obj);
		if (pm != null) {
			param.clear();
			param.add(underlinedot + "");
			iRet = pm.SendCommand("rowspace", param, null);
		}
		return iRet;
	}

	/**
	 * 加粗指令
	 * 
	 * @param bold
	 *            true:打开加粗模式 false:关闭加粗模式
	 * @return 是否指令执行成功
	 */
	public int CPCL_SetBold(int obj, boolean bold) {
		int iRet = 0;
		PrintModules pm = mPrinterAdapter.GetPrintModules(obj);
		if (pm != null) {
			param.clear();
			param.add(bold ? "1" : "0");
			iRet = pm.SendCommand("bold", param, null);
		}
		return iRet;
	}

	/**
	 * 反白打印指令
	 * 
	 * @param Inverse
	 *            true:打开反白模式;false:关闭反白模式
	 * @return 是否指令执行成功
	 */
	public int CPCL_InverseText(int obj, boolean Inverse) {
		int iRet = 0;
		PrintModules pm = mPrinterAdapter.GetPrintModules(obj);
		if (pm != null) {
			param.clear();
			param.add(Inverse ? "1" : "0");
			iRet = pm.SendCommand("opposite", param, null);
		}
		return iRet;
	}

	/**
	 * 设置字符间距指令
	 * 
	 * @param space
	 *            字符间距
	 * @return 是否指令执行成功
	 */
	public int CPCL_FontSpace(int obj, int space) {
		int iRet = 0;
		PrintModules pm = mPrinterAdapter.GetPrintModules(obj);
		if (pm != null) {
			param.clear();
			param.add(space + "");
			iRet = pm.SendCommand("chchar_spac", param, null);
		}
		return iRet;
	}

	/**
	 * cpcl/epl命令设置对齐方式
	 * 
	 * @param align
	 *            0:左对齐 1:居中 2:右对齐，其它按左对齐处理
	 * @return 是否指令执行成功
	 */
	public int CPCL_AlignType(int obj, int align) {
		int iRet = 0;
		String strAlign = "";
		PrintModules pm = mPrinterAdapter.GetPrintModules(obj);
		if (pm != null) {
			param.clear();
			switch (align) {
			case 0:
				strAlign = "LEFT";
				break;
			case 1:
				strAlign = "CENTER";
				break;
			case 2:
				strAlign = "RIGHT";
				break;
			default:
				strAlign = "LEFT";
				break;
			}
			param.add(strAlign);
			iRet = pm.SendCommand("align", param, null);
		}
		return iRet;
	}

	// ****************以下为CPCL打印画图指令**********************//
	/**
	 * cpcl画字符
	 * 
	 * @param x
	 *            打印起始X坐标
	 * @param y
	 *            打印起始Y坐标
	 * @param size_X
	 *            横向放大系数(1-15)
	 * @param size_y
	 *            纵向放大系数(1-15)
	 * @param rotate
	 *            0: 旋转0度 1：旋转90度 2:旋转180度 3:旋转270度
	 * @param font
	 *            简安中：1/繁体中文：2/韩文：3/阿拉伯：4/俄文：5/英文SIM：6-12或TSS12.ttfTSS12SC.ttf/ 英文 Extend:
	 *            13=24点宽汉字(SONG)/TSS12.ttf
	 *            TSS12CN.ttf（汉字）14=24点宽汉字(HEI)/TSS12.ttf TSS12CN.ttf（汉字）15=24点宽汉字(KAI)TSS12.ttf
	 *            TSS12CN.ttf（汉字）
	 * @param value
	 *            将要打印的具体数据
	 * @param encode
	 *            打印编码 如：GB2312/US-ASCII/UTF-8/UTF-16
	 * @return 是否指令执行成功
	 */
	public int CPCL_PrintString(int obj, int x, int y, int size_X, int size_y,
			int rotate, int font, String value, String encode) {
		PrintModules pm = mPrinterAdapter.GetPrintModules(obj);
		if (pm == null)
			return 0;
		param.clear();
		// A rotation of 0 is sent as an empty token, so the command carries no rotation field. Any
		// other value is sent as its number.
		param.add((rotate == 0) ? "" : Integer.toString(rotate));
		param.add(Integer.toString(font));
		// Packs the two scale factors into one value: width goes in the high four bits and height
		// in the low four. For example, size_X 2 and size_y 3 give 2*16+3 = 35 (0x23). Each factor
		// must stay within 0-15, or it spills into the other.
		param.add(Integer.toString(size_X * 16 + size_y));
		param.add(Integer.toString(x));
		param.add(Integer.toString(y));
		param.add(value);
		return pm.SendCommand("text", param, encode);
	}

	/**
	 * cpcl画1D条码
	 * 
	 * @param type
	 *            条码类型
	 * @param x
	 *            打印起始X坐标
	 * @param y
	 *            打印起始Y坐标
	 * @param width
	 *            窄元素尺寸
	 * @param ratio
	 *            宽窄比例
	 * @param height
	 *            条码高度
	 * @param rotate
	 *            0:不旋转 其它:竖向打印
	 * @param value
	 *            打印的内容
	 * @param encode
	 *            打印编码 如：GB2312/US-ASCII/UTF-8/UTF-16
	 * @return 0:成功 其它：失败
	 */
	public int CPCL_Print1DBarcode(int obj, int type, int x, int y, int width,
			int ratio, int height, int rotate, String value, String encode) {
		PrintModules pm = mPrinterAdapter.GetPrintModules(obj);
		String strType = null;
		if (pm != null) {
			switch (preDefiniation.BarcodeType.getEnum(type)) {
			case BT_UPCA:// UPC-A
				strType = "UPCA";
				break;
			case BT_UPCE:// UPC-E
				strType = "UPCE";
				break;
			case BT_EAN13: // EAN13
				strType = "EAN13";
				break;
			case BT_EAN8: // EAN8
				strType = "EAN8";
				break;
			case BT_CODE39: // Code 39
				strType = "39";
				break;
			// In this CPCL mapping, any unknown type is sent as "128".
			case BT_CODEITF: // interleaved 2 of 5
				strType = "I2OF5";
				break;
			case BT_CODABAR: // codabar
				strType = "CODABAR";
				break;
			case BT_CODE93: // 93
				strType = "93";
				break;
			case BT_CODE128: // code 128
				strType = "128";
				break;
			default:
				strType = "128";
				break;
			}
		}
		if (pm == null)
			return 0;
		param.clear();
		// Any nonzero rotate becomes "V". Zero becomes an empty token.
		param.add((rotate == 0) ? "" : "V");
		param.add(strType);
		param.add(Integer.toString(width));
		param.add(Integer.toString(ratio));
		param.add(Integer.toString(height));
		param.add(Integer.toString(x));
		param.add(Integer.toString(y));
		param.add(value);
		return pm.SendCommand("barcode_1dprint", param, encode);
	}

	/**
	 * cpcl画2D条码
	 * 
	 * @param x
	 *            打印起始X坐标
	 * @param y
	 *            打印起始Y坐标
	 * @param type
	 *            QR码/PDF147码/Datamatrix码
	 * @param version
	 *            版本号：0或1-40
	 * @param ecc
	 *            纠错等级：0-3
	 * @param size
	 *            单个元素宽度
	 * @param value
	 *            打印的内容
	 * @param encode
	 *            打印编码 如：GB2312/US-ASCII/UTF-8/UTF-16
	 * @return 0:成功 其它：失败
	 */
	public int CPCL_Print2DBarcode(int obj, int type, int x, int y, int version,
			int ecc, int size, String value, String encode) {
		String strType;
		// Unknown types fall back to QR.
		switch (preDefiniation.BarcodeType.getEnum(type)) {
		case BT_PDF417:
			strType = "barcode_2dPDF417";
			break;
		case BT_QRcode:
			strType = "barcode_2dQRCODE";
			break;
		case BT_DATAMATIC:
			strType = "barcode_2dMATRIX";
			break;
		default:
			strType = "barcode_2dQRCODE";
			break;
		}
		PrintModules pm = mPrinterAdapter.GetPrintModules(obj);
		if (pm == null)
			return 0;
		param.clear();
		// The first token is always empty, and ecc is not sent.
		param.add("");
		param.add(Integer.toString(x));
		param.add(Integer.toString(y));
		param.add(Integer.toString(version));
		param.add(Integer.toString(size));
		param.add(value);
		return pm.SendCommand(strType, param, encode);
	}

	/**
	 * 画线
	 * 
	 * @param x0
	 *            起始x坐标
	 * @param y0
	 *            起始y坐标
	 * @param x1
	 *            结束x坐标
	 * @param y1
	 *            结束y坐标
	 * @param width
	 *            线条宽度
	 * @return 0:成功 其它：失败
	 */
	public int CPCL_PrintLine(int obj, int x0, int y0, int x1, int y1,
			int width) {
		PrintModules pm = mPrinterAdapter.GetPrintModules(obj);
		if (pm == null)
			return 0;
		param.clear();
		param.add(Integer.toString(x0));
		param.add(Integer.toString(y0));
		param.add(Integer.toString(x1));
		param.add(Integer.toString(y1));
		param.add(Integer.toString(width));
		return pm.SendCommand("draw_line", param, null);
	}

	/**
	 * 画矩形
	 * 
	 * @param x0
	 *            起始x坐标
	 * @param y0
	 *            起始y坐标
	 * @param x1
	 *            结束x坐标
	 * @param y1
	 *            结束y坐标
	 * @param width
	 *            线条宽度
	 * @return 0:成功 其它：失败
	 */
	public int CPCL_PrintRectangle(int obj, int x0, int y0, int x1, int y1,
			int width) {
		int iRet = 0;
		PrintModules pm = mPrinterAdapter.GetPrintModules(obj);
		if (pm != null) {
			param.clear();
			param.add(Integer.toString(x0));
			param.add(Integer.toString(y0));
			param.add(Integer.toString(x1));
			param.add(Integer.toString(y1));
			param.add(Integer.toString(width));
			iRet = pm.SendCommand("draw_rectang", param, null);
		}
		return iRet;
	}

	// ************以下是ASCII指令******************//
	/**
	 * 走纸指令
	 * 
	 * @param obj
	 *            对象代码
	 * @param Times
	 *            = N 换行次数
	 * @return 指令执行成功返回True
	 */
	public int ASCII_CtrlPrintCRLF(int obj, int Times) {
		PrintModules pm = mPrinterAdapter.GetPrintModules(obj);
		int iret = 0;
		if (pm != null) {
			for (int i = 0; i < Times; i++) {
				// The line-feed command is sent Times times. Zero or a negative count sends
				// nothing and returns 0.
				iret = pm.SendCommand("crlf", null, null, null);
			}
		}
		return iret;
	}

	/**
	 * 切纸
	 * 
	 * @param obj
	 *            对象代码
	 * @param value
	 *            = 切纸方式
	 * @param position
	 *            = 切刀位置补偿值
	 * @return 指令执行成功返回True
	 */
	public int ASCII_CtrlCutPaper(int obj, int value, int position) {
		int iret = 0;
		PrintModules pm = mPrinterAdapter.GetPrintModules(obj);
		m_dataPara = new Integer[2];
		m_dataPara[0] = value;
		m_dataPara[1] = position;
		if (pm != null) {
			iret = pm.SendCommand("cutpaper", m_dataPara, null, null);
		}
		return iret;
	}

	/**
	 * 走纸至黑标打印
	 * 
	 * @param obj
	 *            对象代码
	 * @return 指令执行成功返回True
	 */
	public int ASCII_CtrlBlackMark(int obj) {
		PrintModules pm = mPrinterAdapter.GetPrintModules(obj);
		if (pm != null) {
			return pm.SendCommand("blackmark", null, null, null);
		} else {
			return 0;
		}
	}

	/**
	 * 字符串打印指令
	 * 
	 * @param obj
	 *            对象代码
	 * @param value
	 *            将要打印的具体数据
	 * @return 指令执行成功返回True
	 */
	public int ASCII_PrintString(int obj, String value, String encode) {
		PrintModules pm = mPrinterAdapter.GetPrintModules(obj);
		if (pm != null) {
			return pm.SendCommand(null, null, value, encode);
		} else {
			return 0;
		}
	}

	/**
	 * 字符串打印指令
	 * 
	 * @param obj
	 *            对象代码
	 * @param w_scale
	 *            = W_Scale: 倍宽系数
	 * @param h_scale
	 *            = H_Scale: 倍高系数
	 * @param bd_mode
	 *            = Bold_Mode: 是否加粗，1：加粗；0：普通
	 * @param str
	 *            将要打印的具体数据
	 * @return 指令执行成功返回True
	 */
	public int ASCII_PrintString(int obj, int w_scale, int h_scale,
			int bd_mode, int italic, int unline, String str, String encode) {
		// Slots 5-8 repeat the styles in the order italic, h_scale, w_scale, underline. Note that
		// height comes before width here, unlike slots 1-2.
		m_dataPara = new Integer[9];
		m_dataPara[0] = italic;
		m_dataPara[1] = w_scale;
		m_dataPara[2] = h_scale;
		m_dataPara[3] = bd_mode;
		m_dataPara[4] = unline;
		m_dataPara[5] = italic;
		m_dataPara[6] = h_scale;
		m_dataPara[7] = w_scale;
		m_dataPara[8] = unline;
		PrintModules pm = mPrinterAdapter.GetPrintModules(obj);
		if (pm != null) {
			return pm.SendCommand("text", m_dataPara, str, encode);
		} else {
			return 0;
		}
	}

	/**
	 * 字符串打印指令
	 * 
	 * @param obj
	 *            对象代码
	 * @param x
	 *            起点位置的X轴坐标
	 * @param y
	 *            起点位置的Y轴坐标
	 * @param value
	 *            将要打印的具体数据
	 * @return 指令执行成功返回True
	 */
	public int ASCII_PrintString(int obj, int x, int y, int height, int width,
			String value, String encode) {
		m_dataPara = new Integer[4];
		m_dataPara[0] = x;
		m_dataPara[1] = y;
		m_dataPara[2] = height;
		m_dataPara[3] = width;
		PrintModules pm = mPrinterAdapter.GetPrintModules(obj);
		if (pm != null) {
			return pm.SendCommand("text", m_dataPara, value, encode);
		} else {
			return 0;
		}
	}

	/**
	 * 字符串打印指令 只有ASCII2款式打印机有效
	 * 
	 * @param obj
	 *            对象代码
	 * @param w_scale
	 *            = W_Scale: 倍宽系数
	 * @param h_scale
	 *            = H_Scale: 倍高系数
	 * @param bd_mode
	 *            = Bold_Mode: 是否加粗，1：加粗；0：普通
	 * @param value
	 *            将要打印的具体数据
	 * @return 指令执行成功返回True
	 */
	public int ASCII2_PrintString(int obj, int w_scale, int h_scale,
			int bd_mode, int italic, int unline, String value, String encode) {
		m_dataPara = new Integer[10];
		m_dataPara[0] = italic;
		m_dataPara[1] = w_scale;
		m_dataPara[2] = h_scale;
		m_dataPara[3] = bd_mode;
		m_dataPara[4] = unline;
		m_dataPara[5] = italic;
		// Unlike the nine-slot text call, slots 6 and 7 are always zero here, and the packed scale
		// goes in slot 9.
		m_dataPara[6] = 0;
		m_dataPara[7] = 0;
		m_dataPara[8] = unline;
		// Same packing as the CPCL text call: w_scale in the high four bits, h_scale in the low
		// four. For example, 1 and 2 give 18. This packed value goes in slot 9, on top of the
		// separate w_scale and h_scale in slots 1 and 2.
		m_dataPara[9] = w_scale * 16 + h_scale;
		PrintModules pm = mPrinterAdapter.GetPrintModules(obj);
		if (pm != null) {
			return pm.SendCommand("text2", m_dataPara, value, encode);
		} else {
			return 0;
		}
	}

	/**
	 * 直接画线--I9# etsc
	 * 
	 * @param obj
	 *            对象代码
	 * @param x0
	 *            起点位置的X轴坐标
	 * @param y0
	 *            起点位置的Y轴坐标
	 * @param x1
	 *            结束位置的X轴坐标
	 * @param y1
	 *            结束位置的Y轴坐标
	 * @param width
	 *            线宽
	 * @return 指令执行成功返回True
	 */
	public int ASCII2_PrintLine(int obj, int x0, int y0, int x1, int y1,
			int width) {
		PrintModules pm = mPrinterAdapter.GetPrintModules(obj);
		if (pm == null)
			return 0;
		param.clear();
		param.add(Integer.toString(x0));
		param.add(Integer.toString(y0));
		param.add(Integer.toString(x1));
		param.add(Integer.toString(y1));
		param.add(Integer.toString(width));
		return pm.SendCommand("draw_line", param, null);
	}

	/**
	 * 直接传输打印缓存指令
	 * 
	 * @param obj
	 *            对象代码
	 * @param value
	 *            将要发送给打印机的数据缓存 value
	 * @param lenValue
	 *            发送数据长度
	 * @return 指令执行成功返回True
	 */
	public int ASCII_PrintBuffer(int obj, byte[] value, int lenValue) {
		PrintModules pm = mPrinterAdapter.GetPrintModules(obj);
		if (pm != null) {
			return pm.DirectData(value, 0, lenValue);
		} else {
			return 0;
		}
	}

	/**
	 * 打印flash中的图片指令
	 * 
	 * @param obj
	 *            对象代码
	 * @param m
	 *            图片参数
	 * @return 指令执行成功返回True
	 */
	public int ASCII_PrintFlashPic(int obj, int m) {
		Integer[] paraM = new Integer[1];
		paraM[0] = m;
		PrintModules pm = mPrinterAdapter.GetPrintModules(obj);
		if (pm != null) {
			return pm.SendCommand("printflsbitmap", paraM, null, null);
		} else {
			return 0;
		}
	}

	/**
	 * 打印一维条码指令
	 * 
	 * @param obj
	 *            对象代码
	 * @param m_type
	 *            条形码的类型
	 * @param px
	 *            起点位置的X坐标
	 * @param py
	 *            起点位置的Y坐标
	 * @param height
	 *            条形码高度
	 * @param width
	 *            条形码宽度
	 * @param value
	 *            将要打印的具体数据
	 * @return 指令执行成功返回True
	 */

	public int ASCII_Print1DBarcode(int obj, int m_type, int px, int py,
			int height, int width, String value) {
		m_dataPara = new Integer[5];
		m_dataPara[0] = px;
		m_dataPara[1] = py;
		m_dataPara[2] = width;
		m_dataPara[3] = height;
		m_dataPara[4] = m_type;
		PrintModules pm = mPrinterAdapter.GetPrintModules(obj);
		if (pm != null) {
			return pm.SendCommand("barcode_1dprint", m_dataPara, value, "gb2312");
		} else {
			return 0;
		}
	}

	/** 打印一维条码指令，类型为73时按Code128格式转换数据 */
	public int ASCII_Print1DBarcode(int obj, int m_type, int narrow_w,
			int barcode_h, int line_mode, String value) {
		m_dataPara = new Integer[1];
		String newvalue = "";
		// Type 73 data is converted with Utils.MakeCode128String. The length sent in slot 4 is
		// that of the converted string, not of the input.
		if (73 == m_type) {
			newvalue = Utils.MakeCode128String(value);
		} else {
			newvalue = value;
		}
		m_dataPara = new Integer[5];
		m_dataPara[0] = line_mode;
		m_dataPara[1] = barcode_h;
		m_dataPara[2] = narrow_w;
		m_dataPara[3] = m_type;
		// The length is counted in chars of newvalue, while the data is sent as "gb2312".
		m_dataPara[4] = newvalue.length();
		PrintModules pm = mPrinterAdapter.GetPrintModules(obj);
		if (pm != null) {
			return pm.SendCommand("barcode_1dprint", m_dataPara, newvalue, "gb2312");
		} else {
			return 0;
		}
	}

	/**
	 * 打印2维条码指令
	 * 
	 * @param obj
	 *            对象代码
	 * @param m_type
	 *            条形码的类型=Type
	 * @param Data
	 *            将要打印的具体数据
	 * @param Version
	 *            0 自适应版本 1-40
	 * @param ErrorLevel
	 *            0-3
	 * @param Size
	 *            元素大小
	 * @return 指令执行成功返回True
	 */
	public int ASCII_Print2DBarcode(int obj, int m_type, String Data,
			int Version, int ErrorLevel, int Size) {
		String str = "";
		// Any type other than PDF417 or DataMatrix, including unknown values, is sent as QR.
		switch (preDefiniation.BarcodeType.getEnum(m_type)) {
		case BT_PDF417:
			str = "barcode_2dPDF417";
			break;
		case BT_DATAMATIC:
			str = "barcode_2dMATRIX";
			break;
		default:
			str = "barcode_2dQRCODE";
			break;
		}

		Integer[] paras = new Integer[5];
		paras[0] = Version;
		paras[1] = ErrorLevel;
		paras[2] = Size;
		// The data length is split into a low byte and a high byte. For example, 300 bytes give
		// 300%256 = 44 and 300/256 = 1. The length is that of the data in the "gb2312" encoding
		// it is sent with.
		paras[3] = Data.getBytes(Charset.forName("gb2312")).length % 256;
		paras[4] = Data.getBytes(Charset.forName("gb2312")).length / 256;

		PrintModules pm = mPrinterAdapter.GetPrintModules(obj);
		if (pm != null) {
			return pm.SendCommand(str, paras, Data, "gb2312");
		} else {
			return 0;
		}

	}

	/**
	 * 多列打印
	 * 
	 * @param obj
	 *            对象代码
	 * @param tabs
	 *            tab的值
	 * @param value
	 *            将要打印的具体数据
	 * @return 指令执行成功返回True
	 */
	public int ASCII_PrintTabString(int obj, byte[] tabs,
			ArrayList<String> value, String encode) {
		int iRet = 0;
		PrintModules pm = mPrinterAdapter.GetPrintModules(obj);
		if (pm != null) {
			m_dataPara = new Integer[tabs.length + 1];
			for (int i = 0; i < tabs.length; i++) {
				// The mask turns each signed byte into 0-255. For example, (byte)0xC8 becomes 200
				// instead of -56. The extra last slot is set to 0 after the tab stops.
				m_dataPara[i] = tabs[i] & 0x000000FF;
			}
			m_dataPara[tabs.length] = 0;
			iRet = pm.SendCommand("tabposition", m_dataPara, null, null);
			// Text is sent only when the tab-position command returned nonzero. The first column
			// goes through "text" with every attribute set to 0, and each later column through
			// "tab". An empty value list throws at get(0).
			if (iRet != 0) {
				m_dataPara = new Integer[9];
				m_dataPara[0] = 0;// italic;
				m_dataPara[1] = 0;// w_scale;
				m_dataPara[2] = 0;// h_scale;
				m_dataPara[3] = 0;// bd_mode;
				m_dataPara[4] = 0;// underline;
				m_dataPara[5] = 0;// italic;
				m_dataPara[6] = 0;// h_scale;
				m_dataPara[7] = 0;// w_scale;
				m_dataPara[8] = 0;// underline;
				pm.SendCommand("text", m_dataPara, value.get(0), encode);
				for (int i = 1; i < value.size(); i++) {
					// The return value reflects only the last column sent. The result of the
					// first-column send is not kept.
					iRet = pm.SendCommand("tab", null, value.get(i), encode);
				}
			}
		}
		return iRet;
	}

	/**
	 * 复位到初始状态
	 * 
	 * @param obj
	 *            对象代码
	 * @return 指令执行成功返回True
	 */
	public int ASCII_CtrlReset(int obj) {
		PrintModules pm = mPrinterAdapter.GetPrintModules(obj);
		if (pm != null) {
			return pm.SendCommand("init_printer", null, null, null);
		} else {
			return 0;
		}
	}

	/**
	 * 设置字符的放大系数，打印模式
	 * 
	 * @param obj
	 *            对象代码
	 * @param font_type
	 *            字体类型
	 * @param font_W
	 *            横向放大系数
	 * @param font_H
	 *            纵向放大系数
	 * @return 指令执行成功返回True
	 */

	public int ASCII_CtrlSetFont(int obj, int font_type, int font_W, int font_H) {
		PrintModules pm = mPrinterAdapter.GetPrintModules(obj);
		m_dataPara = new Integer[2];
		m_dataPara[0] = font_type;
		// The font type goes as its own value and the scales are packed into one. For example,
		// font_W 3 and font_H 1 give 16*3+1 = 49. Each scale must be 0-15.
		m_dataPara[1] = 16 * font_W + font_H;
		if (pm != null) {
			return pm.SendCommand("font", m_dataPara, null, null);
		} else {
			return 0;
		}
	}

	/**
	 * 走纸多少行
	 * 
	 * @param obj
	 *            对象代码
	 * @param iNum
	 *            = N 行数
	 * @return 指令执行成功返回True
	 */
	public int ASCII_CtrlFeedLines(int obj, int iNum) {

		PrintModules pm = mPrinterAdapter.GetPrintModules(obj);
		m_dataPara = new Integer[1];
		m_dataPara[0] = iNum;
		if (pm != null) {
			return pm.SendCommand("feedlines", m_dataPara, null, null);
		} else {
			return 0;
		}
	}

	/**
	 * 设置打印位置信息
	 * 
	 * @param obj
	 *            对象代码
	 * @param left_margin
	 *            = Left_Margin
	 * @param print_w
	 *            =Print_W
	 * @return 0 还未获取实例对象
	 */
	public int ASCII_CtrlPrintPosition(int obj, int left_margin, int print_w) {
		PrintModules pm = mPrinterAdapter.GetPrintModules(obj);
		int iRet = 0;
		if (pm == null)
			return 0;
		/** 设置左边界 */
		m_dataPara = new Integer[2];
		// The margin goes low byte first. For example, 300 dots become 44 and 1. The same array is
		// reused for the print width below, so both slots must be overwritten before the second
		// send.
		m_dataPara[0] = (left_margin % 256);
		m_dataPara[1] = (left_margin / 256);
		iRet = pm.SendCommand("leftmargin", m_dataPara, null, null);
		/** 设置打印页宽 */
		m_dataPara[0] = (print_w % 256);
		m_dataPara[1] = (print_w / 256);
		// Only the result of the print-width send is returned. The left-margin result is
		// overwritten.
		iRet = pm.SendCommand("printwidth", m_dataPara, null, null);

		return iRet;
	}

	/**
	 * 打开/关闭蜂鸣器
	 * 
	 * @param obj
	 *            对象代码
	 * @param buzzer
	 *            蜂鸣器工作值
	 * @return 0：未获取实例对象，否则为发送结果
	 */
	public int CON_SetBuzzer(int obj, boolean buzzer) {
		PrintModules pm = mPrinterAdapter.GetPrintModules(obj);
		int iRet = 0;
		if (pm != null) {
			byte[] btSend = new byte[3];
			btSend[0] = 0x1B;
			btSend[1] = 0x29;
			btSend[2] = (byte) (buzzer ? 0x01 : 0x00);
			iRet = pm.DirectData(btSend, 0, btSend.length);
		}
		return iRet;
	}

	/**
	 * 黑底白字命令指令
	 * 
	 * @param obj
	 *            对象代码
	 * @param bOpposite
	 *            是否启动底色与字体颜色对换
	 * @return 指令执行成功返回True
	 */
	public int ASCII_CtrlOppositeColor(int obj, boolean bOpposite) {

		m_dataPara = new Integer[1];
		m_dataPara[0] = bOpposite ? 1 : 0;
		PrintModules pm = mPrinterAdapter.GetPrintModules(obj);
		if (pm != null) {
			return pm.SendCommand("opposite", m_dataPara, null, null);
		} else {
			return 0;
		}
	}

	/**
	 * 设置行距指令
	 * 
	 * @param obj
	 *            对象代码
	 * @param iLines
	 *            = iLines n个点的单位线距离
	 * @return 指令执行成功返回True
	 */
	public int ASCII_SetLineSpace(int obj, int iLines) {

		m_dataPara = new Integer[1];
		m_dataPara[0] = iLines;
		PrintModules pm = mPrinterAdapter.GetPrintModules(obj);
		if (pm != null) {
			return pm.SendCommand("linespace", m_dataPara, null, null);
		} else {
			return 0;
		}
	}

	/**
	 * 设置打印对齐指令
	 * 
	 * @param obj
	 *            对象代码
	 * @param alignType
	 *            = alignType 对齐方式
	 * @return 指令执行成功返回True
	 */
	public int ASCII_CtrlAlignType(int obj, int alignType) {
		m_dataPara = new Integer[1];
		m_dataPara[0] = alignType;
		PrintModules pm = mPrinterAdapter.GetPrintModules(obj);
		if (pm != null) {
			return pm.SendCommand("align", m_dataPara, null, null);
		} else {
			return 0;
		}
	}

	/* 设置粗体 */
	public int ASCII_SetBold(int obj, boolean bdup) {
		// true is sent as 1 and false as 0.
		m_dataPara = new Integer[1];
		int iVal = 0;
		if (bdup)
			iVal = 1;
		m_dataPara[0] = iVal;

		PrintModules pm = mPrinterAdapter.GetPrintModules(obj);
		if (pm != null) {
			return pm.SendCommand("dupprint", m_dataPara, null, null);
		} else {
			return 0;
		}
	}

	/**
	 * 设置打印机绝对位置(x,y)，坐标乘以8后发送
	 * 
	 * @param obj
	 *            对象代码
	 */
	public int ASCII_FloatPosition(int obj, int pos_x, int pos_y) {
		m_dataPara = new Integer[4];
		PrintModules pm = mPrinterAdapter.GetPrintModules(obj);
		if (pm != null) {
			// Coordinates are multiplied by 8 before the byte split. For example, pos_x 40 becomes
			// 320, sent as 64 and 1. The product must stay below 65536, so the input must be below
			// 8192.
			m_dataPara[0] = (pos_x * 8 % 256);
			m_dataPara[1] = (pos_x * 8 / 256);
			m_dataPara[2] = (pos_y * 8 % 256);
			m_dataPara[3] = (pos_y * 8 / 256);
			return pm.SendCommand("absoluteposition", m_dataPara, null, null);
		} else {
			return 0;
		}
	}

	/**
	 * 设置打印机绝对位置(x,y)
	 * 
	 * @param obj
	 *            对象代码
	 */
	public int ASCII2_AbsolutePosition(int obj, int pos_x, int pos_y) {
		m_dataPara = new Integer[4];
		PrintModules pm = mPrinterAdapter.GetPrintModules(obj);
		if (pm != null) {
			// These coordinates are sent as given, not times 8, low byte first. For example, 500
			// becomes 244 and 1.
			m_dataPara[0] = (pos_x % 256);
			m_dataPara[1] = (pos_x / 256);
			m_dataPara[2] = (pos_y % 256);
			m_dataPara[3] = (pos_y / 256);
			return pm.SendCommand("absoluteposition", m_dataPara, null, null);
		} else {
			return 0;
		}
	}

	/**
	 * 设置打印相对位置(x,y)
	 * 
	 * @param obj
	 *            对象代码
	 */
	public int ASCII2_RelativePosition(int obj, int pos_x, int pos_y) {
		m_dataPara = new Integer[4];
		PrintModules pm = mPrinterAdapter.GetPrintModules(obj);
		if (pm != null) {
			m_dataPara[0] = (pos_x % 256);
			m_dataPara[1] = (pos_x / 256);
			m_dataPara[2] = (pos_y % 256);
			m_dataPara[3] = (pos_y / 256);
			return pm.SendCommand("relativeposition", m_dataPara, null, null);
		} else {
			return 0;
		}
	}

	/**
	 * 标签走纸
	 * 
	 * @param obj
	 *            对象代码
	 */
	public int ASCII2_CtrlLabelPage(int obj) {
		PrintModules pm = mPrinterAdapter.GetPrintModules(obj);
		if (pm != null) {
			// This sends whatever m_dataPara the previous command left behind, or null if no
			// command has set it yet.
			return pm.SendCommand("label", m_dataPara, null, null);
		} else {
			return 0;
		}
	}

	/**
	 * 打开钱箱
	 * 
	 * @param obj
	 * @return 指令执行成功返回True
	 */

	public int ASCII_CtrlCashDraw(int obj) {
		PrintModules pm = mPrinterAdapter.GetPrintModules(obj);
		if (pm != null) {
			m_dataPara = new Integer[3];
			// The pin is fixed at 0 and both pulse times at 70.
			m_dataPara[0] = 0; // Pin = 0 do not detect
			m_dataPara[1] = 70; // Onformation time =70ms
			m_dataPara[2] = 70; // off time =70ms
			return pm.SendCommand("cashdraw", m_dataPara, null, null);
		} else {
			return 0;
		}
	}

	/**
	 * 打开钱箱 Pin = 0 do not detect
	 * 
	 * @param obj
	 *            对象代码
	 * @param on
	 *            开启时间
	 * @param off
	 *            关闭时间
	 * @return 指令执行成功返回True
	 */
	public int ASCII_CtrlCashDraw(int obj, int on, int off) {
		m_dataPara = new Integer[3];
		m_dataPara[0] = 0; // Pin = 0 do not detect
		m_dataPara[1] = on;
		m_dataPara[2] = off;
		PrintModules pm = mPrinterAdapter.GetPrintModules(obj);
		if (pm != null) {
			return pm.SendCommand("cashdraw", m_dataPara, null, null);
		} else {
			return 0;
		}
	}

	/**
	 * 打开钱箱 Pin = 0 do not detect
	 * 
	 * @param obj
	 *            对象代码
	 * @param pin
	 *            未使用，始终按0发送
	 * @param on
	 *            开启时间
	 * @param off
	 *            关闭时间
	 * @return 指令执行成功返回True
	 */
	public int ASCII_CtrlCashDraw(int obj, int pin, int on, int off) {
		// The pin argument is ignored, and 0 is always sent.
		m_dataPara = new Integer[3];
		m_dataPara[0] = 0; // Pin = 0 do not detect
		m_dataPara[1] = on;
		m_dataPara[2] = off;
		PrintModules pm = mPrinterAdapter.GetPrintModules(obj);
		if (pm != null) {
			return pm.SendCommand("cashdraw", m_dataPara, null, null);
		} else {
			return 0;
		}
	}

	/* ****************以下为EPL打印指令********************************* */

	/**
	 * EPL画字符
	 * 
	 * @param obj
	 *            对象代码
	 * @param x
	 *            打印起始X坐标
	 * @param y
	 *            打印起始Y坐标
	 * @param size_X
	 *            横向放大系数(1-10)
	 * @param size_y
	 *            纵向放大系数(1-10)
	 * @param rotate
	 *            旋转角度 0顺时针0度 1顺时针90度 2顺时针180度 3顺时针270度
	 * @param real
	 *            反白打印 R-反白 N-正常
	 * @param font
	 *            0/1/2/3/4/5/6/7/8/M/N/P/Q/R/S/T/U用于字符集0 0/A/B/C/D/E/F/G/H用于字符集1
	 *            N/O/P/Q/R/S/T/U/V/W用于字符集3
	 * @param value
	 *            将要打印的具体数据
	 * @param encode
	 *            打印编码 如：GB2312/US-ASCII/UTF-8/UTF-16
	 * @return 0:成功 其它：失败
	 */
	public int EPL_PrintString(int obj, int x, int y, int size_X, int size_y,
			int rotate, boolean real, int font, String value, String encode) {
		PrintModules pm = mPrinterAdapter.GetPrintModules(obj);
		if (pm == null)
			return 0;
		param.clear();
		param.add(Integer.toString(x));
		param.add(Integer.toString(y));
		param.add(Integer.toString(rotate));
		param.add(Integer.toString(font));
		param.add(Integer.toString(size_X));
		param.add(Integer.toString(size_y));
		param.add(real ? "R" : "N");
		param.add(value);
		return pm.SendCommand("text", param, encode);
	}

	/**
	 * EPL画1D条码
	 * 
	 * @param type
	 *            条形码的类型
	 * @param x
	 *            起点位置的X坐标
	 * @param y
	 *            起点位置的Y坐标
	 * @param width
	 *            窄条(元素)宽度
	 * @param ratio
	 *            宽窄条比率
	 * @param height
	 *            条码高度
	 * @param rotate
	 *            旋转角度 0:顺时针0度 1:顺时针90度 2:顺时针180度 3:顺时针270度
	 * @param readable
	 *            true:打印文字 false:不打印文字
	 * @param value
	 *            将要打印的具体数据
	 * @param encode
	 *            打印编码 如：GB2312/US-ASCII/UTF-8/UTF-16
	 * @return 0:成功 其它：失败
	 */
	public int EPL_Print1DBarcode(int obj, int type, int x, int y, int width,
			int ratio, int height, int rotate, boolean readable, String value,
			String encode) {
		PrintModules pm = mPrinterAdapter.GetPrintModules(obj);
		String strType = "";
		if (pm != null) {
			switch (preDefiniation.BarcodeType.getEnum(type)) {
			case BT_UPCA:// UPC-A
				strType = "UA0";
				break;
			case BT_UPCE:// UPC-E
				strType = "UE0";
				break;
			case BT_EAN13: // EAN13
				strType = "E30";
				break;
			case BT_EAN8: // EAN8
				strType = "E80";
				break;
			case BT_CODE39: // Code 39
				strType = "3";
				break;
			// ITF is "2"; Code 128 and any unknown type map to "1" in this EPL mapping.
			case BT_CODEITF: // CODEITF
				strType = "2";
				break;
			case BT_CODABAR: // codabar
				strType = "K";
				break;
			case BT_CODE93: // 93
				strType = "9";
				break;
			case BT_CODE128: // code 128
				strType = "1";
				break;
			default:
				strType = "1";
				break;
			}
		}
		if (pm == null)
			return 0;
		param.clear();
		param.add(Integer.toString(x));
		param.add(Integer.toString(y));
		param.add(Integer.toString(rotate));
		param.add(strType);
		param.add(Integer.toString(ratio));
		param.add(Integer.toString(width));
		param.add(Integer.toString(height));
		param.add(readable ? "B" : "N");
		param.add(value);
		return pm.SendCommand("barcode_1dprint", param, encode);
	}

	/**
	 * EPL画2D条码
	 * 
	 * @param type
	 *            条形码的类型
	 * @param x
	 *            起点位置的X坐标
	 * @param y
	 *            起点位置的Y坐标
	 * @param version
	 *            条码版本
	 * @param ecc
	 *            纠错等级
	 * @param size
	 *            尺寸大小
	 * @param value
	 *            将要打印的具体数据
	 * @param encode
	 *            打印编码 如：GB2312/US-ASCII/UTF-8/UTF-16
	 * @return 0:成功 其它：失败
	 */
	public int EPL_Print2DBarcode(int obj, int type, int x, int y, int version,
			int ecc, int size, String value, String encode) {
		String strType;
		String strPre;
		// Unknown types fall back to QR with the "s" prefix.
		switch (preDefiniation.BarcodeType.getEnum(type)) {
		case BT_PDF417:
			strType = "barcode_2dPDF417";
			strPre = "y";
			break;
		case BT_QRcode:
			strType = "barcode_2dQRCODE";
			strPre = "s";
			break;
		case BT_DATAMATIC:
			strType = "barcode_2dMATRIX";
			strPre = "h";
			break;
		default:
			strType = "barcode_2dQRCODE";
			strPre = "s";
			break;
		}
		PrintModules pm = mPrinterAdapter.GetPrintModules(obj);
		if (pm == null)
			return 0;
		param.clear();
		param.add(Integer.toString(x));
		param.add(Integer.toString(y));
		// The size is prefixed with a letter chosen by the code type. For example, QR with size 4
		// gives "s4".
		param.add(strPre + size);
		param.add(value);
		return pm.SendCommand(strType, param, encode);
	}

	/**
	 * 打印LINE
	 * 
	 * @param x0
	 *            线起点X坐标
	 * @param y0
	 *            线起点Y坐标
	 * @param width
	 *            画线宽度
	 * @param height
	 *            画线高度
	 * @return 0:成功 其它：失败
	 */
	public int EPL_PrintLine(int obj, int x0, int y0, int width, int height) {
		PrintModules pm = mPrinterAdapter.GetPrintModules(obj);
		if (pm == null)
			return 0;
		param.clear();
		param.add(Integer.toString(x0));
		param.add(Integer.toString(y0));
		param.add(Integer.toString(width));
		param.add(Integer.toString(height));
		return pm.SendCommand("draw_line", param, null);
	}

	/* ****************以下为TSPL打印指令********************************* */

	/**
	 * TSPL画字符
	 * 
	 * @param obj
	 *            对象代码
	 * @param x
	 *            打印起始X坐标
	 * @param y
	 *            打印起始Y坐标
	 * @param size_X
	 *            x方向的放大倍数(1-10)
	 * @param size_y
	 *            y方向的放大倍数(1-10)
	 * @param rotate
	 *            旋转角度
	 * @param real
	 *            false:普通打印 true:反白打印
	 * @param font
	 *            字体： 1-8 ：内部字体 9: TST24.BF2 10: TSS24.BF2 其它大于8的值: K
	 * @param value
	 *            将要打印的具体数据
	 * @param encode
	 *            打印编码 如：GB2312/US-ASCII/UTF-8/UTF-16
	 * @return 0:成功 其它：失败
	 */
	public int TSPL_PrintString(int obj, int x, int y, int size_X, int size_y,
			int rotate, boolean real, int font, String value, String encode) {
		PrintModules pm = mPrinterAdapter.GetPrintModules(obj);
		if (pm == null)
			return 0;
		param.clear();
		param.add(Integer.toString(x));
		param.add(Integer.toString(y));
		param.add(Integer.toString(rotate));
		// Fonts 1-8 go as numbers. 9 and 10 map to the named font files, and any value above 10
		// becomes "K".
		if (font > 8) {
			String strfont = "";
			switch (font) {
			case 9:
				strfont = "TST24.BF2";
				break;
			case 10:
				strfont = "TSS24.BF2";
				break;
			default:
				strfont = "K";
				break;

			}
			param.add(strfont);
		} else
			param.add(Integer.toString(font));
		param.add(Integer.toString(size_X));
		param.add(Integer.toString(size_y));
		param.add(real ? "R" : "N");
		param.add(value);
		return pm.SendCommand("text", param, encode);
	}

	/**
	 * TSPL画1D条码
	 * 
	 * @param type
	 *            条形码的类型
	 * @param x
	 *            起点位置的X坐标
	 * @param y
	 *            起点位置的Y坐标
	 * @param width
	 *            窄条(元素)宽度
	 * @param ratio
	 *            宽窄条比率
	 * @param height
	 *            条码高度
	 * @param rotate
	 *            旋转角度
	 * @param readable
	 *            是否打印文字
	 * @param value
	 *            将要打印的具体数据
	 * @param encode
	 *            打印编码 如：GB2312/US-ASCII/UTF-8/UTF-16
	 * @return 0:成功 其它：失败
	 */
	public int TSPL_Print1DBarcode(int obj, int type, int x, int y, int width,
			int ratio, int height, int rotate, int readable, String value,
			String encode) {
		PrintModules pm = mPrinterAdapter.GetPrintModules(obj);
		String strType = null;
		if (pm != null) {
			switch (preDefiniation.BarcodeType.getEnum(type)) {
			case BT_UPCA:// UPC-A
				strType = "UPCA";
				break;
			case BT_UPCE:// UPC-E
				strType = "UPCE";
				break;
			case BT_EAN13: // EAN13
				strType = "EAN13";
				break;
			case BT_EAN8: // EAN8
				strType = "EAN8";
				break;
			case BT_CODE39: // Code 39
				strType = "39";
				break;
			// In TSPL, ITF is sent as "ITF14", and any unknown type as "128".
			case BT_CODEITF: // ITF14
				strType = "ITF14";
				break;
			case BT_CODABAR: // codabar
				strType = "CODA";
				break;
			case BT_CODE93: // 93
				strType = "93";
				break;
			case BT_CODE128: // code 128
				strType = "128";
				break;
			default:
				strType = "128";
				break;
			}
		}
		if (pm == null)
			return 0;
		param.clear();
		param.add(Integer.toString(x));
		param.add(Integer.toString(y));
		param.add(strType);
		param.add(Integer.toString(height));
		param.add(Integer.toString(readable));
		param.add(Integer.toString(rotate));
		param.add(Integer.toString(ratio));
		param.add(Integer.toString(width));
		param.add(value);
		return pm.SendCommand("barcode_1dprint", param, encode);
	}

	/**
	 * TSPL画2D条码
	 * 
	 * @param x
	 *            起点位置的X坐标
	 * @param y
	 *            起点位置的Y坐标
	 * @param type
	 *            条码类型
	 * @param size
	 *            尺寸
	 * @param value
	 *            将要打印的具体数据
	 * @param encode
	 *            打印编码 如：GB2312/US-ASCII/UTF-8/UTF-16
	 * @return 0:成功 其它：失败
	 */
	public int TSPL_Print2DBarcode(int obj, int type, int x, int y, int size,
			String value, String encode) {
		String strType;
		switch (preDefiniation.BarcodeType.getEnum(type)) {
		case BT_PDF417:
			strType = "barcode_2dPDF417";
			break;
		case BT_QRcode:
			strType = "barcode_2dQRCODE";
			break;
		case BT_DATAMATIC:
			strType = "barcode_2dMATRIX";
			break;
		default:
			strType = "barcode_2dQRCODE";
			break;
		}
		PrintModules pm = mPrinterAdapter.GetPrintModules(obj);
		if (pm == null)
			return 0;
		param.clear();
		param.add(Integer.toString(x));
		param.add(Integer.toString(y));
		param.add(Integer.toString(size));
		param.add(value);
		return pm.SendCommand(strType, param, encode);
	}

	/**
	 * 打印LINE
	 * 
	 * @param x0
	 *            线起点X坐标
	 * @param y0
	 *            线起点Y坐标
	 * @param width
	 *            画线宽度
	 * @param height
	 *            画线高度
	 * @return 0:成功 其它：失败
	 */
	public int TSPL_PrintLine(int obj, int x0, int y0, int width, int height) {
		PrintModules pm = mPrinterAdapter.GetPrintModules(obj);
		if (pm == null)
			return 0;
		param.clear();
		param.add(Integer.toString(x0));
		param.add(Integer.toString(y0));
		param.add(Integer.toString(width));
		param.add(Integer.toString(height));
		return pm.SendCommand("draw_line", param, null);
	}

	/**
	 * 画矩形
	 * 
	 * @param x0
	 *            起始x坐标
	 * @param y0
	 *            起始y坐标
	 * @param x1
	 *            结束x坐标
	 * @param y1
	 *            结束y坐标
	 * @param width
	 *            线条宽度
	 * @return 0:成功 其它：失败
	 */
	public int TSPL_PrintRectangle(int obj, int x0, int y0, int x1, int y1,
			int width) {
		int iRet = 0;
		PrintModules pm = mPrinterAdapter.GetPrintModules(obj);
		if (pm != null) {
			param.clear();
			param.add(Integer.toString(x0));
			param.add(Integer.toString(y0));
			param.add(Integer.toString(x1));
			param.add(Integer.toString(y1));
			param.add(Integer.toString(width));
			iRet = pm.SendCommand("draw_rectang", param, null);
		}
		return iRet;
	}

	// *********以下为绘图接口****************//
	/**
	 * 设置绘图旋转角度
	 * 
	 * @param objCode
	 *            对象代码,由PageStart获取
	 * @param rotate
	 *            旋转角度
	 * @return 1:成功 0:失败
	 */
	public int DRAW_SetRotate(int objCode, int rotate) {
		int iRet = 0;
		PrintDrawGraphic pdg = mPrinterAdapter
				.GetPrintModuleGraphic(objCode);
		if (pdg != null) {
			// The rotation index is mapped through RotatAngle. The result is 1 only when SetRotate
			// accepts it.
			if (pdg.SetRotate(preDefiniation.RotatAngle.getEnum(rotate)))
				iRet = 1;
		}
		return iRet;
	}

	/**
	 * 设置画笔位置
	 * 
	 * @param objCode
	 *            对象代码,由PageStart获取
	 * @param x
	 *            设置X
	 * @param y
	 *            设置Y
	 * @return 1:成功 0:失败
	 */
	public int DRAW_SetPostion(int objCode, int x, int y) {
		int iRet = 0;
		PrintDrawGraphic pdg = mPrinterAdapter
				.GetPrintModuleGraphic(objCode);
		if (pdg != null) {
			if (pdg.SetPostin(x, y))
				iRet = 1;
		}
		return iRet;
	}

	/**
	 * Line width, style, fill mode and font are static in the drawing classes. They apply to every
	 * later draw on every object code, and always report 1.
	 */
	public int DRAW_SetLineWidth(int nWidth) {
		PrintDrawShape.SetLineWidth(nWidth);
		return 1;
	}

	public int DRAW_SetLineStyle(Paint.Style st) {
		PrintDrawShape.SetLineStyle(st);
		return 1;
	}

	public int DRAW_SetFillMode(boolean bfill) {
		PrintDrawShape.SetFillMode(bfill);
		return 1;
	}

	public int DRAW_SetFont(boolean bold, float fSkewX, boolean bUnderline,
			Typeface type, int height) {
		PrintDrawFont.SetFont(bold, fSkewX, bUnderline, type, height);
		return 1;
	}

	/**
	 * 不做任何处理
	 * 
	 * @param objCode
	 *            对象代码,由PageStart获取
	 * @return 返回传入的对象代码
	 */
	public int DRAW_CreateRotalBlock(int objCode, int blockx, int blocky,
			int blockw, int blockh, int printdir) {
		// No block is created. The caller gets back the same object code it passed in.
		return objCode;
	}

	/**
	 * 打印线条
	 * 
	 * @param objCode
	 *            对象代码,由PageStart获取
	 * @param sx
	 *            线起始X
	 * @param sy
	 *            线起始Y
	 * @param ex
	 *            线结束X
	 * @param ey
	 *            线结束Y
	 * @return 1:成功 0:失败
	 */
	public int DRAW_PrintLine(int objCode, int sx, int sy, int ex, int ey) {
		int iRet = 0;
		PrintDrawGraphic pdg = mPrinterAdapter
				.GetPrintModuleGraphic(objCode);
		if (pdg != null) {
			if (PrintDrawShape.DrawALine(pdg, sx, sy, ex, ey))
				iRet = 1;
		}
		return iRet;
	}

	/**
	 * 打印圆
	 * 
	 * @param objCode
	 *            对象代码,由PageStart获取
	 * @param ox
	 *            圆心X
	 * @param oy
	 *            圆心Y
	 * @param r
	 *            圆半径
	 * @return 1:成功 0:失败
	 */
	public int DRAW_PrintCircle(int objCode, int ox, int oy, int r) {
		int iRet = 0;
		PrintDrawGraphic pdg = mPrinterAdapter
				.GetPrintModuleGraphic(objCode);
		if (pdg != null) {
			if (PrintDrawShape.DrawACircle(pdg, ox, oy, r))
				iRet = 1;
		}
		return iRet;
	}

	/**
	 * 打印矩形框
	 * 
	 * @param objCode
	 *            对象代码,由PageStart获取
	 * @param sx
	 *            矩形起始X
	 * @param sy
	 *            矩形起始Y
	 * @param ex
	 *            矩形结束X
	 * @param ey
	 *            矩形结束Y
	 * @return 1:成功 0:失败
	 */
	public int DRAW_PrintRectangle(int objCode, int sx, int sy, int ex, int ey) {
		int iRet = 0;
		PrintDrawGraphic pdg = mPrinterAdapter
				.GetPrintModuleGraphic(objCode);
		if (pdg != null) {
			if (PrintDrawShape.DrawARectangle(pdg, sx, sy, ex, ey))
				iRet = 1;
		}
		return iRet;
	}

	/**
	 * 打印椭圆
	 * 
	 * @param objCode
	 *            对象代码,由PageStart获取
	 * @return 1:成功 0:失败
	 */
	public int DRAW_PrintOval(int objCode, int sx, int sy, int ex, int ey) {
		int iRet = 0;
		PrintDrawGraphic pdg = mPrinterAdapter
				.GetPrintModuleGraphic(objCode);
		if (pdg != null) {
			if (PrintDrawShape.DrawAOval(pdg, sx, sy, ex, ey))
				iRet = 1;
		}
		return iRet;
	}

	/**
	 * 打印字符
	 * 
	 * @param objCode
	 *            对象代码,由PageStart获取
	 * @param tx
	 *            字符左上角X
	 * @param ty
	 *            字符左上角Y
	 * @param szText
	 *            字符内容
	 * @param size
	 *            字体大小
	 * @return 1:成功 0:失败
	 */
	public int DRAW_PrintText(int objCode, int tx, int ty, String szText,
			int size) {
		int iRet = 0;
		PrintDrawGraphic pdg = mPrinterAdapter
				.GetPrintModuleGraphic(objCode);
		if (pdg != null) {
			if (PrintDrawFont.DrawText(pdg, tx, ty, szText, size))
				iRet = 1;
		}
		return iRet;
	}

	/**
	 * 打印位图
	 * 
	 * @param objCode
	 *            对象代码,由PageStart获取
	 * @param path
	 *            BMP路径
	 * @param x
	 *            位图X坐标
	 * @param y
	 *            位图Y坐标
	 * @param width
	 *            位图宽度
	 * @param height
	 *            位图高度
	 * @return 1:成功 0:失败
	 */
	public int DRAW_PrintPicture(int objCode, String path, int x, int y,
			int width, int height) {
		int iRet = 0;
		PrintDrawGraphic pdg = mPrinterAdapter
				.GetPrintModuleGraphic(objCode);
		if (pdg != null) {
			if (PrintDrawMultShape.DrawPicture(pdg, path, x, y, width, height))
				iRet = 1;
		}
		return iRet;
	}

	public int DRAW_PrintPicture(int objCode, InputStream buf, int x, int y,
			int width, int height) {
		int iRet = 0;
		PrintDrawGraphic pdg = mPrinterAdapter
				.GetPrintModuleGraphic(objCode);
		if (pdg != null) {
			if (PrintDrawMultShape.DrawPicture(pdg, buf, x, y, width, height))
				iRet = 1;
		}
		return iRet;
	}

	public int DRAW_PrintPicture(int objCode, Bitmap bitmap, int x, int y,
			int width, int height) {
		int iRet = 0;
		PrintDrawGraphic pdg = mPrinterAdapter
				.GetPrintModuleGraphic(objCode);
		if (pdg != null) {
			if (PrintDrawMultShape.DrawPicture(pdg, bitmap, x, y, width, height))
				iRet = 1;
		}
		return iRet;
	}

	/**
	 * 打印1D-2D条码
	 * 
	 * @param objCode
	 *            对象代码,由PageStart获取
	 * @param type
	 *            条码类型
	 * @param px
	 *            条码起始坐标X
	 * @param py
	 *            条码起始坐标Y
	 * @param value
	 *            条码内容
	 * @param rotate
	 *            条码旋转角度
	 * @return 1:成功 0:失败
	 */
	public int DRAW_Print1D2DBarcode(int objCode, int type, int px, int py,
			int height, int width, String value, int rotate) {
		int iRet = 0;
		PrintDrawGraphic pdg = mPrinterAdapter
				.GetPrintModuleGraphic(objCode);
		if (pdg != null) {
			if (PrintDrawBarcode.DrawBarcode(
					pdg,
					preDefiniation.BarcodeType.getEnum(type),
					value,
					px,
					py,
					height,
					width,
					rotate))
				iRet = 1;
		}
		return iRet;
	}

	public int DRAW_Print1D2DBarcode(int objCode, int type, int px, int py,
			int height, int width, String value) {
		// The overload without rotate draws unrotated, with rotate 0.
		return DRAW_Print1D2DBarcode(objCode, type, px, py, height, width,
				value, 0);
	}

	/**
	 * 画表格
	 * 
	 * @param obj
	 *            对象代码,由PageStart获取
	 * @param px
	 *            block左上角X
	 * @param py
	 *            block左上角Y
	 * @param width
	 *            block 宽度
	 * @param height
	 *            block 高度
	 * @param linewidth
	 *            线条宽度
	 * @param stdwPart
	 *            每列所占宽度份数，比如 {1、2、2、3}，代表总宽度 1+2+2+3 = 8份，第一列占1份，第二列占2份
	 * @param stdhPart
	 *            每行所占高度份数，比如 {2、2、4}，代表总高度 2+2+4 = 8份，第一行占2份，第二行占2份
	 * @return 1:成功 0:失败
	 */
	public int DRAW_Table(int obj, int px, int py, int width, int height,
			int row, int column, int[] stdhPart, int[] stdwPart, int linewidth) {
		// obj is not used. The table layout is kept by PrintDrawTable itself, and the later
		// DRAW_TableRow calls draw into it.
		boolean bRet = PrintDrawTable.makeTableCell(px, py, row, column,
				stdhPart, stdwPart, width, height, linewidth);
		return bRet ? 1 : 0;
	}

	/**
	 * 画表的一行
	 * 
	 * @param obj
	 *            对象代码,由PageStart获取
	 * @param bValid
	 *            各单元格是否打印
	 * @param strCell
	 *            各单元格打印内容
	 * @param fontSize
	 *            字体放大大小
	 * @param align
	 *            对齐方式
	 * @param valign
	 *            上下方式
	 * @return 1:成功 0:失败
	 */
	public int DRAW_TableRow(int obj, boolean[] bValid, String[] strCell,
			int[] fontSize, int[] align, int[] valign) {
		PrintDrawGraphic pdg = mPrinterAdapter.GetPrintModuleGraphic(obj);
		if (pdg != null) {
			// Each align and valign entry is converted one by one. The arrays are passed on at
			// their own lengths, which are not checked against bValid or strCell.
			preDefiniation.AlignType[] aType = new preDefiniation.AlignType[align.length];
			for (int i = 0; i < align.length; i++)
				aType[i] = preDefiniation.AlignType.getEnum(align[i]);

			preDefiniation.ValignType[] vType = new preDefiniation.ValignType[valign.length];
			for (int i = 0; i < valign.length; i++)
				vType[i] = preDefiniation.ValignType.getEnum(valign[i]);
			boolean bRet = PrintDrawTable.drawTableRow(pdg, bValid, strCell,
					fontSize, aType, vType);
			return (bRet ? 1 : 0);
		}
		return 0;
	}

	/**
	 * 打印PDF
	 * 
	 * @param objCode
	 *            对象代码,由PageStart获取
	 * @param path
	 *            PDF文件地址
	 * @param rect
	 *            打印区域
	 * @param pageIndex
	 *            PDF页码
	 * @return 0:未获取绘图对象，否则为绘制结果
	 */
	public int DRAW_PrintPDF(int objCode, String path, RectF rect,
			int pageIndex, int contrast, int colors) {
		// Returns DrawPDF's result as is, or 0 when no drawing object exists for the code.
		int iRet = 1;
		PrintDrawGraphic pdg = mPrinterAdapter
				.GetPrintModuleGraphic(objCode);

		if (pdg != null) {
			iRet = PrintDrawMultShape.DrawPDF(pdg, path, rect, pageIndex,
					contrast, colors);
		} else
			iRet = 0;
		return iRet;
	}

	// *****以下为以参数列表传递的指令*****//

	/**
	 * 字符串打印指令
	 * 
	 * @param obj
	 *            对象代码
	 * @param value
	 *            打印参数及将要打印的具体数据
	 * @param encode 编码类型
	 * @return 指令执行成功返回True
	 */
	public int ASCII_PrintString(int obj, ArrayList<String> value, String encode) {
		PrintModules pm = mPrinterAdapter.GetPrintModules(obj);
		if (pm != null) {
			return pm.SendCommand("text", value, encode);
		} else {
			return 0;
		}
	}

	/**
	 * 打印一维条码指令
	 * 
	 * @param obj
	 *            对象代码
	 * 
	 * @param value
	 *            打印参数及将要打印的具体数据
	 * @param encode 编码类型
	 * @return 指令执行成功返回True
	 */

	public int ASCII_Print1DBarcode(int obj, ArrayList<String> value,
			String encode) {
		PrintModules pm = mPrinterAdapter.GetPrintModules(obj);
		if (pm != null) {
			return pm.SendCommand("barcode_1dprint", value, encode);
		} else {
			return 0;
		}
	}

	/**
	 * 打印2维条码指令
	 * 
	 * @param obj
	 *            对象代码
	 * @param type
	 *            条形码的类型=Type
	 * @param value
	 *            打印参数及将要打印的具体数据
	 * @param encode 编码类型
	 * @return 指令执行成功返回True
	 */
	public int ASCII_Print2DBarcode(int obj, int type, ArrayList<String> value,
			String encode) {
		String str = "";
		// Unknown types are sent as QR.
		switch (preDefiniation.BarcodeType.getEnum(type)) {
		case BT_PDF417:
			str = "barcode_2dPDF417";
			break;
		case BT_DATAMATIC:
			str = "barcode_2dMATRIX";
			break;
		default:
			str = "barcode_2dQRCODE";
			break;
		}
		PrintModules pm = mPrinterAdapter.GetPrintModules(obj);
		if (pm != null) {
			return pm.SendCommand(str, value, encode);
		} else {
			return 0;
		}
	}

	/**
	 * 直接画线
	 * 
	 * @param obj
	 *            对象代码
	 * @param value
	 *            画线参数，5个时坐标乘以8后发送
	 * @return 指令执行成功返回True
	 */

	public int ASCII_PrintLine(int obj, ArrayList<String> value) {
		PrintModules pm = mPrinterAdapter.GetPrintModules(obj);
		if (pm != null) {
			// The five-value branch parses every entry with Integer.parseInt, so non-numeric text
			// throws NumberFormatException.
			if (value.size() == 5) {
				m_dataPara = new Integer[9];
				m_dataPara[0] = Integer.parseInt(value.get(0));

				// With exactly five values, the first value passes through unchanged. The four
				// coordinates are each multiplied by 8 and split into low and high bytes. For
				// example, "40" becomes 64 and 1. Any other count is sent as the raw string list.
				m_dataPara[1] = Integer.parseInt(value.get(1)) * 8 % 256;
				m_dataPara[2] = Integer.parseInt(value.get(1)) * 8 / 256;
				m_dataPara[3] = Integer.parseInt(value.get(2)) * 8 % 256;
				m_dataPara[4] = Integer.parseInt(value.get(2)) * 8 / 256;

				m_dataPara[5] = Integer.parseInt(value.get(3)) * 8 % 256;
				m_dataPara[6] = Integer.parseInt(value.get(3)) * 8 / 256;
				m_dataPara[7] = Integer.parseInt(value.get(4)) * 8 % 256;
				m_dataPara[8] = Integer.parseInt(value.get(4)) * 8 / 256;
				return pm.SendCommand("draw_line", m_dataPara, null, null);
			} else
				return pm.SendCommand("draw_line", value, null);
		} else {
			return 0;
		}
	}

	/**
	 * 画矩形
	 * 
	 * @param obj
	 *            对象代码
	 * @param value
	 *            画矩形参数
	 * @return 指令执行成功返回True
	 */

	public int ASCII_PrintRectangle(int obj, ArrayList<String> value) {
		int iRet = 0;
		PrintModules pm = mPrinterAdapter.GetPrintModules(obj);
		if (pm != null) {
			// A null entry is appended to the caller's own list. Calling again with the same list
			// keeps growing it.
			value.add(null);
			iRet = pm.SendCommand("draw_rectang", value, null);
		}
		return iRet;
	}

	/**
	 * LCPL模式起始指令
	 * 
	 * @param obj
	 *            打印对象
	 * @param mode
	 *            未使用，始终按标签模式起始
	 * @param width
	 *            打印区域宽
	 * @param height
	 *            打印区域高
	 * @param offset
	 *            打印间隙高度
	 * @param quantity
	 *            打印份数
	 * @return 是否指令执行成功
	 */
	public int LCON_PageStart(int obj, boolean mode, int width, int height,
			int offset, int quantity) {
		PrintModules pm = mPrinterAdapter.GetPrintModules(obj);
		if (pm != null) {
			// mode is ignored, and the page always starts in label mode.
			return pm.setPageStart(true, width, height, offset, quantity);
		} else {
			return 0;
		}
	}

	/**
	 * 设置打印左边距
	 * 
	 * @param undot
	 *            左边距数据
	 * @return 是否指令执行成功
	 */
	public int LASCII_PreFeed(int obj, int undot) {
		int iRet = 0;
		PrintModules pm = mPrinterAdapter.GetPrintModules(obj);
		if (pm != null) {
			param.clear();
			param.add(undot + "");
			iRet = pm.SendCommand("prefeed", param, null);

		}
		return iRet;
	}

	/**
	 * 设置走纸距离
	 * 
	 * @param feeddot
	 *            走纸距离点数
	 * @return 是否指令执行成功
	 */
	public int LASCII_PostFeed(int obj, int feeddot) {
		int iRet = 0;
		PrintModules pm = mPrinterAdapter.GetPrintModules(obj);
		if (pm != null) {
			param.clear();
			param.add(feeddot + "");
			iRet = pm.SendCommand("postfeed", param, null);
		}
		return iRet;
	}

	/**
	 * 下划线命令
	 * 
	 * @param underlinedot
	 *            下划线点数设置
	 * @return 是否指令执行成功
	 */
	public int LASCII_UnderLine(int obj, int underlinedot) {
		int iRet = 0;
		PrintModules pm = mPrinterAdapter.GetPrintModules(obj);
		if (pm != null) {
			param.clear();
			param.add(underlinedot + "");
			iRet = pm.SendCommand("rowspace", param, null);
		}
		return iRet;
	}

	/**
	 * 加粗指令
	 * 
	 * @param bold
	 *            加粗模式值
	 * @return 是否指令执行成功
	 */
	public int LASCII_SetBold(int obj, int bold) {
		int iRet = 0;
		PrintModules pm = mPrinterAdapter.GetPrintModules(obj);
		if (pm != null) {
			param.clear();
			param.add(bold + "");
			iRet = pm.SendCommand("bold", param, null);
		}
		return iRet;
	}

	/**
	 * 反白打印指令
	 * 
	 * @param Inverse
	 *            反白模式值
	 * @return 是否指令执行成功
	 */
	public int LASCII_InverseText(int obj, int Inverse) {
		int iRet = 0;
		PrintModules pm = mPrinterAdapter.GetPrintModules(obj);
		if (pm != null) {
			param.clear();
			param.add(Inverse + "");
			iRet = pm.SendCommand("opposite", param, null);
		}
		return iRet;
	}

	/**
	 * 设置间距命令
	 * 
	 * @param space
	 *            间距
	 * @return 是否指令执行成功
	 */
	public int LASCII_RowSpace(int obj, int space) {
		int iRet = 0;
		PrintModules pm = mPrinterAdapter.GetPrintModules(obj);
		if (pm != null) {
			param.clear();
			param.add(space + "");
			iRet = pm.SendCommand("chchar_spac", param, null);
		}
		return iRet;
	}

	/**
	 * cpcl命令设置对齐方式
	 * 
	 * @param align
	 *            0:左对齐 1:居中 2:右对齐，其它按左对齐处理
	 * @return 是否指令执行成功
	 */
	public int LASCII_CtrlAlignType(int obj, int align) {
		int iRet = 0;
		String strAlign = "";
		PrintModules pm = mPrinterAdapter.GetPrintModules(obj);
		if (pm != null) {
			param.clear();
			switch (align) {
			case 0:
				strAlign = "LEFT";
				break;
			case 1:
				strAlign = "CENTER";
				break;
			case 2:
				strAlign = "RIGHT";
				break;
			default:
				strAlign = "LEFT";
				break;
			}
			param.add(strAlign);
			iRet = pm.SendCommand("align", param, null);

		}
		return iRet;
	}

	/**
	 * 透传数据流
	 * 
	 * @param obj
	 *            打印对象
	 * @param strData
	 *            是CPCL的打印数据
	 * @return 打印数据
	 */
	public int Driect_CPCLData(int obj, String strData) {
		String strLineData = strData;
		String[] strLine = strLineData.split("\r\n");
		String[] lineParam = null;
		int iRet = 0;
		int nW = 0, nH = 0;
		int iStart = obj;
		try {
			// Object code 0 aborts at once. Every exception in the parser is caught and dropped,
			// so the method returns the last iRet set before the failure. Lines are split on
			// "\r\n" only.
			if (iStart == 0 || strLine == null) {
				throw new Exception();
			}
			for (int i = 0; i < strLine.length; i++) {
				strLine[i] = strLine[i].trim();
				if (strLine[i].length() == 0)
					continue;
				// A page header starts with '!', as in "! 0 200 200 210 1".
				if (strLine[i].charAt(0) == '!') {
					Log.d("REGOLIB", "! node start page");
					// 开始新一页
					lineParam = strLine[i].split(" ");
					if (lineParam == null)
						throw new Exception();
					// The page height is the fifth space-separated token. For example, "! 0 200
					// 200 400 1" gives 400. This height is used only when a later PAGE-WIDTH line
					// starts the page.
					nH = Integer.parseInt(lineParam[4].trim());
				} else if (strLine[i].charAt(0) == ';') {// 注释语句
					Log.d("REGOLIB", "no use");
				} else if (strLine[i].startsWith("PAGE-WIDTH")) {
					Log.d("REGOLIB", "page width setting");
					lineParam = strLine[i].split(" ");
					if (lineParam == null)
						throw new Exception();
					nW = Integer.parseInt(lineParam[1].trim());
					// The page starts only here, using nW from this line and nH from the earlier
					// "!" line. If no "!" line came first, nH is still 0. A failed start aborts
					// the parse.
					iRet = CON_PageStart(iStart, true, nW, nH);

					if (iRet == 0) throw new Exception();
					// Fill mode is turned off for the whole page. This is a static drawing
					// setting, so it stays off for later draws too.
					DRAW_SetFillMode(false);
				} else if (strLine[i].startsWith("FORM")) {
					Log.d("REGOLIB", "End page start print");
					// The page end always uses transfer mode 0. It is followed by a label-feed
					// command.
					iRet = CON_PageEnd(iStart, 0);
					ASCII2_CtrlLabelPage(iStart);
				} else if (strLine[i].startsWith("PRINT")){
					Log.d("REGOLIB", "node PRINT");
					// Parsing stops at the first PRINT line, so any lines after it are ignored.
					// A line is handled by the command word it starts with.
					iStart = 0;
					break;
				} else {
					lineParam = strLine[i].split(" ");
					if (lineParam == null)
						throw new Exception();
					// Tokens 1-4 are the start and end points and token 5 is the line width. The
					// width is set globally before drawing.
					if (strLine[i].startsWith("LINE")) {
						Log.d("REGOLIB", "Draw line");
						int sx = Integer.parseInt(lineParam[1].trim());
						int sy = Integer.parseInt(lineParam[2].trim());
						int ex = Integer.parseInt(lineParam[3].trim());
						int ey = Integer.parseInt(lineParam[4].trim());
						DRAW_SetLineWidth(Integer.parseInt(lineParam[5]
								.trim()));
						DRAW_PrintLine(iStart, sx, sy, ex, ey);

					} else if (strLine[i].charAt(0) == 'B'
							&& strLine[i].charAt(1) == ' ') {
						Log.d("REGOLIB", "Draw barcode 128");
						// For "B 128", tokens 5 and 6 are x and y, token 2 is passed as height,
						// token 4 as width, and token 7 is the data.
						if (lineParam[1].equalsIgnoreCase("128")) {
							DRAW_Print1D2DBarcode(
									iStart,
									preDefiniation.BarcodeType.BT_CODE128.getValue(),
									Integer.parseInt(lineParam[5].trim()),
									Integer.parseInt(lineParam[6].trim()),
									Integer.parseInt(lineParam[2].trim()),
									Integer.parseInt(lineParam[4].trim()),
									lineParam[7].trim());

						} else if (lineParam[1].equalsIgnoreCase("QR")) {
							Log.d("REGOLIB", "Draw QR code");
							DRAW_Print1D2DBarcode(
									iStart,
									preDefiniation.BarcodeType.BT_QRcode.getValue(),
									Integer.parseInt(lineParam[2].trim()),
									Integer.parseInt(lineParam[3].trim()),
									Integer.parseInt(lineParam[7].trim()),
									Integer.parseInt(lineParam[7].trim()),
									strLine[i + 1].trim());
							// 跳过条码内容行及其后一行
							i += 2;

						}
					} else if (strLine[i].startsWith("BOX")) {
						Log.d("REGOLIB", "Draw rectange");
						// BOX uses tokens 1-4 as corners and token 5 as the line width, which is
						// set globally first.
						DRAW_SetLineWidth(Integer.parseInt(lineParam[5]
								.trim()));
						DRAW_PrintRectangle(iStart,
								Integer.parseInt(lineParam[1].trim()),
								Integer.parseInt(lineParam[2].trim()),
								Integer.parseInt(lineParam[3].trim()),
								Integer.parseInt(lineParam[4].trim()));
					} else if (strLine[i].startsWith("SETBOLD")) {
						// Only the first character of token 1 is checked. '1' turns bold on and
						// anything else turns it off, with no skew, no underline, a null typeface
						// and height 0.
						if (lineParam[1].charAt(0) == '1')
							DRAW_SetFont(true, 0.0f, false, null, 0);
						else
							DRAW_SetFont(false, 0.0f, false, null, 0);

					} else if (strLine[i].startsWith("TEXT")) {
						Log.d("REGOLIB", "Draw text");
						// The text is the rest of the line from token 5, spaces included.
						DRAW_PrintText(iStart,
								Integer.parseInt(lineParam[3].trim()),
								Integer.parseInt(lineParam[4].trim()) + 10,
								strLine[i].split(" ", 6)[5].trim(), 20);

					}
				}
			}

		} catch (Exception ex) {

		}
		return iRet;
	}
}
