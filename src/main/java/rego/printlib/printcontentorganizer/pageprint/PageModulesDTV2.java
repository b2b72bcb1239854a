/*
 * Sends the page as one framed transfer, then follows the printer's reports until it finishes
 * printing. Each request frame is built by FileStructer: a fixed 8-byte header, a type byte, a
 * 3-byte length, a 2-byte sequence number and a 16-bit byte-sum checksum, followed by data. Each
 * request writes one frame through mPortObject, and GetReplyData reads until ParserReply can
 * extract a reply's data part, which the caller maps to a small status code. SendPage chains
 * these: an optional memory check and clear when resuming, a prepare step announcing the size and
 * time, the data frame, then up to eight status reads.
 */
package rego.printlib.printcontentorganizer.pageprint;

import android.util.Log;

import java.util.ArrayList;
import java.util.Date;

import rego.printlib.printdeviceorganizer.interacion.PortObjects;
import rego.printlib.printutil.Utils;

/**
 * 
 * 新击达打印机打印处理实现，用于WIFI等；因为该打印需要先把
 * 数据发送给其缓存，然后等待打印机打完后再发送后面的数据；
 * 并且其缓存的内存大小是有限制的，所以发送时有一些额外的控制
 */
public class PageModulesDTV2 extends PageModules {
	
	public PageModulesDTV2(PortObjects po, ArrayList<byte[]> cmdList) {
		super(po, cmdList);
	}

	/**
	 * Collects the bytes of one reply; GetReplyData refills it from index 0 on each call, so a
	 * reply and its 16-byte header must fit in 64 bytes.
	 */
	private byte[] mReadBuf = new byte[64];
	
	//协议包结构
	protected static class FileStructer
	{
		private static final byte[] HEADER = Utils.stringToHex("5AA525255750531A");
		private static final int mPackLen=16;
		private static final int mHeadLen=8;
			
		/**
		 * Builds a 16-byte header plus length data bytes, all copied unless the type is 0x20, in
		 * which case the data area is left zero. The checksum sums header bytes 0-13 and the data
		 * bytes and keeps the low 16 bits little-endian, so a sum of 0x1234 gives 34 12. data may
		 * be null only when length is 0.
		 */
		public static byte[] GetCommand(byte type, int length, int sn, byte[] data)
		{
			byte[] btCmds = new byte[mPackLen+length];
			int crc = 0;
			
			for(int i=0;i<HEADER.length;++i)
				btCmds[i]=HEADER[i];
			
			btCmds[8]  = type;
			btCmds[9]  = (byte) ((length)&0xFF);     //数据长度;
			btCmds[10] = (byte) ((length>>8)&0xFF);
			btCmds[11] = (byte) ((length>>16)&0xFF);
			
			btCmds[12] = (byte) ((sn)&0xFF);  //序列号
			btCmds[13] = (byte) ((sn>>8)&0xFF);
			
			for(int i=0;i<14;++i)
				crc+=(btCmds[i]&0xFF);
			
			for(int i=0;i<length;++i)
			{
				crc+=(data[i]&0xff);
				if(type!=(byte)0x20)
					btCmds[mPackLen+i]=data[i];
			}
			
			btCmds[14] = (byte) ((crc)&0xFF); 
			btCmds[15] = (byte) ((crc>>8)&0xFF);
			
			Log.d("REGOLIB", "Send: "+Utils.byte2HexStr(btCmds, btCmds.length));
			return btCmds;
		}
		
		//iStart - 是"命令字"作为数据处理,iStart将会跳过"命令字"对应的数据
		public static byte[] GetCommand(byte type, int length, int sn, byte[] data, int iStart)
		{
			// Returns only the 16-byte header. With type 0x20, the type DirectSendData passes,
			// data bytes from iStart up to length count toward the checksum but are not copied, so
			// the payload has to follow in its own write.
			byte[] btCmds = new byte[mPackLen];
			int crc=0;
			
			for(int i=0;i<HEADER.length;++i)
				btCmds[i]=HEADER[i];
			
			btCmds[8]  = type;
			btCmds[9]  = (byte) ((length)&0xFF);     //数据长度;
			btCmds[10] = (byte) ((length>>8)&0xFF);
			btCmds[11] = (byte) ((length>>16)&0xFF);
			
			btCmds[12] = (byte) ((sn)&0xFF);  //序列号
			btCmds[13] = (byte) ((sn>>8)&0xFF);
			
			for(int i=0;i<14;++i)
				crc+=(btCmds[i]&0xFF);
			
			for(int i=iStart;i<length;++i)
			{
				crc+=(data[i]&0xff);
				if(type!=(byte)0x20)
					btCmds[mPackLen+i]=data[i];
			}
			
			btCmds[14] = (byte) ((crc)&0xFF); 
			btCmds[15] = (byte) ((crc>>8)&0xFF);
			
			Log.d("REGOLIB", "Send: "+Utils.byte2HexStr(btCmds, btCmds.length));
			return btCmds;
		}
		
