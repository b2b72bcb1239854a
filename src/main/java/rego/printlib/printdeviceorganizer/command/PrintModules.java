/*
 * Builds printer command bytes for a named printer model, queues them in one list and sends that
 * list over a Bluetooth, Ethernet, USB or serial port. The model's page width, page modes,
 * interfaces, graphic format and connection check are read from the XML configuration when the
 * module is built. ConnectDevice picks a port class from the port string, opens it and runs the
 * configured handshake. SendCommand and the setPageStart overloads only append bytes to the queue;
 * setPageEnd or setRotate add the graphic buffer and a closing command, then hand the queue to a
 * PageModules sender chosen by transfer mode. Status queries and the direct read and write methods
 * talk to the open port at once, outside the queue, so ConnectDevice must have succeeded first.
 */
package rego.printlib.printdeviceorganizer.command;

import android.util.Log;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Random;

import rego.printlib.export.preDefiniation;
import rego.printlib.export.regoPrinter;
import rego.printlib.printcontentorganizer.ascii.PrintTextCmds;
import rego.printlib.printcontentorganizer.graphic.PrintDrawGraphic;
import rego.printlib.printcontentorganizer.pageprint.PageModules;
import rego.printlib.printcontentorganizer.pageprint.PageModulesDTV1;
import rego.printlib.printcontentorganizer.pageprint.PageModulesDTV2;
import rego.printlib.printcontentorganizer.pageprint.PageModulesNone;
import rego.printlib.printdeviceorganizer.interacion.BluetoothPort;
import rego.printlib.printdeviceorganizer.interacion.EthernetPort;
import rego.printlib.printdeviceorganizer.interacion.PortObjects;
import rego.printlib.printdeviceorganizer.interacion.SerialPort;
import rego.printlib.printdeviceorganizer.interacion.USBPort;
import rego.printlib.printutil.Utils;
import rego.printlib.printutil.XMLParser;

/** 这个类是主要的打印对象类,在进行打印之前要先调用打印机来进行实例化,构造函数要加上打印机名 */
public class PrintModules
{
	// 成员变量
	private PrintTextCmds   mPrintTextCmds;         // 打印命令类
	/**
	 * Pending command bytes in the order they were queued. The list is created once per module and
	 * handed by reference to each PageModules built in setPageEnd or setRotate, which sends from
	 * it; nothing in this class removes entries.
	 */
	private ArrayList<byte[]>  mBtCmdList;
	private String          mPrintName;             // 当前打印模块的打印机名字
	private PortObjects     mPortObjects;           // 当前打印命令的端口对象
	private PrintConfigure  mPrintConfigure;        // 对应打印机型的配置信息     

	/**
	 * Result of the last makeQueryStatus exchange. It starts at 2, so the first
	 * makeQueryStatus(int,int,int,int) call skips draining the receive buffer.
	 */
	private int state = 2;
	/**
	 * True once a label page or graphic page start was queued. The closing node in setPageEnd and
	 * the rotate command in setRotate are queued only while it is true.
	 */
	private boolean           mPageStarted = false;        // 当前是否有页面命令
	/**
	 * One-shot switch read by setPageEnd and setRotate: when true, the graphic is taken through
	 * GetBuffer1 and the flag is reset to false.
	 */
	public boolean photo = false;
	/**
	 * Sender built by the last setPageEnd or setRotate. setPageSend reuses it, so it stays null
	 * until one of those has got past its connection check.
	 */
	PageModules pm = null;
	
	/**
	 * Drawing surface for a graphic page. It is created by setPageStart in graphic mode, set to
	 * null by every call of that overload, and flushed into the queue at page end or rotate when
	 * not null.
	 */
	public PrintDrawGraphic m_graPrint;
	
	
	// 打印机的配置内容
	private class PrintConfigure
	{
		/**
		 * Reads every setting for mPrintName, so the outer field has to be set before this object
		 * is built, as the PrintModules constructor does. A non-numeric pagewidth makes
		 * Integer.parseInt throw NumberFormatException out of the constructor.
		 */
		public PrintConfigure()
		{
			XMLParser mXmlParser = new XMLParser();
			mXmlParser.SetParserType(XMLParser.ParserType.PT_CONFIG);
			// 解析打印机名对应的页面宽度
			String strValue = mXmlParser.GetXMLText(mPrintName, "pagewidth");
			mPrintWidth = Integer.parseInt(strValue);
			// 解析打印机名对应的支持的页面模式
			mPageMode = mXmlParser.GetXMLText(mPrintName, "pagemode");
			// 解析打印机名对应的支持的纸张来源
			mPaperSource = mXmlParser.GetXMLText(mPrintName, "paper");
			// 解析打印机名对应的支持的接口
			mInterface = mXmlParser.GetXMLText(mPrintName, "interface");
			// 解析打印机名对应的支持的图形打印
			mGraphic = mXmlParser.GetXMLText(mPrintName, "praphic");
			// 解析打印机名对应的支持的连接验证
			mCheck = mXmlParser.GetXMLText(mPrintName, "check");
			// 扩展数据
			mStretch = mXmlParser.GetXMLText(mPrintName, "stretch");
		}
		public int      mPrintWidth;            // 最大打印宽度
		public String   mPageMode;              // 支持的页面模式
		public String   mPaperSource;           // 支持的纸张来源
		public String   mInterface;             // 支持的接口
		public String   mGraphic;               // 支持的图形打印
		public String   mCheck;                 // 支持的连接验证版本 
		/**
		 * Optional x,y scale text such as 1.5,1, split on the comma in setPageStart into the
		 * horizontal and vertical stretch given to PrintDrawGraphic.
		 */
		public String 	mStretch;
		
