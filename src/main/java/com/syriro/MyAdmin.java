package com.syriro;

import android.app.admin.DeviceAdminReceiver;

/**
 * Device administrator that MainActivity names to DevicePolicyManager; its policies are in
 * res/xml/device_admin.xml.
 */
public class MyAdmin extends DeviceAdminReceiver {
}