		//解析回复包
		public static byte[] ParserReply(byte[] btBuffer, int len) throws Exception
		{
			ArrayList<byte[]> btList=new ArrayList<byte[]>();
			
			byte[] retBuf = null;
			int isp=0;
			int itot=0;
			
			Log.d("REGOLIB", "Recv: "+Utils.byte2HexStr(btBuffer, len));
			
			try
			{
				if(len<mPackLen)
					throw new Exception();
				
				for(int i=0;i < mHeadLen; ++i)
				{
					if(HEADER[i] != btBuffer[i])
						throw new Exception();
				}
				
				int lenData = (btBuffer[isp+9]&0xff)|((btBuffer[isp+10]<<8)&0xff)|((btBuffer[isp+11]<<16)&0xff);
				// A reply whose data has not all arrived yet is read again by the caller.
				if(len<isp+mPackLen+lenData)
					throw new Exception();
				retBuf = new byte[lenData];
				for(int i=isp+mPackLen,j=0; i<isp+mPackLen+lenData; ++i,++j)
				{//单包的crc暂时不校验
					retBuf[j]=btBuffer[i];
				}

				isp+=mPackLen+lenData;
				btList.add(retBuf);
				itot+=retBuf.length;
				
			}catch(Throwable t){
				throw new Exception(t);
			}
			
			if(btList.size()>1)//多个包时间接  加入
			{
				retBuf=new byte[itot];
				int j=0;
				for(byte[] one: btList)
				{
					for(int i = 0; i < one.length; i++)
					{
						retBuf[j++] = one[i];
					}
				}
			}
			return retBuf;
		}
	}
	

	
	
	//获取返回的数据
	private byte[] GetReplyData()
	{
		// Returns the reply data, or null. E.g. a 44-byte reply that arrives as 10 and then 34
		// bytes fails to parse after the first read, waits 200 ms, and parses after the second.
		int iReadOne=0,iReadTot=0;
		byte[] btReplyData=null;
		
		while(true)
		{
			// Reads what has arrived behind the bytes already kept; a return of 0, taken as a
			// timeout, ends the loop with null.
			byte[] btOne = new byte[mReadBuf.length - iReadTot];
			iReadOne=mPortObject.ReadFromPort(btOne, btOne.length);
			if(iReadOne==0)//超时则返回
				break;
			System.arraycopy(btOne, 0, mReadBuf, iReadTot, iReadOne);
			iReadTot+=iReadOne;
			
			try {
				btReplyData = FileStructer.ParserReply(mReadBuf,iReadTot);
			} 
			catch (Exception e) {
		      	try {
					Thread.sleep(200);//读取正确数据太少，延时再读取
				} catch (InterruptedException e1) {
					e1.printStackTrace();
				}
				continue;
			}
			break;
		}
		
		return btReplyData;
	}
	