		/**
		 * Each GetSupport method is a plain substring test on the configured text, so usb is
		 * reported as supported for any entry that contains those letters anywhere. The outer
		 * class uses these tests to pick a port class, a handshake and a graphic format.
		 */
		public boolean GetSupportPageMode(String strVal)
		{
			boolean bRet = false;
			
			if (true == mPageMode.contains(strVal))
			{
				bRet = true;
			}
			
			return bRet;
		}
		
		public boolean GetSupportPaperSource(String strVal)
		{
			boolean bRet = false;
			
			if (true == mPaperSource.contains(strVal))
			{
				bRet = true;
			}
			
			return bRet;
		}
		
		public boolean GetSupportInterface(String strVal)
		{
			boolean bRet = false;

			if (true == mInterface.contains(strVal))
			{
				bRet = true;
			}

			return bRet;
		}

		public boolean GetSupportGraphic(String strVal)
		{
			boolean bRet = false;

			if (true == mGraphic.contains(strVal))
			{
				bRet = true;
			}

			return bRet;
		}

		public boolean GetSupportCheck(String strVal)
		{
			boolean bRet = false;

			if (true == mCheck.contains(strVal))
			{
				bRet = true;
			}

			return bRet;
		}
	}

	// 构造函数
	/**
	 * @param strNames 传入的打印机名字
	 */
	public PrintModules(String strNames)
	{
		mPrintName   = strNames;
		mPortObjects = null;
		
		mPrintTextCmds = new PrintTextCmds();
		// Must follow the assignment of mPrintName, because PrintConfigure reads the printer name
		// while it is constructed.
		mPrintConfigure = new PrintConfigure();
		mBtCmdList = new ArrayList<byte[]>();
	}
	
	/**
	 * 转换type 为 byte[]
	 * @param strSend
	 * @param encode
	 * @return
	 */
	public byte[] GetStringBuffer(String strSend, String encode)
	{
		// Stays null when either argument is null or the encoding name is not supported; the
		// exception is only printed.
		byte[] btRet = null;
		
		if ((null != strSend) && (null != encode))
		{
			try
			{
				btRet = strSend.getBytes(encode);
			} 
			catch (UnsupportedEncodingException e)
			{
				e.printStackTrace();
			}
		}
		
		return btRet;
	}
	
	String check = null;
	String[] portCheck;
	// 根据端口名判断连接类型: 0-蓝牙 1-网口 2-USB 3-串口
	private int DeviceTypeFromName(String strPort)
	{
		int iNum1 = 0;
		int iNum2 = 0;

		if ((false == strPort.contains("/dev")) && (false == strPort.contains("/DEV")))
		{
			if ((false == strPort.contains("usb")) && (false == strPort.contains("USB")))
			{	
				for (int i = 0; i < strPort.length(); i++)
				{
					if (strPort.charAt(i) == '.')
					{
						iNum1++;
					}

					if (strPort.charAt(i) == ':')
					{
						iNum2++;
					}
				}

				if ( iNum1==3 && iNum2 == 1)
				{
					return 1;
				}
			}
			else
			{
				return 2;
			}
		}
		else
		{
			return 3;
		}

		return 0;
	}
	/**打开打印机	
	 * @param strPort 格式: 格式:端口号; 打印机探测返回的字符串（连接验证）
	 * 例:	/dev/ttyUSB0;P086100B004<之类..;
	 * */
	public int ConnectDevice(String strPort)
	{
		// Returns the OpenPort result, so 1 means opened. It drops to 0 when the configured
		// handshake fails after opening. An interface missing from the configuration leaves
		// mPortObjects null and returns 0 without opening anything.
		Log.v("TAG", "ConnectDevice"+strPort);
		int iRet = 0;
		
		// "port;check" is split: the first field is the port, the last field becomes the check
		// token for V3/V4. Without ';' there is no check token.
		check = null;
		if(strPort.contains(";")){
			portCheck = strPort.split(";");
			// For /dev/ttyUSB0;X;ABC, the middle field X is ignored, and portCheck keeps all three
			// fields for the test in GetPrinterV3.
			strPort = portCheck[0];
			check = portCheck[portCheck.length-1];
		}
		Log.v("TAG", "判断端口状态"+strPort);
		// Cleared first, so a port from an earlier connection is not reused when the new interface
		// is not supported.
		mPortObjects = null;
		switch (DeviceTypeFromName(strPort))
		{
		case 0:
			if (true == mPrintConfigure.GetSupportInterface("bluetooth"))
			{
				mPortObjects = new BluetoothPort();
			}
			break;
		case 1:
			if (true == mPrintConfigure.GetSupportInterface("ethernet"))
			{
				mPortObjects = new EthernetPort();
			}
			break;
			
		case 2:
			if (true == mPrintConfigure.GetSupportInterface("usb"))
			{
				mPortObjects = new USBPort();
			}
			break;
			
		case 3:
			if (true == mPrintConfigure.GetSupportInterface("serial"))
			{
				mPortObjects = new SerialPort();
			}
			break;
			
		default:
			mPortObjects = null;
			break;
		}
		
		// If the interface is not listed in the config, there is no port to open.
		if ( null != mPortObjects)
		{
			//连接端口
			iRet = mPortObjects.OpenPort(strPort);
		} 
		
		// Only one handshake runs: the first of v2, v3 and v4 found in the check setting. V2 and
		// V4 are skipped while regoPrinter.verify is true, and a V2 success sets that flag, so
		// later V2 connections skip the exchange. V3 runs on every connection, and V4 never sets
		// the flag.
		if (1 == iRet)
		{
			boolean bRet = false;
			// 对应连接验证
			if (true == mPrintConfigure.GetSupportCheck("v2"))
			{
				if(regoPrinter.verify == false)
				{
				// 针对V2的验证步骤
				bRet = GetPrinterV2();
				if (false == bRet)
				{
					mPortObjects.ClosePort();
					iRet = 0;
				}
				else
				{
					regoPrinter.verify = true;
				}
			  }
			}
			else if (true == mPrintConfigure.GetSupportCheck("v3"))
			{
				// 针对V3的验证步骤
				bRet = GetPrinterV3(check);
				if (false == bRet)
				{
					mPortObjects.ClosePort();
					iRet = 0;
				}
			}
			else if ((true == mPrintConfigure.GetSupportCheck("v4")))
			{
				// 针对V4的验证步骤
			  if(regoPrinter.verify == false)
			  {
				bRet = GetPrinterV4(check);
				if (false == bRet)
				{
					mPortObjects.ClosePort();
					iRet = 0;
				}
			  }
			}
		}
		return iRet;
	}
	/**关闭打印机;如果连接成功后,可使用连接资源*/
	public int CloseDevice()
	{
		// 断开命令
		int iRet = 0;
		
		// Drops the port reference after closing, so the methods that test for null report failure
		// until the next ConnectDevice.
		if ( null != mPortObjects)
		{
			iRet = mPortObjects.ClosePort();
			mPortObjects = null;
		}
		
		return iRet;
	}
	
