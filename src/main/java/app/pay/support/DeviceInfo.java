/*
 * Gathers device, network and location details on demand, each method querying a system service, a
 * static build field, a hidden system property or a /proc file at call time. The only shared state
 * is the Context given to the constructor. Methods that use services or the package manager
 * dereference it, so it must not be null for them; the Build-field methods ignore it. Nothing is
 * cached, so repeated calls query the platform again. Several methods swallow checked exceptions
 * and return null or an empty string, so callers must check results.
 */
package app.pay.support;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;
import java.util.List;
import java.util.Locale;

import org.apache.http.conn.util.InetAddressUtils;

public class DeviceInfo {
    public static final String TAG = "DeviceInfo";

    public Context context;

    public DeviceInfo(Context context) {

        this.context = context;
    }

    /**
     * 获取当前位置城市名
     *
     * @return
     */
    public String getCity() {

        // Uses the last GPS fix the system already holds and never requests a new one, so a stale
        // or absent fix decides the result.
        LocationManager locationManager = (LocationManager) context
                .getSystemService(Context.LOCATION_SERVICE);
        // 最近一次的location
        Location lastKnownLocation = locationManager
                .getLastKnownLocation(LocationManager.GPS_PROVIDER);
        Geocoder geoCoder = new Geocoder(context, Locale.getDefault());
        // With no GPS fix these stay 0.0, so the geocoder is still asked about latitude 0,
        // longitude 0 rather than skipped.
        double latitude = 0.0;
        double longitude = 0.0;
        if (lastKnownLocation != null) {
            latitude = lastKnownLocation.getLatitude();
            longitude = lastKnownLocation.getLongitude();
        }
        String country, city, countryCode = null;
        List<Address> geolocationAddresslist = null;
        // Only one match is requested; an IOException from the geocoder leaves the list null, so
        // the method returns null.
        try {
            geolocationAddresslist = geoCoder.getFromLocation(latitude, longitude, 1);
        } catch (IOException e) {
        }
        if (geolocationAddresslist != null && geolocationAddresslist.size() > 0) {
            Address library = geolocationAddresslist.get(0);
            country = library.getCountryName();
            // Locality can itself be null for an address without a city, so a non-empty list does
            // not guarantee a non-null result.
            city = library.getLocality();
            countryCode = library.getCountryCode();
            return city;
        }
        return null;
    }

    /**
     * Returns application version name, from application's manifest
     *
     * @return application version name, from application's manifest
     */
    public String getAppVersionName() {
        // Reads the versionName of this app's own package; flags 0 asks for no extra package
        // details.
        PackageManager packageManager = context.getPackageManager();
        PackageInfo info = null;
        String pageName = context.getPackageName();
        try {
            info = packageManager.getPackageInfo(pageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return info.versionName;
    }

    /**
     * Returns the user of the build
     *
     * @return
     */
    public String getBuildUser() {

        return android.os.Build.USER;
    }

    /**
     * Returns the android OS version
     *
     * @return
     */
    public String getOsVersion() {

        return android.os.Build.VERSION.RELEASE;
    }

    /**
     * Returns the device model name
     *
     * @return
     */
    public String getDeviceModel() {

        return android.os.Build.MODEL;
    }

    /**
     * Returns a unique ID for the device
     *
     * @return
     */
    public String getDeviceId2() {

        // Passes through whatever TelephonyManager returns or throws, with no null or permission
        // handling of its own.
        return ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
    }

    /**
     * Returns the current subscriber’s ID (e.g. IMSI in GSM systems), it is null
     * if there’s no current subscriber
     *
     * @return
     */
    public String getSubscriberId2() {

        return ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getSubscriberId();
    }

    /**
     * Returns the MAC Address of the wifi, it is null if there's no WIFI
     * connection
     *
     * @return
     */
    public String getWifiMacAddress() {

        WifiManager wifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        // A missing Wi-Fi service or missing connection info yields null rather than an exception.
        WifiInfo info = (wifi == null ? null : wifi.getConnectionInfo());

        if (info != null) {
            return info.getMacAddress();
        }

        return null;
    }

    /**
     * Returns the current IP Address of the wifi, it is null if there's no WIFI
     * connection
     *
     * @return
     */
    public String getWifiIpAddress() {

        WifiManager wifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = (wifi == null ? null : wifi.getConnectionInfo());

        if (info != null) {
            // The raw int from WifiInfo is turned into decimal digits, not a dotted address, so
            // callers must decode it themselves.
            int ipAddress = info.getIpAddress();
            return Integer.toString(ipAddress);
        }

        return null;
    }

    public String getIpAddress() {

        try {
            // Walks every interface and each of its addresses in enumeration order and returns the
            // first one that is not loopback and whose text form is IPv4. IPv6 addresses are
            // passed over, and a SocketException or no match gives null.
            for (Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces(); en.hasMoreElements(); ) {
                NetworkInterface intf = en.nextElement();
                for (Enumeration<InetAddress> enumIpAddr = intf.getInetAddresses(); enumIpAddr.hasMoreElements(); ) {
                    InetAddress inetAddress = enumIpAddr.nextElement();
                    if (!inetAddress.isLoopbackAddress() && InetAddressUtils.isIPv4Address(inetAddress.getHostAddress())) {
                        return inetAddress.getHostAddress().toString();
                    }
                }
            }
        } catch (SocketException ex) {
        }

        return null;
    }


    /**
     * 获取基带版本
     *
     * @return
     */
    public String getBasebandVersion() {
        String Version = null;
        try {
            // SystemProperties is a hidden platform class, so its static get(key, default) method
            // is reached through reflection.
            Class cl = Class.forName("android.os.SystemProperties");
            Method m = cl.getMethod("get", new Class[]{String.class, String.class});
            // A null receiver invokes the static method. An unset property yields the default "no
            // message", while any reflection failure leaves Version null.
            Object result = m.invoke(null, new Object[]{"gsm.version.baseband", "no message"});
            Version = (String) result;
        } catch (Exception e) {
        }
        return Version;
    }

    /**
     * 获取linux 内核版本
     *
     * @return
     */
    public String getKernelVersion() {
        String path = "/proc/version";
        String Version = "";
        String content = "";
        try {
            // All lines of /proc/version are joined with no separators before parsing.
            FileInputStream fis = new FileInputStream(path);
            BufferedReader br = new BufferedReader(new InputStreamReader(fis), 8 * 1024);
            String str = "";
            try {
                while ((str = br.readLine()) != null) {
                    content += str;
                }
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                try {
                    br.close();
                    fis.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        } catch (FileNotFoundException e) {
            // A missing file returns "" before any parsing.
            e.printStackTrace();
            return "";
        }
        try {
            if (content != "") {
                // Keeps the text between the first "version " and the next space, e.g. "Linux
                // version 4.4.0-g1a2b (builder@host) ..." gives "4.4.0-g1a2b". If no space
                // follows, substring throws and the catch leaves Version as "".
                String temp = content.substring(content.indexOf("version ") + "version ".length());
                Version = temp.substring(0, temp.indexOf(" "));
            }
        } catch (IndexOutOfBoundsException e) {
            e.printStackTrace();
        }
        return Version;
    }
}