	//发送前准备：告知数据大小和当前时间
 	private int FileParpareSendTCP(int size)
	{
		// Frame type 0x01 carries 11 bytes: the size little-endian in bytes 0-3, then fields from
		// the Date getters, so the year counts from 1900, the month from 0, and byte 6 is the day
		// of the week.
		byte btType=0x01;
		byte[] btCmds = new byte[11];
		
		int iRet=0;

		btCmds[0] = (byte) ((size)&0xFF);     //文件大小;
		btCmds[1] = (byte) ((size>>8)&0xFF);
		btCmds[2] = (byte) ((size>>16)&0xFF);
		btCmds[3] = (byte) ((size>>24)&0xFF);
		
        Date curDate =  new Date();
        
        btCmds[4] = (byte) ((curDate.getYear())&0xFF);     //年 -1900;
        btCmds[5] = (byte) ((curDate.getMonth())&0xFF);    //月
        btCmds[6] = (byte) ((curDate.getDay())&0xFF);      //星期
        btCmds[7] = (byte) ((curDate.getHours())&0xFF);    //时
        btCmds[8] = (byte) ((curDate.getMinutes())&0xFF);  //分
        btCmds[9] = (byte) ((curDate.getSeconds())&0xFF);  //秒
        btCmds[10] = (byte) ((curDate.getSeconds()>>8)&0xFF);//秒
        
        byte[] btSends = FileStructer.GetCommand(btType, btCmds.length, 0x00, btCmds);
        iRet=mPortObject.WriteToPort(btSends, 0, btSends.length);
    	if(iRet!=btSends.length)
    	{
    		return 0;	
    	}
    	
    	byte[] btReply=GetReplyData();
		if(btReply==null)
		{
			return 0;
		}

		// Reply codes 0x00 to 0x03 become 1 to 4, and 0 covers a write failure, no reply or any
		// other code; SendPage goes on only with 1, or with 4 after a clear.
		switch(btReply[0])
		{
		case 0x00:
			iRet=1;
			break;
		case 0x01:
			iRet=2;
			break;
		case 0x02:
			iRet=3;
			break;
		case 0x03:
			iRet=4;
			break;
		default:
			iRet=0;
			break;
		}
		
		return iRet;
	}
	
	//清除打印机中的数据
    private int FileClearTCP(int type)
	{
		// Frame type 0x02 carries the clear type as its one data byte. Reply 0x00 gives 2, the
		// only result SendPage continues after, and 0x01 gives 1.
		byte btType=0x02;
		byte[] btCmds = new byte[1];
		int iRet=0;
		
		btCmds[0] = (byte) ((type)&0xFF);     //清除类型;
        
        byte[] btSends = FileStructer.GetCommand(btType, btCmds.length, 0x00, btCmds);
        iRet=mPortObject.WriteToPort(btSends, 0, btSends.length);
    	if(iRet!=btSends.length)
    	{
    		return 0;	
    	}
    	
    	byte[] btReply=GetReplyData();
		if(btReply==null)
		{
			return 0;
		}

		switch(btReply[0])
		{
		case 0x00:
			iRet=2;
			break;
		case 0x01:
			iRet=1;
			break;
		default:
			iRet=0;
			break;
		}
		
		return iRet;
    }
    
    //查询打印机状态
    private byte[] QueryPrinterStatusTCP(byte[] btQuery)
    {
    	// Frame type 0x05 carries btQuery as its data, or none when btQuery is null; returns the
    	// raw reply data, or null.
    	byte[] btReply=null;
		byte btType=0x05;
        byte[] btSends = FileStructer.GetCommand(btType, btQuery!=null?btQuery.length:0, 0x00, btQuery);
        int iRet=mPortObject.WriteToPort(btSends, 0, btSends.length);
    	if(iRet!=btSends.length)
    	{
    		return null;	
    	}
    	
    	btReply=GetReplyData();
    	
    	return btReply;
    }

    //查询打印机硬件信息
    private int QueryHardwareTCP(byte[] version,byte[] usb)
    {
    	// Frame type 0x03 with no data. Only a 28-byte reply is accepted: bytes 0-23 go to
    	// version[0..23] and bytes 24-27 to usb at the same indexes 24-27, so usb needs at least
    	// 28 elements.
    	int iRet=0;
		byte btType=0x03;
        byte[] btSends = FileStructer.GetCommand(btType, 0, 0x00, null);
        iRet=mPortObject.WriteToPort(btSends, 0, btSends.length);
    	if(iRet!=btSends.length)
    	{
    		return 0;	
    	}
    	
    	byte[] btReply=GetReplyData();
    	if(btReply==null || btReply.length!=28)
    	{
    		return 0;
    	}
    	
    	for(int i=0;i<24;++i)
    	{
    		version[i]=btReply[i];
    	}

    	for(int i=24;i<28;++i)
    	{
    		usb[i]=btReply[i];
    	}

    	return 1;
    }
    