	/**
	 * Only queues bytes; they reach the printer when setPageEnd or setRotate sends the list. With
	 * a command name, this printer's template is built and 1 is returned when it exists. With a
	 * null cmd, str is queued raw in the given encoding, yet the result stays 0.
	 */
	public int SendCommand(String cmd, Integer[] parameter, String str, String encode){

		int result=0;
		byte[] printCmd=null;
		
		if(mPortObjects==null)
			return result;
		
		if(cmd!=null){	
			printCmd = mPrintTextCmds.GetCommandBuffer(mPrintName, cmd, parameter, str, encode);
			if(printCmd!=null){
				mBtCmdList.add(printCmd);
				result = 1;
			}
		}
		else{
			try {
				mBtCmdList.add(str.getBytes(encode));
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}
		return result;
	}
	
	/**
	 * List-parameter form of the same template lookup. A null cmd queues nothing and returns 0.
	 */
	public int SendCommand(String cmd,ArrayList<String> parameter, String encode){

		int result=0;
		byte[] printCmd=null;
		
		if(mPortObjects==null)
			return result;
		
		if(cmd!=null){	
			printCmd = mPrintTextCmds.GetCommandBuffer(mPrintName, cmd, parameter, encode);
			if(printCmd!=null){
				mBtCmdList.add(printCmd);
				result = 1;
			}
		}
		return result;
	}
	/**
	 * 指定页面大小,定义一个新页的开始
	 * @param width		页面宽度
	 * @param height	页面高度
	 * @return 页面打印是否成功
	 */
	public int setPageStart(int width, int height,int xstart, int ystart)
	{
		// A zero width or height queues nothing and returns 0. Otherwise 1 is returned even when
		// the printer has no labelstartpage template.
		if ((0 == width) | (0 == height))
		{
			return 0;
		}
		
		byte[] printCmd = null;
		// Each value is split into a low byte, then a high byte. For example, xstart 300 gives 44
		// and 1, and width 576 gives 64 and 2. The zero tests give the same result as plain
		// division.
		Integer[] paras = new Integer[8];
		paras[0] = xstart % 256;
		paras[1] = (xstart == 0) ? 0 : xstart/256;
		paras[2] = ystart % 256;
		paras[3] = (ystart ==0) ? 0 : ystart/256;
		paras[4] = width % 256;
		paras[5] = width/256;
		paras[6] = height % 256;
		paras[7] = height/256;
		
		printCmd = mPrintTextCmds.GetCommandBuffer(mPrintName, "labelstartpage", paras, null, null);
		if (null != printCmd)
		{
			mBtCmdList.add(printCmd);
		}
		return  1;
	}
	
	/**
	 * @param graphicMode 打印模式,图形(true)或文本(false)
	 * @param width 页面的宽
	 * @param height 页面高度
	 * @return 是否成功打印
	 */
	public int setPageStart(boolean graphicMode, int width, int height,int xstart, int page) {
		
		int pageWidth = 0;
		int pageHeight = 0;
		byte[] printCmd = null;
		// Reset on every call, so a graphic drawn for an earlier page that was never ended is not
		// flushed with this one.
		m_graPrint = null;
		
		// The list, made with the module, is kept across pages; setPageStart never clears it, so
		// earlier commands stay queued.

		if (0 == height)
		{
			// Height 0 selects plain text: the text-start command is queued but mPageStarted is
			// cleared, so setPageEnd will not queue its closing node.
			mPageStarted = false;
			printCmd = mPrintTextCmds.GetCommandBuffer(mPrintName, "labelstartascii", null, null, null);
			if (null != printCmd)
			{
				mBtCmdList.add(printCmd);
			}
		}
		else
		{
			if (true == graphicMode)
			{
				// Graphic mode queues the same text-start command and leaves the content to
				// m_graPrint, whose buffer setPageEnd or setRotate adds later.
				mPageStarted = true;
				pageWidth  = width;
				pageHeight = height;

				printCmd = mPrintTextCmds.GetCommandBuffer(mPrintName, "labelstartascii", null, null, null);
				if (null != printCmd)
				{
					mBtCmdList.add(printCmd);
				}
				
				// 创建对应的图片对象
				float x=1,y=1;
				// Without a stretch setting both scales stay 1. The setting needs two
				// comma-separated numbers, as in 1.5,1.
				if(mPrintConfigure.mStretch!=null){
					String[] strVal = mPrintConfigure.mStretch.split(",");
					x = Float.parseFloat(strVal[0]);
					y = Float.parseFloat(strVal[1]);
				}		
				m_graPrint = PrintDrawGraphic.GetInterfaceObject(pageWidth, pageHeight,x,y);
			}
			else
			{
				Integer[] paras = null;
				
				mPageStarted = true;
				// This model takes four parameters in the order xstart, height, page, width. Every
				// other model takes only width and height, and its xstart and page are ignored.
				if (true == mPrintName.equalsIgnoreCase("RG-MLP80A"))
				{
					paras = new Integer[4];
					paras[0] = xstart;
					paras[1] = height;
					paras[2] = page;
					paras[3] = width;
				} 
				else {
					paras = new Integer[2];
					paras[0] = width;
					paras[1] = height;
				}
				
				printCmd = mPrintTextCmds.GetCommandBuffer(mPrintName, "labelstartpage", paras, null, null);
				if (null != printCmd)
				{
					mBtCmdList.add(printCmd);
				}
			}
		}
		
		return 1;
	}
	/**结束页面并进行打印
	 * @param tm 打印方式
	 * @param node 需要处理的命令
	 * @return 页面打印是否成功
	 */
	public int setPageEnd(preDefiniation.TransferMode tm,String node)
	{
		
		// Order of the queued tail: the graphic buffer first, then the closing command named by
		// node, and only then is the whole list sent. Returns 0 without sending when no port is
		// open or the port reports it is not connected.
		if ((null == mPortObjects) || (false == mPortObjects.IsConnected()))
		{
			return 0;
		}

		int type = 1;
		byte[] printCmd = null;
		// The graphic format is the first of v1 to v6 and v9 found in the graphic setting, tested
		// in that order; 1 is kept when none matches. For example, a setting of v3,v5 gives 3.
		if(m_graPrint != null){
			
			if(mPrintConfigure.GetSupportGraphic("v1")){
				type = 1;
			}
			else if(mPrintConfigure.GetSupportGraphic("v2")){
				type = 2;
			}
			else if(mPrintConfigure.GetSupportGraphic("v3")){
				type = 3;
			}
			else if(mPrintConfigure.GetSupportGraphic("v4")){
				type = 4;
			}
			else if(mPrintConfigure.GetSupportGraphic("v5")){
				type = 5;
			}
			else if(mPrintConfigure.GetSupportGraphic("v6")){
				type = 6;
			}
			else if(mPrintConfigure.GetSupportGraphic("v9")){
				type = 9;
			}
			
			if(photo){
				printCmd = m_graPrint.GetBuffer1(type);
				photo = false;
			}
			else{
			// Type 5 writes a banded PDF through the port itself; any other page comes back.
			if(type == 5)
				printCmd = m_graPrint.GetBuffer2(type,mPortObjects,tm.getValue());		
			else
				printCmd = m_graPrint.GetBuffer(type);
			}
			if (null != printCmd)	{mBtCmdList.add(printCmd);}
		}
		printCmd = mPrintTextCmds.GetCommandBuffer(mPrintName, node, null, null, null);
		if (true == mPageStarted && (null != printCmd))
		{
		 mBtCmdList.add(printCmd);
		}
		
		
		// A new sender wraps the same list and port each time and is kept in pm for setPageSend.
		// Unknown modes fall back to PageModulesNone.
		switch(tm)
		{
		case TM_NONE:
			pm = new PageModulesNone(mPortObjects,mBtCmdList);
			break;
			
		case TM_DT_V1:
			pm = new PageModulesDTV1(mPortObjects,mBtCmdList);
			break;
		case TM_DT_V2:
			pm = new PageModulesDTV2(mPortObjects,mBtCmdList);
			break;
		default:
			pm = new PageModulesNone(mPortObjects,mBtCmdList);
			break;
		}
		
		// A SendPage result of 0 maps to 0 and any other result to 1, so a 0 from this method can
		// also mean it left early with no connection.
		int iRet = 0;
		int spRet = pm.SendPage(0);
		
		switch(spRet)
		{
		case 0:
			// 发送数据正常
			iRet = 0;
			break;
			default:
				iRet = 1;
		}
		return iRet;
	}
	
	
	public int setPageSend(){
		
		// Sends again through the sender from the last setPageEnd or setRotate without queueing
		// anything new. One of those must have run first so that pm is set; there is no connection
		// check here.
		int iRet = 0;
		int spRet = pm.SendPage(0);
		
		switch(spRet){
		case 0:
			// 发送数据正常
			iRet = 0;
			break;
			default:
				iRet = 1;
		}
		return iRet;
	}
	
	/**
	 * @return 验证版本号 - V2
	 */
	private boolean GetPrinterV2()
	{
		// Handshake steps: drain stale input, write the challenge from PrintPort, wait 100 ms,
		// read up to eight bytes and decipher the reply twice. Then m_btCode is compared with the
		// result in reverse, m_btCode[0] against btOut[7] down to m_btCode[3] against btOut[4].
		// Fewer than eight bytes, or a caught exception, leaves false.
		PrintPort pp   = new PrintPort();
		byte[] btVer   = pp.GetEncipherCodeV2();
		byte[] btRead  = new byte[16];
		byte[] btClear = new byte[256];
		byte[] btVerify = new byte[8];
		byte[] btOut = new byte[8];
		int num =0;
		boolean bOK = false;

		try
		{
			mPortObjects.ReadFromPort(btClear); 
			mPortObjects.WriteToPort(btVer, 0, btVer.length);
			Log.d("REGOLIB", Utils.byte2HexStr(btVer, btVer.length));
			Thread.sleep(100);
			num = mPortObjects.ReadFromPort(btRead, 8);

			if (num >= 8) 
			{
				pp.DecipherFromJNI(btRead, btVerify);
				pp.DecipherFromJNI(btVerify, btOut);
				bOK = true;

				for (int i = 0; i < 4; i++) 
				{
					if (pp.m_btCode[i] != btOut[7 - i]) 
					{
						bOK = false;
						break;
					}
				}
			}
		} 
		catch (InterruptedException e) 
		{
			e.printStackTrace();
		} 
		catch (IndexOutOfBoundsException e) 
		{
			e.printStackTrace();
		}

		return bOK;
	}

	private boolean GetPrinterV1() {
		// Same exchange as GetPrinterV2, but without the initial drain and with a single decipher
		// pass, and it needs exactly eight bytes.
		PrintPort pp = new PrintPort();
		byte[] btVer = pp.GetEncipherCodeV1();
		byte[] btRead = new byte[8];
		byte[] btOut = new byte[8];
		boolean bOK = false;

		try {
			mPortObjects.WriteToPort(btVer, 0, btVer.length);
			Thread.sleep(100);
			int num = mPortObjects.ReadFromPort(btRead, 8);

			if (num == 8) {
				pp.DecipherFromJNI(btRead, btOut);
				bOK = true;

				for (int i = 0; i < 4; i++) {
					if (pp.m_btCode[i] != btOut[7 - i]) {
						bOK = false;
						break;
					}
				}
			}
		} catch (InterruptedException e) {
			e.printStackTrace();
		} catch (IndexOutOfBoundsException e) {
			e.printStackTrace();
		}

		return bOK;
	}
	/**
	 * @param recvBuf 读取的返回数据buf
	 * @param timeout 接收数据超时ms
	 * @return 接收到的数据长度
	 */
	public int directReceive(byte[] recvBuf, long timeout) {
		// Returns the number of bytes gathered, at most recvBuf.length, or 0 when no port is open.
		// For example, timeout 1000 allows 100 reads and stops early once the buffer is full.
		if (mPortObjects == null) {
			return 0;
		}

		int iRet = 0;
		int relen = 0;
		// Makes timeout/10 read attempts with no sleep, so the wait length depends on the port's
		// own read blocking. Each read fills the buffer behind what has arrived already.
		for (int i = 0; i < timeout / 10; i++) {
			// Each pass asks only for the space still free, so the copy at offset relen stays
			// inside recvBuf.
			byte[] btOne = new byte[recvBuf.length - relen];
			iRet = mPortObjects.ReadFromPort(btOne, btOne.length);
			System.arraycopy(btOne, 0, recvBuf, relen, iRet);
			relen += iRet;
			if (relen == recvBuf.length)
				break;
		}
		return relen;
	}
	/**
	 * @param snedBuf 发送数据的btBuffer
	 * 
	 * 这个目前无法实现的功能*/
	public int directSend(byte[] snedBuf) {
		return 0;
	}
	
	/**
	 * @param type 查询状态的类型 2,3,4
	 * @return 查询结果,失败时返回1
	 */
	@SuppressWarnings("unused")
	public int makeQueryPrinterStatus(int type){
		// Sequence: drain input, send dataready, wait a second and read up to ten bytes, send the
		// query with the type byte, wait again, then read a reply whose size depends on the type.
		// The finally block writes escquery on every exit after the drain, including the early
		// returns. Failures give 1, and types 3 and 4 can also give 1 as a measured value.
		if(mPortObjects == null)
			return 1;
		
		int iRet = 0;
		
		byte[] clearRecv = new byte[256];
		mPortObjects.ReadFromPort(clearRecv); //清空缓冲区数据
		
		byte[] dataready = new byte[]{0x1d,0x1a,0x1b,0x1c,0x1d,0x4d,0x4f,0x44,0x45,0x00};
		byte[] dataquery = new byte[]{0x1d,(byte)0x84,0x02};
		byte[] dataseril = new byte[]{0x1d,(byte)0x84,0x01};
		byte[] escquery = new byte[]{0x1d,0x1a,0x1b,0x1c,0x1d,0x4d,0x4f,0x44,0x45,0x02};

		byte[] dataComp = new byte[]{0x31,0x31,0x36,0x30,0x30,0x30,0x00};
		
		
		try {
			iRet = mPortObjects.WriteToPort(dataready, 0, dataready.length);
			Thread.sleep(1000);
			mPortObjects.ReadFromPort(clearRecv,10);
			Log.d("read", new String(clearRecv,"gb2312") + "-----clearRecv1");
			switch (type) {
			case 2:
				// Type 2 reads up to twelve bytes. It walks dataComp backwards while stepping iRet
				// back from the byte count, so at m equal to 5 it compares dataComp[5] with
				// dataRecv[count-2]. On a mismatch it returns that byte minus 0x30; for example,
				// with 10 bytes read and dataRecv[8] equal to 0x34, it returns 4. On a match it
				// returns 0 after the switch.
				dataquery[2] = 0x02;
				iRet = mPortObjects.WriteToPort(dataquery, 0, dataquery.length);
				Thread.sleep(1000);
				Log.d("read", new String(clearRecv,"gb2312") + "-----clearRecv2");
				
				if(iRet > 0){
					byte[] dataRecv = new byte[dataComp.length + 5];
					iRet = mPortObjects.ReadFromPort(dataRecv, dataRecv.length);
					
					if(iRet >= dataComp.length){
						Log.d("read", iRet + "-----iRet");
						for (int m = dataComp.length-1; m >= 0; m--) {
							iRet--;
							if (dataComp[m] != dataRecv[iRet] && m == 5) {
								return dataRecv[iRet]-0x30;
							}
						}
					}
					else{
						return 1;
					}
				}
				else{
					return 1;
				}
				break;
			case 3:
				dataquery[2] = 0x03;
				iRet = mPortObjects.WriteToPort(dataquery, 0, dataquery.length);
				Thread.sleep(1000);
				Log.d("read", new String(clearRecv,"gb2312") + "-----clearRecv2");
				if(iRet > 0){
					byte[] dataRecv = new byte[2];
					iRet = mPortObjects.ReadFromPort(dataRecv, dataRecv.length);
					
					if(iRet >= dataRecv.length){

						Log.d("read", ((dataRecv[0]*256 + dataRecv[1])&0xff) + "-------sedai -----" );
						// For example, bytes 0x01 and 0x2C give 256 + 44 = 300.
						return 256*(dataRecv[0]&0xff) + (dataRecv[1]&0xff);  // 按无符号字节计算
					}
					else{
						return 1;
					}
				}
				else{
					return 1;
				}
			case 4:
				dataquery[2] = 0x04;
				iRet = mPortObjects.WriteToPort(dataquery, 0, dataquery.length);
				Thread.sleep(1000);
				Log.d("read", new String(clearRecv,"gb2312") + "-----clearRecv2");
				if(iRet > 0){
					byte[] dataRecv = new byte[4];
					iRet = mPortObjects.ReadFromPort(dataRecv, dataRecv.length);
					
					if(iRet >= dataRecv.length){
						boolean isClean = true;
						for(int i=0; i<4; i++){
							if(dataRecv[i] != 0x00){
								isClean = false;
								break;
							}
						}
						
						if(!isClean){
							// A nonzero reply is sent back in a second write: three fixed bytes
							// ending in 0x06, then the same four bytes. An all-zero reply is not
							// sent back.
							byte[] datadz = new byte[]{0x1d,(byte)0x84,0x06,dataRecv[0],dataRecv[1],dataRecv[2],dataRecv[3]};
							iRet = mPortObjects.WriteToPort(datadz, 0, datadz.length);
						}
						int value = 0;
						// Big-endian, unsigned assembly: 00 00 01 00 gives 256, and FF FF FF FF
						// wraps the int to -1.
						for (int i=0; i<4; i++){
							int shift = (4-1-i)*8;
							value += (dataRecv[i] & 0x0FF) << shift;
						}
						return value;
					}
					else{
						return 1;
					}
				}
				else{
					return 1;
				}
				default:
				return 1;
			}
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			return 1;
		} catch (InterruptedException e) {
			e.printStackTrace();
			return 1;
		}
		finally{
			mPortObjects.WriteToPort(escquery, 0, escquery.length);
		}
		return 0;
	}
	/**
	 * 查询打印机的状态
	 * 0正常
	 * 1查询失败
	 * 3状态异常
	 * @return
	 */
	public int makeQueryPrinterStatus(){
		// Sends this model's status template and reads as many bytes as its statusreply template
		// holds. Returns 3 when a byte differs from the expected reply and equals 'r'. Returns 1
		// when either template is missing, the write returns 0 or less, or the reply is short.
		// Returns 0 otherwise, including replies that differ in other ways.
		if(mPortObjects == null)
			return 1;
		
		int iRet = 0;
		
		byte[] clearRecv = new byte[256];
		mPortObjects.ReadFromPort(clearRecv); //清空缓冲区数据
		
		byte[] dataSend = mPrintTextCmds.GetCommandBuffer(mPrintName, "status", null, null, null);
		byte[] dataComp = mPrintTextCmds.GetCommandBuffer(mPrintName, "statusreply", null, null, null);
		
		if(dataSend != null&&dataComp != null){
			byte[] dataRecv = new byte[dataComp.length*2];
			iRet = mPortObjects.WriteToPort(dataSend, 0, dataSend.length);
			if(iRet <= 0)
				return 1;
			iRet = mPortObjects.ReadFromPort(dataRecv, dataComp.length);
			if(iRet >= dataComp.length){
				Log.d("read", dataRecv[0] + "-----dataRecv[0]");
				for (int m = 0; m < dataComp.length; m++) {
					if (dataComp[m] != dataRecv[m] && dataRecv[m] == 'r') {
						
						return 3;
					}
				}
			}else
				return 1;
		}else
			return 1;
		
		return 0;
	}

	
	/**
	 * @param timeout_t 是否是发送状态查询命令 如果为true则不发送,否则发送；
	 * @param time 超时时间
	 * @return 打印机状态码/超时
	 */
	
	Integer[] cmdParas;
	/**
	 * With timeout_t false, it picks four random ids from 32 to 126, keeps them in cmdParas and
	 * writes the id template straight to the port; a failed write sets state to 0 and returns 0.
	 * With true it only listens, so an earlier call with false must have set cmdParas. A reply
	 * matches when the decimal text of the received bytes contains 5534 followed by the ids in
	 * decimal; for example, ids 65, 66, 67, 68 expect 553465666768.
	 */
	public int makeQueryStatus(boolean timeout_t,int time){
		
		int iRet = 0;
		int relen = 0;
		int recvPos = 0;
		byte[] recvTemp = new byte[14];
		int timeout = time;
		byte[] dataRecv = new byte[14];
		String recvStr = "";
		if(!timeout_t){
			Random ran = new Random();
			int id1 = ran.nextInt(95)+32;
			int id2 = ran.nextInt(95)+32;
			int id3 = ran.nextInt(95)+32;
			int id4 = ran.nextInt(95)+32;
			
			if(mPortObjects==null)
				{
				return 1;
				}
			
			cmdParas = new Integer[]{id1, id2, id3, id4};

			//cmd : id
			byte[] dataSend = mPrintTextCmds.GetCommandBuffer(mPrintName, "id", cmdParas, null, null);
			if(dataSend != null){
				state = mPortObjects.WriteToPort(dataSend, 0, dataSend.length);
				if(state <= 0)
					{
					state = 0;
					return 0;
					}
			}
		}
		String expected = "5534"+cmdParas[0]+cmdParas[1]+cmdParas[2]+cmdParas[3];
		
		// Runs time/500 rounds with a 50 ms sleep each; for example, time 5000 gives ten rounds.
		// state ends at 2 on a match and 1 when the rounds run out. An interrupt sets state to 4,
		// but the loop goes on.
		for (int i = 0; i < timeout/500; i++) {
			try {
				Thread.sleep(50);
			} catch (InterruptedException e1) {
				state = 4;
			}

			recvPos = 0;
			// Reads no more than dataRecv still has room for.
			iRet = mPortObjects.ReadFromPort(recvTemp, dataRecv.length - relen);

			if (iRet != 0) {
				for (int j = relen; j < iRet+relen; j++) {
					dataRecv[j] = recvTemp[recvPos];
					// Appends each signed byte as decimal text, the same form used to build
					// expected; a byte of 0x55 adds 85.
					recvStr += recvTemp[recvPos];
					recvPos++;
				}
			}
			
			
			relen += iRet;
			// Matching starts only once at least seven bytes have arrived in total.
			if(relen<= 6)
				continue;       //收到足够数据再校验
			
			if (recvStr.contains(expected)) {
				state = 2;
				return 2;
			}
		}
		state = 1;
		return 1;
	}
	/**
	 * 查询打印机状态
	 * @return 连接状态 1:无此连接或打开错误 2:正常 3：正常无连接
	 */
	public int makeQueryStatus(int id1,int id2,int id3,int id4){
		
		// Uses caller-chosen ids in a single exchange. It drains input first unless the previous
		// state was 2, writes the id template, reads up to seven bytes into a fourteen-byte buffer
		// and renders all fourteen as decimal text, unread ones as 0. A match returns 2; otherwise
		// the result of makeQueryPrinterStatus is returned and stored in state. The local cmdParas
		// leaves the field used by the other overload unchanged.
		if(mPortObjects == null)
			return 1;
		
		Integer[] cmdParas = {id1, id2, id3, id4};
		
		String recvStr = "";

		//cmd : id
		byte[] dataSend = mPrintTextCmds.GetCommandBuffer(mPrintName, "id", cmdParas, null, null);
		String expected = "5534"+cmdParas[0]+cmdParas[1]+cmdParas[2]+cmdParas[3];
		if(dataSend != null){
			byte[] dataRecv = new byte[14];
		
			// 发送前清空接收缓冲
			if (state != 2) {
				mPortObjects.ReadFromPort(dataRecv);
			}

			state = mPortObjects.WriteToPort(dataSend, 0, dataSend.length);
			if(state > 0){
				state = mPortObjects.ReadFromPort(dataRecv, 7);
				for(int i=0; i<dataRecv.length; i++){
					recvStr+=dataRecv[i];
				}
				
				Log.d("read", recvStr + "-----"+expected);
				if(recvStr.contains(expected)){
					state = 2;
					return 2;
				}
				else{
					state = makeQueryPrinterStatus();//查询状态
					return state;
				}
			}
			else	{
					state = 1;
					return 1;
					}
		}
		else{
			state = 1;
			return 1;
			}
	}
	/**直接写入数据
	 * @param btBuffer  数据
	 * @param iStart 起始位置
	 * @param iLen 长度
	 * @return 无法实现就是0吧,实现了就是其他;
	 */
	public int DirectData(byte[] btBuffer, int iStart, int iLen)
	{
		// Writes straight to the port, outside the queue, and returns the port's result.
		// ConnectDevice must have succeeded first, since mPortObjects is used without a null test.
		return mPortObjects.WriteToPort(btBuffer, iStart, iLen);
	}
	
	
	private boolean GetPrinterV3(String check)
	{
		PrintPort pp = new PrintPort();
		byte[] btVer = new byte[] { 0x1b, 0x76 };
		byte[] btRead = new byte[48];
		byte[] btOut = new byte[9];
		// A short read (num != 48) or an exception fails the V3 check, as in V1, V2 and V4.
		boolean bOK = false;

		// V3 check: the check token is the last ';' field of the ConnectDevice argument; without
		// ';' there is none. A token ending with the port name is rejected as a missing check.
		if(check==null||check.endsWith(portCheck[0]))
			return false;
		
		// The token is turned into bytes by Utils.stringToHex and deciphered. The reply must be
		// exactly 48 bytes, and the nine result bytes btOut[8] down to btOut[0] must equal reply
		// bytes btRead[46] down to btRead[38].
		byte[] hexCheck = Utils.stringToHex(check);
		
		try
		{
			mPortObjects.WriteToPort(btVer, 0, btVer.length);
			Thread.sleep(100);
			int num = mPortObjects.ReadFromPort(btRead, 48);
			if (num == 48) 
			{
			  pp._Decipher1(hexCheck, btOut);
			  bOK = true;
			  for (int i = 47; i > 38; i--) 
			  {
				if (btRead[i-1] != btOut[i- 39]) 
				{
					bOK = false;
					break;
				}
			  }	
			}
		}
		catch (InterruptedException e)
		{
			e.printStackTrace();
		}
		catch (IndexOutOfBoundsException e)
		{
			e.printStackTrace();
		}
		
		return bOK;
	}
	
	
	private boolean GetPrinterV4(String check)
	{
		PrintPort pp = new PrintPort();
		byte[] btVer = new byte[] { 0x1b, 0x40, (byte) 0x1d, (byte)0x80, 0x01 };
		byte[] btRead = new byte[17];
		byte[] btOut = new byte[12];
		boolean bOK = false;

		// An empty or absent token fails before anything is written. Otherwise the five-byte
		// request is sent, exactly 17 reply bytes are required, and the first 12 must equal the
		// deciphered token.
		if(check==null||check.equals(""))
			return false;
		
		byte[] hexCheck = Utils.stringToHex(check);
		
		try
		{
			mPortObjects.WriteToPort(btVer, 0, btVer.length);
			Thread.sleep(100);
			int num = mPortObjects.ReadFromPort(btRead, 17);
			if (num == 17) 
			{
			  pp._Decipher1(hexCheck, btOut);
			  bOK = true;
			  for (int i = 0; i < 12; i++) 
			  {
				if (btRead[i] != btOut[i])
				{
					bOK = false;
					break;
				}
			  }
			}
		}
		catch (InterruptedException e)
		{
			e.printStackTrace();
		}
		catch (IndexOutOfBoundsException e)
		{
			e.printStackTrace();
		}
		
		return bOK;
	}
	/**
	 * 旋转页面并进行打印
	 * @param tm 打印方式
	 * @return 页面打印是否成功
	 */
	public int setRotate(preDefiniation.TransferMode tm)
	{
		// Same flow as setPageEnd, graphic buffer first and then the send, except that the closing
		// command is always this model's labelrotate template. It is still queued only while
		// mPageStarted is true.
		if ((null == mPortObjects) || (false == mPortObjects.IsConnected()))
		{
			return 0;
		}
		
		int type = 1;
		byte[] printCmd = null;
		
		
		
		if(m_graPrint != null){
			
			if(mPrintConfigure.GetSupportGraphic("v1")){
				type = 1;
			}
			else if(mPrintConfigure.GetSupportGraphic("v2")){
				type = 2;
			}
			else if(mPrintConfigure.GetSupportGraphic("v3")){
				type = 3;
			}
			else if(mPrintConfigure.GetSupportGraphic("v4")){
				type = 4;
			}
			else if(mPrintConfigure.GetSupportGraphic("v5")){
				type = 5;
			}
			else if(mPrintConfigure.GetSupportGraphic("v6")){
				type = 6;
			}
			else if(mPrintConfigure.GetSupportGraphic("v9")){
				type = 9;
			}
			
			if(photo){
				printCmd = m_graPrint.GetBuffer1(type);
				photo = false;
			}
			else
			{
			
			if(type == 5){
				printCmd = m_graPrint.GetBuffer2(type,mPortObjects,tm.getValue());
				
			}
			else{
				printCmd = m_graPrint.GetBuffer(type);
			}
	      }
			
			if (null != printCmd)
			{
				mBtCmdList.add(printCmd);
			}
		}
		
		printCmd = mPrintTextCmds.GetCommandBuffer(mPrintName,"labelrotate", null, null, null);
		if ((true == mPageStarted) && (null != printCmd))
		{
			mBtCmdList.add(printCmd);
		}
		
		switch(tm)
		{
		case TM_NONE:
			pm = new PageModulesNone(mPortObjects,mBtCmdList);
			break;
			
		case TM_DT_V1:
			pm = new PageModulesDTV1(mPortObjects,mBtCmdList);
			break;
		case TM_DT_V2:
			pm = new PageModulesDTV2(mPortObjects,mBtCmdList);
			break;
		default:
			pm = new PageModulesNone(mPortObjects,mBtCmdList);
			break;
		}
		
		int iRet = 0;
		int spRet = pm.SendPage(0);
		
		switch(spRet)
		{
		case 0:
			// 发送数据正常
			iRet = 0;
			break;
			default:
				iRet = 1;
		}
		return iRet;
	}
	
	public String getPrintName()
	{
		return mPrintName;
	}
	
}
