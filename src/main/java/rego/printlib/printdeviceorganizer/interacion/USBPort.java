/*
 * Drives a USB printer through Android's USB host API as a port object. OpenPort finds an attached
 * device the printer list accepts and, if permission is already held, opens it, claims an
 * interface and records its IN and OUT endpoints. WriteToPort and ReadFromPort then move data over
 * those endpoints through the shared connection, and ClosePort releases the device's interfaces.
 * When permission comes later, the receiver set up by registerPermissionReceiver opens the same
 * chosen device once a grant broadcast arrives. checkSysConfig separately edits a system
 * permissions XML file so that the USB host feature is declared.
 */
package rego.printlib.printdeviceorganizer.interacion;

import android.annotation.SuppressLint;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.usb.UsbConstants;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbEndpoint;
import android.hardware.usb.UsbInterface;
import android.hardware.usb.UsbManager;
import android.os.Environment;
import android.util.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Iterator;

import rego.printlib.printdeviceorganizer.command.PrintModuleAdapter;

@SuppressLint("NewApi")
public class USBPort extends PortObjects{
	/**
	 * Directory holding the permission XML files; set only by checkSysConfig, so
	 * checkPrimaryUSBStatus depends on checkSysConfig having run first.
	 */
	private String mRootPath = null;
	/**
	 * Becomes true once the feature line has been written and is never reset, so later
	 * checkSysConfig calls keep returning 1.
	 */
	private boolean mChangeFile = false;
	private final String HEADHELD_CORE = "handheld_core_hardware.xml";
	private final String TABLET_CORE = "tablet_core_hardware.xml";
	private final String USB_FEATURE_HOST = "<feature name=\"android.hardware.usb.host\"/>";  
    private UsbManager mManager = null;
    private UsbDevice mDevice = null;
    private UsbDeviceConnection mConnection;
    /**
     * Filled by openConnection and used by ReadFromPort and WriteToPort; null until a connection
     * has been opened.
     */
    private UsbEndpoint end_in;
    private UsbEndpoint end_out;
    /**
     * Passed to claimInterface, where true asks Android to detach any kernel driver bound to the
     * interface.
     */
    private boolean mforceClaim = true;
    // Makes sure the USB host feature is declared in the system permissions file.
    private boolean checkPrimaryUSBStatus()
    {
    	File handHeldFile = null;
    	File tabletFile = null;
    	File targetFile = null;
    	boolean canControl= false;
    	boolean bRet = false;
    	handHeldFile = new File(mRootPath, HEADHELD_CORE);
    	tabletFile = new File(mRootPath, TABLET_CORE);
    	if(handHeldFile.canRead() && handHeldFile.canWrite())
    	{
    		canControl = true;
    		targetFile = handHeldFile;
    	}
    	// The tablet file is checked second, so when both files are readable and writable, the
    	// tablet file is the one edited.
    	if(tabletFile.canRead() && tabletFile.canWrite())
    	{
    		canControl = true;
    		targetFile = tabletFile;
    	}
    	if(canControl)
    	{
    		try{
    			FileInputStream fileIS = new FileInputStream(targetFile);
    			// available() is taken as the whole file length in bytes; only the chars read are
    			// kept.
    			int flen = fileIS.available();
    			char[] fileBuff = new char[flen];
    			BufferedReader br = new BufferedReader(new InputStreamReader(fileIS));
    			String rawStr = new String(fileBuff, 0, Math.max(br.read(fileBuff,0,flen), 0));
    			br.close();
    			int iPos = rawStr.indexOf(USB_FEATURE_HOST);
    			if(iPos == -1)
    			{
    				// The host feature line is inserted right after the last "/>" in the text,
    				// which places it after the final self-closing element and before the closing
    				// root tag.
    				iPos = rawStr.lastIndexOf("/>");
    				StringBuffer strBuf  = new StringBuffer(rawStr);
    				strBuf.insert(iPos+2, "\n    " + USB_FEATURE_HOST +"\n");
    				FileOutputStream fileOS = new FileOutputStream(targetFile,false);
    				fileOS.write(strBuf.toString().getBytes());
    				fileOS.flush();
    				fileOS.close();
    				mChangeFile = true;
    				bRet = true;
    			}
    			else
    			{
    				bRet = true;
    			}
    		}catch(FileNotFoundException e)
    		{
    			Log.d("USBPRINT", "FileNotFoundException Error message: "+e.getMessage());
    		}catch (IOException e)
    		{
    			Log.d("USBPRINT", "IOException Error message: "+e.getMessage());
    		}catch (NullPointerException e)
    		{
    			Log.d("USBPRINT", "NullPointerException Error message: "+e.getMessage());
    		}
    	}
    	// Returns false when neither file is both readable and writable, or when reading or
    	// writing throws.
    	return bRet;
    }
    