    //查询缓存及打印状态，bQuery为false时只读取回复
    private int QueryMemoryTCP(boolean bQuery)
    {
    	// With bQuery false, no type 0x04 frame is written and only the next reply is read, as
    	// SendPage does while printing. Codes 0x00 to 0x03 give 1 to 4; anything else, or no
    	// reply, gives 0.
    	int iRet=0;
    	byte btReply[];
    	
    	if(bQuery)
    	{
			byte btType=0x04;
	        byte[] btSends = FileStructer.GetCommand(btType, 0, 0x00, null);
	        iRet=mPortObject.WriteToPort(btSends, 0, btSends.length);
	    	if(iRet!=btSends.length)
	    	{
	    		return 0;	
	    	}
    	}
    	
    	btReply=GetReplyData();
    	if(btReply==null)
    	{
    		return 0;
    	}

		switch(btReply[0])
		{
    		case 0x00:
    			iRet=1;
    			break;
    		case 0x01:
    			iRet=2;
    			break;
    		case 0x02:
    			iRet=3;
    			break;
    		case 0x03:
    			iRet=4;
    			break;
    		default:
    			break;
		}
		return iRet;
    }
    
    //iStart - 是"命令字"作为数据处理,iStart将会跳过"命令字"对应的数据
    private int DirectSendData(byte[] btBuffer, int pacNum, int iStart,int iLen)
    {
    	// pacNum goes into the sequence field; the checksum covers btBuffer from iStart to iLen,
    	// while the payload write always starts at index 0.
    	int iRet = 0;
    	byte btType=0x20;
    	byte[] btSends = FileStructer.GetCommand(btType, iLen, pacNum, btBuffer, iStart);
        iRet=mPortObject.WriteToPort(btSends, 0, btSends.length);
    	if(iRet!=btSends.length)
    	{
    		return 0;	
    	}
        // The payload goes out separately after a 0x20 header; a failed or short write gives 0.
        iRet=mPortObject.WriteToPort(btBuffer,0,iLen);
        return iRet==iLen ? 1 : 0;
    }
    
	/**
	 * Returns 0 when a check, clear or prepare step fails or the printer reports a fault, 1 when
	 * the data frame can't be written, and mCmdLen when the printer reports printing finished.
	 */
	@Override
	public int SendPage(int iPos) 
	{
		int iRet;
		
		//续印时查询buffers
		if(iPos!=0)
		{
			iRet=QueryMemoryTCP(true);
			switch(iRet)
			{
			case 0:
				return 0;
			case 1:
				break;
			default:
				{
					iRet=FileClearTCP(0);
					switch(iRet)
					{
					case 0:
					case 1:
						return 0;
					default:
						break;
					}
					break;
				}
			}
		}
		
		iRet=FileParpareSendTCP(mCmdLen);
		switch(iRet)
		{
		case 0:
			return 0;
		case 2:
		case 3:
			return 0;
			
		// State 4 is cleared and the prepare step retried once; the retry must then return 1.
		case 4:
			{
				iRet=FileClearTCP(0);
				switch(iRet)
				{
				case 0:
				case 1:
					return 0;
				case 2:
					{
						iRet=FileParpareSendTCP(mCmdLen);
						if(iRet!=1)
							return 0;
						break;
					}

				default:
					break;
				}
				break;
			}

		default:
			break;
		}
		
		// The whole buffer goes out as a single frame numbered 1, whatever iPos is.
		iRet=DirectSendData(mCmdBuffer,1,0,mCmdLen);
		if(iRet!=1)
			return 1;
		
		//查询打印状态，最多8次
		for(int i=0;i<8;++i)
		{
			// Reads up to eight replies without querying. Codes 0, 1 and 2 end with 0, code 4 ends
			// with mCmdLen, and code 3 reads again; if all eight read 3, the method returns 3.
			iRet=QueryMemoryTCP(false);
			if(iRet==0||iRet==1||iRet==2)
			{
				iRet=0;
				break;//异常，退出
			}
			else if(iRet==3)//打印中
				continue;
			else if(iRet==4)//打印结束
			{
				iRet=mCmdLen;
				break;
			}
		}
		
		return iRet;
	}
}
