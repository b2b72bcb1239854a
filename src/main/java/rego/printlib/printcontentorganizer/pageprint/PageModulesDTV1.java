/*
 * Sends the page to a printer that buffers a limited amount of data, in numbered packets of up to
 * 300 bytes, each framed by a 7-byte header and a 3-byte closing command. Each exchange writes a
 * short command through mPortObject and reads a fixed 66-byte reply into the shared wifiRecived
 * buffer, which the check methods then decode. Before sending, SendPage asks the printer how many
 * packets it already holds, so a resumed page can skip them. After each packet the printer reports
 * its free memory; when that drops below 300 bytes, WaitForFullBuffer polls until the buffer
 * drains. GetPrinterStatus reuses the same queries for the paper and door checks.
 */
package rego.printlib.printcontentorganizer.pageprint;

import java.util.ArrayList;

import rego.printlib.printdeviceorganizer.interacion.PortObjects;

/**
 * 
 * 新击达打印机打印处理实现，用于WIFI等；因为该打印需要先把
 * 数据发送给其缓存，然后等待打印机打完后再发送后面的数据；
 * 并且其缓存的内存大小是有限制的，所以发送时有一些额外的控制;
 */
public class PageModulesDTV1 extends PageModules {
 
    private byte wifiQPacketNum[];//查询已接收的包数
    private byte wifiQMemory[];//查询内存是否满
    private byte wifiQStatus[];//查询是否有纸
    private byte wifiQPaper[];//查询异常情况
    /**
     * Shared reply buffer; callers that check the read count treat a read that does not fill all
     * 66 bytes as no answer.
     */
    private byte wifiRecived[];
    /**
     * Refilled for every packet by makeBufferHeader.
     */
    private byte wifiSendHeader[];
    private byte wifiSendBottom[];
    /**
     * Reports a packet count back to the printer; filled by makeBottomPacket.
     */
    private byte wifiSendEnd[];
    private byte wifiEscape[];
 	
	//每个数据包的大小
	private static final int MemoryLack = 300;
	
	public PageModulesDTV1(PortObjects po, ArrayList<byte[]> cmdList) {
		super(po, cmdList);
		
		//查询命令初始化
		wifiQPacketNum = new byte[4];
		// Each query is 0x1F, 0, code, selector; byte 1 stays zero from array creation, and this
		// query's selector is zero too.
		wifiQPacketNum[0]=0x1f;wifiQPacketNum[2]=0x14;

		wifiQMemory = new byte[4];
		wifiQMemory[0]=0x1f;wifiQMemory[2]=0x14;wifiQMemory[3]=0x01;
		
		wifiQStatus = new byte[4];
		wifiQStatus[0]=0x1f;wifiQStatus[2]=0x14;wifiQStatus[3]=0x02;
		
		wifiQPaper = new byte[4];
		wifiQPaper[0]=0x1f;wifiQPaper[2]=0x15;wifiQPaper[3]=0x02;
		
		wifiRecived = new byte[66];//最大肯定到达不了该值
		wifiSendHeader = new byte[7];
		wifiSendEnd = new byte[5];
		// Closes every packet, and leaves the protocol before a resumed send.
		wifiSendBottom = new byte[]{0x1f, 0x00, 0x12};
		wifiEscape = new byte[]{0x1f, 0x00, 0x16};
	}
	
	/**
	 * Zeroes only the first 20 bytes, which covers every index the checks read (0 to 4), so bytes
	 * from the previous reply are not read as current.
	 */
	private void clearRecvBuffer()
	{
		for(int i = 0; i < 20; i++)
		{
			wifiRecived[i] = 0;
		}
	}
	
	/**
	 * Returns the 16-bit little-endian count in reply bytes 2-3 when the reply starts 0x0F 0x01,
	 * else 0; e.g. 2C 01 gives 44 + 256 = 300.
	 */
	private int checkPacketValue()
	{
		int retNum = 0;
		if(wifiRecived[0] == 0x0F && wifiRecived[1] == 0x01)
		{
			int tp1 = wifiRecived[2] & 0xFF;
			int tp2 = wifiRecived[3] & 0xFF;
			retNum = tp1 + tp2 * 256;
		}
		return retNum;
	}
	
	/**
	 * Decodes the reply the same way as checkPacketValue; WaitForFullBuffer compares the result
	 * with 2000.
	 */
	private int CheckMemorySize()
	{
		int iNum = 0;
		if(wifiRecived[0] == 0x0F && wifiRecived[1] == 0x01)
		{
			int tp1 = wifiRecived[2] & 0xFF;
			int tp2 = wifiRecived[3] & 0xFF;
			iNum = tp1 + tp2 * 256;
		}
		return iNum;
	}
	