    // Picks the first attached device that is a known printer.
    private boolean checkValidPrinterDevice()
    {
    	boolean bRet = false;
    	// HashMap iteration order is unspecified, so with several known printers attached the one
    	// chosen can differ between calls; when none matches, mDevice keeps its previous value.
    	HashMap<String, UsbDevice> deviceList = mManager.getDeviceList();
    	if(deviceList.isEmpty())
    	{
    		bRet = false;
    	}
    	else
    	{
    		Iterator<UsbDevice> iter = deviceList.values().iterator();
    		while(iter.hasNext())
    		{
    			UsbDevice mDeviceOne = iter.next();
    			if(PrintDeviceLists.getValidUSB(mDeviceOne.getVendorId(), mDeviceOne.getProductId()))
    			{
    					mDevice = mDeviceOne;
    					bRet = true;
    					break;
    			}
    		}
    	}
    	return bRet;
    }
    
    private boolean hasPrintPermission()
    {
    	if(!mManager.hasPermission(mDevice))
    		return false;
    	return true;
    }
    
    /**
     * Scans one interface's endpoints, then opens the device and claims that interface, returning
     * at once on success. When openDevice succeeds, only the first interface is ever used. Returns
     * false for a null device or when every open attempt fails.
     */
    private boolean openConnection()
    {
    	if(mDevice == null)
    		return false;
    	int count = mDevice.getInterfaceCount();
    	for(int i = 0; i < count; i++)
    	{
        	UsbInterface intf = mDevice.getInterface(i);
        	int k = intf.getEndpointCount();
        	for(int m = 0; m < k; m++)
        	{
        		UsbEndpoint endpoint = intf.getEndpoint(m);
        		// If several endpoints share a direction, the last one found is kept.
        		if (endpoint.getDirection() == UsbConstants.USB_DIR_IN) {
        			end_in = endpoint;
        		} else if (endpoint.getDirection() == UsbConstants.USB_DIR_OUT) {
        			end_out = endpoint;
        		}
        	}
        	mConnection = mManager.openDevice(mDevice);
        	if(mConnection != null)
        	{
        		mConnection.claimInterface(intf, mforceClaim);	
				mPortOpened = true;
				return true;
             }
    	}
    	return false;
    }
    
    /**
     * Releases every interface of the device, not only the claimed one, before closing. Returns
     * true whether or not anything was open.
     */
    private boolean closeConnection()
    {
    	if(mConnection != null && mPortOpened)
    	{
        	int count = mDevice.getInterfaceCount();
        	for(int i = 0; i < count; i++)
        	{
            	UsbInterface intf = mDevice.getInterface(i);
            	mConnection.releaseInterface(intf);
        	}
        	mConnection.close();
        	mPortOpened = false;
        	return true;
    	}
    	return true;
    }
    private static boolean mPermissionGranted = false;
    private static boolean FLAG=false;  
    
    public static final String ACTION_DEVICE_PERMISSION = "com.linc.USB_PERSISSION";
    private static final int CONNECT_USB_DEVICE = 0x0010;
    
    private PendingIntent mPermissionIntent;
    
    
    // 0: feature already present, 1: permissions file was changed, 2: failed.
    public int checkSysConfig()
    {
    	// Environment.getRootDirectory() is the system partition, so the files are looked up under
    	// its etc/permissions directory.
    	mRootPath = Environment.getRootDirectory() + "/etc/permissions";
    	if(checkPrimaryUSBStatus())
    	{
    		return mChangeFile ? 1 : 0;
    	}
    	else
    		return 2;
    }
    
    /**
     * Copies count bytes starting at begin into a new array. begin + count must not exceed
     * src.length, or an ArrayIndexOutOfBoundsException is thrown.
     */
    public byte[] subBytes(byte[] src, int begin, int count) {  
        byte[] bs = new byte[count];  
        for (int i=begin; i<begin+count; i++)  
          bs[i-begin] = src[i];  
        return bs;  
    }
    
