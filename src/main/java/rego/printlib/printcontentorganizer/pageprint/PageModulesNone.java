/*
 * Writes all of mCmdBuffer to the port in one call, ignoring iPos; SendPage returns WriteToPort's
 * result when connected and 2 when not.
 */
package rego.printlib.printcontentorganizer.pageprint;

import java.util.ArrayList;

import rego.printlib.printdeviceorganizer.interacion.PortObjects;

/**
 * 
 * 通用打印机相关的打印数据处理模块，直接发送全部命令数据
 *
 */
public class PageModulesNone extends PageModules {
	
	public PageModulesNone(PortObjects po, ArrayList<byte[]> cmdList) 
	{
		super(po, cmdList);
	}

	@Override
	public int SendPage(int iPos)
	{
		int iRet = 0;
		if (mPortObject.IsConnected())
		{
			iRet = mPortObject.WriteToPort(mCmdBuffer, 0, mCmdBuffer.length);
		}else{
			iRet = 2;
		}
		
		return iRet;
	}
}