	/**
	 * Type 0 passes on a 0x0F 0x01 0x00 prefix, type 1 on a first byte of 0x12; any other type
	 * gives false.
	 */
	private boolean CheckStatusValue(int iType)
	{
		boolean bRet = false;
		switch(iType)
		{
		case 0:
		{
			if(wifiRecived[0] == 0x0F && wifiRecived[1] == 0x01 && wifiRecived[2] == 0x00)
			{
				bRet = true;
			}
		}break;
		case 1:
		{
			if(wifiRecived[0] == 0x12)
			{
				bRet = true;
			}
		}break;
		}
		
		return bRet;
	}

	//结束从协议或模式
	private boolean EscapeFromProtocol()
	{
		clearRecvBuffer();
		// True only when all three bytes were written; SendPage ignores the result and queries
		// regardless.
		int iRet = mPortObject.WriteToPort(wifiEscape, 0, wifiEscape.length);
		if(iRet == wifiEscape.length)
			return true;
		else
			return false;
	}
	
	/**
	 * Returns 0 when the printer still has room, 1 when reply byte 2 is zero, and 2 when the
	 * 16-bit free size in bytes 3-4 is under 300; e.g. FF 00 gives 255, so 2. The 0x0F 0x01 prefix
	 * is not checked here.
	 */
	private int CheckBufferValue()
	{
		int iRet = 0;
		
		int iNum = 0;
		if(wifiRecived[2] == 0x0)
		{
			iRet = 1;
		}else{
			int tp1 = wifiRecived[3] & 0xFF;
			int tp2 = wifiRecived[4] & 0xFF;
			iNum = tp1 + tp2 * 256;
					
			if(iNum < MemoryLack)
			{
				iRet = 2;
			}
		}
		
		return iRet;
	}
	
	/**
	 * Builds 1F 00 13 followed by iNum's low then high byte, so 258 becomes 02 01; the return is
	 * always true.
	 */
	private boolean makeBottomPacket(int iNum)
	{
		wifiSendEnd[0] = 0x1f;
		wifiSendEnd[1] = 0x00;
		wifiSendEnd[2] = 0x13;
		wifiSendEnd[3] = (byte) (iNum % 256);
		wifiSendEnd[4] = (byte) (iNum / 256);
		return true;
	}
	
	/**
	 * Fills the 7-byte header: 1F 00 11, then the data length, then the 1-based packet number,
	 * each little-endian in two bytes.
	 */
	private void makeBufferHeader(int iNum, int iPacket)
	{
		wifiSendHeader[0] = 0x1f;
		wifiSendHeader[1] = 0x00;
		wifiSendHeader[2] = 0x11;
		wifiSendHeader[3] = (byte) (iNum % 256);
		wifiSendHeader[4] = (byte) (iNum / 256);
		wifiSendHeader[5] = (byte) (iPacket % 256);
		wifiSendHeader[6] = (byte) (iPacket / 256);
	}

