package com.belnovio.android.net.share;

import com.belnovio.android.common.BaseContentProvider;
import com.belnovio.android.common.BaseSetting;
import com.belnovio.android.net.util.HttpRequest;
import com.belnovio.android.util.Utility;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class SambaManager implements NetShareDeviceProxy.NetShareDeviceOperator{
    private final static String TAG_LOG = "Samba";
    
    private static SambaManager sInstance;
    private DeviceList mSambaDevice = new DeviceList();
    /**
     * Holds the result of sambaInit: -1 means not initialized, and any value of 0 or more means
     * running. isRunning and the guards in start and stop rely on this.
     */
    private int _initRet = -1;
    /**
     * A single static lock shared by start, stop and the native directory calls, so only one
     * open-list-close sequence runs at a time.
     */
    private static Object _lockSmbObject = new Object();
    public static final int SAMBA_ERRORCODE_EPERM	= 1;
    public static final int SAMBA_ERRORCODE_EACCESS = 13;
    public static final int SAMBA_ERRORCODE_ECONNREFUSED = 61;
    public static final int SAMBA_ERRORCODE_ETIMEDOUT = 60;
    /**
     * Holds the last error from isAuthValid. It is reset to 0 at the start of each check, set to
     * 61 for a malformed path or a stopped client, and otherwise taken from the native side.
     */
    public static int ErrorCode = 0;
    /**
     * Remembers the IP used by the last start, so that checkNetwork can spot a change of address.
     */
    String _currentIP = null;
    public static SambaManager getInstance(){
        if (sInstance == null) {
            synchronized (SambaManager.class) {
                if (sInstance == null) {
                    sInstance = new SambaManager();
                }
            }
        }
        return sInstance;
    }
    private SambaManager(){
        SambaAuthorizeManager.getInstance();
    }
    public void checkNetwork(){
        Utility.runInBackground(new Runnable() {
            
            @Override
            public void run() {
                InetAddress addr = Utility.getCurrentIp();
                String ip = addr == null ? null : addr.getHostAddress();
                // Restarts when there is no IP now, when no IP was recorded at start, or when the
                // address has changed, such as a switch between Wi-Fi networks.
                if(ip == null || _currentIP == null || !ip.equals(_currentIP))
                    reStart();
            }
        });
    }
    public void start(){
        synchronized(_lockSmbObject){
            // Returning here leaves the method entirely, so an already running client skips the
            // device refresh below.
            if(_initRet >= 0)
                return;
            InetAddress addr = Utility.getCurrentIp();
            _currentIP = addr == null ? null : addr.getHostAddress();
            // With no network address the client stays uninitialized, and no device refresh
            // happens.
            if(Utility.stringIsEmpty(_currentIP))
                return;
            copySmbConfig();
            try{
                _initRet = SambaNativeHelper.sambaInit(this, BaseSetting.getAppFilePath());
            }catch (Throwable e) {
                // A missing native method makes it load the player library through the default
                // content provider and retry once. Any other throwable leaves _initRet at -1.
                if(e instanceof UnsatisfiedLinkError){
                    if(BaseContentProvider.Default != null){
                        BaseContentProvider.Default.loadPlayerLibrary();
                        _initRet = SambaNativeHelper.sambaInit(this, BaseSetting.getAppFilePath());
                    }
                }
            }
            if(_initRet < 0)
                Utility.LogD(TAG_LOG, "failed to call sambaInit: " + String.valueOf(_initRet));
        }
        // Runs after the lock is released. It rebuilds the device list, and each fetchChildren
        // call inside takes the lock again for its own native calls.
        refreshShareDevice();
    }
    
    public void reStart(){
        // stop clears the device list even when the client is not running, so a restart always
        // begins from an empty list.
        stop();
        start();
    }
    public void stop(){
        synchronized(_lockSmbObject){
            clearSambaDevice();
            if(_initRet >= 0){
                SambaNativeHelper.sambaDestroy();
                _initRet = -1;
            }
        }
    }
    public boolean isRunning(){
        return _initRet >= 0;
    }
    /**
     * Copies smb.conf from the content provider into <appFiles>/.smb/smb.conf only when it is
     * absent; in DEBUG builds the file is deleted first, so it is copied again each time. The
     * empty file created before copying is deleted if the stream copy throws, so a later start
     * tries again.
     */
    private void copySmbConfig(){
        InputStream is = null;
        FileOutputStream fos = null;
        if(BaseContentProvider.Default != null){
            String dst = Utility.combinePath(BaseSetting.getAppFilePath(), ".smb");
            String conf = Utility.combinePath(dst, "smb.conf");
            if(Utility.DEBUG){
                Utility.deleteFile(new File(conf));
            }
            if(Utility.isFileExists(conf))
                return;
            if(Utility.getContext() == null)
                return;
            File file = new File(dst);
            if(!file.exists())
                file.mkdirs();
            File _conf = new File(conf);
            boolean result = false;
            try {
                _conf.createNewFile();
            } catch (Exception e) {
                return;
            }
            try{
                is = BaseContentProvider.Default.getSmbConf();
                if(is == null)
                    return;
                fos = new FileOutputStream(conf);
                byte bt[] = new byte[1024];  
                int length = 0; 
                while((length = is.read(bt)) > 0){
                    fos.write(bt, 0, length);
                }
                result = true;
                Utility.LogD(TAG_LOG, "copy smb.conf successfully :" + conf);
            }catch(Exception e){
                e.printStackTrace();
            }finally{
                try{
                    if(fos != null)
                        fos.close();
                    if(is != null)
                        is.close();
                }catch(Exception e){
                    e.printStackTrace();
                }
            }
            if(!result){
                try {
                    _conf.delete();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }
    
    /**
     * Lists a directory while holding the lock. It returns null if the client is not running or
     * the open gives a handle of 0 or less, "[]" for an empty listing, and otherwise the JSON text
     * from sambaGetdents. A null authorize passes null user name and password through
     * checkNullString.
     */
    public static String fetchChildren(String path, SambaAuthorize authorize){
        synchronized(_lockSmbObject){
            if(!SambaManager.getInstance().isRunning())
                return null;
            int result = 0;
            try{
                result = SambaNativeHelper.sambaOpendir(path, Utility.checkNullString(authorize == null ? null : authorize.UserName), Utility.checkNullString(authorize == null ? null : authorize.Password));
            }catch (Throwable e) {
                if(e instanceof UnsatisfiedLinkError){
                    if(BaseContentProvider.Default != null){
                        BaseContentProvider.Default.loadPlayerLibrary();
                        result = SambaNativeHelper.sambaOpendir(path, Utility.checkNullString(authorize == null ? null : authorize.UserName), Utility.checkNullString(authorize == null ? null : authorize.Password));
                    }
                }
            }
            String reply = null;
            if(result > 0){
                reply = SambaNativeHelper.sambaGetdents(result);
                if(Utility.stringIsEmpty(reply))
                    reply = "[]";
            }
            // The handle is closed after every open attempt, whether the listing ran or not.
            SambaNativeHelper.sambaClosedir(result);
            
            Utility.LogD(TAG_LOG, "fetchChildren: " + reply);
            return reply;
        }
    }
    public static boolean isAuthValid(String path){
        if(Utility.stringIsEmpty(path) || path.length() <= "smb://".length() || !path.startsWith("smb://")){
            ErrorCode = SAMBA_ERRORCODE_ECONNREFUSED;
            return false;
        }
        SambaAuthorize authorize = SambaAuthorizeManager.getInstance().findSambaAuthorize(path, false);

        return isAuthValid(path, authorize);
    }
    public static boolean isAuthValid(String path, SambaAuthorize authorize){
        ErrorCode = 0;
        synchronized(_lockSmbObject){
            if(!SambaManager.getInstance().isRunning()){
                ErrorCode = SAMBA_ERRORCODE_ECONNREFUSED;
                return false;
            }
            int result = 0;
            try{
                result = SambaNativeHelper.sambaOpendir(path, Utility.checkNullString(authorize == null ? null : authorize.UserName), Utility.checkNullString(authorize == null ? null : authorize.Password));
            }catch (Throwable e) {
                if(e instanceof UnsatisfiedLinkError){
                    if(BaseContentProvider.Default != null){
                        BaseContentProvider.Default.loadPlayerLibrary();
                        result = SambaNativeHelper.sambaOpendir(path, Utility.checkNullString(authorize == null ? null : authorize.UserName), Utility.checkNullString(authorize == null ? null : authorize.Password));
                    }
                }
            }
            // The error is read after the open and before the close, so it reports the result of
            // the open.
            ErrorCode = SambaNativeHelper.sambaGetLastError();
            SambaNativeHelper.sambaClosedir(result);
            // Access counts as valid only when the open returned a positive handle.
            return result > 0;
        }
    }
    public static boolean isFileConnected(String path){
        synchronized(_lockSmbObject){
            // Takes the lock only so the HTTP check does not overlap with native directory calls.
            return HttpRequest.checkHttpConnected(path);
        }
    }
    public void refreshShareDevice(){
        clearSambaDevice();
        fetchDevices();
    }
    private void clearSambaDevice(){
        // Iterates over an array snapshot, so each device is removed from the proxy before the
        // list itself is cleared.
        Device[] devices = mSambaDevice.values().toArray(new Device[]{});
        for(Device device : devices){
            NetShareDeviceProxy.getInstance().removeDevice((NetShareDevice) device);
        }
        mSambaDevice.clear();
    }
    
    public void removeSambaDeviceFromDB(SambaDevice device){
        SambaDevice sambaDevice = null;
        if(device != null){
            // Removes the device from the database, from the local list and from the proxy, in
            // that order.
            SambaDevice.removeDeviceFromDB(device);
            sambaDevice = device;
            if(sambaDevice != null){
                mSambaDevice.removeDevice(sambaDevice);
                NetShareDeviceProxy.getInstance().removeDevice(sambaDevice);
            }
        }
    }
    
    public SambaDevice addNewDevice(String smbPath){
        // An existing device whose path matches ignoring case is returned without touching the
        // database. A new one is registered only if addDeviceToDB returns a device.
        SambaDevice device = findDevice(smbPath);
        if(device == null){
            device = SambaDevice.addDeviceToDB(smbPath);
            if(device != null){
                mSambaDevice.addDevice(device);
                NetShareDeviceProxy.getInstance().addDevice(device);
            }
        }
        return device;
    }
    public SambaDevice findDevice(String path){
        for(Device device : mSambaDevice.values().toArray(new Device[]{}) ){
            if(device instanceof SambaDevice){
                if(((SambaDevice)device).getSambaPath().equalsIgnoreCase(path)){
                    return (SambaDevice)device;
                }
            }
        }
        return null;
    }
    public void fetchDevices(){
        // Saved devices are added first, then entries from the network listing. Each device whose
        // root content has no children starts a background child fetch.
        List<SambaDevice> sambaDevices = SambaDevice.getDeviceFromDB();
        if(sambaDevices != null){
            for(SambaDevice device : sambaDevices){
                mSambaDevice.addDevice(device);
                NetShareDeviceProxy.getInstance().addDevice(device);
                if(!device.getContent(null).hasChild())
                    device.getContent(null).fetchChild();
            }
        }
        Object jsonobj = Utility.parseJSONObject(fetchChildren("smb://", null));
        if(jsonobj != null){
            if(jsonobj instanceof JSONArray){
                JSONArray jsonarr = (JSONArray) jsonobj;
                for(int i = 0; i < jsonarr.length(); i++){
                    try{
                        Object obj = jsonarr.get(i);
                        if(obj instanceof JSONObject){
                            JSONObject item = (JSONObject) obj;
                            int type = Utility.parseInt(item.getString("type"));
                            String title = item.getString("name");
                            SambaDevice device = new SambaDevice(title, type);
                            mSambaDevice.addDevice(device);
                            NetShareDeviceProxy.getInstance().addDevice(device);
                            if(!device.getContent(null).hasChild())
                                device.getContent(null).fetchChild();
                        }
                    }catch(Exception ex){}
                }
            }
        }
    }
    @Override
    public List<NetShareDevice> getShareDevice() {
        // Returns only the entries that are NetShareDevice instances, as a new list.
        List<NetShareDevice> result = new ArrayList<NetShareDevice>();
        Device[] devices = mSambaDevice.values().toArray(new Device[]{});
        for(Device device : devices){
            if(device instanceof NetShareDevice){
                result.add((NetShareDevice) device);
            }
        }
        return result;
    }
    @Override
    public int getManagerType() {
        return 1;
    }
    public boolean existServer(String host){
        // Looks for the host ignoring case, first among each device's server name and then among
        // the server names of its root's loaded children. The clone shares the children
        // collection, so this walks the live list; a workgroup whose children include server
        // "HOST" matches "host".
        for(Device device : mSambaDevice.values().toArray(new Device[]{})){
            if(device instanceof SambaDevice){
                if(((SambaDevice)device).getServerName().equalsIgnoreCase(host))
                    return true;
                if(((SambaDevice)device).getContent(null).hasChild()){
                    DeviceContent content = ((SambaDevice)device).getContent(null);
                    for(DeviceContent _content : content.clone().children){
                        if(((SambaDeviceContent)_content).getServerName().equalsIgnoreCase(host))
                            return true;
                    }
                }
            }
        }
        return false;
    }
}