    @Override
    public boolean IsConnected()
    {
    	return mPortOpened;
    }
    /**
     * Holds 3 until the permission receiver handles a grant, then 1 if that deferred open
     * succeeded and 0 if it failed.
     */
    private  int mOpenResult=3;  
    public void registerPermissionReceiver()
    {
		// On a grant carrying a device, this opens mDevice, the device chosen earlier by OpenPort,
		// not the device from the intent. If OpenPort has not picked a device, mDevice is null and
		// the open fails.
		final BroadcastReceiver mUsbReceiver = new BroadcastReceiver() {   
	           public void onReceive(Context context, Intent intent) {   
	               String action = intent.getAction();   
	               if (ACTION_DEVICE_PERMISSION.equals(action)) {   
	                   synchronized (this) {   
	                       UsbDevice device = intent.getParcelableExtra(UsbManager.EXTRA_DEVICE);   
	                       if (intent.getBooleanExtra(UsbManager.EXTRA_PERMISSION_GRANTED, false)) {   
	                           if(device != null){   
	                               boolean bRet = openConnection();
	                               	mOpenResult= bRet ? 1 : 0;
	                                mPortOpened = bRet;	
	                               }   
	                       } else {   
	                    	   mPermissionGranted=false;   
	                       }   
	                   }   
	               }   
	           }
		};
       // 注册监听USB广播   
       IntentFilter mPermissionfilter = new IntentFilter(ACTION_DEVICE_PERMISSION);   
       // Uses the static context from PrintModuleAdapter, which must already be set. Each call
       // registers one more receiver.
       PrintModuleAdapter.mContext.registerReceiver(mUsbReceiver, mPermissionfilter); 

    }
    @Override
	public int OpenPort(String port) {
    	int iRet = 0;
    	// Returns 0 when the USB service is missing, no known printer is attached, permission is
    	// not yet held, or opening fails. Returns 1 only after a successful open.
    	mManager = (UsbManager)PrintModuleAdapter.mContext.getSystemService(Context.USB_SERVICE);
    	if(mManager == null)
    		return iRet;
    	if(checkValidPrinterDevice())
    	{
    		if(hasPrintPermission())
    		{
   				boolean bRet = openConnection();
				iRet = bRet ? 1 : 0;
				mPortOpened = bRet;
    		}
    	}
		return iRet;
	}

	@Override
	public int ClosePort() {
		int iRet = closeConnection() ? 1 : 0;
		mPortOpened = false;
		return iRet;
	}
	/**
	 * Sends length bytes of btBuffer from offset statrt in chunks of at most 50 bytes, each a bulk
	 * transfer with a 1000 ms timeout. A short transfer is continued from where it stopped. The
	 * result counts from statrt, not zero: statrt 10 and length 120 send 50, 50 and 20 bytes and
	 * return 130. A failed or zero-byte transfer stops early and returns the offset reached.
	 */
	@Override
	public int WriteToPort(byte[] btBuffer, int statrt, int length) {
		int totNum = length;
		int sedNum = 0;
		int sendTotNum = statrt;
		int writeNum = 0;
		final int packet = 50;
		do{
			if(totNum > packet){
				sedNum = packet;
			}else{
				sedNum = totNum;
			}
			byte[] btSubs = subBytes(btBuffer, sendTotNum, sedNum);
			writeNum = mConnection.bulkTransfer(end_out, btSubs, sedNum, 1000);
			if(writeNum <= 0){
				return sendTotNum;
			}
			sendTotNum += writeNum;
			totNum -= writeNum;
		}while(totNum != 0);
		return sendTotNum;
	}
	/**
	 * Fills btRead with up to length bytes from the IN endpoint and returns the count read. For
	 * example, with length 64 and reads of 40 then 24 bytes, it returns 64. It returns 0 if the
	 * first bulk read fails.
	 */
	@Override
	public int ReadFromPort(byte[] btRead, int length) {
		byte[] retOne = new byte[length];
		int i,k,iRet = 0;
		int iTot = 0;
		// A vendor device-to-host control request (0xC0) with request code 3 and the length as its
		// value. Its return value is ignored, and the bulk data copied below overwrites btRead
		// from index 0.
		mConnection.controlTransfer(0xC0, 3, length, 0, btRead, length, 1000);
		try {
			Thread.sleep(100);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		do{
			// Each pass asks only for the space still left in btRead; a failed or empty read ends
			// the loop.
			iRet = mConnection.bulkTransfer(end_in, retOne, length - iTot, 1000);
			if(iRet <= 0)
			{
				return iTot;
			}
			for(i = iTot, k = 0; k <iRet; i++, k++)
			{
				btRead[i] = retOne[k];
			}
			iTot += iRet;
			if(iTot == length)
			{
				return iTot;
			}
		}while(true);
	}
	/**
	 * Does a single bulk read of up to btRead.length bytes. Unlike the length-limited overload, a
	 * negative result from a failed transfer is returned as is, because the copy loop then runs
	 * zero times.
	 */
	@Override
	public int ReadFromPort(byte[] btRead) {
		byte[] retOne = new byte[btRead.length];
		int i,iRet = 0;
		mConnection.controlTransfer(0xC0, 3, btRead.length, 0, btRead, btRead.length, 1000);
		try {
			Thread.sleep(100);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		
		iRet = mConnection.bulkTransfer(end_in, retOne, retOne.length, 1000);
		for(i = 0; i <iRet; i++)
		{
			btRead[i] = retOne[i];
		}
		return iRet;
	}
}