	private boolean WaitForFullBuffer()
	{
		boolean bRet = false;
		// Polls free memory until it reads exactly 2000. It sleeps one second and retries only
		// while each reading beats the highest so far; a write or read failure, or a reading that
		// does not rise, ends with false. E.g. 800, 1500, 1500 stops on the third poll.
		int wifiMem = 2000;
		int tmpMem = 0;
		
		while(true)
		{
			clearRecvBuffer();
			int iRet = mPortObject.WriteToPort(wifiQMemory, 0, wifiQMemory.length);
			if(iRet != wifiQMemory.length)
				break;
			
			iRet = mPortObject.ReadFromPort(wifiRecived, wifiRecived.length);
			if(iRet != wifiRecived.length)
			{
				iRet = 2;
				break;
			}
			
			int tmp = CheckMemorySize();
			if(tmp == wifiMem)
			{
				bRet = true;
				break;
			}else{
				if(tmp > tmpMem)
				{
					tmpMem = tmp;
					try {
						Thread.sleep(1000);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}else{
					break;
				}
			}
		}
		
		
		return bRet;
	}
	
	//查询纸张等异常状态;2000为打印机缓存空闲时返回的值
	public int GetPrinterStatus()
	{
		int iRet = 0;
		clearRecvBuffer();
        iRet = mPortObject.WriteToPort(wifiQStatus, 0, wifiQStatus.length);
		if(iRet != wifiQStatus.length)
		{
			return 1;
		}
		iRet = mPortObject.ReadFromPort(wifiRecived, wifiRecived.length);
		if(iRet == wifiRecived.length)
		{
			if(CheckStatusValue(0))
			{
				iRet = 0;
			}else{
				iRet = 2;//纸打完了
			}			
		}else{
			iRet = 2;
		}
		
		// No paper, or no answer, is the result; the buffer and door are checked only otherwise.
		if(iRet != 0)
		{
			return iRet;
		}
		
		// Reaching here needs paper; the door query runs only once the buffer reports 2000 free,
		// otherwise the result is 1.
		if(WaitForFullBuffer())
		{
			clearRecvBuffer();
            iRet = mPortObject.WriteToPort(wifiQPaper, 0, wifiQPaper.length);
			if(iRet != wifiQPaper.length)
			{
				return 1;
			}
			iRet = mPortObject.ReadFromPort(wifiRecived, wifiRecived.length);
			if(iRet == wifiRecived.length)
			{
				if(CheckStatusValue(1))
				{
					iRet = 0;
				}else{
					iRet = 3;//串门未关
				}
			}
			else
			{
				iRet = 2;
			}
		}else{
			iRet = 1;
		}
		return iRet;
	}
	
	/**
	 * Returns 0 when all packets were sent, 1 on no connection or a failed write or read, 2 when
	 * the printer reports a buffer fault, and 3 when its buffer would not drain.
	 */
	@Override
	public int SendPage(int iPos) {
		int iRet = 1;
		// iPos is a byte offset into mCmdBuffer; it picks the first packet to send unless the
		// printer's count below overrides it.
		int sendNum = iPos;//数据是从0开始计数的；
		
		if(!mPortObject.IsConnected())
			return iRet;
		
		if(iPos != 0)
		{
			EscapeFromProtocol();
		}
		clearRecvBuffer();
		iRet = mPortObject.WriteToPort(wifiQPacketNum, 0, wifiQPacketNum.length);
		if(iRet != wifiQPacketNum.length)
		{
			return 1;
		}
		
		iRet = mPortObject.ReadFromPort(wifiRecived, wifiRecived.length);
		if(iRet != wifiRecived.length)
		{
			return 1;
		}
		iRet = checkPacketValue();
		clearRecvBuffer();
		// When the printer already holds packets, their count is sent back and queried again. A
		// nonzero count c resets sendNum to 0 when c*300 reaches iPos, else to c*300; e.g. iPos
		// 1000 and c 2 give sendNum 600.
		if(iRet > 0)
		{			
			makeBottomPacket(iRet);
			if(mPortObject.WriteToPort(wifiSendEnd, 0, wifiSendEnd.length) != -1)
			{
				iRet = mPortObject.ReadFromPort(wifiRecived, wifiRecived.length);
				clearRecvBuffer();
				mPortObject.WriteToPort(wifiQPacketNum, 0, wifiQPacketNum.length);
				iRet = mPortObject.ReadFromPort(wifiRecived, wifiRecived.length);
				if(iRet != wifiRecived.length)
					return 1;
				iRet = checkPacketValue();
				if(iRet != 0)
				{
					if((iRet * MemoryLack) >= sendNum)
					{
						sendNum = 0;
					}else{
						sendNum = iRet * MemoryLack;
					}
				}
			}
		}

		int j = 0;
		int iPacket = 0;
		// Packet count rounded up: 700 bytes give 3 packets, the last one 700 - 600 = 100 bytes
		// long.
		iPacket = (mCmdLen + MemoryLack - 1) / MemoryLack;
		int start_i = 0;
		// Packets are numbered from 1, so sendNum 600 starts at packet 3, which begins at offset
		// 600.
		start_i = (sendNum / MemoryLack) + 1;
		for(int i = start_i; i <= iPacket; i++)
		{	
			//makebuffer header
			if(i == iPacket)
			{
				j = mCmdLen - (iPacket - 1) * MemoryLack;
			}else{
				j = MemoryLack;
			}
			makeBufferHeader(j, i);
		    iRet = mPortObject.WriteToPort(wifiSendHeader, 0, wifiSendHeader.length);
			if(iRet != wifiSendHeader.length)
				return 1;

	        iRet = mPortObject.WriteToPort(mCmdBuffer, (i - 1) * MemoryLack, j);
			if(iRet != j)
				return 1;
			
			iRet = mPortObject.WriteToPort(wifiSendBottom, 0, wifiSendBottom.length);
			if(iRet != wifiSendBottom.length)
				return 1;
			
			clearRecvBuffer();
			// The printer answers each packet with its free-memory report, decoded by
			// CheckBufferValue.
			iRet = mPortObject.ReadFromPort(wifiRecived, wifiRecived.length);
			if(iRet != wifiRecived.length)
				return 1;
			
			//check buff;
			iRet = CheckBufferValue();
			if(iRet != 0)
			{
				if(iRet == 1)
				{
					return 2;//打印机缓存异常;
				}else{
					//查看是否缓存数据够;
					if(!WaitForFullBuffer())
						return 3;
				}
			}
		}


		return 0;
	}
}
