/*
 * Copies a list of command byte arrays, in list order, into the single buffer mCmdBuffer of total
 * length mCmdLen, and keeps the port through which each subclass's SendPage sends it.
 */
package rego.printlib.printcontentorganizer.pageprint;

import java.util.ArrayList;

import rego.printlib.printdeviceorganizer.interacion.PortObjects;

/**
 * 
 * 打印命令数据模块的抽象基类，提供一些工共属性
 * 和方法;
 *
 */
public abstract class PageModules {

	protected PortObjects mPortObject = null;
	protected byte[] mCmdBuffer = null;
	protected int mCmdLen = 0;
	
	PageModules(PortObjects po, ArrayList<byte[]> cmdList)
	{
		mPortObject=po;
		
		//计算最终需要的Buffer大小
		mCmdLen=0;
		for(byte[] one: cmdList)
		{
			mCmdLen+=one.length;
		}
		
		//创建最终buffer;
		mCmdBuffer = new byte[mCmdLen];
		int j = 0;
		for(byte[] one: cmdList)
		{
			for(int i = 0; i < one.length; i++)
			{
				mCmdBuffer[j++] = one[i];
			}
		}
		
		// The caller's list is emptied once copied, so it no longer holds the page's commands.
		cmdList.clear();
	}
	
	public abstract int SendPage(int iPos); 
}
